/*
 * Drives the freight (car order) screens end to end under Robolectric for the farmer, broker and
 * driver accounts, against the backend inherited from AppTestSupport. Tests seed or change
 * car_orders rows through the order helper, then open an order screen as one account through
 * screen and wait for the expected track buttons. They act through clicks, dialogs and popups and
 * check toasts, list rows, started intents and the stored rows. The who field remembers the
 * account last logged in, so the repeated role switches only log in again when the account
 * changes.
 */
package com.melledex.mimaijinfu.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.melledex.mimaijinfu.AppTestSupport;
import com.melledex.mimaijinfu.activity.BaiDuMapSeachActivity;
import com.melledex.mimaijinfu.activity.EvaluateActivity;
import com.melledex.mimaijinfu.activity.FarmerTruckActivity;
import com.melledex.mimaijinfu.activity.HomeNearFarmerFragmentActivity;
import com.melledex.mimaijinfu.activity.MineTrackFragmentActivity;
import com.melledex.mimaijinfu.baidumap.LocationActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.driver.activity.DriverDetalsActivity;
import com.melledex.mimaijinfu.driver.activity.OrderDriverFragmnetActivity;
import com.melledex.mimaijinfu.fragmentactivity.MainMiMaiTongActivity;
import com.melledex.mimaijinfusteward.R;

import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Publishing a freight order, nearby freight for drivers, its life by status and role, the truck-order lists. */
public class FreightJobsTest extends AppTestSupport {
	/**
	 * Each account is an id and phone pair; as(String[]) compares these arrays by identity, so the
	 * same constant must be passed to skip a second login.
	 */
	private static final String[] FARMER = { "1", "13800000001" }, BROKER = { "2", "13800000002" }, DRIVER = { "3", "13800000003" };

	@Test
	public void publishFreightOrderAndItShowsNearby() throws Exception {
		as(BROKER);
		MainMiMaiTongActivity main = open(MainMiMaiTongActivity.class);
		click(main, R.id.broker_bt02);
		FarmerTruckActivity t = next(main, FarmerTruckActivity.class);
		// The form's checks fire in this order; each pass fills the field the previous refusal
		// asked for, so the next press meets the next check.
		String[] checks = { "请输入货品", "请选择分类", "请输入货物重量" };
		for (int i = 0; i < 3; i++) {
			click(t, R.id.farmer_truck_bt);
			assertEquals(checks[i], toast());
			if (i == 0) type(t, R.id.farmer_truck_describe, "玉米外运");
			// The category is picked with indexes 1, 1, which shows later as 白玉米.
			if (i == 1) pickCategory(t, R.id.layoutxuYaoTrack, 1, 1);
			if (i == 2) type(t, R.id.famer_truck_capacity, "25000");
		}
		// Start and end are chosen through the map search screen. The end intent carries the
		// shared MyAplication.addresss, which must differ from the start text and leave the place
		// name in track_location_t11.
		pick(t, R.id.track_location_first, "经三路粮站");
		Intent end = pick(t, R.id.track_location_end, "新乡粮库");
		assertEquals(MyAplication.addresss, end.getStringExtra("address"));
		assertNotEquals(text(t, R.id.farmer_truck_start), end.getStringExtra("address"));
		assertEquals("新乡粮库", text(t, R.id.track_location_t11));
		click(t, R.id.farmer_truck_bt);
		assertEquals("发布成功", toast());
		assertTrue(t.isFinishing());
		// The broker's nearby screen, in its near_farmer_near fragment, shows the new freight
		// order in its first row at distance 0m.
		ListView cars = inFragment(open(HomeNearFarmerFragmentActivity.class), R.id.near_farmer_near, R.id.filter_listView);
		idleUntil(() -> cars.getAdapter() != null && cars.getAdapter().getCount() > 1);
		// the nearby freight orders, as drivers get them (their home list is checked in driverFindsNearbyFreightAndTakesIt)
		assertTrue(screenText(row(cars, 0)).matches("玉米外运\n白玉米\n25000\n.*\n0m\n"));
	}

