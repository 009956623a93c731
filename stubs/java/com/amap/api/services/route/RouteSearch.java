/* Stand-in for the AMap route SDK (stubs/, see README): holds its listener; the app starts no search. */
package com.amap.api.services.route;

import android.content.Context;

public class RouteSearch {

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int errorCode);

		void onDriveRouteSearched(DriveRouteResult result, int errorCode);

		void onWalkRouteSearched(WalkRouteResult result, int errorCode);
	}

	public RouteSearch(Context context) {
	}

	/**
	 * Dropped here; AMap reports each search's result to it.
	 */
	public void setRouteSearchListener(OnRouteSearchListener listener) {
	}
}
