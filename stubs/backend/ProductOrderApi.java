package backend;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Backend stand-in, farmer offers and product orders through their statuses, specs, uploads, evaluations. */
final class ProductOrderApi {
	private static final String SPECAS = """
			[{"id": "1", "name": "等级", "childrens": [{"id": "101", "name": "一等"}, {"id": "102", "name": "二等"}, {"id": "103", "name": "三等"}]},
			{"id": "2", "name": "水分", "childrens": [{"id": "201", "name": "13%以下"}, {"id": "202", "name": "13%-15%"}]},
			{"id": "3", "name": "杂质", "childrens": [{"id": "301", "name": "1%以下"}, {"id": "302", "name": "1%-2%"}]}]""";
	private static final String[] TAGS = { "诚信守约", "沟通顺畅", "价格公道", "付款及时", "粮食质量好", "准时送达" };
	private static final String[] STEPS = { "发布售粮信息", "经纪人接单", "粮农取消订单", "经纪人报价", "粮农确认价格", "粮农修改价格", "经纪人确认价格",
			"经纪人付款", "粮农确认收款", "经纪人寻找货车", "司机接单" };
	/** The freight order's field that keeps the product order id it was published for (publish_car_goods' order_id). */
	private static final String FREIGHT_KEY = "product_order_id";