	@Test
	public void driverFindsNearbyFreightAndTakesIt() throws Exception {
		// Ten copies of 503 with start_gps_x 114.3 join the seeded orders, giving 11 rows on the
		// first page and 14 after loading more.
		for (int i = 0; i < 10; i++)
			backend.data().getJSONArray("car_orders").put(new JSONObject(order("503").toString()).put("order_id", "60" + i).put("start_gps_x", "114.3"));
		as(DRIVER);
		MainMiMaiTongActivity home = open(MainMiMaiTongActivity.class);
		ListView list = home.findViewById(R.id.drover_listview);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
		// The first row's full text in display order, with a newline after each text view and 652m
		// as its distance.
		assertEquals("张建国\n粮农\n652m\n新麦外运\n河南省郑州市金水区花园路88号\n → \n河南省新乡市红旗区平原路粮库\n白小麦\n30000kg\n2024-06-12 09:00\n详情\n接单\n", screenText(row(list, 0)));
		loadMore(list);
		idleUntil(() -> list.getAdapter().getCount() == 14);

		row(list, 0).findViewById(R.id.shouye_driver_xiangqing).performClick();
		DriverDetalsActivity d = next(home, DriverDetalsActivity.class);
		idleUntil(() -> text(d, R.id.driver_detals_order_title).equals("新麦外运"));
		assertEquals("652m 30000kg 张建国", text(d, R.id.driver_detals_order_start_dis) + " " + text(d, R.id.driver_detals_order_weight) + " " + text(d, R.id.driver_detals_order_name));
		// prove_driver_car is a shared static read when taking an order. Set to 0 it gives
		// 请先完成车辆认证; set to 1 the take goes through, setting status 1 and member_car_id 3, the
		// driver's id.
		MyAplication.prove_driver_car = "0";
		click(d, R.id.driver_detals_order_bt);
		assertEquals("请先完成车辆认证", toast());
		MyAplication.prove_driver_car = "1";
		click(d, R.id.driver_detals_order_bt);
		assertEquals("501", nextStarted(d).getStringExtra("orderId"));
		assertEquals("1 3", order("501").get("order_status") + " " + order("501").get("member_car_id"));

		// The home row's own take button opens the driver order screen for 502 directly.
		row(list, 1).findViewById(R.id.shouye_driver_jiedan).performClick();
		assertEquals("502", started(home, OrderDriverFragmnetActivity.class).getStringExtra("orderId"));
		assertEquals("1", order("502").get("order_status"));

		click(home, R.id.driver_img_jiao);
		LocationActivity map = next(home, LocationActivity.class);
		BaiduMap m = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// There is one marker per nearby order, 11 here; clicking the first fills the info window,
		// and tapping that opens order 503.
		idleUntil(() -> m.getMarkers().size() == 11);
		m.getOnMarkerClickListener().onMarkerClick(m.getMarkers().get(0));
		assertEquals("稻谷短途运输", text(map, R.id.info_title));
		click(map, R.id.id_marker_info);
		assertEquals("503", nextStarted(map).getStringExtra("orderId"));
	}

	@Test
	public void freightOrderThroughEveryStatusToBothEvaluations() throws Exception {
		// Seeds 501 as taken by driver 3 at status 1, so the driver's first step is 报价.
		order("501").put("member_car_id", "3").put("order_status", "1");
		OrderDriverFragmnetActivity a = screen(DRIVER, "501", "报价");
		click(a, R.id.bt_track_01);
		enter("30000", "2000");
		await(a, "等待发布人确认价格");
		a = screen(FARMER, "501", "修改价格|确认价格");
		click(a, R.id.bt_track_01);
		enter("30000", "1800");
		await(a, "等待司机确认价格");
		a = screen(DRIVER, "501", "修改价格|确认价格");
		click(a, R.id.bt_track_02);
		await(a, "等待发布人付款");
		a = screen(FARMER, "501", "付款");
		click(a, R.id.bt_track_02);
		await(a, "等待司机确认付款");
		a = screen(DRIVER, "501", "确认收款");
		click(a, R.id.bt_track_02);
		await(a, "取货中");
		String code = backend.lastCode(DRIVER[1]);
		a = screen(FARMER, "501", "验证取货码");
		click(a, R.id.bt_track_02);
		// The wrong code is whichever of 111111 and 222222 differs from the code the backend holds
		// for the driver's phone, so it never matches; status must stay 8 until the real code is
		// entered.
		enter(code.equals("111111") ? "222222" : "111111");
		settle();
		assertEquals("8", order("501").get("order_status"));
		click(a, R.id.bt_track_02);
		enter(code);
		await(a, "评价");
		OrderDriverFragmnetActivity done = a;
		// Seven log entries mark the finished history.
		idleUntil(() -> ((ListView) done.findViewById(R.id.track_listView)).getCount() == 7);
		click(a, R.id.driver_order_bt_detal);
		assertEquals("新麦外运 白小麦 30000kg 袋装，需带篷布", text(a, R.id.driver_fragment_detals_order_title) + " " + text(a, R.id.driver_fragment_detals_order_fenlei) + " "
				+ text(a, R.id.driver_fragment_detals_order_weight) + " " + text(a, R.id.driver_fragment_detals_order_decribtion));
		// The publisher evaluates first: the farmer then sees 已结束, while the driver still sees 评价
		// until evaluating too.
		evaluate(a, "3");
		screen(FARMER, "501", "已结束");
		evaluate(screen(DRIVER, "501", "评价"), "1");
		a = screen(DRIVER, "501", "已结束");
		// After the end, the menu's first item starts a dial intent to the service number.
		menu(a, R.id.driver_bt_menu);
		popup(R.id.pop_tousu).performClick();
		assertEquals("tel:400-000-0000", nextStarted(a).getDataString());
	}

