/*
 * Shows the signed-in user's profile from UserManager, lets the user pick a new birthday, sex and
 * avatar, and then submits everything in one edit request. Birthday and sex keep a machine value
 * as a view tag and a display value as text; birthday is submitted from its tag in "yyyy-MM-dd"
 * form, while sex is submitted from its displayed text. A picked avatar is downsampled, written to
 * a temp file, and its path is submitted. After a successful edit the user is fetched again and
 * stored locally before the screen closes.
 */
package com.norbera.android.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syrazo.android.R;
import com.norbera.android.core.Rules;
import com.norbera.android.core.UserManager;
import com.norbera.android.dialog.ChooseSexDialog;
import com.norbera.android.dialog.DatePickerDialog;
import com.norbera.android.model.User;
import com.norbera.android.model.UserInfo;
import com.norbera.android.net.IRespondListener;
import com.norbera.android.net.Request;
import com.norbera.android.net.SimpleRespondListener;
import com.norbera.android.ui.ChooseImageHelper;
import com.datetimepicker.DatePicker;
import com.brivezo.core.Configurators;
import com.brivezo.lib.ioc.ViewUtils;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.lib.ioc.annotations.OnClick;
import com.brivezo.net.HttpResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivezo.util.BitmapUtil;
import com.brivezo.util.Progress;
import com.brivezo.util.TimeUtil;
import com.brivezo.util.Utility;
import com.brivezo.widget.CircleImageView;

import java.util.Calendar;

public class EditAccountActivity extends ActivityBase {
	@InjectView(R.id.ibtn_back)
	@OnClick("onClickBack")
	private ImageButton ibtnBack;
	@InjectView(R.id.ibtn_confirm)
	@OnClick("onClickConfirm")
	private ImageButton ibtnConfirm;

	@InjectView(R.id.tv_title)
	private TextView tvTitle;

	@InjectView(R.id.lay_avatar)
	@OnClick("onClickAvatar")
	private View layAvatar;

	@InjectView(R.id.iv)
	@OnClick("onClickAvatar")
	private CircleImageView iv;

	@InjectView(R.id.tv_name)
	private TextView tvName;
	@InjectView(R.id.tv_birthday)
	@OnClick("onChooseBirthday")
	private TextView tvBirthday;
	@InjectView(R.id.tv_sex)
	@OnClick("onChooseSex")
	private TextView tvSex;

	@InjectView(R.id.tv_qq_account)
	private TextView tvQQAccount;
	@InjectView(R.id.tv_wechat_account)
	private TextView tvWechatAccount;

	@InjectView(R.id.tv_phone)
	private TextView tvPhone;

	@InjectView(R.id.radio_group)
	private RadioGroup radioGroup;
	
