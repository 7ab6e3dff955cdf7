package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
	final SecureRandom random = new SecureRandom();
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

	public static void main(String[] args) {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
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

	/** The objects of the state's array {@code key}. */
	public List<JSONObject> rows(String key) throws JSONException {
		JSONArray a = data.getJSONArray(key);
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
		return l;
	}

	/** The first object of the state's array {@code key} whose {@code field} equals value, or null. */
	public JSONObject find(String key, String field, String value) throws JSONException {
		for (JSONObject o : rows(key)) if (o.optString(field).equals(value)) return o;
		return null;
	}

	/** A new object with just those fields of src ("" for a missing one). */
	public static JSONObject pick(JSONObject src, String... fields) throws JSONException {
		JSONObject o = new JSONObject();
		for (String f : fields) o.put(f, src.has(f) ? src.get(f) : "");
		return o;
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
		public final Backend b = Backend.this;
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

		public String param(String name) {
			return params.get(name);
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
