/*
 * Pairs a user with the relation status held as text, so status checks compare strings, not
 * numbers.
 */
package com.norbera.android.model;

import java.io.Serializable;

/** 关注关系：status为"1"已关注，"2"互相关注 */
public class Friend implements Serializable {

	private String status;
	private User user;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
