/*
 * Drives the product-order screens end to end under Robolectric, switching between the farmer
 * account and the broker account against the backend inherited from AppTestSupport. Each test
 * seeds or edits rows of the backend's product_orders data. It opens a screen, waits with
 * idleUntil for that screen's asynchronous load, then acts through clicks, dialogs and popups. It
 * checks toasts, list text, started intents and the stored rows. A step taken by one account is
 * checked by reopening the order through the order helper, which waits until the expected track
 * buttons appear.
 */
package com.melledex.mimaijinfu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.baidu.mapapi.map.MapView;
import com.melledex.mimaijinfu.AppTestSupport;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.driver.activity.DriverDetalsActivity;
import com.melledex.mimaijinfu.driver.activity.DriverPictureActivity;
import com.melledex.mimaijinfu.fragmentactivity.MainMiMaiTongActivity;
import com.melledex.mimaijinfu.my.activity.MyPriceActivity;
import com.melledex.mimaijinfusteward.R;

/** The farmer's offer, the broker taking it, the product order's life and its evaluation. */
public class ProductOrderJobsTest extends AppTestSupport {
	/**
	 * The two phones are passed to as() with ids "1" (farmer) and "2" (broker); LIST is the url
	 * extra given to MineProductFragmentActivity to load the product-order lists.
	 */
	private static final String FARMER = "13800000001", BROKER = "13800000002", LIST = "https://app.example/rest/app/service/user/product_order_list";

	@Test
	public void publishOfferThenEditIt() throws Exception {
		as("1", FARMER);
		MainMiMaiTongActivity m = open(MainMiMaiTongActivity.class);
		idleUntil(() -> MyAplication.provinces != null);
		click(m, R.id.broker_bt01);
		HomePublishFoodActivity p = next(m, HomePublishFoodActivity.class);
		ViewGroup specs = p.findViewById(R.id.publish_guige);
		// The spec area fills asynchronously; three child rows mark that it has loaded, and its
		// first row is tapped below to open a choice dialog.
		idleUntil(() -> specs.getChildCount() == 3);
		// An empty form is refused first for its title; once title, weight and description are
		// typed, the next refusal is for the category, so the checks run in that order.
		assertEquals("请输入名称", toastOf(p, R.id.publish_bt));
		type(p, R.id.publish_title, "新麦三千斤");
		type(p, R.id.publish_weight, "3000");
		type(p, R.id.publish_miaoshu, "晒干扬净");
		assertEquals("请选择类型", toastOf(p, R.id.publish_bt));
		pickCategory(p, R.id.publish_feilei, 0, 0);
		// The first spec row opens an alert dialog and item 1 is chosen; the edit form later shows
		// 二等 as the kept value.
		specs.getChildAt(0).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		pickPhoto(p, R.id.publish_img_add);
		GridView imgs = p.findViewById(R.id.publish_images);
		// A count of 1 in the image grid's adapter confirms the picked photo reached the form
		// before publishing.
		idleUntil(() -> imgs.getAdapter().getCount() == 1);
		assertEquals("发布成功", toastOf(p, R.id.publish_bt));
		assertTrue(p.isFinishing());

		MineProductFragmentActivity mine = open(MineProductFragmentActivity.class, new Intent().putExtra("url", LIST));
		ListView l = list(mine, R.id.fragment_My01, R.id.my_order_listView);
		String t = rows(l);
		// The new offer must be the first row of the first tab, with status 发布进行中 and the category
		// picked with indexes 0, 0 showing as 白小麦.
		assertTrue(t, t.startsWith("新麦三千斤\n发布进行中\n白小麦\n3000kg\n"));
		l.performItemClick(null, 0, 0);
		ProductOrderFragmentActivity a = next(mine, ProductOrderFragmentActivity.class);
		menu(a, R.id.bt_menu);
		// For an order in status 0 the farmer's first menu item is 编辑订单, as the table in
		// trackButtonsAndMenuByStatusAndRole shows, so pop_tousu opens the publish form again for
		// editing.
		popup(R.id.pop_tousu).performClick();
		HomePublishFoodActivity e = next(a, HomePublishFoodActivity.class);
		ViewGroup specs2 = e.findViewById(R.id.publish_guige);
		idleUntil(() -> specs2.getChildCount() == 3);
		// The edit form must come back filled from the saved offer: title, category text, weight,
		// description and one photo, joined with spaces for a single comparison.
		assertEquals("新麦三千斤 白小麦 3000 晒干扬净 1", text(e, R.id.publish_title) + " " + text(e, R.id.publish_feilei_txt) + " " + text(e, R.id.publish_weight)
				+ " " + text(e, R.id.publish_miaoshu) + " " + ((GridView) e.findViewById(R.id.publish_images)).getAdapter().getCount());
		assertTrue(screenText(specs2).contains("二等"));
		type(e, R.id.publish_weight, "2800");
		// Publishing from the edit form stores the new weight; the broker's nearby list below must
		// show 2800 under the same title.
		assertEquals("发布成功", toastOf(e, R.id.publish_bt));

		as("2", BROKER);
		HomeNearFarmerFragmentActivity n = open(HomeNearFarmerFragmentActivity.class);
		t = rows(list(n, R.id.near_farmer_filter, R.id.filter_listView));
		assertTrue(t, t.contains("新麦三千斤") && t.contains("2800"));
	}

