/*
 * Shows the comment notifications for the current user in a pull-to-refresh list. When a row is
 * tapped, it looks up the gallery that the comment belongs to before opening its picture detail
 * screen. The first query runs on resume while the adapter is empty, a pull to refresh repeats it,
 * and the list has no paging.
 */
package com.norbera.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.jpush.android.api.JPushInterface;

import com.norbera.android.adapter.AdapterCommentNotification;
import com.norbera.android.core.UserManager;
import com.norbera.android.model.Comment;
import com.norbera.android.model.Gallery;
import com.norbera.android.net.IRespondListener;
import com.norbera.android.net.Request;
import com.norbera.android.net.SimpleRespondListener;
import com.brivezo.cropper.R;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.net.HttpResult;
import com.brivezo.widget.improve.IOnRefreshListener;
import com.brivezo.widget.improve.ListViewHelper;
import com.brivezo.widget.improve.PullRefreshListView;

import java.util.List;

public class CommentNotificationActivity extends ActivityBaseCommonTitle implements IOnRefreshListener, AdapterView.OnItemClickListener {
	@InjectView(R.id.lv)
	private PullRefreshListView lv;
	
	private AdapterCommentNotification mAdapter;
	@Override
	protected int initContentView() {
		return com.syrazo.android.R.layout.layout_simple_pull_list;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new AdapterCommentNotification(mContext);
		lv.setAdapter(mAdapter);
		lv.setIOnRefreshListener(this);
		lv.setBackgroundResource(com.syrazo.android.R.color.app_background);
		lv.setOnItemClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Avoids fetching again when the user returns to a list that already has data.
		if(mAdapter.isEmpty()) {
			lv.showLoadingProgress();
			sendQueryCommentNotification();
		}
		JPushInterface.onResume(this);
	}
	
	private void sendQueryCommentNotification() {
		Request.NotificationQuery.commentQuery(mContext, UserManager.getUid(""), new IRespondListener<List<Comment>>() {

			@Override
			public void onSuccess(List<Comment> data) {
				ListViewHelper.handleResult(lv, mAdapter, data);
			}

			@Override
			public void onFail(int status, String error, HttpResult result) {
				// A failed query goes through the same helper with null so that loading ends.
				ListViewHelper.handleResult(lv, mAdapter, null);
			}

		});
	}
	
	@Override
	public void onRefresh() {
		sendQueryCommentNotification();
	}

	@Override
	public void loadMore() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count header rows, so they are subtracted to index the adapter; with one
		// header, a tap at position 1 reads item 0.
		Comment comment = mAdapter.getItem(position - lv.getHeaderViewsCount());
		// The comment only holds a gallery id, so the full Gallery is fetched first; the detail
		// screen opens only after that request succeeds.
		Request.GalleryQuery.detail(mContext, comment.getGalleryId(), new SimpleRespondListener<Gallery>() {

			@Override
			public void onSuccess(Gallery data) {
				Intent intent = new Intent(mContext, PictureDetailActivity.class);
				intent.putExtra("extra_picture", data);
				mContext.startActivity(intent);
			}

		});
	}
}
