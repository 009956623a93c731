/*
 * Stand-in for the app's CMS server (stubs/, see README). JDK HttpServer on 127.0.0.1, state kept
 * in memory and seeded from stubs/server/seed.json. It answers every action the app's Request
 * sends at /cms/service with {"status", "message", "data"} computed from the request and its state,
 * and serves the files it stores at /files/. Verification codes are printed on the console in
 * place of the SMS.
 */
package com.norbera.cms;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public class CmsServer {

	/** Thrown by an action to answer with a failure status */
	static class Fail extends RuntimeException {
		final int status;

		Fail(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	private final HttpServer http;
	private final String base;
	private final Random random = new Random();
	private long nextId = 10000;

	final Map<String, JSONObject> users = new LinkedHashMap<>();
	final Map<String, String> sessions = new HashMap<>();
	public final Map<String, JSONObject> pictures = new LinkedHashMap<>();
	final Map<String, JSONObject> galleries = new LinkedHashMap<>();
	public final Map<String, JSONObject> comments = new LinkedHashMap<>();
	public final Map<String, JSONObject> lessons = new LinkedHashMap<>();
	final Map<String, JSONObject> topics = new LinkedHashMap<>();
	public final Map<String, JSONObject> schools = new LinkedHashMap<>();
	final Map<String, JSONObject> orders = new LinkedHashMap<>();
	final List<JSONObject> activities = new ArrayList<>();
	public final List<JSONObject> notifications = new ArrayList<>();
	final List<JSONObject> bookings = new ArrayList<>();
	final Set<String> follows = new HashSet<>();
	final Set<String> likes = new HashSet<>();
	public final Set<String> favorites = new HashSet<>();
	final Map<String, String> codes = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();

	public CmsServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		http.createContext("/cms/service", this::service);
		http.createContext("/files/", this::file);
		http.createContext("/pay/", this::pay);
		http.setExecutor(Executors.newCachedThreadPool());
		seed();
	}

	public static void main(String[] args) throws IOException {
		CmsServer server = new CmsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
		server.start();
		System.out.println("CMS stand-in at " + server.getBase());
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	/** http://127.0.0.1:port, for the app's "cms.server" setting */
	public String getBase() {
		return base;
	}

	private String newId() {
		synchronized (this) {
			return String.valueOf(++nextId);
		}
	}

	private void seed() throws IOException {
		File dir = new File("stubs/server");
		for (File f : new File(dir, "files").listFiles()) {
			files.put(f.getName(), Files.readAllBytes(f.toPath()));
		}
		String text = new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8);
		JSONObject seed = JSON.parseObject(text.replace("{base}", base));
		for (String kind : new String[] { "topics", "lessons", "schools" }) {
			Map<String, JSONObject> target = kind.equals("topics") ? topics : kind.equals("lessons") ? lessons : schools;
			for (Object o : seed.getJSONArray(kind)) {
				target.put(((JSONObject) o).getString("id"), (JSONObject) o);
			}
		}
		for (Object o : seed.getJSONArray("activities")) {
			activities.add((JSONObject) o);
		}
		for (Object o : seed.getJSONArray("notifications")) {
			notifications.add((JSONObject) o);
		}
	}

	// ---- entry points for a run or a test that stand for the server's own back office ----

	/** A new system notification; every user's systemMessage grows */
	public synchronized void addNotification(String title, String content) {
		JSONObject n = new JSONObject();
		n.put("id", newId());
		n.put("title", title);
		n.put("content", content);
		n.put("createTime", System.currentTimeMillis());
		notifications.add(n);
		for (JSONObject u : users.values()) {
			u.put("systemMessage", u.getIntValue("systemMessage") + 1);
		}
	}

	/** A new activity; every user's activityMessage grows */
	public synchronized void addActivity(String title, String content, String icon) {
		JSONObject a = new JSONObject();
		a.put("id", newId());
		a.put("title", title);
		a.put("content", content);
		a.put("icon", icon);
		a.put("createTime", System.currentTimeMillis());
		activities.add(a);
		for (JSONObject u : users.values()) {
			u.put("activityMessage", u.getIntValue("activityMessage") + 1);
		}
	}

	/** The payment provider reports the order paid: its lessons are bought */
	public synchronized void confirmPaid(String orderId) {
		orders.get(orderId).put("status", "已支付");
	}

	/** The last code sent to the mobile for the type ("0" register, "1" reset) */
	public synchronized String lastCode(String mobile, String type) {
		return codes.get(type + ":" + mobile);
	}

	public synchronized JSONObject userByMobile(String mobile) {
		for (JSONObject u : users.values()) {
			if (mobile.equals(u.getString("name"))) {
				return u;
			}
		}
		return null;
	}

	public synchronized List<JSONObject> getBookings() {
		return new ArrayList<>(bookings);
	}

	public synchronized Collection<JSONObject> getGalleries() {
		return new ArrayList<>(galleries.values());
	}

	public synchronized Collection<JSONObject> getOrders() {
		return new ArrayList<>(orders.values());
	}

	public synchronized boolean isLiked(String userId, String galleryId) {
		return likes.contains(userId + ":" + galleryId);
	}

	public synchronized boolean isFollowing(String userId, String otherId) {
		return follows.contains(userId + ":" + otherId);
	}

	public synchronized byte[] getFile(String url) {
		return files.get(url.substring(url.lastIndexOf('/') + 1));
	}

	// ---- HTTP ----

	private void file(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/files/".length());
		byte[] data;
		synchronized (this) {
			data = files.get(name);
		}
		if (data == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.sendResponseHeaders(200, data.length);
			ex.getResponseBody().write(data);
		}
		ex.close();
	}

	/** The payment provider's notice that the order at /pay/<orderId> is paid */
	private void pay(HttpExchange ex) throws IOException {
		String orderId = ex.getRequestURI().getPath().substring("/pay/".length());
		synchronized (this) {
			if (orders.containsKey(orderId)) {
				confirmPaid(orderId);
				ex.sendResponseHeaders(200, -1);
			} else {
				ex.sendResponseHeaders(404, -1);
			}
		}
		ex.close();
	}

	private void service(HttpExchange ex) throws IOException {
		JSONObject answer = new JSONObject();
		try {
			Map<String, Object> params = parse(ex);
			JSONObject data;
			synchronized (this) {
				data = handle(params);
			}
			answer.put("status", 0);
			answer.put("message", "成功");
			answer.put("data", data == null ? new JSONObject() : data);
		} catch (Fail f) {
			answer.put("status", f.status);
			answer.put("message", f.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			answer.put("status", 500);
			answer.put("message", "服务器错误：" + e);
		}
		byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Text parameters as String, files as byte[] stored under the parameter name */
	private Map<String, Object> parse(HttpExchange ex) throws IOException {
		Map<String, Object> params = new HashMap<>();
		form(ex.getRequestURI().getRawQuery(), params);
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9), params);
		} else if (body.length > 0) {
			form(new String(body, StandardCharsets.UTF_8), params);
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void form(String query, Map<String, Object> params) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void multipart(byte[] body, String boundary, Map<String, Object> params) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length + 2;
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
			String name = between(headers, "name=\"", "\"");
			String fileName = headers.contains("filename=\"") ? between(headers, "filename=\"", "\"") : null;
			if (fileName == null) {
				params.put(name, new String(content, StandardCharsets.UTF_8));
			} else {
				params.put(name, content);
				params.put(name + ".filename", fileName);
			}
			pos = next;
		}
	}

	private static String between(String s, String from, String to) {
		int i = s.indexOf(from) + from.length();
		return s.substring(i, s.indexOf(to, i));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---- actions ----

	private static String str(Map<String, Object> p, String key) {
		Object v = p.get(key);
		return v instanceof String ? (String) v : null;
	}

	private static String need(Map<String, Object> p, String key) {
		String v = str(p, key);
		if (v == null || v.isEmpty()) {
			throw new Fail(1, "缺少参数" + key);
		}
		return v;
	}

	private JSONObject me(Map<String, Object> p) {
		String userId = sessions.get(str(p, "session"));
		if (userId == null) {
			throw new Fail(3, "请先登录");
		}
		return users.get(userId);
	}

	private String store(Map<String, Object> p, String key, String ext) {
		byte[] data = (byte[]) p.get(key);
		if (data == null) {
			return null;
		}
		String name = UUID.randomUUID().toString().replace("-", "") + ext;
		files.put(name, data);
		return base + "/files/" + name;
	}

	private static JSONObject data(String key, Object value) {
		JSONObject d = new JSONObject();
		d.put(key, value);
		return d;
	}

	/** One page of the list; page from 1, no count means all */
	private static <T> List<T> page(List<T> all, Map<String, Object> p) {
		int page = Math.max(1, parseInt(str(p, "page"), 1));
		int count = parseInt(str(p, "count"), all.size());
		int from = Math.min((page - 1) * count, all.size());
		return new ArrayList<>(all.subList(from, Math.min(from + count, all.size())));
	}

	private static int parseInt(String s, int otherwise) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return otherwise;
		}
	}

	private static Comparator<JSONObject> newestFirst() {
		return (a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime"));
	}

	/** Sets or clears a relation; status 2 when it is already so */
	private static void relate(Set<String> set, String key, String relation) {
		boolean on = "1".equals(relation);
		if (on == set.contains(key)) {
			throw new Fail(2, on ? "已经是该状态" : "没有该关系");
		}
		if (on) {
			set.add(key);
		} else {
			set.remove(key);
		}
	}

	private JSONObject handle(Map<String, Object> p) {
		String action = need(p, "action");
		switch (action) {
		case "verificode_Query": {
			String mobile = need(p, "mobile");
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(need(p, "verifi_type") + ":" + mobile, code);
			System.out.println("[SMS to " + mobile + "] 验证码 " + code);
			return null;
		}
		case "user_Register": {
			String mobile = need(p, "mobile");
			checkCode("0", mobile, str(p, "verifi_code"));
			if (userByMobile(mobile) != null) {
				throw new Fail(1, "该手机号已注册");
			}
			return data("test", userOut(newUser(mobile, need(p, "password"))));
		}
		case "user_Register1": {
			String mobile = need(p, "mobile");
			JSONObject user = userByMobile(mobile);
			if (user == null) {
				user = newUser(mobile, need(p, "password"));
			} else if (!user.getString("_password").equals(str(p, "password"))) {
				throw new Fail(1, "该账号已注册");
			}
			return data("test", userOut(user));
		}
		case "user_Reset": {
			String mobile = need(p, "mobile");
			checkCode("1", mobile, str(p, "verifi_code"));
			JSONObject user = userByMobile(mobile);
			if (user == null) {
				throw new Fail(1, "该手机号未注册");
			}
			user.put("_password", need(p, "password"));
			return null;
		}
		case "user_Login": {
			JSONObject user = userByMobile(need(p, "mobile"));
			if (user == null || !user.getString("_password").equals(str(p, "password"))) {
				throw new Fail(1, "手机号或密码错误");
			}
			String session = UUID.randomUUID().toString();
			sessions.put(session, user.getString("id"));
			JSONObject d = data("session", data("session", session));
			d.put("user", userOut(user));
			return d;
		}
		case "user_Edit": {
			JSONObject user = me(p);
			copy(p, "nick_name", user, "nickName");
			copy(p, "qq", user, "qq");
			copy(p, "weixin", user, "weixin");
			copy(p, "city_id", user, "cityId");
			if (str(p, "gender") != null) {
				user.put("gender", "1".equals(str(p, "gender")));
			}
			if (str(p, "birthday") != null && !str(p, "birthday").isEmpty()) {
				try {
					user.put("birthday", new SimpleDateFormat("yyyy-MM-dd").parse(str(p, "birthday")).getTime());
				} catch (java.text.ParseException e) {
					throw new Fail(1, "生日格式不正确");
				}
			}
			String avatar = store(p, "avatar", ".jpg");
			if (avatar != null) {
				user.put("avatarSmall", avatar);
			}
			return data("test", userOut(user));
		}
		case "user_Home": {
			JSONObject user = me(p);
			String home = store(p, "home", ".jpg");
			if (home == null) {
				throw new Fail(1, "请选择背景图");
			}
			user.put("homeCover", home);
			return data("user", userOut(user));
		}
		case "user_Query":
			return data("user", userOut(user(need(p, "user_id"))));
		case "user_Query1": {
			JSONObject user = user(need(p, "user_id"));
			String field = need(p, "message");
			user.put(field.equals("system_message") ? "systemMessage"
					: field.equals("comment_message") ? "commentMessage" : "activityMessage", 0);
			return null;
		}
		case "user_Search": {
			if (str(p, "user_id") != null) {
				return data("user", userOut(user(str(p, "user_id"))));
			}
			JSONArray found = new JSONArray();
			for (String mobile : need(p, "mobiles").split(",")) {
				JSONObject u = mobile.isEmpty() ? null : userByMobile(mobile);
				if (u != null) {
					found.add(userOut(u));
				}
			}
			return data("users", found);
		}
		case "user_Relation": {
			JSONObject me = me(p);
			String other = user(need(p, "user_id")).getString("id");
			String key = me.getString("id") + ":" + other;
			if (str(p, "relation") == null) {
				return data("following", follows.contains(key));
			}
			relate(follows, key, str(p, "relation"));
			return null;
		}
		case "user_Friends":
		case "user_Fans": {
			String userId = user(need(p, "user_id")).getString("id");
			boolean fans = action.equals("user_Fans");
			List<JSONObject> list = new ArrayList<>();
			for (String f : follows) {
				String[] pair = f.split(":");
				String other = fans ? pair[0] : pair[1];
				if ((fans ? pair[1] : pair[0]).equals(userId)) {
					boolean mutual = follows.contains(pair[1] + ":" + pair[0]);
					JSONObject friend = new JSONObject();
					friend.put("status", mutual ? "2" : "1");
					friend.put("user", userOut(users.get(other)));
					list.add(friend);
				}
			}
			return data(fans ? "fans" : "friends", page(list, p));
		}
		case "picture_Add": {
			me(p);
			JSONObject pic = new JSONObject();
			pic.put("id", newId());
			String image = store(p, "image", ".jpg");
			if (image == null) {
				throw new Fail(1, "请选择图片");
			}
			pic.put("imageSmall", image);
			pic.put("imageMid", image);
			pic.put("imageBig", image);
			pic.put("voice", store(p, "voice", ".mp3"));
			pic.put("voiceLength", parseInt(str(p, "voice_length"), 0));
			pictures.put(pic.getString("id"), pic);
			return data("pictureId", pic.getString("id"));
		}
		case "gallery_Add": {
			JSONObject me = me(p);
			JSONObject json = JSON.parseObject(need(p, "gallery_json"));
			JSONObject g = new JSONObject();
			g.put("id", newId());
			g.put("userId", me.getString("id"));
			g.put("content", json.getString("content"));
			g.put("topics", json.getString("topics"));
			g.put("createTime", System.currentTimeMillis());
			JSONArray ids = new JSONArray();
			for (Object id : json.getJSONArray("pictures")) {
				if (!pictures.containsKey(String.valueOf(id))) {
					throw new Fail(1, "图片不存在");
				}
				ids.add(String.valueOf(id));
			}
			if (ids.isEmpty()) {
				throw new Fail(1, "请选择图片");
			}
			g.put("_pictures", ids);
			g.put("_topicIds", new JSONArray());
			galleries.put(g.getString("id"), g);
			return data("gallery", galleryOut(g, me));
		}
		case "topic_Relation": {
			JSONObject g = gallery(need(p, "gallery_id"));
			String topicId = need(p, "topic_id");
			if (!topics.containsKey(topicId)) {
				throw new Fail(1, "分类不存在");
			}
			g.getJSONArray("_topicIds").add(topicId);
			return null;
		}
		case "gallery_Delete": {
			JSONObject g = gallery(need(p, "gallery_id"));
			if (!g.getString("userId").equals(me(p).getString("id"))) {
				throw new Fail(1, "只能删除自己的作品");
			}
			galleries.remove(g.getString("id"));
			return null;
		}
		case "gallery_Query": {
			JSONObject me = optMe(p);
			if (str(p, "gallery_id") != null) {
				return data("gallery", galleryOut(gallery(str(p, "gallery_id")), me));
			}
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject g : galleries.values()) {
				int n = g.getJSONArray("_pictures").size();
				boolean keep = str(p, "user_id") != null ? g.getString("userId").equals(str(p, "user_id"))
						: str(p, "single_page") == null || "1".equals(str(p, "single_page")) == (n == 1);
				if (keep) {
					list.add(g);
				}
			}
			return galleriesOut(list, p, me, newestFirst());
		}
		case "gallery_Hot": {
			List<JSONObject> list = new ArrayList<>();
			String city = str(p, "city_id");
			String topic = str(p, "topic_id");
			for (JSONObject g : galleries.values()) {
				boolean keep = topic != null ? g.getJSONArray("_topicIds").contains(topic)
						: city == null || "0".equals(city) || city.equals(users.get(g.getString("userId")).getString("cityId"));
				if (keep) {
					list.add(g);
				}
			}
			return galleriesOut(list, p, optMe(p), byLikes());
		}
		case "gallery_Recommend":
			return galleriesOut(new ArrayList<>(galleries.values()), p, optMe(p), byLikes());
		case "gallery_Like": {
			JSONObject me = me(p);
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject g : galleries.values()) {
				if (likes.contains(me.getString("id") + ":" + g.getString("id"))) {
					list.add(g);
				}
			}
			return galleriesOut(list, p, me, newestFirst());
		}
		case "gallery_Relation": {
			String key = me(p).getString("id") + ":" + gallery(need(p, "gallery_id")).getString("id");
			if (str(p, "relation") == null) {
				return data("liked", likes.contains(key));
			}
			relate(likes, key, str(p, "relation"));
			return null;
		}
		case "gcomment_Query":
		case "lcomment_Query": {
			String field = action.startsWith("g") ? "galleryId" : "lessonId";
			String id = need(p, action.startsWith("g") ? "gallery_id" : "lesson_id");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject c : comments.values()) {
				if (id.equals(c.getString(field))) {
					list.add(c);
				}
			}
			return commentsOut(list, p);
		}
		case "gcomment_Query1": {
			String userId = need(p, "user_id");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject c : comments.values()) {
				JSONObject g = galleries.get(c.getString("galleryId"));
				if (g != null && g.getString("userId").equals(userId) && !c.getString("userId").equals(userId)) {
					list.add(c);
				}
			}
			return commentsOut(list, p);
		}
		case "gcomment_Add":
		case "lcomment_Add": {
			JSONObject me = me(p);
			JSONObject c = new JSONObject();
			c.put("id", newId());
			c.put("userId", me.getString("id"));
			c.put("content", str(p, "content"));
			c.put("voice", store(p, "voice", ".mp3"));
			c.put("voiceLength", str(p, "voice_length"));
			c.put("createTime", System.currentTimeMillis());
			if (c.get("content") == null && c.get("voice") == null) {
				throw new Fail(1, "评论内容不能为空");
			}
			if (action.startsWith("g")) {
				JSONObject g = gallery(need(p, "gallery_id"));
				c.put("galleryId", g.getString("id"));
				JSONObject replied = str(p, "reply_to") == null ? null : comments.get(str(p, "reply_to"));
				if (replied != null) {
					c.put("replyTo", users.get(replied.getString("userId")).getString("nickName"));
				}
				JSONObject owner = users.get(g.getString("userId"));
				if (!owner.getString("id").equals(me.getString("id"))) {
					owner.put("commentMessage", owner.getIntValue("commentMessage") + 1);
				}
			} else {
				c.put("lessonId", lesson(need(p, "lesson_id")).getString("id"));
			}
			comments.put(c.getString("id"), c);
			return data("commentId", c.getString("id"));
		}
		case "gcomment_Delete": {
			JSONObject c = comments.get(need(p, "comment_id"));
			if (c == null) {
				throw new Fail(1, "评论不存在");
			}
			if (!c.getString("userId").equals(me(p).getString("id"))) {
				throw new Fail(1, "只能删除自己的评论");
			}
			comments.remove(c.getString("id"));
			return null;
		}
		case "lesson_Query": {
			String type = need(p, "type");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject l : lessons.values()) {
				if (type.equals(l.getString("type"))) {
					list.add(l);
				}
			}
			return data("lessons", lessonsOut(page(list, p), optMe(p)));
		}
		case "lesson_Similar": {
			JSONObject lesson = lesson(need(p, "lesson_id"));
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject l : lessons.values()) {
				if (l != lesson && l.getString("type").equals(lesson.getString("type"))) {
					list.add(l);
				}
			}
			return data("lessons", lessonsOut(page(list, p), optMe(p)));
		}
		case "lesson_Recommend": {
			List<JSONObject> list = new ArrayList<>(lessons.values());
			list.sort((a, b) -> Integer.compare(favoriteCount(b), favoriteCount(a)));
			return data("lessons", lessonsOut(list.subList(0, Math.min(3, list.size())), optMe(p)));
		}
		case "lesson_Bought":
		case "lesson_Cart": {
			JSONObject me = me(p);
			boolean bought = action.equals("lesson_Bought");
			List<JSONObject> list = new ArrayList<>();
			List<JSONObject> cart = new ArrayList<>();
			for (JSONObject o : orders.values()) {
				if (o.getString("_userId").equals(me.getString("id")) && bought == "已支付".equals(o.getString("status"))) {
					cart.add(o);
					for (Object id : o.getJSONArray("_lessonIds")) {
						list.add(lessons.get(id));
					}
				}
			}
			JSONObject d = data("lessons", lessonsOut(page(list, p), me));
			d.put("orders", ordersOut(cart));
			return d;
		}
		case "lesson_Relation": {
			String key = me(p).getString("id") + ":" + lesson(need(p, "lesson_id")).getString("id");
			if (str(p, "relation") == null) {
				return data("relation", favorites.contains(key) ? 1 : 0);
			}
			relate(favorites, key, str(p, "relation"));
			return null;
		}
		case "order_Add": {
			JSONObject me = me(p);
			JSONObject o = new JSONObject();
			JSONArray ids = new JSONArray();
			double price = 0;
			StringBuilder title = new StringBuilder();
			for (String id : need(p, "lesson_ids").split(",")) {
				JSONObject l = lesson(id);
				ids.add(l.getString("id"));
				price += l.getDoubleValue("price");
				title.append(title.length() > 0 ? "、" : "").append(l.getString("title"));
			}
			o.put("id", newId());
			o.put("_userId", me.getString("id"));
			o.put("_lessonIds", ids);
			o.put("title", title.toString());
			o.put("price", price);
			o.put("status", "待支付");
			o.put("createTime", System.currentTimeMillis());
			orders.put(o.getString("id"), o);
			return data("orderId", o.getString("id"));
		}
		case "order_Confirm": {
			JSONObject o = orders.get(need(p, "order_id"));
			if (o == null || !o.getString("_userId").equals(me(p).getString("id"))) {
				throw new Fail(1, "订单不存在");
			}
			o.put("_payMethod", need(p, "pay_method"));
			JSONObject info = new JSONObject();
			info.put("status", "0");
			info.put("sign", Integer.toHexString((o.getString("id") + o.getDoubleValue("price")).hashCode()));
			info.put("payUrl", base + "/pay/" + o.getString("id"));
			return data("payInfo", info);
		}
		case "order_Query": {
			JSONObject me = me(p);
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject o : orders.values()) {
				if (o.getString("_userId").equals(me.getString("id"))) {
					list.add(o);
				}
			}
			list.sort(newestFirst());
			return data("orders", ordersOut(page(list, p)));
		}
		case "notification_Query": {
			List<JSONObject> list = new ArrayList<>(notifications);
			list.sort(newestFirst());
			return data("notifications", page(list, p));
		}
		case "notificationat_query": {
			JSONObject me = me(p);
			List<JSONObject> list = new ArrayList<>();
			String mention = "@" + me.getString("nickName");
			for (JSONObject g : galleries.values()) {
				String content = g.getString("content");
				if (me.getString("nickName") != null && content != null && content.contains(mention)) {
					list.add(g);
				}
			}
			list.sort(newestFirst());
			JSONArray out = new JSONArray();
			for (JSONObject g : list) {
				JSONObject n = data("gallery", galleryOut(g, me));
				n.put("from", userOut(users.get(g.getString("userId"))));
				out.add(n);
			}
			return data("notifications", out);
		}
		case "activity_Query": {
			List<JSONObject> list = new ArrayList<>(activities);
			list.sort(newestFirst());
			return data("activities", list);
		}
		case "topic_Hot": {
			JSONArray out = new JSONArray();
			for (JSONObject t : topics.values()) {
				JSONObject o = (JSONObject) t.clone();
				int hot = t.getIntValue("hot");
				for (JSONObject g : galleries.values()) {
					hot += g.getJSONArray("_topicIds").contains(t.getString("id")) ? 1 : 0;
				}
				o.put("hot", hot);
				out.add(o);
			}
			return data("topics", out);
		}
		case "school_Query":
			if (str(p, "school_id") != null) {
				JSONObject s = schools.get(str(p, "school_id"));
				if (s == null) {
					throw new Fail(1, "学校不存在");
				}
				return data("school", s);
			}
			return data("school", new ArrayList<>(schools.values()));
		case "booking_Add": {
			JSONObject b = new JSONObject();
			b.put("bookingTime", need(p, "booking_time"));
			if (!schools.containsKey(need(p, "school_id"))) {
				throw new Fail(1, "学校不存在");
			}
			b.put("schoolId", str(p, "school_id"));
			b.put("name", need(p, "name"));
			b.put("mobile", need(p, "mobile"));
			b.put("userId", sessions.get(str(p, "session")));
			bookings.add(b);
			return null;
		}
		default:
			throw new Fail(404, "未知的action：" + action);
		}
	}

	private void checkCode(String type, String mobile, String code) {
		String expected = codes.get(type + ":" + mobile);
		if (expected == null || !expected.equals(code)) {
			throw new Fail(1, "验证码错误");
		}
		codes.remove(type + ":" + mobile);
	}

	/** A user as a sign-up leaves it; password is the MD5 the app sends */
	public synchronized JSONObject newUser(String mobile, String password) {
		JSONObject u = new JSONObject();
		u.put("id", newId());
		u.put("name", mobile);
		u.put("nickName", mobile);
		u.put("_password", password);
		u.put("commentMessage", 0);
		u.put("systemMessage", 0);
		u.put("activityMessage", 0);
		users.put(u.getString("id"), u);
		return u;
	}

	private static void copy(Map<String, Object> p, String key, JSONObject target, String field) {
		if (str(p, key) != null) {
			target.put(field, str(p, key));
		}
	}

	private JSONObject optMe(Map<String, Object> p) {
		String userId = sessions.get(str(p, "session"));
		return userId == null ? null : users.get(userId);
	}

	private JSONObject user(String id) {
		JSONObject u = users.get(id);
		if (u == null) {
			throw new Fail(1, "用户不存在");
		}
		return u;
	}

	private JSONObject gallery(String id) {
		JSONObject g = galleries.get(id);
		if (g == null) {
			throw new Fail(1, "作品不存在");
		}
		return g;
	}

	private JSONObject lesson(String id) {
		JSONObject l = lessons.get(id);
		if (l == null) {
			throw new Fail(1, "课程不存在");
		}
		return l;
	}

	private int favoriteCount(JSONObject lesson) {
		int n = 0;
		for (String f : favorites) {
			n += f.endsWith(":" + lesson.getString("id")) ? 1 : 0;
		}
		return n;
	}

	private Comparator<JSONObject> byLikes() {
		Comparator<JSONObject> likesDesc = (a, b) -> Integer.compare(likeCount(b), likeCount(a));
		return likesDesc.thenComparing(newestFirst());
	}

	private int likeCount(JSONObject g) {
		int n = 0;
		for (String l : likes) {
			n += l.endsWith(":" + g.getString("id")) ? 1 : 0;
		}
		return n;
	}

	/** Public fields only (those not starting with "_"), with the counts computed */
	private JSONObject userOut(JSONObject u) {
		JSONObject o = visible(u);
		String id = u.getString("id");
		int galleryCnt = 0;
		for (JSONObject g : galleries.values()) {
			galleryCnt += g.getString("userId").equals(id) ? 1 : 0;
		}
		int fans = 0;
		int following = 0;
		for (String f : follows) {
			fans += f.endsWith(":" + id) ? 1 : 0;
			following += f.startsWith(id + ":") ? 1 : 0;
		}
		o.put("galleryCnt", galleryCnt);
		o.put("fansCnt", fans);
		o.put("followCnt", following);
		return o;
	}

	private static JSONObject visible(JSONObject source) {
		JSONObject o = new JSONObject();
		for (Map.Entry<String, Object> e : source.entrySet()) {
			if (!e.getKey().startsWith("_")) {
				o.put(e.getKey(), e.getValue());
			}
		}
		return o;
	}

	private JSONObject galleryOut(JSONObject g, JSONObject me) {
		JSONObject o = visible(g);
		o.put("user", userOut(users.get(g.getString("userId"))));
		JSONArray pics = new JSONArray();
		for (Object id : g.getJSONArray("_pictures")) {
			pics.add(data("picture", pictures.get(id)));
		}
		JSONObject first = pictures.get(g.getJSONArray("_pictures").get(0));
		o.put("pictures", pics);
		o.put("pictureCnt", pics.size());
		o.put("cover", first.getString("imageMid"));
		o.put("introVoice", first.getString("voice"));
		o.put("introLength", first.getIntValue("voiceLength"));
		o.put("commentLength", 0);
		o.put("likeCnt", likeCount(g));
		int commentCnt = 0;
		for (JSONObject c : comments.values()) {
			commentCnt += g.getString("id").equals(c.getString("galleryId")) ? 1 : 0;
		}
		o.put("commentCnt", commentCnt);
		return o;
	}

	private JSONObject galleriesOut(List<JSONObject> list, Map<String, Object> p, JSONObject me, Comparator<JSONObject> order) {
		list.sort(order);
		JSONArray out = new JSONArray();
		for (JSONObject g : page(list, p)) {
			out.add(galleryOut(g, me));
		}
		return data("galleries", out);
	}

	private JSONObject commentsOut(List<JSONObject> list, Map<String, Object> p) {
		list.sort(newestFirst());
		JSONArray out = new JSONArray();
		for (JSONObject c : page(list, p)) {
			JSONObject o = visible(c);
			o.put("user", userOut(users.get(c.getString("userId"))));
			out.add(o);
		}
		return data("comments", out);
	}

	private JSONArray lessonsOut(List<JSONObject> list, JSONObject me) {
		Set<Object> bought = new HashSet<>();
		for (JSONObject o : orders.values()) {
			if (me != null && o.getString("_userId").equals(me.getString("id")) && "已支付".equals(o.getString("status"))) {
				bought.addAll(o.getJSONArray("_lessonIds"));
			}
		}
		JSONArray out = new JSONArray();
		for (JSONObject l : list) {
			JSONObject o = (JSONObject) l.clone();
			o.put("bought", bought.contains(l.getString("id")));
			out.add(o);
		}
		return out;
	}

	private static JSONArray ordersOut(List<JSONObject> list) {
		JSONArray out = new JSONArray();
		for (JSONObject o : list) {
			out.add(visible(o));
		}
		return out;
	}
}