	@Test
	public void brokerTakesNearbyOffer() throws Exception {
		as("2", BROKER);
		HomeNearFarmerFragmentActivity n = open(HomeNearFarmerFragmentActivity.class);
		ListView l = list(n, R.id.near_farmer_filter, R.id.filter_listView);
		String t = rows(l);
		// Nearby offers arrive in a fixed order, with the first before the second, and the order
		// already in a later status is left out.
		assertTrue(t, t.indexOf("自家新麦五千斤") < t.indexOf("黄玉米八千斤") && !t.contains("红小麦三千斤"));
		l.performItemClick(null, 0, 0);
		FarmerOrderDetalsActivity d = next(n, FarmerOrderDetalsActivity.class);
		// The detail loads asynchronously; the publisher's name appearing marks the end of that
		// load.
		idleUntil(() -> text(d, R.id.order_detals_name).equals("张建国"));
		// Name, weight, category, the age field and a count of two photo views are compared as one
		// space-joined string.
		assertEquals("自家新麦五千斤 2500kg 白小麦 45岁 2", text(d, R.id.detals_project_name) + " " + text(d, R.id.detals_project_weight) + " "
				+ text(d, R.id.detals_project_category_text) + " " + text(d, R.id.detals_farmer_to_name) + " "
				+ ((ViewGroup) d.findViewById(R.id.image_layout_order)).getChildCount());
		MapView map = d.findViewById(R.id.broker_map);
		// The marker is added after the detail arrives; its latitude is compared within 1e-5
		// degrees.
		idleUntil(() -> map.getMap().getMarkers().size() == 1);
		assertEquals(34.76231, map.getMap().getMarkers().get(0).getPosition().latitude, 1e-5);
		click(d, R.id.detals_phone);
		// Tapping the phone starts a dial intent for the farmer's number.
		assertEquals("tel:13800000001", nextStarted(d).getDataString());
		click(d, R.id.order_detals_bt);
		ProductOrderFragmentActivity a = next(d, ProductOrderFragmentActivity.class);
		// Taking the offer finishes the detail screen and hands order 201 to the order screen,
		// where the broker's next step is 报价.
		assertTrue(d.isFinishing());
		assertEquals("201", a.getIntent().getStringExtra("orderId"));
		await(a, "报价");
	}

