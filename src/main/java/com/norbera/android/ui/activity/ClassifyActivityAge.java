/*
 * Fetches the same hot topic list as the main classify screen but keeps only topics with a
 * non-empty icon, in the order the server returned them. It shows them through a selection adapter
 * in a pull-to-refresh list. The query runs on resume only while the adapter is empty, and there
 * is no footer and no paging.
 */
package com.norbera.android.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.norbera.android.adapter.AdapterTopicHotSelect;
import com.norbera.android.model.Topic;
import com.norbera.android.net.Request;
import com.norbera.android.net.SimpleRespondListener;
import com.brivezo.cropper.R;
import com.brivezo.net.HttpResult;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.widget.improve.IOnRefreshListener;
import com.brivezo.widget.improve.ListViewHelper;
import com.brivezo.widget.improve.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ClassifyActivityAge extends ActivityBaseCommonTitle implements IOnRefreshListener {
	@InjectView(R.id.lv)
	private PullRefreshListView lv;
	
	private TextView tv;
	private LinearLayout lay;

	private AdapterTopicHotSelect mAdapter;
	@Override
	protected int initContentView() {
		return com.syrazo.android.R.layout.layout_simple_pull_list;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new AdapterTopicHotSelect(mContext);
		lv.setAdapter(mAdapter);
		lv.setNoDataTip("目前还没获取到分类的数据\n下拉刷新试试吧~");
		lv.setIOnRefreshListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Skips the request once data is shown, so returning to the screen keeps the current list.
		if(mAdapter.isEmpty()) {
			lv.showLoadingProgress();
			sendQueryTopics();
		}
		JPushInterface.onResume(this);
	}
	
	private void sendQueryTopics() {
		Request.TopicQuery.hot(mContext, new SimpleRespondListener<List<Topic>>() {
			@Override
			public void onSuccess(List<Topic> data) {
				List<Topic> adapterData = new ArrayList<Topic>();
				// Topics without an icon are dropped; if none have an icon, the helper is handed
				// an empty list.
				for(Topic t : data) {
					if(!TextUtils.isEmpty(t.getIcon())) {
						adapterData.add(t);
						continue;
					}
				}
				// The filtered list is passed as received, with no sorting by hot value.
				ListViewHelper.handleResult(lv, mAdapter, adapterData);
			}

			@Override
			public void onFail(int status, String error, HttpResult result) {
				// 结束加载，显示无数据的提示
				ListViewHelper.handleResult(lv, mAdapter, null);
			}
		});
	}
	
	@Override
	public void onRefresh() {
	}

	@Override
	public void loadMore() {
	}

}
