/*
 * Lets the user pick one of four channels. Each row returns its number as the string extra
 * channel, "1" to "4", with RESULT_OK, and then closes the screen.
 */
package com.norbera.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syrazo.android.R;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.lib.ioc.annotations.OnClick;
import com.brivezo.log.Log;

public class ChooseChannelActivity extends ActivityBaseCommonTitle {
	
	@InjectView(R.id.lay1)
	@OnClick("onClickLay1")
	private View lay1;
	@InjectView(R.id.lay2)
	@OnClick("onClickLay2")
	private View lay2;
	@InjectView(R.id.lay3)
	@OnClick("onClickLay3")
	private View lay3;
	@InjectView(R.id.lay4)
	@OnClick("onClickLay4")
	private View lay4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("test", "--------");
	}
	
	@Override
	protected int initContentView() {
		return R.layout.activity_choose_channel;
	}
	
	protected void onClickLay1() {
		Intent intent = getIntent();
		intent.putExtra("channel", "1");
		// The starting intent is reused as the result, so its own extras are returned as well.
		setResult(RESULT_OK, intent);
		finish();
	}
	
	protected void onClickLay2() {
		Intent intent = getIntent();
		intent.putExtra("channel", "2");
		setResult(RESULT_OK, intent);
		finish();
	}
	
	protected void onClickLay3() {
		Intent intent = getIntent();
		intent.putExtra("channel", "3");
		setResult(RESULT_OK, intent);
		finish();
	}
	
	protected void onClickLay4() {
		Intent intent = getIntent();
		intent.putExtra("channel", "4");
		setResult(RESULT_OK, intent);
		finish();
	}
}
