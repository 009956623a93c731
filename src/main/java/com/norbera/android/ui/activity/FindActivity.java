/*
 * Lists hot galleries for a chosen city beneath two header views: a banner pager of promoted items
 * and a radio group of cities. Picking a button sets cityId from CITYS_ID, clears the list and
 * reloads from the first page. Pull-to-refresh also restarts at the first page, while load-more
 * requests the list's current page. Each hot-gallery response is applied only if cityId still
 * equals the id it was requested with, so a late answer for an earlier city cannot mix into the
 * new list. The banner is fetched on resume until a successful response has built its adapter, and
 * tapping a banner page opens its detail screen.
 */
package com.norbera.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.norbera.android.adapter.AdapterGalleryHot;
import com.norbera.android.model.Activity;
import com.norbera.android.model.Gallery;
import com.norbera.android.net.Request;
import com.norbera.android.net.SimpleRespondListener;
import com.brivezo.cropper.R;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.net.HttpResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivezo.util.CollectionUtil;
import com.brivezo.util.ViewUtil;
import com.brivezo.widget.improve.IOnRefreshListener;
import com.brivezo.widget.improve.ListViewHelper;
import com.brivezo.widget.improve.PullRefreshLoadMoreListView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

/**
 * @describe 发现Activity
 */
