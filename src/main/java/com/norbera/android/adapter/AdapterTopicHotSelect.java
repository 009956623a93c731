package com.norbera.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrazo.android.R;
import com.norbera.android.model.Topic;
import com.brivezo.util.ViewUtil;
import com.brivezo.widget.adapter.AdapterBase;

/**
 * 选择一个分类：点击的行被选中。
 */
public class AdapterTopicHotSelect extends AdapterBase<Topic> implements View.OnClickListener {

	private Topic mSelected;

	public AdapterTopicHotSelect(Context context) {
		super(context);
	}

	public Topic getSelected() {
		return mSelected;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ViewUtil.inflate(mContext, R.layout.adapter_topic_hot);
		}
		Topic topic = getItem(position);
		loadImage((ImageView) convertView.findViewById(R.id.iv), topic.getIcon());
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		tvName.setText(topic == mSelected ? "√ " + topic.getContent() : topic.getContent());
		((TextView) convertView.findViewById(R.id.tv_info)).setText("热度 " + topic.getHot());
		convertView.setTag(com.brivezo.cropper.R.id.first, topic);
		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		mSelected = (Topic) v.getTag(com.brivezo.cropper.R.id.first);
		notifyDataSetChanged();
	}
}
