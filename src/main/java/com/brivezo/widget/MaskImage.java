/*
 * Full-screen image viewer in which a ViewPager fills the frame. showImage installs a fresh
 * adapter over a list of URLs and reveals the frame, and any tap on the frame or on a page image
 * hides it again. Pages are plain ImageViews whose images the universal image loader fills in.
 */
package com.brivezo.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏查看大图：左右翻页，点击图片关闭。
 */
public class MaskImage extends FrameLayout implements View.OnClickListener {

	private final ViewPager mPager;
	/**
	 * Kept by reference, not copied. The adapter reads this field on every call, so a changed list
	 * needs another showImage call.
	 */
	private List<String> mUrls = new ArrayList<String>();

	public MaskImage(Context context) {
		super(context);
		mPager = new ViewPager(context);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOnClickListener(this);
	}

	/** 显示图片，从position开始 */
	public void showImage(List<String> urls, int position) {
		mUrls = urls;
		mPager.setAdapter(new ImagePagerAdapter());
		mPager.setCurrentItem(position);
		setVisibility(View.VISIBLE);
	}

	/**
	 * Gives the page now shown, and can still be read after the viewer is hidden.
	 */
	public int getCurrentItem() {
		return mPager.getCurrentItem();
	}

	@Override
	public void onClick(View v) {
		setVisibility(View.GONE);
	}

	private class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = new ImageView(getContext());
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The page's ImageView takes the click itself, so it needs the same listener for a tap
			// on the image to close the viewer.
			view.setOnClickListener(MaskImage.this);
			ImageLoader.getInstance().displayImage(mUrls.get(position), view);
			container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// The page view itself is the key object. That is why isViewFromObject compares by
			// identity and destroyItem removes it directly.
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