	@Test
	public void publisherEditsThenCancelsWithReason() throws Exception {
		// The car order count is taken before editing; it is equal after publishing, which proves
		// the edit updated 502 in place instead of adding an order.
		int orders = backend.data().getJSONArray("car_orders").length();
		OrderDriverFragmnetActivity a = screen(BROKER, "502", "等待司机接单");
		// While waiting for a driver, the publisher's menu holds 编辑订单 and 取消订单, and pop_tousu is
		// the first of them.
		assertEquals("编辑订单|取消订单", menu(a, R.id.driver_bt_menu));
		popup(R.id.pop_tousu).performClick();
		FarmerTruckActivity t = next(a, FarmerTruckActivity.class);
		assertEquals("玉米送粮库 20000 河南省郑州市惠济区粮食储备库", text(t, R.id.farmer_truck_describe) + " " + text(t, R.id.famer_truck_capacity) + " " + text(t, R.id.farmer_truck_end));
		type(t, R.id.famer_truck_capacity, "18000");
		click(t, R.id.farmer_truck_bt);
		assertEquals("发布成功", toast());
		assertEquals(orders + " 18000 黄玉米", backend.data().getJSONArray("car_orders").length() + " " + order("502").get("weight") + " " + order("502").get("category_text"));

		a = screen(BROKER, "502", "等待司机接单");
		menu(a, R.id.driver_bt_menu);
		popup(R.id.pop_kefu).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		ListView reasons = d.findViewById(R.id.check_box_listview);
		// The chosen reason is at index 2 of the cancel dialog; confirming before choosing is
		// refused with 请选择取消原因.
		assertEquals("已找到其他车辆", ((TextView) reasons.getAdapter().getView(2, null, reasons)).getText());
		button(d, "确定").performClick();
		assertEquals("请选择取消原因", toast());
		reasons.performItemClick(null, 2, 0);
		button(d, "确定").performClick();
		assertEquals("订单取消成功", toast());
		assertTrue(a.isFinishing());
		a = screen(BROKER, "502", "已取消订单");
		// The cancel reason is written into the log just before 发布人已取消.
		assertTrue(screenText(a.findViewById(R.id.track_listView)).contains("取消原因：已找到其他车辆\n发布人已取消"));
	}

	@Test
	public void truckOrderListsByTab() throws Exception {
		// 501 at status 9 with driver 3 lands in the farmer's second tab, where its row leads to
		// evaluation.
		order("501").put("member_car_id", "3").put("order_status", "9");
		as(FARMER);
		MainMiMaiTongActivity main = open(MainMiMaiTongActivity.class);
		click(main, R.id.layout_my_trackk);
		// The intent the main screen starts for the truck lists is reused to open that screen
		// directly.
		Intent lists = nextStarted(main);
		MineTrackFragmentActivity tracks = open(MineTrackFragmentActivity.class, lists);
		ListView[] tabs = tabs(tracks);
		assertEquals("稻谷短途运输\n发布进行中\n粳稻\n8000kg\n河南省郑州市金水区农业路20号\n → \n河南省开封市龙亭区粮食中转站\n查看详情\n", screenText(row(tabs[0], 0)));
		assertTrue(screenText(row(tabs[1], 0)).startsWith("新麦外运\n"));
		assertTrue(screenText(row(tabs[2], 0)).startsWith("小麦送面粉厂\n"));
		tabs[0].performItemClick(null, 0, 0);
		Intent open = nextStarted(tracks);
		// A first-tab row opens 503 with orderId and deamond_id both set to its id.
		assertEquals("503 503", open.getStringExtra("orderId") + " " + open.getStringExtra("deamond_id"));
		tabs[1].performItemClick(null, 0, 0);
		Intent eve = started(tracks, EvaluateActivity.class);
		// Evaluating from the list names driver 3 as commented_uid and sends order_type 2.
		assertEquals("3 501 2", eve.getStringExtra("commented_uid") + " " + eve.getStringExtra("orderId") + " " + eve.getStringExtra("order_type"));

		as(DRIVER);
		tabs = tabs(open(MineTrackFragmentActivity.class, lists));
		assertTrue(screenText(row(tabs[0], 0)).startsWith("大豆装车\n司机已报价\n黄豆\n15000kg\n"));
		assertEquals("新麦外运 小麦送面粉厂", ((TextView) row(tabs[1], 0).findViewById(R.id.My_Order_track_item_title)).getText() + " "
				+ ((TextView) row(tabs[2], 0).findViewById(R.id.My_Order_track_item_title)).getText());
	}

