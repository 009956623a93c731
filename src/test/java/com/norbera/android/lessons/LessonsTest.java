/*
 * Covers the lesson screens against the test server: the teaching tab's links, a paged lesson
 * list, and the detail screen's comments, favourite toggle and sharing. It also covers buying
 * through an order and the payment helper. Lists are read through their adapters once a wait shows
 * the expected count, and scrolling to the end triggers the next page. PayHelper's test answer
 * decides whether a purchase comes back paid. It is reset to false after every test, so a paid
 * answer cannot carry over into the next test.
 */
package com.norbera.android.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brivezo.lib.payment.PayHelper;
import com.norbera.android.AppTestCase;
import com.norbera.android.core.Rules;
import com.norbera.android.model.Lesson;
import com.norbera.android.ui.activity.*;
import com.syrazo.android.R;

import cn.sharesdk.framework.Platform;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class LessonsTest extends AppTestCase {

	@After
	public void unpaid() {
		PayHelper.setTestAnswer(false);
	}

	@Test
	public void teachingTabOpensEachLessonListAndTeachingScreen() {
		loginAs("13800000080");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		int[] lists = { R.id.imgbtn_youshenghuiben, R.id.imgbtn_bianbianbian, R.id.imgbtn_pingshu };
		// lists and types are parallel arrays: each button must open ActivityBianBianBian with the
		// type at the same index in the mLessonType extra.
		String[] types = { Rules.LESSON_PICTURE_BOOK, Rules.LESSON_CHANGE, Rules.LESSON_OTHER };
		for (int i = 0; i < lists.length; i++) {
			home.findViewById(lists[i]).performClick();
			Intent open = nextStarted(home);
			assertEquals(ActivityBianBianBian.class.getName(), open.getComponent().getClassName());
			assertEquals(types[i], open.getStringExtra("mLessonType"));
		}
		int[] screens = { R.id.imgbtn_guoxue, R.id.imgbtn_dashimingzuo, R.id.imgbtn_xueyuanhuazhan };
		Class<?>[] classes = { ActivityAge.class, ActivityDrawPicture.class, ActivitySoundPicture.class };
		for (int i = 0; i < screens.length; i++) {
			home.findViewById(screens[i]).performClick();
			assertEquals(classes[i].getName(), nextStarted(home).getComponent().getClassName());
		}
	}

	/**
	 * Starts the list with an explicit component and the mLessonType extra; without that extra the
	 * screen finishes in onCreate, as the end of the list test checks.
	 */
	private ActivityBianBianBian lessonList(String type) {
		return Robolectric.buildActivity(ActivityBianBianBian.class, new Intent().setClassName("com.syrazo.android",
				ActivityBianBianBian.class.getName()).putExtra("mLessonType", type)).setup().get();
	}

	@Test
	public void lessonListPagesAndOpensADetail() {
		loginAs("13800000081");
		ActivityBianBianBian list = lessonList(Rules.LESSON_PICTURE_BOOK);
		ListView lv = (ListView) list.findViewById(R.id.lv);
		// The first page holds 10 items, and scrolling to the end loads the remaining 2, which
		// gives 12.
		waitFor(() -> items(lv).getCount() == 10);
		for (int i = 0; i < 10; i++) {
			// Each item's id is looked up among the server's lessons, so a list that mixes in
			// another type fails here.
			assertEquals(Rules.LESSON_PICTURE_BOOK, server.lessons.get(((Lesson) items(lv).getItem(i)).getId()).getString("type"));
		}
		scrollToEnd(lv);
		waitFor(() -> items(lv).getCount() == 12);
		// Clicks row 0 as built by the adapter, which must start the detail screen for that
		// lesson.
		items(lv).getView(0, null, lv).performClick();
		Intent open = nextStarted(list);
		assertEquals(LessonDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("小熊过河", ((Lesson) open.getSerializableExtra("extra_lesson")).getTitle());

		// without a type the screen closes in onCreate, and the system resumes it no more
		assertTrue(Robolectric.buildActivity(ActivityBianBianBian.class).create().get().isFinishing());
	}

	/**
	 * Builds the detail screen from the server's JSON for the lesson, converted to a Lesson with
	 * fastjson and passed in the extra_lesson extra.
	 */
	private LessonDetailActivity detail(String lessonId) {
		JSONObject l = server.lessons.get(lessonId);
		Lesson lesson = com.alibaba.fastjson.JSON.toJavaObject(l, Lesson.class);
		return Robolectric.buildActivity(LessonDetailActivity.class, new Intent().setClassName("com.syrazo.android",
				LessonDetailActivity.class.getName()).putExtra("extra_lesson", lesson)).setup().get();
	}

	@Test
	public void commentFavourSimilarAndShareOnALesson() {
		String me = loginAs("13800000082").getString("id");
		LessonDetailActivity detail = detail("l13");
		LinearLayout similar = (LinearLayout) detail.findViewById(R.id.lay_lesson);
		// The similar-lessons row for l13 must hold 2 children before the test continues.
		waitFor(() -> similar.getChildCount() == 2);

		((EditText) detail.findViewById(R.id.edt_input_character)).setText("学到了");
		detail.findViewById(R.id.btn_send_character).performClick();
		waitForToast("评论成功");
		detail.findViewById(R.id.ibtn_change_to_input_voice).performClick();
		View hold = detail.findViewById(R.id.btn_send_voice);
		// Both events share the down time t, and 5 seconds of main-looper time pass between them;
		// the server then records the comment with voiceLength 5.
		long t = SystemClock.uptimeMillis();
		hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		hold.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		ListView lv = (ListView) detail.findViewById(R.id.lv);
		// Two comments are expected: the typed one and the recorded voice one.
		waitFor(() -> server.comments.size() == 2 && items(lv).getCount() == 2);
		assertTrue(server.comments.values().stream().anyMatch(c -> "l13".equals(c.getString("lessonId")) && "5".equals(c.getString("voiceLength"))));

		Button favour = (Button) detail.findViewById(R.id.btn_attention);
		favour.performClick();
		waitFor(() -> "已收藏".equals(favour.getText().toString()));
		// Favourites are keyed as user id, colon, lesson id.
		assertTrue(server.favorites.contains(me + ":l13"));
		// A second click turns the favourite off, and the server set must then be empty.
		favour.performClick();
		waitFor(() -> "收藏".equals(favour.getText().toString()));
		assertTrue(server.favorites.isEmpty());

		Platform.SHARED.clear();
		detail.findViewById(R.id.ibtn_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.lay_qzone).performClick();
		waitFor(() -> Platform.SHARED.size() == 1);
		// The shared URL must end with the lesson's id.
		assertTrue(((String) Platform.SHARED.get(0).get("url")).endsWith("id=l13"));
	}

	/**
	 * Clicks buy, waits for the payment dialog with its btn_alipay button and picks it, then waits
	 * until the server holds an order with _payMethod recorded; it does not wait for the payment
	 * outcome.
	 */
	private void buy(LessonDetailActivity detail) {
		detail.findViewById(R.id.btn_buy).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_alipay) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_alipay).performClick();
		waitFor(() -> server.getOrders().stream().anyMatch(o -> o.containsKey("_payMethod")));
	}

	@Test
	public void buyingALessonThatTheBillingLeavesUnpaid() {
		loginAs("13800000083");
		LessonDetailActivity detail = detail("l2");
		buy(detail);
		JSONObject order = server.getOrders().iterator().next();
		assertEquals("月亮船", order.getString("title"));
		// The order carries the lesson's title and the pay method chosen in the dialog.
		assertEquals("1", order.getString("_payMethod"));
		// Drains the main looper so the unpaid outcome has reached the screen before the buy
		// button is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_buy).getVisibility());
		assertEquals("待支付", order.getString("status"));
		OrderActivity bought = Robolectric.buildActivity(OrderActivity.class).setup().get();
		ListView boughtList = (ListView) bought.findViewById(R.id.lv);
		// Waits until the loading row is gone, because a count of zero is also true before the
		// first load finishes.
		waitFor(() -> boughtList.getChildCount() > 0 && !texts(boughtList).contains("正在加载..."));
		// An unpaid order does not count as bought, so the list finishes loading empty.
		assertEquals(0, items(boughtList).getCount());
	}

	@Test
	public void aPaidLessonReachesTheScreen() {
		loginAs("13800000084");
		// Set before buying so the payment answers paid; the @After method resets it.
		PayHelper.setTestAnswer(true);
		LessonDetailActivity detail = detail("l4");
		buy(detail);
		waitForToast("购买成功");
		// Once the lesson is paid, the buy button is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.btn_buy).getVisibility());
		OrderActivity bought = Robolectric.buildActivity(OrderActivity.class).setup().get();
		ListView boughtList = (ListView) bought.findViewById(R.id.lv);
		waitFor(() -> items(boughtList).getCount() == 1);
		assertEquals("l4", ((Lesson) items(boughtList).getItem(0)).getId());
	}

	@Test
	public void boughtLessonsAndTheOrderList() {
		loginAs("13800000085");
		// Creates 12 orders, for lessons l1 to l12, directly through Request.OrderQuery; only the
		// first is confirmed paid on the server.
		for (int i = 1; i <= 12; i++) {
			// Each order is awaited before the next one is created, so the orders reach the server
			// one at a time.
			Answer<String> order = new Answer<>();
			com.norbera.android.net.Request.OrderQuery.add(org.robolectric.RuntimeEnvironment.getApplication(), "l" + i, order);
			if (i == 1) {
				server.confirmPaid(order.await());
			} else {
				order.await();
			}
		}
		OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		ListView lv = (ListView) orders.findViewById(R.id.lv);
		// 10 orders fill the first page, and header rows are skipped so the touch lands on the
		// first order; the remaining 2 load after scrolling, which gives 12.
		waitFor(() -> items(lv).getCount() == 10 && lv.getChildCount() > lv.getHeaderViewsCount());
		touch(lv.getChildAt(lv.getHeaderViewsCount()));
		Intent orderDetail = nextStarted(orders);
		assertEquals(OrderDetailActivity.class.getName(), orderDetail.getComponent().getClassName());
		// The order detail is built from the started intent only to check that it sets up without
		// failing.
		Robolectric.buildActivity(OrderDetailActivity.class, orderDetail).setup();
		scrollToEnd(lv);
		waitFor(() -> items(lv).getCount() == 12);

		OrderActivity bought = Robolectric.buildActivity(OrderActivity.class).setup().get();
		ListView boughtList = (ListView) bought.findViewById(R.id.lv);
		// Only l1, the paid order, shows among the bought lessons.
		waitFor(() -> items(boughtList).getCount() == 1);
		items(boughtList).getView(0, null, boughtList).performClick();
		Intent open = nextStarted(bought);
		// Opening from the bought list sets bought to true in the intent, and the detail screen
		// then hides the buy button.
		assertTrue(open.getBooleanExtra("bought", false));
		LessonDetailActivity detail = Robolectric.buildActivity(LessonDetailActivity.class, open).setup().get();
		assertEquals(View.GONE, detail.findViewById(R.id.btn_buy).getVisibility());
	}
}
