/*
 * Shows the recommended works in a pull-to-refresh list. The first load happens on resume while
 * the adapter is empty, and each refresh sends the whole recommend request again and passes the
 * result to ListViewHelper. A failure passes null to the same helper, and leaving the screen stops
 * the adapter's playback.
 */
package com.norbera.android.ui.activity;

import android.os.Bundle;

import com.syrazo.android.R;
import com.norbera.android.adapter.AdapterPicture;
import com.norbera.android.model.Gallery;
import com.norbera.android.net.Request;
import com.norbera.android.net.SimpleRespondListener;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.net.HttpResult;
import com.brivezo.widget.improve.IOnRefreshListener;
import com.brivezo.widget.improve.ListViewHelper;
import com.brivezo.widget.improve.PullRefreshListView;

import java.util.List;

/**
 * 画坛：推荐的作品。
 */
public class ActivityBBS extends ActivityBaseCommonTitle implements IOnRefreshListener {

	@InjectView(R.id.lv)
	private PullRefreshListView lv;
	private AdapterPicture mAdapter;

	@Override
	protected int initContentView() {
		return R.layout.activity_bbs;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new AdapterPicture(mContext);
		lv.setAdapter(mAdapter);
		lv.setIOnRefreshListener(this);
		// The "\n" splits the empty-list tip over two lines.
		lv.setNoDataTip("还没有推荐的作品\n下拉刷新试试吧~");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading only while the list is empty keeps the current items when the user comes back
		// from another screen.
		if (mAdapter.isEmpty()) {
			lv.showLoadingProgress();
			onRefresh();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the adapter's playback when the screen leaves the foreground, so audio does not
		// run on behind another screen.
		mAdapter.stopPlay();
	}

	@Override
	public void onRefresh() {
		Request.GalleryQuery.recommend(mContext, new SimpleRespondListener<List<Gallery>>() {
			@Override
			public void onSuccess(List<Gallery> data) {
				// The unpaged form of handleResult, because the recommend request takes no page
				// number or size.
				ListViewHelper.handleResult(lv, mAdapter, data);
			}

			@Override
			public void onFail(int status, String error, HttpResult result) {
				ListViewHelper.handleResult(lv, mAdapter, null);
			}
		});
	}

	@Override
	public void loadMore() {
	}
}
