/*
 * Stand-in for the microphone behind MP3Record (stubs/, see README). While recording it hears
 * silence: stop() writes silent MPEG-1 Layer III frames (32 kbit/s, 44.1 kHz, mono) for as long as
 * the record was held, to a real file in the app's "record" folder.
 */
package com.brivezo.media;

import android.content.Context;
import android.os.SystemClock;

import com.brivezo.core.Configurators;

import java.io.File;
import java.io.FileOutputStream;

public class MP3Record {

	private static final int FRAME_SIZE = 104;
	private static final double FRAMES_PER_SECOND = 44100.0 / 1152;

	private IOnRecordListener mListener;
	private int mMaxRecordLength = Integer.MAX_VALUE;
	private long mStartTime = -1;

	public MP3Record(Context context) {
	}

	public void setIOnRecordListener(IOnRecordListener listener) {
		mListener = listener;
	}

	/** @param seconds 最长的录音秒数 */
	public void setMaxRecordLength(int seconds) {
		mMaxRecordLength = seconds;
	}

	public void startRecord() {
		mStartTime = SystemClock.elapsedRealtime();
		if (mListener != null) {
			mListener.onRecordStart();
		}
	}

	public void stop() {
		if (mStartTime < 0) {
			return;
		}
		long held = SystemClock.elapsedRealtime() - mStartTime;
		mStartTime = -1;
		int seconds = (int) Math.min(held / 1000, mMaxRecordLength);
		try {
			File file = new File(Configurators.createAppDirectory("record"), "record_" + System.currentTimeMillis() + ".mp3");
			FileOutputStream out = new FileOutputStream(file);
			byte[] frame = new byte[FRAME_SIZE];
			frame[0] = (byte) 0xFF;
			frame[1] = (byte) 0xFB;
			frame[2] = (byte) 0x10;
			frame[3] = (byte) 0xC0;
			long frames = (long) Math.ceil(held / 1000.0 * FRAMES_PER_SECOND);
			for (long i = 0; i < frames; i++) {
				out.write(frame);
			}
			out.close();
			if (mListener != null) {
				mListener.onRecordSuccess(seconds, file.getAbsolutePath());
			}
		} catch (Exception e) {
			if (mListener != null) {
				mListener.onRecordError(e.getMessage());
			}
		}
	}
}
