package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Backend stand-in, home tab and nearby lists: categories, nearby brokers, buy notices, company goods. */
final class HomeApi {
	static void routes(Backend b) throws JSONException {
		b.route("free/getCategory", c -> c.data = b.data().getJSONArray("categories"));
		b.route("service/broker/publish_buygoods", c -> {
			JSONObject cat = b.category(c.param("categoryId")), old = b.find("buy_goods", "id", c.param("id"));
			String me = c.user().getString("id");
			if (cat == null) c.error("请选择类型");
			else {
				// an id names the caller's own notice to change; else a new notice
				JSONObject g = old != null && me.equals(old.optString("broker_id")) ? old : new JSONObject().put("id", b.newId()).put("broker_id", me);
				g.put("category_id", cat.getString("id")).put("category_text", cat.getString("name")).put("address", c.param("location")).put("region_text", c.param("region"));
				for (String k : new String[] { "title", "start_price", "end_price", "weight", "gps_x", "gps_y" }) g.put(k, c.param(k));
				if (g != old) b.data().getJSONArray("buy_goods").put(g);
			}
		});
		b.route("service/broker/buy_goods_list", c -> {
			JSONArray rows = new JSONArray();
			for (JSONObject g : b.newest("buy_goods"))
				if (g.getString("broker_id").equals(c.user().getString("id")))
					rows.put(Backend.pick(g, "id", "start_price", "end_price", "weight", "title", "category_text", "address"));
			c.data = c.page(rows, 1);
		});
		b.route("service/broker/init_update_buygoods", c -> c.mapData = Backend.pick(b.find("buy_goods", "id", c.param("id")), "address", "category_id",
				"category_text", "end_price", "gps_x", "gps_y", "id", "region_text", "remarks", "start_price", "title", "weight"));
		b.route("service/farmer/near_broker", c -> {
			List<JSONObject> l = b.newest("buy_goods");
			c.nearest(l, "gps_x", "gps_y");
			JSONArray rows = new JSONArray();
			for (JSONObject g : l)
				rows.put(b.withAccount(Backend.pick(g, "broker_id", "gps_x", "gps_y", "category_text", "start_price", "end_price", "weight"), g.getString("broker_id"),
						"phone", "photo", "rel_name"));
			c.data = c.page(rows, 0);
		});
		b.route("service/farmer/near_broker_map", c -> {
			Map<String, JSONObject> last = new LinkedHashMap<>();
			for (JSONObject g : b.rows("buy_goods")) last.put(g.getString("broker_id"), g);
			for (JSONObject g : last.values())
				c.data.put(b.withAccount(Backend.pick(g, "broker_id", "title", "gps_x", "gps_y").put("order_id", g.getString("id")), g.getString("broker_id"),
						"level", "rel_name", "photo", "age"));
		});
		b.route("service/farmer/near_broker_info", c -> {
			JSONObject u = b.find("accounts", "id", c.param("mid"));
			c.mapData = Backend.pick(u, "phone", "photo", "age", "location", "rel_name").put("numbers", b.deals(u.getString("id"))).put("score", b.score(u))
					.put("comment_tags", b.tags(u.getString("id")));
		});
		b.route("service/broker/company_goods_list", c -> c.data = c.page(b.data().getJSONArray("company_goods"), 1));
	}
}
