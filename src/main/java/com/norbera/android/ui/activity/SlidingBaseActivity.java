/*
 * Base for sliding-menu screens: onCreate sets the layout given by initContentView() and then
 * injects annotated views and click handlers.
 */
package com.norbera.android.ui.activity;

import android.os.Bundle;

import com.brivezo.lib.ioc.ViewUtils;
import com.slidingmenu.lib.app.SlidingActivity;

public abstract class SlidingBaseActivity extends SlidingActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(initContentView());// 初始化View
		// Injection must come after setContentView so the annotated views can be found.
		ViewUtils.inject(this);
	}
	
	protected abstract int initContentView();
}
