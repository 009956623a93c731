/*
 * Shows the current user's avatar, nickname, age and a QR code built from the user's uid. onCreate
 * sizes the code view and fills in the profile fields. The code itself is made on a worker thread
 * once the window gains focus and the view has a size. The bitmap is handed back through mHandler
 * with what 1 and set on the view on the main thread.
 */
package com.norbera.android.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrazo.android.R;
import com.norbera.android.core.UserManager;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.lib.qrcode.zxing.Zxing;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivezo.util.BitmapUtil;

import java.util.Calendar;

/**
 * 个人二维码界面
 */
public class QrcodeActivity extends ActivityBaseCommonTitle {
	@InjectView(R.id.iv_avatar)
	private ImageView ivAvatar;					// 头像
	@InjectView(R.id.tv_nickname)
	private TextView tvNickname;				// 昵称
	@InjectView(R.id.tv_age)
	private TextView tvAge;						// 年龄
	@InjectView(R.id.iv_qrcode)
	private ImageView  ivQrcode;					// 二维码

	/**
	 * Set before the worker thread starts, so later focus changes do not build the code again.
	 */
	private boolean createdQrcode;					// 是否已创建二维码
	/**
	 * 处理二维码创建
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				final Bitmap bm = (Bitmap) msg.obj;
				if(BitmapUtil.isEnable(bm))
					ivQrcode.setImageBitmap(bm);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The code view becomes a centred square as wide as the screen minus 150dp; for example, a
		// 1080px screen at density 3 gives 1080 − 450 = 630px.
		int width = getScreenWidth() - dp2px(150);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		ivQrcode.setLayoutParams(lp);
		
		ImageLoader.getInstance().displayImage(UserManager.getAvatarSmall(), ivAvatar);
		tvNickname.setText(UserManager.getNickName());
		tvAge.setText(getAge() + "岁");
	}

	/**
	 * 计算年龄
	 * @return
	 */
	private int getAge() {
		int age = 0;
		long birthday = UserManager.getBirthday();
		if (birthday <= 0) {
			age = 0;
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(birthday);
			Calendar now = Calendar.getInstance();
			// Age is the difference in calendar years only, so a birthday later this year already
			// counts. A birth time in the future gives a negative value, which is clamped to 0.
			age = now.get(Calendar.YEAR) - cal.get(Calendar.YEAR);
			if (age < 0)
				age = 0;
		}
		return age;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			// Before layout these are 0, so an early focus change creates nothing and a later one
			// tries again.
			int width = ivQrcode.getWidth();
			int height = ivQrcode.getHeight();
			// The smaller side is used so the square code fits inside the view.
			final int size = Math.min(width, height);
			if(!createdQrcode && width > 0 && height > 0){
				createdQrcode = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Encodes the uid in black at size by size pixels; only a usable bitmap is
						// posted back to the main thread.
						Bitmap bm = Zxing.CreateQrCode(UserManager.getUid(), Color.BLACK, size, size);
						if(BitmapUtil.isEnable(bm))
							mHandler.sendMessage(mHandler.obtainMessage(1, bm));
					}
				}).start();
			}
		}
	}

	@Override
	protected int initContentView() {
		return R.layout.activity_qrcode;
	}
}
