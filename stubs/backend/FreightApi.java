package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Backend stand-in, freight orders through their statuses, nearby freight for drivers. */
final class FreightApi {
	private static final String[] REASONS = { "1", "货物已售出", "2", "不需要运输了", "3", "已找到其他车辆", "4", "其他原因" };
	private static final String[] PLACE = { "start_address", "start_gps_x", "start_gps_y", "end_address", "end_gps_x", "end_gps_y" };

	static void routes(Backend b) throws JSONException {
		b.route("service/user/publish_car_goods", c -> {
			String me = c.user().getString("id"), cat = c.param("categoryId");
			JSONObject o = b.find("car_orders", "order_id", cat);
			// edit mode sends the edited order's id as categoryId (FarmerTruckActivity:176)
			if (o == null || !o.optString("member_pub_id").equals(me) || !o.getString("order_status").equals("0")) {
				String[] t = category(b, cat);
				if (t == null) {
					c.error("请选择分类");
					return;
				}
				o = new JSONObject().put("order_id", b.newId()).put("member_pub_id", me).put("category_id", t[0]).put("category_text", t[1])
						.put("create_date", now()).put("order_status", "0").put("log", new JSONArray()).put("product_order_id", c.param("order_id"));
				log(o, "0", "发布订单");
				b.data().getJSONArray("car_orders").put(o);
			}
			for (String k : PLACE) o.put(k, c.param(k));
			for (String k : new String[] { "start_region", "end_region", "title", "weight", "description" }) o.put(k, c.param(k));
			c.ok("发布成功");
		});
		b.route("free/near_car_order", c -> c.data = c.page(near(b, c), 0));
		b.route("free/near_car_order_map", c -> c.data = near(b, c));
		b.route("service/user/car_order_detail", c -> {
			JSONObject o = b.find("car_orders", "order_id", c.param("orderId"));
			if (o == null) {
				c.error("订单不存在");
				return;
			}
			c.mapData = withPublisher(b, o, "title", "category_text", "weight", "create_date").put("slogon", o.optString("description"));
			for (String k : PLACE) c.mapData.put(k, o.get(k));
		});
		b.route("service/driver/receive_order", c -> {
			JSONObject o = b.find("car_orders", "order_id", c.param("order_id"));
			if (o == null || !o.getString("order_status").equals("0")) c.error("订单已被接");
			else {
				o.put("member_car_id", c.user().getString("id"));
				log(o, "1", "司机接单");
			}
		});
		b.route("service/user/car_order_status_log", c -> {
			JSONObject o = b.find("car_orders", "order_id", c.param("orderId"));
			if (o == null) {
				c.error("订单不存在");
				return;
			}
			JSONArray r = new JSONArray();
			for (int i = 0; i < REASONS.length; i += 2) r.put(new JSONObject().put("typecode", REASONS[i]).put("typename", REASONS[i + 1]));
			c.mapData = Backend.pick(o, "order_status", "order_price", "order_weight", "member_pub_id", "member_car_id", "publish_comment_status", "driver_comment_status")
					.put("cancel_reasons", r);
			c.data = o.getJSONArray("log");
		});
		b.route("service/user/init_update_car_goods", c -> {
			JSONObject o = b.find("car_orders", "order_id", c.param("deamond_id"));
			if (o == null) c.error("订单不存在");
			else c.mapData = Backend.pick(o, "weight", "category_text", "category_id", "title", "description", "start_gps_x", "start_gps_y", "start_address",
					"end_gps_x", "end_gps_y", "end_address").put("id", o.get("order_id")).put("start_region_text", o.optString("start_region"))
					.put("end_region_text", o.optString("end_region"));
		});
		b.route("service/user/cancel_order", c -> {
			JSONObject o = order(b, c);
			String code = c.param("cancel_reason");
			int i = 0;
			while (i < REASONS.length && !REASONS[i].equals(code)) i += 2;
			if (i == REASONS.length) c.error("请选择取消原因");
			else if (may(c, o, false, "0135")) {
				o.put("cancel_reason", code);
				log(o, "2", "取消原因：" + REASONS[i + 1]);
			}
		});
		b.route("service/driver/submit_price", c -> price(c, order(b, c), true, "15", "3", "司机报价"));
		b.route("service/user/repeat_price", c -> price(c, order(b, c), false, "3", "5", "发布人修改价格"));
		b.route("service/user/pay_price", c -> {
			JSONObject o = order(b, c);
			if (may(c, o, false, "46")) log(o, "7", "发布人付款");
		});
		b.route("service/user/update_order_status", c -> {
			JSONObject o = order(b, c);
			String op = String.valueOf(c.param("op"));
			if (op.equals("1") && may(c, o, false, "3")) log(o, "4", "发布人确认价格");
			else if (op.equals("2") && may(c, o, true, "5")) log(o, "6", "司机确认价格");
			else if (op.equals("3") && may(c, o, true, "7")) {
				log(o, "8", "司机确认收款");
				String code = String.valueOf(100000 + b.random.nextInt(900000)), phone = c.user().getString("phone");
				o.put("pickup_code", code);
				b.codes.put(phone, new String[] { code, "pickup" });
				System.out.println("SMS to " + phone + ": 取货码 " + code);
			} else if (!c.done) c.error("操作无效");
		});
		b.route("service/user/valid_ordercode", c -> {
			JSONObject o = order(b, c);
			if (!may(c, o, false, "8")) return;
			if (o.getString("pickup_code").equals(c.param("code"))) log(o, "9", "取货码验证成功");
			else c.error("取货码错误");
		});
		b.route("service/user/car_order_list", c -> {
			JSONObject u = c.user();
			boolean driver = u.getString("acc_type").equals("3");
			List<JSONObject> all = b.rows("car_orders");
			JSONArray rows = new JSONArray();
			for (int i = all.size() - 1; i >= 0; i--) {
				JSONObject o = all.get(i);
				String s = o.getString("order_status");
				boolean done = s.equals("2") || s.equals("9") && o.optString(driver ? "driver_comment_status" : "publish_comment_status").equals("1");
				String tab = s.equals("9") && !done ? "2" : done ? "3" : "1";
				if (o.optString(driver ? "member_car_id" : "member_pub_id").equals(u.getString("id")) && tab.equals(c.param("type")))
					rows.put(Backend.pick(o, "order_id", "order_status", "title", "category_text", "weight", "start_address", "end_address", "member_pub_id",
							"member_car_id").put("deamond_id", o.get("order_id")));
			}
			c.data = c.page(rows, 1);
		});
	}

