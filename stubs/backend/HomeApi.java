package backend;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Backend stand-in, home tab and nearby lists: categories, nearby brokers, buy notices, company goods. */
final class HomeApi {
	static void routes(Backend b) throws JSONException {
		b.route("free/getCategory", c -> c.data = b.data().getJSONArray("categories"));
		b.route("service/broker/publish_buygoods", c -> {
			String uid = c.user().getString("id"), id = c.param("id");
			JSONObject cat = null, g = id == null ? null : b.find("buy_goods", "id", id);
			for (JSONObject p : b.rows("categories")) {
				JSONArray ch = p.getJSONArray("childrens");
				for (int i = 0; i < ch.length(); i++) if (ch.getJSONObject(i).getString("id").equals(c.param("categoryId"))) cat = ch.getJSONObject(i);
			}
			if (cat == null) c.error("请选择类型");
			else if (id != null && (g == null || !g.getString("broker_id").equals(uid))) c.error("收粮信息不存在");
			else {
				if (g == null) b.data().getJSONArray("buy_goods").put(g = new JSONObject().put("id", b.newId()).put("broker_id", uid).put("remarks", ""));
				g.put("category_id", cat.getString("id")).put("category_text", cat.getString("name")).put("address", p(c, "location"))
						.put("region_text", p(c, "region")).put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
				for (String k : new String[] { "title", "start_price", "end_price", "weight", "gps_x", "gps_y" }) g.put(k, p(c, k));
				c.mapData = Backend.pick(g, "id");
				c.ok("发布成功");
			}
		});
		b.route("service/broker/buy_goods_list", c -> {
			JSONArray rows = new JSONArray();
			List<JSONObject> l = b.rows("buy_goods");
			Collections.reverse(l);
			for (JSONObject g : l)
				if (g.getString("broker_id").equals(c.user().getString("id")))
					rows.put(Backend.pick(g, "id", "start_price", "end_price", "weight", "title", "category_text", "address"));
			c.data = c.page(rows, 1);
		});
		b.route("service/broker/init_update_buygoods", c -> {
			JSONObject g = b.find("buy_goods", "id", c.param("id"));
			if (g == null || !g.getString("broker_id").equals(c.user().getString("id"))) c.error("收粮信息不存在");
			else c.mapData = Backend.pick(g, "address", "category_id", "category_text", "end_price", "gps_x", "gps_y", "id", "region_text",
					"remarks", "start_price", "title", "weight");
		});
		b.route("service/farmer/near_broker", c -> {
			JSONArray rows = new JSONArray();
			String[] here = System.getProperty("baidu.location", "113.665412,34.757975").split(",");
			double x = num(c.param("gps_x"), here[0]), y = num(c.param("gps_y"), here[1]);
			List<JSONObject> l = b.rows("buy_goods");
			Collections.reverse(l);
			l.sort(Comparator.comparingDouble(g -> Math.pow((num(g.optString("gps_x"), "0") - x) * Math.cos(Math.toRadians(y)), 2)
					+ Math.pow(num(g.optString("gps_y"), "0") - y, 2)));
			for (JSONObject g : l)
				rows.put(with(Backend.pick(g, "gps_x", "gps_y", "category_text", "start_price", "end_price", "weight"), b, g, "phone", "photo", "rel_name"));
			c.data = c.page(rows, 0);
		});
		b.route("service/farmer/near_broker_map", c -> {
			Map<String, JSONObject> last = new LinkedHashMap<>();
			for (JSONObject g : b.rows("buy_goods")) last.put(g.getString("broker_id"), g);
			for (JSONObject g : last.values())
				c.data.put(with(Backend.pick(g, "title").put("order_id", g.getString("id")).put("level", "2"), b, g, "gps_x", "gps_y", "rel_name", "photo", "age"));
		});
		b.route("service/farmer/near_broker_info", c -> {
			JSONObject u = b.find("accounts", "id", c.param("mid"));
			if (u == null) {
				c.error("经纪人不存在");
				return;
			}
			double sum = 0;
			int n = 0, deals = 0;
			Set<String> tags = new LinkedHashSet<>();
			for (JSONObject m : b.rows("comments"))
				if (m.getString("commented_uid").equals(u.getString("id"))) {
					sum += Double.parseDouble(m.getString("score"));
					n++;
					for (String t : m.optString("tags").split(",")) if (!t.isEmpty()) tags.add(t);
				}
			for (JSONObject o : b.rows("product_orders"))
				if (o.optString("member_buy_id").equals(u.getString("id")) && o.optInt("order_status") >= 8) deals++;
			JSONArray t = new JSONArray();
			for (String s : tags) t.put(new JSONObject().put("id", String.valueOf(t.length() + 1)).put("name", s));
			c.mapData = Backend.pick(u, "phone", "photo", "age", "location", "rel_name").put("numbers", String.valueOf(deals))
					.put("score", String.format(Locale.US, "%.1f", n == 0 ? 0 : sum / n)).put("comment_tags", t);
		});
		b.route("service/broker/company_goods_list", c -> c.data = c.page(b.data().getJSONArray("company_goods"), 1));
	}

	private static String p(Backend.Call c, String k) {
		return c.param(k) == null ? "" : c.param(k);
	}

	private static double num(String s, String dflt) {
		try {
			double d = Double.parseDouble(s);
			return d == 0 ? Double.parseDouble(dflt) : d;
		} catch (RuntimeException e) {
			return Double.parseDouble(dflt);
		}
	}

	/** The row with the notice's broker id and those fields of the broker's account. */
	private static JSONObject with(JSONObject row, Backend b, JSONObject g, String... keys) throws JSONException {
		JSONObject u = b.find("accounts", "id", g.getString("broker_id"));
		for (String k : keys) row.put(k, u.getString(k));
		return row.put("broker_id", u.getString("id"));
	}
}
