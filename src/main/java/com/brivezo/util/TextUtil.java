/*
 * Null-safe emptiness check, where whitespace-only text is not empty, and a string resource
 * lookup.
 */
package com.brivezo.util;

import android.content.Context;

public final class TextUtil {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static String getString(Context context, int resId) {
		return context.getString(resId);
	}
}
