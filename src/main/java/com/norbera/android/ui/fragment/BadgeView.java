/*
 * A TextView badge drawn over a corner of a target view. The constructor styles it, hides it, and
 * puts the target and the badge together in a new FrameLayout that takes the target's old place in
 * its parent. Position and margins are kept in fields and reapplied through the badge's
 * FrameLayout.LayoutParams whenever either one changes. show and hide only switch visibility.
 */
package com.norbera.android.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：显示在目标View角上的数字。构造时把目标放入一个FrameLayout，角标叠在其上。
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;

	/**
	 * Top-right is the default until setBadgePosition says otherwise.
	 */
	private int mPosition = POSITION_TOP_RIGHT;
	private int mHorizontalMargin;
	private int mVerticalMargin;

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		// 4dp of horizontal padding in pixels; at density 2.0 this is 8px.
		int padding = (int) (4 * getResources().getDisplayMetrics().density);
		setPadding(padding, 0, padding, 0);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		// An 8dp corner radius, for example 16px at density 2.0, gives the rounded red background.
		background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
		setBackground(background);
		// Starts hidden; call show to display it.
		setVisibility(View.GONE);
		attach(target);
	}

	private void attach(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		FrameLayout container = new FrameLayout(getContext());
		if (parent != null) {
			// The index and layout params are read before removal, so the container takes the
			// target's exact slot and size in the old parent.
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			parent.removeView(target);
			parent.addView(container, index, lp);
		}
		// The target fills the container, and the badge is added after it so that it draws on top.
		container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		// The badge now has FrameLayout params, so the default position and margins take effect
		// right away.
		applyPosition();
	}

	public void setBadgePosition(int position) {
		mPosition = position;
		applyPosition();
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		mHorizontalMargin = horizontal;
		mVerticalMargin = vertical;
		applyPosition();
	}

	private void applyPosition() {
		// Returns early while the badge has no layout params, as before it is added to a
		// container.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		if (lp == null) {
			return;
		}
		// Any value that is not one of the four constants falls through to top-right.
		switch (mPosition) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.TOP | Gravity.LEFT;
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			break;
		default:
			lp.gravity = Gravity.TOP | Gravity.RIGHT;
			break;
		}
		// The same margins go on opposite sides, but only the sides facing the chosen corner move
		// the badge.
		lp.setMargins(mHorizontalMargin, mVerticalMargin, mHorizontalMargin, mVerticalMargin);
		setLayoutParams(lp);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

}
