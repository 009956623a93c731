/*
 * Parses a server response with fastjson into status and message, and keeps the data object as
 * JSON text for the caller to parse later.
 */
package com.brivezo.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 服务器的应答：{"status": 0, "message": "…", "data": {…}}，status为0表示成功。
 */
public class HttpResult {

	private final int status;
	private final String message;
	private final String data;

	public HttpResult(int status, String message, String data) {
		this.status = status;
		this.message = message;
		this.data = data;
	}

	public static HttpResult parse(String body) {
		JSONObject json = JSON.parseObject(body);
		// A missing data field gives null data.
		JSONObject data = json.getJSONObject("data");
		// getIntValue gives 0 when status is absent.
		return new HttpResult(json.getIntValue("status"), json.getString("message"),
				data == null ? null : data.toJSONString());
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	/** data部分的JSON文本 */
	public String getData() {
		return data;
	}
}
