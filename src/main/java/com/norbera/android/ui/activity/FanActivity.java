/*
 * Lists the followers of the user passed under EXTRA_USER, ten per page, in a pull-to-refresh list
 * that can load more. A refresh resets the list's page number and queries again, while loadMore
 * queries with the list's current page number. ListViewHelper receives each page with the same
 * page size of 10.
 */
package com.norbera.android.ui.activity;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.norbera.android.adapter.AdapterAttention;
import com.norbera.android.model.Friend;
import com.norbera.android.model.User;
import com.norbera.android.net.Request;
import com.norbera.android.net.SimpleRespondListener;
import com.brivezo.cropper.R;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.net.HttpResult;
import com.brivezo.widget.improve.IOnRefreshListener;
import com.brivezo.widget.improve.ListViewHelper;
import com.brivezo.widget.improve.PullRefreshLoadMoreListView;

import java.util.List;

/**
 * 界面：关注我的（粉丝）
 *
 */
public class FanActivity extends ActivityBaseCommonTitle implements IOnRefreshListener {
	public static final String EXTRA_USER = "extra_user";
	
	@InjectView(R.id.lv)
	private PullRefreshLoadMoreListView lv;
	
	private AdapterAttention mAdapter;
	private User mUser;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new AdapterAttention(mContext);
		lv.setAdapter(mAdapter);
		lv.setNoDataTip("目前还没获取到粉丝列表\n下拉刷新试试吧~");
		lv.setIOnRefreshListener(this);
	}
	
	@Override
	protected int initContentView() {
		return com.syrazo.android.R.layout.layout_simple_pull_load_more_list;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The user is read again on every resume, before the first query needs its id.
		mUser = (User) getIntent().getSerializableExtra(EXTRA_USER);
		if(mAdapter.isEmpty()) {
			lv.showLoadingProgress();
			refreshFanData();
		}
		JPushInterface.onResume(this);
	}
	
	/** 刷新粉丝数据 */
	private void refreshFanData() {
		lv.resetPageNo();
		sendQueryFans();
	}
	
	/** 请求粉丝数据 */
	private void sendQueryFans() {
		Request.UserQuery.fans(mContext, mUser.getId(), lv.getPageNo(), 10, new SimpleRespondListener<List<Friend>>() {
			@Override
			public void onSuccess(List<Friend> data) {
				// The page size passed here matches the 10 in the request; keep the two equal when
				// changing either.
				ListViewHelper.handleResult(lv, mAdapter, data, 10);
			}

			@Override
			public void onFail(int status, String error, HttpResult result) {
				// A failed page goes through the helper with null so that loading ends.
				ListViewHelper.handleResult(lv, mAdapter, null, 10);
			}
		});
	}
	
	@Override
	public void onRefresh() {
		refreshFanData();
	}

	@Override
	public void loadMore() {
		sendQueryFans();
	}
}