	@Test
	public void threeTabsOpenTheOrder() throws Exception {
		set("203", "order_status", "10");
		set("202", "order_status", "10", "farmer_comment_status", "1");
		// Status 10 without a farmer evaluation puts 203 in the second tab, awaiting 评价. 202, with
		// farmer_comment_status 1, goes to the finished third tab. 201 stays in the first tab.
		as("1", FARMER);
		MineProductFragmentActivity m = open(MineProductFragmentActivity.class, new Intent().putExtra("url", LIST));
		int[] tabs = { R.id.bt_My01_bt, R.id.bt_My02_bt, R.id.bt_My03_bt }, frags = { R.id.fragment_My01, R.id.fragment_My02, R.id.fragment_My03 };
		// The expected start of each tab's first row; ids holds the order that the row's click
		// must open.
		String[] shows = { "自家新麦五千斤\n发布进行中\n白小麦\n2500kg", "红小麦三千斤\n3300元\n红小麦\n1500\n河南省郑州市金水区花园路88号\n评价", "黄玉米八千斤\n元\n黄玉米\n4000kg" };
		String[] ids = { "201", "203", "202" };
		// Tabs are visited from last to first, so the first tab is checked after switching back to
		// it, and isVisible fails if its fragment stayed hidden.
		for (int i = 2; i >= 0; i--) {
			click(m, tabs[i]);
			ListView l = list(m, frags[i], R.id.my_order_listView);
			String t = rows(l);
			assertTrue(m.getSupportFragmentManager().findFragmentById(frags[i]).isVisible());
			// Each tab holds exactly two seeded rows.
			assertTrue(t, t.startsWith(shows[i]) && l.getCount() == 2);
			l.performItemClick(null, 0, 0);
			ProductOrderFragmentActivity a = next(m, ProductOrderFragmentActivity.class);
			assertEquals(ids[i], a.getIntent().getStringExtra("orderId"));
			// Only the first order goes further: its detail tab loads the weight asynchronously,
			// then the spec table and the photo row are checked.
			if (i == 0) {
				click(a, R.id.order_bt_detal);
				idleUntil(() -> text(a, R.id.order_weight).equals("2500kg"));
				String d = screenText(a.findViewById(R.id.biaoge_canshu));
				assertTrue(d, d.contains("等级\n一等\n水分\n13%以下\n规格\n无"));
				ViewGroup imgs = a.findViewById(R.id.layout_image_detals);
				// The second photo view opens the picture screen, passing that photo's full URL as
				// the picture extra.
				imgs.getChildAt(1).findViewById(R.id.track_my_image_view).performClick();
				assertEquals("http://app.example/upload/goods/201b.jpg", started(a, DriverPictureActivity.class).getStringExtra("picture"));
			}
		}
	}

	@Test
	public void offerThroughEveryStatusToBothEvaluations() throws Exception {
		as("2", BROKER);
		FarmerOrderDetalsActivity d = open(FarmerOrderDetalsActivity.class, new Intent().putExtra("orderId", "202"));
		idleUntil(() -> text(d, R.id.detals_project_name).length() > 0);
		click(d, R.id.order_detals_bt);
		ProductOrderFragmentActivity b = next(d, ProductOrderFragmentActivity.class);
		await(b, "报价");
		// The broker quotes 4000 kg for 8800, which hands the next step to the farmer's
		// confirmation.
		quote(b, "4000", "8800");
		await(b, "等待粮农确认价格");
		as("1", FARMER);
		// Each role switch reopens order 202 and waits for the buttons that role should now see,
		// which proves the stored status moved.
		ProductOrderFragmentActivity f = order("202", "修改价格|确认价格");
		// The farmer counters with 3900 and 9000, which the log later shows as the 粮农修改价格 entry.
		quote(f, "3900", "9000");
		await(f, "等待经纪人确认价格");
		as("2", BROKER);
		b = order("202", "修改价格|确认价格");
		// Here bt_track_02 confirms the price; pressed again once 付款 appears, it pays.
		click(b, R.id.bt_track_02);
		await(b, "付款");
		click(b, R.id.bt_track_02);
		await(b, "等待粮农确认付款");
		as("1", FARMER);
		f = order("202", "确认付款");
		click(f, R.id.bt_track_02);
		await(f, "等待经纪人取货");
		as("2", BROKER);
		b = order("202", "一键寻找货车");
		click(b, R.id.bt_track_02);
		// Finding a truck opens the freight form filled from the order: id 202, weight 3900 as
		// capacity, the category and the pickup address.
		FarmerTruckActivity t = next(b, FarmerTruckActivity.class);
		assertEquals("202 3900 黄玉米 河南省郑州市金水区北环路36号", t.getIntent().getStringExtra("order_id") + " " + text(t, R.id.famer_truck_capacity) + " "
				+ text(t, R.id.farmer_truck_fenlei) + " " + text(t, R.id.farmer_truck_start));
		type(t, R.id.farmer_truck_describe, "黄玉米三千九百斤");
		pickCategory(t, R.id.layoutxuYaoTrack, 0, 0);
		assertEquals("发布成功", toastOf(t, R.id.farmer_truck_bt));
		order("202", "等待司机接单");
		as("3", "13800000003");
		// The published freight order is found in car_orders by product_order_id, which links it
		// to 202, and its start address comes from the product order.
		JSONObject car = backend.find("car_orders", "product_order_id", "202");
		assertEquals("河南省郑州市金水区北环路36号", car.getString("start_address"));
		DriverDetalsActivity dd = open(DriverDetalsActivity.class, new Intent().putExtra("orderId", car.getString("order_id")));
		// After driver 3 takes the freight order, the broker's screen for 202 offers 评价粮农.
		click(dd, R.id.driver_detals_order_bt);
		nextStarted(dd);
		as("2", BROKER);
		// Once the broker has evaluated, the broker's view ends at 已结束 while the farmer still sees
		// 评价经纪人.
		evaluate(order("202", "评价粮农"), "1");
		order("202", "已结束");
		as("1", FARMER);
		f = order("202", "评价经纪人");
		String log = rows(f.findViewById(R.id.track_listView));
		// (?s) lets .* run across newlines, so the regex fixes only the order of the log entries
		// and the weight and price each entry records, not what lies between them.
		assertTrue(log, log.matches("(?s)发布售粮信息\n发布进行中.*经纪人接单\n经纪人已接单.*经纪人报价\n重量：4000kg,价格：8800元.*粮农修改价格\n重量：3900kg,价格：9000元.*"
				+ "经纪人确认价格.*经纪人付款\n重量：3900kg,价格：9000元.*粮农确认收款.*经纪人寻找货车\n经纪人取货中.*司机接单\n王强 13800000003.*"));
		evaluate(f, "2");
		MineProductFragmentActivity m = open(MineProductFragmentActivity.class, new Intent().putExtra("url", LIST));
		click(m, R.id.bt_My03_bt);
		// After both evaluations the order sits in the third tab, and its row shows the farmer's
		// countered price of 9000.
		assertTrue(rows(list(m, R.id.fragment_My03, R.id.my_order_listView)).startsWith("黄玉米八千斤\n9000元"));
		order("202", "已结束");
	}

