/*
 * Lets the user type feedback into a field prefilled with a thank-you line. Tapping send, wired to
 * onClickSend by the OnClick annotation, prompts when the field is empty; otherwise it clears the
 * field, toasts a confirmation and closes the screen.
 */
package com.norbera.android.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.syrazo.android.R;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.lib.ioc.annotations.OnClick;

/**
 * @describe 意见反馈
 */
public class FeedbackActivity extends ActivityBaseCommonTitle {
	@InjectView(R.id.edt)
	private EditText edt;
	@InjectView(R.id.btn_send)
	@OnClick("onClickSend")
	private Button btnSend;
	
	@Override
	protected int initContentView() {
		return R.layout.activity_feedback;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		edt.setText("感谢您提出宝贵意见");
	}
	
	/**
	 * <p>Title: onClickSend</p>
	 * <p>Description: 发送</p>
	 */
	protected void onClickSend() {
		String feedback = edt.getText().toString();
		// onCreate prefills the field, so this branch is reached only after the user deletes that
		// text.
		if(TextUtils.isEmpty(feedback)){
			toastShort("请输入内容");
		}else{
			edt.setText("");
			toastShort("发送成功，我们的工作人员会尽快处理。");
			// 关闭当前界面
			finish();
		}
	}

}
