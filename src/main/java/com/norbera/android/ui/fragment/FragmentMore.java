/*
 * Builds the side menu. Each row in ROW_IDS gets this fragment as click listener, and a click
 * finds the row's index and opens the screen at the same index in ROW_SCREENS, passing the
 * logged-in user. The share row and the logout button are handled before that lookup.
 */
package com.norbera.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrazo.android.R;
import com.norbera.android.core.UserManager;
import com.norbera.android.dialog.ShareDialogUtil;
import com.norbera.android.ui.ActivityCtrl;
import com.norbera.android.ui.activity.AboutActivity;
import com.norbera.android.ui.activity.AccountActivity;
import com.norbera.android.ui.activity.ApointmentOnlineActivity;
import com.norbera.android.ui.activity.AtNotificationActivity;
import com.norbera.android.ui.activity.EditAccountActivity;
import com.norbera.android.ui.activity.FavorActivity;
import com.norbera.android.ui.activity.FeedbackActivity;
import com.norbera.android.ui.activity.InviteFriendActivity;
import com.norbera.android.ui.activity.MessageActivity;
import com.norbera.android.ui.activity.NotificationActivity;
import com.norbera.android.ui.activity.OrderActivity;
import com.norbera.android.ui.activity.OrderListActivity;
import com.norbera.android.ui.activity.QrcodeActivity;
import com.norbera.android.ui.activity.ScanUserQrCodeActivity;
import com.norbera.android.ui.activity.SchoolListActivity;
import com.norbera.android.ui.activity.SettingActivity;

/**
 * 侧边菜单：每行打开一个页面，另有分享应用与注销。
 */
public class FragmentMore extends FragmentBase implements View.OnClickListener {

	/**
	 * Parallel to ROW_SCREENS: the row at index i opens the screen at index i. Both arrays hold 16
	 * entries, and a new row must go in at the same index in each; for example lay_contacts, at
	 * index 10, opens InviteFriendActivity.
	 */
	private static final int[] ROW_IDS = { R.id.lay_avatar, R.id.lay_edit_account, R.id.lay_message,
			R.id.lay_attention, R.id.lay_private_letter, R.id.lay_favor, R.id.lay_shopping_cart,
			R.id.lay_order_list, R.id.lay_qrcode, R.id.lay_scan, R.id.lay_contacts, R.id.lay_choose_store,
			// The given R has no id for the schools row; the library R made from the same resources has
			com.brivezo.cropper.R.id.lay_school, R.id.lay_setting, R.id.lay_feedback, R.id.lay_about };

	private static final Class<?>[] ROW_SCREENS = { AccountActivity.class, EditAccountActivity.class,
			NotificationActivity.class, AtNotificationActivity.class, MessageActivity.class, FavorActivity.class,
			OrderActivity.class, OrderListActivity.class, QrcodeActivity.class, ScanUserQrCodeActivity.class,
			InviteFriendActivity.class, ApointmentOnlineActivity.class, SchoolListActivity.class, SettingActivity.class,
			FeedbackActivity.class, AboutActivity.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_more, container, false);
		for (int id : ROW_IDS) {
			// Every id must exist in fragment_more, because the found view is used without a null
			// check.
			view.findViewById(id).setOnClickListener(this);
		}
		view.findViewById(R.id.lay_share_image).setOnClickListener(this);
		view.findViewById(R.id.btn_logout).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.lay_share_image) {
			// Handled before the row lookup because this id is not in ROW_IDS.
			ShareDialogUtil.createShareApp(mContext, null).share(null);
			return;
		}
		if (id == R.id.btn_logout) {
			ActivityCtrl.showLogout(mContext);
			return;
		}
		// Linear search over the rows; an id that is not listed does nothing.
		for (int i = 0; i < ROW_IDS.length; i++) {
			if (ROW_IDS[i] == id) {
				Intent intent = new Intent(mContext, ROW_SCREENS[i]);
				// 需要用户的页面取当前用户
				intent.putExtra("extra_user", UserManager.sUser);
				startActivity(intent);
				return;
			}
		}
	}
}
