package com.brivezo.cropper;

import android.app.Activity;

/**
 * 选图后裁剪的期望输出尺寸。
 */
public class ImagePicker {

	private final Activity mActivity;
	private final int outWidth;
	private final int outHeight;

	public ImagePicker(Activity activity, int outWidth, int outHeight) {
		mActivity = activity;
		this.outWidth = outWidth;
		this.outHeight = outHeight;
	}
}
