package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Backend stand-in, farmer offers and product orders through their statuses, specs, uploads, evaluations. */
final class ProductOrderApi {
	private static final String[] STEPS = { "发布售粮信息", "经纪人接单", "粮农取消订单", "经纪人报价", "粮农确认价格", "粮农修改价格", "经纪人确认价格",
			"经纪人付款", "粮农确认收款", "经纪人寻找货车", "司机接单" };

	static void routes(Backend b) throws JSONException {
		b.route("free/getSpeca", c -> c.data = b.data().getJSONArray("specas"));
		b.route("/designapi/vOrder/upload", c -> {
			if (c.user() == null) c.notLoggedIn();
			else {
				byte[] img = Base64.getDecoder().decode(c.param("file"));
				String path = "/upload/" + b.newId() + ".jpg";
				b.route(path, i -> i.send("image/jpeg", img));
				c.mapData.put("img_url", "http://test.api.example" + path);
			}
		});
		b.route("service/farmer/publish_goods", c -> {
			JSONObject cat = b.category(c.param("categoryId")), o = b.find("product_orders", "order_id", c.param("order_id"));
			if (cat == null) c.error("请选择类型");
			else if (o == null) {
				o = new JSONObject().put("order_id", b.newId()).put("member_sale_id", c.user().getString("id")).put("create_date", Backend.now()).put("log", new JSONArray());
				b.data().getJSONArray("product_orders").put(fill(c, o, cat));
				step(o, "0");
			} else if (order(c, o, "1", "0") != null) fill(c, o, cat);
		});
		b.route("service/broker/near_farmer_order", c -> {
			List<JSONObject> l = b.rows("product_orders");
			l.removeIf(o -> !st(o, "0"));
			c.nearest(l, "gps_x", "gps_y");
			JSONArray rows = new JSONArray();
			for (JSONObject o : l) rows.put(Backend.pick(o, "gps_x", "gps_y", "address", "title", "weight", "category_text", "order_id").put("photo", o.get("img_url")));
			c.data = c.page(rows, 0);
		});
		b.route("service/farmer/order_detail", c -> {
			JSONObject o = b.find("product_orders", "order_id", c.param("orderId"));
			JSONArray s = new JSONArray();
			for (JSONObject ch : specas(b, o)) s.put(Backend.pick(ch, "name", "category_name"));
			c.mapData = b.withAccount(Backend.pick(o, "order_id", "gps_x", "gps_y", "category_text", "title", "address", "description", "weight"),
					o.getString("member_sale_id"), "phone", "age", "photo", "slogon", "rel_name").put("imgs", imgs(o)).put("specas", s);
		});
		b.route("service/broker/receive_order", c -> {
			JSONObject o = b.find("product_orders", "order_id", c.param("order_id"));
			if (!st(o, "0")) c.reply("-1", "订单已处理");
			else step(o.put("member_buy_id", c.user().getString("id")), "1");
		});
		b.route("service/broker/submit_price", c -> price(c, order(c, find(b, c), "2", "1", "5"), "3"));
		b.route("service/farmer/repeat_price", c -> price(c, order(c, find(b, c), "1", "3"), "5"));
		b.route("service/farmer/update_order_status", c -> {
			String op = c.param("op");
			String[] s = op.equals("1") ? new String[] { "1", "3", "4" } : op.equals("2") ? new String[] { "2", "5", "6" } : op.equals("3") ? new String[] { "1", "7", "8" } : null;
			JSONObject o = s == null ? null : order(c, find(b, c), s[0], s[1]);
			if (s == null) c.error("操作不正确");
			else if (o != null) step(o, s[2]);
		});
		b.route("service/broker/pay_price", c -> {
			JSONObject o = order(c, find(b, c), "2", "4", "6");
			if (o != null) step(o, "7");
		});
		b.route("service/farmer/cancel_order", c -> {
			JSONObject o = order(c, find(b, c), "1", "0", "1", "3", "5");
			if (o != null) step(o, "2");
		});
		b.route("service/farmer/init_update_order", c -> {
			JSONObject o = b.find("product_orders", "order_id", c.param("orderId"));
			JSONArray s = new JSONArray();
			List<String> names = new ArrayList<>();
			for (JSONObject ch : specas(b, o)) {
				s.put(new JSONObject().put("speca_id", ch.getString("id")));
				names.add(ch.getString("name"));
			}
			c.mapData = Backend.pick(o, "order_status", "category_text", "category_id", "order_id", "gps_x", "gps_y", "weight", "title", "description",
					"create_date", "address").put("member_id", o.getString("member_sale_id")).put("id", o.getString("order_id"))
					.put("region_text", o.getString("region")).put("imgs", imgs(o)).put("specas", s).put("speca_name_text", String.join(",", names));
		});
		b.route("service/farmer/order_status_log", c -> {
			JSONObject o = b.find("product_orders", "order_id", c.param("orderId"));
			c.data = o.getJSONArray("log");
			c.mapData = Backend.pick(o, "order_status", "order_price", "order_weight", "category_text", "address", "member_sale_id", "member_buy_id",
					"farmer_comment_status", "broker_comment_status", "driver_phone", "driver_name");
		});
		b.route("service/user/product_order_list", c -> {
			String me = c.user().getString("id");
			JSONArray rows = new JSONArray();
			for (JSONObject o : b.newest("product_orders")) {
				String side = me.equals(o.optString("member_sale_id")) ? "farmer_comment_status" : me.equals(o.optString("member_buy_id")) ? "broker_comment_status" : null;
				if (side == null) continue;
				boolean done = st(o, "2") || st(o, "10") && "1".equals(o.optString(side));
				if (c.param("type").equals(done ? "3" : st(o, "10") ? "2" : "1"))
					rows.put(Backend.pick(o, "order_id", "order_price", "weight", "order_weight", "order_status", "title", "category_text", "address", "img_url",
							"member_buy_id", "member_sale_id").put("product_id", o.getString("order_id")));
			}
			c.data = c.page(rows, 1);
		});
		b.route("service/comments/init_buy_comments", c -> {
			String id = c.param("commented_uid");
			c.mapData = b.withAccount(new JSONObject(), id, "rel_name", "photo", "level").put("numbers", b.deals(id)).put("tags", b.data().getJSONArray("tags"));
		});
		b.route("service/comments/publish_buy_comments", c -> {
			boolean product = "1".equals(c.param("order_type"));
			String[] f = product ? new String[] { "product_orders", "member_sale_id", "farmer_comment_status", "member_buy_id", "broker_comment_status", "10" }
					: new String[] { "car_orders", "member_pub_id", "publish_comment_status", "member_car_id", "driver_comment_status", "9" };
			JSONObject o = b.find(f[0], "order_id", c.param("order_id"));
			String me = c.user().getString("id"), to = c.param("commented_uid"), score = c.param("score");
			int side = o == null ? 0 : me.equals(o.optString(f[1])) ? 1 : me.equals(o.optString(f[3])) ? 3 : 0;
			if (side == 0) c.error("订单不存在");
			else if (!st(o, f[5])) c.error("订单未完成，不能评价");
			else if ("1".equals(o.optString(f[side + 1]))) c.error("您已评价过该订单");
			else if (!o.optString(f[4 - side]).equals(to)) c.error("评价对象不正确");
			else if (!score.matches("[1-5]")) c.error("请选择评分");
			else {
				List<String> tags = new ArrayList<>();
				for (String t : c.param("tag").split(",")) {
					JSONObject g = b.find("tags", "id", t);
					if (g != null) tags.add(g.getString("name"));
				}
				b.data().getJSONArray("comments").put(new JSONObject().put("id", b.newId()).put("order_id", c.param("order_id")).put("order_type", product ? "1" : "2")
						.put("comment_uid", me).put("commented_uid", to).put("score", score).put("tags", String.join(",", tags)).put("content", c.param("content"))
						.put("create_date", Backend.now()));
				o.put(f[side + 1], "1");
				JSONObject u = b.find("accounts", "id", to);
				u.put("score", b.score(u));
			}
		});
	}

