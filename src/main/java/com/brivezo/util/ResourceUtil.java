/*
 * Converts dp values and dimension resources to whole pixels.
 */
package com.brivezo.util;

import android.content.Context;

public final class ResourceUtil {

	public static int dp2px(Context context, int dp) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dimen2px(Context context, int resId) {
		return context.getResources().getDimensionPixelSize(resId);
	}
}
