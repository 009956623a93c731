/*
 * Downloads a URL on a new thread into dir, naming the file after the URL's last path segment.
 * Progress is posted to the main thread after each chunk, followed by one finish call. The
 * listener field is read on the main thread when each call is delivered, so a listener set after
 * execute still gets the later callbacks.
 */
package com.brivezo.net.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载文件到指定目录，在主线程回调进度与结果。
 */
public class AsyncDownloadTask {

	public interface IAsyncDownloadTaskListener {
		void onProgressUpdate(long downloadLength, long contentLength);

		void onFinished(boolean success, String filePath);
	}

	private final String url;
	private final String dir;
	/**
	 * Main-looper handler, so every listener call runs on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private IAsyncDownloadTaskListener listener;

	public AsyncDownloadTask(Context context, String url, String dir) {
		this.url = url;
		this.dir = dir;
	}

	public void setIAsyncDownloadTaskListener(IAsyncDownloadTaskListener listener) {
		this.listener = listener;
	}

	public void execute() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The name is everything after the last '/', e.g. ".../files/a.apk" gives a.apk.
				File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
				boolean success = download(file);
				// The path is reported even when the download failed.
				finish(success, file.getAbsolutePath());
			}
		}).start();
	}

	private boolean download(File file) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// getContentLength returns -1 when the server sends no length, and that -1 is passed
			// on as contentLength.
			final long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long done = 0;
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				done += n;
				// Copied into a final local so each posted runnable reports the count reached at
				// its own chunk.
				final long progress = done;
				// Each read of up to 8 KB posts one update, so a 1 MB file makes about 128
				// progress calls.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onProgressUpdate(progress, total);
						}
					}
				});
			}
			out.close();
			in.close();
			// Success means the whole stream was copied; any exception returns false instead.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void finish(final boolean success, final String path) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onFinished(success, path);
				}
			}
		});
	}
}
