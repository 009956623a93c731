/*
 * Shows gallery covers two per row as equal square images and opens the picture detail screen for
 * the tapped one.
 */
package com.norbera.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrazo.android.R;
import com.norbera.android.model.Gallery;
import com.norbera.android.ui.activity.PictureDetailActivity;
import com.brivezo.core.Configurators;
import com.brivezo.util.ViewUtil;
import com.brivezo.widget.adapter.AdapterBase;

public class AdapterGalleryHot extends AdapterBase<Gallery> implements View.OnClickListener {

	private final int imageWidth;
	private final int imageHeight;

	public AdapterGalleryHot(Context context) {
		super(context);

		// Each image is half the screen width tall and as wide as it is tall, so the covers fill
		// the row as two squares.
		imageHeight = Configurators.getScreenWidth(context) / 2;
		imageWidth = imageHeight;
	}

	@Override
	public int getCount() {
		// Two items per row, rounding up: 5 items give (5+1)/2 = 3 rows.
		return (super.getCount() + 1) / 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ViewUtil.inflate(mContext, R.layout.adapter_gallery_hot);
		}

		ImageView iv0 = (ImageView) convertView.findViewById(R.id.iv0);
		ImageView iv1 = (ImageView) convertView.findViewById(R.id.iv1);

		//设置图片比例
		iv0.setLayoutParams(new LinearLayout.LayoutParams(0, imageHeight, 1));
		iv1.setLayoutParams(new LinearLayout.LayoutParams(0, imageHeight, 1));

		Gallery leftItem = getItem(position * 2);
		// Row p shows items 2p and 2p+1; for 5 items row 2 asks for indexes 4 and 5, and the right
		// slot is treated as empty when getItem returns null.
		Gallery rightItem = getItem(position * 2 + 1);

		loadImage(iv0, leftItem.getCover(), imageWidth, imageHeight);

		if (rightItem != null) {
			iv1.setVisibility(View.VISIBLE);
			loadImage(iv1, rightItem.getCover(), imageWidth, imageHeight);
			iv1.setTag(rightItem);
			iv1.setOnClickListener(this);
		} else {
			// INVISIBLE rather than GONE keeps the right slot's weight, so a lone left image stays
			// half width.
			iv1.setVisibility(View.INVISIBLE);
			iv1.setOnClickListener(null);
		}

		iv0.setTag(leftItem);
		iv0.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		Gallery picture = (Gallery) v.getTag();
		Intent intent = new Intent(mContext, PictureDetailActivity.class);
		intent.putExtra("extra_picture", picture);
		mContext.startActivity(intent);
	}
}
