/*
 * Drives the broker's screens end to end against the backend replacement. Each test seeds or
 * changes backend data, logs in, taps through screens and waits on the main looper for replies. It
 * then checks toasts, list rows and the rows the backend stored. The form helper at the end fills
 * only the four typed fields, so each test picks category and place through their own screens.
 */
package com.melledex.mimaijinfu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import backend.Backend;

import com.melledex.mimaijinfu.AppTestSupport;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.farmer.activity.NearBrokerActivity;
import com.melledex.mimaijinfu.fragmentactivity.MainMiMaiTongActivity;
import com.melledex.mimaijinfu.my.activity.MyLiangActivity;
import com.melledex.mimaijinfu.zhuce_denglu.ZhuDengActivity;
import com.melledex.mimaijinfusteward.R;

/** The broker's buy notices and company procurement, the real-name gate and HomeBuyFoodActivity's price checks. */
public class BrokerJobsTest extends AppTestSupport {

	@Test
	public void publishBuyNoticeOnceRealNameVerified() throws Exception {
		MainMiMaiTongActivity m = main("2", "13800000002");
		// The real-name flag is set straight in MyAplication after logging in, so one run sees the
		// gate refuse and then let the broker through.
		MyAplication.is_identify_bind = "0";
		click(m, R.id.broker_bt01);
		assertEquals("请先进行实名认证", toast());
		MyAplication.is_identify_bind = "1";
		click(m, R.id.broker_bt01);
		HomeBuyFoodActivity a = next(m, HomeBuyFoodActivity.class);
		form(a, "收购红小麦", "2.4", "2.6", "15000");
		click(a, R.id.bt_procure);
		// With the form filled but no category picked, publishing is refused.
		assertEquals("请选择类型", toast());
		pickCategory(a, R.id.broker_feilei, 0, 1);
		assertEquals("小麦>红小麦", text(a, R.id.broker_txt_feilei));
		click(a, R.id.broker_mingcheng_address);
		BaiDuMapSeachActivity s = next(a, BaiDuMapSeachActivity.class);
		type(s, R.id.seach_edit, "金水粮站");
		ListView l = s.findViewById(R.id.seach_listView);
		idleUntil(() -> l.getCount() == 1);
		l.performItemClick(null, 0, 0);
		giveBack(a, s);
		assertEquals("金水粮站", text(a, R.id.location_location1222));
		click(a, R.id.bt_procure);
		assertEquals("发布成功", toast());
		assertTrue(a.isFinishing());
		// The stored address and coordinates come from the picked search result, not from the
		// place name the form shows.
		assertEquals("{\"broker_id\":\"2\",\"category_id\":\"12\",\"category_text\":\"红小麦\",\"start_price\":\"2.4\",\"end_price\":\"2.6\",\"weight\":\"15000\","
				+ "\"address\":\"河南省郑州市金水区花园路\",\"gps_x\":\"113.665412\",\"gps_y\":\"34.757975\"}", Backend.pick(backend.find("buy_goods", "title", "收购红小麦"),
						"broker_id", "category_id", "category_text", "start_price", "end_price", "weight", "address", "gps_x", "gps_y").toString());
	}

	@Test
	public void companyProcurementListsCompaniesAndCallsOne() {
		MainMiMaiTongActivity m = main("2", "13800000002");
		click(m, R.id.broker_fragmnet_list_two);
		HomeLiangQiProcurementActivity a = next(m, HomeLiangQiProcurementActivity.class);
		ListView l = a.findViewById(R.id.liangqi_cai_listView);
		// Four is three companies plus one footer row, which rows leaves out; loading more then
		// finds nothing and answers 已加载完毕.
		idleUntil(() -> l.getCount() == 4);
		String t = rows(l);
		assertTrue(t, t.contains("郑州金穗面粉有限公司") && t.contains("中原饲料集团") && t.contains("800吨") && t.contains("河南省新乡市原阳县黄河大道9号"));
		loadMore(l);
		assertEquals("已加载完毕", toast());
		l.performItemClick(null, 1, 0);
		// Tapping the second company starts a phone call to its number.
		Intent call = nextStarted(a);
		assertEquals(Intent.ACTION_CALL + " tel:037166005678", call.getAction() + " " + call.getDataString());
	}

