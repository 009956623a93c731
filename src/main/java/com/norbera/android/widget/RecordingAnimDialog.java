/*
 * Dialog shown while a voice comment records; InputCharacterVoiceLayout shows it and dismisses it.
 */
package com.norbera.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.syrazo.android.R;

/** 按住录音时显示的对话框 */
public class RecordingAnimDialog extends Dialog {

	public RecordingAnimDialog(Context context) {
		super(context, R.style.Style_Dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_recording_anim);
		// Touches outside do not close it, so it stays up until the recording callbacks dismiss
		// it.
		setCanceledOnTouchOutside(false);
	}
}
