/*
 * Binds system notifications to rows showing title and creation time. The row layout is fixed per
 * instance, so subclasses can supply a richer layout and fill extra fields.
 */
package com.norbera.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrazo.android.R;
import com.norbera.android.model.Notification;
import com.brivezo.util.TimeUtil;
import com.brivezo.util.ViewUtil;
import com.brivezo.widget.adapter.AdapterBase;

/** 系统通知：标题与时间 */
public class AdapterSysNotification extends AdapterBase<Notification> {

	/**
	 * Layout inflated whenever no row is offered for reuse.
	 */
	private final int mLayoutId;

	public AdapterSysNotification(Context context) {
		// Public instances always use the plain system notification row.
		this(context, R.layout.list_item_sys_notification);
	}

	/** 行布局须含 tv_title 与 tv_time */
	protected AdapterSysNotification(Context context, int layoutId) {
		super(context);
		mLayoutId = layoutId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ViewUtil.inflate(mContext, mLayoutId);
		}
		Notification notification = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(notification.getTitle());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(
				TimeUtil.formatTime(notification.getCreateTime(), "yy-MM-dd HH:mm"));
		return convertView;
	}
}
