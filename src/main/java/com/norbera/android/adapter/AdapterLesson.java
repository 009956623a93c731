/*
 * Lists lessons with title, cover and mm:ss duration, and forwards row taps to an optional
 * listener set through setIAdapterLessonListener. Each bind stores the Lesson on the row so
 * onClick can hand it back; with no listener set, taps do nothing.
 */
package com.norbera.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrazo.android.R;
import com.norbera.android.model.Lesson;
import com.brivezo.lib.ioc.ViewUtils;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.util.ViewUtil;
import com.brivezo.widget.adapter.AdapterBase;

import java.text.DecimalFormat;

public class AdapterLesson extends AdapterBase<Lesson> implements View.OnClickListener {

	/**
	 * Pads each number to at least two digits.
	 */
	private static final DecimalFormat DF = new DecimalFormat("00");
	private final Typeface mTypeface;
	private IAdapterLessonListener mAdapterListener;

	public AdapterLesson(Context context) {
		super(context);
		// The font is loaded from assets once, when the adapter is made, not per row.
		mTypeface = Typeface.createFromAsset(context.getAssets(), "QuartzRegular.ttf");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = ViewUtil.inflate(mContext, R.layout.adapter_lesson);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(com.brivezo.cropper.R.id.adapter_view_holder, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(com.brivezo.cropper.R.id.adapter_view_holder);
		}

		Lesson lesson = getItem(position);
		setupData(holder, lesson, position);

		// Set on each bind so a recycled row reports its current lesson.
		convertView.setTag(com.brivezo.cropper.R.id.first, lesson);
		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		Lesson lesson = (Lesson) v.getTag(com.brivezo.cropper.R.id.first);
		if (mAdapterListener != null) {
			mAdapterListener.onClickLesson(lesson);
		}
	}

	/**
	 * Rounds to one decimal place: 12.345 becomes "12.3".
	 */
	private String formatPrice(double price) {
		DecimalFormat df = new DecimalFormat("0.0"); // 保留一位小数
		return df.format(price);
	}

	private void setupData(ViewHolder holder, Lesson lesson, int position) {
		holder.tvName.setText(lesson.getTitle());
		holder.tvLength.setText(formatVideoLength(lesson));
		loadImage(holder.iv, lesson.getCover());
	}

	private String formatVideoLength(Lesson lesson) {
		int length = lesson.getVideoLength();
		// Splits seconds into minutes and remainder: 125 gives 2 and 5, shown as "02:05"; minutes
		// are not capped, so 6000 seconds shows "100:00".
		int seconds = length % 60;
		int mins = length / 60;

		return new StringBuilder().append(DF.format(mins)).append(":").append(DF.format(seconds)).toString();
	}

	public void setIAdapterLessonListener(IAdapterLessonListener listener) {
		mAdapterListener = listener;
	}

	/**
	 * Callback that receives the Lesson whose row was tapped.
	 */
	public interface IAdapterLessonListener {
		void onClickLesson(Lesson lesson);
	}

	private static class ViewHolder {
		@InjectView(R.id.tv_name)
		private TextView tvName;
		@InjectView(R.id.tv_length)
		private TextView tvLength;
		@InjectView(R.id.iv)
		private ImageView iv;
	}
}