	static void routes(Backend b) throws JSONException {
		JSONArray specas = new JSONArray(SPECAS);
		b.route("free/getSpeca", c -> c.data = specas);
		b.route("/designapi/vOrder/upload", c -> {
			if (c.user() == null) c.notLoggedIn();
			else if (c.param("file") == null) c.error("请选择图片");
			else {
				byte[] img = Base64.getDecoder().decode(c.param("file"));
				String path = "/upload/" + b.newId() + ".jpg";
				b.route(path, i -> i.send("image/jpeg", img));
				c.mapData.put("img_url", "http://test.api.example" + path);
			}
		});
		b.route("service/farmer/publish_goods", c -> {
			String id = c.param("order_id"), name = null;
			for (JSONObject p : b.rows("categories"))
				for (JSONObject ch : list(p.getJSONArray("childrens")))
					if (ch.getString("id").equals(c.param("categoryId"))) name = ch.getString("name");
			JSONObject o = id == null ? null : b.find("product_orders", "order_id", id);
			if (empty(c, "title")) c.error("请输入名称");
			else if (name == null) c.error("请选择类型");
			else if (empty(c, "weight")) c.error("请输入重量");
			else if (empty(c, "gps_x") || empty(c, "gps_y")) c.error("请选择地址");
			else if (id != null && order(c, o, "1", "0") == null) return;
			else {
				if (o == null) {
					o = new JSONObject().put("order_id", b.newId()).put("member_sale_id", c.user().getString("id")).put("member_buy_id", "")
							.put("order_price", "").put("farmer_comment_status", "0").put("broker_comment_status", "0").put("create_date", now())
							.put("log", new JSONArray());
					b.data().getJSONArray("product_orders").put(o);
					step(o, "0", c.param("weight"), "");
				}
				for (String k : new String[] { "title", "weight", "gps_x", "gps_y", "address", "region", "description" }) o.put(k, p(c, k));
				JSONArray imgs = split(c.param("img_url"));
				o.put("category_id", c.param("categoryId")).put("category_text", name).put("order_weight", c.param("weight")).put("specas", split(c.param("speca_id")))
						.put("imgs", imgs).put("img_url", imgs.optString(0));
				c.mapData = Backend.pick(o, "order_id");
				c.ok("发布成功");
			}
		});
		b.route("service/broker/near_farmer_order", c -> {
			double x = Double.parseDouble(c.param("gps_x")), y = Double.parseDouble(c.param("gps_y"));
			List<JSONObject> l = b.rows("product_orders");
			l.removeIf(o -> !st(o, "0"));
			l.sort(Comparator.comparingDouble(o -> Math.pow((o.optDouble("gps_x") - x) * Math.cos(Math.toRadians(y)), 2) + Math.pow(o.optDouble("gps_y") - y, 2)));
			JSONArray rows = new JSONArray();
			for (JSONObject o : l) {
				JSONObject r = Backend.pick(o, "gps_x", "gps_y", "address", "title", "weight", "category_text", "order_id");
				rows.put(r.put("photo", o.getString("img_url").isEmpty() ? farmer(b, o).getString("photo") : o.getString("img_url")));
			}
			c.data = c.page(rows, 0);
		});
		b.route("service/farmer/order_detail", c -> {
			JSONObject o = b.find("product_orders", "order_id", c.param("orderId"));
			if (o == null) {
				c.error("订单不存在");
				return;
			}
			c.mapData = Backend.pick(o, "order_id", "gps_x", "gps_y", "category_text", "title", "address", "description", "weight");
			JSONObject f = farmer(b, o);
			for (String k : new String[] { "phone", "age", "photo", "slogon", "rel_name" }) c.mapData.put(k, f.getString(k));
			c.mapData.put("imgs", imgs(o));
			JSONArray s = new JSONArray();
			for (JSONObject g : list(specas))
				for (JSONObject ch : list(g.getJSONArray("childrens")))
					if (has(o.getJSONArray("specas"), ch.getString("id"))) s.put(new JSONObject().put("name", ch.getString("name")).put("category_name", g.getString("name")));
			c.mapData.put("specas", s);
		});
		b.route("service/broker/receive_order", c -> {
			JSONObject o = b.find("product_orders", "order_id", c.param("order_id")), u = c.user();
			if (o == null) c.error("订单不存在");
			else if (!"2".equals(u.getString("acc_type"))) c.error("只有经纪人可以接单");
			else if (!st(o, "0")) c.reply("-1", "订单已处理");
			else step(o.put("member_buy_id", u.getString("id")), "1", o.getString("order_weight"), "");
		});
		b.route("service/broker/submit_price", c -> {
			JSONObject o = b.find("product_orders", "order_id", c.param("order_id"));
			if (o != null && st(o, "0") && o.getString("member_buy_id").isEmpty() && "2".equals(c.user().getString("acc_type"))) o.put("member_buy_id", c.user().getString("id"));
			price(c, order(c, o, "2", "0", "1", "5"), "3");
		});
		b.route("service/farmer/repeat_price", c -> price(c, order(c, find(b, c), "1", "3"), "5"));
		b.route("service/farmer/update_order_status", c -> {
			String op = p(c, "op");
			String[] s = op.equals("1") ? new String[] { "1", "3", "4" } : op.equals("2") ? new String[] { "2", "5", "6" } : op.equals("3") ? new String[] { "1", "7", "8" } : null;
			JSONObject o = s == null ? null : order(c, find(b, c), s[0], s[1]);
			if (s == null) c.error("操作不正确");
			else if (o != null) step(o, s[2], o.getString("order_weight"), o.getString("order_price"));
		});
		b.route("service/broker/pay_price", c -> {
			JSONObject o = order(c, find(b, c), "2", "4", "6");
			if (o != null) step(o, "7", o.getString("order_weight"), o.getString("order_price"));
		});
		b.route("service/farmer/cancel_order", c -> {
			JSONObject o = order(c, find(b, c), "1", "0", "1", "3", "5");
			if (o != null) step(o.put("cancel_reason", p(c, "cancel_reason")), "2", o.getString("order_weight"), o.getString("order_price"));
		});
		b.route("service/farmer/init_update_order", c -> {
			JSONObject o = sync(b, b.find("product_orders", "order_id", c.param("orderId")));
			if (o == null) {
				c.error("订单不存在");
				return;
			}
			c.mapData = Backend.pick(o, "order_status", "category_text", "category_id", "order_id", "gps_x", "gps_y", "weight", "title", "description",
					"create_date", "address").put("member_id", o.getString("member_sale_id")).put("id", o.getString("order_id"))
					.put("region_text", o.getString("region")).put("imgs", imgs(o));
			JSONArray s = new JSONArray();
			StringBuilder names = new StringBuilder();
			for (JSONObject g : list(specas))
				for (JSONObject ch : list(g.getJSONArray("childrens")))
					if (has(o.getJSONArray("specas"), ch.getString("id"))) {
						s.put(new JSONObject().put("speca_id", ch.getString("id")));
						names.append(names.length() == 0 ? "" : ",").append(ch.getString("name"));
					}
			c.mapData.put("specas", s).put("speca_name_text", names.toString());
		});
		b.route("service/farmer/order_status_log", c -> {
			JSONObject o = sync(b, b.find("product_orders", "order_id", c.param("orderId")));
			if (o == null) {
				c.error("订单不存在");
				return;
			}
			c.data = o.getJSONArray("log");
			c.mapData = Backend.pick(o, "order_status", "order_price", "order_weight", "category_text", "member_sale_id", "member_buy_id",
					"farmer_comment_status", "broker_comment_status", "driver_phone", "driver_name");
		});
		b.route("service/user/product_order_list", c -> {
			String me = c.user().getString("id"), type = p(c, "type");
			List<JSONObject> l = b.rows("product_orders");
			Collections.reverse(l);
			JSONArray rows = new JSONArray();
			for (JSONObject o : l) {
				String side = me.equals(o.getString("member_sale_id")) ? "farmer_comment_status" : me.equals(o.getString("member_buy_id")) ? "broker_comment_status" : null;
				if (side == null || !type.equals(!st(sync(b, o), "10") ? "1" : "1".equals(o.getString(side)) ? "3" : "2")) continue;
				rows.put(Backend.pick(o, "order_id", "order_price", "weight", "order_weight", "order_status", "title", "category_text", "address", "img_url",
						"member_buy_id", "member_sale_id").put("product_id", o.getString("order_id")));
			}
			c.data = c.page(rows, 1);
		});
		b.route("service/comments/init_buy_comments", c -> {
			JSONObject u = b.find("accounts", "id", c.param("commented_uid"));
			if (u == null) {
				c.error("用户不存在");
				return;
			}
			String id = u.getString("id");
			int n = 0;
			for (JSONObject o : b.rows("product_orders"))
				if (st(o, "10") && (id.equals(o.getString("member_sale_id")) || id.equals(o.getString("member_buy_id")))) n++;
			for (JSONObject o : b.rows("car_orders"))
				if (st(o, "9") && (id.equals(o.optString("member_pub_id")) || id.equals(o.optString("member_car_id")))) n++;
			JSONArray tags = new JSONArray();
			for (int i = 0; i < TAGS.length; i++) tags.put(new JSONObject().put("id", String.valueOf(i + 1)).put("name", TAGS[i]));
			c.mapData = Backend.pick(u, "rel_name", "photo").put("level", u.getString("acc_type")).put("numbers", String.valueOf(n)).put("tags", tags);
		});
		b.route("service/comments/publish_buy_comments", c -> {
			boolean product = "1".equals(c.param("order_type"));
			String[] f = product ? new String[] { "product_orders", "member_sale_id", "farmer_comment_status", "member_buy_id", "broker_comment_status", "10" }
					: new String[] { "car_orders", "member_pub_id", "publish_comment_status", "member_car_id", "driver_comment_status", "9" };
			JSONObject o = b.find(f[0], "order_id", c.param("order_id"));
			if (product) sync(b, o);
			String me = c.user().getString("id"), score = p(c, "score");
			int side = o == null ? 0 : me.equals(o.optString(f[1])) ? 1 : me.equals(o.optString(f[3])) ? 3 : 0;
			if (side == 0) c.error("订单不存在");
			else if (!st(o, f[5])) c.error("订单未完成，不能评价");
			else if ("1".equals(o.optString(f[side + 1]))) c.error("您已评价过该订单");
			else if (!o.optString(f[4 - side]).equals(c.param("commented_uid"))) c.error("评价对象不正确");
			else if (!score.matches("[1-5]")) c.error("请选择评分");
			else {
				StringBuilder tags = new StringBuilder();
				for (String t : p(c, "tag").split(","))
					if (t.matches("[1-9]") && Integer.parseInt(t) <= TAGS.length) tags.append(tags.length() == 0 ? "" : ",").append(TAGS[Integer.parseInt(t) - 1]);
				b.data().getJSONArray("comments").put(new JSONObject().put("id", b.newId()).put("order_id", c.param("order_id")).put("order_type", product ? "1" : "2")
						.put("comment_uid", me).put("commented_uid", c.param("commented_uid")).put("score", score).put("tags", tags.toString())
						.put("content", p(c, "content")).put("create_date", now()));
				o.put(f[side + 1], "1");
				double sum = 0;
				int n = 0;
				for (JSONObject m : b.rows("comments"))
					if (m.getString("commented_uid").equals(c.param("commented_uid"))) {
						sum += Double.parseDouble(m.getString("score"));
						n++;
					}
				b.find("accounts", "id", c.param("commented_uid")).put("score", String.format(Locale.US, "%.1f", sum / n));
				c.ok("评价成功");
			}
		});
	}

