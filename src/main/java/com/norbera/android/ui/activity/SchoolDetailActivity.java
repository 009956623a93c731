/*
 * Shows one school's name, address, hotline and a banner of cover images. Each onResume reads the
 * School passed in the intent and fills the views from it at once. It then asks the server for
 * fresh details. Each successful reply replaces mSchool and fills the views again, and the first
 * reply also builds the banner adapter and its indicator dots. Paging the banner checks the
 * matching dot. Tapping the address opens the map screen with the current mSchool, and tapping the
 * phone number asks for confirmation and then opens the dialer.
 */
package com.norbera.android.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.syrazo.android.R;
import com.norbera.android.model.Cover;
import com.norbera.android.model.School;
import com.norbera.android.net.Request;
import com.norbera.android.net.SimpleRespondListener;
import com.brivezo.dialog.DialogUtil;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.lib.ioc.annotations.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivezo.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校详情。
 *
 */
public class SchoolDetailActivity extends ActivityBaseCommonTitle{
	/**
	 * Callers must put a Serializable School under this key, because onResume casts it and
	 * setupSchoolData reads it with no null check.
	 */
	public static final String EXTRA_SCHOOL = "extra_school";
	
	@InjectView(com.brivezo.cropper.R.id.view_pager)
	private ViewPager viewPager;
	@InjectView(R.id.rg_banner)
	private RadioGroup rgBanner;
	@InjectView(R.id.tv_location)
	@OnClick("onClickLocation")
	private TextView tvLocation;
	@InjectView(R.id.tv_name)
	private TextView tvName;
	@InjectView(R.id.tv_phone)
	@OnClick("onClickPhone")
	private TextView tvPhone;
	@InjectView(R.id.lay_phone)
	private LinearLayout layPhone;
	@InjectView(R.id.divider_phone)
	private View dividerPhone;
	
	private School mSchool;
	/**
	 * Built only on the first successful detail reply; the null check stops later replies, one per
	 * onResume, from swapping the adapter or adding a second set of dots.
	 */
	private AdapterBanner mAdapter;
	
	@Override
	protected int initContentView() {
		return R.layout.activity_school_detail;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();// 初始化
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The dots are shown only when there are two or more covers, so with one cover or
				// none no dot is checked; the bounds check relies on dot index and page index
				// being the same.
				if(rgBanner.getVisibility() == View.VISIBLE) {
					if(position>=0 && position<rgBanner.getChildCount()) {
						View rbBanner = rgBanner.getChildAt(position);
						if(rbBanner != null) {
							rgBanner.check(rbBanner.getId());
						}
					}
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	protected void onClickLocation() {
		Intent intent = new Intent(mContext, SchoolMapActivity.class);
		// Passes the latest mSchool, which is the server's copy once a detail reply has arrived.
		intent.putExtra(SchoolMapActivity.EXTRA_SCHOOL, mSchool);
		startActivity(intent);
	}
	
	/**
	 * 响应点击电话事件。
	 */
	protected void onClickPhone() {
		DialogInterface.OnClickListener clickedOk = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
			        Intent intent = new Intent(Intent.ACTION_DIAL);
			        // The number is read back from the TextView, which holds the hotline last
			        // written by setupSchoolData; ACTION_DIAL only opens the dialer with the
			        // number filled in and does not place the call.
			        intent.setData(Uri.parse("tel:" + tvPhone.getText()));
			        mContext.startActivity(intent);
			    } catch (Exception e) {
			        e.printStackTrace();
			    }
			}
		};
		DialogUtil.showDialog(mContext, "确定要拨打电话吗？", "确定", clickedOk, "取消", null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// 获取传递过来的分校
		mSchool = (School) getIntent().getSerializableExtra(EXTRA_SCHOOL);
		
		setupSchoolData();	// 设置数据
		sendQuerySchoolDetail();	// 请求最新的校区详情信息
		
		/**
		 * 极光推送
		 */
		JPushInterface.onResume(this);
	}

