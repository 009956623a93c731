/*
 * Works screen that switches between a single-picture list and a picture-book list with a radio
 * group, both on one paged adapter. Resume reloads when the list is empty or when the app-wide
 * refresh flag for the current list type is set, and refresh clears that flag. Responses are
 * checked against the list type that was current when they were requested.
 */
package com.norbera.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.syrazo.android.R;
import com.norbera.android.adapter.AdapterPicture;
import com.norbera.android.app.SyraZoApp;
import com.norbera.android.model.Gallery;
import com.norbera.android.net.Request;
import com.norbera.android.net.SimpleRespondListener;
import com.brivezo.net.HttpResult;
import com.brivezo.widget.improve.IOnRefreshListener;
import com.brivezo.widget.improve.ListViewHelper;
import com.brivezo.widget.improve.PullRefreshLoadMoreListView;

import java.util.List;

/**
 * 作品：单张图片与绘本（多张图片）两个列表，新发布的排在前面。
 */
public class FragmentHome extends FragmentBase implements IOnRefreshListener, RadioGroup.OnCheckedChangeListener {

	private PullRefreshLoadMoreListView lv;
	private AdapterPicture mAdapter;
	/**
	 * True shows single pictures and false shows picture books; it is captured by every request.
	 */
	private boolean isSinglePicture = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		((RadioGroup) view.findViewById(R.id.rg)).setOnCheckedChangeListener(this);
		lv = (PullRefreshLoadMoreListView) view.findViewById(R.id.lv);
		mAdapter = new AdapterPicture(mContext);
		lv.setAdapter(mAdapter);
		lv.setIOnRefreshListener(this);
		lv.setNoDataTip("还没有作品\n下拉刷新试试吧~");
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the flag for the list being shown is checked, so a pending picture-book refresh
		// waits until that tab is selected.
		boolean changed = isSinglePicture ? SyraZoApp.sRefreshPicture : SyraZoApp.sRefreshPictureBook;
		if (mAdapter.isEmpty() || changed) {
			refresh();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mAdapter.stopPlay();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than the picture-book button selects single pictures.
		isSinglePicture = checkedId != R.id.rbtn_picture_book;
		// Cleared first so the old list type is never shown while the new one loads.
		mAdapter.clearData();
		refresh();
	}

	private void refresh() {
		// The flag is cleared when the load starts, not when it succeeds, so a failed load does
		// not retry on the next resume.
		if (isSinglePicture) {
			SyraZoApp.sRefreshPicture = false;
		} else {
			SyraZoApp.sRefreshPictureBook = false;
		}
		lv.showLoadingProgress();
		onRefresh();
	}

	@Override
	public void onRefresh() {
		// Refresh is page reset plus load-more, sharing one request path.
		lv.resetPageNo();
		loadMore();
	}

	@Override
	public void loadMore() {
		// The list type is captured at request time. If the user switches tabs before the reply
		// arrives, for example a slow single-picture reply landing after switching to picture
		// books, the reply is dropped instead of filling the wrong list.
		final boolean single = isSinglePicture;
		Request.GalleryQuery.list(mContext, single, lv.getPageNo(), 10, new SimpleRespondListener<List<Gallery>>() {
			@Override
			public void onSuccess(List<Gallery> data) {
				if (single == isSinglePicture) {
					// Page size 10 here matches the 10 in the request; change both together.
					ListViewHelper.handleResult(lv, mAdapter, data, 10);
				}
			}

			@Override
			public void onFail(int status, String error, HttpResult result) {
				if (single == isSinglePicture) {
					ListViewHelper.handleResult(lv, mAdapter, null, 10);
				}
			}
		});
	}
}
