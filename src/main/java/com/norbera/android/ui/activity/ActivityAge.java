/*
 * Shows the age-group layout without the common title frame and closes on a touch outside its
 * window.
 */
package com.norbera.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syrazo.android.R;

/**
 * 功能描述:年龄段
 * 未实现
 */
public class ActivityAge extends ActivityBase implements View.OnClickListener {

	private Button btn_five;
	private Button btn_four;
	private Button btn_seven;
	private Button btn_six;
	private Button btn_ten;
	private Button btn_three;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_age);
		// A touch outside the window can only happen when the window does not fill the screen, as
		// with a dialog theme.
		setFinishOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		default:
			return;
		}
	}
}
