package com.norbera.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syrazo.android.R;
import com.norbera.android.core.UserManager;
import com.norbera.android.model.User;
import com.norbera.android.net.Request;
import com.norbera.android.net.SimpleRespondListener;
import com.norbera.android.ui.fragment.BadgeView;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.lib.ioc.annotations.OnClick;
import com.brivezo.net.HttpResult;
import com.brivezo.util.Progress;

public class NotificationActivity extends ActivityBaseCommonTitle{
	@InjectView(R.id.lay1)
	@OnClick("onClickLay1")
	private View lay1;
	@InjectView(R.id.lay2)
	@OnClick("onClickLay2")
	private View lay2;
	private BadgeView badge1;
	private BadgeView badge2;
	private int systemMessageCount;
	private int commentMessageCount;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View view1 = findViewById(R.id.lay1);
		badge1 = new BadgeView(this, view1);
		badge1.setBadgePosition(2);
		badge1.setTextSize(12);
		
		View view2 = findViewById(R.id.lay2);
		badge2 = new BadgeView(this, view2);
		badge2.setBadgePosition(2);
		badge2.setTextSize(12);
		Request.UserQuery.detail(mContext, UserManager.getUid(),
				new SimpleRespondListener<User>() {

					@Override
					public void onSuccess(User data) {

						systemMessageCount = data.getSystemMessage();
						commentMessageCount = data.getCommentMessage();

						if (systemMessageCount>0) {
							badge1.setText("" + systemMessageCount);
							badge1.show();
						}
						if (commentMessageCount>0) {
							badge2.setText("" + commentMessageCount);
							badge2.show();
						}

					}

					@Override
					public void onFail(int status, String error,
							HttpResult result) {
						Progress.dismissProgress();
					}
				});
	}
	@Override
	protected int initContentView() {
		return R.layout.activity_notification;
	}
	
	protected void onClickLay1() {
		badge1.hide();
		Request.UserQuery.reMessage(mContext, UserManager.getUid(), "system_message",
				new SimpleRespondListener<Void>() {

					@Override
					public void onSuccess(Void data) {
						badge1.hide();

					}

					@Override
					public void onFail(int status, String error,
							HttpResult result) {
						Progress.dismissProgress();
					}
				});

		Intent intent = new Intent(this, SysNotificationActivity.class);
		startActivity(intent);
	}
	
	protected void onClickLay2() {
		badge2.hide();
		Request.UserQuery.reMessage(mContext, UserManager.getUid(), "comment_message",
				new SimpleRespondListener<Void>() {

					@Override
					public void onSuccess(Void data) {
						badge2.hide();

					}

					@Override
					public void onFail(int status, String error,
							HttpResult result) {
						Progress.dismissProgress();
					}
				});
		Intent intent = new Intent(this, CommentNotificationActivity.class);
		startActivity(intent);
	}
}
