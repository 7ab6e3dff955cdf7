package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's REST server: serves /rest/app/PATH on 127.0.0.1 from a fresh copy of data.json,
 * with session cookies and an SMS gateway stand-in. Endpoints are registered by the area classes.
 */
public final class Backend {
	public interface Handler {
		void handle(Call c) throws Exception;
	}

	private final HttpServer server;
	private final JSONObject data;
	private final Map<String, Handler> routes = new HashMap<>();
	private final Map<String, String> sessions = new HashMap<>();
	final Map<String, String[]> codes = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int nextId = 1000;

	private Backend(int port) throws IOException, JSONException {
		data = new JSONObject(new String(Backend.class.getResourceAsStream("data.json").readAllBytes(), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
		AccountApi.routes(this);
		HomeApi.routes(this);
		ProductOrderApi.routes(this);
		FreightApi.routes(this);
		MineApi.routes(this);
		server.start();
	}

	public static Backend start(int port) {
		try {
			return new Backend(port);
		} catch (IOException | JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The live state: change it to set up a test. */
	public JSONObject data() {
		return data;
	}

	/** The last SMS code sent to that phone, or null. */
	public String lastCode(String phone) {
		String[] c = codes.get(phone);
		return c == null ? null : c[0];
	}

	public void route(String path, Handler h) {
		routes.put(path, h);
	}

	public String newId() {
		return String.valueOf(nextId++);
	}

	/** Sends an SMS code to that phone (printed and kept) and gives it. */
	String sms(String phone, String type) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(phone, new String[] { code, type });
		System.out.println("SMS to " + phone + ": " + code);
		return code;
	}

	static List<JSONObject> list(JSONArray a) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
		return l;
	}

	/** The objects of the state's array {@code key}. */
	public List<JSONObject> rows(String key) throws JSONException {
		return list(data.getJSONArray(key));
	}

	/** The objects of the state's array {@code key}, newest first. */
	List<JSONObject> newest(String key) throws JSONException {
		List<JSONObject> l = rows(key);
		Collections.reverse(l);
		return l;
	}

	/** The first object of the state's array {@code key} whose {@code field} equals value, or null. */
	public JSONObject find(String key, String field, String value) throws JSONException {
		for (JSONObject o : rows(key)) if (value.equals(o.optString(field, null))) return o;
		return null;
	}

	/** A new object with just those fields of src ("" for a missing one). */
	public static JSONObject pick(JSONObject src, String... fields) throws JSONException {
		JSONObject o = new JSONObject();
		for (String f : fields) o.put(f, src.has(f) ? src.get(f) : "");
		return o;
	}

	/** The second-level category with that id, or null. */
	JSONObject category(String id) throws JSONException {
		for (JSONObject p : rows("categories"))
			for (JSONObject ch : list(p.getJSONArray("childrens"))) if (ch.getString("id").equals(id)) return ch;
		return null;
	}

	/** The row with those fields of the account with that id added ("level" is its role). */
	JSONObject withAccount(JSONObject row, String id, String... fields) throws JSONException {
		JSONObject u = find("accounts", "id", id);
		for (String f : fields) row.put(f, u.optString(f.equals("level") ? "acc_type" : f));
		return row;
	}

	/** The evaluations the account received. */
	List<JSONObject> received(String id) throws JSONException {
		List<JSONObject> l = rows("comments");
		l.removeIf(m -> !id.equals(m.optString("commented_uid")));
		return l;
	}

	/** The mean of the scores the account received, one decimal; its own score while it has none. */
	String score(JSONObject u) throws JSONException {
		List<JSONObject> l = received(u.getString("id"));
		double s = 0;
		for (JSONObject m : l) s += m.getDouble("score");
		return l.isEmpty() ? u.optString("score", "0.0") : String.format(Locale.US, "%.1f", s / l.size());
	}

	/** The tags the account received, each once, as [{id, name}]. */
	JSONArray tags(String id) throws JSONException {
		Set<String> s = new LinkedHashSet<>();
		for (JSONObject m : received(id)) for (String t : m.optString("tags").split(",")) if (!t.isEmpty()) s.add(t);
		JSONArray a = new JSONArray();
		for (String t : s) a.put(new JSONObject().put("id", String.valueOf(a.length() + 1)).put("name", t));
		return a;
	}

	/** How many finished orders (product orders at 10, freight orders at 9) the account took part in. */
	String deals(String id) throws JSONException {
		int n = 0;
		for (String[] k : new String[][] { { "product_orders", "10", "member_sale_id", "member_buy_id" }, { "car_orders", "9", "member_pub_id", "member_car_id" } })
			for (JSONObject o : rows(k[0]))
				if (o.optString("order_status").equals(k[1]) && (id.equals(o.optString(k[2])) || id.equals(o.optString(k[3])))) n++;
		return String.valueOf(n);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** Sets the order's status and adds the step to its status log. */
	static void log(JSONObject o, String status, String title) throws JSONException {
		o.put("order_status", status).getJSONArray("log").put(new JSONObject().put("title", title).put("order_status", status).put("create_date", now())
				.put("weight", o.optString("order_weight")).put("price", o.optString("order_price")));
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Handler h = routes.get(path.startsWith("/rest/app/") ? path.substring(10) : path);
		if (h == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		Call c = new Call(ex);
		try {
			if (path.startsWith("/rest/app/service/") && c.user() == null) c.notLoggedIn();
			else h.handle(c);
			if (!c.done) c.ok();
		} catch (Exception e) {
			e.printStackTrace();
			if (!c.done) c.error("服务器错误");
		}
	}

	/** One request: its params and session, and the reply (fill data / mapData, then ok(); a handler that answers nothing answers ok()). */
	public final class Call {
		public JSONArray data = new JSONArray();
		public JSONObject mapData = new JSONObject();
		private final HttpExchange ex;
		private final Map<String, String> params = new HashMap<>();
		private String sid;
		boolean done;

		Call(HttpExchange ex) throws IOException {
			this.ex = ex;
			parse(ex.getRequestURI().getRawQuery());
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (cookie != null) for (String p : cookie.split(";\\s*")) if (p.startsWith("JSESSIONID=")) sid = p.substring(11);
		}

		private void parse(String s) {
			if (s == null || s.isEmpty()) return;
			for (String p : s.split("&")) {
				int i = p.indexOf('=');
				String k = i < 0 ? p : p.substring(0, i);
				params.merge(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8), (x, y) -> x + "," + y);
			}
		}

		/** The request's param, "" when it is missing. */
		public String param(String name) {
			return params.getOrDefault(name, "");
		}

		/** The logged-in account, or null. */
		public JSONObject user() throws JSONException {
			String id = sid == null ? null : sessions.get(sid);
			return id == null ? null : find("accounts", "id", id);
		}

		/** Starts a session for the account and sends its cookie. */
		public void login(JSONObject user) throws JSONException {
			byte[] r = new byte[16];
			random.nextBytes(r);
			sid = String.format("%032x", new java.math.BigInteger(1, r));
			sessions.put(sid, user.getString("id"));
			ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
		}

		public void logout() {
			if (sid != null) sessions.remove(sid);
		}

		/** Page page_index (the first page has number first) of rows, 10 a page. */
		public JSONArray page(JSONArray rows, int first) throws JSONException {
			int from = Math.max(0, (Integer.parseInt(params.getOrDefault("page_index", "" + first)) - first) * 10);
			JSONArray a = new JSONArray();
			for (int i = from; i < rows.length() && i < from + 10; i++) a.put(rows.get(i));
			return a;
		}

		/** Sorts rows nearest first to the caller's point (params gps_x, gps_y). */
		void nearest(List<JSONObject> rows, String xKey, String yKey) {
			double x = Double.parseDouble(param("gps_x")), y = Double.parseDouble(param("gps_y")), k = Math.cos(Math.toRadians(y));
			rows.sort(Comparator.comparingDouble(o -> Math.pow((o.optDouble(xKey) - x) * k, 2) + Math.pow(o.optDouble(yKey) - y, 2)));
		}

		public void ok() throws IOException {
			ok("成功");
		}

		public void ok(String msg) throws IOException {
			reply("0", msg);
		}

		public void error(String msg) throws IOException {
			reply("1", msg);
		}

		public void notLoggedIn() throws IOException {
			reply("-10000", "请先登录");
		}

		public void reply(String code, String msg) throws IOException {
			JSONObject o = new JSONObject();
			try {
				o.put("code", code).put("msg", msg).put("data", data).put("mapData", mapData);
			} catch (JSONException e) {
				throw new IOException(e);
			}
			send("application/json;charset=UTF-8", o.toString());
		}

		public void html(String title, String body) throws IOException {
			send("text/html;charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
					+ "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
		}

		private void send(String type, String body) throws IOException {
			send(type, body.getBytes(StandardCharsets.UTF_8));
		}

		public void send(String type, byte[] bytes) throws IOException {
			done = true;
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, bytes.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(bytes);
			}
		}
	}
}
