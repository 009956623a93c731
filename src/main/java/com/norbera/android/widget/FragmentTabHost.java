/*
 * Hosts tabs whose indicator views go into the child with id android.R.id.tabs and whose contents
 * are fragments placed in the container given to setup. setup must run before addTab. Each tab's
 * fragment is created the first time the tab is selected and afterwards is only detached and
 * attached again, so it keeps its instance. A listener may veto any switch, and the first tab
 * added is selected at once.
 */
package com.norbera.android.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项卡：选项卡的指示View放在id为android.R.id.tabs的容器中，内容为Fragment，放在setup给出的容器中。
 * 切换前询问IOnTabChangeListener，返回true时不切换。
 */
public class FragmentTabHost extends LinearLayout {

	public interface IOnTabChangeListener {
		/** @return true表示已自行处理，不切换到新的选项卡 */
		boolean onTabChange(String oldTabId, String newTabId);
	}

	/** 一个选项卡：标签与指示View */
	public static class TabSpec {
		private final String tag;
		private View indicator;

		TabSpec(String tag) {
			this.tag = tag;
		}

		public TabSpec setIndicator(View view) {
			indicator = view;
			return this;
		}

		public String getTag() {
			return tag;
		}
	}

	/**
	 * Per-tab state; fragment stays null until the tab is first shown.
	 */
	private static final class TabInfo {
		final TabSpec spec;
		final Class<?> clss;
		final Bundle args;
		Fragment fragment;

		TabInfo(TabSpec spec, Class<?> clss, Bundle args) {
			this.spec = spec;
			this.clss = clss;
			this.args = args;
		}
	}

	private final List<TabInfo> mTabs = new ArrayList<TabInfo>();
	private ViewGroup mTabWidget;
	private FragmentManager mFragmentManager;
	private int mContainerId;
	private IOnTabChangeListener mListener;
	/**
	 * Stays -1 until a tab has been shown.
	 */
	private int mCurrentTab = -1;

	public FragmentTabHost(Context context) {
		super(context);
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		mTabWidget = (ViewGroup) findViewById(android.R.id.tabs);
		mFragmentManager = manager;
		mContainerId = containerId;
	}

	public void setIOnTabChangeListener(IOnTabChangeListener listener) {
		mListener = listener;
	}

	public TabSpec newTabSpec(String tag) {
		return new TabSpec(tag);
	}

	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		final String tag = tabSpec.getTag();
		mTabs.add(new TabInfo(tabSpec, clss, args));
		// The indicator must be set before the tab is added; all indicators share the row equally
		// with weight 1.
		mTabWidget.addView(tabSpec.indicator, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		tabSpec.indicator.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentTabByTag(tag);
			}
		});
		// Only the first addTab selects tab 0; if the listener refuses it, the next addTab tries
		// again.
		if (mCurrentTab < 0) {
			setCurrentTab(0);
		}
	}

	public void setCurrentTabByTag(String tag) {
		for (int i = 0; i < mTabs.size(); i++) {
			// With duplicate tags the first matching tab wins; an unknown tag does nothing.
			if (mTabs.get(i).spec.getTag().equals(tag)) {
				setCurrentTab(i);
				return;
			}
		}
	}

	public void setCurrentTab(int index) {
		// Selecting the current tab or an index out of range does nothing and does not ask the
		// listener.
		if (index == mCurrentTab || index < 0 || index >= mTabs.size()) {
			return;
		}
		// The first switch passes null as the old tag.
		String oldTag = mCurrentTab < 0 ? null : mTabs.get(mCurrentTab).spec.getTag();
		if (mListener != null && mListener.onTabChange(oldTag, mTabs.get(index).spec.getTag())) {
			return;
		}
		TabInfo last = mCurrentTab < 0 ? null : mTabs.get(mCurrentTab);
		mCurrentTab = index;
		for (int i = 0; i < mTabs.size(); i++) {
			// Only the new tab's indicator is marked selected.
			mTabs.get(i).spec.indicator.setSelected(i == index);
		}
		switchTo(last, mTabs.get(index));
	}

	private void switchTo(TabInfo last, TabInfo info) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (last != null && last.fragment != null) {
			ft.detach(last.fragment);
		}
		if (info.fragment == null) {
			info.fragment = Fragment.instantiate(getContext(), info.clss.getName(), info.args);
			ft.add(mContainerId, info.fragment, info.spec.getTag());
		} else {
			ft.attach(info.fragment);
		}
		ft.commitAllowingStateLoss();
		// Runs the transaction at once, so the fragment exists when setCurrentTab returns. State
		// loss is allowed, so a switch after the state was saved does not throw.
		mFragmentManager.executePendingTransactions();
	}
}
