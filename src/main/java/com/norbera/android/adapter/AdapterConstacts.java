/*
 * Lists phone contacts with an invite action for those not yet registered. Tapping an unregistered
 * row opens an SMS composer to that contact's number with a prefilled invitation.
 */
package com.norbera.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrazo.android.R;
import com.norbera.android.core.contacts.ContactsFriend;
import com.brivezo.util.ViewUtil;
import com.brivezo.widget.adapter.AdapterBase;

public class AdapterConstacts extends AdapterBase<ContactsFriend> implements View.OnClickListener {

	public AdapterConstacts(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ViewUtil.inflate(mContext, R.layout.adapter_constancts);
		}

		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvStatus = (TextView) convertView.findViewById(R.id.tv_status);

		ContactsFriend friend = getItem(position);
		tvName.setText(friend.getNickname());
		// Registered rows drop the click listener, so a recycled row that once held an
		// unregistered contact stops sending invites.
		if (!friend.isRegistered()) {
			tvStatus.setText("邀请");
			tvStatus.setTextColor(getColor(R.color.tcolor_gray));
			convertView.setTag(friend);
			convertView.setOnClickListener(this);
		} else {
			tvStatus.setText("已加入宝贝计画");
			tvStatus.setTextColor(getColor(R.color.app_yellow));
			convertView.setOnClickListener(null);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		try {
			ContactsFriend friend = (ContactsFriend) v.getTag();
			String message = "快来加入宝贝计画吧！http://m.anzhi.com/share_1965985.html?azfrom=qqfriend";
			// The smsto: scheme with ACTION_SENDTO opens a messaging app addressed to the number,
			// and sms_body prefills the text; failures such as no app handling it are only
			// printed.
			Uri tel = Uri.parse("smsto:" + friend.getPhoneNumber());
			Intent intent = new Intent(Intent.ACTION_SENDTO, tel);
			intent.putExtra("sms_body", message);
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
