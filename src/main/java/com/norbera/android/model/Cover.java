/*
 * Serializable wrapper around a single cover string.
 */
package com.norbera.android.model;

import java.io.Serializable;

/** 画校的封面图 */
public class Cover implements Serializable {

	private String cover;

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
}
