/*
 * Compares each new height with the old one and tells the listener whether the layout shrank or
 * grew. A change in width alone reports nothing.
 */
package com.brivezo.widget.resizerlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** 高度变小或变大时通知监听者的RelativeLayout */
public class ResizeRelativeLayout extends RelativeLayout {

	private IOnResizeListener mListener;

	public ResizeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIOnResizeListener(IOnResizeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// oldh is 0 on the first layout, which is not treated as a resize.
		if (mListener == null || oldh == 0) {
			return;
		}
		// For example, 1800 to 1000 reports smaller and 1000 to 1800 reports larger.
		if (h < oldh) {
			mListener.onResizeSmaller(w, h, oldw, oldh);
		} else if (h > oldh) {
			mListener.onResizeLarger(w, h, oldw, oldh);
		}
	}
}
