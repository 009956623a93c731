/*
 * Stand-in for the QQ SDK's user info call (stubs/, see README). Answers with the nickname of the
 * setting "tencent.qq.nickname" (default: the openid) and no avatar address.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					// The QQ SDK's answer also has ret, gender and other avatar sizes.
					JSONObject response = new JSONObject();
					response.put("nickname", System.getProperty("tencent.qq.nickname", token.getOpenId()));
					response.put("figureurl_qq_2", "");
					listener.onComplete(response);
				} catch (Exception e) {
					listener.onError(new UiError(-1, e.getMessage()));
				}
			}
		});
	}
}
