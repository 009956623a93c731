/*
 * Static checks for push alias and tag text, plus network connectivity.
 */
package com.norbera.android.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/** 推送的别名与标签检查、网络状态 */
public final class ExampleUtil {

	/** 别名和标签只允许字母、数字、下划线、中文与减号 */
	private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_\\-]*$");

	public static boolean isEmpty(String s) {
		// Whitespace-only text, such as two spaces, counts as empty.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isValidTagAndAlias(String s) {
		// The empty string matches, since the pattern allows zero characters.
		return TAG_ALIAS.matcher(s).matches();
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Having no connectivity service or no active network both give false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
