/*
 * Drives the school screens under Robolectric against the in-process test server: booking a visit,
 * browsing the school list into a school's detail, dialing, and the school map. Each test logs in
 * or builds the activity it needs, clicks views, idles the main looper and polls with waitFor
 * until asynchronous loads land. The booking test hands the school picked in the list back to the
 * booking screen by replaying the list's result into it between pause and resume. The map tests
 * place markers and measure them, in pixels, from the centre of the map view.
 */
package com.norbera.android.schools;

import static org.junit.Assert.assertArrayEquals;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norbera.android.AppTestCase;
import com.norbera.android.model.School;
import com.norbera.android.ui.activity.ApointmentOnlineActivity;
import com.norbera.android.ui.activity.HomeActivity;
import com.norbera.android.ui.activity.SchoolDetailActivity;
import com.norbera.android.ui.activity.SchoolListActivity;
import com.norbera.android.ui.activity.SchoolMapActivity;
import com.syrazo.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SchoolsTest extends AppTestCase {

	/**
	 * Presses the positive button of the newest dialog, then runs everything queued on the main
	 * looper so that the dialog's callback has taken effect before the next assertion.
	 */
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
		// Confirming with nothing filled in stops at the school check first, with a toast asking
		// for a school.
		assertEquals("请选择学校", ShadowToast.getTextOfLatestToast());

		booking.findViewById(R.id.lay_choose_date).performClick();
		// DatePicker months start at zero, so month 2 is March and the field shows "2027-03-08".
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.DatePicker.class).updateDate(2027, 2, 8);
		ok();
		assertEquals("2027-03-08", ((TextView) booking.findViewById(R.id.tv_date)).getText().toString());
		// Opening the picker again and confirming unchanged must keep the date picked before.
		booking.findViewById(R.id.lay_choose_date).performClick();
		ok();
		assertEquals("2027-03-08", ((TextView) booking.findViewById(R.id.tv_date)).getText().toString());
		booking.findViewById(R.id.lay_choose_time).performClick();
		android.widget.TimePicker time = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.TimePicker.class);
		time.setHour(9);
		time.setMinute(5);
		ok();
		// The hour and minute are padded to two digits, so 9 and 5 show as "09:05".
		assertEquals("09:05", ((TextView) booking.findViewById(R.id.tv_time)).getText().toString());

		booking.findViewById(R.id.lay_choose_store).performClick();
		Intent choose = nextStarted(booking);
		SchoolListActivity schools = Robolectric.buildActivity(SchoolListActivity.class, choose).setup().get();
		ListView lv = (ListView) schools.findViewById(R.id.lv);
		// The list loads asynchronously; the test server holds three schools, and position 1 is
		// the second of them.
		waitFor(() -> items(lv).getCount() == 3);
		tap(lv, 1);
		assertTrue(schools.isFinishing());
		// Replays the activity-result round trip in lifecycle order: the booking screen is paused
		// while the list runs, gets the list's result code and intent, then resumes and shows the
		// chosen school.
		controller.pause();
		shadowOf(booking).receiveResult(choose, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
		controller.resume();
		assertEquals("上海徐汇校区", ((TextView) booking.findViewById(R.id.tv_store)).getText().toString());

		booking.findViewById(R.id.btn_confirm).performClick();
		// With a school chosen, the name is the next check, and nothing may reach the server
		// before it passes.
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		assertTrue(server.getBookings().isEmpty());
		((EditText) booking.findViewById(R.id.edt_name)).setText("王小明");
		booking.findViewById(R.id.btn_confirm).performClick();
		waitForToast("预约成功");
		JSONObject saved = server.getBookings().get(0);
		// The saved booking joins the picked date and time and adds zero seconds.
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
		// Opened from the home menu, the list carries no for-result extra, so tapping a row opens
		// the detail instead of returning a choice.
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
		// The banner has one page per image, and the radio group has one indicator per page.
		assertEquals(2, ((RadioGroup) detail.findViewById(R.id.rg_banner)).getChildCount());
		assertEquals("北京市朝阳区建国路88号", ((TextView) detail.findViewById(R.id.tv_location)).getText().toString());

		detail.findViewById(R.id.tv_phone).performClick();
		// Tapping the phone only shows a confirmation dialog; the dial intent starts after it is
		// confirmed.
		assertNull(nextStarted(detail));
		ok();
		Intent dial = nextStarted(detail);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01065880001", dial.getDataString());

		detail.findViewById(R.id.tv_location).performClick();
		SchoolMapActivity map = Robolectric.buildActivity(SchoolMapActivity.class, nextStarted(detail)).setup().get();
		ViewGroup mapView = (ViewGroup) map.findViewById(R.id.map);
		waitFor(() -> mapView.getChildCount() == 1);
		// The map shows one marker, whose text is the school's name and address, one per line.
		assertEquals("北京朝阳校区\n北京市朝阳区建国路88号\n", texts(mapView));
	}

	/**
	 * Builds the School model from the test server's JSON for the given id and starts the map with
	 * it as the extra; setup() runs the activity through create, start and resume.
	 */
	private ActivityController<SchoolMapActivity> map(String schoolId) {
		School school = JSON.toJavaObject(server.schools.get(schoolId), School.class);
		return Robolectric.buildActivity(SchoolMapActivity.class, new Intent().setClassName("com.syrazo.android",
				SchoolMapActivity.class.getName()).putExtra(SchoolMapActivity.EXTRA_SCHOOL, school)).setup();
	}

	/** Where the centre of a marker's view lies from the centre of the map, in pixels */
	private static float[] fromCentre(ViewGroup mapView, int marker) {
		// Example: a 40-pixel-wide pin at x 100 in a 400-pixel-wide map gives 100 + 20 - 200 = -80
		// on the x axis.
		View pin = mapView.getChildAt(marker);
		return new float[] { pin.getX() + pin.getWidth() / 2f - mapView.getWidth() / 2f,
				pin.getY() + pin.getHeight() / 2f - mapView.getHeight() / 2f };
	}

	@Test
	public void mapShowsTheSchoolAndMyLocation() {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The GPS provider is enabled so that the activity can subscribe to location updates.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ActivityController<SchoolMapActivity> controller = map("s1");
		SchoolMapActivity activity = controller.get();
		ViewGroup mapView = (ViewGroup) activity.findViewById(R.id.map);
		// Waiting until no layout is pending makes the marker positions final before they are
		// measured.
		waitFor(() -> mapView.getChildCount() == 1 && !mapView.isLayoutRequested());
		assertEquals("北京朝阳校区\n北京市朝阳区建国路88号\n", texts(mapView));
		// With only the school known, its marker sits at the centre of the map, within one pixel.
		assertArrayEquals(new float[] { 0, 0 }, fromCentre(mapView, 0), 1);

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9087);
		here.setLongitude(116.4005);
		here.setTime(System.currentTimeMillis());
		// Feeding a fix makes a second marker appear for the user's own location.
		shadowOf(manager).simulateLocation(here);
		waitFor(() -> mapView.getChildCount() == 2 && !mapView.isLayoutRequested());
		// at zoom 12, 256 * 2^12 pixels span 360 degrees
		assertArrayEquals(new float[] { (float) (-0.06 * 256 * 4096 / 360), 0 }, fromCentre(mapView, 1), 1);

		// Off and on again: the school and I are still one marker each
		controller.pause().resume();
		// Pausing and resuming must neither re-add the school nor duplicate the location marker.
		assertEquals(2, mapView.getChildCount());
	}

	@Test
	public void schoolWithoutCoordinatesSaysSo() {
		// School s3 has no coordinates, so a toast is shown during setup and no marker is ever
		// added.
		SchoolMapActivity activity = map("s3").get();
		assertEquals("暂时还没有该分校的位置信息", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.map)).getChildCount());
	}
}