public class FindActivity extends ActivityBaseCommonTitle implements
		IOnRefreshListener, RadioGroup.OnCheckedChangeListener {
	/** 代表城市ID值 */
	private static final String[] CITYS_ID = new String[] { "0", "1010", "1011",
			"1291" };

	@InjectView(R.id.lv)
	private PullRefreshLoadMoreListView lv;

	/**
	 * indicators and vpBanner come from the banner header built in initBannerView, and rgCitys
	 * from initHeaderView, so all three stay null until onCreate adds the headers.
	 */
	private CirclePageIndicator indicators;
	private ViewPager vpBanner;

	private RadioGroup rgCitys;
	private AdapterGalleryHot mAdapter;
	private AdapterBanner mAdapterBanner;
	/**
	 * City id sent with the next hot-gallery request, and the value that late responses are
	 * compared against; it starts as CITYS_ID[0].
	 */
	private String cityId;

	@Override
	protected int initContentView() {
		return com.syrazo.android.R.layout.layout_simple_pull_load_more_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new AdapterGalleryHot(mContext);
		// Both headers are added before setAdapter, which older ListView versions require. The
		// banner is added first, so it sits above the city bar.
		lv.addHeaderView(initBannerView()); // 增加BannerView
		lv.addHeaderView(initHeaderView()); // 增加自定义HeaderView,即城市选择栏
		lv.setAdapter(mAdapter);
		lv.setIOnRefreshListener(this);

		cityId = CITYS_ID[0];
		rgCitys.check(com.syrazo.android.R.id.rbtn_all);
	}

	private View initBannerView() {
		View view = ViewUtil.inflate(mContext, com.syrazo.android.R.layout.header_find_banner);
		indicators = (CirclePageIndicator) view
				.findViewById(com.syrazo.android.R.id.indicators);
		vpBanner = (ViewPager) view.findViewById(com.syrazo.android.R.id.vp_banner);

		// 设置Banner的高度为屏幕宽度的2/3
		int height = getScreenWidth() * 2 / 3;
		// For a 1080-pixel-wide screen the pager gets 1080 * 2 / 3 = 720 pixels; integer division
		// drops fractions, so a width of 1000 gives 666.
		vpBanner.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height));
		return view;
	}

	private View initHeaderView() {
		View view = ViewUtil.inflate(mContext, com.syrazo.android.R.layout.header_find);

		rgCitys = (RadioGroup) view.findViewById(com.syrazo.android.R.id.rg_citys);
		rgCitys.setOnCheckedChangeListener(this);

		return view;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reads the group's current checked id rather than the checkedId argument. An id not
		// listed here leaves cityId unchanged, yet the list is still cleared and reloaded.
		switch (rgCitys.getCheckedRadioButtonId()) {
		case com.syrazo.android.R.id.rbtn_all:
			cityId = CITYS_ID[0];
			break;
		case com.syrazo.android.R.id.rbtn_beijing:
			cityId = CITYS_ID[1];
			break;
		case com.syrazo.android.R.id.rbtn_shanghai:
			cityId = CITYS_ID[2];
			break;
		case com.syrazo.android.R.id.rbtn_guangzhou:
			cityId = CITYS_ID[3];
			break;
		}

		// Clearing before the reload keeps rows from the previous city from showing while the new
		// first page loads.
		mAdapter.clearData();

		lv.showLoadingProgress();
		refreshHotGallery();
	}

	/**
	 * <p>
	 * Title: refreshHotGallery
	 * </p>
	 * <p>
	 * Description: 刷新热门图
	 * </p>
	 */
	private void refreshHotGallery() {
		lv.resetPageNo();
		sendQueryHotGallery();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// mAdapterBanner is assigned only on a successful banner response, so after a failure it
		// stays null and the next onResume asks again.
		if (mAdapterBanner == null || mAdapterBanner.isEmpty()) {
			// 查询推荐图
			sendQueryBanner();
		}
		// Uses the list's current page number without resetting it, unlike refreshHotGallery.
		if (mAdapter.isEmpty()) {
			lv.showLoadingProgress();
			// 查询热门图
			sendQueryHotGallery();
		}

		JPushInterface.onResume(this);
	}

	/**
	 * <p>
	 * Title: sendQueryHotGallery
	 * </p>
	 * <p>
	 * Description: 发送热门图查询
	 * </p>
	 */
	private void sendQueryHotGallery() {
		// Captured at send time so each callback can compare it with cityId when the answer
		// arrives. For example, a request sent for CITYS_ID[0] whose answer arrives after the user
		// picked the button for CITYS_ID[1] is ignored.
		final String queryCityId = cityId;

		Request.GalleryQuery.hot(mContext, queryCityId, lv.getPageNo(), 10,
				new SimpleRespondListener<List<Gallery>>() {

					@Override
					public void onSuccess(List<Gallery> data) {
						// 判断此时的城市Id与刚查询时的城市Id是否一致，若不一致，说明此次查询已过期，则无需处理当前结果
						if (queryCityId.equals(cityId)) {
							ListViewHelper.handleResult(lv, mAdapter, data, 10);
						}
					}

					@Override
					public void onFail(int status, String error,
							HttpResult result) {
						// 判断此时的城市Id与刚查询时的城市Id是否一致，若不一致，说明此次查询已过期，则无需处理当前结果
						if (queryCityId.equals(cityId)) {
							ListViewHelper.handleResult(lv, mAdapter, null, 10);
						}
					}
				});

	}

	/**
	 * <p>
	 * Title: sendQueryBanner
	 * </p>
	 * <p>
	 * Description: 发送推荐图查询
	 * </p>
	 */
	private void sendQueryBanner() {
		Request.ActivityQuery.query(mContext,
				new SimpleRespondListener<List<Activity>>() {

					@Override
					public void onSuccess(List<Activity> data) {
						// A new adapter replaces any earlier one, and the indicator is bound only
						// after the pager has that adapter.
						mAdapterBanner = new AdapterBanner(mContext, data);
						vpBanner.setAdapter(mAdapterBanner);
						indicators.setViewPager(vpBanner);
					}
				});

	}

	@Override
	public void onRefresh() {
		// 将页面索引重置
		refreshHotGallery();
	}

	@Override
	public void loadMore() {
		sendQueryHotGallery();
	}

	/**
	 * @describe 内置广告适配器
	 */
	private class AdapterBanner extends PagerAdapter implements
			android.view.View.OnClickListener {
		private Context mContext;
		/**
		 * Activity in this adapter is the imported model class, not the platform Activity. The
		 * list is kept as passed in, and getCount and isEmpty read it through CollectionUtil.
		 */
		private List<Activity> activitys;

		public AdapterBanner(Context context, List<Activity> activitys) {
			mContext = context;
			this.activitys = activitys;
		}

		public boolean isEmpty() {
			return CollectionUtil.isEmpty(activitys);
		}

		private Activity getItem(int position) {
			return activitys.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final Activity activity = getItem(position);

			// Each page is a fresh ImageView with a gray background behind the loaded image.
			ImageView iv = new ImageView(mContext);
			iv.setBackgroundResource(com.syrazo.android.R.color.app_gray_light);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			// CENTER_CROP fits the image to the page.
			ImageLoader.getInstance().displayImage(activity.getIcon(), iv);

			container.addView(iv);
			// The tag carries the item, so the single click listener shared by all pages can tell
			// which page was tapped.
			iv.setTag(activity);
			iv.setOnClickListener(this);
			// The view itself is returned as the page key, which is why isViewFromObject compares
			// by identity and destroyItem removes the key as a view.
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object == null)
				return;

			if (object instanceof View) {
				container.removeView((View) object);
			}
		}

		@Override
		public int getCount() {
			return CollectionUtil.size(activitys);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void onClick(View v) {
			Activity activity = (Activity) v.getTag();
			Intent intent = new Intent(mContext, ActivityDetailActivity.class);
			intent.putExtra("extra_activity", activity);
			// This calls the enclosing FindActivity's startActivity; the item travels under the
			// extra key extra_activity.
			startActivity(intent);
		}
	}
}