	/** Open orders nearest the caller's point first, each with both key sets of its readers. */
	private static JSONArray near(Backend b, Backend.Call c) throws JSONException {
		double x = Double.parseDouble(c.param("gps_x")), y = Double.parseDouble(c.param("gps_y"));
		List<JSONObject> open = new ArrayList<>();
		for (JSONObject o : b.rows("car_orders")) if (o.getString("order_status").equals("0")) open.add(o);
		open.sort(Comparator.comparingDouble(o -> Math.pow(o.optDouble("start_gps_x") - x, 2) + Math.pow(o.optDouble("start_gps_y") - y, 2)));
		JSONArray rows = new JSONArray();
		for (JSONObject o : open)
			rows.put(withPublisher(b, o, "order_id", "title", "category_text", "weight", "create_date", "start_address", "end_address", "start_gps_x", "start_gps_y")
					.put("gps_x", o.get("start_gps_x")).put("gps_y", o.get("start_gps_y")).put("address", o.get("start_address")));
		return rows;
	}

	private static JSONObject withPublisher(Backend b, JSONObject o, String... fields) throws JSONException {
		JSONObject p = b.find("accounts", "id", o.getString("member_pub_id")), r = Backend.pick(o, fields);
		return r.put("rel_name", p.get("rel_name")).put("phone", p.get("phone")).put("photo", p.get("photo")).put("age", p.get("age")).put("level", p.get("acc_type"));
	}

	private static String[] category(Backend b, String id) throws JSONException {
		for (JSONObject p : b.rows("categories")) {
			JSONArray ch = p.getJSONArray("childrens");
			for (int i = 0; i < ch.length(); i++)
				if (ch.getJSONObject(i).getString("id").equals(id)) return new String[] { id, ch.getJSONObject(i).getString("name") };
		}
		return null;
	}

	private static JSONObject order(Backend b, Backend.Call c) throws JSONException {
		return b.find("car_orders", "order_id", c.param("order_id"));
	}

	/** Whether the caller is the order's driver (or publisher) and its status is one of from; else answers an error. */
	private static boolean may(Backend.Call c, JSONObject o, boolean driver, String from) throws Exception {
		if (o != null && o.optString(driver ? "member_car_id" : "member_pub_id").equals(c.user().getString("id")) && from.contains(o.getString("order_status")))
			return true;
		c.error(o == null ? "订单不存在" : "订单状态不允许此操作");
		return false;
	}

	private static void price(Backend.Call c, JSONObject o, boolean driver, String from, String to, String title) throws Exception {
		if (!may(c, o, driver, from)) return;
		o.put("order_price", c.param("price")).put("order_weight", c.param("weight"));
		log(o, to, title);
	}

	private static void log(JSONObject o, String status, String title) throws JSONException {
		o.put("order_status", status);
		o.getJSONArray("log").put(new JSONObject().put("title", title).put("order_status", status).put("create_date", now())
				.put("weight", o.optString("order_weight")).put("price", o.optString("order_price")));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
