/*
 * Shows the order detail layout with no data bound to it.
 */
package com.norbera.android.ui.activity;

import com.syrazo.android.R;

/**
 * 订单详情
 */
public class OrderDetailActivity  extends ActivityBaseCommonTitle{

	@Override
	protected int initContentView() {
		return R.layout.adapter_order_detail;
	}
}
