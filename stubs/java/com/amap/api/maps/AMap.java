/*
 * Stand-in for the AMap SDK (stubs/, see README): a plain map. Each marker shows on its MapView as
 * the info window the app's adapter makes (a plain pin without one), placed at its position with
 * the camera's target at the centre, 256 px spanning 360 degrees at zoom 0.
 */
package com.amap.api.maps;

import android.location.Location;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final ViewGroup view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraUpdate camera;
	private LocationSource locationSource;
	private InfoWindowAdapter infoWindowAdapter;
	private boolean myLocationEnabled;

	AMap(ViewGroup view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		activateLocation();
	}

	void activateLocation() {
		if (myLocationEnabled && locationSource != null) {
			// The source's listener drops every fix, so no position is drawn, unlike AMap, which
			// marks the user's location from it.
			locationSource.activate(new LocationSource.OnLocationChangedListener() {
				@Override
				public void onLocationChanged(Location location) {
				}
			});
		}
	}

	/** Nothing taps a marker here */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, view);
		markers.add(marker);
		View pin = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
		view.addView(pin == null ? new View(view.getContext()) : pin, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update;
		view.requestLayout();
	}

	/** Puts each marker's view, centred, where its position falls on the screen */
	void place() {
		if (camera == null) {
			return;
		}
		// Latitude scales linearly here; AMap's Mercator projection stretches it away from the
		// equator, so distant pins sit elsewhere.
		double pixelsPerDegree = 256 * Math.pow(2, camera.zoom) / 360;
		for (int i = 0; i < markers.size(); i++) {
			LatLng at = markers.get(i).getPosition();
			View pin = view.getChildAt(i);
			pin.setTranslationX((float) ((at.longitude - camera.target.longitude) * pixelsPerDegree + (view.getWidth() - pin.getWidth()) / 2.0));
			pin.setTranslationY((float) ((camera.target.latitude - at.latitude) * pixelsPerDegree + (view.getHeight() - pin.getHeight()) / 2.0));
		}
	}
}
