/*
 * Supplies the map with a custom info window for each marker, inflated from a layout and filled
 * with the marker's title and snippet.
 */
package com.brivezo.lib.amap;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.syrazo.android.R;
import com.brivezo.util.ViewUtil;

/**
 * 标记的信息窗口：标题与说明。
 */
public class AMapInfoWindowAdapter implements AMap.InfoWindowAdapter {

	private final Context mContext;

	public AMapInfoWindowAdapter(Context context) {
		mContext = context;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A new view is inflated on every call, so nothing is shared between markers.
		View view = ViewUtil.inflate(mContext, R.layout.lib_amap_info_window);
		((TextView) view.findViewById(R.id.tv_title)).setText(marker.getTitle());
		((TextView) view.findViewById(R.id.tv_content)).setText(marker.getSnippet());
		return view;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// The map consults this only when getInfoWindow returns null, which never happens here.
		return null;
	}
}
