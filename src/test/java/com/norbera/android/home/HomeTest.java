/*
 * Exercises HomeActivity for a logged-in user. It covers tab switching with each tab's title and
 * content, the publish tab's chooser dialog, and badge counts polled from the server along with
 * the lifetime of the polling thread. It also covers the side menu's links, sharing and logout,
 * and the back key. home() builds a fresh activity and keeps its controller in a field so a test
 * can later pause, resume or destroy that same instance. Calling home() a second time replaces the
 * stored controller.
 */
package com.norbera.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbera.android.AppTestCase;
import com.norbera.android.core.UserManager;
import com.norbera.android.ui.activity.*;
import com.norbera.android.ui.fragment.BadgeView;
import com.syrazo.android.R;

import cn.sharesdk.framework.Platform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestCase {

	private ActivityController<HomeActivity> controller;

	private HomeActivity home() {
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		return controller.get();
	}

	/** The view is in the screen's tree and shown */
	private static boolean shows(android.app.Activity screen, int id) {
		View view = screen.findViewById(id);
		// isShown is false when the view or any of its ancestors is not visible, so content on an
		// inactive tab counts as not shown.
		return view != null && view.isShown();
	}

	private static String title(HomeActivity home) {
		return ((TextView) home.findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void fiveTabsEachShowTheirContentAndTitle() {
		loginAs("13800000010");
		HomeActivity home = home();
		ViewGroup widget = (ViewGroup) home.findViewById(android.R.id.tabs);
		// There are five tab children but only four labels, because the child at index 2
		// contributes no text; that is the tab the publish test opens as a chooser.
		assertEquals(5, widget.getChildCount());
		assertEquals("教学\n作品\n创作\n我的\n", texts(widget));
		assertTrue(shows(home, R.id.imgbtn_youshenghuiben));

		touch(widget.getChildAt(1));
		assertEquals("作品", title(home));
		assertTrue(shows(home, R.id.rbtn_picture_book));
		assertFalse(shows(home, R.id.imgbtn_youshenghuiben));
		touch(widget.getChildAt(3));
		assertEquals("创作", title(home));
		assertTrue(shows(home, R.id.zp_find));
		touch(widget.getChildAt(4));
		assertEquals("我的", title(home));
		assertTrue(shows(home, R.id.lay_publish_count));
		// The last touched tab stays selected.
		assertTrue(widget.getChildAt(4).isSelected());
	}

	@Test
	public void publishTabOpensTheChooserAndKeepsTheTab() {
		loginAs("13800000011");
		HomeActivity home = home();
		ViewGroup widget = (ViewGroup) home.findViewById(android.R.id.tabs);
		touch(widget.getChildAt(1));
		// Touching index 2 opens a dialog instead of switching tabs, so the previously chosen tab
		// keeps its selection, content and title.
		touch(widget.getChildAt(2));
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser.isShowing());
		assertNotNull(chooser.findViewById(R.id.btn_photo));
		assertTrue(widget.getChildAt(1).isSelected());
		assertTrue(shows(home, R.id.rbtn_picture_book));
		assertEquals("作品", title(home));
	}

	@Test
	public void badgesShowTheUsersCountsAndHideWhenOpened() {
		loginAs("13800000012");
		// The counts asserted below, 2 and 1, come from these two notifications and this one
		// activity.
		server.addNotification("通知", "内容");
		server.addNotification("通知2", "内容2");
		server.addActivity("活动", "内容", null);
		HomeActivity home = home();
		ViewGroup widget = (ViewGroup) home.findViewById(android.R.id.tabs);
		BadgeView works = find(widget.getChildAt(1), BadgeView.class);
		BadgeView create = find(widget.getChildAt(3), BadgeView.class);
		// Badges appear only after a poll returns, so the test waits until both are visible before
		// reading their text.
		waitFor(() -> works.getVisibility() == View.VISIBLE && create.getVisibility() == View.VISIBLE);
		assertEquals("2", works.getText().toString());
		assertEquals("1", create.getText().toString());
		touch(widget.getChildAt(1));
		// Opening a tab hides its badge at once, without waiting for another poll.
		assertEquals(View.GONE, works.getVisibility());
		touch(widget.getChildAt(3));
		assertEquals(View.GONE, create.getVisibility());

		View shop = home.findViewById(R.id.hd_find);
		BadgeView[] activities = new BadgeView[1];
		// The one-element array lets the lambda store the badge it finds; the wait also requires
		// layout to be settled before widths are compared.
		waitFor(() -> (activities[0] = find((View) shop.getParent(), BadgeView.class)) != null
				&& activities[0].getVisibility() == View.VISIBLE && !shop.isLayoutRequested());
		assertEquals("1", activities[0].getText().toString());
		// The shop view must still fill its parent's width with the badge in the same parent.
		assertEquals(((View) shop.getParent()).getWidth(), shop.getWidth());
		touch(shop);
		assertEquals("http://weidian.com/?userid=1000000", nextStarted(home).getDataString());

		// A poll on a lost connection keeps the screen; leaving the screen ends its polling
		server.stop();
		HomeActivity offline = home();
		// Waits a full second so polls have time to fail against the stopped server before the
		// test checks that the screen stayed open.
		long until = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > until);
		assertFalse(offline.isFinishing());
		// Counted before destroy, because the first home instance was never destroyed and its
		// poller may still be running; destroy must end exactly one poller.
		long polling = pollingThreads();
		controller.destroy();
		waitFor(() -> pollingThreads() == polling - 1);
	}

	private static long pollingThreads() {
		// A thread counts while any frame of its stack names HomeActivity$PollBadges, matched as
		// text in the joined stack dump.
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> java.util.Arrays.toString(t.getStackTrace()).contains("HomeActivity$PollBadges")).count();
	}

	@Test
	public void sideMenuOpensEachScreenSharesAndLogsOut() {
		loginAs("13800000014");
		HomeActivity home = home();
		assertFalse(shows(home, R.id.lay_avatar));
		touch(home.findViewById(R.id.ibtn_more));
		assertTrue(shows(home, R.id.lay_avatar));

		// rows and screens are parallel arrays: touching the row at index i must start the screen
		// at the same index, so the two arrays must change together.
		int[] rows = { R.id.lay_avatar, R.id.lay_edit_account, R.id.lay_message, R.id.lay_attention, R.id.lay_private_letter,
				R.id.lay_favor, R.id.lay_shopping_cart, R.id.lay_order_list, R.id.lay_qrcode, R.id.lay_scan,
				R.id.lay_contacts, R.id.lay_choose_store, R.id.lay_setting, R.id.lay_feedback, R.id.lay_about };
		Class<?>[] screens = { AccountActivity.class, EditAccountActivity.class, NotificationActivity.class,
				AtNotificationActivity.class, MessageActivity.class, FavorActivity.class, OrderActivity.class,
				OrderListActivity.class, QrcodeActivity.class, ScanUserQrCodeActivity.class, InviteFriendActivity.class,
				ApointmentOnlineActivity.class, SettingActivity.class, FeedbackActivity.class, AboutActivity.class };
		for (int i = 0; i < rows.length; i++) {
			touch(home.findViewById(rows[i]));
			Intent intent = nextStarted(home);
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
		}

		// SHARED records each share, so clearing it first means a size of 1 refers to this share.
		Platform.SHARED.clear();
		touch(home.findViewById(R.id.lay_share_image));
		Dialog share = ShadowDialog.getLatestDialog();
		share.findViewById(R.id.lay_weixin).performClick();
		waitFor(() -> Platform.SHARED.size() == 1);
		assertEquals("Wechat", Platform.SHARED.get(0).get("platform"));
		assertTrue(((String) Platform.SHARED.get(0).get("text")).startsWith("快来加入宝贝计画吧！"));

		// A pause followed by a resume must close the side menu again.
		controller.pause().resume();
		assertFalse(shows(home, R.id.lay_avatar));

		touch(home.findViewById(R.id.ibtn_more));
		touch(home.findViewById(R.id.btn_logout));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !UserManager.isLogin());
		Intent login = nextStarted(home);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Logout relaunches login with FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above
		// it in the task.
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void backKeyGoesToTheLauncherAndKeepsTheScreen() {
		loginAs("13800000015");
		HomeActivity home = home();
		// Back is consumed and only starts an ACTION_MAIN intent with CATEGORY_HOME; the screen is
		// not finished and no second intent follows.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Intent intent = nextStarted(home);
		assertEquals(Intent.ACTION_MAIN, intent.getAction());
		assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(home.isFinishing());
		assertNull(nextStarted(home));
	}
}
