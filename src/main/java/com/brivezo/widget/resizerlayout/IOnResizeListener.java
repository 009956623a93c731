/*
 * Resize callbacks keyed on height, each given the new and old sizes.
 */
package com.brivezo.widget.resizerlayout;

/** 布局尺寸变化，如输入法弹出或收起 */
public interface IOnResizeListener {
	void onResizeSmaller(int w, int h, int oldw, int oldh);

	void onResizeLarger(int w, int h, int oldw, int oldh);
}
