/*
 * Shows the images of one topic in a pull-to-refresh list that loads more pages as the user
 * scrolls. onResume reads the topic from the intent, sets it as the title, and requests the first
 * page only while the adapter is still empty. Refresh resets the list's page number before
 * querying, while loadMore queries whatever page number the list currently holds. Both success and
 * failure pass through ListViewHelper.handleResult with a page size of 10.
 */
package com.norbera.android.ui.activity;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.norbera.android.adapter.AdapterPicture;
import com.norbera.android.model.Gallery;
import com.norbera.android.model.Topic;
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
 * 分类图片页面
 */
public class TopicGalleryActivity extends ActivityBaseCommonTitle implements IOnRefreshListener{

	public static final String 	EXTRA_TOPIC = "extra_topic";
	
	@InjectView(R.id.lv)
	private PullRefreshLoadMoreListView	lv;
	
	private AdapterPicture			mAdapter;

	private Topic					mTopic;
	
	@Override
	protected int initContentView() {
		return com.syrazo.android.R.layout.layout_simple_pull_load_more_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mAdapter = new AdapterPicture(mContext);
		lv.setAdapter(mAdapter);
		lv.setIOnRefreshListener(this);
		lv.setNoDataTip("目前还没获取到该分类下的数据\n下拉刷新试试吧~");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// 取出分类
		mTopic = (Topic) getIntent().getSerializableExtra(EXTRA_TOPIC);
		setTitleText(mTopic.getContent());
		
		// Loading only while the adapter is empty means that coming back to this screen keeps the
		// pages already shown instead of fetching them again.
		if(mAdapter.isEmpty()) {
			lv.showLoadingProgress();
			refreshTopicGallery();
		}
		
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Playback started from the adapter is stopped when the screen goes to the background.
		mAdapter.stopPlay();
		JPushInterface.onPause(this);
	}
	
	/** 刷新分类数据 */
	private void refreshTopicGallery(){
		// The reset makes a refresh ask for the first page again; loadMore skips it and so
		// requests the list's current page.
		lv.resetPageNo();
		sendQueryTopicGallery();
	}
	
	/** 获取分类的图片 */
	private void sendQueryTopicGallery(){
		// The page size of 10 here must match the 10 given to handleResult in both callbacks.
		Request.GalleryQuery.byTopic(mContext, mTopic.getId(), lv.getPageNo(), 10, new SimpleRespondListener<List<Gallery>>() {
			@Override
			public void onSuccess(List<Gallery> data) {
				ListViewHelper.handleResult(lv,  mAdapter, data, 10);
			}
			
			@Override
			public void onFail(int status, String error, HttpResult result) {
				// A failed request is passed on as null data, so failure goes through the same
				// result handling as success.
				ListViewHelper.handleResult(lv,  mAdapter, null, 10);
			}
		});
	}

	@Override
	public void onRefresh() {
		refreshTopicGallery();
	}

	@Override
	public void loadMore() {
		sendQueryTopicGallery();
	}
}
