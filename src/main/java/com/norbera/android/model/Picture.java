/*
 * Wraps a single PictureDetail, adding nothing but one level of nesting.
 */
package com.norbera.android.model;

import java.io.Serializable;

/** 画作中的一张图片 */
public class Picture implements Serializable {

	private PictureDetail picture;

	public PictureDetail getPicture() {
		return picture;
	}

	public void setPicture(PictureDetail picture) {
		this.picture = picture;
	}
}
