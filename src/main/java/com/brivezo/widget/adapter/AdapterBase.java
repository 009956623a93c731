/*
 * Base list adapter holding a list that stays null until first filled; getCount and getItem treat
 * null as empty. Every data-changing method notifies the list after the change, except
 * addDataSimple. Subclasses supply getView and use the helpers for images, toasts, sizes, strings
 * and colors through the stored context.
 */
package com.brivezo.widget.adapter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivezo.util.ResourceUtil;
import com.brivezo.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表Adapter基类，持有数据列表。
 */
public abstract class AdapterBase<T> extends BaseAdapter {

	protected final Context mContext;
	/**
	 * Null until setData, addData or addDataSimple runs, and null again after clearData.
	 */
	protected List<T> data;

	public AdapterBase(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	/** 该位置的数据，超出范围时为null */
	@Override
	public T getItem(int position) {
		return data == null || position < 0 || position >= data.size() ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when items are inserted or removed.
		return position;
	}

	/** 替换全部数据 */
	public void setData(List<T> list) {
		// Copies the caller's list, so later changes to that list do not reach the adapter. A null
		// argument gives an empty list.
		data = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
		notifyDataSetChanged();
	}

	/** 在末尾追加数据 */
	public void addData(List<T> list) {
		if (data == null) {
			data = new ArrayList<T>();
		}
		if (list != null) {
			data.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void addData(T item) {
		addDataSimple(item);
		notifyDataSetChanged();
	}

	/** 加入一项数据，不刷新列表 */
	public void addDataSimple(T item) {
		if (data == null) {
			data = new ArrayList<T>();
		}
		// Callers adding several items this way must call notifyDataSetChanged themselves
		// afterwards.
		data.add(item);
	}

	public void clearData() {
		// getCount then returns 0.
		data = null;
		notifyDataSetChanged();
	}

	protected void loadImage(ImageView view, String url) {
		ImageLoader.getInstance().displayImage(url, view);
	}

	protected void loadImage(ImageView view, String url, int width, int height) {
		ImageLoader.getInstance().displayImage(url, view);
	}

	public List<T> getData() {
		// Returns the live list, not a copy, and changes made through it are not notified.
		return data;
	}

	protected void toastShort(String text) {
		ToastUtil.showShort(mContext, text);
	}

	protected int dp2px(int dp) {
		return ResourceUtil.dp2px(mContext, dp);
	}

	protected String formatString(int resId, Object... args) {
		return mContext.getString(resId, args);
	}

	protected int getColor(int resId) {
		return mContext.getResources().getColor(resId, null);
	}
}
