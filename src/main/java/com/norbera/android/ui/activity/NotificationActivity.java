/*
 * Shows two rows, system messages and comment messages, each with a badge for its unread count.
 * Both counts come from one Request.UserQuery.detail call for the current uid in onCreate. Tapping
 * a row hides its badge at once, asks the server to reset that count by name, and opens the
 * matching list screen without waiting for the reply.
 */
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
	private BadgeView badgeSystem;
	private BadgeView badgeComment;
	/**
	 * Unread counts copied from the user detail reply. They stay 0 until that reply arrives.
	 */
	private int systemMessageCount;
	private int commentMessageCount;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The BadgeView is attached to the row view itself, so it sits at that row's top-right
		// corner.
		View view1 = findViewById(R.id.lay1);
		badgeSystem = new BadgeView(this, view1);
		badgeSystem.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		badgeSystem.setTextSize(12);
		
		View view2 = findViewById(R.id.lay2);
		badgeComment = new BadgeView(this, view2);
		badgeComment.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		badgeComment.setTextSize(12);
		Request.UserQuery.detail(mContext, UserManager.getUid(),
				new SimpleRespondListener<User>() {

					@Override
					public void onSuccess(User data) {

						systemMessageCount = data.getSystemMessage();
						commentMessageCount = data.getCommentMessage();

						// A count of zero or less leaves the badge hidden. For example,
						// systemMessage 0 and commentMessage 3 show only the comment badge,
						// reading "3".
						if (systemMessageCount>0) {
							badgeSystem.setText("" + systemMessageCount);
							badgeSystem.show();
						}
						if (commentMessageCount>0) {
							badgeComment.setText("" + commentMessageCount);
							badgeComment.show();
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
		// Hidden before the request so the badge disappears even if the reset fails. The success
		// callback hides it again.
		badgeSystem.hide();
		Request.UserQuery.reMessage(mContext, UserManager.getUid(), "system_message",
				new SimpleRespondListener<Void>() {

					@Override
					public void onSuccess(Void data) {
						badgeSystem.hide();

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
		badgeComment.hide();
		// The string tells the server which count to reset: "comment_message" here,
		// "system_message" for lay1.
		Request.UserQuery.reMessage(mContext, UserManager.getUid(), "comment_message",
				new SimpleRespondListener<Void>() {

					@Override
					public void onSuccess(Void data) {
						badgeComment.hide();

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
