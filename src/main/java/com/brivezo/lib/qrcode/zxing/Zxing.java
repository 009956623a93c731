/*
 * Helpers built on ZXing. CreateQrCode encodes text into a QR bit matrix and paints it into a
 * bitmap. decode turns a bitmap's pixels into a luminance source and runs a multi-format reader.
 * Both catch every exception and return null.
 */
package com.brivezo.lib.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码的生成与识别。
 */
public final class Zxing {

	/** 生成二维码图片，失败返回null */
	public static Bitmap CreateQrCode(String text, int color, int width, int height) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			// UTF-8 keeps non-ASCII text such as Chinese intact; margin 1 leaves a quiet zone one
			// module wide around the code.
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			hints.put(EncodeHintType.MARGIN, 1);
			// The writer scales the matrix to the requested width and height, so matrix.get(x, y)
			// is valid for every pixel in the loop below.
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Row-major order: with width 200, the point (3, 2) lands at index 403. Set
					// modules get color and all others get white.
					pixels[y * width + x] = matrix.get(x, y) ? color : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 识别图片中的二维码，没有时返回null */
	public static String decode(Bitmap bitmap) {
		try {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// A 1000x1000 bitmap needs an array of 1,000,000 ints, about 4 MB.
			int[] pixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
			// MultiFormatReader tries every format it supports, so barcodes other than QR can also
			// be returned. When nothing is found it throws, and the catch below turns that into
			// null.
			return new MultiFormatReader().decode(binary).getText();
		} catch (Exception e) {
			return null;
		}
	}
}
