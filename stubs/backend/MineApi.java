package backend;

import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Backend stand-in, my page, profile, real-name and vehicle verification, my evaluations. */
final class MineApi {
	static void routes(Backend b) throws JSONException {
		b.route("service/user/personHome", c -> {
			JSONObject u = c.user();
			String id = u.getString("id"), role = u.getString("acc_type");
			c.mapData = Backend.pick(u, "phone", "slogon", "photo", "age", "location").put("score", b.score(u));
			String[] own = "1".equals(role) ? new String[] { "product_orders", "member_sale_id" } : "2".equals(role) ? new String[] { "buy_goods", "broker_id" } : null;
			if (own != null) for (JSONObject o : b.rows(own[0]))
				if (id.equals(o.optString(own[1]))) c.data.put(Backend.pick(o, "title", "address", "weight", "img_url", "gps_x", "gps_y", "category_text"));
		});
		b.route("service/user/update_personal", c -> c.user().put("slogon", c.param("slogon")).put("photo", c.param("photo")));
		b.route("service/user/real_name", c -> c.user().put("rel_name", c.param("name")).put("identid", c.param("idcard")).put("is_identify_bind", "1"));
		b.route("service/user/init_real_name", c -> {
			JSONObject u = c.user();
			c.mapData = Backend.pick(u, "id", "rel_name", "identid", "driver_number", "driver_photo").put("state", state(u, "id_driver_car", "driver_number"));
		});
		b.route("service/user/init_real_car", c -> {
			JSONObject u = c.user();
			c.mapData = Backend.pick(u, "lice_photo", "car_name", "car_reg_time", "car_band_text", "car_number").put("status", state(u, "prove_driver_car", "car_number"));
		});
		b.route("service/user/real_car_id", c -> c.user().put("rel_name", c.param("name")).put("driver_number", c.param("driver_number"))
				.put("driver_photo", c.param("driver_photo")).put("id_driver_car", "0"));
		b.route("service/user/real_car", c -> c.user().put("car_name", c.param("car_name")).put("car_number", c.param("car_number"))
				.put("car_band_text", c.param("car_band")).put("car_reg_time", c.param("car_reg_time")).put("lice_photo", c.param("lice_photo")).put("prove_driver_car", "0"));
		b.route("service/comments/user_comments_list", c -> {
			JSONObject u = c.user();
			List<JSONObject> got = b.received(u.getString("id"));
			got.sort((x, y) -> y.optString("create_date").compareTo(x.optString("create_date")));
			JSONArray rows = new JSONArray();
			for (JSONObject m : got)
				rows.put(b.withAccount(Backend.pick(m, "content", "create_date", "score"), m.getString("comment_uid"), "rel_name", "photo", "level"));
			c.mapData.put("score", b.score(u)).put("comment_tags", b.tags(u.getString("id")));
			c.data = c.page(rows, 1);
		});
	}

	/** "1" verified, "0" under review once the licence was sent, "" (no state the screen lists) while nothing was sent. */
	private static String state(JSONObject u, String flag, String field) {
		return "1".equals(u.optString(flag)) ? "1" : u.optString(field).isEmpty() ? "" : "0";
	}
}
