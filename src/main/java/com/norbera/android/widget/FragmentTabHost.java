package com.norbera.android.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * 用Fragment作为内容的TabHost。切换前询问IOnTabChangeListener，返回true时不切换内容。
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	public interface IOnTabChangeListener {
		/** @return true表示已自行处理，不切换到新的选项卡 */
		boolean onTabChange(String oldTabId, String newTabId);
	}

	private static final class TabInfo {
		final String tag;
		final Class<?> clss;
		final Bundle args;
		Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	private final List<TabInfo> mTabs = new ArrayList<TabInfo>();
	private Context mContext;
	private FragmentManager mFragmentManager;
	private int mContainerId;
	private IOnTabChangeListener mListener;
	private TabInfo mLastTab;

	public FragmentTabHost(Context context) {
		super(context);
		mContext = context;
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		setup();
		mContext = context;
		mFragmentManager = manager;
		mContainerId = containerId;
		super.setOnTabChangedListener(this);
	}

	public void setIOnTabChangeListener(IOnTabChangeListener listener) {
		mListener = listener;
	}

	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		tabSpec.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				View v = new View(mContext);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				return v;
			}
		});
		TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
		mTabs.add(info);
		addTab(tabSpec);
		if (mLastTab == null) {
			switchTo(info);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		String oldTabId = mLastTab == null ? null : mLastTab.tag;
		if (mListener != null && mListener.onTabChange(oldTabId, tabId)) {
			return;
		}
		for (TabInfo info : mTabs) {
			if (info.tag.equals(tabId)) {
				switchTo(info);
				break;
			}
		}
	}

	private void switchTo(TabInfo info) {
		if (mLastTab == info || mFragmentManager == null) {
			return;
		}
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (mLastTab != null && mLastTab.fragment != null) {
			ft.detach(mLastTab.fragment);
		}
		if (info.fragment == null) {
			info.fragment = Fragment.instantiate(mContext, info.clss.getName(), info.args);
			ft.add(mContainerId, info.fragment, info.tag);
		} else {
			ft.attach(info.fragment);
		}
		mLastTab = info;
		ft.commitAllowingStateLoss();
		mFragmentManager.executePendingTransactions();
	}

	/** 当前显示的内容 */
	public Fragment getCurrentFragment() {
		return mLastTab == null ? null : mLastTab.fragment;
	}
}
