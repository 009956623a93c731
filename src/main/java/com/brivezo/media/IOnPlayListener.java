/*
 * Callbacks from Player: a start once playback begins, and a completion whose success is false on
 * errors.
 */
package com.brivezo.media;

import android.media.MediaPlayer;

/** 播放的回调 */
public interface IOnPlayListener {
	void onStartPlay(MediaPlayer mp);

	void onCompletePlay(MediaPlayer mp, boolean success);
}
