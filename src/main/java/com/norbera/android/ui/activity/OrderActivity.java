/*
 * Shows the lessons the current user has bought in a pull-to-refresh, load-more list, and opens a
 * lesson's detail screen when one is clicked. onResume starts the first load only while the
 * adapter is empty. Pull-to-refresh resets the list's page number before querying, while load-more
 * queries the list's current page. Every response, success or failure, goes to
 * ListViewHelper.handleResult with a page size of 10.
 */
package com.norbera.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.norbera.android.adapter.AdapterLesson;
import com.norbera.android.model.Lesson;
import com.norbera.android.net.IRespondListener;
import com.norbera.android.net.Request;
import com.brivezo.cropper.R;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.net.HttpResult;
import com.brivezo.widget.improve.IOnRefreshListener;
import com.brivezo.widget.improve.ListViewHelper;
import com.brivezo.widget.improve.PullRefreshLoadMoreListView;

import java.util.List;

/**
 * 订单列表Activity
 * 
 */
public class OrderActivity extends ActivityBaseCommonTitle implements IOnRefreshListener, AdapterLesson.IAdapterLessonListener{
	@InjectView(R.id.lv)
	private PullRefreshLoadMoreListView mListView;						// 订单Listview
	private AdapterLesson mAdapter;												// 订单列表Adapter

	@Override
	protected int initContentView() {
		return com.syrazo.android.R.layout.layout_simple_pull_load_more_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new AdapterLesson(mContext);
		// Lesson clicks inside the adapter come back to this activity through onClickLesson.
		mAdapter.setIAdapterLessonListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setIOnRefreshListener(this);
		mListView.setNoDataTip("您还没下过单哦～\n快去挑选喜欢的课程吧");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading only when empty means that coming back from a lesson's detail keeps the rows
		// already shown instead of reloading from page one.
		if(mAdapter.isEmpty()){
			mListView.showLoadingProgress();
			refreshOrderData();				// 查询订单
		}
		JPushInterface.onResume(this);
	}
	
	/**
	 * 查询订单列表
	 */
	private void sendQueryOrder() {
		// Requests 10 rows for the list's current page number, and the same 10 is passed to
		// handleResult in both callbacks.
		Request.LessonQuery.bought(mContext, mListView.getPageNo(), 10, 
				new IRespondListener<List<Lesson>>() {
					@Override
					public void onSuccess(List<Lesson> data) {
						ListViewHelper.handleResult(mListView, mAdapter, data, 10, false);
					}

					@Override
					public void onFail(int status, String error, HttpResult result) {
						// A failure is passed on as null data through the same handler, so both
						// outcomes take one path.
						ListViewHelper.handleResult(mListView, mAdapter, null, 10, false);
					}
				});
	}

	/**
	 * 刷新订单
	 */
	private void refreshOrderData() {
		mListView.resetPageNo();
		sendQueryOrder();
	}
	
	/**
	 * 下拉刷新订单
	 */
	@Override
	public void onRefresh() {
		refreshOrderData();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void loadMore() {
		sendQueryOrder();
	}

	/**
	 * 点击课程
	 */
	@Override
	public void onClickLesson(Lesson lesson) {
		Intent intent = new Intent(mContext, LessonDetailActivity.class);
		intent.putExtra("extra_lesson", lesson);
		// The lesson comes from the bought-lessons query, so the detail screen is told it is
		// already bought.
		intent.putExtra("bought", true);
		startActivity(intent);
	}
}