	@Test
	public void trackButtonsByStatusAndRole() throws Exception {
		// Row 0 lists what the broker sees as publisher and row 1 what the driver sees, for s from
		// 0 to 10.
		String[][] shown = { { "等待司机接单", "等待司机报价", "已取消订单", "修改价格|确认价格", "付款", "等待司机确认价格", "付款", "等待司机确认付款", "验证取货码", "评价", "已结束" },
				{ "发布人发布", "报价", "粮农取消订单", "等待发布人确认价格", "等待发布人付款", "修改价格|确认价格", "等待发布人付款", "确认收款", "取货中", "评价", "已结束" } };
		for (int r = 0; r < 2; r++)
			for (int s = 0; s <= 10; s++) {
				// s 10 is status 9 again with that role's comment status 1, which turns 评价 into
				// 已结束; s 9 is status 9 with comment status 0.
				order("504").put("order_status", "" + Math.min(s, 9)).put(r == 0 ? "publish_comment_status" : "driver_comment_status", s == 10 ? "1" : "0");
				screen(r == 0 ? BROKER : DRIVER, "504", shown[r][s]);
			}
	}

	@Test
	public void staleQuoteIsRefusedAndPayingChangesNoStatus() throws Exception {
		order("503").put("member_car_id", "3").put("order_status", "1");
		OrderDriverFragmnetActivity a = screen(DRIVER, "503", "报价");
		// The stored status moves to 2 after the screen opened at status 1, so the quote made from
		// it must be refused.
		order("503").put("order_status", "2");
		click(a, R.id.bt_track_01);
		enter("8000", "900");
		settle();
		// Status and optString price are joined with no space: a refused quote stores no price, so
		// "2" + "" + " " + "报价" gives 2 报价, and the screen still offers 报价.
		assertEquals("2 报价", order("503").get("order_status") + order("503").optString("order_price") + " " + buttons(a));

		// paying sends no status change besides (TruckDriverFragmentTrack's mend)
		boolean[] sent = { false };
		// Flags any call to update_order_status; paying must move the status without one.
		backend.route("service/user/update_order_status", c -> sent[0] = true);
		order("504").put("order_status", "4");
		a = screen(BROKER, "504", "付款");
		click(a, R.id.bt_track_02);
		await(a, "等待司机确认付款");
		settle();
		assertFalse(sent[0]);
	}

	@Test
	public void orderDetailAndTakingItEndTheirLoadingWithAMessage() throws Exception {
		as(DRIVER);
		MyAplication.prove_driver_car = "1";
		// Order 999 is not in the data; the spinner must still stop.
		DriverDetalsActivity gone = open(DriverDetalsActivity.class, new Intent().putExtra("orderId", "999"));
		settle();
		assertFalse(loading(gone.findViewById(R.id.driver_fragmnet_image)));
		DriverDetalsActivity d = open(DriverDetalsActivity.class, new Intent().putExtra("orderId", "504"));
		idleUntil(() -> text(d, R.id.driver_detals_order_title).equals("大豆装车"));
		// 504 is already taken, so taking it gives 订单已被接.
		click(d, R.id.driver_detals_order_bt);
		assertEquals("订单已被接", toast());
		assertFalse(loading(d.findViewById(R.id.driver_fragmnet_image)));
		offline();
		click(d, R.id.driver_detals_order_bt);
		assertEquals("请求失败", toast());
		assertFalse(loading(d.findViewById(R.id.driver_fragmnet_image)));
		DriverDetalsActivity off = open(DriverDetalsActivity.class, new Intent().putExtra("orderId", "504"));
		assertEquals("请求失败", toast());
		assertFalse(loading(off.findViewById(R.id.driver_fragmnet_image)));
	}

