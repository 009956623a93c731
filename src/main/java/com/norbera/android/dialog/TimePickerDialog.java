/*
 * Wraps a TimePicker in an alert dialog started at the given hour and minute. OK passes the
 * picker's current hour and minute to the listener, and Cancel just closes.
 */
package com.norbera.android.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.datetimepicker.TimePicker;

/**
 * 选择时间的对话框，确定后回调所选的时与分。
 */
public class TimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public interface OnTimeSetListener {
		void onTimeSet(TimePicker view, int hourOfDay, int minute);
	}

	private final TimePicker mTimePicker;
	private final OnTimeSetListener mListener;

	public TimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
		super(context);
		mListener = listener;
		mTimePicker = new TimePicker(context);
		mTimePicker.setIs24HourView(is24HourView);
		mTimePicker.setHour(hourOfDay);
		mTimePicker.setMinute(minute);
		setView(mTimePicker);
		setButton(BUTTON_POSITIVE, "确定", this);
		// Cancel has no listener, so onClick only runs for OK.
		setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With a null listener, OK just closes the dialog.
		if (mListener != null) {
			mListener.onTimeSet(mTimePicker, mTimePicker.getHour(), mTimePicker.getMinute());
		}
	}
}
