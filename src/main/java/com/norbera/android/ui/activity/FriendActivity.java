/*
 * Shows a paged, pull-to-refresh list of friends for the User that the launching intent carries
 * under EXTRA_USER, ten per page. onResume reads that user every time and loads the first page
 * while the adapter is empty. Refresh resets the page number first, and load-more asks for the
 * list's current page. Success and failure both go through ListViewHelper.handleResult, failure
 * with null data.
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
 * @describe 朋友们Activity
 */
public class FriendActivity extends ActivityBaseCommonTitle implements IOnRefreshListener{
	/**
	 * Callers put a Serializable User under this key. sendQueryFriends reads its id, so the extra
	 * has to be present before the first load.
	 */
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
		lv.setNoDataTip("目前还没获取到关注列表\n下拉刷新试试吧~");
		lv.setIOnRefreshListener(this);
	}

	@Override
	protected int initContentView() {
		return com.syrazo.android.R.layout.layout_simple_pull_load_more_list;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Read before the emptiness check because refreshFriendData, called just below, uses
		// mUser.
		mUser = (User) getIntent().getSerializableExtra(EXTRA_USER);
		
		if(mAdapter.isEmpty()){
			lv.showLoadingProgress();
			refreshFriendData();
		}
		
		JPushInterface.onResume(this);
	}
	
	

	private void refreshFriendData() {
		lv.resetPageNo();
		sendQueryFriends();
	}

	/**
	 * <p>Title: sendQueryFriends</p>
	 * <p>Description: 发送关注列表查询</p>
	 */
	private void sendQueryFriends() {
		// mUser.getId() selects whose friends are listed; the page size of 10 matches the value
		// given to handleResult.
		Request.UserQuery.friends(mContext, mUser.getId(), lv.getPageNo(), 10, new SimpleRespondListener<List<Friend>>() {
			
			@Override
			public void onSuccess(List<Friend> data) {
				ListViewHelper.handleResult(lv, mAdapter, data, 10);
			}
			
			@Override
			public void onFail(int status, String error, HttpResult result) {
				ListViewHelper.handleResult(lv, mAdapter, null, 10);
			}
		});
		
	}

	@Override
	public void onRefresh() {
		// Same steps as refreshFriendData.
		lv.resetPageNo();
		
		sendQueryFriends();
	}

	@Override
	public void loadMore() {
		sendQueryFriends();
	}
	
	

}
