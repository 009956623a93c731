/*
 * Thin wrapper over android.util.Log; String.valueOf makes a null message log as the text null.
 */
package com.brivezo.log;

/**
 * 日志输出。
 */
public final class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
