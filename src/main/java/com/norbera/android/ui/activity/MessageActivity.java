/*
 * Shows the notification list in a pull-to-refresh list view. The list is loaded from
 * Request.NotificationQuery when the screen resumes with an empty adapter, and again on every
 * pull-down refresh. Both success and failure are handed to ListViewHelper.handleResult.
 */
package com.norbera.android.ui.activity;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.norbera.android.adapter.AdapterNotification;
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

public class MessageActivity extends  ActivityBaseCommonTitle implements IOnRefreshListener{
	@InjectView(R.id.lv)
	private PullRefreshListView lv;
	
	/**
	 * Created in onCreate before onResume first calls isEmpty, so it is not null there.
	 */
	private AdapterNotification mAdapter;

	@Override
	protected int initContentView() {
		return com.syrazo.android.R.layout.layout_simple_pull_list;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mAdapter = new AdapterNotification(mContext);
		lv.setAdapter(mAdapter);
		lv.setIOnRefreshListener(this);
		// Tip the list shows when it holds no rows.
		lv.setNoDataTip("\u76ee\u524d\u8fd8\u6ca1\u83b7\u53d6\u5230\u6d88\u606f\n\u4e0b\u62c9\u5237\u65b0\u8bd5\u8bd5\u5427~");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 列表为空时先查询一次
		if (mAdapter.isEmpty()) {
			lv.showLoadingProgress();
			sendQueryNotification();
		}
		// Called on every resume, whether or not a query was sent.
		JPushInterface.onResume(this);
	}
	
	private void sendQueryNotification() {
		Request.NotificationQuery.query(mContext, new SimpleRespondListener<List<Notification>>() {
			@Override
			public void onSuccess(List<Notification> data) {
				ListViewHelper.handleResult(lv, mAdapter, data);
			}
			
			@Override
			public void onFail(int status, String error, HttpResult result) {
				// Failure goes through the same helper as success, with null in place of a list.
				ListViewHelper.handleResult(lv, mAdapter, null);
			}
		});
	}
	
	@Override
	public void onRefresh() {
		sendQueryNotification();
	}
	
	/**
	 * There is no paging, so nothing is loaded here. Only onResume and onRefresh send a query.
	 */
	@Override
	public void loadMore() {
	}
}
