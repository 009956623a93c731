/*
 * Picker built from an activity and the wanted output width and height.
 */
package com.brivezo.cropper;

import android.app.Activity;

/**
 * 选图并裁剪到期望尺寸的选择器。选图与裁剪由ChooseImageHelper经系统的图库、相机与裁剪完成。
 */
public class ImagePicker {

	public ImagePicker(Activity activity, int outWidth, int outHeight) {
	}
}
