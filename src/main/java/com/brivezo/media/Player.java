/*
 * Plays one MediaPlayer at a time. startPlay stops and releases any current player, then prepares
 * the new source synchronously and starts it. Every ending (stop, completion, error or a failed
 * start) goes through finish, which releases the player and notifies the listener.
 */
package com.brivezo.media;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 播放本地或网络的音频，同一时间只播放一个。
 */
public class Player implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private MediaPlayer mMediaPlayer;
	private IOnPlayListener mListener;

	public Player(Context context) {
	}

	public void setIOnPlayListener(IOnPlayListener listener) {
		mListener = listener;
	}

	public boolean isPlaying() {
		return mMediaPlayer != null && mMediaPlayer.isPlaying();
	}

	public void startPlay(String path) {
		// Stopping first keeps only one player; the old player's listener call, onCompletePlay
		// with success true, happens before the new one starts.
		stopPlay();
		MediaPlayer mp = new MediaPlayer();
		mMediaPlayer = mp;
		try {
			mp.setDataSource(path);
			mp.setOnCompletionListener(this);
			mp.setOnErrorListener(this);
			// prepare blocks until the source is ready, so a network path holds up the calling
			// thread.
			mp.prepare();
			mp.start();
			if (mListener != null) {
				mListener.onStartPlay(mp);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the new player is released and reported with success false, and
			// onStartPlay is not called.
			finish(mp, false);
		}
	}

	public void stopPlay() {
		if (mMediaPlayer != null) {
			MediaPlayer mp = mMediaPlayer;
			try {
				mp.stop();
			} catch (Exception e) {
				// 未开始播放时不能停止
			}
			finish(mp, true);
		}
	}

	private void finish(MediaPlayer mp, boolean success) {
		// Clears the field only if it still refers to this player, so a late callback from an old
		// player cannot wipe out a newer one.
		if (mMediaPlayer == mp) {
			mMediaPlayer = null;
		}
		mp.release();
		if (mListener != null) {
			mListener.onCompletePlay(mp, success);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish(mp, true);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		finish(mp, false);
		// Returning true marks the error as handled, so the MediaPlayer does not also call
		// onCompletion.
		return true;
	}
}
