/*
 * Shows the school on an AMap map along with the device's own position. onCreate sets up the
 * MapView and makes this activity the map's location source. Enabling my-location makes the map
 * call activate, which asks the location manager for updates, and each fix places or moves a
 * single location marker. onResume reads the School from the intent and adds its marker once.
 * onPause calls deactivate, which stops updates and drops the manager, and activate makes a new
 * one. The MapView is given onCreate, onResume, onPause, onSaveInstanceState and onDestroy.
 */
package com.norbera.android.ui.activity;

import android.location.Location;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.syrazo.android.R;
import com.norbera.android.model.School;
import com.brivezo.lib.amap.AMapInfoWindowAdapter;
import com.brivezo.util.NumberUtil;

/**
 * 校区地图。
 *
 */
public class SchoolMapActivity extends ActivityBaseCommonTitle implements RouteSearch.OnRouteSearchListener,
	LocationSource, AMap.OnMarkerClickListener, AMapLocationListener{
	public static final String EXTRA_SCHOOL = "extra_school";
	private AMap aMap;
	private MapView mapView;
	
	/**
	 * Created on the first location fix and only moved on later fixes, so there is at most one of
	 * it.
	 */
	private Marker locationMarker;
	private Marker schoolMarker;
	private LocationManagerProxy mLocationManager;
	/**
	 * The most recent non-null fix from onLocationChanged.
	 */
	private AMapLocation mMyLocation;
	
	private School mSchool;
	
	private int routeType;
	private RouteSearch routeSearch;
	
	@Override
	protected int initContentView() {
		return R.layout.activity_school_map;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initMapView(savedInstanceState);// 初始化地图
	}
	
	/**
	 * 初始化地图
	 * @param savedInstanceState
	 */
	private void initMapView(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.map);
		// The MapView needs the saved state in onCreate before getMap() is used, and it needs the
		// later lifecycle calls passed on below.
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {// 初始化地图控制器对象
			aMap = mapView.getMap();
			setUpMap();
		}
		
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
	}
	
	/**
	 * 设置地图相关配置
	 */
	private void setUpMap() {
		mMyLocation = null;// 我的当前位置设置为null
		mLocationManager = LocationManagerProxy.getInstance(mContext);
		aMap.setInfoWindowAdapter(new AMapInfoWindowAdapter(mContext));
		aMap.setLocationSource(this);// 设置定位监听
		// This makes the map call activate() on this activity as its LocationSource.
		aMap.setMyLocationEnabled(true);
		aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
		setUiSettings(aMap);
	}

	/**
	 * 设置地图界面属性
	 * @param aMap
	 */
	private void setUiSettings(AMap aMap) {
		UiSettings settings = aMap.getUiSettings();
		settings.setRotateGesturesEnabled(false);// 设置地图旋转手势
		
		settings.setZoomControlsEnabled(false);// 设置缩放按钮
		settings.setTiltGesturesEnabled(false);// 设置地图倾斜手势
		
		settings.setMyLocationButtonEnabled(false);// 设置我的位置按钮
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		mapView.onResume();
		
		mSchool = (School) getIntent().getSerializableExtra(EXTRA_SCHOOL);
		addSchoolMark();
		
		/**
		 * 极光推送
		 */
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		mapView.onPause();
		// Stops location updates while the screen is hidden; because mLocationManager becomes
		// null, the next activate() gets a fresh instance.
		deactivate();
		
		JPushInterface.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		mapView.onDestroy();
	}
	
	/**
	 * 添加校区标记
	 */
	private void addSchoolMark() {
		// The school's marker is added once; a later resume keeps it and the camera where they are.
		if (aMap != null && schoolMarker == null) {
			double latitude = NumberUtil.parseDouble(mSchool.getLatitude());
			double longitude = NumberUtil.parseDouble(mSchool.getLongitude());
			// A latitude or longitude of exactly 0 counts as missing, so only a toast is shown and
			// no marker is added; a later resume tries again because schoolMarker is still null.
			if(latitude == 0 || longitude == 0) {
				toastShort("暂时还没有该分校的位置信息");
			} else {
				LatLng schoolPt = new LatLng(latitude, longitude);
				BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker);
				schoolMarker = aMap.addMarker(new MarkerOptions().position(schoolPt)
						.title(mSchool.getTitle())
						.snippet(mSchool.getAddress())
						.icon(icon));
				// Centres the camera on the school at zoom level 12.
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(schoolMarker.getPosition(), 12));
			}
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the default marker behaviour in place, which shows the info
		// window built by AMapInfoWindowAdapter from the title and snippet.
		return false;
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener onlocationlistener) {
		if (mLocationManager == null) {
			mLocationManager = LocationManagerProxy.getInstance(this);
		}
		// Asks the "lbs" provider for updates at most every 30 * 1000 = 30000 ms or 200 m, and
		// passes them to this activity's AMapLocationListener callback.
		mLocationManager.requestLocationUpdates("lbs",
				30 * 1000, 200, this);
	}

	@Override
	public void deactivate() {
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(this);// 移除地图定位服务监听器
			mLocationManager.destory();// 销毁定位对象
		}
		mLocationManager = null;
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// A null fix is skipped: the last stored location and its marker stay.
		if (aLocation != null) {
			mMyLocation = aLocation;
			addLocationMarker(aLocation);// 显示当前位置标志
		}
	}
	
	/**
	 * 添加定位标志
	 * @param aLocation
	 */
	private void addLocationMarker(AMapLocation aLocation) {
		// Each fix moves the existing marker instead of adding a new one; before the map exists
		// the fix is stored but nothing is drawn.
		LatLng locationPt = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
		BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_gps_location);
		if(aMap != null) {
			if (locationMarker == null) {
				locationMarker = aMap.addMarker(new MarkerOptions().position(locationPt).icon(icon));
			} else {
				locationMarker.setPosition(locationPt);
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
	@Override
	public void onBusRouteSearched(BusRouteResult result, int errorCode) {
		
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
		
	}
}
