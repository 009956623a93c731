/*
 * Lists the notifications returned by NotificationQuery.atQuery in a pull-to-refresh list, all in
 * one request. Data is fetched in onResume when the list is empty and again on each pull. Success
 * and failure both go to ListViewHelper.handleResult, with null on failure. Tapping a row opens
 * its picture with the sender attached.
 */
package com.norbera.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.jpush.android.api.JPushInterface;

import com.norbera.android.adapter.AdapterAtNotification;
import com.norbera.android.model.AtNotification;
import com.norbera.android.model.Gallery;
import com.norbera.android.net.Request;
import com.norbera.android.net.SimpleRespondListener;
import com.brivezo.cropper.R;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.net.HttpResult;
import com.brivezo.widget.improve.IOnRefreshListener;
import com.brivezo.widget.improve.ListViewHelper;
import com.brivezo.widget.improve.PullRefreshListView;

import java.util.List;

/**
 * 功能描述:  at自己的消息列表
 */
public class AtNotificationActivity extends ActivityBaseCommonTitle implements IOnRefreshListener, AdapterView.OnItemClickListener {

	@InjectView(R.id.lv)
	private PullRefreshListView lv;
	private AdapterAtNotification mAdapter;

	@Override
	protected int initContentView() {
		// R in this file is com.brivezo.cropper.R, so app resources are named with the full
		// package.
		return com.syrazo.android.R.layout.layout_simple_pull_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// lv is already set here because the base onCreate ran injection before returning.
		mAdapter = new AdapterAtNotification(mContext);
		lv.setAdapter(mAdapter);
		lv.setIOnRefreshListener(this);
		lv.setBackgroundResource(com.syrazo.android.R.color.app_background);
		lv.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mAdapter.isEmpty()) {
			lv.showLoadingProgress();
			sendQueryAtNotification(); 
		}
		JPushInterface.onResume(this);
	}
	
	private void sendQueryAtNotification() {
		Request.NotificationQuery.atQuery(mContext, 
				new SimpleRespondListener<List<AtNotification>>() {

			@Override
			public void onSuccess(List<AtNotification> data) {
				ListViewHelper.handleResult(lv, mAdapter, data);
			}
			
			@Override
			public void onFail(int status, String error, HttpResult result) {
				ListViewHelper.handleResult(lv, mAdapter, null);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions count the list's header rows, so with one header the first notification is at
		// position 1 and item 0.
		AtNotification notification = mAdapter.getItem(position - lv.getHeaderViewsCount());
		Gallery gallery = notification.getGallery();
		// The sender is stored as the gallery's user before the gallery is handed to the detail
		// screen as extra_picture.
		gallery.setUser(notification.getFrom());
		
		Intent intent = new Intent(mContext, PictureDetailActivity.class);
		intent.putExtra("extra_picture", gallery);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		sendQueryAtNotification(); 
	}

	@Override
	public void loadMore() {
	}
	
	
}
