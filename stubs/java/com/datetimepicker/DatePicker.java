/* Stand-in for the datetimepicker library's date picker (stubs/, see README): Android's own. */
package com.datetimepicker;

import android.content.Context;

public class DatePicker extends android.widget.DatePicker {
	public DatePicker(Context context) {
		super(context);
	}
}
