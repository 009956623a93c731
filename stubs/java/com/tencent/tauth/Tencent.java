/*
 * Stand-in for the QQ sign-in SDK (stubs/, see README). login answers with the openid of the
 * setting "tencent.qq.openid" (system property; default "qq_openid") on the main thread.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

public class Tencent {

	private QQToken token;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		final String openId = System.getProperty("tencent.qq.openid", "qq_openid");
		token = new QQToken(openId);
		// The QQ SDK answers only after the user agrees in QQ, with ret and expires_in as well.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject response = new JSONObject();
					response.put("openid", openId);
					response.put("access_token", "token-" + openId);
					listener.onComplete(response);
				} catch (Exception e) {
					listener.onError(new UiError(-1, e.getMessage()));
				}
			}
		});
	}

	public QQToken getQQToken() {
		return token;
	}
}
