/*
 * Fills a recycled order row with the title, price, status and creation time.
 */
package com.norbera.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrazo.android.R;
import com.norbera.android.model.Order;
import com.brivezo.util.TimeUtil;
import com.brivezo.util.ViewUtil;
import com.brivezo.widget.adapter.AdapterBase;

import java.text.DecimalFormat;

/** 订单：课程、金额、状态与时间 */
public class AdapterOrder extends AdapterBase<Order> {

	public AdapterOrder(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ViewUtil.inflate(mContext, R.layout.adapter_order);
		}
		// The price is formatted with two decimals after a currency sign, so 12.5 shows as 12.50
		// and 3 as 3.00. A new DecimalFormat is built for each row.
		Order order = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(order.getTitle());
		((TextView) convertView.findViewById(R.id.tv_price)).setText("￥" + new DecimalFormat("0.00").format(order.getPrice()));
		((TextView) convertView.findViewById(R.id.tv_status)).setText(order.getStatus());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(TimeUtil.formatTime(order.getCreateTime(), "yy-MM-dd HH:mm"));
		return convertView;
	}
}