	private ChooseImageHelper mHelper;
	private String imagePath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_account);
		ViewUtils.inject(this);

		// The helper is sized to the avatar dimensions and reports the chosen image back through
		// onActivityResult.
		mHelper = new ChooseImageHelper(this, Rules.IMAGE_AVATAR_WIDTH, Rules.IMAGE_AVATAR_HEIGHT);
		tvTitle.setText("编辑信息");

		fillUserInfo();
	}

	private void fillUserInfo() {
		tvName.setText(UserManager.getNickName());

		long birthday = UserManager.getBirthday();
		// A birthday of 0 or less counts as unset; the tag is then "", so confirm still sends an
		// empty birthday rather than none.
		if(birthday > 0) {
			tvBirthday.setTag(com.brivezo.cropper.R.id.first, TimeUtil.formatTime(birthday, "yyyy-MM-dd"));
			tvBirthday.setText(TimeUtil.formatTime(birthday, "yyyy年M月d日"));
		} else {
			tvBirthday.setTag(com.brivezo.cropper.R.id.first, "");
		}

		Boolean isGender = UserManager.isGender();
		// A null gender leaves the sex field blank, and confirm then sends no gender unless the
		// user chooses one.
		if(isGender != null) {
			tvSex.setText(isGender ? "男" : "女");
			tvSex.setTag(com.brivezo.cropper.R.id.first, isGender ? "1" : "0");
		}

		tvQQAccount.setText(UserManager.getQQAccount());
		tvWechatAccount.setText(UserManager.getWechatAccount());
		ImageLoader.getInstance().displayImage(UserManager.getAvatarSmall(), iv);
	}

	protected void onClickBack() {
		finish();
	}

	protected void onClickConfirm() {
		String initName = UserManager.getNickName();
		
		UserInfo info = new UserInfo();
		// The nickname is sent only when it differs from the stored one or when none is stored.
		if(initName == null || !tvName.getText().toString().equals(initName)) {
			info.nickName = tvName.getText().toString();
		}
		
		Object obj = tvBirthday.getTag(com.brivezo.cropper.R.id.first);
		if(obj != null) {
			info.birthday = obj.toString();
		}
		
		// Gender is derived from the shown text, not from the tag, so the text and the tag must
		// stay in step.
		String sex = tvSex.getText().toString();
		if("男".equals(sex)){
			info.gender = "1";
		}else if("女".equals(sex)){
			info.gender = "0";
		}
		
		info.qq = tvQQAccount.getText().toString();
		info.weixin = tvWechatAccount.getText().toString();
		info.cityId = "";
		// imagePath stays null unless a new avatar was decoded and saved in onActivityResult.
		info.avatar = imagePath;

		Progress.showProgress(mContext);
		Request.UserQuery.edit(mContext, info, new IRespondListener<User>() {
			@Override
			public void onSuccess(User data) {
				// After a successful edit, the full user is reloaded so the local copy matches the
				// server; it keeps the current session before it is saved.
				Request.UserQuery.detail(mContext, UserManager.getUid(), new SimpleRespondListener<User>() {
					@Override
					public void onSuccess(User data) {
						String sessionId = UserManager.getSessionId();	// 保存之前的 sessionId
						data.setSessionId(sessionId);
						UserManager.updateUser(data);
						Progress.dismissProgress();
						toastShort("资料信息已更新");
						finish();
					}

					// The edit itself succeeded, so the same message is shown and the screen
					// closes, but the local user is not refreshed.
					@Override
					public void onFail(int status, String error,
							HttpResult result) {
						Progress.dismissProgress();
						toastShort("资料信息已更新");
						finish();
					}
				});
			}

			@Override
			public void onFail(int status, String error, HttpResult result) {
				// On a failed edit the server's error is shown and the screen stays open for
				// another try.
				Progress.dismissProgress();
				toastShort(error);
			}
		});
	}

	protected void onChooseSex() {
		ChooseSexDialog dialog = new ChooseSexDialog(mContext);
		dialog.setIOnClickDialogListener(new ChooseSexDialog.IOnClickDialogListener() {
			@Override
			public void onChooseMale(boolean isMale) {
				tvSex.setTag(com.brivezo.cropper.R.id.first, isMale ? "1" : "0");
				tvSex.setText(isMale ? "男" : "女");
			}
		});
		dialog.show();
	}
	
	protected void onClickAvatar() {
		mHelper.chooseImage();
	}
	
	protected void onChooseBirthday() {
        // The picker opens at today's date, not at the stored birthday.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int monthOfYear = cal.get(Calendar.MONTH);
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
 
        DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, long date) {
				// Uses the same two formats as fillUserInfo: the tag feeds the request, and the
				// text is only for display.
				tvBirthday.setTag(com.brivezo.cropper.R.id.first, TimeUtil.formatTime(date, "yyyy-MM-dd"));
				tvBirthday.setText(TimeUtil.formatTime(date, "yyyy年M月d日"));
			}
		}, year, monthOfYear, dayOfMonth);
        dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = mHelper.onActivityResultJustPath(requestCode, resultCode, data);
		// 获得图片的宽高
		BitmapFactory.Options opts = new BitmapFactory.Options();  
		// The first pass reads only the image bounds, which the sample size below needs, without
		// allocating the full bitmap.
		opts.inJustDecodeBounds = true;  
	    BitmapFactory.decodeFile(path, opts);  
	    // 压缩图片  
	    opts.inSampleSize = BitmapUtil.computeSampleSize(opts, -1, Rules.IMAGE_AVATAR_WIDTH * Rules.IMAGE_AVATAR_HEIGHT); 
	    opts.inJustDecodeBounds = false;
	    Bitmap bm = BitmapFactory.decodeFile(path, opts);
	    // The preview and imagePath change only when decoding and writing the file both succeed;
	    // otherwise the previous choice stays.
	    if (BitmapUtil.isEnable(bm)) {
	    	String filePath = getUploadPath();
	    	boolean result = BitmapUtil.convertBitmap2File(bm, filePath);
	    	if(result) {
	    		iv.setImageBitmap(bm);
	    		imagePath = filePath;
	    	}
	    }
	}

	
	private String getUploadPath() {
		// The timestamp gives each pick its own file in the app temp directory.
		return Utility.joinFilePath(Configurators.getAppTempDirectory(), "upload_image_" + System.currentTimeMillis()+".jpg");
	}
}
