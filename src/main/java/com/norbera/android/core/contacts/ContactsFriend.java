/*
 * Serializable phone contact entry holding a nickname, a phone number and a registered flag, all
 * set through plain setters with no checks.
 */
package com.norbera.android.core.contacts;

import java.io.Serializable;

/** 通讯录中的联系人；registered表示该号码已注册 */
public class ContactsFriend implements Serializable {
	private String nickname;
	private String phoneNumber;
	private boolean registered;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public boolean isRegistered() {
		return registered;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}
}
