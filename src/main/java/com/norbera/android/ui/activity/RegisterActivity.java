/*
 * Registers an account from a phone number, password and verification code. The verification
 * button asks the server to send a code for the typed phone, with type "0". The register button
 * checks that all three fields are filled, shows a progress dialog and sends them. On success the
 * phone and password go back to the caller with Intents.RESULT_OK. The back key instead closes the
 * screen with Intents.RESULT_CANCEL. otherSendRegister registers a given phone directly.
 */
package com.norbera.android.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syrazo.android.R;
import com.norbera.android.core.Intents;
import com.norbera.android.dialog.DatePickerDialog;
import com.norbera.android.model.User;
import com.norbera.android.net.Request;
import com.norbera.android.net.SimpleRespondListener;
import com.datetimepicker.DatePicker;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.lib.ioc.annotations.OnCheckedChange;
import com.brivezo.lib.ioc.annotations.OnClick;
import com.brivezo.net.HttpResult;
import com.brivezo.util.Progress;
import com.brivezo.util.TimeUtil;

import java.util.Calendar;

/**
 * 注册界面<br/>
 * 
 */
public class RegisterActivity extends ActivityBaseCommonTitle {
	@InjectView(R.id.radio_group)
	@OnCheckedChange("onCheckedStudentGroup")
	private RadioGroup radioGroup;
	@InjectView(R.id.edt_phone)
	private EditText edtPhone;					// 输入号码
	@InjectView(R.id.edt_password)
	private EditText edtPassword;				// 输入密码
	@InjectView(R.id.edt_validcode)
	private EditText edtValidcode;				// 验证码
	@InjectView(R.id.btn_verifi_code)
	@OnClick("onClickVerifiCode")
	private Button btnVerifiCode;				// 获取验证码
	@InjectView(R.id.btn_register)
	@OnClick("onClickRegister")
	private Button btnRegister;					// 注册
	private String channel;						// 注册渠道
	
	// 不需要处理选择事件
	protected void onCheckedStudentGroup(){
		
	}
	protected void onClickChooseChannel(){
		Intent intent = new Intent(this, ChooseChannelActivity.class);
		// Opens the channel picker with request code 100.
		startActivityForResult(intent, 100);
	}
	private TextView tvBabyBirthday;
	
	protected void onClickBirthday(){
		// The date picker starts at today's date.
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int monthOfYear = cal.get(Calendar.MONTH);
		int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
		com.norbera.android.dialog.DatePickerDialog dialog = new com.norbera.android.dialog.DatePickerDialog(
				mContext, new DatePickerDialog.OnDateSetListener(){
			@Override
			public void onDateSet(DatePicker view, long date) {
				// The chosen date is shown as yyyy-MM-dd, and its millisecond value is kept as the
				// view's tag for later reading.
				tvBabyBirthday.setText(TimeUtil.formatTime(date, "yyyy-MM-dd"));
				tvBabyBirthday.setTag(date);
			}
		}, year, monthOfYear, dayOfMonth);
		
		dialog.show();
	}
	protected void onClickVerifiCode(){
		performClickedVerifiCode();
	}
	/**
	 * The checks stop at the first empty field, so each tap shows at most one toast. Text is not
	 * trimmed, so a field holding only spaces passes.
	 */
	protected void onClickRegister(){
		// 检查输入电话
		final String mobile = getInputPhone();
		if(TextUtils.isEmpty(mobile)){
			toastShort("请输入手机号码");
			return;
		}
		
		// 检查输入的密码
		final String password = getInputPassword();
		if(TextUtils.isEmpty(password)){
			toastShort("请输入密码");
			return;
		}
		
		// 检查输入的验证码
		final String verifiCode = getInputVerifiCode();
		if(TextUtils.isEmpty(verifiCode)){
			toastShort("请输入验证码");
			return;
		}
		
		// 发送请求
		Progress.showProgress(mContext);
		// The dialog shown here is dismissed in both callbacks of sendRegister.
		sendRegister();
	}
	
	@Override
	protected int initContentView() {
		return R.layout.activity_register;
	}
	
	/**
	 * 点击获取验证码
	 */
	private void performClickedVerifiCode(){
		// 发送查询验证码请求
		// 0代表注册
		Request.VerificodeQuery.query(mContext, "0", getInputPhone());
	}
	
	/**
	 * 发送注册请求
	 */
	private void sendRegister() {
		// The three fields are read again at send time, so the request carries whatever they hold
		// at that moment.
		Request.UserQuery.register(mContext, getInputPhone(), getInputPassword(), getInputVerifiCode(),  new SimpleRespondListener<User>() {
			@Override
			public void onSuccess(User data) {
				Progress.dismissProgress();
				toastShort("注册成功");
				// finishResultOk reads the fields again, so the caller gets the phone and password
				// that were just registered.
				finishResultOk();
			}

			@Override
			public void onFail(int status, String error, HttpResult result) {
				Progress.dismissProgress();
				toastShort(error);
			}
		});
	}
	
	
	/**
	 * 直接注册指定号码
	 */
	public void otherSendRegister(String phone) {
		// Sends the given phone with an empty password and no verification code. On success
		// finishResultOk returns the phone and password fields, not the phone argument. It
		// dismisses a progress dialog it does not show itself.
		Request.UserQuery.register(mContext, phone, "", new SimpleRespondListener<User>() {
			@Override
			public void onSuccess(User data) {
				Progress.dismissProgress();
				finishResultOk();
			}

			@Override
			public void onFail(int status, String error, HttpResult result) {
				Progress.dismissProgress();
				toastShort(error);
			}
		});
	}

	/**
	 * 返回输入的电话
	 * @return
	 */
	private String getInputPhone() {
		// Returned as typed, without trimming; it is empty when the field is blank.
		return edtPhone.getText().toString();
	}

	/**
	 * 返回输入的密码
	 * @return
	 */
	private String getInputPassword() {
		return edtPassword.getText().toString();
	}
	
	/**
	 * 返回输验证码
	 * @return
	 */
	private String getInputVerifiCode() {
		return edtValidcode.getText().toString();
	}
	
	/**
	 * 返回注册成功，关闭界面
	 */
	protected void finishResultOk(){
		// Hands phone and password back to the caller under extra_name and extra_password with
		// Intents.RESULT_OK. They are put on this activity's own launch intent.
		Intent intent = getIntent();
		intent.putExtra("extra_name", getInputPhone());
		intent.putExtra("extra_password", getInputPassword());
		setResult(Intents.RESULT_OK, intent);
		finish();
	}
	
	/**
	 * 返回取消结果，关闭界面
	 */
	private void finishResultCancel(){
		// Every back press lands here, so the caller sees Intents.RESULT_CANCEL unless
		// registration succeeded.
		setResult(Intents.RESULT_CANCEL);	
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so only finishResultCancel closes the screen;
		// other keys keep the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finishResultCancel();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