	@Test
	public void evaluateFromTheListShowsInTheOthersEvaluations() throws Exception {
		set("203", "order_status", "10");
		as("1", FARMER);
		MineProductFragmentActivity m = open(MineProductFragmentActivity.class, new Intent().putExtra("url", LIST));
		ListView l = list(m, R.id.fragment_My02, R.id.my_order_listView);
		// The row's evaluate button is pressed on a view built straight from the adapter, not on a
		// row laid out by the ListView.
		l.getAdapter().getView(0, null, l).findViewById(R.id.detals_price_222wwe).performClick();
		EvaluateActivity e = next(m, EvaluateActivity.class);
		ViewGroup tags = e.findViewById(R.id.GridView_tags);
		// Six tags mark the end of the evaluation screen's load.
		idleUntil(() -> tags.getChildCount() == 6);
		assertEquals("对经纪人李明的评价 已成交1单", text(e, R.id.eve_title) + " " + text(e, R.id.eve_numbers));
		// Without a star the submit is refused; star03 gives the score 3 that the backend's
		// comments row for 203 records.
		assertEquals("请选择评分", toastOf(e, R.id.go_evalute));
		click(e, R.id.star03);
		// Tags 0 and 3 are chosen; the broker's rating grid later shows them as 诚信守约 and 付款及时.
		tags.getChildAt(0).performClick();
		tags.getChildAt(3).performClick();
		type(e, R.id.eve_txt_miaoshu, "付款很快");
		assertEquals("评价成功", toastOf(e, R.id.go_evalute));
		assertTrue(e.isFinishing());

		as("2", BROKER);
		MyPriceActivity p = open(MyPriceActivity.class);
		ListView eves = p.findViewById(R.id.item_list_my_e_listview);
		// More than one row means the broker's evaluation list has loaded.
		idleUntil(() -> eves.getCount() > 1);
		String t = rows(eves) + screenText(p.findViewById(R.id.item_my_price_griview));
		assertTrue(t, t.contains("张建国") && t.contains("付款很快") && t.contains("诚信守约\n付款及时"));
		assertEquals("3", backend.find("comments", "order_id", "203").getString("score"));
	}