	@Test
	public void editBuyNotice() throws Exception {
		MainMiMaiTongActivity m = main("2", "13800000002");
		click(m, R.id.bt_broker03);
		click(m, R.id.buttonbt1);
		MyLiangActivity my = next(m, MyLiangActivity.class);
		ListView l = my.findViewById(R.id.my_liang_listView);
		idleUntil(() -> l.getCount() == 3);
		String t = rows(l);
		assertTrue(t, t.startsWith("收购黄玉米\n修改\n2.0元~2.2元\n黄玉米\n30000kg\n河南省郑州市金水区经三路12号\n收购白小麦") && !t.contains("粳稻"));
		loadMore(l);
		assertEquals("已加载完毕", toast());
		// each 修改 opens its own notice: the second tap is not shown the first notice
		l.getAdapter().getView(0, null, l).findViewById(R.id.My_shouliang_bt_update).performClick();
		// The first tap's intent is taken off the queue, so next reads the one the second tap
		// started.
		nextStarted(my);
		l.getAdapter().getView(1, null, l).findViewById(R.id.My_shouliang_bt_update).performClick();
		HomeBuyFoodActivity a = next(my, HomeBuyFoodActivity.class);
		assertEquals("收购白小麦 白小麦 20000 2.3 2.5", text(a, R.id.broker_txt_name) + " " + text(a, R.id.broker_txt_feilei) + " "
				+ text(a, R.id.broker_txt_zhongliang) + " " + text(a, R.id.broker_txt_jiage) + " " + text(a, R.id.broker_txt_end));
		form(a, "收购白小麦", "2.4", "2.6", "25000");
		click(a, R.id.bt_procure);
		assertEquals("发布成功", toast());
		// the same notice changed, with its own category and place, and no second notice
		assertEquals(3, backend.rows("buy_goods").size());
		// Only prices and weight carry the new values; the id, address and region stay as the
		// notice had them.
		assertEquals("{\"id\":\"401\",\"category_id\":\"11\",\"start_price\":\"2.4\",\"end_price\":\"2.6\",\"weight\":\"25000\",\"address\":\"河南省郑州市金水区经三路12号\","
				+ "\"region_text\":\"河南省郑州市\",\"gps_x\":\"113.658120\"}", Backend.pick(backend.find("buy_goods", "title", "收购白小麦"), "id", "category_id",
						"start_price", "end_price", "weight", "address", "region_text", "gps_x").toString());
		// After switching to account 1, NearBrokerActivity lists the changed price range and
		// weight.
		as("1", "13800000001");
		ListView near = open(NearBrokerActivity.class).findViewById(R.id.near_brlker_listView);
		idleUntil(() -> near.getCount() == 4);
		t = rows(near);
		assertTrue(t, t.contains("白小麦\n2.4~2.6\n25000\n"));
	}

	@Test
	public void priceChecks() {
		HomeBuyFoodActivity a = open(HomeBuyFoodActivity.class);
		pickCategory(a, R.id.broker_feilei, 0, 0);
		// Opened without logging in, and every case is refused before any request. Weight is empty
		// in all of them, so the last case, with valid prices, stops at the weight check.
		String[][] cases = { { "", "2.5", "起始价格不能为空" }, { "2.3", "2.55", "终止价格不能为空" }, { "2.5", "2.5", "起始价格不能等于结束价格" },
				{ "2.50", "2.5", "起始价格不能大于结束价格" }, { "2.3", "2.5", "请输入重量" } };
		for (String[] c : cases) {
			form(a, "收购小麦", c[0], c[1], "");
			click(a, R.id.bt_procure);
			// The case is the assertion's message, so a failure reads like 2.5~2.5.
			assertEquals(c[0] + "~" + c[1], c[2], toast());
		}
	}

