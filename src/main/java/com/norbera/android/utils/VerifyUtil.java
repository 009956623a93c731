/*
 * Each check reads an EditText, shows a toast for the first problem found and returns false, or
 * returns true.
 */
package com.norbera.android.utils;

import android.content.Context;
import android.widget.EditText;

import com.brivezo.util.ToastUtil;

import java.util.regex.Pattern;

/**
 * 输入框内容的检查，不合法时提示并返回false。
 */
public final class VerifyUtil {

	/** 11位手机号，以1开头 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	public static boolean isPhoneLegal(Context context, EditText edt) {
		// Spaces at either end are ignored, so " 12345678901 " passes, while "+12345678901" or ten
		// digits fail.
		String phone = edt.getText().toString().trim();
		if (phone.length() == 0) {
			ToastUtil.showShort(context, "请输入手机号码");
			return false;
		}
		if (!PHONE.matcher(phone).matches()) {
			ToastUtil.showShort(context, "请输入正确的手机号码");
			return false;
		}
		return true;
	}

	public static boolean isValidcodeLegal(Context context, EditText edt) {
		if (edt.getText().toString().trim().length() == 0) {
			ToastUtil.showShort(context, "请输入验证码");
			return false;
		}
		return true;
	}

	/** 密码6到16位 */
	public static boolean isPasswordLegal(Context context, EditText edt) {
		// This length is not trimmed, so spaces count: six spaces pass.
		int length = edt.getText().toString().length();
		if (length == 0) {
			ToastUtil.showShort(context, "请输入密码");
			return false;
		}
		if (length < 6 || length > 16) {
			ToastUtil.showShort(context, "密码长度为6到16位");
			return false;
		}
		return true;
	}
}
