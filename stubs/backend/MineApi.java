package backend;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Backend stand-in, my page, profile, real-name and vehicle verification, my evaluations. */
final class MineApi {
	static void routes(Backend b) throws JSONException {
		b.route("service/user/personHome", c -> {
			JSONObject u = c.user();
			String id = u.getString("id"), role = u.getString("acc_type");
			c.mapData = Backend.pick(u, "phone", "slogon", "photo", "age", "location");
			c.mapData.put("score", score(b, u));
			String[] own = "1".equals(role) ? new String[] { "product_orders", "member_sale_id" } : "2".equals(role) ? new String[] { "buy_goods", "broker_id" } : null;
			if (own != null) for (JSONObject o : b.rows(own[0]))
				if (id.equals(o.optString(own[1]))) c.data.put(Backend.pick(o, "title", "address", "weight", "img_url", "gps_x", "gps_y", "category_text"));
		});
		b.route("service/user/update_personal", c -> {
			c.user().put("slogon", c.param("slogon")).put("photo", c.param("photo"));
			c.ok("修改成功");
		});
		b.route("service/user/real_name", c -> {
			c.user().put("rel_name", c.param("name")).put("identid", c.param("idcard")).put("is_identify_bind", "1");
			c.ok("实名认证成功");
		});
		b.route("service/user/init_real_name", c -> {
			JSONObject u = c.user();
			c.mapData = Backend.pick(u, "id", "rel_name", "identid", "driver_number", "driver_photo");
			c.mapData.put("state", state(u, "id_driver_car", "driver_number"));
		});
		b.route("service/user/init_real_car", c -> {
			JSONObject u = c.user();
			c.mapData = Backend.pick(u, "lice_photo", "car_name", "car_reg_time", "car_band_text", "car_number");
			c.mapData.put("status", state(u, "prove_driver_car", "car_number"));
		});
		b.route("service/user/real_car_id", c -> {
			c.user().put("rel_name", c.param("name")).put("driver_number", c.param("driver_number"))
					.put("driver_photo", c.param("driver_photo")).put("id_driver_car", "0");
			c.ok("提交成功");
		});
		b.route("service/user/real_car", c -> {
			c.user().put("car_name", c.param("car_name")).put("car_number", c.param("car_number")).put("car_band_text", c.param("car_band"))
					.put("car_reg_time", c.param("car_reg_time")).put("lice_photo", c.param("lice_photo")).put("prove_driver_car", "0");
			c.ok("提交成功");
		});
		b.route("service/comments/user_comments_list", c -> {
			JSONObject u = c.user();
			List<JSONObject> got = received(b, u.getString("id"));
			got.sort((x, y) -> y.optString("create_date").compareTo(x.optString("create_date")));
			Set<String> tags = new LinkedHashSet<>();
			JSONArray rows = new JSONArray();
			for (JSONObject m : got) {
				for (String t : m.optString("tags").split(",")) if (!t.isEmpty()) tags.add(t);
				JSONObject a = b.find("accounts", "id", m.optString("comment_uid"));
				JSONObject r = Backend.pick(a == null ? new JSONObject() : a, "rel_name", "photo");
				r.put("level", a == null ? "" : a.getString("acc_type"));
				rows.put(r.put("content", m.optString("content")).put("create_date", m.optString("create_date")).put("score", m.optString("score")));
			}
			JSONArray t = new JSONArray();
			for (String s : tags) t.put(new JSONObject().put("id", String.valueOf(t.length() + 1)).put("name", s));
			c.mapData.put("score", score(b, u)).put("comment_tags", t);
			c.data = c.page(rows, 1);
		});
	}

	private static List<JSONObject> received(Backend b, String id) throws JSONException {
		List<JSONObject> l = b.rows("comments");
		l.removeIf(m -> !id.equals(m.optString("commented_uid")));
		return l;
	}

	/** The mean of the scores received, one decimal; the account's own score while it has none. */
	private static String score(Backend b, JSONObject u) throws JSONException {
		List<JSONObject> l = received(b, u.getString("id"));
		if (l.isEmpty()) return u.optString("score", "0.0");
		double s = 0;
		for (JSONObject m : l) s += Double.parseDouble(m.getString("score"));
		return String.format(Locale.US, "%.1f", s / l.size());
	}

	/** "1" verified, "0" under review once the licence was sent, "2" while nothing was sent. */
	private static String state(JSONObject u, String flag, String field) {
		return "1".equals(u.optString(flag)) ? "1" : u.optString(field).isEmpty() ? "2" : "0";
	}
}
