package com.norbera.android.ui.activity;

import android.os.Bundle;

import com.norbera.android.adapter.AdapterOrder;
import com.brivezo.cropper.R;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.widget.improve.IOnRefreshListener;
import com.brivezo.widget.improve.PullRefreshLoadMoreListView;

/**
 * 订单列表
 * 
 */
public class OrderListActivity extends ActivityBaseCommonTitle implements IOnRefreshListener{
	/**
	 * The same shared pull-to-refresh layout as the other list screens, looked up by this id.
	 */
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
		mListView.setAdapter(mAdapterOrder);
		// Routes the list's pull-to-refresh and load-more events to the two callbacks below.
		mListView.setIOnRefreshListener(this);
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void loadMore() {
		
	}
}
