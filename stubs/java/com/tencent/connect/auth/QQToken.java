/* Stand-in for the QQ SDK's token (stubs/, see README). */
package com.tencent.connect.auth;

public class QQToken {
	private final String openId;

	/**
	 * Takes the openid here; the QQ SDK's constructor takes the app id.
	 */
	public QQToken(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}
}