	@Test
	public void truckOrderListsKeepTheirPlaceAndShowFailures() throws Exception {
		// Statuses 1, 9 and 2 give each tab 11 extra copies of 505, with ids 7 + tab + index.
		String[] statuses = { "1", "9", "2" };
		for (int t = 0; t < 3; t++)
			for (int i = 0; i < 11; i++)
				backend.data().getJSONArray("car_orders").put(new JSONObject(order("505").toString()).put("order_id", "7" + t + i).put("order_status", statuses[t]));
		as(FARMER);
		Intent lists = new Intent().putExtra("url", "https://app.example/rest/app/service/user/car_order_list");
		MineTrackFragmentActivity tracks = open(MineTrackFragmentActivity.class, lists);
		ListView[] tabs = tabs(tracks);
		int[] buttons = { R.id.bt_track01, R.id.bt_track02, R.id.bt_track03 };
		for (int i = 0; i < 3; i++) {
			ListView l = tabs[i];
			Adapter first = l.getAdapter();
			// The adapter is captured before the tab click and must be the same object after more
			// rows load.
			click(tracks, buttons[i]);
			loadMore(l);
			idleUntil(() -> l.getCount() > 11);
			assertSame(first, l.getAdapter());
		}
		offline();
		MineTrackFragmentActivity off = open(MineTrackFragmentActivity.class, lists);
		assertEquals("请求失败", toast());
		settle();
		for (int id : new int[] { R.id.fragment_track01, R.id.fragment_track02, R.id.fragment_track03 })
			assertFalse(loading(inFragment(off, id, R.id.my_kfcs_img)));
	}

	@Test
	public void orderScreenLeftBeforeASessionExpiredReply() throws Exception {
		// The latch holds the detail and status-log replies until the screen is destroyed; settle
		// then runs them, so a crash in a reply to a gone screen fails the test.
		CountDownLatch left = new CountDownLatch(1);
		for (String path : new String[] { "service/user/car_order_detail", "service/user/car_order_status_log" })
			backend.route(path, c -> {
				left.await();
				c.notLoggedIn();
			});
		as(BROKER);
		Robolectric.buildActivity(OrderDriverFragmnetActivity.class, new Intent().putExtra("orderId", "502")).setup().pause().stop().destroy();
		left.countDown();
		settle();
	}

	@Test
	public void publishRefusedOrFailedEndsItsLoadingWithAMessage() throws Exception {
		OrderDriverFragmnetActivity a = screen(BROKER, "502", "等待司机接单");
		menu(a, R.id.driver_bt_menu);
		popup(R.id.pop_tousu).performClick();
		FarmerTruckActivity t = next(a, FarmerTruckActivity.class);
		// a driver takes the order meanwhile: the server refuses the edit
		order("502").put("order_status", "1");
		click(t, R.id.farmer_truck_bt);
		// Both the refused edit and the offline one end with 请求失败 and a stopped spinner on
		// track_all_image.
		assertEquals("请求失败", toast());
		assertFalse(loading(t.findViewById(R.id.track_all_image)));
		offline();
		click(t, R.id.farmer_truck_bt);
		assertEquals("请求失败", toast());
		assertFalse(loading(t.findViewById(R.id.track_all_image)));
	}

	@Test
	public void driverHomeKeepsItsPlaceShowsFailuresAndNoOtherPhoto() throws Exception {
		for (int i = 0; i < 10; i++)
			backend.data().getJSONArray("car_orders").put(new JSONObject(order("503").toString()).put("order_id", "60" + i).put("start_gps_x", "114.3"));
		// Blanking account 2's photo makes the broker's order a row whose publisher has no photo.
		backend.find("accounts", "id", "2").put("photo", "");
		as(DRIVER);
		MainMiMaiTongActivity home = open(MainMiMaiTongActivity.class);
		ListView list = home.findViewById(R.id.drover_listview);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
		Adapter first = list.getAdapter();
		loadMore(list);
		idleUntil(() -> list.getAdapter().getCount() == 14);
		assertSame(first, list.getAdapter());
		// the farmer's row recycled for the broker's order, whose publisher has no photo
		View r = list.getAdapter().getView(1, row(list, 0), list);
		// The recycled view must show null for the icon URI, not the photo left in it by the
		// farmer's row.
		assertEquals("李明 null", ((TextView) r.findViewById(R.id.driver_filter_ren_name)).getText() + " " + uri(r.findViewById(R.id.driver_filter_ren_icon)));
		offline();
		loadMore(list);
		assertEquals("请求失败", toast());
		assertFalse(loading(home.findViewById(R.id.fragment01_image)));
	}

