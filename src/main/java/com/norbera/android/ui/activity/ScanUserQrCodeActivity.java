/*
 * Scans a QR code, looks up the user whose id is the scanned text, and lets the viewer follow that
 * user. The scan view follows the activity's lifecycle calls. Each scan result starts a detail
 * lookup. A successful lookup fills in the avatar and the follow button and stores the User as the
 * button's tag. A failed lookup, or an empty user, shows the raw text instead and clears the tag.
 * The follow button sends a relation request with "1" for the tagged user. Tapping the scan view
 * resumes scanning.
 */
package com.norbera.android.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.syrazo.android.R;
import com.norbera.android.model.User;
import com.norbera.android.net.IRespondListener;
import com.norbera.android.net.Request;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.lib.ioc.annotations.OnClick;
import com.brivezo.lib.qrcode.zxing.QrCodeScanView;
import com.brivezo.lib.qrcode.zxing.decoding.ScanResult;
import com.brivezo.net.HttpResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivezo.util.Progress;

/**
 * 扫一扫用户二维码
 */
public class ScanUserQrCodeActivity extends ActivityBaseCommonTitle implements QrCodeScanView.IOnScanQrcodeListener, View.OnClickListener{
	
	@InjectView(R.id.scan_view)
	private QrCodeScanView scanView;				// 扫描
	@InjectView(R.id.iv_avatar)
	private ImageView ivAvatar;						// 头像
	@InjectView(R.id.tv_qrcode)
	private TextView tvQrcode;						// 二维码信息
	@InjectView(R.id.btn_attention)
	@OnClick("onClickAttention")
	private Button btnAttention;					// 关注
	private String qrcode;							// 扫描到的二维码信息
	
	@Override
	protected int initContentView() {
		return R.layout.activity_scan_user_qrcode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The scan view is given each lifecycle step of the activity: onCreate here, then
		// onResume, onPause and onDestroy below.
		scanView.onCreate(this);
		scanView.setOnClickListener(this);
		scanView.setIOnScanQrcodeListener(this);
		
		tvQrcode.setVisibility(View.GONE);
		// Until a user is found, the screen shows the logo and a prompt on the follow button.
		ivAvatar.setImageResource(R.drawable.ic_logo);
		btnAttention.setText("请扫描二维码");
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		scanView.onResume(this);
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		// The scanner is paused before the activity's own pause runs.
		scanView.onPause();
		super.onPause();
		JPushInterface.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		scanView.onDestroy();
	}

	@Override
	public boolean onScanResult(ScanResult result) {
		// A null result or empty text does nothing and shows no progress dialog.
		if(result != null){
			// The scanned text is kept in qrcode. It is the id used for the detail lookup, whose user
			// the follow request then targets.
			qrcode = result.result;
			if(!TextUtils.isEmpty(qrcode)){
				Progress.showProgress(mContext);
				sendQueryUserDetail();
			}
		}
		
		return true;
	}
	
	/**
	 * 查找用户详情
	 */
	private void sendQueryUserDetail() {
		// The scanned text is sent as the user id, and both callbacks dismiss the progress dialog
		// shown in onScanResult.
		Request.UserQuery.detail(mContext, qrcode, new IRespondListener<User>() {
			@Override
			public void onSuccess(User data) {
				Progress.dismissProgress();
				setupUserDetail(data);
			}

			@Override
			public void onFail(int status, String error, HttpResult result) {
				Progress.dismissProgress();
				setupQrcode();
			}
		});
	}
	
	/**
	 * 设置用户信息
	 * @param data
	 */
	protected void setupUserDetail(User data) {
		// An id that is empty, or the literal text "null" in any case, is treated as no user, so
		// the raw code is shown instead.
		if(data != null && !TextUtils.isEmpty(data.getId()) && !"null".equalsIgnoreCase(data.getId())){
			tvQrcode.setVisibility(View.GONE);
			btnAttention.setText("关注  " + data.getNickName());
			// Stores the user under the first tag key for onClickAttention to read.
			btnAttention.setTag(com.brivezo.cropper.R.id.first, data);
			
			ImageLoader.getInstance().displayImage(data.getAvatarSmall(), ivAvatar);
		}else{
			setupQrcode();
		}
	}
	
	/**
	 * 显示二维码
	 */
	private void setupQrcode() {
		// No user was found for this code, so there is no one to follow.
		btnAttention.setTag(com.brivezo.cropper.R.id.first, null);
		tvQrcode.setVisibility(View.VISIBLE);
		tvQrcode.setText(qrcode);
	}
	
	/**
	 * 关注用户
	 */
	protected void onClickAttention(){
		// The user found by the detail lookup is the target; before one is found there is none.
		User user = (User) btnAttention.getTag(com.brivezo.cropper.R.id.first);
		if (user == null) {
			return;
		}
		Progress.showProgress(mContext);
		// "1" is sent as the relation value for a follow. The button stays enabled, so each tap
		// sends another request.
		Request.UserQuery.editRelation(mContext, user.getId(), "1", new IRespondListener<Void>() {
			@Override
			public void onSuccess(Void data) {
				Progress.dismissProgress();
				toastShort("已关注");
			}

			@Override
			public void onFail(int status, String error, HttpResult result) {
				Progress.dismissProgress();
				toastShort(error);
			}
		});
	}

	/**
	 * 重新恢复扫描
	 */
	@Override
	public void onClick(View v) {
		// Any click on the scan view restarts scanning, so a new code can replace the current one.
		scanView.resume(this);
	}
}
