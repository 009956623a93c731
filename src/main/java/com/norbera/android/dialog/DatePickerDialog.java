/*
 * Wraps a DatePicker in an alert dialog. Pressing OK reads the picker's date and passes the
 * listener that day's midnight in milliseconds, while Cancel only closes.
 */
package com.norbera.android.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.datetimepicker.DatePicker;

import java.util.Calendar;

/**
 * 选择日期的对话框，确定后回调所选日期当天0点的毫秒值。monthOfYear从0开始。
 */
public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public interface OnDateSetListener {
		void onDateSet(DatePicker view, long date);
	}

	private final DatePicker mDatePicker;
	private final OnDateSetListener mListener;

	public DatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
		super(context);
		mListener = listener;
		mDatePicker = new DatePicker(context);
		mDatePicker.init(year, monthOfYear, dayOfMonth, null);
		setView(mDatePicker);
		setButton(BUTTON_POSITIVE, "确定", this);
		// Cancel has no listener, so onClick here runs only for the OK button.
		setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (mListener != null) {
			Calendar cal = Calendar.getInstance();
			// clear() zeroes the time fields, so only year, month and day remain. The default time
			// zone decides which instant that midnight is.
			cal.clear();
			cal.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
			mListener.onDateSet(mDatePicker, cal.getTimeInMillis());
		}
	}
}
