/*
 * Shows one activity item from the extra_activity extra, with its title, date, text and image. The
 * user can join it, which opens the image upload screen with the item's title as the topic.
 */
package com.norbera.android.ui.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.syrazo.android.R;
import com.norbera.android.model.Activity;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.lib.ioc.annotations.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivezo.util.TimeUtil;

public class ActivityDetailActivity extends ActivityBaseCommonTitle {
	
	public static final String EXTRA_ACTIVITY = "extra_activity";
	
	/**
	 * This tvTitle is a text view in the content layout; the title bar's label is private to the
	 * base class and is set through setTitleText.
	 */
	@InjectView(R.id.tva_title)
	private TextView tvTitle;			//活动标题
	
	@InjectView(R.id.tv_time)
	private TextView tvTime;			//发布时间
	
	@InjectView(R.id.tv_content)
	private TextView tvContent;			//内容
	
	@InjectView(R.id.iv)
	private ImageView iv;				//活动图片
	
	@InjectView(R.id.btn)
	@OnClick("onClickJoin")
	private Button btn;					//参加
	
	/**
	 * Activity here is the app's model class, not android.app.Activity.
	 */
	private Activity activity;			//当前的active
	
	@Override
	protected int initContentView() {
		return R.layout.activity_detail_activity;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The extra is read again on each resume, so the views are refilled every time the screen
		// comes back.
		activity= (Activity) getIntent().getSerializableExtra(EXTRA_ACTIVITY);
		setupActivityData();
		JPushInterface.onResume(this);
	}

	private void setupActivityData() {
		tvTitle.setText(activity.getTitle());
		tvTime.setText("发布时间："+TimeUtil.formatTime(activity.getCreateTime(),"yy-MM-dd"));
		tvContent.setText(activity.getContent());
		ImageLoader.getInstance().displayImage(activity.getIcon(), iv);
	}
	
	protected void onClickJoin() {
		Intent intent = new Intent(mContext, UploadImageActivity.class);
		intent.putExtra("extra_single_picture", false);
		intent.putExtra("extra_topic", activity.getTitle());
		startActivity(intent);
	}
}
