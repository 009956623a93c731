/*
 * Routes a request result into an adapter and its list. Unpaged results replace the data; paged
 * results replace it on page 1 and append on later pages. Every path ends with onRefreshComplete,
 * which clears the refreshing flag and updates the tip row.
 */
package com.brivezo.widget.improve;

import com.brivezo.widget.adapter.AdapterBase;

import java.util.List;

/**
 * 把请求结果交给列表：data为null表示请求失败。
 */
public final class ListViewHelper {

	/** 不分页的列表 */
	public static <T> void handleResult(PullRefreshListView lv, AdapterBase<T> adapter, List<T> data) {
		if (data != null) {
			adapter.setData(data);
		}
		lv.onRefreshComplete(true);
	}

	/** 分页的列表，count为每页的条数 */
	public static <T> void handleResult(PullRefreshLoadMoreListView lv, AdapterBase<T> adapter, List<T> data,
			int count) {
		handleResult(lv, adapter, data, count, true);
	}

	/**
	 * 分页的列表：第一页替换数据，之后的页追加。
	 *
	 * @param showNoDataTip 列表为空时是否显示无数据的提示
	 */
	public static <T> void handleResult(PullRefreshLoadMoreListView lv, AdapterBase<T> adapter, List<T> data,
			int count, boolean showNoDataTip) {
		if (data == null) {
			lv.onPageFailed();
		} else {
			// Replacing rather than appending depends on the list's page number being 1 at this
			// point.
			if (lv.getPageNo() == 1) {
				adapter.setData(data);
			} else {
				adapter.addData(data);
			}
			// With count 10, a page of 10 moves to the next page and keeps loading more, while a
			// page of 4 stops further loads.
			lv.onPageLoaded(data.size() >= count);
		}
		lv.onRefreshComplete(showNoDataTip);
	}

	/** 数据在本地改变后，更新无数据的提示 */
	public static void handleNoDataTip(PullRefreshListView lv, AdapterBase<?> adapter) {
		// Also clears the list's refreshing flag.
		lv.onRefreshComplete(true);
	}
}
