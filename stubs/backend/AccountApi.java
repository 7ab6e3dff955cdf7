/*
 * Each route reads its request params through Backend.Call and answers by filling data or mapData,
 * and Backend replies ok for any route that sends no reply itself. Accounts are matched on phone
 * and acc_type together, so one phone can hold one account per role. Register accepts only the
 * last code sent to that phone with validtype 1, and password reset only the last one with
 * validtype 2.
 */
package backend;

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
			else loggedIn(c, u);
		});
		b.route("free/register", c -> {
			String phone = c.param("phone"), role = c.param("acc_type");
			if (!codeOk(b, phone, "1", c.param("phonecode"))) c.error("验证码错误");
			else if (account(b, phone, role) != null) c.error("该手机号已注册");
			else {
				JSONObject u = new JSONObject().put("id", b.newId()).put("phone", phone).put("password", c.param("password")).put("acc_type", role)
						.put("location", c.param("location")).put("is_identify_bind", "0").put("id_driver_car", "0").put("prove_driver_car", "0");
				b.data().getJSONArray("accounts").put(u);
				loggedIn(c, u);
				c.ok("注册成功");
			}
		});
		b.route("free/sendCode", c -> {
			String phone = c.param("phone"), type = c.param("validtype");
			boolean known = account(b, phone, c.param("acc_type")) != null;
			if ("1".equals(type) && known) c.error("该手机号已注册");
			else if ("2".equals(type) && !known) c.error("该账号未注册");
			else {
				b.sms(phone, type);
				c.ok("验证码已发送");
			}
		});
		b.route("free/findloginpwd", c -> {
			JSONObject u = account(b, c.param("phone"), c.param("acc_type"));
			if (u == null || !codeOk(b, c.param("phone"), "2", c.param("phonecode"))) c.error("验证码错误");
			else u.put("password", c.param("newpass"));
		});
		b.route("service/user/switch_acount", c -> c.user().put("acc_type", c.param("acc_type")));
		b.route("free/getVersion", c -> c.mapData = b.data().getJSONObject("version"));
		b.route("free/logout", c -> c.logout());
		b.route("service/user/message_list", c -> {
			JSONArray rows = new JSONArray();
			for (JSONObject m : b.rows("messages"))
				if (m.getString("type").equals(c.param("type")))
					rows.put(Backend.pick(m, "id", "title", "create_date").put("date_show", m.getString("create_date").substring(5, 10)));
			c.data = c.page(rows, 1);
		});
		b.route("service/user/account_message", c -> {
			JSONArray rows = new JSONArray();
			String id = c.user().getString("id");
			for (JSONObject m : b.rows("account_messages"))
				if (m.getString("account_id").equals(id)) rows.put(Backend.pick(m, "rel_name", "photo", "content", "date_show"));
			c.data = c.page(rows, 1);
		});
		b.route("free/news_detail", c -> {
			JSONObject m = b.find("messages", "id", c.param("id"));
			c.html(m.getString("title"), "<p>" + m.getString("create_date") + "</p><p>" + m.getString("content") + "</p>");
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
		});
		b.route("service/user/accountCenter", c -> c.mapData = Backend.pick(c.user(), "phone", "is_identify_bind", "slogon", "photo"));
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

	private static void loggedIn(Backend.Call c, JSONObject u) throws JSONException {
		c.login(u);
		c.mapData = Backend.pick(u, "id", "is_identify_bind", "id_driver_car", "prove_driver_car");
	}
}
