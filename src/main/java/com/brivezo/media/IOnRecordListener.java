/*
 * Callbacks for a recording session: start, progress in seconds, and the outcomes success with
 * length and file path, cancel, or error text.
 */
package com.brivezo.media;

/** 录音过程的回调 */
public interface IOnRecordListener {
	void onRecordStart();

	/** @param voiceLength 录音的秒数 */
	void onRecordSuccess(int voiceLength, String filePath);

	void onRecordCancel();

	void onRecordProgressUpdate(int voiceSeconds);

	void onRecordError(String error);
}
