/*
 * Checks the my page and the screens reached from it for accounts of roles 1, 2 and 3: profile
 * edit, the real-name form, the driver's two licence forms and the evaluations list. Each test
 * seeds rows through backend.data(), logs in, opens screens and waits on the main looper for
 * replies. It then reads texts, picture addresses and star drawables. The helpers at the end add a
 * comment row, read a window's texts and count stars drawn orange. Several tests end offline to
 * check that a failed load shows 请求失败 and stops its spinner.
 */
package com.melledex.mimaijinfu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melledex.mimaijinfu.AppTestSupport;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.driver.activity.CarIdRealActivity;
import com.melledex.mimaijinfu.driver.activity.CarRealActivity;
import com.melledex.mimaijinfu.driver.activity.DriverPictureActivity;
import com.melledex.mimaijinfu.driver.activity.DriverRealCarActivity;
import com.melledex.mimaijinfu.my.activity.MyPriceActivity;
import com.melledex.mimaijinfusteward.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** My page and profile edit, real-name, driver verification, my evaluations. */
public class MineJobsTest extends AppTestSupport {
	/**
	 * Star views of the my page in order one to five, counted by orange.
	 */
	private static final int[] MINE_STARS = { R.id.My_mine_price_eve_star01, R.id.My_mine_price_eve_star02, R.id.My_mine_price_eve_star03, R.id.My_mine_price_eve_star04, R.id.My_mine_price_eve_star05 };
	/**
	 * A regex for an address the upload answered, with dots escaped and a numeric file name. A
	 * match shows the view holds the server's address, not the local file's.
	 */
	private static final String UPLOADED = "http://test\\.api\\.example/upload/\\d+\\.jpg";
	/**
	 * The same five stars on the evaluations screen.
	 */
	private static final int[] PRICE_STARS = { R.id.My_price_eve_star01, R.id.My_price_eve_star02, R.id.My_price_eve_star03, R.id.My_price_eve_star04, R.id.My_price_eve_star05 };

	@Test
	public void myPageEditSloganAndPhoto() throws Exception {
		// One order by member 1 and one by member 9; only the logged-in member's own may appear.
		backend.data().getJSONArray("product_orders").put(new JSONObject().put("member_sale_id", "1").put("title", "新麦出售").put("weight", "5000"))
				.put(new JSONObject().put("member_sale_id", "9").put("title", "别人的玉米"));
		login("1", "13800000001");
		MineMyActivity mine = open(MineMyActivity.class);
		// A non-empty slogan is the sign that the profile reply has been shown.
		idleUntil(() -> text(mine, R.id.mine_sloin).length() > 0);
		String page = screen(mine);
		assertTrue(page, page.contains("13800000001") && page.contains("供应:") && page.contains("新麦出售") && !page.contains("别人的玉米"));
		click(mine, R.id.mine_bianji);
		Intent edit = nextStarted(mine);
		AlterMineMessageActivity alter = open(AlterMineMessageActivity.class, edit);
		assertEquals("自家种的优质小麦", text(alter, R.id.alter_mine_slogon));
		click(alter, R.id.alter_mine_photo);
		Intent pick = nextStarted(alter);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A cancelled pick leaves the old head photo address in place.
		shadowOf(alter).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals("http://app.example/upload/head/1.jpg", uri(alter.findViewById(R.id.alter_mine_photo)));
		pickPhoto(alter, R.id.alter_mine_photo);
		idleUntil(() -> uri(alter.findViewById(R.id.alter_mine_photo)).matches(UPLOADED));
		type(alter, R.id.alter_mine_slogon, "新麦上市，欢迎来看");
		click(alter, R.id.alter_mine_bt);
		assertEquals("修改成功", toast());
		assertTrue(alter.isFinishing());
		// The edit screen's result is handed back by hand; the my page then reloads and shows the
		// new slogan.
		shadowOf(mine).receiveResult(edit, shadowOf(alter).getResultCode(), null);
		idleUntil(() -> text(mine, R.id.mine_sloin).equals("新麦上市，欢迎来看"));
		// the photo is uploaded: the profile keeps the address the upload answered, which other phones can load
		assertTrue(uri(mine.findViewById(R.id.fragmnet_my_icons)).matches(UPLOADED));
	}

