// Stand-in for the app's own backend (which can't be had): an in-memory HTTP server on 127.0.0.1:18931.
package com.quabetix.belraria.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the relative urls of ProtocolConst and the literal urls of the models with the JSON that the
 * protocol classes read, computed from the requests and a state seeded from /backend-seed.json.
 * Replies are {"ret","msg","data"}; the session is the cookie "sid" set at sign-in. Payment never
 * happens here: pay requests answer unpaid unless balance and points cover the order.
 */
public class BackendStandIn {
	public static final int PORT = 18931;
	static final String BASE = "http://127.0.0.1:" + PORT + "/";
	/** System property holding a Runnable that stops a stand-in started by another class loader. */
	private static final String HOLDER = "belraria.backend.stop";
	private static final String USER_TEXT = "username avatar_small avatar_big avater email gender signature nation "
			+ "province city district auto_nation auto_province auto_city auto_district os osver device vendor pushtoken regip lastip salt";
	private static final Set<String> LOCKED = new HashSet<>(Arrays.asList("uid", "gid", "mobile", "password", "salt",
			"score_sum", "cash_sum", "regtime"));
	private static BackendStandIn running;

	interface Route {
		Object run(Req r) throws Exception;
	}

	record Raw(String type, byte[] body) {
	}

	private final HttpServer server;
	private final Map<String, Route> routes = new HashMap<>();
	private final Random rnd = new Random();
	private JSONObject seed;
	private final Map<Integer, JSONObject> cities = new LinkedHashMap<>(), districts = new HashMap<>(),
			sellers = new LinkedHashMap<>(), goods = new HashMap<>(), cars = new LinkedHashMap<>();
	private final Map<Integer, String> tags = new HashMap<>();
	private final List<JSONObject> users = new ArrayList<>(), orders = new ArrayList<>(), comments = new ArrayList<>(),
			scores = new ArrayList<>(), issues = new ArrayList<>(), bound = new ArrayList<>(), feedbacks = new ArrayList<>(),
			reminds = new ArrayList<>();
	private final Map<String, Integer> sessions = new HashMap<>();
	private final Map<Integer, String> userSid = new HashMap<>();
	private final Set<String> kicked = new HashSet<>();
	private final Map<String, String> sms = new HashMap<>(), wzCodes = new HashMap<>();
	private final Map<Integer, Set<Integer>> favorites = new HashMap<>();
	private final Map<String, Raw> avatars = new HashMap<>();
	private String lastWzCode;
	private int seq;

	/** Starts the stand-in, or returns the one already running. */
	public static synchronized BackendStandIn start() {
		if (running == null) {
			Object other = System.getProperties().get(HOLDER);
			if (other instanceof Runnable) {
				((Runnable) other).run();
			}
			running = new BackendStandIn();
			System.getProperties().put(HOLDER, (Runnable) running::stop);
		}
		return running;
	}

	public static void main(String[] args) {
		start();
		System.out.println("Backend stand-in listening on " + BASE);
	}

	private BackendStandIn() {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		reset();
		routes();
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		synchronized (BackendStandIn.class) {
			server.stop(0);
			if (running == this) {
				running = null;
				System.getProperties().remove(HOLDER);
			}
		}
	}

	// ---- accessors for tests

	public synchronized String lastSmsCode(String mobile) {
		return sms.get(mobile);
	}

	/** Whether the user of mobile has a live session. */
	public synchronized boolean signedIn(String mobile) {
		JSONObject u = user(mobile);
		return u != null && userSid.containsKey(u.optInt("uid"));
	}

	/** The stored user (live object: fields of user_info plus password, score_sum, cash_sum). */
	public synchronized JSONObject user(String mobile) {
		return find(users, "mobile", mobile);
	}

	/** Stored orders (live; order_info fields plus "_goods", "_recharge"). */
	public synchronized List<JSONObject> orders() {
		return orders;
	}

	/** Gives the user of mobile pts points, with an entry in the points history. */
	public synchronized void addScore(String mobile, int pts, String desc) throws JSONException {
		addScore(user(mobile), pts, 1, desc);
	}

	/** Cars bound by all users (live CAR objects). */
	public synchronized List<JSONObject> boundCars() {
		return bound;
	}

	public synchronized List<JSONObject> feedbacks() {
		return feedbacks;
	}

	/** Reminders sent to sellers (seller_id, order_id). */
	public synchronized List<JSONObject> reminds() {
		return reminds;
	}

	/** Sellers by id (live seed objects: SHANGHU fields plus tags, goods, photos, order_count). */
	public synchronized Map<Integer, JSONObject> sellers() {
		return sellers;
	}

	/** Stored comments (live). */
	public synchronized List<JSONObject> comments() {
		return comments;
	}

	/** Published needs (live; the params sent plus issue_id, uid, goods_name, order_id, car fields). */
	public synchronized List<JSONObject> issues() {
		return issues;
	}

	/** The seller ids the user uid keeps as favourites. */
	public synchronized Set<Integer> favorites(int uid) {
		return favorites.getOrDefault(uid, Collections.emptySet());
	}

	/** The captcha code drawn last by weizhang/get_code. */
	public synchronized String weizhangCode() {
		return lastWzCode;
	}