	/** Sets the order's status and adds its step to the status log. */
	private static void step(JSONObject o, String status, String weight, String price) throws JSONException {
		o.put("order_status", status).getJSONArray("log").put(new JSONObject().put("title", STEPS[Integer.parseInt(status)]).put("order_status", status)
				.put("create_date", now()).put("weight", weight).put("price", price));
	}

	/** The order when the user is its farmer (side "1") or broker ("2") and its status is one of those; else answers why not and gives null. */
	private static JSONObject order(Backend.Call c, JSONObject o, String side, String... statuses) throws Exception {
		if (o == null) c.error("订单不存在");
		else if (!c.user().getString("id").equals(o.getString("1".equals(side) ? "member_sale_id" : "member_buy_id"))) c.error("无权操作此订单");
		else if (!Arrays.asList(statuses).contains(o.getString("order_status"))) c.error("订单当前状态不能进行此操作");
		else return o;
		return null;
	}

	private static void price(Backend.Call c, JSONObject o, String status) throws Exception {
		if (o == null) return;
		if (empty(c, "price") || empty(c, "weight")) c.error("请填写重量和价格");
		else step(o.put("order_price", c.param("price")).put("order_weight", c.param("weight")), status, c.param("weight"), c.param("price"));
	}

	/** Moves a confirmed order on once the broker's freight order for it is published (9) and then taken by a driver (10). */
	private static JSONObject sync(Backend b, JSONObject o) throws JSONException {
		if (o != null)
			for (JSONObject t : b.rows("car_orders"))
				if (o.getString("order_id").equals(t.optString(FREIGHT_KEY)) && !t.optString("order_status").equals("2")) {
					if (st(o, "8")) step(o, "9", o.getString("order_weight"), o.getString("order_price"));
					JSONObject d = b.find("accounts", "id", t.optString("member_car_id"));
					if (st(o, "9") && d != null) step(o.put("driver_name", d.getString("rel_name")).put("driver_phone", d.getString("phone")), "10", o.getString("order_weight"),
							o.getString("order_price"));
				}
		return o;
	}