	@Test
	public void supplyRowsByRole() throws Exception {
		// Notices of broker 2 and broker 9, plus a product order by member 2. For this role the
		// page lists only its own buy notices.
		backend.data().getJSONArray("buy_goods").put(new JSONObject().put("broker_id", "2").put("title", "收购白小麦").put("address", "经三路"))
				.put(new JSONObject().put("broker_id", "9").put("title", "别家收购"));
		backend.data().getJSONArray("product_orders").put(new JSONObject().put("member_sale_id", "2").put("title", "不是采购"));
		login("2", "13800000002");
		MineMyActivity mine = open(MineMyActivity.class);
		idleUntil(() -> text(mine, R.id.mine_sloin).length() > 0);
		String page = screen(mine);
		assertTrue(page, page.contains("采购:") && page.contains("收购白小麦\n经三路") && !page.contains("别家收购") && !page.contains("不是采购"));
		as("3", "13800000003");
		MineMyActivity driver = open(MineMyActivity.class);
		idleUntil(() -> text(driver, R.id.mine_sloin).length() > 0);
		// For account 3 the supply block is hidden as a whole.
		assertEquals(View.GONE, driver.findViewById(R.id.mine_slins).getVisibility());
	}

	@Test
	public void realNameEmptyFieldsThenVerifiedAndShown() throws Exception {
		// Account 2 is made unverified, with empty name and id number, so the page shows its
		// not-verified block.
		backend.find("accounts", "id", "2").put("is_identify_bind", "0").put("rel_name", "").put("identid", "");
		login("2", "13800000002");
		MineMyActivity mine = open(MineMyActivity.class);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_real_wei).getVisibility());
		click(mine, R.id.button_wei_real);
		MineNotRealActivity form = next(mine, MineNotRealActivity.class);
		// Empty fields are refused one at a time, the name before the id number.
		click(form, R.id.safe_bt_commit);
		assertEquals("请输入姓名", toast());
		type(form, R.id.safe_name, "李明");
		click(form, R.id.safe_bt_commit);
		assertEquals("请输入身份证号", toast());
		type(form, R.id.safe_idcode, "410105198506200032");
		click(form, R.id.safe_bt_commit);
		assertEquals("实名认证成功", toast());
		assertTrue(form.isFinishing());
		// A verified submit also sets the global flag that the buy-notice gate reads.
		assertEquals("1", MyAplication.is_identify_bind);
		// A separate screen shows the verified name and number once its reply arrives.
		MineFeiDriverRealActivity shown = open(MineFeiDriverRealActivity.class);
		idleUntil(() -> text(shown, R.id.fei_driver_safe_name).equals("李明"));
		assertEquals("410105198506200032", text(shown, R.id.fei_driver_safe_idcode));
	}

	@Test
	public void driverFillsBothLicences() throws Exception {
		// A new driver account, real-name bound but with neither licence sent, so both licences
		// read 未认证 and both edit buttons show.
		backend.data().getJSONArray("accounts").put(new JSONObject().put("id", "9").put("phone", "13800000009").put("password", "123456").put("acc_type", "3")
				.put("rel_name", "赵六").put("is_identify_bind", "1").put("id_driver_car", "0").put("prove_driver_car", "0"));
		login("3", "13800000009");
		DriverRealCarActivity real = open(DriverRealCarActivity.class);
		idleUntil(() -> text(real, R.id.driver_real_driving_name).equals("赵六"));
		assertEquals("未认证 未认证 赵六", text(real, R.id.driver_real_driving_context) + " " + text(real, R.id.driver_real_license_context) + " " + text(real, R.id.driver_real_driving_name));
		assertTrue(real.findViewById(R.id.driver_real_driving_editing).isShown() && real.findViewById(R.id.driver_real_license_editing).isShown());
		click(real, R.id.driver_real_driving_editing);
		CarIdRealActivity carId = next(real, CarIdRealActivity.class);
		type(carId, R.id.car_id_real_name, "赵六");
		type(carId, R.id.car_id_real_number, "410105199202020077");
		click(carId, R.id.car_id_real_bt);
		// Submitting without a photo is refused even with name and number typed.
		assertEquals("请选择驾驶证照片", toast());
		pickPhoto(carId, R.id.car_id_real_picture);
		idleUntil(() -> uri(carId.findViewById(R.id.car_id_real_picture)).matches(UPLOADED));
		click(carId, R.id.car_id_real_bt);
		assertEquals("提交成功，等待审核", toast());
		// Submitting leads to a fresh DriverRealCarActivity. It shows the first licence under
		// review and hides its edit button.
		DriverRealCarActivity again = next(carId, DriverRealCarActivity.class);
		idleUntil(() -> text(again, R.id.driver_real_driving_context).equals("正在审核"));
		assertEquals(View.GONE, again.findViewById(R.id.driver_real_driving_editing).getVisibility());
		assertEquals("410105199202020077", text(again, R.id.driver_real_driving_code));
		click(again, R.id.driver_real_license_editing);
		CarRealActivity car = next(again, CarRealActivity.class);
		int[] ids = { R.id.car_real_name, R.id.car_real_number, R.id.car_real_brand, R.id.car_real_time };
		String[] values = { "赵六", "豫A54321", "东风", "2019-03-01" };
		for (int i = 0; i < ids.length; i++) type(car, ids[i], values[i]);
		pickPhoto(car, R.id.car_real_picture);
		idleUntil(() -> uri(car.findViewById(R.id.car_real_picture)).matches(UPLOADED));
		click(car, R.id.car_real_bt);
		assertEquals("提交成功，等待审核", toast());
		DriverRealCarActivity last = next(car, DriverRealCarActivity.class);
		// Waits for both: sending the second licence leaves the first one under review.
		idleUntil(() -> text(last, R.id.driver_real_license_context).equals("正在审核") && text(last, R.id.driver_real_driving_context).equals("正在审核"));
		assertEquals("豫A54321东风2019-03-01", text(last, R.id.driver_real_license_code) + text(last, R.id.driver_real_license_brand) + text(last, R.id.driver_real_license_time));
		click(last, R.id.driver_real_license_picture);
		// Tapping the licence photo opens the picture screen with the same uploaded address the
		// form showed.
		assertEquals(uri(car.findViewById(R.id.car_real_picture)), next(last, DriverPictureActivity.class).getIntent().getStringExtra("picture"));
	}

	@Test
	public void licencePhotoTappedWhenTheLicencesFailedToLoad() {
		login("3", "13800000003");
		// Offline only after logging in, so the licence request fails; settle waits for that
		// request's thread to end.
		offline();
		DriverRealCarActivity real = open(DriverRealCarActivity.class);
		settle();
		click(real, R.id.driver_real_driving_picture);
		// The tap still opens the picture screen, only with no picture extra.
		assertEquals(null, next(real, DriverPictureActivity.class).getIntent().getStringExtra("picture"));
	}

	@Test
	public void myEvaluationsShowOnlyReceivedOnesWithStars() throws Exception {
		// Two comments for member 1, with scores 5 and 3, and one for member 2 that must not show.
		comment("2", "1", "5", "守信,价格公道", "粮食质量好", "2024-06-10 10:00");
		comment("3", "1", "3", "守信", "", "2024-06-12 09:00");
		comment("1", "2", "1", "", "别人的评价", "2024-06-11 09:00");
		login("1", "13800000001");
		MyPriceActivity price = open(MyPriceActivity.class);
		AdapterView<?> list = price.findViewById(R.id.item_list_my_e_listview);
		idleUntil(() -> list.getAdapter() != null);
		// The mean score (5 + 3) / 2 = 4 gives four orange stars.
		assertEquals(4, orange(price.getWindow().getDecorView(), PRICE_STARS));
		// The tags of both comments are merged: 守信 appears in both but is listed once.
		assertEquals("守信\n价格公道\n", rows(price.findViewById(R.id.item_my_price_griview)));
		String rows = rows(list);
		// Newest first: the 06-12 comment leads, and its empty content is shown as 无.
		assertTrue(rows, rows.startsWith("王强\n无\n2024-06-12 09:00\n李明\n粮食质量好\n") && !rows.contains("别人的评价"));
		// The first row's own score, 3, gives three orange stars.
		assertEquals(3, orange(list.getAdapter().getView(0, null, list), R.id.item_my_eve_img_star01, R.id.item_my_eve_img_star02,
				R.id.item_my_eve_img_star03, R.id.item_my_eve_img_star04, R.id.item_my_eve_img_star05));
		offline();
		// Opened offline, the evaluations screen shows the failure and stops its spinner.
		MyPriceActivity off = open(MyPriceActivity.class);
		assertEquals("请求失败", toast());
		assertFalse(loading(off.findViewById(R.id.my_price_visity_img)));
	}

	@Test
	public void starRules() throws Exception {
		// A score of 0.0 shows the no-rating label and hides the star row on the my page.
		backend.find("accounts", "id", "1").put("score", "0.0");
		login("1", "13800000001");
		MineMyActivity mine = open(MineMyActivity.class);
		idleUntil(() -> mine.findViewById(R.id.price_zan_none).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, mine.findViewById(R.id.layout_price_Visibility).getVisibility());
		MyPriceActivity none = open(MyPriceActivity.class);
		// With no comments, the evaluations screen shows its empty image.
		idleUntil(() -> none.findViewById(R.id.layout_gone_img).getVisibility() == View.VISIBLE);
		// the mean is rounded half to even: 4.5 gives 4 stars, 3.5 gives 4
		for (String[] c : new String[][] { { "4", "5" }, { "3", "4" } }) {
			// Comments are cleared each round, so only this pair is averaged.
			backend.data().put("comments", new JSONArray());
			comment("2", "1", c[0], "", "", "2024-06-10 10:00");
			comment("3", "1", c[1], "", "", "2024-06-11 10:00");
			View page = open(MineMyActivity.class).getWindow().getDecorView(), price = open(MyPriceActivity.class).getWindow().getDecorView();
			// Waits until both screens show some stars, since both counts are 0 before their
			// replies arrive.
			idleUntil(() -> orange(page, MINE_STARS) > 0 && orange(price, PRICE_STARS) > 0);
			assertEquals(4, orange(page, MINE_STARS));
			assertEquals(4, orange(price, PRICE_STARS));
		}
	}

	@Test
	public void myPageOfflineEndsItsLoadingWithAMessage() {
		login("1", "13800000001");
		// Offline after login, so the my page's own request fails with a toast and a stopped
		// spinner.
		offline();
		MineMyActivity mine = open(MineMyActivity.class);
		assertEquals("请求失败", toast());
		assertFalse(loading(mine.findViewById(R.id.mine_my_visi_image)));
	}

	/**
	 * Appends a comment row straight into the backend data, from one member to another, with a
	 * fresh id and order_type 1.
	 */
	private void comment(String from, String to, String score, String tags, String content, String date) throws Exception {
		backend.data().getJSONArray("comments").put(new JSONObject().put("id", backend.newId()).put("order_type", "1").put("comment_uid", from)
				.put("commented_uid", to).put("score", score).put("tags", tags).put("content", content).put("create_date", date));
	}

	private static String screen(Activity a) {
		return screenText(a.getWindow().getDecorView());
	}

	/**
	 * Counts the listed star views whose background was made from the orange drawable. A view with
	 * no background counts as not orange, so background is never asked of it.
	 */
	private static int orange(View v, int... stars) {
		int n = 0;
		for (int id : stars) {
			View s = v.findViewById(id);
			if (s.getBackground() != null && background(s) == R.drawable.mm_icon_stars_orange) n++;
		}
		return n;
	}
}
