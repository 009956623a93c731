/*
 * Callbacks the pull-refresh lists make: onRefresh on a pull or on refresh(), and loadMore at the
 * bottom.
 */
package com.brivezo.widget.improve;

/** 列表的下拉刷新与加载更多 */
public interface IOnRefreshListener {
	void onRefresh();

	void loadMore();
}
