/*
 * Comment input bar that swaps between a text row and a hold-to-talk row. Text is trimmed, checked
 * against Rules.MAX_TEXT_COMMENT_LENGTH and handed to the listener. For voice, pressing the button
 * starts the MP3Record and releasing stops it; the recorder then calls back through
 * IOnRecordListener, showing a recording dialog on start and dismissing it on success, cancel or
 * error. Recordings shorter than Rules.MIN_VOICE_COMMENT_LENGTH_SECONDS are dropped, and longer
 * ones become a Voice for the listener.
 */
package com.norbera.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syrazo.android.R;
import com.norbera.android.core.MediaManager;
import com.norbera.android.core.Rules;
import com.norbera.android.model.Voice;
import com.brivezo.media.IOnRecordListener;
import com.brivezo.media.MP3Record;
import com.brivezo.util.ToastUtil;

/**
 * 评论的输入栏：输入文字发送，或切换到语音后按住按钮录音，松开发送。
 */
public class InputCharacterVoiceLayout extends LinearLayout implements View.OnClickListener, IOnRecordListener {

	public interface IOnInputCharacterVoiceListener {
		void sendCharacter(String characterContent);

		void sendVoice(Voice voice);
	}

	private final View layInputCharacter;
	private final View layInputVoice;
	private final EditText edtInput;
	private final Button btnSendVoice;
	private final MP3Record mRecord;
	private RecordingAnimDialog mRecordingDialog;
	/**
	 * May stay null; input is then still checked, but nothing is sent.
	 */
	private IOnInputCharacterVoiceListener mListener;

	public InputCharacterVoiceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_input_text_voice, this, true);
		layInputCharacter = findViewById(R.id.lay_input_character);
		layInputVoice = findViewById(R.id.lay_input_voice);
		edtInput = (EditText) findViewById(R.id.edt_input_character);
		btnSendVoice = (Button) findViewById(R.id.btn_send_voice);
		findViewById(R.id.btn_send_character).setOnClickListener(this);
		findViewById(R.id.ibtn_change_to_input_voice).setOnClickListener(this);
		findViewById(R.id.ibtn_change_to_input_character).setOnClickListener(this);
		// This view is the record listener, so the recorder's results arrive through the callbacks
		// below.
		mRecord = MediaManager.initMP3Record(context, this);
		mRecord.setMaxRecordLength(Rules.MAX_VOICE_COMMENT_LENGTH_SECONDS);
		btnSendVoice.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mRecord.startRecord();
					btnSendVoice.setText("松开 发送");
					break;
				case MotionEvent.ACTION_UP:
				// A cancelled gesture also stops recording, so recording does not go on after the
				// touch ends.
				case MotionEvent.ACTION_CANCEL:
					btnSendVoice.setText("按住 说话");
					mRecord.stop();
					break;
				default:
					break;
				}
				// Consuming every event keeps the later up or cancel event coming to this button.
				return true;
			}
		});
		// Starts in text mode.
		showCharacterInput(true);
	}

	public void setIOnInputCharacterVoiceListener(IOnInputCharacterVoiceListener listener) {
		mListener = listener;
	}

	public void clearInput() {
		// Sending does not clear the text; only this method does.
		edtInput.setText("");
	}

	private void showCharacterInput(boolean character) {
		layInputCharacter.setVisibility(character ? VISIBLE : GONE);
		layInputVoice.setVisibility(character ? GONE : VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_character:
			String content = edtInput.getText().toString().trim();
			// Input made only of whitespace counts as empty after the trim.
			if (TextUtils.isEmpty(content)) {
				ToastUtil.showShort(getContext(), "请输入评论内容");
			} else if (content.length() > Rules.MAX_TEXT_COMMENT_LENGTH) {
				ToastUtil.showShort(getContext(), "评论最多" + Rules.MAX_TEXT_COMMENT_LENGTH + "字");
			} else if (mListener != null) {
				mListener.sendCharacter(content);
			}
			break;
		case R.id.ibtn_change_to_input_voice:
			showCharacterInput(false);
			break;
		case R.id.ibtn_change_to_input_character:
			showCharacterInput(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRecordStart() {
		// Created once and reused for every recording.
		if (mRecordingDialog == null) {
			mRecordingDialog = new RecordingAnimDialog(getContext());
		}
		mRecordingDialog.show();
	}

	@Override
	public void onRecordSuccess(int voiceLength, String filePath) {
		dismissRecording();
		// A recording under the minimum is dropped with a toast and is not sent.
		if (voiceLength < Rules.MIN_VOICE_COMMENT_LENGTH_SECONDS) {
			ToastUtil.showShort(getContext(), "时间太短");
			return;
		}
		Voice voice = new Voice();
		voice.path = filePath;
		// Voice keeps the length as text in whole seconds; for example, 5 becomes "5".
		voice.length = String.valueOf(voiceLength);
		if (mListener != null) {
			mListener.sendVoice(voice);
		}
	}

	@Override
	public void onRecordCancel() {
		dismissRecording();
	}

	/**
	 * Progress ticks are ignored.
	 */
	@Override
	public void onRecordProgressUpdate(int voiceSeconds) {
	}

	@Override
	public void onRecordError(String error) {
		dismissRecording();
		ToastUtil.showShort(getContext(), "录音初始化失败");
	}

	private void dismissRecording() {
		// Does nothing if the dialog was never created or is already hidden, as when an error
		// comes before any start.
		if (mRecordingDialog != null && mRecordingDialog.isShowing()) {
			mRecordingDialog.dismiss();
		}
	}
}
