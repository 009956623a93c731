/*
 * Lists the pictures published by one user, who is passed in under EXTRA_USER, in a
 * pull-to-refresh, load-more list. onResume reads the user from the intent and, while the adapter
 * is empty, resets the page number and loads. Load-more fetches the list's current page. Each
 * query asks for 10 galleries of that user's id and hands the result, or null on failure, to
 * ListViewHelper.handleResult. onPause stops the adapter's playback.
 */
package com.norbera.android.ui.activity;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.norbera.android.adapter.AdapterPicture;
import com.norbera.android.model.Gallery;
import com.norbera.android.model.User;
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
 * 发布的画列表
 */
public class PublishPictureActivity extends ActivityBaseCommonTitle implements IOnRefreshListener{
	// intent key
	public static final String EXTRA_USER = "extra_user";	
	@InjectView(R.id.lv)
	private PullRefreshLoadMoreListView mListView;							// 列表
	private AdapterPicture mAdapter;
	private User mUser;																	// 查看用户
	
	@Override
	protected int initContentView() {
		return com.syrazo.android.R.layout.layout_simple_pull_load_more_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new AdapterPicture(mContext);
		mListView.setAdapter(mAdapter);
		mListView.setIOnRefreshListener(this);
		mListView.setNoDataTip("目前还没获取到发布的画\n下拉刷新试试吧~");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The user is read on every resume, before the first query, because
		// sendQueryPublishPicture needs the user's id.
		mUser = (User) getIntent().getSerializableExtra(EXTRA_USER);
		
		if (mAdapter.isEmpty()) {
			mListView.showLoadingProgress();
			refreshPicture();
		}
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Playback started by the adapter is stopped whenever the screen leaves the foreground.
		mAdapter.stopPlay();
		JPushInterface.onPause(this);
	}

	/**
	 * 查询发布的画
	 */
	private void sendQueryPublishPicture() {
		// Requires mUser to have been set by onResume; the page size of 10 here matches the one
		// given to handleResult.
		Request.GalleryQuery.listByUser(mContext, mUser.getId(), mListView.getPageNo(), 10,
				new IRespondListener<List<Gallery>>() {
					@Override
					public void onSuccess(List<Gallery> data) {
						ListViewHelper.handleResult(mListView, mAdapter, data, 10, false);
					}

					@Override
					public void onFail(int status, String error, HttpResult result) {
						ListViewHelper.handleResult(mListView, mAdapter, null, 10, false);
					}
				});
	}
	
	/**
	 * 刷新最新画
	 */
	private void refreshPicture() {
		// Resetting first makes the query below fetch page one, unlike loadMore, which keeps the
		// current page.
		mListView.resetPageNo();
		sendQueryPublishPicture();
	}

	/**
	 * 画的更新
	 */
	@Override
	public void onRefresh() {
		refreshPicture();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void loadMore() {
		sendQueryPublishPicture();
	}
}
