/*
 * Resets a forgotten password in two steps. The code button checks the phone field and requests a
 * verification code for that number. The confirm button, or the keyboard's done action on the
 * password field, then checks phone, code and password and sends the reset. A successful reset
 * returns the phone and new password to the caller and closes the screen; a failure dismisses the
 * progress dialog and toasts the server's error text. Both the title-bar back and the hardware
 * back key end the screen with Intents.RESULT_CANCEL.
 */
package com.norbera.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syrazo.android.R;
import com.norbera.android.core.Intents;
import com.norbera.android.net.IRespondListener;
import com.norbera.android.net.Request;
import com.norbera.android.utils.VerifyUtil;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.lib.ioc.annotations.OnClick;
import com.brivezo.net.HttpResult;
import com.brivezo.util.Progress;

/**
 * @describe 找回密码
 */
public class FindPasswordActivity extends ActivityBaseCommonTitle {
	@InjectView(R.id.edt_phone)
	private EditText edtPhone;
	@InjectView(R.id.edt_validcode)
	private EditText edtValidcode;
	@InjectView(R.id.edt_password)
	private EditText edtPassword;
	@InjectView(R.id.btn_validcode)
	@OnClick("onClickValidcode")
	private Button btnValidcode;
	@InjectView(R.id.btn_confirm)
	@OnClick("onClickConfirm")
	private Button btnConfirm;

	@Override
	protected int initContentView() {
		return R.layout.activity_find_password;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
	}

	private void initView() {
		// Done on the password field runs the same checks and request as the confirm button. Other
		// IME actions return false, so default handling continues.
		edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					onClickConfirm();
					return true;
				}

				return false;
			}
		});
	}

	private String getInputPhone() {
		return edtPhone.getText().toString();
	}

	private String getInputPassword() {
		return edtPassword.getText().toString();
	}

	private String getInputValidcode() {
		return edtValidcode.getText().toString();
	}

	/**
	 * <p>
	 * Title: onClickValidcode
	 * </p>
	 * <p>
	 * Description: 点击获取验证码
	 * </p>
	 */
	protected void onClickValidcode() {
		// VerifyUtil receives the EditText itself rather than its text, and nothing is sent when
		// it rejects the phone.
		if (VerifyUtil.isPhoneLegal(mContext, edtPhone)) {
			Progress.showProgress(mContext);
			Request.VerificodeQuery.query(mContext, "1", getInputPhone());
		}
	}

	/**
	 * <p>
	 * Title: onClickConfirm
	 * </p>
	 * <p>
	 * Description: 点击确定重置密码
	 * </p>
	 */
	protected void onClickConfirm() {
		// The && chain stops at the first failing check, so with a bad phone the code and password
		// are not examined.
		if (VerifyUtil.isPhoneLegal(mContext, edtPhone)
				&& VerifyUtil.isValidcodeLegal(mContext, edtValidcode)
				&& VerifyUtil.isPasswordLegal(mContext, edtPassword)) {
			// This dialog is dismissed in both callbacks.
			Progress.showProgress(mContext);
			Request.UserQuery.reset(mContext, getInputPhone(),
					getInputPassword(), getInputValidcode(),
					new IRespondListener<Void>() {

						@Override
						public void onSuccess(Void data) {
							Progress.dismissProgress();
							toastShort("密码已更新");
							finishResultOk();
						}

						@Override
						public void onFail(int status, String error,
								HttpResult result) {
							Progress.dismissProgress();
							toastShort(error);
						}
					});
		}
	}

	protected void finishResultOk() {
		// Returns the phone and new password to the caller in the launch intent, under
		// Intents.RESULT_OK.
		Intent intent = getIntent();
		intent.putExtra("extra_name", getInputPhone());
		intent.putExtra("extra_password", getInputPassword());
		setResult(Intents.RESULT_OK, intent);
		finish();
	}

	private void finishResultCancel() {
		// Both back paths end here, so the caller gets Intents.RESULT_CANCEL rather than the default
		// cancel result.
		setResult(Intents.RESULT_CANCEL);
		finish();
	}

	@Override
	protected boolean onClickedBack() {
		finishResultCancel();

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes only the back key; all other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishResultCancel();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
