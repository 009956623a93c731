/*
 * Draws a square icon, centered, on top of the normal image once setPlayButton has supplied it.
 */
package com.brivezo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 在图片中央叠加一个按钮图标的ImageView */
public class TrailerView extends ImageView {

	private Drawable mPlayButton;

	public TrailerView(Context context) {
		super(context);
	}

	public TrailerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPlayButton(int resId) {
		mPlayButton = getResources().getDrawable(resId, null);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawn first so the icon sits on top of the image.
		super.onDraw(canvas);
		if (mPlayButton != null) {
			// The icon side is a third of the shorter side, so a 300x150 view gives size 50, left
			// 125 and top 50.
			int size = Math.min(getWidth(), getHeight()) / 3;
			int left = (getWidth() - size) / 2;
			int top = (getHeight() - size) / 2;
			mPlayButton.setBounds(left, top, left + size, top + size);
			mPlayButton.draw(canvas);
		}
	}
}
