/*
 * Builds requests to the CMS server. Every parameter set gets the current session id attached, and
 * a system property can replace the scheme, host and port of the target address while the path is
 * kept.
 */
package com.norbera.android.net;

import android.content.Context;

import com.norbera.android.core.Constants;
import com.norbera.android.core.UserManager;
import com.brivezo.net.HttpRequest;
import com.brivezo.net.RequestParams;

/**
 * CMS服务器的请求，附带当前用户的session。
 * 服务器地址可由系统属性 {@value #SERVER_PROPERTY}（如 http://127.0.0.1:8081）改写，
 * 代码中写定的地址只作默认值。
 */
public class BPlanRequest extends HttpRequest {

	public static final String SERVER_PROPERTY = "cms.server";

	public BPlanRequest(Context context, RequestParams params) {
		this(context, Constants.CMS_SERVER, params);
	}

	public BPlanRequest(Context context, String url, RequestParams params) {
		// The session is read from UserManager each time a request is built, so a request made
		// after logout or re-login carries the session current at that moment.
		super(resolve(url), params.add("session", UserManager.getSessionId()));
	}

	/** 用设置的服务器地址替换url中的协议、主机与端口 */
	static String resolve(String url) {
		// A missing or empty property leaves the address exactly as it was passed in.
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.isEmpty()) {
			return url;
		}
		int path = url.indexOf('/', url.indexOf("://") + 3);
		return server + (path < 0 ? "" : url.substring(path));
	}
}