	/** Sets the order's status and adds its step to the status log. */
	static void step(JSONObject o, String status) throws JSONException {
		Backend.log(o, status, STEPS[Integer.parseInt(status)]);
	}

	/** Puts the offer's fields from the publish form. */
	private static JSONObject fill(Backend.Call c, JSONObject o, JSONObject cat) throws JSONException {
		for (String k : new String[] { "title", "weight", "gps_x", "gps_y", "address", "region", "description" }) o.put(k, c.param(k));
		JSONArray imgs = split(c.param("img_url"));
		return o.put("category_id", cat.getString("id")).put("category_text", cat.getString("name")).put("order_weight", c.param("weight"))
				.put("specas", split(c.param("speca_id"))).put("imgs", imgs).put("img_url", imgs.optString(0));
	}

	/** The order when the user is its farmer (side "1") or broker ("2") and its status is one of those; else answers why not and gives null. */
	private static JSONObject order(Backend.Call c, JSONObject o, String side, String... statuses) throws Exception {
		if (o == null) c.error("订单不存在");
		else if (!c.user().getString("id").equals(o.optString("1".equals(side) ? "member_sale_id" : "member_buy_id"))) c.error("无权操作此订单");
		else if (!Arrays.asList(statuses).contains(o.getString("order_status"))) c.error("订单当前状态不能进行此操作");
		else return o;
		return null;
	}

	private static void price(Backend.Call c, JSONObject o, String status) throws Exception {
		if (o != null) step(o.put("order_price", c.param("price")).put("order_weight", c.param("weight")), status);
	}

	private static JSONObject find(Backend b, Backend.Call c) throws JSONException {
		return b.find("product_orders", "order_id", c.param("order_id"));
	}

	/** The chosen specs of the offer, each with its group's name as category_name. */
	private static List<JSONObject> specas(Backend b, JSONObject o) throws JSONException {
		JSONArray chosen = o.getJSONArray("specas");
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject g : b.rows("specas"))
			for (JSONObject ch : Backend.list(g.getJSONArray("childrens")))
				if (has(chosen, ch.getString("id"))) l.add(Backend.pick(ch, "id", "name").put("category_name", g.getString("name")));
		return l;
	}

	private static JSONArray imgs(JSONObject o) throws JSONException {
		JSONArray a = new JSONArray();
		for (int i = 0; i < o.getJSONArray("imgs").length(); i++) a.put(new JSONObject().put("img_url", o.getJSONArray("imgs").getString(i)));
		return a;
	}

	private static boolean has(JSONArray a, String v) {
		for (int i = 0; i < a.length(); i++) if (v.equals(a.optString(i))) return true;
		return false;
	}

	private static JSONArray split(String s) {
		JSONArray a = new JSONArray();
		for (String v : s.split(",")) if (!v.isEmpty()) a.put(v);
		return a;
	}

	private static boolean st(JSONObject o, String status) {
		return status.equals(o.optString("order_status"));
	}
}