	@Test
	public void trackButtonsAndMenuByStatusAndRole() throws Exception {
		// The columns are order_status, the farmer's track buttons, the farmer's menu items and
		// the broker's track buttons; | separates several buttons or items.
		String[][] table = { { "0", "等待经纪人接单", "编辑订单|取消订单", "报价" }, { "1", "等待经纪人接单", "投诉|取消订单", "报价" },
				{ "2", "已取消订单", "投诉|客服", "粮农取消订单" }, { "3", "修改价格|确认价格", "投诉|取消订单", "等待粮农确认价格" },
				{ "4", "等待经纪人付款", "投诉|客服", "付款" }, { "5", "等待经纪人确认价格", "投诉|取消订单", "修改价格|确认价格" },
				{ "6", "等待经纪人付款", "投诉|客服", "付款" }, { "7", "确认付款", "投诉|客服", "等待粮农确认付款" },
				{ "8", "等待经纪人取货", "投诉|客服", "一键寻找货车" }, { "9", "等待经纪人取货", "投诉|客服", "等待司机接单" },
				{ "10", "评价经纪人", "投诉|客服", "评价粮农" }, { "10", "已结束", "投诉|客服", "已结束" } };
		// the broker's menu is always 投诉|客服
		for (int role = 1; role <= 2; role++) {
			// Role 1 logs in the farmer with id "1", and role 2 logs in the broker with id "2".
			as("" + role, role == 1 ? FARMER : BROKER);
			for (int i = 0; i < table.length; i++) {
				// Only the last row sets both comment statuses to 1, so the two status-10 rows
				// separate an order awaiting evaluation from one already ended.
				String c = i == table.length - 1 ? "1" : "0";
				set("203", "order_status", table[i][0], "farmer_comment_status", c, "broker_comment_status", c);
				ProductOrderFragmentActivity a = order("203", table[i][role == 1 ? 1 : 3]);
				// The menu is checked only for the farmer; the status is the assertion message, so
				// a failure names its row.
				if (role == 1) assertEquals(table[i][0], table[i][2], menu(a, R.id.bt_menu));
			}
		}
	}

	@Test
	public void stepsTheStatusDoesNotAllowAreRefused() throws Exception {
		as("1", FARMER);
		// Two screens open on order 203 in the same state; stale keeps its old buttons after f
		// confirms the price.
		ProductOrderFragmentActivity stale = order("203", "修改价格|确认价格"), f = order("203", "修改价格|确认价格");
		click(f, R.id.bt_track_02);
		await(f, "等待经纪人付款");
		// The quote from the outdated screen must be refused: after settle, the log holds the
		// confirmation but no modification and no 3600.
		quote(stale, "1500", "3600");
		settle();
		String log = rows(order("203", "等待经纪人付款").findViewById(R.id.track_listView));
		assertTrue(log, log.contains("粮农确认价格") && !log.contains("粮农修改价格") && !log.contains("3600"));

		f = order("201", "等待经纪人接单");
		menu(f, R.id.bt_menu);
		// For status 0 the second menu item, pop_kefu, is 取消订单; cancelling finishes the order
		// screen.
		popup(R.id.pop_kefu).performClick();
		idleUntil(f::isFinishing);
		as("2", BROKER);
		FarmerOrderDetalsActivity d = open(FarmerOrderDetalsActivity.class, new Intent().putExtra("orderId", "201"));
		idleUntil(() -> text(d, R.id.detals_project_name).length() > 0);
		// The broker then trying to take 201 gets 订单已处理, and the order shows 粮农取消订单.
		assertEquals("订单已处理", toastOf(d, R.id.order_detals_bt));
		order("201", "粮农取消订单");
	}

	@Test
	public void offerDetailAndEvaluationShowFailuresAndBadCoordinates() throws Exception {
		// an offer without coordinates still opens, without its map marker
		set("201", "gps_x", "", "gps_y", "");
		as("2", BROKER);
		FarmerOrderDetalsActivity d = open(FarmerOrderDetalsActivity.class, new Intent().putExtra("orderId", "201"));
		idleUntil(() -> text(d, R.id.detals_project_name).length() > 0);
		// settle runs the remaining work, so the spinner check sees the final state even though
		// the map step had no coordinates.
		settle();
		assertFalse(loading(d.findViewById(R.id.order_detals_zhuan_img)));
		// After offline(), taking the offer, a fresh detail load and both evaluation requests must
		// each show 请求失败 and leave no spinner running.
		offline();
		click(d, R.id.order_detals_bt);
		assertEquals("请求失败", toast());
		FarmerOrderDetalsActivity off = open(FarmerOrderDetalsActivity.class, new Intent().putExtra("orderId", "201"));
		assertEquals("请求失败", toast());
		assertFalse(loading(off.findViewById(R.id.order_detals_zhuan_img)));
		// The evaluation screen also fails its load, yet choosing a star and submitting still
		// sends a request and gets the failure toast.
		EvaluateActivity e = open(EvaluateActivity.class, new Intent().putExtra("commented_uid", "1").putExtra("order_type", "1").putExtra("orderId", "203"));
		assertEquals("请求失败", toast());
		click(e, R.id.star05);
		click(e, R.id.go_evalute);
		assertEquals("请求失败", toast());
	}

