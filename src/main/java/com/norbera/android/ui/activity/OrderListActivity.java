/*
 * Lists orders in a pull-to-refresh, load-more list and opens the order detail screen when a row
 * is tapped. initView sets up the adapter, empty tip and listeners from onCreate. onResume starts
 * the first load only while the adapter is empty. Refresh and load-more both go through
 * sendQueryOrders, which asks for 10 orders of the list's current page and gives the result, or
 * null on failure, to ListViewHelper.handleResult.
 */
package com.norbera.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norbera.android.adapter.AdapterOrder;
import com.norbera.android.model.Order;
import com.norbera.android.net.Request;
import com.norbera.android.net.SimpleRespondListener;
import com.brivezo.net.HttpResult;
import com.brivezo.widget.improve.ListViewHelper;
import com.brivezo.cropper.R;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.widget.improve.IOnRefreshListener;
import com.brivezo.widget.improve.PullRefreshLoadMoreListView;

import java.util.List;

/**
 * 订单列表
 * 
 */
public class OrderListActivity extends ActivityBaseCommonTitle implements IOnRefreshListener{
	@InjectView(R.id.lv)
	private PullRefreshLoadMoreListView mListView;
	private AdapterOrder mAdapterOrder;
	@Override
	protected int initContentView() {
		return com.syrazo.android.R.layout.layout_simple_pull_load_more_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	protected void initView() {
		mAdapterOrder = new AdapterOrder(mContext);
		mListView.setAdapter(mAdapterOrder);
		mListView.setNoDataTip("还没有订单");
		mListView.setIOnRefreshListener(this);
		// 点击订单打开订单详情
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is not passed on, so the detail screen opens the same way
				// for every row.
				startActivity(new Intent(mContext, OrderDetailActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reusing onRefresh here resets the page number, so the first load always starts from page
		// one.
		if (mAdapterOrder.isEmpty()) {
			mListView.showLoadingProgress();
			onRefresh();
		}
	}

	@Override
	public void onRefresh() {
		// A refresh starts again from the first page; loadMore continues from the current one.
		mListView.resetPageNo();
		sendQueryOrders();
	}

	@Override
	public void loadMore() {
		sendQueryOrders();
	}

	private void sendQueryOrders() {
		// The page number is read from the list at send time, so refresh and load-more differ only
		// in whether it was reset first.
		Request.OrderQuery.list(mContext, mListView.getPageNo(), 10, new SimpleRespondListener<List<Order>>() {
			@Override
			public void onSuccess(List<Order> data) {
				ListViewHelper.handleResult(mListView, mAdapterOrder, data, 10);
			}

			@Override
			public void onFail(int status, String error, HttpResult result) {
				// A failure goes through the same handler as success, with null in place of a
				// page.
				ListViewHelper.handleResult(mListView, mAdapterOrder, null, 10);
			}
		});
	}
}
