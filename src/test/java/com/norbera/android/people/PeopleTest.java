/*
 * Tests the screens about other people: homepages with follow and unfollow, the user's own
 * homepage and its cover picture, friend and fan lists, the QR code screens, inviting through
 * share platforms and phone contacts, and SocialUtil's weibo authorisation. Users and works are
 * created on the test server through AppTestCase, and each screen is built with Robolectric. The
 * test waits for the screen's asynchronous load, then clicks it and checks the intent it starts,
 * the text it shows or the server's records. The nested Contacts provider stands in for the
 * phone's contact list; each contacts test fills its static rows and registers it before building
 * the invite screen.
 */
package com.norbera.android.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivezo.lib.qrcode.zxing.Zxing;
import com.brivezo.social.SocialUtil;
import com.norbera.android.AppTestCase;
import com.norbera.android.core.UserManager;
import com.norbera.android.model.Gallery;
import com.norbera.android.model.User;
import com.norbera.android.ui.activity.*;
import com.syrazo.android.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * Native graphics lets bitmaps really be drawn, compressed and decoded, which the QR encode and
 * decode and the cover JPEG depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeopleTest extends AppTestCase {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Builds an intent for clz inside the app package "com.syrazo.android" and puts the user under
	 * "extra_user", which is how the friend and fan screens are started here.
	 */
	private static Intent withUser(Class<?> clz, User user) {
		return new Intent().setClassName("com.syrazo.android", clz.getName()).putExtra("extra_user", user);
	}

	/**
	 * Finds the user's id by mobile on the test server, then fetches the app's User model for that
	 * id with the detail request and blocks until it answers.
	 */
	private User userNamed(String mobile) {
		Answer<User> user = new Answer<>();
		com.norbera.android.net.Request.UserQuery.detail(RuntimeEnvironment.getApplication(), server.userByMobile(mobile).getString("id"), user);
		return user.await();
	}

	@Test
	public void anotherUsersHomepageFromAnAvatarThenFollowAndUnfollow() {
		loginAs("13800000051");
		publish("她的画", 1);
		loginAs("13800000050");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((ViewGroup) home.findViewById(android.R.id.tabs)).getChildAt(1).performClick();
		ListView works = (ListView) home.findViewById(R.id.lv);
		waitFor(() -> items(works).getCount() == 1);
		// Inflates row 0 straight from the adapter and clicks its baby avatar, which opens the
		// homepage of that work's owner.
		items(works).getView(0, null, works).findViewById(R.id.iv_baby_avatar).performClick();
		Intent open = nextStarted(home);
		assertEquals(ActivityHomepager.class.getName(), open.getComponent().getClassName());

		ActivityHomepager page = Robolectric.buildActivity(ActivityHomepager.class, open).setup().get();
		ListView list = (ListView) page.findViewById(R.id.lv);
		waitFor(() -> items(list).getCount() == 1);
		assertEquals("13800000051", text(page.getWindow().getDecorView(), R.id.tv_nickname));
		assertEquals("1", text(page.getWindow().getDecorView(), R.id.tv_publish_count));
		Button follow = (Button) page.findViewById(R.id.btn_attention);
		// The button label is only set after the relation loads. Each click flips the label and
		// moves the fan count by one: 0 to 1 on follow, and back to 0 on unfollow.
		waitFor(() -> "关注".equals(follow.getText().toString()));
		follow.performClick();
		waitFor(() -> "1".equals(text(page.getWindow().getDecorView(), R.id.tv_fans_count)));
		assertEquals("取消关注", follow.getText().toString());
		follow.performClick();
		waitFor(() -> "0".equals(text(page.getWindow().getDecorView(), R.id.tv_fans_count)));
		assertEquals("关注", follow.getText().toString());
	}

	@Test
	public void myHomepageShowsMyWorksAndChangesTheBackground() throws Exception {
		loginAs("13800000052");
		publish("我的画", 1);
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		((ViewGroup) home.findViewById(android.R.id.tabs)).getChildAt(4).performClick();
		ListView list = (ListView) home.findViewById(R.id.lv);
		waitFor(() -> items(list).getCount() == 1);
		assertEquals("我的画", ((Gallery) items(list).getItem(0)).getContent());
		assertEquals(View.GONE, home.findViewById(R.id.btn_attention).getVisibility());

		// The cover changes through the same pick-then-crop steps as the avatar; the test fills
		// the crop's EXTRA_OUTPUT path with a 40 by 40 JPEG.
		home.findViewById(R.id.iv_background).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo).performClick();
		Intent pick = nextStarted(home);
		File picked = File.createTempFile("picked", ".jpg");
		picked.deleteOnExit();
		shadowOf(home).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = nextStarted(home);
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(home).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent());
		// The upload is asynchronous. The test first waits for the server to record homeCover,
		// then for UserManager's user to carry the same value.
		waitFor(() -> server.userByMobile("13800000052").getString("homeCover") != null);
		String cover = server.userByMobile("13800000052").getString("homeCover");
		waitFor(() -> cover.equals(UserManager.sUser.getHomeCover()));
		assertTrue(server.getFile(cover).length > 0);
	}

	@Test
	public void friendsAndFansOfAUserOpenTheirHomepages() {
		// Here a follows b, so a's friend list and b's fan list each hold exactly one row.
		String a = loginAs("13800000053").getString("id");
		String b = registerUser("13800000054", "secret1").getString("id");
		Answer<Void> follow = new Answer<>();
		com.norbera.android.net.Request.UserQuery.editRelation(RuntimeEnvironment.getApplication(), b, "1", follow);
		follow.await();

		FriendActivity friends = Robolectric.buildActivity(FriendActivity.class, withUser(FriendActivity.class, userNamed("13800000053"))).setup().get();
		ListView friendList = (ListView) friends.findViewById(R.id.lv);
		waitFor(() -> items(friendList).getCount() == 1);
		View row = items(friendList).getView(0, null, friendList);
		// The friend row shows the followed state, and clicking its image opens b's homepage with
		// b as the extra user.
		assertEquals("√ 已关注", text(row, R.id.tv_state));
		row.findViewById(R.id.iv).performClick();
		assertEquals(b, ((User) nextStarted(friends).getSerializableExtra("extra_user")).getId());

		FanActivity fans = Robolectric.buildActivity(FanActivity.class, withUser(FanActivity.class, userNamed("13800000054"))).setup().get();
		ListView fanList = (ListView) fans.findViewById(R.id.lv);
		waitFor(() -> items(fanList).getCount() == 1);
		// In b's fan list the single row is a, and clicking it opens a's homepage.
		items(fanList).getView(0, null, fanList).findViewById(R.id.iv).performClick();
		assertEquals(a, ((User) nextStarted(fans).getSerializableExtra("extra_user")).getId());
	}

	/**
	 * Encodes text as a black 300 by 300 QR code and writes it to a PNG temp file that is removed
	 * when the JVM exits. The scan test uses these files as camera frames.
	 */
	private File qrFile(String text) throws Exception {
		Bitmap qr = Zxing.CreateQrCode(text, Color.BLACK, 300, 300);
		File file = File.createTempFile("qrcode", ".png");
		file.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(file)) {
			qr.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void myQrCodeDecodesToMyId() {
		String me = loginAs("13800000055").getString("id");
		ActivityController<QrcodeActivity> controller = Robolectric.buildActivity(QrcodeActivity.class).setup();
		// The test waits for the code view to have a width, then gives the window focus, before it
		// expects a drawn bitmap. That bitmap must decode back to the user's id.
		waitFor(() -> controller.get().findViewById(R.id.iv_qrcode).getWidth() > 0);
		controller.windowFocusChanged(true);
		ImageView qr = (ImageView) controller.get().findViewById(R.id.iv_qrcode);
		waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
		assertEquals(me, Zxing.decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));
		assertEquals("13800000055", text(controller.get().getWindow().getDecorView(), R.id.tv_nickname));
	}

	@Test
	public void scanAUsersCodeAndFollowThemOrShowPlainText() throws Exception {
		String me = loginAs("13800000056").getString("id");
		JSONObject other = registerUser("13800000057", "secret1");
		// The scan screen gets its frame from the file this system property names. The finally
		// block clears the property so later tests don't inherit it.
		System.setProperty("camera.frame", qrFile(other.getString("id")).getAbsolutePath());
		try {
			ScanUserQrCodeActivity scan = Robolectric.buildActivity(ScanUserQrCodeActivity.class).setup().get();
			Button follow = (Button) scan.findViewById(R.id.btn_attention);
			// Recognising another user's id fills the follow button with that user's nickname, and
			// clicking it follows them.
			waitFor(() -> follow.getText().toString().equals("关注  13800000057"));
			follow.performClick();
			waitForToast("已关注");
			assertTrue(server.isFollowing(me, other.getString("id")));

			// A code that holds plain text instead of a user id is shown as text. Clicking the
			// scan view scans again with the new frame.
			System.setProperty("camera.frame", qrFile("hello world").getAbsolutePath());
			scan.findViewById(R.id.scan_view).performClick();
			TextView code = (TextView) scan.findViewById(R.id.tv_qrcode);
			waitFor(() -> code.getVisibility() == View.VISIBLE && "hello world".equals(code.getText().toString()));
		} finally {
			System.clearProperty("camera.frame");
		}
	}

	@Test
	public void inviteThroughEachPlatform() {
		loginAs("13800000058");
		InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
		// SHARED is cleared first so the three clicks land at indexes 0, 1 and 2, in click order,
		// and each text must start with the same invite line.
		Platform.SHARED.clear();
		invite.findViewById(R.id.lay_wechat).performClick();
		invite.findViewById(R.id.lay_sina_weibo).performClick();
		invite.findViewById(R.id.lay_qq).performClick();
		waitFor(() -> Platform.SHARED.size() == 3);
		assertEquals("Wechat", Platform.SHARED.get(0).get("platform"));
		assertEquals("SinaWeibo", Platform.SHARED.get(1).get("platform"));
		assertEquals("QQ", Platform.SHARED.get(2).get("platform"));
		for (Platform.ShareParams shared : Platform.SHARED) {
			assertTrue(((String) shared.get("text")).startsWith("快来加入宝贝计画吧！"));
		}
		// The contacts row opens the contacts invite screen instead of sharing.
		invite.findViewById(R.id.lay_contacts).performClick();
		assertEquals(InviteConstactsActivity.class.getName(), nextStarted(invite).getComponent().getClassName());
	}

	/** The host's contacts: two phone rows */
	public static class Contacts extends ContentProvider {
		/**
		 * Rows are static because Robolectric creates the provider itself. Each test must set them
		 * before it registers the provider, and every row is {name, number}.
		 */
		static String[][] rows = {};

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The cursor takes its columns from the caller's projection, while each row supplies
			// four values: an id counting from 1, the name, the number and 0. A projection of any
			// other width makes addRow throw. An empty rows array gives an empty cursor.
			MatrixCursor cursor = new MatrixCursor(projection);
			long id = 1;
			for (String[] row : rows) {
				cursor.addRow(new Object[] { id++, row[0], row[1], 0 });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void inviteContactsMarksRegisteredOnesAndTextsTheOthers() {
		loginAs("13800000059");
		registerUser("13800000060", "secret1");
		// The first number contains spaces yet must match the registered 13800000060, so the
		// screen is expected to compare numbers without spaces. The second number belongs to no
		// account.
		Contacts.rows = new String[][] { { "小明", "138 0000 0060" }, { "小红", "13911112222" } };
		// Registering under the "com.android.contacts" authority routes the screen's contact
		// queries to this provider.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		InviteConstactsActivity contacts = Robolectric.buildActivity(InviteConstactsActivity.class).setup().get();
		ListView lv = (ListView) contacts.findViewById(R.id.lv);
		waitFor(() -> items(lv).getCount() == 2);
		assertEquals("已加入宝贝计画", text(items(lv).getView(0, null, lv), R.id.tv_status));
		View other = items(lv).getView(1, null, lv);
		assertEquals("邀请", text(other, R.id.tv_status));
		// Tapping a contact with no account starts an ACTION_SENDTO intent to an "smsto:" URI
		// holding that number.
		other.performClick();
		Intent sms = nextStarted(contacts);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13911112222", sms.getDataString());
	}

	@Test
	public void noContactsShowsTheNoDataTip() {
		loginAs("13800000061");
		// With no rows the cursor is empty, so the screen shows its no-data tip.
		Contacts.rows = new String[0][];
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		InviteConstactsActivity contacts = Robolectric.buildActivity(InviteConstactsActivity.class).setup().get();
		ListView lv = (ListView) contacts.findViewById(R.id.lv);
		waitFor(() -> texts(lv).contains("还未获取到通讯录好友"));
	}

	@Test
	public void socialUtilAuthorisesReadsAndRemovesWeiboAccounts() {
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		// Both weibo platforms go through the same steps: auth starts, its listener completes, the
		// OAuth info becomes available, and a second auth returns false.
		for (String name : new String[] { SinaWeibo.NAME, TencentWeibo.NAME }) {
			final boolean[] done = new boolean[1];
			PlatformActionListener listener = new PlatformActionListener() {
				@Override
				public void onError(Platform platform, int action, Throwable t) {
				}

				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
					done[0] = true;
				}

				@Override
				public void onCancel(Platform platform, int action) {
				}
			};
			boolean started = name.equals(SinaWeibo.NAME) ? SocialUtil.auth2SinaWeibo(ctx, listener) : SocialUtil.auth2TencentWeibo(ctx, listener);
			assertTrue(started);
			waitFor(() -> done[0]);
			assertTrue(SocialUtil.isOAuthAvailable(ctx, name));
			// As the asserts show, index 0 is non-null, index 1 is the platform name plus "_user",
			// and index 2 is an expiry in milliseconds later than now.
			String[] oauth = SocialUtil.getOAuthUserInfo(ctx, name);
			assertEquals(name + "_user", oauth[1]);
			assertNotNull(oauth[0]);
			assertTrue(Long.parseLong(oauth[2]) > System.currentTimeMillis());
			assertFalse(name.equals(SinaWeibo.NAME) ? SocialUtil.auth2SinaWeibo(ctx, listener) : SocialUtil.auth2TencentWeibo(ctx, listener));
		}
		// One removeOAuth call clears both platforms.
		SocialUtil.removeOAuth(ctx);
		assertFalse(SocialUtil.isSinaWeiboOAuthAvailable(ctx));
		assertFalse(SocialUtil.isTencentWeiboOAuthAvailable(ctx));
	}
}
