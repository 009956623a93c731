/*
 * Stand-in for a ShareSDK platform (stubs/, see README). Sign-in answers with the identity of the
 * setting "sharesdk.<NAME>.user" (system property; default "<NAME>_user"); the token lasts a day.
 * Shares are kept in SHARED instead of being sent. Callbacks run on the main thread.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_FOLLOWING_USER = 6;
	public static final int ACTION_SHARE = 9;

	/** What was shared, in order, on every platform */
	public static final List<ShareParams> SHARED = Collections.synchronizedList(new ArrayList<ShareParams>());

	private final PlatformDb db = new PlatformDb();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PlatformActionListener listener;

	/** What one share carried, and the "platform" it went to */
	public static class ShareParams extends HashMap<String, Object> {
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** There is no client app to sign in through, so either way the stand-in answers */
	public void SSOSetting(boolean disableSSO) {
	}

	public void authorize() {
		signIn();
		complete(ACTION_AUTHORIZING, new HashMap<String, Object>());
	}

	public void showUser(String account) {
		signIn();
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.getUserId());
		res.put("name", db.getUserId());
		complete(ACTION_USER_INFOR, res);
	}

	public void removeAccount() {
		db.put(null, null, 0);
	}

	/**
	 * Nothing is followed or kept here; onComplete is all that happens, where ShareSDK follows the
	 * account on the platform.
	 */
	public void followFriend(String account) {
		complete(ACTION_FOLLOWING_USER, new HashMap<String, Object>());
	}

	public void share(ShareParams params) {
		params.put("platform", getName());
		SHARED.add(params);
		complete(ACTION_SHARE, new HashMap<String, Object>());
	}

	private void signIn() {
		String user = System.getProperty("sharesdk." + getName() + ".user", getName() + "_user");
		db.put("token-" + user + "-" + System.currentTimeMillis(), user, System.currentTimeMillis() + 24L * 3600 * 1000);
	}

	/**
	 * Only onComplete is ever called here; ShareSDK also reports failures through onError and a
	 * user's cancel through onCancel.
	 */
	private void complete(final int action, final HashMap<String, Object> res) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, action, res);
				}
			}
		});
	}
}
