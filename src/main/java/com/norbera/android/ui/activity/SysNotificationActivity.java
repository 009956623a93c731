/*
 * Lists system notifications in a pull-to-refresh list. The adapter and listeners are set in
 * onCreate. Each resume with an empty adapter shows a loading indicator and queries the server,
 * and a pull-to-refresh queries again. Success passes the data to ListViewHelper, and failure
 * passes null. Tapping a row opens the notification detail screen with that Notification.
 */
package com.norbera.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.jpush.android.api.JPushInterface;

import com.norbera.android.adapter.AdapterSysNotification;
import com.norbera.android.model.Notification;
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
 * 系统消息列表。
 *
 */
public class SysNotificationActivity extends ActivityBaseCommonTitle implements IOnRefreshListener, AdapterView.OnItemClickListener{
	@InjectView(R.id.lv)
	private PullRefreshListView lv;
	
	private AdapterSysNotification mAdapter;
	
	@Override
	protected int initContentView() {
		return com.syrazo.android.R.layout.layout_simple_pull_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mAdapter = new AdapterSysNotification(mContext);
		lv.setAdapter(mAdapter);
		lv.setIOnRefreshListener(this);
		lv.setBackgroundResource(com.syrazo.android.R.color.app_background);
		lv.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Queries only while the list is empty, so coming back from a detail screen keeps the rows
		// already loaded.
		if(mAdapter.isEmpty()) {
			lv.showLoadingProgress();
			sendQuerySysNotification();
		}
		
		/**
		 * 极光推送
		 */
		JPushInterface.onResume(this);
	}
	

	/**
	 * 查询最新的系统消息
	 */
	private void sendQuerySysNotification() {
		Request.NotificationQuery.query(mContext, new SimpleRespondListener<List<Notification>>(){
			@Override
			public void onSuccess(List<Notification> data) {
				// 处理系统消息数据
				ListViewHelper.handleResult(lv, mAdapter, data);
			}

			@Override
			public void onFail(int status, String error, HttpResult result) {
				// 处理数据
				ListViewHelper.handleResult(lv, mAdapter, null);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header rows are counted in the list position, so they are subtracted to get the adapter
		// index.
		Notification notification = mAdapter.getItem(position - lv.getHeaderViewsCount());
		Intent intent = new Intent(mContext, NotificationDetailActivity.class);
		// The detail screen must read the same literal key, because no shared constant is used
		// here.
		intent.putExtra("extra_notification", notification);
		startActivity(intent);
	}
	
	@Override
	public void onRefresh() {
		sendQuerySysNotification();
	}

	@Override
	public void loadMore() {
	}
}
