/*
 * Renders comment notifications as rows with an empty title, a one-line summary and a short
 * creation date. Rows are recycled, but their text views are looked up on each bind.
 */
package com.norbera.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrazo.android.R;
import com.norbera.android.model.Comment;
import com.brivezo.util.TimeUtil;
import com.brivezo.util.ViewUtil;
import com.brivezo.widget.adapter.AdapterBase;

public class AdapterCommentNotification extends AdapterBase<Comment> {

	public AdapterCommentNotification(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ViewUtil.inflate(mContext, R.layout.list_item_sys_notification);
		}

		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
		TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		Comment comment = getItem(position);

		// Cleared each time so a recycled row shows no old title.
		tvTitle.setText("");
		// A voice length that is null, empty or "0" marks a text comment; anything else is voice,
		// whose summary shows a fixed tap-to-view prompt instead of content.
		if (comment.getVoiceLength() != null && !"".equals(comment.getVoiceLength()) && !"0".equals(comment.getVoiceLength())) {

			// Same reply rule as the comment list: a null, empty or literal "null" target gives a
			// plain "name：text" line, and a null nickname becomes the anonymous label.
			if (comment.getReplyTo() != null && !"".equals(comment.getReplyTo()) && !"null".equals(comment.getReplyTo())) {
				tvContent.setText(new StringBuilder().append(comment.getUser().getNickName() == null ? "匿名" : comment.getUser().getNickName()).append("回复").append(comment.getReplyTo())
						.append("：").append("语音评论，点击查看").toString());
			} else {
				tvContent.setText(new StringBuilder().append(comment.getUser().getNickName() == null ? "匿名" : comment.getUser().getNickName()).append("：").append("语音评论，点击查看").toString());
			}
		} else {
			if (comment.getReplyTo() != null && !"".equals(comment.getReplyTo()) && !"null".equals(comment.getReplyTo())) {
				tvContent.setText(new StringBuilder().append(comment.getUser().getNickName() == null ? "匿名" : comment.getUser().getNickName()).append("回复").append(comment.getReplyTo())
						.append("：").append(comment.getContent()).toString());

			} else {
				tvContent.setText(new StringBuilder().append(comment.getUser().getNickName() == null ? "匿名" : comment.getUser().getNickName()).append("：").append(comment.getContent()).toString());
			}
		}

		// Formats the creation time with a two-digit year, month and day pattern.
		tvTime.setText(TimeUtil.formatTime(comment.getCreateTime(), "yy-MM-dd"));
		return convertView;
	}
}
