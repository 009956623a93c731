/*
 * ImageView that animates a turn: after the caller sets the rotated image, setRotate shows it
 * turned back by degrees and animates it to 0 over 200 ms.
 */
package com.norbera.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/** 旋转图片时播放旋转动画的ImageView；旋转后的图片由调用者设置 */
public class RotateImageView extends ImageView {

	public RotateImageView(Context context) {
		super(context);
	}

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 顺时针旋转degrees度 */
	public void setRotate(int degrees) {
		// Size is read at call time, so the pivot is the centre only once the view has been laid
		// out.
		RotateAnimation anim = new RotateAnimation(-degrees, 0, getWidth() / 2f, getHeight() / 2f);
		anim.setDuration(200);
		startAnimation(anim);
	}
}
