/* Stand-in for the datetimepicker library's time picker (stubs/, see README): Android's own. */
package com.datetimepicker;

import android.content.Context;

public class TimePicker extends android.widget.TimePicker {
	public TimePicker(Context context) {
		super(context);
	}
}
