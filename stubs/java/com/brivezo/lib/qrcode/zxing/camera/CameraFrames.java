/*
 * Stand-in for the camera behind QrCodeScanView (stubs/, see README): each frame is the image file
 * named by the setting "camera.frame" (system property), read anew each time; no file, no frame.
 */
package com.brivezo.lib.qrcode.zxing.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class CameraFrames {

	public static Bitmap nextFrame() {
		String path = System.getProperty("camera.frame");
		return path == null ? null : BitmapFactory.decodeFile(path);
	}
}
