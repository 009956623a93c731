/*
 * Shows the sound-painting layout inside the common title frame, adding it in onCreate because
 * initContentView returns 0.
 */
package com.norbera.android.ui.activity;

import android.os.Bundle;

import com.syrazo.android.R;

/**
 * 功能描述: 专题里的声音绘画的界面
 *
 */
public class ActivitySoundPicture extends ActivityBaseCommonTitle {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_soundpicture);
	}
	
	@Override
	protected int initContentView() {
		return 0;
	}

	
	
}
