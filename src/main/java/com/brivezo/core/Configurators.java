/*
 * Static helpers that hold the application context given to init and derive app directories and
 * screen metrics from it. init must run before any directory method, since they all read sContext.
 */
package com.brivezo.core;

import android.content.Context;

import java.io.File;

/**
 * 应用的目录与屏幕参数。
 */
public final class Configurators {

	private static Context sContext;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	public static File createAppDirectoryFile(String name) {
		// getExternalFilesDir returns null when external storage is unavailable, so the internal
		// files directory is used instead.
		File root = sContext.getExternalFilesDir(null);
		File dir = new File(root != null ? root : sContext.getFilesDir(), name);
		// Creates the directory and any missing parents; an existing directory is left as it is.
		dir.mkdirs();
		return dir;
	}

	public static String createAppDirectory(String name) {
		return createAppDirectoryFile(name).getAbsolutePath();
	}

	public static String getAppTempDirectory() {
		return createAppDirectory("temp");
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getStatusBarHeight(Context context) {
		// Looks up the platform's status bar dimension by name; 0 is returned when no such
		// resource id exists.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