	/** Drops all sessions and state and seeds again from /backend-seed.json. */
	public synchronized void reset() {
		try (InputStream in = BackendStandIn.class.getResourceAsStream("/backend-seed.json")) {
			seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			for (Collection<?> c : Arrays.asList(users, orders, comments, scores, issues, bound, feedbacks, reminds, kicked)) {
				c.clear();
			}
			for (Map<?, ?> m : Arrays.asList(cities, districts, sellers, goods, cars, tags, sessions, userSid, sms, wzCodes,
					favorites, avatars)) {
				m.clear();
			}
			seq = 2000;
			lastWzCode = null;
			for (JSONObject c : list(seed.getJSONArray("cities"))) {
				int id = c.getInt("region_id");
				cities.put(id, c);
				JSONArray ds = c.getJSONArray("districts");
				for (int i = 0; i < ds.length(); i++) {
					int d = ds.getJSONArray(i).getInt(0);
					districts.put(d, obj("region_id", d, "region_name", ds.getJSONArray(i).getString(1), "parent_id", id,
							"agency_id", 0, "region_type", 3));
				}
			}
			for (JSONObject t : list(seed.getJSONArray("tags"))) {
				tags.put(t.getInt("tag_id"), t.getString("tag_name"));
			}
			for (JSONObject s : list(seed.getJSONArray("sellers"))) {
				sellers.put(s.getInt("seller_id"), s);
				for (JSONObject g : list(s.getJSONArray("goods"))) {
					goods.put(g.getInt("goods_id"), g.put("seller_id", s.getInt("seller_id")));
				}
			}
			for (JSONObject b : list(seed.getJSONArray("brands"))) {
				for (JSONObject s : list(b.getJSONArray("series"))) {
					JSONArray cs = s.getJSONArray("cars");
					for (int i = 0; i < cs.length(); i++) {
						cars.put(cs.getJSONArray(i).getInt(0), obj("car_id", cs.getJSONArray(i).getInt(0), "car_name",
								cs.getJSONArray(i).getString(1), "brand_id", b.getInt("brand_id"), "brand_name",
								b.getString("brand_name"), "series_id", s.getInt("series_id"), "series_name", s.getString("series_name")));
					}
				}
			}
			for (JSONObject u : list(seed.getJSONArray("users"))) {
				users.add(fillUser(u));
			}
			long now = now();
			for (JSONObject c : list(seed.getJSONArray("comments"))) {
				comments.add(c.put("id", ++seq).put("uid", 0).put("avatar", "").put("order_id", 0)
						.put("comment_time", now - 86400L * c.optInt("days_ago")));
				c.remove("days_ago");
			}
			for (JSONObject s : list(seed.getJSONArray("scores"))) {
				scores.add(s.put("id", ++seq).put("add_time", now - 86400L * s.optInt("days_ago")));
				s.remove("days_ago");
			}
			for (JSONObject o : list(seed.getJSONArray("orders"))) {
				JSONObject made = newOrder(userById(o.getInt("uid")), goodsRows(o.getString("goods_ids")), 0,
						now - 86400L * o.getInt("days_ago"), "订单");
				for (String k : new String[] {"order_status", "pay_status", "pay_select"}) {
					made.put(k, o.get(k));
				}
				made.put("add_time", now - 86400L * (o.getInt("days_ago") + 1)).put("paid_time", made.getLong("appointment_time"))
						.put("paid_amount", made.getString("pay_amount"));
			}
		} catch (Exception e) {
			throw new IllegalStateException("backend-seed.json", e);
		}
	}

	// ---- the dispatch table

