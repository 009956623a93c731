/*
 * Shows one Notification passed in the intent under EXTRA_NOTIFICATION: its title, creation time
 * and content.
 */
package com.norbera.android.ui.activity;

import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.syrazo.android.R;
import com.norbera.android.model.Notification;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.util.TimeUtil;

public class NotificationDetailActivity extends ActivityBaseCommonTitle {
	public static final String EXTRA_NOTIFICATION = "extra_notification";
	@InjectView(R.id.tv_title)
	private TextView tvTitle;
	@InjectView(R.id.tv_time)
	private TextView tvTime;
	@InjectView(R.id.tv_content)
	private TextView tvContent;

	private Notification notification;
	
	@Override
	protected int initContentView() {
		return R.layout.activity_notification_detail;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so the fields follow the current intent. The extra must be
		// present, because setupNotification dereferences it.
		notification = (Notification) getIntent().getSerializableExtra(EXTRA_NOTIFICATION);
		setupNotification();
		JPushInterface.onResume(this);
	}
	
	private void setupNotification() {
		tvTitle.setText(notification.getTitle());
		// Shows the creation time as a two-digit year, month and day after a label.
		tvTime.setText("发布时间：" + TimeUtil.formatTime(notification.getCreateTime(), "yy-MM-dd"));
		tvContent.setText(notification.getContent());
	}
}
