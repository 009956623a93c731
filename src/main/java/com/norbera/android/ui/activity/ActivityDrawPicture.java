/*
 * Shows the draw-and-talk layout inside the common title frame, adding it in onCreate because
 * initContentView returns 0.
 */
package com.norbera.android.ui.activity;

import android.os.Bundle;

import com.syrazo.android.R;

/**
 * 功能描述: 专题里的画画说的界面
 *
 */
public class ActivityDrawPicture extends ActivityBaseCommonTitle {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitydrawpicture);
	}
	
	@Override
	protected int initContentView() {
		return 0;
	}

	
	
}
