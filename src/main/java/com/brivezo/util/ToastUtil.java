/*
 * Shows a short toast; the calling thread needs a Looper, usually the main thread.
 */
package com.brivezo.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

	public static void showShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
