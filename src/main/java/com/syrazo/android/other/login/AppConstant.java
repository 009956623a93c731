/*
 * Public non-final static app id; any code may reassign it at runtime.
 */
package com.syrazo.android.other.login;

public class AppConstant {
	public static String APP_ID = "YOUR_QQ_APP_ID";
}
