/*
 * Keeps one ProgressDialog in a static field. Showing replaces any current dialog. Dismissing logs
 * errors, e.g. from a window that is already gone, and always clears the field.
 */
package com.brivezo.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局的加载进度框，同一时间只显示一个。
 */
public final class Progress {

	private static ProgressDialog sDialog;

	public static void showProgress(Context context) {
		dismissProgress();
		sDialog = new ProgressDialog(context);
		sDialog.setMessage("请稍候...");
		// Cancelable, so the back key closes it, but sDialog keeps pointing to it until
		// dismissProgress runs.
		sDialog.setCancelable(true);
		sDialog.show();
	}

	public static void dismissProgress() {
		if (sDialog != null) {
			try {
				sDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			sDialog = null;
		}
	}
}
