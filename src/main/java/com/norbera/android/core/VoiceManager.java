/*
 * Sizes voice-comment bars and supports voice recording. A lazily created singleton converts four
 * dimension resources to pixels once, and getDefaultVoiceBarWidth picks one of them by length
 * using the Rules levels. The static helpers resolve the voice directory and warn when the media
 * volume is low.
 */
package com.norbera.android.core;

import android.content.Context;
import android.media.AudioManager;

import com.syrazo.android.R;
import com.brivezo.core.Configurators;
import com.brivezo.util.ResourceUtil;
import com.brivezo.util.ToastUtil;

public class VoiceManager {
	private static VoiceManager sInstance;
	
	/**
	 * Static, yet filled by the constructor, which runs only once, so the first context passed to
	 * getInstance fixes these values.
	 */
	private static int barWidthDefault1, barWidthDefault2,
	barWidthDefault3, barWidthDefault4;
	
	private VoiceManager(Context context) {
		barWidthDefault1 = ResourceUtil.dimen2px(context, R.dimen.default_voice_bar_width_1);
		barWidthDefault2 = ResourceUtil.dimen2px(context, R.dimen.default_voice_bar_width_2);
		barWidthDefault3 = ResourceUtil.dimen2px(context, R.dimen.default_voice_bar_width_3);
		barWidthDefault4 = ResourceUtil.dimen2px(context, R.dimen.default_voice_bar_width_4);
	}
	
	public static VoiceManager getInstance(Context context) {
		synchronized (VoiceManager.class) {
			if(sInstance == null) {
				sInstance = new VoiceManager(context);
			}
		}
		return sInstance;
	}
	
	public int getDefaultVoiceBarWidth(int voiceLength) {
		// For example, 10 seconds gives width 1, 15 gives width 2, 35 gives width 3 and 36 or more
		// give width 4; VOICE_LENGTH_LEVEL_4 is not checked.
		return voiceLength <= Rules.VOICE_LENGTH_LEVEL_1 ? barWidthDefault1 :
			voiceLength <= Rules.VOICE_LENGTH_LEVEL_2 ? barWidthDefault2 : 
				voiceLength <= Rules.VOICE_LENGTH_LEVEL_3 ? barWidthDefault3 : barWidthDefault4;
	}

	/**
	 * 获取语音评论相关文件的目录，没有的话，则进行创建
	 * @return
	 */
	public static String getVoiceCommentDirectory() {
		return Configurators.createAppDirectory(Constants.VOICE_COMMENT_DIR);
	}
	
	/**
	 * 检查音量
	 * @param context
	 */
	public static void checkVolumeSetting(Context context) {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		int maxStreamVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentStreamVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// 当前媒体音量是否小于最大音量的一半，如果是则提示用户调高音量
		if (currentStreamVolume < maxStreamVolume / 2) {
			ToastUtil.showShort(context, "当前媒体音量设置较低，建议您调高媒体音量");
		}
	}
}
