/*
 * Stores the host activity in mContext from onAttach, so it stays null until the fragment is
 * attached.
 */
package com.norbera.android.ui.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Fragment基类：mContext为所在的Activity。
 */
public class FragmentBase extends Fragment {

	protected Activity mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}
}
