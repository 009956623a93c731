/*
 * Base for Robolectric tests that drive the app against a local CmsServer. Before each test a
 * fresh server is started, its base address is put in a system property and freshStart resets the
 * user statics; after each test the server is stopped and the property cleared. The helpers run
 * the main looper until async answers arrive (waitFor, Answer.await), create users, log in and
 * publish through the app's own requests, and inspect or touch views as a user would.
 */
package com.norbera.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norbera.android.core.UserManager;
import com.norbera.android.core.UserPreferences;
import com.norbera.android.net.BPlanRequest;
import com.norbera.cms.CmsServer;
import com.brivezo.util.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Starts the CMS stand-in on a free port for each test and points the app at it; the app's
 * statics start empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * A new server for every test; tests can add data to it, as registerUser does through newUser.
	 */
	protected CmsServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server take a free port, so tests do not clash over one.
		server = new CmsServer(0);
		server.start();
		// Set before freshStart, so UserManager.init already runs with this server's address in
		// place.
		System.setProperty(BPlanRequest.SERVER_PROPERTY, server.getBase());
		freshStart();
	}

	/** As the app starts afresh: the statics are gone, the user manager is initialised again */
	protected static void freshStart() throws Exception {
		UserManager.sUser = null;
		// The private static instance is cleared by reflection, so init builds new preferences
		// instead of keeping the last test's.
		java.lang.reflect.Field prefs = UserPreferences.class.getDeclaredField("sUserPreferences");
		prefs.setAccessible(true);
		prefs.set(null, null);
		UserManager.init(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServer() {
		server.stop();
		// Cleared so no later code reads the address of a stopped server.
		System.clearProperty(BPlanRequest.SERVER_PROPERTY);
	}

	/** Runs the main looper, a frame at a time, until the condition holds, for at most ten seconds */
	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				// Main-thread work due in this window runs here, which is where answers posted to
				// the main looper get delivered.
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(17));
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				// The short sleep gives background threads time between checks.
				Thread.sleep(10);
			}
		} catch (Exception e) {
			// An exception from the condition fails the test at once.
			throw new AssertionError(e);
		}
		fail("condition not reached in time");
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A user registered on the server, as a sign-up would leave it */
	protected JSONObject registerUser(String mobile, String password) {
		// The server stores the MD5 of the password, as a sign-up leaves it.
		return server.newUser(mobile, MD5.makeMd5(password));
	}

	/** Registers the user and logs in through the app's own login */
	protected JSONObject loginAs(String mobile) {
		// Every user made this way has the password "secret1".
		JSONObject user = registerUser(mobile, "secret1");
		final boolean[] done = new boolean[1];
		UserManager.login(RuntimeEnvironment.getApplication(), mobile, "secret1", new UserManager.IOnLoginListener() {
			@Override
			public void onLoginSuccess(com.norbera.android.model.User u) {
				done[0] = true;
			}

			@Override
			public void onLoginFail(String errorMsg) {
				// A failed login fails the test from inside the callback.
				throw new AssertionError(errorMsg);
			}
		});
		waitFor(() -> done[0]);
		return user;
	}

	/** What a request's listener got: data on success, else status and message */
	public static class Answer<T> implements com.norbera.android.net.IRespondListener<T> {
		public boolean done;
		public T data;
		public int status;
		public String message;

		@Override
		public void onSuccess(T data) {
			this.data = data;
			done = true;
		}

		@Override
		public void onFail(int status, String message, com.brivezo.net.HttpResult result) {
			this.status = status;
			this.message = message;
			done = true;
		}

		public T await() {
			waitFor(() -> done);
			// Status stays 0 after a success, so any non-zero status fails the test; a failure
			// reported with status 0 returns null data.
			if (status != 0) {
				throw new AssertionError("failed " + status + ": " + message);
			}
			return data;
		}

		/**
		 * For tests that expect a failure: waits, then returns the status without checking it.
		 */
		public int awaitStatus() {
			waitFor(() -> done);
			return status;
		}
	}

	/** Publishes a gallery of the given pictures as the logged-in user, through the app's requests */
	protected com.norbera.android.model.Gallery publish(String content, int pictures) {
		java.util.List<com.norbera.android.model.GalleryUpload> uploads = new java.util.ArrayList<>();
		try {
			// Each picture is uploaded on its own with a voice of length "4", and its returned id
			// is stored before the gallery is added with all of the uploads.
			for (int i = 0; i < pictures; i++) {
				java.io.File image = java.io.File.createTempFile("pic", ".jpg");
				image.deleteOnExit();
				java.nio.file.Files.write(image.toPath(), new byte[] { 1, 2, 3 });
				java.io.File voice = java.io.File.createTempFile("voice", ".mp3");
				voice.deleteOnExit();
				java.nio.file.Files.write(voice.toPath(), new byte[] { (byte) 0xFF, (byte) 0xFB, 0x10, (byte) 0xC0 });
				com.norbera.android.model.GalleryUpload upload = new com.norbera.android.model.GalleryUpload();
				upload.imagePath = image.getAbsolutePath();
				upload.voice = new com.norbera.android.model.Voice();
				upload.voice.path = voice.getAbsolutePath();
				upload.voice.length = "4";
				Answer<String> id = new Answer<>();
				com.norbera.android.net.Request.PictureQuery.add(RuntimeEnvironment.getApplication(), upload, id);
				upload.id = id.await();
				uploads.add(upload);
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		Answer<com.norbera.android.model.Gallery> gallery = new Answer<>();
		// The last text argument is left empty; await returns the gallery the server answered
		// with.
		com.norbera.android.net.Request.GalleryQuery.add(RuntimeEnvironment.getApplication(), uploads, content, "", gallery);
		return gallery.await();
	}

	/** The list's own items, without its header and footer rows */
	protected static android.widget.ListAdapter items(android.widget.ListView lv) {
		android.widget.ListAdapter adapter = lv.getAdapter();
		// A list with header or footer rows wraps its adapter, and the inner adapter holds just
		// the items.
		return adapter instanceof android.widget.HeaderViewListAdapter
				? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** A tap on the list's item at the position */
	protected static void tap(android.widget.ListView lv, int position) {
		// Header rows come first: with one header, item 0 is clicked at position 1, and the same
		// number is passed as the id.
		int at = position + lv.getHeaderViewsCount();
		lv.performItemClick(null, at, at);
	}

	/** Scrolls as a user's swipes do, until the end of the list shows */
	protected static void scrollToEnd(android.widget.ListView lv) {
		// At most 50 half-height scrolls, so a list that keeps growing still ends the loop.
		for (int i = 0; i < 50 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) {
			lv.scrollListBy(lv.getHeight() / 2);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A finger's tap at the view's centre, scrolled into sight: down and up on its window, so the view on top there takes it */
	protected static void touch(View view) {
		// Waits for layout, since a view of width 0 has no centre to tap.
		waitFor(() -> view.getWidth() > 0);
		view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long now = android.os.SystemClock.uptimeMillis();
		for (int action : new int[] { android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP }) {
			// Both events carry the same time, as a quick tap does.
			android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
			view.getRootView().dispatchTouchEvent(event);
			event.recycle();
		}
		// Idles for the pressed-state time, so work posted on release, such as the click, runs
		// before this returns.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getPressedStateDuration()));
	}

	/** The first view of the type in the tree, depth first */
	protected static <T extends View> T find(View view, Class<T> type) {
		// The view itself is checked first, so a matching root is returned.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	protected static Intent nextStarted(Activity activity) {
		// Takes the next recorded started intent, so repeated calls return later ones.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** All the texts shown in the view tree */
	protected static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// Invisible and gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// An empty field shows its hint in brackets; for example, the hint "Name" gives
			// "[Name]". Buttons count too, as they are TextViews.
			CharSequence text = tv.getText().length() == 0 && tv.getHint() != null ? "[" + tv.getHint() + "]" : tv.getText();
			if (text.length() > 0) {
				sb.append(text).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	protected static void assertToast(String text) {
		// Compares only the latest toast.
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}
}
