/*
 * Adds paging to the pull-refresh list: scrolling the last row into view calls loadMore once.
 * onPageLoaded or onPageFailed must follow before the next load can start. pageNo advances only
 * after a full page, and ListViewHelper reads it to choose between replacing and appending data.
 */
package com.brivezo.widget.improve;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brivezo.util.ResourceUtil;

/**
 * 可下拉刷新、滚动到底部时加载下一页的列表。页码从1开始。
 */
public class PullRefreshLoadMoreListView extends PullRefreshListView implements AbsListView.OnScrollListener {

	private int pageNo = 1;
	/**
	 * False until a full page is loaded, so no loadMore fires before the first result.
	 */
	private boolean hasMore;
	private boolean loadingMore;
	private final TextView tvFooter;

	public PullRefreshLoadMoreListView(Context context) {
		this(context, null);
	}

	public PullRefreshLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tvFooter = new TextView(context);
		tvFooter.setGravity(Gravity.CENTER);
		int padding = ResourceUtil.dp2px(context, 12);
		tvFooter.setPadding(padding, padding, padding, padding);
		tvFooter.setText("正在加载更多...");
		tvFooter.setVisibility(View.GONE);
		addFooterView(tvFooter, null, false);
		// Registers itself; calling setOnScrollListener elsewhere would replace this and stop
		// loadMore.
		setOnScrollListener(this);
	}

	public int getPageNo() {
		return pageNo;
	}

	public void resetPageNo() {
		pageNo = 1;
	}

	/** 一页加载完成；满页时还有下一页 */
	public void onPageLoaded(boolean fullPage) {
		if (fullPage) {
			pageNo++;
		}
		hasMore = fullPage;
		loadingMore = false;
		tvFooter.setVisibility(fullPage ? View.VISIBLE : View.GONE);
	}

	/** 加载失败，保留页码，可再次加载 */
	public void onPageFailed() {
		// hasMore and pageNo are kept, so the next scroll event at the bottom requests the same
		// page again.
		loadingMore = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (hasMore && !loadingMore && mListener != null && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadingMore = true;
			mListener.loadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
