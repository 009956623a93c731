/*
 * Tracks the one row that is downloading or playing voice, and redraws the whole list on each
 * state change so rows can ask getPlayState. play downloads the URL into the voice directory and
 * then plays the file, while playLocal plays a file directly. Both stop whatever was active first.
 * The player's completion callback returns the helper to idle.
 */
package com.norbera.android.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.BaseAdapter;

import com.norbera.android.core.VoiceManager;
import com.brivezo.media.IOnPlayListener;
import com.brivezo.media.Player;
import com.brivezo.net.async.AsyncDownloadTask;
import com.brivezo.util.ToastUtil;

/**
 * 列表中语音的播放：记录正在下载或播放的行，状态改变时刷新列表。
 * 网络语音先下载到语音目录再播放。
 */
public class PlayHelper implements IOnPlayListener {

	public static final int STATE_IDLE = 0;
	public static final int STATE_DOWNLOADING = 5;
	public static final int STATE_PLAYING = 6;

	private final Context mContext;
	private final BaseAdapter mAdapter;
	private final Player mPlayer;
	/**
	 * Row that owns mState; -1 when idle.
	 */
	private int mPosition = -1;
	private int mState = STATE_IDLE;

	public PlayHelper(Context context, BaseAdapter adapter) {
		mContext = context;
		mAdapter = adapter;
		mPlayer = new Player(context);
		mPlayer.setIOnPlayListener(this);
	}

	/** 该行的播放状态 */
	public int getPlayState(int position) {
		// Every other row reads as idle.
		return position == mPosition ? mState : STATE_IDLE;
	}

	/**
	 * True while downloading as well as while playing.
	 */
	public boolean isPlaying() {
		return mState != STATE_IDLE;
	}

	/** 播放网络语音 */
	public void play(int position, String url) {
		stopPlay();
		setState(position, STATE_DOWNLOADING);
		AsyncDownloadTask task = new AsyncDownloadTask(mContext, url, VoiceManager.getVoiceCommentDirectory());
		final int downloading = position;
		task.setIAsyncDownloadTaskListener(new AsyncDownloadTask.IAsyncDownloadTaskListener() {
			@Override
			public void onProgressUpdate(long downloadLength, long contentLength) {
			}

			@Override
			public void onFinished(boolean success, String filePath) {
				// Drops a download that is no longer wanted. If row 2 was requested and row 4
				// started next, row 2's finish sees mPosition 4 and returns. After stopPlay the
				// state is idle, so it also returns.
				if (mPosition != downloading || mState != STATE_DOWNLOADING) {
					return;
				}
				if (success) {
					// playLocal calls stopPlay first, so the download state is cleared before
					// playing starts.
					playLocal(downloading, filePath);
				} else {
					setState(-1, STATE_IDLE);
					ToastUtil.showShort(mContext, "下载语音失败，请您稍后重试");
				}
			}
		});
		task.execute();
	}

	/** 停止正在播放的语音，播放该行的语音 */
	public void playImmediately(int position, String url) {
		// Same as play, which already stops the current voice.
		play(position, url);
	}

	/** 播放本地语音文件 */
	public void playLocal(int position, String path) {
		stopPlay();
		setState(position, STATE_PLAYING);
		mPlayer.startPlay(path);
	}

	public void stopPlay() {
		if (mState != STATE_IDLE) {
			// The state goes idle before the player stops, so any onCompletePlay that stopping
			// triggers changes nothing.
			setState(-1, STATE_IDLE);
			mPlayer.stopPlay();
		}
	}

	private void setState(int position, int state) {
		mPosition = position;
		mState = state;
		// Every change redraws the list, so getView can rely on getPlayState.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onStartPlay(MediaPlayer mp) {
	}

	@Override
	public void onCompletePlay(MediaPlayer mp, boolean success) {
		// Completion outside playback is ignored, and success is not checked.
		if (mState == STATE_PLAYING) {
			setState(-1, STATE_IDLE);
		}
	}
}
