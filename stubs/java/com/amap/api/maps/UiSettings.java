/* Stand-in for the AMap SDK (stubs/, see README): a plain map that keeps what it is given. */
package com.amap.api.maps;

public class UiSettings {
	public boolean rotateGestures = true;
	public boolean zoomControls = true;
	public boolean tiltGestures = true;
	public boolean myLocationButton = true;

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGestures = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}

	public void setTiltGesturesEnabled(boolean enabled) {
		tiltGestures = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButton = enabled;
	}
}
