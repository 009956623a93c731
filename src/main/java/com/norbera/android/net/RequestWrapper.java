/*
 * Runs each request on a pooled background thread and sorts the result into connection failure
 * (-1), server failure (its own status), parse failure (-2) or success. Parsing runs on the worker
 * thread, and only the final listener call is posted to the main thread. Every public entry point
 * only picks GET or POST and a parser, then delegates to send.
 */
package com.norbera.android.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivezo.net.HttpRequest;
import com.brivezo.net.HttpResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程发送请求，把应答中data的指定成员解析为给定的类，并在主线程回调。
 * query*用GET，post*用POST。
 */
public final class RequestWrapper {

	/**
	 * Cached pool with no upper bound: a burst of requests gets one thread each, and idle threads
	 * are reused.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	/**
	 * Bound to the main looper so that every listener call runs on the UI thread.
	 */
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	/**
	 * Turns the parsed data object into the listener's type; each implementation returns null when
	 * data itself is null.
	 */
	private interface Parser<T> {
		T parse(JSONObject data);
	}

	public static void query(Context context, HttpRequest request, IRespondListener<Void> listener) {
		send(request, false, null, listener);
	}

	public static void post(Context context, HttpRequest request, IRespondListener<Void> listener) {
		send(request, true, null, listener);
	}

	public static <T> void queryObject(Context context, HttpRequest request, String key, Class<T> clazz,
			IRespondListener<T> listener) {
		send(request, false, objectParser(key, clazz), listener);
	}

	public static <T> void postObject(Context context, HttpRequest request, String key, Class<T> clazz,
			IRespondListener<T> listener) {
		send(request, true, objectParser(key, clazz), listener);
	}

	public static <T> void queryArray(Context context, HttpRequest request, String key, Class<T> clazz,
			IRespondListener<List<T>> listener) {
		send(request, false, arrayParser(key, clazz), listener);
	}

	public static <T> void postArray(Context context, HttpRequest request, String key, Class<T> clazz,
			IRespondListener<List<T>> listener) {
		send(request, true, arrayParser(key, clazz), listener);
	}

	/** data中的多个成员，按key放入Map */
	public static void queryObjects(Context context, HttpRequest request, final String[] keys,
			final Class<?>[] classes, IRespondListener<Map<String, ?>> listener) {
		// Keys and classes are matched by index. keys {"user","count"} with {User.class,
		// Integer.class} gives a two-entry map. If classes is shorter than keys, the index error
		// is thrown inside parse and surfaces as failure -2.
		send(request, false, new Parser<Map<String, ?>>() {
			@Override
			public Map<String, ?> parse(JSONObject data) {
				Map<String, Object> map = new HashMap<String, Object>();
				for (int i = 0; i < keys.length; i++) {
					// Null data still gives one entry per key, each with a null value, so callers
					// can look up every key they asked for.
					map.put(keys[i], data == null ? null : data.getObject(keys[i], classes[i]));
				}
				return map;
			}
		}, listener);
	}

	private static <T> Parser<T> objectParser(final String key, final Class<T> clazz) {
		return new Parser<T>() {
			@Override
			public T parse(JSONObject data) {
				return data == null ? null : data.getObject(key, clazz);
			}
		};
	}

	private static <T> Parser<List<T>> arrayParser(final String key, final Class<T> clazz) {
		return new Parser<List<T>>() {
			@Override
			public List<T> parse(JSONObject data) {
				// The member is turned back into JSON text and then parsed as a list of clazz.
				return data == null ? null : JSON.parseArray(data.getString(key), clazz);
			}
		};
	}

	private static <T> void send(final HttpRequest request, final boolean post, final Parser<T> parser,
			final IRespondListener<T> listener) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// Blocking network call, which is why all of this runs on the executor and not the
				// caller's thread.
				final HttpResult result = post ? request.post() : request.get();
				Runnable callback;
				// A null result counts as a connection failure: status -1 and no result object.
				if (result == null) {
					callback = new Runnable() {
						@Override
						public void run() {
							listener.onFail(-1, "网络连接失败，请稍后重试", null);
						}
					};
				} else if (result.getStatus() != 0) {
					// Any non-zero status is a server-side failure, passed on with the server's
					// own message and the full result.
					callback = new Runnable() {
						@Override
						public void run() {
							listener.onFail(result.getStatus(), result.getMessage(), result);
						}
					};
				} else {
					// Parsing happens here on the worker thread. Any exception, such as a member
					// that does not match clazz, is caught and turned into failure -2 instead of
					// crashing the thread.
					T value = null;
					Exception error = null;
					try {
						// With no parser, as in the Void variants, data is never read and success
						// gets null.
						value = parser == null ? null : parser.parse(JSON.parseObject(result.getData()));
					} catch (Exception e) {
						error = e;
					}
					// Copied into finals because the anonymous callback below can only capture
					// effectively final locals.
					final T data = value;
					final boolean parsed = error == null;
					callback = new Runnable() {
						@Override
						public void run() {
							if (parsed) {
								listener.onSuccess(data);
							} else {
								listener.onFail(-2, "数据解析失败", result);
							}
						}
					};
				}
				// A null listener still sends the request and parses the result, but nothing is
				// posted.
				if (listener != null) {
					HANDLER.post(callback);
				}
			}
		});
	}
}
