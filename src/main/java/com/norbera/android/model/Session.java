/*
 * Holds a single session string for a login, with one getter and one setter.
 */
package com.norbera.android.model;

import java.io.Serializable;

/** 登录会话 */
public class Session implements Serializable {

	private String session;

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}
}