	private void routes() {
		routes.put("user/signin", r -> {
			JSONObject u = find(users, "mobile", r.s("mobile"));
			if (u == null) {
				return fail(211221, "用户不存在");
			}
			return u.getString("password").equalsIgnoreCase(r.s("password")) ? login(r, u) : fail(211222, "密码错误");
		});
		routes.put("logout", r -> {
			Integer uid = sessions.remove(String.valueOf(r.sid));
			if (uid != null) {
				userSid.remove(uid);
			}
			return ok(obj());
		});
		routes.put("user/send_code", r -> {
			String m = r.s("mobile");
			if (!m.matches("1\\d{10}")) {
				return fail(1, "请输入正确的手机号码");
			}
			String c = String.format("%04d", rnd.nextInt(10000));
			sms.put(m, c);
			System.out.println("SMS code for " + m + ": " + c);
			return ok(obj());
		});
		routes.put("user/register_code_check", r -> user(r.s("mobile")) != null ? fail(1, "该手机号已注册")
				: r.s("code").equals(sms.get(r.s("mobile"))) ? ok(obj()) : fail(1, "验证码错误"));
		routes.put("user/register", r -> {
			String m = r.s("mobile");
			if (user(m) != null) {
				return fail(1, "该手机号已注册");
			}
			if (!r.s("code").equals(sms.get(m))) {
				return fail(1, "验证码错误");
			}
			if (r.s("password").isEmpty()) {
				return fail(1, "请设置密码");
			}
			sms.remove(m);
			JSONObject u = fillUser(obj("uid", ++seq, "mobile", m, "password", r.s("password").toLowerCase(), "nickname",
					m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m, "score_sum", "0", "cash_sum", "0.00",
					"regtime", now()));
			users.add(u);
			return login(r, u);
		});
		routes.put("user/password", r -> {
			JSONObject u;
			if (r.has("code")) {
				u = user(r.s("mobile"));
				if (u == null) {
					return fail(211221, "用户不存在");
				}
				if (!r.s("code").equals(sms.get(r.s("mobile")))) {
					return fail(1, "验证码错误");
				}
				sms.remove(r.s("mobile"));
			} else {
				if (r.user == null) {
					return needLogin(r);
				}
				u = r.user;
				if (!u.getString("password").equalsIgnoreCase(r.s("old_password"))) {
					return fail(211222, "原密码错误");
				}
			}
			if (r.s("password").isEmpty()) {
				return fail(1, "请输入新密码");
			}
			u.put("password", r.s("password").toLowerCase());
			return ok(obj());
		});
		routes.put("user/info", u(r -> ok(userData(r.user))));
		routes.put("user/update", u(r -> {
			JSONObject u = r.user;
			for (Map.Entry<String, String> e : r.p.entrySet()) {
				if (u.has(e.getKey()) && !LOCKED.contains(e.getKey())) {
					u.put(e.getKey(), e.getKey().equals("jingdu") || e.getKey().equals("weidu") ? r.d(e.getKey()) : e.getValue());
				}
			}
			Raw a = r.files.get("avatar");
			if (a != null) {
				String name = u.getInt("uid") + "_" + ++seq;
				avatars.put(name, a);
				u.put("avatar_small", BASE + "avatar/" + name).put("avatar_big", BASE + "avatar/" + name)
						.put("avater", BASE + "avatar/" + name);
			}
			return ok(userData(u));
		}));
		routes.put("avatar/", r -> avatars.get(r.tail));
		routes.put("user/refund", u(r -> {
			JSONObject u = r.user;
			if (!u.getString("password").equalsIgnoreCase(r.s("password"))) {
				return fail(211222, "密码错误");
			}
			double cash = Double.parseDouble(u.getString("cash_sum")), m = r.has("money") ? r.d("money") : cash;
			if (m <= 0 || m > cash + 0.001) {
				return fail(1, "退款金额不正确");
			}
			u.put("cash_sum", money(cash - m));
			return obj("ret", 0, "msg", "退款申请已提交", "data", obj("cash_sum", u.getString("cash_sum")));
		}));
		routes.put("feedback/add", r -> {
			if (r.s("content").isEmpty()) {
				return fail(1, "请输入反馈内容");
			}
			feedbacks.add(obj("uid", r.user == null ? 0 : r.user.getInt("uid"), "content", r.s("content"), "add_time", now()));
			return ok(obj());
		});

		// cities and sellers
		routes.put("region/cities", r -> {
			JSONArray a = new JSONArray();
			List<JSONObject> l = new ArrayList<>(cities.values());
			l.sort(Comparator.comparing((JSONObject c) -> c.optString("pinyin_name")));
			for (JSONObject c : l) {
				a.put(obj("region_id", c.get("region_id"), "region_name", c.get("region_name"), "pinyin_name",
						c.get("pinyin_name"), "first_letter", c.getString("pinyin_name").substring(0, 1).toLowerCase(),
						"region_type", 2, "parent_id", c.get("parent_id"), "agency_id", 0));
			}
			return ok(obj("city", a));
		});
		routes.put("region/districts/", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject d : districts.values()) {
				if (String.valueOf(d.getInt("parent_id")).equals(r.tail)) {
					a.put(d);
				}
			}
			return ok(obj("district", a));
		});
		routes.put("seller/list", r -> {
			double j = r.d("j"), w = r.d("w");
			int city = r.i("cityid", 0), dist = r.i("districtid", 0);
			String q = r.s("q"), tag = r.s("service_tag_name"), order = r.s("order");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject s : sellers.values()) {
				String names = tagNames(s);
				if ((city <= 0 || s.getInt("cityid") == city) && (dist <= 0 || s.getInt("districtid") == dist)
						&& (s.getString("seller_name") + names).contains(q) && names.contains(tag)) {
					l.add(s);
				}
			}
			if (order.equals("haoping") || order.equals("order_count")) {
				l.sort(Comparator.comparingInt((JSONObject s) -> s.optInt(order)).reversed());
			} else if (j != 0 || w != 0) {
				l.sort(Comparator.comparingDouble(s -> km(w, j, s.optDouble("weidu"), s.optDouble("jingdu"))));
			}
			return ok(obj("seller_list", page(shanghu(l), r, 20), "seller_count", l.size()));
		});
		routes.put("seller/detail", r -> {
			JSONObject s = sellers.get(r.i("seller_id", 0));
			if (s == null) {
				return fail(1, "商户不存在");
			}
			int id = s.getInt("seller_id"), fav = r.user != null && favs(r).contains(id) ? 1 : 0;
			JSONObject c = cities.get(s.getInt("cityid")), info = shanghu(Collections.singletonList(s)).get(0);
			for (String k : new String[] {"seller_desc", "open_time", "contact_phone", "contacter"}) {
				info.put(k, s.get(k));
			}
			info.put("province", c.get("province")).put("provinceid", c.get("parent_id")).put("seller_pid", 0)
					.put("comment_count", sellerComments(id).size()).put("is_favorite", fav).put("add_time", 1420070400);
			JSONArray gl = new JSONArray();
			for (JSONObject g : list(s.getJSONArray("goods"))) {
				gl.put(goodsRow(g, 0));
			}
			return ok(obj("seller_info", info, "is_favorite", fav, "gallery_count", s.getInt("photos"), "goods_list", gl,
					"is_login", s.getInt("is_login")));
		});
		routes.put("seller/album", r -> {
			JSONObject s = sellers.get(r.i("seller_id", 0));
			if (s == null) {
				return fail(1, "商户不存在");
			}
			JSONArray a = new JSONArray();
			for (int k = 1; k <= s.getInt("photos"); k++) {
				String img = img("s" + s.getInt("seller_id") + "_" + k);
				a.put(obj("img_id", s.getInt("seller_id") * 100 + k, "img_thumb", img, "img_url", img, "img_original", img,
						"img_desc", s.getString("seller_name") + " " + k, "seller_id", s.getInt("seller_id")));
			}
			return ok(obj("album_list", a));
		});
		routes.put("comment/list", r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject c : sellerComments(r.i("seller_id", 0))) {
				l.add(pub(c));
			}
			l.sort(Comparator.comparingLong((JSONObject c) -> c.optLong("comment_time")).reversed());
			return ok(obj("comment_list", page(l, r, 20), "comment_count", l.size()));
		});
		routes.put("favorite/add", u(r -> {
			if (!sellers.containsKey(r.i("seller_id", 0))) {
				return fail(1, "商户不存在");
			}
			favs(r).add(r.i("seller_id", 0));
			return ok(obj());
		}));
		routes.put("favorite/delete", u(r -> {
			favs(r).remove(r.i("seller_id", 0));
			return ok(obj());
		}));
		routes.put("favorite/list", u(r -> {
			List<JSONObject> l = new ArrayList<>();
			for (int id : favs(r)) {
				l.add(0, sellers.get(id));
			}
			return ok(obj("seller_list", page(shanghu(l), r, 20), "seller_count", l.size()));
		}));
		routes.put("banner", r -> ok(obj("banner_info", seed.getJSONArray("banners"))));
		routes.put("activity/shar", r -> ok(seed.getJSONArray("banners").getJSONObject(0)));
		routes.put("server/oil_price", r -> {
			JSONObject o = find(list(seed.getJSONArray("oil")), "province", r.s("province"));
			return o == null ? fail(1, "暂无该省油价") : ok(obj("oil_price", o));
		});
		routes.put("recomment/app", r -> ok(obj("recommentapp_list", seed.getJSONArray("apps"))));
		routes.put("page/", r -> {
			String html = seed.getJSONObject("pages").optString(r.tail, null);
			return html == null ? null : new Raw("text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"></head><body>"
					+ html + "</body></html>").getBytes(StandardCharsets.UTF_8));
		});
		routes.put("img/", r -> r.tail.endsWith(".png") ? new Raw("image/png", Png.plain(r.tail, 64, 64)) : null);

		// cars and traffic violations
		routes.put("car/brands", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject b : list(seed.getJSONArray("brands"))) {
				a.put(obj("brand_id", b.get("brand_id"), "brand_name", b.get("brand_name"), "brand_name_en", b.get("brand_name_en"),
						"brand_img", img("brand" + b.get("brand_id")), "brand_desc", "", "first_letter", b.get("first_letter"),
						"sort", a.length()));
			}
			return ok(obj("brand_list", a));
		});
		routes.put("car/series", r -> {
			JSONArray a = new JSONArray();
			JSONObject b = find(list(seed.getJSONArray("brands")), "brand_id", r.s("brand_id"));
			for (JSONObject s : b == null ? new ArrayList<JSONObject>() : list(b.getJSONArray("series"))) {
				a.put(obj("series_id", s.get("series_id"), "series_name", s.get("series_name"), "series_img",
						img("series" + s.get("series_id")), "brand_id", b.get("brand_id"), "sort", a.length()));
			}
			return ok(obj("series_list", a));
		});
		routes.put("car/models", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject c : cars.values()) {
				if (String.valueOf(c.get("series_id")).equals(r.s("series_id"))) {
					a.put(obj("car_id", c.get("car_id"), "car_name", c.get("car_name"), "car_img", img("car" + c.get("car_id")),
							"brand_id", c.get("brand_id"), "series_id", c.get("series_id"), "sort", a.length()));
				}
			}
			return ok(obj("car_list", a));
		});
		routes.put("car/bind", u(r -> {
			JSONObject c = obj("id", ++seq, "uid", r.user.getInt("uid"), "car_id", 0, "car_sn", "", "car_color", "",
					"engineno", "", "classno", "", "city", "", "is_default", 1, "add_time", now());
			for (JSONObject o : myCars(r)) {
				o.put("is_default", 0);
			}
			bound.add(fillCar(c, r));
			return ok(obj("car_list", c));
		}));
		routes.put("car/update", u(r -> {
			JSONObject c = find(myCars(r), "id", r.s("bind_id"));
			if (c == null) {
				return fail(1, "车辆不存在");
			}
			fillCar(c, r);
			return ok(obj());
		}));
		routes.put("car/unbind", u(r -> {
			JSONObject c = find(myCars(r), "id", r.s("id"));
			if (c == null) {
				return fail(1, "车辆不存在");
			}
			bound.remove(c);
			List<JSONObject> left = myCars(r);
			if (c.getInt("is_default") == 1 && !left.isEmpty()) {
				left.get(0).put("is_default", 1);
			}
			return ok(obj());
		}));
		routes.put("car/mine", u(r -> {
			List<JSONObject> l = myCars(r);
			l.sort(Comparator.comparingInt((JSONObject c) -> c.optInt("is_default")).reversed());
			return ok(obj("car_list", new JSONArray(l)));
		}));
		routes.put("weizhang/get_city", r -> {
			JSONObject c = find(list(seed.getJSONArray("weizhang_cities")), "city_name", r.s("city"));
			return c == null ? fail(1, "该城市暂不支持违章查询") : ok(obj("city_args", c));
		});
		routes.put("weizhang/get_code", r -> new Raw("image/png", Png.captcha(newCode(r), rnd)));
		routes.put("weizhang/check_code", r -> r.s("code").equals(wzCodes.getOrDefault(key(r), lastWzCode)) ? ok(obj())
				: fail(1, "验证码错误"));
		routes.put("weizhang/", r -> {
			JSONObject v = seed.getJSONObject("violations").optJSONObject(r.s("hphm"));
			if (v != null && !r.s("city").isEmpty() && !r.s("city").equals(v.getString("city"))) {
				v = null;
			}
			if (v != null && v.optInt("need_code") == 1) {
				if (r.s("code").isEmpty()) {
					return ok(obj("need_code", 1));
				}
				if (!r.s("code").equals(wzCodes.getOrDefault(key(r), lastWzCode))) {
					return fail(1, "验证码错误，请重新输入");
				}
			}
			for (String k : new String[] {"engineno", "classno"}) {
				if (v != null && !r.s(k).isEmpty() && !v.getString(k).endsWith(r.s(k))) {
					return fail(2, k.equals("engineno") ? "发动机号不正确" : "车架号不正确");
				}
			}
			JSONArray l = v == null ? new JSONArray() : v.getJSONArray("lists");
			double m = 0, fen = 0;
			for (JSONObject o : list(l)) {
				m += o.getDouble("money");
				fen += o.getDouble("fen");
			}
			return ok(obj("need_code", 0, "query_result", obj("query_time", now(), "money", m, "fen", fen, "lists", l)));
		});

		// orders, comments, points
		routes.put("order/create", u(r -> {
			JSONArray rows = goodsRows(r.s("goods_ids"));
			if (rows == null) {
				return fail(1, "请选择有效的服务项目");
			}
			return orderReply(newOrder(r.user, rows, r.i("bind_id", 0), r.i("appointment_time", 0), r.s("order_desc")), r.user);
		}));
		routes.put("order/list", u(r -> {
			boolean fin = r.i("finish", 2) == 1;
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject o : myOrders(r)) {
				if (o.getInt("order_status") == 3 == fin) {
					l.add(0, pub(o));
				}
			}
			return ok(obj("order_list", page(l, r, 10), "order_count", l.size()));
		}));
		routes.put("order/detail/", u(r -> {
			JSONObject o = find(myOrders(r), "order_id", r.tail);
			return o == null ? fail(1, "订单不存在") : orderReply(o, r.user);
		}));
		routes.put("order/delete", u(r -> {
			JSONObject o = find(myOrders(r), "order_id", r.s("order_id"));
			if (o == null) {
				return fail(1, "订单不存在");
			}
			if (o.getInt("pay_status") == 2) {
				return fail(1, "订单已支付，不能取消");
			}
			orders.remove(o);
			return ok(obj());
		}));
		routes.put("seller/remind", u(r -> {
			JSONObject o = find(myOrders(r), "order_id", r.s("order_id"));
			if (o == null || !r.s("seller_id").equals(o.optString("seller_id"))) {
				return fail(1, "订单不存在");
			}
			reminds.add(obj("seller_id", o.getInt("seller_id"), "order_id", o.getInt("order_id")));
			System.out.println("Remind seller " + r.s("seller_id") + " of order " + r.s("order_id"));
			return ok(obj());
		}));
		routes.put("comment/add", u(r -> {
			JSONObject o = find(myOrders(r), "order_id", r.s("order_id"));
			if (o == null) {
				return fail(1, "订单不存在");
			}
			if (o.getInt("order_status") != 3) {
				return fail(1, "订单尚未完成，不能评价");
			}
			if (o.getInt("is_comment") == 1) {
				return fail(1, "该订单已评价");
			}
			double sum = 0;
			int n = 0;
			for (String k : new String[] {"quality_rating", "environment_rating", "attitude_rating"}) {
				if (r.has(k)) {
					sum += r.d(k);
					n++;
				}
			}
			int sid = o.getInt("seller_id");
			comments.add(obj("id", ++seq, "uid", r.user.getInt("uid"), "nickname", r.user.getString("nickname"), "avatar",
					r.user.getString("avatar_small"), "seller_id", sid, "order_id", o.getInt("order_id"), "comment_content",
					r.s("comment_content"), "average_num", n == 0 ? 10.0 : sum / n, "comment_time", now()));
			o.put("is_comment", 1);
			double all = 0;
			for (JSONObject c : sellerComments(sid)) {
				all += c.getDouble("average_num");
			}
			sellers.get(sid).put("haoping", (int) Math.round(all / sellerComments(sid).size()));
			int pts = Math.max(1, (int) Double.parseDouble(o.getString("order_amount")));
			addScore(r.user, pts, 1, "评价订单");
			return ok(obj("score", String.valueOf(pts)));
		}));
		routes.put("score/list", u(r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject s : scores) {
				if (s.getInt("uid") == r.user.getInt("uid")) {
					l.add(0, s);
				}
			}
			return ok(obj("score_list", page(l, r, 20), "score_count", l.size()));
		}));

		// needs and quotes
		routes.put("issue/need", u(r -> {
			JSONObject is = new JSONObject(r.p);
			String name = r.s("service_tag_name").isEmpty() ? tags.getOrDefault(r.i("tag_id", 0), "") : r.s("service_tag_name");
			if (name.isEmpty()) {
				return fail(1, "请选择服务项目");
			}
			is.put("issue_id", ++seq).put("uid", r.user.getInt("uid")).put("add_time", now()).put("goods_name", name)
					.put("service_tag_name", name).put("order_id", 0).put("status", 0);
			JSONObject c = find(myCars(r), "id", r.s("bind_id"));
			for (String k : new String[] {"car_id", "car_name", "brand_id", "brand_name", "brand_img", "series_id", "series_name"}) {
				is.put(k, c == null ? "" : c.get(k));
			}
			issues.add(is);
			return ok(obj("issue_id", is.getInt("issue_id")));
		}));
		routes.put("issue", u(r -> {
			JSONArray a = new JSONArray();
			for (int i = issues.size() - 1; i >= 0; i--) {
				if (issues.get(i).getInt("uid") == r.user.getInt("uid")) {
					a.put(pub(issues.get(i)).put("quote_num", quotes(issues.get(i)).size()));
				}
			}
			return ok(obj("issue", a));
		}));
		routes.put("issue/seller_quote/", u(r -> {
			JSONObject is = find(myIssues(r), "issue_id", r.tail);
			if (is == null) {
				return fail(1, "需求不存在");
			}
			List<JSONObject> q = quotes(is);
			return obj("ret", 0, "msg", "ok", "data", obj("quote_list", page(q, r, 20)), "quote_count", q.size());
		}));
		routes.put("issue/confirm_quote/", u(r -> {
			long qid = r.tail.matches("\\d+") ? Long.parseLong(r.tail) : 0;
			JSONObject is = find(myIssues(r), "issue_id", String.valueOf(qid / 1000));
			JSONObject q = is == null ? null : find(quotes(is), "quote_id", r.tail);
			if (q == null) {
				return fail(1, "报价不存在");
			}
			if (is.getInt("order_id") != 0) {
				return fail(1, "该需求已确认报价");
			}
			JSONObject o = newOrder(r.user, goodsRows(q.getInt("goods_id") + "|1"), is.optInt("bind_id"),
					is.optLong("appointment_time", is.getLong("add_time")), is.optString("desc"));
			o.put("issue_id", is.getInt("issue_id")).put("quote_id", qid).put("quote_num", quotes(is).size());
			is.put("order_id", o.getInt("order_id")).put("status", 1);
			return orderReply(o, r.user);
		}));

		// pay, balance
		routes.put("pay/alipay", u(r -> pay(r, false)));
		routes.put("pay/weixin", u(r -> pay(r, true)));
		routes.put("pay/cash", u(r -> {
			JSONObject o = find(myOrders(r), "order_id", r.s("order_id"));
			if (o == null || o.optBoolean("_recharge")) {
				return fail(1, "订单不存在");
			}
			if (o.getInt("pay_status") == 2) {
				return fail(1, "订单已支付");
			}
			o.put("pay_select", 1).put("pay_type", "cash");
			return ok(obj());
		}));
		routes.put("pay/recharge", u(r -> {
			int m = r.i("money", 0);
			if (m <= 0) {
				return fail(1, "请输入充值金额");
			}
			JSONObject o = obj("order_id", ++seq, "order_code", 20150000 + seq, "uid", r.user.getInt("uid"), "order_status", 0,
					"pay_status", 1, "pay_select", 0, "pay_amount", money(m), "order_amount", money(m), "paid_amount", "0.00",
					"discount_amount", "0.00", "goods_name", "账户充值", "order_desc", "账户充值", "add_time", now(), "_recharge", true);
			orders.add(o);
			return ok(obj("order_info", pub(o)));
		}));
	}

	// ---- request handling

	private void handle(HttpExchange ex) throws IOException {
		int code = 200;
		Raw out;
		try {
			Object res;
			synchronized (this) {
				Req r = new Req(ex);
				Route h = routes.get(r.path);
				if (h == null) {
					int k = r.path.lastIndexOf('/') + 1;
					h = routes.get(r.path.substring(0, k));
					r.tail = r.path.substring(k);
				}
				Integer uid = r.sid == null ? null : sessions.get(r.sid);
				r.user = uid == null ? null : userById(uid);
				res = h == null ? null : h.run(r);
			}
			if (res == null) {
				code = 404;
				out = new Raw("text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				out = res instanceof Raw ? (Raw) res : new Raw("application/json; charset=utf-8",
						res.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = new Raw("text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", out.type());
		ex.sendResponseHeaders(code, out.body().length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out.body());
		}
	}

	/** One request: path without the leading slash, params from query and body, uploaded files, session id. */
	static class Req {
		final HttpExchange ex;
		final String path;
		String tail = "", sid;
		JSONObject user;
		final Map<String, String> p = new HashMap<>();
		final Map<String, Raw> files = new HashMap<>();

		Req(HttpExchange ex) throws IOException {
			this.ex = ex;
			path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
			form(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
			if (ct.toLowerCase().startsWith("multipart/") && b.find()) {
				multipart(body, ("--" + b.group(1).trim()).getBytes(StandardCharsets.ISO_8859_1));
			} else {
				form(new String(body, StandardCharsets.UTF_8));
			}
			Matcher m = Pattern.compile("(?:^|;)\\s*sid=([^;]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
			sid = m.find() ? m.group(1).trim() : null;
		}

		private void form(String s) {
			for (String kv : s == null ? new String[0] : s.split("&")) {
				int e = kv.indexOf('=');
				if (!kv.isEmpty()) {
					p.put(dec(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : dec(kv.substring(e + 1)));
				}
			}
		}

		private static String dec(String s) {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		}

		private void multipart(byte[] body, byte[] sep) {
			int i = indexOf(body, sep, 0);
			while (i >= 0 && i + sep.length + 2 <= body.length && body[i + sep.length] != '-') {
				int start = i + sep.length + 2, next = indexOf(body, sep, start);
				int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				if (next < 0 || head < 0) {
					return;
				}
				String h = new String(body, start, head - start, StandardCharsets.UTF_8);
				byte[] v = Arrays.copyOfRange(body, head + 4, next - 2);
				Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h), t = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(h);
				if (n.find() && h.contains("filename=")) {
					files.put(n.group(1), new Raw(t.find() ? t.group(1) : "image/jpeg", v));
				} else if (n.find(0)) {
					p.put(n.group(1), new String(v, StandardCharsets.UTF_8));
				}
				i = next;
			}
		}

		private static int indexOf(byte[] a, byte[] b, int from) {
			outer: for (int i = from; i <= a.length - b.length; i++) {
				for (int k = 0; k < b.length; k++) {
					if (a[i + k] != b[k]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}

		String s(String k) {
			return p.getOrDefault(k, "").trim();
		}

		boolean has(String k) {
			return !s(k).isEmpty();
		}

		double d(String k) {
			try {
				return Double.parseDouble(s(k));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		int i(String k, int def) {
			return has(k) ? (int) d(k) : def;
		}
	}

	// ---- sessions and users

	private Route u(Route h) {
		return r -> r.user == null ? needLogin(r) : h.run(r);
	}

	private JSONObject needLogin(Req r) throws JSONException {
		return kicked.contains(r.sid) ? fail(101115, "您的账号已在其他设备登录") : fail(101110, "请先登录");
	}

	private JSONObject login(Req r, JSONObject u) throws Exception {
		String sid = UUID.randomUUID().toString().replace("-", "");
		String old = userSid.put(u.getInt("uid"), sid);
		if (old != null) {
			sessions.remove(old);
			kicked.add(old);
		}
		sessions.put(sid, u.getInt("uid"));
		r.sid = sid;
		u.put("lastvisit", now());
		r.ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
		return ok(userData(u));
	}

	private JSONObject userById(int uid) {
		return find(users, "uid", String.valueOf(uid));
	}

	private static JSONObject fillUser(JSONObject u) throws JSONException {
		for (String k : USER_TEXT.split(" ")) {
			if (!u.has(k)) {
				u.put(k, "");
			}
		}
		for (String k : new String[] {"gid", "regtime", "lastvisit", "jingdu", "weidu"}) {
			if (!u.has(k)) {
				u.put(k, 0);
			}
		}
		return u.put("username", u.getString("mobile"));
	}

	/** The USER reply: totals and counters beside user_info. */
	private JSONObject userData(JSONObject u) throws JSONException {
		JSONObject info = pub(u).put("password", "");
		info.remove("score_sum");
		info.remove("cash_sum");
		int fin = 0, unfin = 0, is = 0, uid = u.getInt("uid");
		for (JSONObject o : orders) {
			if (o.getInt("uid") == uid && !o.optBoolean("_recharge")) {
				if (o.getInt("order_status") == 3) {
					fin++;
				} else {
					unfin++;
				}
			}
		}
		for (JSONObject i : issues) {
			is += i.getInt("uid") == uid ? 1 : 0;
		}
		return obj("score_sum", u.getString("score_sum"), "cash_sum", u.getString("cash_sum"), "finish_order_count", fin,
				"unfinish_order_count", unfin, "favorite_count", favorites.getOrDefault(uid, Collections.emptySet()).size(),
				"user_issue_count", is, "user_info", info);
	}

	private void addScore(JSONObject u, int pts, int type, String desc) throws JSONException {
		u.put("score_sum", String.valueOf(Integer.parseInt(u.getString("score_sum")) + pts));
		scores.add(obj("id", ++seq, "uid", u.getInt("uid"), "score_type", type, "score", pts, "add_time", now(), "score_desc", desc));
	}

	private Set<Integer> favs(Req r) throws JSONException {
		return favorites.computeIfAbsent(r.user.getInt("uid"), k -> new LinkedHashSet<>());
	}

	private List<JSONObject> mine(List<JSONObject> all, Req r) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : all) {
			if (o.getInt("uid") == r.user.getInt("uid")) {
				l.add(o);
			}
		}
		return l;
	}

	private List<JSONObject> myCars(Req r) throws JSONException {
		return mine(bound, r);
	}

	private List<JSONObject> myOrders(Req r) throws JSONException {
		return mine(orders, r);
	}

	private List<JSONObject> myIssues(Req r) throws JSONException {
		return mine(issues, r);
	}

	// ---- sellers, cars, orders

	private String tagNames(JSONObject s) throws JSONException {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.getJSONArray("tags").length(); i++) {
			b.append(' ').append(tags.get(s.getJSONArray("tags").getInt(i)));
		}
		return b.toString();
	}

	/** SHANGHU rows. */
	private List<JSONObject> shanghu(List<JSONObject> l) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject s : l) {
			JSONArray t = new JSONArray();
			for (int i = 0; i < s.getJSONArray("tags").length(); i++) {
				int id = s.getJSONArray("tags").getInt(i);
				t.put(obj("tag_name", tags.get(id), "tag_id", id));
			}
			JSONObject row = obj("seller_img", img("seller" + s.get("seller_id")), "city", cities.get(s.getInt("cityid"))
					.get("region_name"), "district", districts.get(s.getInt("districtid")).get("region_name"), "service_tag_json", t);
			for (String k : new String[] {"seller_id", "seller_name", "address", "cityid", "districtid", "haoping", "certify",
					"appointment", "weidu", "jingdu"}) {
				row.put(k, s.get(k));
			}
			rows.add(row);
		}
		return rows;
	}

	private List<JSONObject> sellerComments(int sellerId) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject c : comments) {
			if (c.getInt("seller_id") == sellerId) {
				l.add(c);
			}
		}
		return l;
	}

	/** GOODS row of a seller's goods. */
	private static JSONObject goodsRow(JSONObject g, int n) throws JSONException {
		return pub(g).put("id", g.getInt("goods_id")).put("goods_num", n).put("status", 1).put("sort", 0).put("total", 0)
				.put("order_id", 0);
	}

	/** Rows for "goodsId|qty,goodsId|qty" (all of one seller), or null. */
	private JSONArray goodsRows(String ids) throws JSONException {
		JSONArray a = new JSONArray();
		for (String part : ids.split(",")) {
			String[] x = part.trim().split("\\|");
			JSONObject g = x[0].matches("\\d+") ? goods.get(Integer.parseInt(x[0])) : null;
			if (g == null || a.length() > 0 && a.getJSONObject(0).getInt("seller_id") != g.getInt("seller_id")) {
				return null;
			}
			a.put(goodsRow(g, x.length > 1 && x[1].matches("\\d+") ? Math.max(1, Integer.parseInt(x[1])) : 1));
		}
		return a;
	}

	private JSONObject fillCar(JSONObject c, Req r) throws JSONException {
		for (String k : new String[] {"car_id", "car_sn", "car_color", "engineno", "classno", "city"}) {
			if (r.p.containsKey(k)) {
				c.put(k, k.equals("car_id") ? r.i(k, 0) : r.s(k));
			}
		}
		JSONObject m = cars.getOrDefault(c.getInt("car_id"), new JSONObject());
		int b = m.optInt("brand_id"), s = m.optInt("series_id");
		return c.put("car_name", m.optString("car_name")).put("brand_id", b).put("brand_name", m.optString("brand_name"))
				.put("series_id", s).put("series_name", m.optString("series_name")).put("brand_img", b == 0 ? "" : img("brand" + b))
				.put("series_img", s == 0 ? "" : img("series" + s));
	}

	/** Stores a new unpaid order of u for goods rows of one seller. */
	private JSONObject newOrder(JSONObject u, JSONArray rows, int bindId, long appt, String desc) throws JSONException {
		JSONObject s = sellers.get(rows.getJSONObject(0).getInt("seller_id")), g0 = rows.getJSONObject(0);
		double sum = 0;
		for (int i = 0; i < rows.length(); i++) {
			sum += Double.parseDouble(rows.getJSONObject(i).getString("goods_price")) * rows.getJSONObject(i).getInt("goods_num");
			rows.getJSONObject(i).put("order_id", seq + 1);
		}
		JSONObject c = find(bound, "id", String.valueOf(bindId));
		if (c == null || c.getInt("uid") != u.getInt("uid")) {
			c = new JSONObject();
		}
		JSONObject o = obj("order_id", ++seq, "order_code", 20150000 + seq, "order_status", 1, "pay_status", 1, "pay_select", 0,
				"pay_type", "", "pay_amount", money(sum), "paid_amount", "0.00", "order_amount", money(sum), "discount_amount",
				"0.00", "pay_tran_id", "", "is_comment", 0, "uid", u.getInt("uid"), "nickname", u.getString("nickname"), "avatar",
				u.getString("avatar_small"), "mobile", u.getString("mobile"), "add_time", now(), "paid_time", 0, "appointment_time",
				appt, "order_desc", desc, "desc", desc, "goods_name", g0.getString("goods_name") + (rows.length() > 1 ? "等" : ""),
				"goods_price", g0.getString("goods_price"), "goods_num", g0.getInt("goods_num"), "quote_num", 0, "quote_id", 0,
				"issue_id", 0, "_goods", rows);
		for (String k : new String[] {"seller_id", "seller_name"}) {
			o.put(k, s.get(k));
		}
		o.put("seller_img", img("seller" + s.get("seller_id"))).put("districtid", s.get("districtid"))
				.put("district", districts.get(s.getInt("districtid")).get("region_name"))
				.put("province", cities.get(s.getInt("cityid")).get("province"));
		for (String k : new String[] {"car_id", "brand_id", "series_id"}) {
			o.put(k, c.optInt(k));
		}
		for (String k : new String[] {"car_name", "brand_name", "brand_img", "series_name"}) {
			o.put(k, c.optString(k));
		}
		orders.add(o);
		return o;
	}

	/** Points of u usable for o, in whole yuan (100 points = 1 yuan). */
	private static int scoreYuan(JSONObject o, JSONObject u) throws JSONException {
		return o.getInt("pay_status") == 2 ? 0
				: Math.min(Integer.parseInt(u.getString("score_sum")) / 100, (int) Double.parseDouble(o.getString("pay_amount")));
	}

	/** The ORDER reply. */
	private JSONObject orderReply(JSONObject o, JSONObject u) throws JSONException {
		int yuan = scoreYuan(o, u);
		JSONObject d = obj("order_info", pub(o), "order_goods", o.get("_goods"), "money_sum", u.getString("cash_sum"),
				"enable_score", String.valueOf(yuan * 100), "enable_score_money", yuan);
		for (JSONObject c : comments) {
			if (c.getInt("order_id") == o.getInt("order_id")) {
				d.put("comment", pub(c));
			}
		}
		return ok(d);
	}

	/** Alipay / WeChat pay request: balance and points first; what they leave is to be paid outside. */
	private JSONObject pay(Req r, boolean wx) throws Exception {
		JSONObject u = r.user, o = find(myOrders(r), "order_id", r.s("order_id"));
		if (o == null) {
			return fail(1, "订单不存在");
		}
		if (o.getInt("pay_status") == 2) {
			return fail(1, "订单已支付");
		}
		double due = Double.parseDouble(o.getString("pay_amount")), cash = Double.parseDouble(u.getString("cash_sum"));
		int yuan = r.i("use_score", 0) == 1 ? scoreYuan(o, u) : 0;
		double fromCash = r.i("use_money", 0) == 1 ? Math.min(cash, due - yuan) : 0, left = due - yuan - fromCash;
		if (left < 0.005) {
			if (yuan > 0) {
				addScore(u, -100 * yuan, 2, "订单抵扣");
			}
			u.put("cash_sum", money(cash - fromCash));
			o.put("pay_status", 2).put("pay_select", 4).put("pay_type", "balance").put("paid_amount", money(due))
					.put("paid_time", now()).put("discount_amount", money(yuan));
			return ok(obj("require_pay", 0));
		}
		String fee = money(left);
		if (!wx) {
			String s = "partner=\"2088000000000000\"&seller_id=\"standin@example.com\"&out_trade_no=\"" + o.get("order_code")
					+ "\"&subject=\"" + o.get("goods_name") + "\"&body=\"" + o.get("order_desc") + "\"&total_fee=\"" + fee
					+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
			return ok(obj("require_pay", 1, "info", s + "&sign=\"" + md5(s) + "\"&sign_type=\"MD5\""));
		}
		String ts = String.valueOf(now()), nonce = md5(ts + o.get("order_id")).substring(0, 16), prepay = "wx" + o.get("order_id") + ts;
		return ok(obj("require_pay", 1, "info", obj("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", prepay,
				"package", "Sign=WXPay", "noncestr", nonce, "timestamp", ts, "sign", md5(prepay + nonce + ts + fee).toUpperCase())));
	}

	/** Sellers whose goods serve the need's service, cheapest first. */
	private List<JSONObject> quotes(JSONObject is) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject s : sellers.values()) {
			JSONObject best = null;
			for (JSONObject g : list(s.getJSONArray("goods"))) {
				boolean fits = is.optString("service_tag_name").equals(tags.get(g.getInt("tag_id")));
				if (fits && (best == null || g.getDouble("goods_price") < best.getDouble("goods_price"))) {
					best = g;
				}
			}
			if (best != null) {
				int sid = s.getInt("seller_id");
				l.add(obj("quote_id", is.getInt("issue_id") * 1000L + sid, "issue_id", is.get("issue_id"), "seller_id", sid,
						"seller_name", s.get("seller_name"), "seller_img", img("seller" + sid), "goods_id", best.get("goods_id"),
						"goods_name", best.get("goods_name"), "goods_price", best.get("goods_price"), "desc", best.get("goods_brief"),
						"status", is.getInt("order_id") == 0 ? 0 : 1, "add_time", is.getLong("add_time") + 600L * sid, "uid",
						is.get("uid")));
			}
		}
		l.sort(Comparator.comparingDouble(q -> q.optDouble("goods_price")));
		return l;
	}

	// ---- captcha

	private String key(Req r) {
		return String.valueOf(r.sid);
	}

	private String newCode(Req r) {
		lastWzCode = String.format("%04d", rnd.nextInt(10000));
		wzCodes.put(key(r), lastWzCode);
		return lastWzCode;
	}

	// ---- small helpers

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String img(String name) {
		return BASE + "img/" + name + ".png";
	}

	static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	static double km(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 12742 * Math.asin(Math.sqrt(a));
	}

	static String md5(String s) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			b.append(String.format("%02x", x));
		}
		return b.toString();
	}

	static JSONObject obj(Object... kv) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	static JSONObject ok(Object data) throws JSONException {
		return obj("ret", 0, "msg", "ok", "data", data);
	}

	static JSONObject fail(int ret, String msg) throws JSONException {
		return obj("ret", ret, "msg", msg, "data", obj());
	}

	/** Copy without the internal keys (those starting with "_"). */
	static JSONObject pub(JSONObject o) throws JSONException {
		JSONObject c = new JSONObject();
		for (Iterator<String> it = o.keys(); it.hasNext();) {
			String k = it.next();
			if (!k.startsWith("_")) {
				c.put(k, o.get(k));
			}
		}
		return c;
	}

	static List<JSONObject> list(JSONArray a) {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++) {
			l.add(a.optJSONObject(i));
		}
		return l;
	}

	/** The first object whose value of key, as text, is value. */
	static JSONObject find(List<JSONObject> l, String key, String value) {
		for (JSONObject o : l) {
			if (o.has(key) && String.valueOf(o.opt(key)).equals(value)) {
				return o;
			}
		}
		return null;
	}

	static JSONArray page(List<JSONObject> l, Req r, int defaultSize) {
		int p = Math.max(1, r.i("p", 1)), ps = Math.max(1, r.i("ps", defaultSize));
		JSONArray a = new JSONArray();
		for (int i = (p - 1) * ps; i < Math.min(l.size(), p * ps); i++) {
			a.put(l.get(i));
		}
		return a;
	}
}
