/*
 * Binds each mention to a recycled row: the sender's nickname with a fallback, the work's text,
 * and its creation time formatted by TimeUtil.
 */
package com.norbera.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrazo.android.R;
import com.norbera.android.model.AtNotification;
import com.brivezo.util.TimeUtil;
import com.brivezo.util.ViewUtil;
import com.brivezo.widget.adapter.AdapterBase;

/** 提到我的作品：发送者、作品的描述与时间 */
public class AdapterAtNotification extends AdapterBase<AtNotification> {

	public AdapterAtNotification(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused when the list offers one, and the views are looked up again on every
		// bind.
		if (convertView == null) {
			convertView = ViewUtil.inflate(mContext, R.layout.adapter_notification);
		}
		AtNotification notification = getItem(position);
		// A mention without a sender shows a fixed anonymous name instead of a nickname.
		String from = notification.getFrom() == null ? "匿名" : notification.getFrom().getNickName();
		((TextView) convertView.findViewById(R.id.tv_title)).setText(from + " 提到了我");
		((TextView) convertView.findViewById(R.id.tv_content)).setText(notification.getGallery().getContent());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(
				TimeUtil.formatTime(notification.getGallery().getCreateTime(), "yy-MM-dd HH:mm"));
		return convertView;
	}
}
