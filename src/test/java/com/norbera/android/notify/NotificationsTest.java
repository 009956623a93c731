/*
 * Tests the notification screens: the badge counts on the hub, the system, comment and mention
 * lists, the message list and the notification dialog. Data is set up through the test server and
 * real Request calls, and then each screen is built with Robolectric. The test waits for each
 * screen's asynchronous load before it taps a row and reads the intent that row starts.
 */
package com.norbera.android.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norbera.android.AppTestCase;
import com.norbera.android.dialog.NotificationDialog;
import com.norbera.android.model.Gallery;
import com.norbera.android.model.Notification;
import com.norbera.android.net.Request;
import com.norbera.android.ui.activity.*;
import com.norbera.android.ui.fragment.BadgeView;
import com.brivezo.widget.improve.PullRefreshListView;
import com.syrazo.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class NotificationsTest extends AppTestCase {

	/** The owner's work with a comment of another user on it, then the owner logged in */
	private Gallery commentedWork(String owner, String commenter, String text) {
		// The order of logins matters. The commenter must be logged in when the comment is sent,
		// and the owner is logged in again at the end so the screens that follow load the owner's
		// notifications.
		loginAs(owner);
		Gallery work = publish("我的画", 1);
		loginAs(commenter);
		Answer<String> comment = new Answer<>();
		Request.CommentQuery.gcommentAdd(RuntimeEnvironment.getApplication(), work.getId(), null, null, text, null, comment);
		comment.await();
		loginAs(owner);
		return work;
	}

	/**
	 * Expects the badge to be the second child of the row's parent; if the layout moves it, this
	 * cast fails.
	 */
	private static BadgeView badgeNextTo(View row) {
		android.view.ViewGroup box = (android.view.ViewGroup) row.getParent();
		return (BadgeView) box.getChildAt(1);
	}

	@Test
	public void badgesShowCountsAndOpeningARowClearsIt() {
		commentedWork("13800000071", "13800000070", "好");
		server.addNotification("新课", "上线了");
		server.addNotification("活动", "报名了");

		NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		BadgeView system = badgeNextTo(screen.findViewById(R.id.lay1));
		BadgeView comments = badgeNextTo(screen.findViewById(R.id.lay2));
		waitFor(() -> system.getVisibility() == View.VISIBLE && comments.getVisibility() == View.VISIBLE);
		// Two system notifications were added and one comment was made, so the badges read "2" and
		// "1".
		assertEquals("2", system.getText().toString());
		assertEquals("1", comments.getText().toString());

		touch(screen.findViewById(R.id.lay1));
		assertEquals(SysNotificationActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		// Opening a row resets its counter on the server: systemMessage here, and commentMessage
		// after the second row.
		waitFor(() -> server.userByMobile("13800000071").getIntValue("systemMessage") == 0);
		touch(screen.findViewById(R.id.lay2));
		assertEquals(CommentNotificationActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		waitFor(() -> server.userByMobile("13800000071").getIntValue("commentMessage") == 0);
		// The system badge hides once its count has been cleared.
		assertEquals(View.GONE, system.getVisibility());
	}

	@Test
	public void systemNotificationsNewestFirstOpenTheirDetail() {
		loginAs("13800000072");
		server.addNotification("最新通知", "今天的内容");
		SysNotificationActivity list = Robolectric.buildActivity(SysNotificationActivity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.lv);
		// Three rows are expected: the one added here plus the two the test data already holds,
		// the same two the message list counts below. The newest is first.
		waitFor(() -> items(lv).getCount() == 3);
		assertEquals("最新通知", ((Notification) items(lv).getItem(0)).getTitle());
		tap(lv, 0);
		Intent open = nextStarted(list);
		NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, open).setup().get();
		String shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("最新通知") && shown.contains("今天的内容") && shown.contains("发布时间："));
	}

	@Test
	public void commentsOnMyWorksOpenTheWork() {
		Gallery mine = commentedWork("13800000073", "13800000074", "真棒");
		CommentNotificationActivity list = Robolectric.buildActivity(CommentNotificationActivity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.lv);
		waitFor(() -> items(lv).getCount() == 1);
		tap(lv, 0);
		// A one-element array lets the lambda store the intent it finds, since a lambda can only
		// capture effectively final locals.
		Intent[] open = new Intent[1];
		waitFor(() -> (open[0] = nextStarted(list)) != null);
		assertEquals(PictureDetailActivity.class.getName(), open[0].getComponent().getClassName());
		assertEquals(mine.getId(), ((Gallery) open[0].getSerializableExtra("extra_picture")).getId());
	}

	@Test
	public void mentionsOpenTheWorkWithItsSender() {
		loginAs("13800000075");
		loginAs("13800000076");
		// The work's text names 13800000075 by mobile, so it shows up in that user's mention list.
		// Opening it carries 13800000076 as the work's user.
		Gallery mention = publish("送给 @13800000075 的画", 1);
		loginAs("13800000075");
		AtNotificationActivity list = Robolectric.buildActivity(AtNotificationActivity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.lv);
		waitFor(() -> items(lv).getCount() == 1);
		tap(lv, 0);
		Gallery opened = (Gallery) nextStarted(list).getSerializableExtra("extra_picture");
		assertEquals(mention.getId(), opened.getId());
		// In this test data the sender's nickname equals its mobile number.
		assertEquals("13800000076", opened.getUser().getNickName());
	}

	@Test
	public void messagesRefreshAndShowTheTipWhenEmpty() {
		loginAs("13800000077");
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		PullRefreshListView lv = (PullRefreshListView) messages.findViewById(R.id.lv);
		waitFor(() -> items(lv).getCount() == 2);
		server.addNotification("推送", "一条新消息");
		// refresh reloads from the server and picks up the notification just added, so the count
		// goes from 2 to 3.
		lv.refresh();
		waitFor(() -> items(lv).getCount() == 3);

		// Once the server's notifications are emptied, a new message screen shows its empty tip
		// instead of rows.
		server.notifications.clear();
		MessageActivity empty = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView emptyList = (ListView) empty.findViewById(R.id.lv);
		waitFor(() -> texts(emptyList).contains("目前还没获取到消息"));
	}

	@Test
	public void notificationDialogShowsTitleAndContent() {
		Notification n = new Notification();
		n.setTitle("标题");
		n.setContent("正文");
		new NotificationDialog(Robolectric.buildActivity(LoginActivity.class).setup().get(), n).show();
		assertEquals("标题", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
		assertEquals("正文", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
	}
}
