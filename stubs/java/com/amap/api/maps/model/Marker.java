/* Stand-in for the AMap SDK (stubs/, see README): a plain map that keeps what it is given. */
package com.amap.api.maps.model;

import android.view.View;

public class Marker {
	private final View map;
	private LatLng position;
	private final String title;
	private final String snippet;

	/** A marker on the view that shows the map, which places it anew when it moves */
	public Marker(MarkerOptions options, View map) {
		this.map = map;
		position = options.position;
		title = options.title;
		snippet = options.snippet;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		map.requestLayout();
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
