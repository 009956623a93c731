/*
 * Base activity that stores itself in mContext once created and offers shortcuts for short toasts,
 * screen size in pixels, dp conversion, formatted resource strings and swapping a fragment into a
 * container. Every helper reads this activity's own resources.
 */
package com.brivezo.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.brivezo.util.ResourceUtil;
import com.brivezo.util.ToastUtil;

/**
 * Activity基类。
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Set in onCreate, so it is null before that call.
	 */
	protected Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	public void toastShort(String text) {
		ToastUtil.showShort(this, text);
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	public int dp2px(int dp) {
		return ResourceUtil.dp2px(this, dp);
	}

	public String formatString(int resId, Object... args) {
		return getString(resId, args);
	}

	/** 用fragment替换指定容器中的内容 */
	public void replaceFragment(int containerId, Fragment fragment) {
		// commitAllowingStateLoss lets the replace go through even after the state has been saved,
		// but the change may be lost if the activity is later restored from that state.
		getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
	}
}
