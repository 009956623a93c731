/*
 * Books a visit online: the user picks a school from the school list screen, adjusts a date and a
 * time that start at the current moment, enters a name and submits. The date and time live only as
 * text in tvDate and tvTime. The pickers parse that text to start from it and write the chosen
 * value back in the same yyyy-MM-dd and HH:mm shapes. Submitting needs a school and a name, joins
 * the texts into one booking time and shows a progress indicator until the server replies.
 */
package com.norbera.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrazo.android.R;
import com.norbera.android.core.Intents;
import com.norbera.android.dialog.DatePickerDialog;
import com.norbera.android.dialog.TimePickerDialog;
import com.norbera.android.model.School;
import com.norbera.android.net.IRespondListener;
import com.norbera.android.net.Request;
import com.datetimepicker.DatePicker;
import com.datetimepicker.TimePicker;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.lib.ioc.annotations.OnClick;
import com.brivezo.net.HttpResult;
import com.brivezo.util.NumberUtil;
import com.brivezo.util.Progress;
import com.brivezo.util.TimeUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;

/**
 * 功能描述: 在线预约界面
 *
 */
public class ApointmentOnlineActivity extends ActivityBaseCommonTitle {
	
	/** 两位数字格式 */
	private static final NumberFormat NF = new DecimalFormat("00");
	
	@InjectView(R.id.lay_choose_store)
	@OnClick("onClickChooseStore")
	private LinearLayout layChooseStore;	//选择园运行
	
	@InjectView(R.id.tv_store)
	private TextView tvStore;				//园运行标题
	
	@InjectView(R.id.lay_choose_time)
	@OnClick("onClickChooseTime")
	private LinearLayout layChooseTime;		//选择时间
	
	@InjectView(R.id.tv_time)
	private TextView tvTime;				//时间
	
	@InjectView(R.id.lay_choose_date)
	@OnClick("onClickChooseDate")
	private LinearLayout layChooseDate;		//选择日期
	
	@InjectView(R.id.tv_date)
	private TextView tvDate;				//日期

	@InjectView(R.id.edt_name)
	private EditText edtName;				//真实姓名

	/** 选择的园运行 */
	private School selectedSchool = null;
	
	@InjectView(R.id.btn_confirm)
	@OnClick("onClickConfirm")
	private Button btnConfirm;				//确认预约
	
	@Override
	protected int initContentView() {
		return R.layout.activity_appointment_online;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Calendar cal = Calendar.getInstance();
		// 设置当前的日期时间
		tvDate.setText(TimeUtil.formatTime(cal.getTimeInMillis(), "yyyy-MM-dd"));
		// Both fields start at the current moment, and the pickers below rely on these exact
		// formats when splitting the text.
		tvTime.setText(TimeUtil.formatTime(cal.getTimeInMillis(), "HH:mm"));
	}

	/** 选择日期 */
	protected void onClickChooseDate() {
		// Splitting on "-" gives year, month and day in that order. The text counts months from 1,
		// the picker from 0.
		String[] dates = tvDate.getText().toString().split("-");
		int year = NumberUtil.parseInt(dates[0]);
		// For example, a month field of 03 becomes 2.
		int monthOfYear = NumberUtil.parseInt(dates[1]) - 1;
		int dayOfMonth = NumberUtil.parseInt(dates[2]);
		
		DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, long date) {
				// The picker's long value is formatted the same way as the initial date, so the
				// next open can split it again.
				tvDate.setText(TimeUtil.formatTime(date, "yyyy-MM-dd"));
			}
		}, year, monthOfYear, dayOfMonth);
		dialog.show();
	}

	/** 选择时间 */
	protected void onClickChooseTime() {
		// For 09:30 this gives hour 9 and minute 30.
		String[] times = tvTime.getText().toString().split(":");
		int hourOfDay = NumberUtil.parseInt(times[0]);
		int minute = NumberUtil.parseInt(times[1]);
		TimePickerDialog dialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// NF pads each part to two digits, so 9 and 5 become 09:05, the same HH:mm shape
				// that onClickChooseTime splits.
				tvTime.setText(new StringBuilder()
					.append(NF.format(hourOfDay)).append(":")
					.append(NF.format(minute)).toString());
			}
		}, hourOfDay, minute, true);
		dialog.show();
	}
	
	/** 选择园运行 */
	protected void onClickChooseStore() {
		Intent intent = new Intent(mContext, SchoolListActivity.class);
		intent.putExtra("extra_for_result", true);
		// The request code is matched in onActivityResult. extra_for_result asks
		// SchoolListActivity to return the chosen school.
		startActivityForResult(intent, Intents.REQUEST_CODE_CHOOSE_SCHOOL);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Replies with another request code or result code are ignored.
		super.onActivityResult(requestCode, resultCode, data);
		
		/** 选择园运行的结果 */
		if (requestCode == Intents.REQUEST_CODE_CHOOSE_SCHOOL
				&& resultCode == Intents.RESULT_OK) {
			// The chosen school arrives under extra_result_school; a null value leaves any earlier
			// choice and its label unchanged.
			School school = (School) data.getSerializableExtra("extra_result_school");
			if (school != null) {
				this.selectedSchool = school;
				tvStore.setText(school.getTitle());
			}
		}
	}
	
	/** 确认提交预约数据 */
	protected void onClickConfirm() {
		// The checks run in order, so only the first missing input is reported.
		if (selectedSchool == null) {
			toastShort("请选择学校");
		} else if (edtName.length() == 0) {
			toastShort("请输入姓名");
		} else {
			// This yields the yyyy-MM-dd HH:mm:ss shape, with the seconds fixed at 00.
			final String bookingTime = tvDate.getText() + " " + tvTime.getText() + ":00";
			final String name = edtName.getText().toString();
			
			// The progress indicator is dismissed in both callbacks, so every reply ends it.
			Progress.showProgress(mContext);
			Request.BookingQuery.add(mContext, bookingTime, selectedSchool.getId(),
					name, "13800000000", new IRespondListener<Void>() {
				
				@Override
				public void onSuccess(Void data) {
					Progress.dismissProgress();
					toastShort("预约成功");
				}
				
				@Override
				public void onFail(int status, String error, HttpResult result) {
					Progress.dismissProgress();
					toastShort("预约失败");
				}
			});
		}
	}
}
