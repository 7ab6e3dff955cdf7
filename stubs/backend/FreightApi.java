package backend;

import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Backend stand-in, freight orders through their statuses, nearby freight for drivers. */
final class FreightApi {
	/** The fields an order's list row and its detail show. */
	private static final String[] ROW = { "title", "category_text", "weight", "create_date", "start_address", "end_address", "start_gps_x", "start_gps_y" };

	static void routes(Backend b) throws JSONException {
		b.route("service/user/publish_car_goods", c -> {
			String me = c.user().getString("id");
			// edit mode sends the edited order's id as categoryId (FarmerTruckActivity:176)
			JSONObject o = b.find("car_orders", "order_id", c.param("categoryId"));
			if (o == null || !o.getString("member_pub_id").equals(me) || !o.getString("order_status").equals("0")) {
				JSONObject cat = b.category(c.param("categoryId")), p = b.find("product_orders", "order_id", c.param("order_id"));
				if (cat == null) {
					c.error("请选择分类");
					return;
				}
				o = new JSONObject().put("order_id", b.newId()).put("member_pub_id", me).put("category_id", cat.getString("id")).put("category_text", cat.getString("name"))
						.put("create_date", Backend.now()).put("log", new JSONArray()).put("product_order_id", c.param("order_id"));
				Backend.log(o, "0", "发布订单");
				b.data().getJSONArray("car_orders").put(o);
				if (p != null && me.equals(p.optString("member_buy_id")) && p.getString("order_status").equals("8")) ProductOrderApi.step(p, "9");
			}
			for (String k : new String[] { "start_address", "start_region", "start_gps_x", "start_gps_y", "end_address", "end_region", "end_gps_x", "end_gps_y",
					"title", "weight", "description" }) o.put(k, c.param(k));
		});
		b.route("free/near_car_order", c -> c.data = c.page(near(b, c), 0));
		b.route("free/near_car_order_map", c -> c.data = near(b, c));
		b.route("service/user/car_order_detail", c -> {
			JSONObject o = order(b, c.param("orderId"));
			c.mapData = b.withAccount(Backend.pick(o, ROW).put("slogon", o.getString("description")), o.getString("member_pub_id"), "rel_name", "phone", "photo", "level");
		});
		b.route("service/driver/receive_order", c -> {
			JSONObject o = order(b, c.param("order_id")), u = c.user();
			if (!o.getString("order_status").equals("0")) c.error("订单已被接");
			else {
				Backend.log(o.put("member_car_id", u.getString("id")), "1", "司机接单");
				JSONObject p = b.find("product_orders", "order_id", o.optString("product_order_id"));
				if (p != null && p.getString("order_status").equals("9"))
					ProductOrderApi.step(p.put("driver_name", u.optString("rel_name")).put("driver_phone", u.getString("phone")), "10");
			}
		});
		b.route("service/user/car_order_status_log", c -> {
			JSONObject o = order(b, c.param("orderId"));
			c.mapData = Backend.pick(o, "order_status", "order_price", "order_weight", "member_pub_id", "member_car_id", "publish_comment_status", "driver_comment_status")
					.put("cancel_reasons", b.data().getJSONArray("cancel_reasons"));
			c.data = o.getJSONArray("log");
		});
		b.route("service/user/init_update_car_goods", c -> {
			JSONObject o = order(b, c.param("deamond_id"));
			if (o == null) c.error("订单不存在");
			else c.mapData = Backend.pick(o, "weight", "category_text", "category_id", "title", "description", "start_gps_x", "start_gps_y", "start_address",
					"end_gps_x", "end_gps_y", "end_address").put("id", o.get("order_id")).put("start_region_text", o.get("start_region"))
					.put("end_region_text", o.get("end_region"));
		});
		b.route("service/user/cancel_order", c -> {
			JSONObject o = order(b, c.param("order_id")), r = b.find("cancel_reasons", "typecode", c.param("cancel_reason"));
			if (r == null) c.error("请选择取消原因");
			else if (may(c, o, false, "0135")) Backend.log(o.put("cancel_reason", r.get("typecode")), "2", "取消原因：" + r.getString("typename"));
		});
		b.route("service/driver/submit_price", c -> price(c, order(b, c.param("order_id")), true, "15", "3", "司机报价"));
		b.route("service/user/repeat_price", c -> price(c, order(b, c.param("order_id")), false, "3", "5", "发布人修改价格"));
		b.route("service/user/pay_price", c -> {
			JSONObject o = order(b, c.param("order_id"));
			if (may(c, o, false, "46")) Backend.log(o, "7", "发布人付款");
		});
		b.route("service/user/update_order_status", c -> {
			JSONObject o = order(b, c.param("order_id"));
			String op = c.param("op");
			if (op.equals("1") && may(c, o, false, "3")) Backend.log(o, "4", "发布人确认价格");
			else if (op.equals("2") && may(c, o, true, "5")) Backend.log(o, "6", "司机确认价格");
			else if (op.equals("3") && may(c, o, true, "7")) {
				Backend.log(o, "8", "司机确认收款");
				o.put("pickup_code", b.sms(c.user().getString("phone"), "pickup"));
			} else if (!c.done) c.error("操作无效");
		});
		b.route("service/user/valid_ordercode", c -> {
			JSONObject o = order(b, c.param("order_id"));
			if (!may(c, o, false, "8")) return;
			if (o.getString("pickup_code").equals(c.param("code"))) Backend.log(o, "9", "取货码验证成功");
			else c.error("取货码错误");
		});
		b.route("service/user/car_order_list", c -> {
			JSONObject u = c.user();
			boolean driver = u.getString("acc_type").equals("3");
			JSONArray rows = new JSONArray();
			for (JSONObject o : b.newest("car_orders")) {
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

	/** Open orders nearest the caller's point first, each with the key sets of both its readers (list and map). */
	private static JSONArray near(Backend b, Backend.Call c) throws JSONException {
		List<JSONObject> open = b.rows("car_orders");
		open.removeIf(o -> !o.optString("order_status").equals("0"));
		c.nearest(open, "start_gps_x", "start_gps_y");
		JSONArray rows = new JSONArray();
		for (JSONObject o : open)
			rows.put(b.withAccount(Backend.pick(o, ROW).put("order_id", o.get("order_id")).put("gps_x", o.get("start_gps_x")).put("gps_y", o.get("start_gps_y"))
					.put("address", o.get("start_address")), o.getString("member_pub_id"), "rel_name", "photo", "age", "level"));
		return rows;
	}

	private static JSONObject order(Backend b, String id) throws JSONException {
		return b.find("car_orders", "order_id", id);
	}

	/** Whether the caller is the order's driver (or publisher) and its status is one of from; else answers an error. */
	private static boolean may(Backend.Call c, JSONObject o, boolean driver, String from) throws Exception {
		if (o != null && o.optString(driver ? "member_car_id" : "member_pub_id").equals(c.user().getString("id")) && from.contains(o.getString("order_status")))
			return true;
		c.error(o == null ? "订单不存在" : "订单状态不允许此操作");
		return false;
	}

	private static void price(Backend.Call c, JSONObject o, boolean driver, String from, String to, String title) throws Exception {
		if (may(c, o, driver, from)) Backend.log(o.put("order_price", c.param("price")).put("order_weight", c.param("weight")), to, title);
	}
}
