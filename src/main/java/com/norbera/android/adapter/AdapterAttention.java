/*
 * Binds Friend items to rows showing avatar, nickname and a follow-state label, and opens the
 * user's homepage when the avatar is tapped. getView inflates a row once, fills a ViewHolder by
 * annotation injection and caches it on the row, then setupData fills it; onClick reads back the
 * Friend that setupData stored on the avatar.
 */
package com.norbera.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrazo.android.R;
import com.norbera.android.model.Friend;
import com.norbera.android.ui.activity.ActivityHomepager;
import com.brivezo.lib.ioc.ViewUtils;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.util.ViewUtil;
import com.brivezo.widget.adapter.AdapterBase;

public class AdapterAttention extends AdapterBase<Friend> implements View.OnClickListener {

	public AdapterAttention(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = ViewUtil.inflate(mContext, R.layout.adapter_attention);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			// The holder is cached under its own tag key, which leaves the plain tag and other
			// keys free; recycled rows reuse it instead of looking views up again.
			convertView.setTag(com.brivezo.cropper.R.id.adapter_view_holder, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(com.brivezo.cropper.R.id.adapter_view_holder);
		}
		Friend friend = getItem(position);
		setupData(holder, friend);
		return convertView;
	}

	private void setupData(ViewHolder holder, Friend friend) {
		loadImage(holder.iv, friend.getUser().getAvatarSmall());
		holder.tvName.setText(friend.getUser().getNickName());
		// Status strings are compared literally, so a null status matches neither branch without
		// throwing and shows no label.
		String state = friend.getStatus();
		// Status "1" shows the one-way followed label and "2" the mutual label; any other value
		// clears the text so a recycled row keeps no stale label.
		if ("1".equals(state)) {
			holder.tvState.setText("√ 已关注");
		} else if ("2".equals(state)) {
			holder.tvState.setText("互相关注");
		} else {
			holder.tvState.setText("");
		}
		// The tag is rewritten on each bind, so a recycled avatar opens the Friend it now shows.
		holder.iv.setTag(com.brivezo.cropper.R.id.first, friend);
		holder.iv.setOnClickListener(this);
	}

	private static class ViewHolder {
		@InjectView(R.id.iv)
		private ImageView iv;
		@InjectView(R.id.tv_name)
		private TextView tvName;
		@InjectView(R.id.tv_state)
		private TextView tvState;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv:
			Friend friend = (Friend) v.getTag(com.brivezo.cropper.R.id.first);
			Intent intent = new Intent(mContext, ActivityHomepager.class);
			intent.putExtra("extra_user", friend.getUser());
			mContext.startActivity(intent);
			break;

		default:
			break;
		}
	}

}