	/**
	 * 使用School设置数据到View
	 */
	private void setupSchoolData() {
		tvName.setText(mSchool.getTitle());
		tvLocation.setText(mSchool.getAddress());
		
		String hotline = mSchool.getHotline();
		// A null or empty hotline hides both the phone row and its divider, and a non-empty one
		// shows them again, so a later reply can bring the row back.
		if(TextUtils.isEmpty(hotline)) {
			layPhone.setVisibility(View.GONE);
			dividerPhone.setVisibility(View.GONE);
		} else {
			layPhone.setVisibility(View.VISIBLE);
			dividerPhone.setVisibility(View.VISIBLE);
			tvPhone.setText(hotline);
		}
	}

	/**
	 * 请求校区详情数据
	 */
	private void sendQuerySchoolDetail() {
		Request.SchoolQuery.detail(mContext, mSchool.getId(), new SimpleRespondListener<School>(){
			@Override
			public void onSuccess(School data) {
				// 保存新的校区详情，并重新设置数据
				mSchool = data;
				setupSchoolData();
				
				// 设置图片
				if(mAdapter == null) {
					mAdapter = new AdapterBanner(mContext, data.getCovers());
					viewPager.setAdapter(mAdapter);
					
					initBannerRadioGroup(data);// 初始化RadioButton数量
				}
			}

			/**
			 * 根据图片数量，初始化RadioButton
			 * @param data
			 */
			private void initBannerRadioGroup(School data) {
				// For example, 3 covers give 3 dots of 12dp with 4dp on each side, which is an 8dp
				// gap between dots, and the first dot is checked; with 0 or 1 cover no dot is
				// added and the group keeps the visibility set by the layout.
				int size = CollectionUtil.size(data.getCovers());
				if(size > 1){
					rgBanner.setVisibility(View.VISIBLE);
					
					int radioMargin = dp2px(4);// 指示灯左右间距
					int radioSize = dp2px(12);// 指示灯大小
					
					for(int i = 0; i < size; i++) {
						RadioButton rbtn = new RadioButton(mContext);
						RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(radioSize, radioSize);
						lp.leftMargin = radioMargin;
						lp.rightMargin = radioMargin;
						rbtn.setLayoutParams(lp);
						// The dots cannot be clicked or focused, so only paging changes which one
						// is checked.
						rbtn.setClickable(false);
						rbtn.setFocusableInTouchMode(false);
						rbtn.setFocusable(false);
						// Using a transparent button drawable hides the standard radio circle, so
						// the selector background alone draws the dot in its checked or unchecked
						// state.
						rbtn.setButtonDrawable(com.brivezo.cropper.R.color.transparent);
						rbtn.setBackgroundResource(R.drawable.selector_rbtn_banner);
						rgBanner.addView(rbtn);
					}
					
					// 默认选择第一个
					rgBanner.check(rgBanner.getChildAt(0).getId());
				}
			}
		});
	}
	
	/**
	 * 封面图适配器
	 */
	private static class AdapterBanner extends PagerAdapter{
		/**
		 * Holds one ImageView per position in views and keeps it after the page is removed, so a
		 * page that comes back reuses its view; a null cover list becomes an empty one.
		 */
		private Context mContext;
		private List<Cover> mCovers;
		private SparseArray<ImageView> views = new SparseArray<ImageView>();
		
		public AdapterBanner(Context context, List<Cover> covers) {
			this.mContext = context;
			
			if(covers == null) {
				this.mCovers = new ArrayList<Cover>();
			} else {
				this.mCovers = covers;
			}
		}
		
		@Override
		public int getCount() {
			return CollectionUtil.size(mCovers);
		}
		
		public Cover getItem(int position) {
			// There is no bounds check here; the pager only asks for positions below getCount().
			return mCovers.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so an identity check
			// is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			ImageView view = views.get(position, null);
			if(view == null) {
				view = new ImageView(mContext);
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				views.put(position, view);
			}
			
			// The image is requested again on every instantiation, including when a cached view is
			// reused.
			ImageLoader.getInstance().displayImage(getItem(position).getCover(), view);
			
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached from the pager; it stays in views so the same position can
			// reuse it later.
			ImageView view = views.get(position, null);
			if(view != null) {
				container.removeView(view);
			}
		}
	}
	
}
