/* Stand-in for ShareSDK's store of a platform's sign-in (stubs/, see README). */
package cn.sharesdk.framework;

import com.alibaba.fastjson.JSONObject;

public class PlatformDb {

	private String token;
	private String userId;
	private long expiresTime;

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	void put(String token, String userId, long expiresTime) {
		this.token = token;
		this.userId = userId;
		this.expiresTime = expiresTime;
	}

	public String exportData() {
		JSONObject json = new JSONObject();
		json.put("token", token);
		json.put("userID", userId);
		json.put("expiresTime", expiresTime);
		return json.toJSONString();
	}
}
