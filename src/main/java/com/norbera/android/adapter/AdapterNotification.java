/*
 * Reuses the system notification row binding with a layout that also has tv_content, then fills
 * that field from the item.
 */
package com.norbera.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrazo.android.R;

/** 推送的消息：系统通知的标题与时间，另有内容 */
public class AdapterNotification extends AdapterSysNotification {

	public AdapterNotification(Context context) {
		super(context, R.layout.adapter_notification);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent inflates or recycles the row and sets the title and time first.
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(R.id.tv_content)).setText(getItem(position).getContent());
		return view;
	}
}
