/*
 * Shows each topic with its icon, name and heat value, and opens the topic's works screen when a
 * row is tapped. The row carries its topic as a keyed tag, which is how the shared click handler
 * knows which topic was hit.
 */
package com.norbera.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrazo.android.R;
import com.norbera.android.model.Topic;
import com.norbera.android.ui.activity.TopicGalleryActivity;
import com.brivezo.util.ViewUtil;
import com.brivezo.widget.adapter.AdapterBase;

/**
 * 热点主题：图标、名称与热度；点击打开该主题的作品。
 */
public class AdapterTopicHot extends AdapterBase<Topic> implements View.OnClickListener {

	public AdapterTopicHot(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ViewUtil.inflate(mContext, R.layout.adapter_topic_hot);
		}
		Topic topic = getItem(position);
		loadImage((ImageView) convertView.findViewById(R.id.iv), topic.getIcon());
		((TextView) convertView.findViewById(R.id.tv_name)).setText(topic.getContent());
		((TextView) convertView.findViewById(R.id.tv_info)).setText("热度 " + topic.getHot());
		// Reset on every bind, so a recycled row opens the topic it now shows.
		convertView.setTag(com.brivezo.cropper.R.id.first, topic);
		// The adapter itself handles all row clicks, so a subclass changes the tap behavior by
		// overriding onClick.
		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		Topic topic = (Topic) v.getTag(com.brivezo.cropper.R.id.first);
		// Started from the adapter's context, with the tapped topic as an extra.
		Intent intent = new Intent(mContext, TopicGalleryActivity.class);
		intent.putExtra(TopicGalleryActivity.EXTRA_TOPIC, topic);
		mContext.startActivity(intent);
	}
}
