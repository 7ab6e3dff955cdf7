/*
 * Tests the farmer's nearby-broker screens against the test backend. Each test seeds rows into
 * backend.data(), logs a farmer in through Main and then follows the list into a broker's profile
 * and the brokers' map. Replies arrive asynchronously, so every check first waits with idleUntil.
 * Each screen is taken with next() from the activity that launched it, so the clicks must run in
 * the order written.
 */
package com.melledex.mimaijinfu.farmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.melledex.mimaijinfu.AppTestSupport;
import com.melledex.mimaijinfu.baidumap.LocationActivity;
import com.melledex.mimaijinfu.farmer.activity.NearBrokerActivity;
import com.melledex.mimaijinfu.farmer.activity.OrderProcureActivity;
import com.melledex.mimaijinfu.fragmentactivity.MainMiMaiTongActivity;
import com.melledex.mimaijinfusteward.R;

/** The farmer's nearby brokers, a broker's profile and the brokers' map. */
public class NearBrokerJobsTest extends AppTestSupport {

	@Test
	public void nearbyBrokersProfileAndMap() throws Exception {
		JSONObject d = backend.data();
		// Two ratings from user 1 for broker 4, with scores 5 and 4. The profile assertions below
		// expect the shared tag 价格公道 only once, four orange stars and a white fifth star.
		for (String[] c : new String[][] { { "5", "价格公道,结算及时" }, { "4", "价格公道" } })
			d.getJSONArray("comments").put(new JSONObject().put("comment_uid", "1").put("commented_uid", "4").put("score", c[0]).put("tags", c[1]));
		// One order bought by member 4 with status 10, which the profile assertion expects to see
		// as 已成交1单.
		d.getJSONArray("product_orders").put(new JSONObject().put("member_buy_id", "4").put("order_status", "10"));
		MainMiMaiTongActivity m = main("1", "13800000001");
		click(m, R.id.broker_fragmnet_list_one);
		NearBrokerActivity a = next(m, NearBrokerActivity.class);
		ListView l = a.findViewById(R.id.near_brlker_listView);
		// The list loads asynchronously. getCount() must reach four, one more than the three rows
		// asserted next.
		idleUntil(() -> l.getCount() == 4);
		assertEquals("李明\n黄玉米\n2.0~2.2\n30000\n1.0km\n李明\n白小麦\n2.3~2.5\n20000\n1.0km\n赵刚\n粳稻\n2.6~2.9\n10000\n1.4km\n", rows(l));
		// Asking for another page after the last one adds no rows and produces the 已加载完毕 toast.
		loadMore(l);
		assertEquals("已加载完毕", toast());

		// Position 2 is the third row, 赵刚.
		l.performItemClick(null, 2, 0);
		OrderProcureActivity p = next(a, OrderProcureActivity.class);
		idleUntil(() -> text(p, R.id.base_name).equals("赵刚"));
		String t = screenText(p.getWindow().getDecorView());
		assertTrue(t, t.contains("46") && t.contains("河南省郑州市金水区东风路20号") && t.contains("已成交1单") && t.contains("价格公道\n结算及时"));
		assertEquals(R.drawable.mm_icon_stars_orange, background(p.findViewById(R.id.base_pro_star04)));
		assertEquals(R.drawable.mm_icon_stars_white, background(p.findViewById(R.id.base_pro_star05)));
		click(p, R.id.base_pro_phone);
		Intent call = nextStarted(p);
		// The phone button dials the broker's own number, 13800000004, not the logged-in farmer's.
		assertEquals(Intent.ACTION_CALL + " tel:13800000004", call.getAction() + " " + call.getDataString());

		// The map is opened from the list screen a, not from the profile, which was only left in
		// the background.
		click(a, R.id.farmer_slidmenu_baiDuMAP);
		LocationActivity map = next(a, LocationActivity.class);
		BaiduMap b = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// Two markers are expected, although the list showed three rows with 李明 twice.
		idleUntil(() -> b.getMarkers().size() == 2);
		// Calls the map's marker listener directly on the first marker, so the info window gets
		// filled for the assertion.
		b.getOnMarkerClickListener().onMarkerClick(b.getMarkers().get(0));
		t = screenText(map.findViewById(R.id.id_marker_info));
		assertTrue(t, t.contains("李明") && t.contains("距您1.0km") && t.contains("收购黄玉米") && t.contains("38岁"));
		click(map, R.id.id_marker_info);
		// Tapping the info window opens the profile, passing that marker's member id as the "mid"
		// extra.
		assertEquals("2", next(map, OrderProcureActivity.class).getIntent().getStringExtra("mid"));
	}

	@Test
	public void nearbyBrokersKeepTheirPlaceAndShowFailures() throws Exception {
		JSONArray goods = backend.data().getJSONArray("buy_goods");
		// Ten copies of the first goods row with ids 410 to 419 make the list long enough that a
		// second page exists.
		for (int i = 0; i < 10; i++)
			goods.put(new JSONObject(goods.getJSONObject(0).toString()).put("id", "41" + i));
		MainMiMaiTongActivity m = main("1", "13800000001");
		click(m, R.id.broker_fragmnet_list_one);
		NearBrokerActivity a = next(m, NearBrokerActivity.class);
		ListView l = a.findViewById(R.id.near_brlker_listView);
		idleUntil(() -> l.getCount() == 11);
		Adapter first = l.getAdapter();
		loadMore(l);
		idleUntil(() -> l.getCount() == 14);
		// The same adapter object after paging shows that rows were appended rather than a new
		// adapter set, which keeps the list's scroll place.
		assertSame(first, l.getAdapter());
		offline();
		ShadowToast.reset();
		loadMore(l);
		assertEquals("请求失败", toast());
		// After the failed request the loading image must have stopped.
		assertFalse(loading(a.findViewById(R.id.new_broker_kfcs_img)));
	}
}
