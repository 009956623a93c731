/*
 * Voice bar built in code from a state icon and a seconds label. bindVoice sets the label and a
 * length-dependent minimum width from VoiceManager, and the two state methods swap the icon
 * between pause and play.
 */
package com.norbera.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrazo.android.R;
import com.norbera.android.core.VoiceManager;
import com.norbera.android.model.Voice;
import com.brivezo.util.NumberUtil;

/**
 * 语音条：长度随语音时长变化，显示秒数与播放状态。
 */
public class VoiceLayout extends LinearLayout {

	private final ImageView ivState;
	private final TextView tvLength;

	public VoiceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.drawable.bg_voice_bar);
		ivState = new ImageView(context);
		tvLength = new TextView(context);
		addView(ivState, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(tvLength, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Starts with the play icon, as for a voice that is not playing.
		setPlayCompleteState();
	}

	public void bindVoice(Voice voice) {
		// The length is stored as text in Voice; for example, "4" gives 4 seconds.
		int seconds = NumberUtil.parseInt(voice.length);
		tvLength.setText(getContext().getString(R.string.second_unit, seconds));
		// Only the minimum width is set, so layout can still make the bar wider.
		setMinimumWidth(VoiceManager.getInstance(getContext()).getDefaultVoiceBarWidth(seconds));
	}

	public void setPlayingState() {
		ivState.setImageResource(R.drawable.ic_pause_white);
	}

	public void setPlayCompleteState() {
		ivState.setImageResource(com.brivezo.cropper.R.drawable.ic_play_voice);
	}
}
