/*
 * Builds MP3Record recorders with the length cap set to Integer.MAX_VALUE; the one-argument
 * overload delegates with a null listener.
 */
package com.norbera.android.core;

import android.content.Context;

import com.brivezo.media.IOnRecordListener;
import com.brivezo.media.MP3Record;

public final class MediaManager {

	/**
	 * 初始化录音设备
	 * @param context
	 * @return
	 */
	public static MP3Record initMP3Record(Context context) {
		return initMP3Record(context, null);
	}
	/**
	 * 初始化录音设备
	 * @param context
	 * @param listener
	 * @return
	 */
	public static MP3Record initMP3Record(Context context, IOnRecordListener listener) {
		MP3Record mp3Record = new MP3Record(context);
		// 不设置最大限制
		mp3Record.setMaxRecordLength(Integer.MAX_VALUE);
		// The listener is handed over as given, including null from the one-argument overload.
		mp3Record.setIOnRecordListener(listener);
		return mp3Record;	
	}
}
