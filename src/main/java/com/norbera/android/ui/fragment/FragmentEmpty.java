/*
 * Supplies a blank View as its whole content and holds no state or logic of its own.
 */
package com.norbera.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** 发布选项卡的占位内容：选中该选项卡时打开图片选择，不显示本页 */
public class FragmentEmpty extends FragmentBase {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(mContext);
	}
}
