package com.norbera.android.schools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.norbera.android.AppTestCase;
import com.norbera.android.dialog.DatePickerDialog;
import com.norbera.android.dialog.TimePickerDialog;
import com.norbera.android.model.School;
import com.norbera.android.ui.activity.ApointmentOnlineActivity;
import com.norbera.android.ui.activity.HomeActivity;
import com.norbera.android.ui.activity.SchoolDetailActivity;
import com.norbera.android.ui.activity.SchoolListActivity;
import com.norbera.android.ui.activity.SchoolMapActivity;
import com.brivezo.lib.amap.AMapInfoWindowAdapter;
import com.syrazo.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SchoolsTest extends AppTestCase {



	private static void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bookAVisitWithDateTimeSchoolAndName() {
		loginAs("13800000090");
		ActivityController<ApointmentOnlineActivity> controller = Robolectric.buildActivity(ApointmentOnlineActivity.class).setup();
		ApointmentOnlineActivity booking = controller.get();
		booking.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请选择学校", ShadowToast.getTextOfLatestToast());

		booking.findViewById(R.id.lay_choose_date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.getDatePicker().updateDate(2027, 2, 8);
		ok();
		assertEquals("2027-03-08", ((TextView) booking.findViewById(R.id.tv_date)).getText().toString());
		booking.findViewById(R.id.lay_choose_date).performClick();
		ok();
		assertEquals("2027-03-08", ((TextView) booking.findViewById(R.id.tv_date)).getText().toString());
		booking.findViewById(R.id.lay_choose_time).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.getTimePicker().setHour(9);
		time.getTimePicker().setMinute(5);
		ok();
		assertEquals("09:05", ((TextView) booking.findViewById(R.id.tv_time)).getText().toString());

		booking.findViewById(R.id.lay_choose_store).performClick();
		Intent choose = nextStarted(booking);
		SchoolListActivity schools = Robolectric.buildActivity(SchoolListActivity.class, choose).setup().get();
		ListView lv = (ListView) schools.findViewById(R.id.lv);
		waitFor(() -> items(lv).getCount() == 3);
		tap(lv, 1);
		assertTrue(schools.isFinishing());
		controller.pause();
		shadowOf(booking).receiveResult(choose, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
		controller.resume();
		assertEquals("上海徐汇校区", ((TextView) booking.findViewById(R.id.tv_store)).getText().toString());

		booking.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		assertTrue(server.getBookings().isEmpty());
		((EditText) booking.findViewById(R.id.edt_name)).setText("王小明");
		booking.findViewById(R.id.btn_confirm).performClick();
		waitForToast("预约成功");
		JSONObject saved = server.getBookings().get(0);
		assertEquals("2027-03-08 09:05:00", saved.getString("bookingTime"));
		assertEquals("s2", saved.getString("schoolId"));
		assertEquals("王小明", saved.getString("name"));
	}

	@Test
	public void schoolListOpensTheDetailWithBannerAndDials() {
		loginAs("13800000091");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.ibtn_more).performClick();
		touch(home.findViewById(com.brivezo.cropper.R.id.lay_school));
		Intent list = nextStarted(home);
		assertFalse(list.hasExtra(SchoolListActivity.EXTRA_FOR_RESULT));
		SchoolListActivity schools = Robolectric.buildActivity(SchoolListActivity.class, list).setup().get();
		ListView lv = (ListView) schools.findViewById(R.id.lv);
		waitFor(() -> items(lv).getCount() == 3);
		tap(lv, 0);
		Intent open = nextStarted(schools);
		assertEquals(SchoolDetailActivity.class.getName(), open.getComponent().getClassName());
		SchoolDetailActivity detail = Robolectric.buildActivity(SchoolDetailActivity.class, open).setup().get();
		ViewPager banner = (ViewPager) detail.findViewById(com.brivezo.cropper.R.id.view_pager);
		waitFor(() -> banner.getAdapter() != null);
		assertEquals(2, banner.getAdapter().getCount());
		assertEquals(2, ((RadioGroup) detail.findViewById(R.id.rg_banner)).getChildCount());
		assertEquals("北京市朝阳区建国路88号", ((TextView) detail.findViewById(R.id.tv_location)).getText().toString());

		detail.findViewById(R.id.tv_phone).performClick();
		assertNull(nextStarted(detail));
		ok();
		Intent dial = nextStarted(detail);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01065880001", dial.getDataString());

		detail.findViewById(R.id.tv_location).performClick();
		SchoolMapActivity map = Robolectric.buildActivity(SchoolMapActivity.class, nextStarted(detail)).setup().get();
		Marker marker = ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers().get(0);
		assertEquals(39.9087, marker.getPosition().latitude, 1e-9);
	}

	private SchoolMapActivity map(String schoolId) {
		School school = JSON.toJavaObject(server.schools.get(schoolId), School.class);
		return Robolectric.buildActivity(SchoolMapActivity.class, new Intent().setClassName("com.syrazo.android",
				SchoolMapActivity.class.getName()).putExtra(SchoolMapActivity.EXTRA_SCHOOL, school)).setup().get();
	}

	@Test
	public void mapShowsTheSchoolAndMyLocation() {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		SchoolMapActivity activity = map("s1");
		AMap amap = ((MapView) activity.findViewById(R.id.map)).getMap();
		Marker school = amap.getMapScreenMarkers().get(0);
		assertEquals(39.9087, school.getPosition().latitude, 1e-9);
		assertEquals(116.4605, school.getPosition().longitude, 1e-9);
		assertEquals(12f, amap.getCamera().zoom, 0);
		assertEquals(school.getPosition(), amap.getCamera().target);
		View window = new AMapInfoWindowAdapter(activity).getInfoWindow(school);
		assertEquals("北京朝阳校区", ((TextView) window.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("北京市朝阳区建国路88号", ((TextView) window.findViewById(R.id.tv_content)).getText().toString());

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.91);
		here.setLongitude(116.40);
		here.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(here);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, amap.getMapScreenMarkers().size());
		assertEquals(39.91, amap.getMapScreenMarkers().get(1).getPosition().latitude, 1e-9);
	}

	@Test
	public void schoolWithoutCoordinatesSaysSo() {
		SchoolMapActivity activity = map("s3");
		assertEquals("暂时还没有该分校的位置信息", ShadowToast.getTextOfLatestToast());
		assertTrue(((MapView) activity.findViewById(R.id.map)).getMap().getMapScreenMarkers().isEmpty());
	}
}