	@Test
	public void myOrderListsKeepTheirPlaceAndShowFailures() throws Exception {
		// Statuses 1, 10 and 2 each feed one tab; 11 copies of order 203 per status, with ids 7 +
		// tab + index, give every tab more than its first page.
		String[] statuses = { "1", "10", "2" };
		for (int t = 0; t < 3; t++)
			for (int i = 0; i < 11; i++)
				backend.data().getJSONArray("product_orders").put(new JSONObject(backend.find("product_orders", "order_id", "203").toString()).put("order_id", "7" + t + i).put("order_status", statuses[t]));
		as("1", FARMER);
		Intent lists = new Intent().putExtra("url", "https://app.example/rest/app/service/user/product_order_list");
		MineProductFragmentActivity m = open(MineProductFragmentActivity.class, lists);
		int[] tabs = { R.id.bt_My01_bt, R.id.bt_My02_bt, R.id.bt_My03_bt }, frags = { R.id.fragment_My01, R.id.fragment_My02, R.id.fragment_My03 };
		for (int i = 0; i < 3; i++) {
			click(m, tabs[i]);
			ListView l = list(m, frags[i], R.id.my_order_listView);
			// Keeping the first adapter shows that loading more appends to it instead of replacing
			// it, which keeps the list's scroll place.
			Adapter first = l.getAdapter();
			loadMore(l);
			idleUntil(() -> l.getCount() > 11);
			assertSame(first, l.getAdapter());
		}
		// Offline, a fresh list screen shows one failure toast, and the spinner of each of the
		// three tabs must have stopped.
		offline();
		MineProductFragmentActivity off = open(MineProductFragmentActivity.class, lists);
		assertEquals("请求失败", toast());
		settle();
		for (int id : frags)
			assertFalse(loading(inFragment(off, id, R.id.my_kfcs_img)));
	}

	@Test
	public void myOrderScreensLeftBeforeASessionExpiredReply() throws Exception {
		// The latch holds both routes' replies until the two screens are created and destroyed;
		// the replies then report a lost login to screens that are gone, and settle runs that so a
		// crash there fails the test.
		CountDownLatch left = new CountDownLatch(1);
		for (String path : new String[] { "service/user/product_order_list", "service/farmer/order_status_log" })
			backend.route(path, c -> {
				left.await();
				c.notLoggedIn();
			});
		as("1", FARMER);
		// setup, pause, stop and destroy take the screen through its whole lifecycle while its
		// request is still held.
		Robolectric.buildActivity(MineProductFragmentActivity.class, new Intent().putExtra("url", "https://app.example/rest/app/service/user/product_order_list")).setup().pause().stop().destroy();
		Robolectric.buildActivity(ProductOrderFragmentActivity.class, new Intent().putExtra("orderId", "203")).setup().pause().stop().destroy();
		left.countDown();
		settle();
	}

	@Test
	public void orderStepThatFailsEndsItsLoading() throws Exception {
		as("1", FARMER);
		ProductOrderFragmentActivity f = order("203", "修改价格|确认价格");
		// Each failing step must stop the track fragment's spinner: an offline confirm, an offline
		// quote, then a refusal from the backend.
		offline();
		click(f, R.id.bt_track_02);
		assertEquals("请求失败", toast());
		assertFalse(loading(inFragment(f, R.id.order_track, R.id.order_detals_chan_image)));
		quote(f, "1500", "3600");
		assertEquals("请求失败", toast());
		assertFalse(loading(inFragment(f, R.id.order_track, R.id.order_detals_chan_image)));
		// Setting backend.url back to the backend's own URL undoes offline().
		System.setProperty("backend.url", backend.url());
		// Moving 203 to status 4 without reloading the screen makes the confirm a step the status
		// no longer allows, answered with 订单当前状态不能进行此操作.
		backend.find("product_orders", "order_id", "203").put("order_status", "4");
		click(f, R.id.bt_track_02);
		assertEquals("订单当前状态不能进行此操作", toast());
		assertFalse(loading(inFragment(f, R.id.order_track, R.id.order_detals_chan_image)));
	}