	@Test
	public void nearbyFreightKeepsItsPlaceShowsFailuresAndMayBeLeft() throws Exception {
		for (int i = 0; i < 10; i++)
			backend.data().getJSONArray("car_orders").put(new JSONObject(order("503").toString()).put("order_id", "60" + i));
		as(BROKER);
		HomeNearFarmerFragmentActivity n = open(HomeNearFarmerFragmentActivity.class);
		// near_farmer_t2 switches to the freight tab, whose list the rest of the test uses.
		click(n, R.id.near_farmer_t2);
		ListView cars = inFragment(n, R.id.near_farmer_near, R.id.filter_listView);
		idleUntil(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 11);
		Adapter first = cars.getAdapter();
		loadMore(cars);
		idleUntil(() -> cars.getAdapter().getCount() == 14);
		assertSame(first, cars.getAdapter());
		offline();
		loadMore(cars);
		assertEquals("请求失败", toast());
		assertFalse(loading(inFragment(n, R.id.near_farmer_near, R.id.filter_kfcs_img)));

		// Undoes offline() so the held route below is reached.
		System.setProperty("backend.url", backend.url());
		CountDownLatch left = new CountDownLatch(1);
		// This route does not answer until the latch opens, so the screen is destroyed with its
		// request still pending.
		backend.route("free/near_car_order", c -> left.await());
		Robolectric.buildActivity(HomeNearFarmerFragmentActivity.class).setup().pause().stop().destroy();
		left.countDown();
		settle();
	}

	/**
	 * The account last passed to as(String[]); JUnit builds a new instance for each test method,
	 * so it starts null in every test.
	 */
	private String[] who;

	/** Logs in as that account unless it is already logged in. */
	private void as(String[] account) {
		// Compared by identity, so only the constant arrays above match.
		if (account == who) return;
		who = account;
		as(account[0], account[1]);
	}

	/**
	 * Returns the stored car order row itself; put on it changes the data that screens opened
	 * afterwards load.
	 */
	private JSONObject order(String id) throws Exception {
		return backend.find("car_orders", "order_id", id);
	}

	/** Opens the place picker from that row, searches the keyword and takes the first place; returns the picker's intent. */
	private static Intent pick(Activity t, int row, String keyword) {
		click(t, row);
		BaiDuMapSeachActivity p = next(t, BaiDuMapSeachActivity.class);
		type(p, R.id.seach_edit, keyword);
		ListView l = p.findViewById(R.id.seach_listView);
		idleUntil(() -> l.getAdapter() != null);
		l.performItemClick(null, 0, 0);
		// giveBack hands the picker's result to the form; the picker's intent is returned so the
		// caller can read the address it carried.
		giveBack(t, p);
		return p.getIntent();
	}

	private OrderDriverFragmnetActivity screen(String[] account, String id, String buttons) {
		as(account);
		// Both orderId and deamond_id carry the order id.
		OrderDriverFragmnetActivity a = open(OrderDriverFragmnetActivity.class, new Intent().putExtra("orderId", id).putExtra("deamond_id", id));
		await(a, buttons);
		return a;
	}

	private static View row(ListView l, int position) {
		// Builds a fresh row each time, with no convertView to reuse.
		return l.getAdapter().getView(position, null, l);
	}

	/** The three tabs' lists, once each has loaded a row. */
	private static ListView[] tabs(FragmentActivity a) {
		ListView[] l = new ListView[3];
		int[] ids = { R.id.fragment_track01, R.id.fragment_track02, R.id.fragment_track03 };
		for (int i = 0; i < 3; i++) {
			ListView v = l[i] = inFragment(a, ids[i], R.id.my_order_listView);
			idleUntil(() -> v.getAdapter() != null && v.getAdapter().getCount() > 1);
		}
		return l;
	}
}
