/*
 * Shows the user's liked galleries as a pull-to-refresh, load-more list, fetched with
 * Request.GalleryQuery.like at ten per page, and stops adapter playback when the screen pauses.
 * onResume starts the first load only while the adapter is empty. onRefresh resets the list's page
 * number before querying, while loadMore queries with whatever page number the list already holds.
 * Both success and failure go through ListViewHelper.handleResult, failure passing null data, so
 * the list's loading state is settled either way.
 */
package com.norbera.android.ui.activity;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.norbera.android.adapter.AdapterPicture;
import com.norbera.android.model.Gallery;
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
 * @describe 收藏画夹Activity
 */
public class FavorActivity extends ActivityBaseCommonTitle implements
		IOnRefreshListener {
	@InjectView(R.id.lv)
	private PullRefreshLoadMoreListView lv;
	private AdapterPicture mAdapter;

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
		lv.setNoDataTip("还没获取到收藏的画\n下拉刷新试试吧~");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Checking emptiness keeps a return to this screen from refetching or resetting a list
		// that has already been paged through.
		if (mAdapter.isEmpty()) {
			lv.showLoadingProgress();
			
			lv.resetPageNo();
			sendQueryLikeGallery();
		}
		
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// 停止播放
		mAdapter.stopPlay();
	
		JPushInterface.onPause(this);
	}

	/**
	 * <p>Title: sendQueryLikeGallery</p>
	 * <p>Description: 发送我赞过的图</p>
	 */
	private void sendQueryLikeGallery() {
		// The page size of 10 sent here is the same 10 given to handleResult in both callbacks,
		// since both describe the same page.
		Request.GalleryQuery.like(mContext, lv.getPageNo(), 10, new SimpleRespondListener<List<Gallery>>() {
			
			@Override
			public void onSuccess(List<Gallery> data) {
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
		// Same steps as the first load in onResume, but without showing the loading progress.
		lv.resetPageNo();
		sendQueryLikeGallery();
	}

	@Override
	public void loadMore() {
		sendQueryLikeGallery();
	}

}
