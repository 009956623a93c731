/*
 * Makes the homepage show whoever UserManager.sUser holds when this fragment is constructed, by
 * filling KEY_USER.
 */
package com.norbera.android.ui.fragment;

import android.os.Bundle;

import com.norbera.android.core.UserManager;

/** 选项卡“我的”：当前用户的主页 */
public class FragmentTabHomepager extends FragmentHomepager {

	public FragmentTabHomepager() {
		Bundle args = new Bundle();
		args.putSerializable(KEY_USER, UserManager.sUser);
		setArguments(args);
	}
}
