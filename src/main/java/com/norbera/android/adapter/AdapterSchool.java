/*
 * Binds School items to list rows that show a cover image, the title and the address. getView
 * inflates adapter_school for a new row, injects a ViewHolder and keeps it under the
 * adapter_view_holder tag. A recycled row reuses that holder, and setupData then writes the
 * current item's values into it.
 */
package com.norbera.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrazo.android.R;
import com.norbera.android.model.School;
import com.brivezo.lib.ioc.ViewUtils;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.util.ViewUtil;
import com.brivezo.widget.adapter.AdapterBase;

public class AdapterSchool extends AdapterBase<School> {

	public AdapterSchool(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = ViewUtil.inflate(mContext, R.layout.adapter_school);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(com.brivezo.cropper.R.id.adapter_view_holder, holder);
		} else {
			holder = (ViewHolder) convertView
					.getTag(com.brivezo.cropper.R.id.adapter_view_holder);
		}

		final School school = getItem(position);

		setupData(holder, school);

		return convertView;
	}

	/**
	 * Each bind overwrites the cover, title and address, so a recycled row does not show these
	 * from its previous school.
	 */
	private void setupData(ViewHolder holder, School school) {
		loadImage(holder.iv, school.getCover());
		holder.tvName.setText(school.getTitle());
		holder.tvInfo.setText(school.getAddress());
	}

	private static class ViewHolder {
		@InjectView(R.id.iv)
		private ImageView iv;
		@InjectView(R.id.tv_name)
		private TextView tvName;
		@InjectView(R.id.tv_distance)
		private TextView tvDistance;
		@InjectView(R.id.tv_info)
		private TextView tvInfo;
	}

}
