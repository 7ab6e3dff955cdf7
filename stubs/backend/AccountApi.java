package backend;

import java.io.IOException;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Backend stand-in, account and main screens: login, register, SMS codes, password reset, role switch, version, logout, messages, news and static pages, banner, account center. */
final class AccountApi {
	static void routes(Backend b) throws JSONException {
		b.route("free/login", c -> {
			JSONObject u = account(b, c.param("phone"), c.param("acc_type"));
			if (u == null) c.error("该账号未注册");
			else if (!u.getString("password").equals(c.param("password"))) c.error("密码错误");
			else loggedIn(c, u, "登录成功");
		});
		b.route("free/register", c -> {
			String phone = c.param("phone"), role = c.param("acc_type"), pass = c.param("password");
			if (!codeOk(b, phone, "1", c.param("phonecode"))) c.error("验证码错误");
			else if (pass == null || !pass.equals(c.param("comfirmpassword"))) c.error("两次密码不一致");
			else if (account(b, phone, role) != null) c.error("该手机号已注册");
			else {
				JSONObject u = new JSONObject().put("id", b.newId()).put("phone", phone).put("password", pass).put("acc_type", role);
				for (String k : new String[] { "rel_name", "identid", "slogon", "photo", "age", "location", "region", "gps_x", "gps_y" }) u.put(k, "");
				u.put("score", "0.0").put("is_identify_bind", "0").put("id_driver_car", "0").put("prove_driver_car", "0");
				String[] g = String.valueOf(c.param("gps")).split(",");
				if (g.length == 2) u.put("gps_x", g[0]).put("gps_y", g[1]);
				for (String k : new String[] { "location", "region" }) if (c.param(k) != null) u.put(k, c.param(k));
				b.data().getJSONArray("accounts").put(u);
				loggedIn(c, u, "注册成功");
			}
		});
		b.route("free/sendCode", c -> {
			String phone = c.param("phone"), type = c.param("validtype");
			boolean known = account(b, phone, c.param("acc_type")) != null;
			if (phone == null || !phone.matches("1\\d{10}")) c.error("手机号格式不正确");
			else if ("1".equals(type) && known) c.error("该手机号已注册");
			else if ("2".equals(type) && !known) c.error("该账号未注册");
			else {
				String code = String.valueOf(100000 + b.random.nextInt(900000));
				b.codes.put(phone, new String[] { code, type });
				System.out.println("SMS to " + phone + ": " + code);
				c.ok("验证码已发送");
			}
		});
		b.route("free/findloginpwd", c -> {
			JSONObject u = account(b, c.param("phone"), c.param("acc_type"));
			if (!codeOk(b, c.param("phone"), "2", c.param("phonecode"))) c.error("验证码错误");
			else if (u == null) c.error("该账号未注册");
			else {
				u.put("password", c.param("newpass"));
				c.ok("密码修改成功");
			}
		});
		b.route("service/user/switch_acount", c -> {
			c.user().put("acc_type", c.param("acc_type"));
			c.ok("切换成功");
		});
		b.route("free/getVersion", c -> {
			c.mapData = Backend.pick(b.data().getJSONObject("version"), "version", "status", "message", "url");
			c.ok();
		});
		b.route("free/logout", c -> {
			c.logout();
			c.ok("退出成功");
		});
		b.route("service/user/message_list", c -> {
			JSONArray rows = new JSONArray();
			for (JSONObject m : b.rows("messages"))
				if (m.getString("type").equals(c.param("type"))) rows.put(Backend.pick(m, "id", "title", "date_show", "create_date"));
			c.data = c.page(rows, 1);
			c.ok();
		});
		b.route("service/user/account_message", c -> {
			JSONArray rows = new JSONArray();
			String id = c.user().getString("id");
			for (JSONObject m : b.rows("account_messages"))
				if (m.getString("account_id").equals(id)) rows.put(Backend.pick(m, "rel_name", "photo", "content", "date_show"));
			c.data = c.page(rows, 1);
			c.ok();
		});
		b.route("free/news_detail", c -> {
			JSONObject m = b.find("messages", "id", c.param("id"));
			if (m == null) c.html("详情", "<p>内容不存在</p>");
			else c.html(m.getString("title"), "<p>" + m.getString("create_date") + "</p><p>" + m.getString("content") + "</p>");
		});
		JSONObject pages = b.data().getJSONObject("pages");
		for (Iterator<String> it = pages.keys(); it.hasNext();) {
			String k = it.next();
			JSONObject p = pages.getJSONObject(k);
			b.route("free/" + k, c -> c.html(p.getString("title"), p.getString("body")));
		}
		b.route("free/banner", c -> {
			for (JSONObject o : b.rows("banners"))
				if (o.getString("acc_type").equals(c.param("acc_type"))) c.data.put(Backend.pick(o, "img_url", "href_url"));
			c.ok();
		});
		b.route("service/user/accountCenter", c -> {
			c.mapData = Backend.pick(c.user(), "phone", "is_identify_bind", "slogon", "photo");
			c.ok();
		});
	}

	private static JSONObject account(Backend b, String phone, String role) throws JSONException {
		for (JSONObject u : b.rows("accounts"))
			if (u.getString("phone").equals(phone) && u.getString("acc_type").equals(role)) return u;
		return null;
	}

	private static boolean codeOk(Backend b, String phone, String type, String code) {
		String[] c = b.codes.get(phone);
		return c != null && c[1].equals(type) && c[0].equals(code);
	}

	private static void loggedIn(Backend.Call c, JSONObject u, String msg) throws JSONException, IOException {
		c.login(u);
		c.mapData = Backend.pick(u, "id", "is_identify_bind", "id_driver_car", "prove_driver_car");
		c.ok(msg);
	}
}