	@Test
	public void nearbyOffersKeepTheirPlaceAndEndTheirLoading() throws Exception {
		// Ten copies of 201, ids 800 to 809, join the seeded offers, making 13 rows after loading
		// more.
		for (int i = 0; i < 10; i++)
			backend.data().getJSONArray("product_orders").put(new JSONObject(backend.find("product_orders", "order_id", "201").toString()).put("order_id", "80" + i));
		as("2", BROKER);
		HomeNearFarmerFragmentActivity n = open(HomeNearFarmerFragmentActivity.class);
		ListView l = list(n, R.id.near_farmer_filter, R.id.filter_listView);
		View img = inFragment(n, R.id.near_farmer_filter, R.id.filter_kfcs_img);
		Adapter first = l.getAdapter();
		loadMore(l);
		idleUntil(() -> l.getCount() == 13);
		assertSame(first, l.getAdapter());
		offline();
		loadMore(l);
		assertEquals("请求失败", toast());
		assertFalse(loading(img));
		System.setProperty("backend.url", backend.url());
		// The route answers with an error message rather than a failed connection; the spinner
		// must stop for that answer too.
		backend.route("service/broker/near_farmer_order", c -> c.error("系统繁忙"));
		loadMore(l);
		settle();
		assertFalse(loading(img));
	}

	@Test
	public void myOrderRowReusedForAnOrderWithoutPhotoShowsNone() throws Exception {
		as("1", FARMER);
		MineProductFragmentActivity m = open(MineProductFragmentActivity.class, new Intent().putExtra("url", LIST));
		ListView l = list(m, R.id.fragment_My01, R.id.my_order_listView);
		// The first tab shows four orders here.
		idleUntil(() -> l.getCount() == 4);
		View r = null;
		String shown = "";
		// Passing the previous row back as convertView walks positions 0, 1, 2, 1, 0 through one
		// recycled view, so each order is drawn in a view last used by another.
		for (int i : new int[] { 0, 1, 2, 1, 0 }) {
			r = l.getAdapter().getView(i, r, l);
			shown += ((TextView) r.findViewById(R.id.jianyi_title)).getText() + " " + uri(r.findViewById(R.id.item_order_jianyi_dingdan_icon)) + "\n";
		}
		// The row of 红小麦三千斤 has no photo and must show a null image URI, never one left over from
		// a row that had a photo.
		assertTrue(shown, shown.contains("红小麦三千斤 null") && !shown.contains("红小麦三千斤 http"));
	}

	/**
	 * Earlier toasts are cleared first, so the returned text is the one this click raised.
	 */
	private static String toastOf(Activity a, int id) {
		ShadowToast.reset();
		click(a, id);
		return toast();
	}

	/**
	 * Writes key/value pairs into the backend's stored product order row; kv is read in pairs, so
	 * an odd count throws ArrayIndexOutOfBoundsException at the last key.
	 */
	private void set(String id, String... kv) throws Exception {
		JSONObject o = backend.find("product_orders", "order_id", id);
		for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
	}

	/** Opens the order screen and waits for those track buttons. */
	private static ProductOrderFragmentActivity order(String id, String shown) {
		// shown is the expected track buttons, several joined by |, as in the status table.
		ProductOrderFragmentActivity a = open(ProductOrderFragmentActivity.class, new Intent().putExtra("orderId", id));
		await(a, shown);
		return a;
	}

	/** Taps the price button and enters weight and price in its dialog. */
	private static void quote(Activity a, String weight, String price) {
		click(a, R.id.bt_track_01);
		// The dialog takes the weight first, then the price.
		enter(weight, price);
	}

	/** Waits for the list's first page. */
	private static ListView list(FragmentActivity a, int fragment, int id) {
		ListView l = inFragment(a, fragment, id);
		// An adapter alone does not count as loaded; more than one row is required.
		idleUntil(() -> l.getAdapter() != null && l.getCount() > 1);
		return l;
	}
}
