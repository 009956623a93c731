/*
 * File helpers. close ignores null and logs close failures. copyFile streams one file into another
 * and reports success as a boolean. copyFile2CacheDir builds a path in the app's cache directory
 * and copies the file there.
 */
package com.brivezo.util;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class Utility {

	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String joinFilePath(String dir, String name) {
		return new File(dir, name).getAbsolutePath();
	}

	/** 复制文件，成功返回true */
	public static boolean copyFile(String from, String to) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			// Opening the target truncates any existing file there.
			out = new FileOutputStream(to);
			byte[] buffer = new byte[8192];
			int n;
			// Copies in chunks of up to 8 KB until the end of the stream.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			// Returning inside try still runs finally, which closes both streams on success and on
			// failure.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/** 复制文件到应用的缓存目录，返回新路径，失败返回null */
	public static String copyFile2CacheDir(Context context, String from, String name) {
		// name is joined under the cache directory, e.g. "a.jpg" becomes <cacheDir>/a.jpg; null is
		// returned if the copy fails.
		String to = joinFilePath(context.getCacheDir().getAbsolutePath(), name);
		return copyFile(from, to) ? to : null;
	}
}
