/*
 * Same rows as the hot topics, but a tap records that row's topic as selected and redraws the
 * list. The selected row's name gets a check mark prefix.
 */
package com.norbera.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrazo.android.R;
import com.norbera.android.model.Topic;

/**
 * 选择一个分类：行与热点主题相同，点击的行被选中。
 */
public class AdapterTopicHotSelect extends AdapterTopicHot {

	private Topic mSelected;

	public AdapterTopicHotSelect(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Compared by identity, so a reloaded list of new Topic objects loses the mark.
		if (getItem(position) == mSelected) {
			TextView tvName = (TextView) view.findViewById(R.id.tv_name);
			// The prefix does not pile up, since the parent resets the name text on each bind.
			tvName.setText("√ " + tvName.getText());
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		mSelected = (Topic) v.getTag(com.brivezo.cropper.R.id.first);
		notifyDataSetChanged();
	}
}
