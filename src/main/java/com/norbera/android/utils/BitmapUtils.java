/*
 * Decodes image files and either rotates them, writing the result back when asked, or returns a
 * copy with saturation, brightness and contrast changed through a colour matrix.
 */
package com.norbera.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.brivezo.util.BitmapUtil;

/**
 * 上传图片的旋转与滤镜。
 */
public final class BitmapUtils {

	/** 读取图片并顺时针旋转degrees度，读取失败返回null */
	public static Bitmap rotate(String path, int degrees) {
		Bitmap bm = BitmapFactory.decodeFile(path);
		// A multiple of 360, including 0 and -360, returns the decoded bitmap unturned.
		if (bm == null || degrees % 360 == 0) {
			return bm;
		}
		return BitmapUtil.rotateBitmap(bm, degrees);
	}

	/** 把图片文件旋转degrees度后写回 */
	public static boolean rotateUpdate(String path, int degrees) {
		Bitmap bm = rotate(path, degrees);
		// Overwrites the file at path; returns false when the file could not be decoded or
		// written.
		return bm != null && BitmapUtil.convertBitmap2File(bm, path);
	}

	/**
	 * 按滤镜的进度（0到100，50为原样）调整饱和度、亮度与对比度。
	 */
	public static Bitmap changeFilters(String path, int saturation, int brightness, int contrast) {
		Bitmap src = BitmapFactory.decodeFile(path);
		if (src == null) {
			return null;
		}
		ColorMatrix matrix = new ColorMatrix();
		// Progress 50 gives 1.0 (unchanged), 0 gives grey and 100 doubles the saturation.
		matrix.setSaturation(saturation / 50f);

		float scale = contrast / 50f;
		// Contrast scales each channel around 128, and brightness shifts it by up to 255. With
		// contrast 100, scale is 2 and offset -128, so 128 stays 128; with contrast 50 and
		// brightness 100, the offset is +255.
		float offset = (brightness - 50) * 255 / 50f + 128 * (1 - scale);
		matrix.postConcat(new ColorMatrix(new float[] {
				scale, 0, 0, 0, offset,
				0, scale, 0, 0, offset,
				0, 0, scale, 0, offset,
				0, 0, 0, 1, 0 }));

		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(out).drawBitmap(src, 0, 0, paint);
		return out;
	}
}
