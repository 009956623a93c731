/*
 * Stand-in for the JPush push service (stubs/, see README): nothing leaves the machine. init,
 * onResume and onPause only note the state; setAliasAndTags answers code 0 through the callback.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

	private static boolean sInited;
	private static Context sResumed;
	private static String sAlias;

	public static void init(Context context) {
		sInited = true;
	}

	public static boolean isInited() {
		return sInited;
	}

	public static void onResume(Context context) {
		sResumed = context;
	}

	public static void onPause(Context context) {
		if (sResumed == context) {
			sResumed = null;
		}
	}

	public static String getAlias() {
		return sAlias;
	}

	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		if (alias != null) {
			sAlias = alias;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.gotResult(0, alias, tags);
				}
			}
		});
	}
}