	@Test
	public void publishRefusedOrFailedEndsItsLoadingWithAMessage() throws Exception {
		HomeBuyFoodActivity a = open(HomeBuyFoodActivity.class);
		pickCategory(a, R.id.broker_feilei, 0, 0);
		form(a, "收购小麦", "2.3", "2.5", "10000");
		click(a, R.id.bt_procure);
		// There is no session yet, so publishing opens the login screen and must not leave the
		// spinner turning.
		started(a, ZhuDengActivity.class);
		assertFalse(loading(a.findViewById(R.id.proce_visibility_image)));
		// login starts its own login screen, so a is still the filled form and is tapped again
		// below.
		login("2", "13800000002");
		// the category is withdrawn meanwhile: the server refuses the notice
		backend.data().put("categories", new JSONArray());
		click(a, R.id.bt_procure);
		assertEquals("请求失败", toast());
		assertFalse(loading(a.findViewById(R.id.proce_visibility_image)));
		// The same tap with no network at all; both failures end with the same toast and a stopped
		// spinner.
		offline();
		click(a, R.id.bt_procure);
		assertEquals("请求失败", toast());
		assertFalse(loading(a.findViewById(R.id.proce_visibility_image)));
	}

	@Test
	public void companyProcurementKeepsItsPlaceAndShowsFailures() throws Exception {
		JSONArray goods = backend.data().getJSONArray("company_goods");
		// Nine copies of the first company make twelve rows. The first page shows ten plus the
		// footer, giving 11, and loading more adds the last two, giving 13.
		for (int i = 0; i < 9; i++) goods.put(new JSONObject(goods.getJSONObject(0).toString()));
		MainMiMaiTongActivity m = main("2", "13800000002");
		click(m, R.id.broker_fragmnet_list_two);
		HomeLiangQiProcurementActivity a = next(m, HomeLiangQiProcurementActivity.class);
		ListView l = a.findViewById(R.id.liangqi_cai_listView);
		idleUntil(() -> l.getCount() == 11);
		Adapter first = l.getAdapter();
		loadMore(l);
		idleUntil(() -> l.getCount() == 13);
		// The next page is appended to the same adapter rather than a new one, which is what keeps
		// the list's place.
		assertSame(first, l.getAdapter());
		offline();
		// A page that fails while scrolling also ends with a toast and stops liang_cai_img.
		loadMore(l);
		assertEquals("请求失败", toast());
		assertFalse(loading(a.findViewById(R.id.liang_cai_img)));
	}

	@Test
	public void myBuyNoticesKeepTheirPlaceAndShowFailures() throws Exception {
		JSONArray goods = backend.data().getJSONArray("buy_goods");
		// The copies get fresh ids so each stays its own notice. With the broker's two that makes
		// eleven: ten plus the footer gives 11, and the next page adds one row, giving 12.
		for (int i = 0; i < 9; i++) goods.put(new JSONObject(goods.getJSONObject(0).toString()).put("id", backend.newId()));
		login("2", "13800000002");
		MyLiangActivity my = open(MyLiangActivity.class);
		ListView l = my.findViewById(R.id.my_liang_listView);
		idleUntil(() -> l.getCount() == 11);
		Adapter first = l.getAdapter();
		loadMore(l);
		idleUntil(() -> l.getCount() == 12);
		assertSame(first, l.getAdapter());
		offline();
		// A fresh screen opened offline fails on its first page, which is what shows the message
		// here.
		MyLiangActivity off = open(MyLiangActivity.class);
		assertEquals("请求失败", toast());
		assertFalse(loading(off.findViewById(R.id.my_liang_img)));
	}

	private static void form(Activity a, String title, String start, String end, String weight) {
		type(a, R.id.broker_txt_name, title);
		type(a, R.id.broker_txt_jiage, start);
		type(a, R.id.broker_txt_end, end);
		type(a, R.id.broker_txt_zhongliang, weight);
	}
}
