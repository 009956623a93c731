/*
 * Pairs the user who made the mention with the work it appears in; either field is null until set.
 */
package com.norbera.android.model;

import java.io.Serializable;

/** 提到我的画作 */
public class AtNotification implements Serializable {

	private User from;
	private Gallery gallery;

	public User getFrom() {
		return from;
	}

	public void setFrom(User from) {
		this.from = from;
	}

	public Gallery getGallery() {
		return gallery;
	}

	public void setGallery(Gallery gallery) {
		this.gallery = gallery;
	}
}