	private static JSONObject find(Backend b, Backend.Call c) throws JSONException {
		return sync(b, b.find("product_orders", "order_id", c.param("order_id")));
	}

	private static JSONObject farmer(Backend b, JSONObject o) throws JSONException {
		return b.find("accounts", "id", o.getString("member_sale_id"));
	}

	private static JSONArray imgs(JSONObject o) throws JSONException {
		JSONArray a = new JSONArray();
		for (int i = 0; i < o.getJSONArray("imgs").length(); i++) a.put(new JSONObject().put("img_url", o.getJSONArray("imgs").getString(i)));
		return a;
	}

	private static List<JSONObject> list(JSONArray a) throws JSONException {
		JSONObject[] l = new JSONObject[a.length()];
		for (int i = 0; i < l.length; i++) l[i] = a.getJSONObject(i);
		return Arrays.asList(l);
	}

	private static boolean has(JSONArray a, String v) {
		for (int i = 0; i < a.length(); i++) if (v.equals(a.optString(i))) return true;
		return false;
	}

	private static JSONArray split(String s) {
		JSONArray a = new JSONArray();
		if (s != null) for (String v : s.split(",")) if (!v.isEmpty()) a.put(v);
		return a;
	}

	private static boolean st(JSONObject o, String status) {
		return status.equals(o.optString("order_status"));
	}

	private static boolean empty(Backend.Call c, String k) {
		return p(c, k).trim().isEmpty();
	}

	private static String p(Backend.Call c, String k) {
		return c.param(k) == null ? "" : c.param(k);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
