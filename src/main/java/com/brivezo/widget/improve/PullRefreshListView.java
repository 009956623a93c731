/*
 * ListView that calls its listener's onRefresh when a touch starting while the first row is
 * visible is released after moving far enough down, or when refresh() is called. A refreshing flag
 * blocks repeat calls until onRefreshComplete. onRefreshComplete also decides whether the footer
 * tip row shows the no-data text. The tip row is the first footer added, and subclasses add
 * further footers after it.
 */
package com.brivezo.widget.improve;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivezo.util.ResourceUtil;

/**
 * 可下拉刷新的列表：在顶部向下拖动超过一定距离后松手即刷新。
 * 列表之后的提示行显示加载中或无数据的提示。
 */
public class PullRefreshListView extends ListView {

	private static final int PULL_DISTANCE_DP = 60;

	protected IOnRefreshListener mListener;
	private final TextView tvTip;
	private String noDataTip = "暂无数据";
	private boolean pullRefreshable = true;
	private boolean refreshing;
	/**
	 * Y of the ACTION_DOWN that may start a pull; -1 means no pull is being tracked.
	 */
	private float downY = -1;

	public PullRefreshListView(Context context) {
		this(context, null);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout tipRow = new LinearLayout(context);
		tvTip = new TextView(context);
		tvTip.setGravity(Gravity.CENTER);
		int padding = ResourceUtil.dp2px(context, 16);
		tvTip.setPadding(padding, padding, padding, padding);
		tvTip.setVisibility(View.GONE);
		tipRow.addView(tvTip, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Added in the constructor so it is in place before any adapter is set, and not
		// selectable.
		addFooterView(tipRow, null, false);
	}

	public void setIOnRefreshListener(IOnRefreshListener listener) {
		mListener = listener;
	}

	public void setNoDataTip(String tip) {
		noDataTip = tip;
	}

	public void setPullRefreshable(boolean refreshable) {
		pullRefreshable = refreshable;
	}

	/** 显示加载中的提示 */
	public void showLoadingProgress() {
		tvTip.setText("正在加载...");
		tvTip.setVisibility(View.VISIBLE);
	}

	/** 加载结束；列表为空时显示无数据的提示 */
	public void onRefreshComplete(boolean showNoDataTip) {
		refreshing = false;
		// Once footers exist the list wraps the adapter and its count includes them, so only rows
		// beyond the headers and footers count as data.
		boolean empty = getAdapter() == null || getAdapter().getCount() <= getHeaderViewsCount() + getFooterViewsCount();
		if (empty && showNoDataTip) {
			tvTip.setText(noDataTip);
			tvTip.setVisibility(View.VISIBLE);
		} else {
			tvTip.setVisibility(View.GONE);
		}
	}

	/** 刷新列表，与下拉松手相同 */
	public void refresh() {
		// Ignored while a refresh is still open, so a second pull before onRefreshComplete sends
		// no second onRefresh.
		if (mListener != null && !refreshing) {
			refreshing = true;
			showLoadingProgress();
			mListener.onRefresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull is tracked only if the top row is visible when the finger goes down.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (pullRefreshable && downY >= 0
					&& ev.getY() - downY > ResourceUtil.dp2px(getContext(), PULL_DISTANCE_DP)) {
				refresh();
			}
			downY = -1;
			break;
		default:
			break;
		}
		// The event always goes on to ListView, so scrolling keeps working during a pull.
		return super.onTouchEvent(ev);
	}
}
