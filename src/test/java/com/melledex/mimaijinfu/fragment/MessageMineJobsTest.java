/*
 * Tests the messages tab, system messages, market news, the Mine tab and the settings screen.
 * seed() multiplies existing backend rows so that lists span more than one page. The shared
 * helpers then check paging: count() for data rows, assertPagesToEnd for reaching the end, and
 * assertPagesKeepPlaceAndShowFailure for appending in place and for an offline failure. Several
 * tests rely on MyAplication's static session fields (ROLE, id, cookieStore, is_identify_bind),
 * which the screens read and change. Each test therefore sets up its own login through main() or
 * login() before opening screens.
 */
package com.melledex.mimaijinfu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.melledex.mimaijinfu.AppTestSupport;
import com.melledex.mimaijinfu.activity.HomeMarketTrendsActivity;
import com.melledex.mimaijinfu.activity.MessageDetalsActivity;
import com.melledex.mimaijinfu.activity.MineMyActivity;
import com.melledex.mimaijinfu.activity.MineProductFragmentActivity;
import com.melledex.mimaijinfu.activity.MineTrackFragmentActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.fragmentactivity.MainMiMaiTongActivity;
import com.melledex.mimaijinfu.fragmentactivity.WebViewBannerActivity;
import com.melledex.mimaijinfu.my.activity.SettingActivity;
import com.melledex.mimaijinfu.zhuce_denglu.RoleActivity;
import com.melledex.mimaijinfu.zhuce_denglu.ZhuDengActivity;
import com.melledex.mimaijinfusteward.R;

/** The messages tab, market news, the Mine tab and settings. */
public class MessageMineJobsTest extends AppTestSupport {

	@Test
	public void messagesTabPagesAndOpensDetails() throws Exception {
		// Nine extra account messages and eight extra system messages fill more than the first
		// page of ten rows in each list.
		seed("account_messages", "301", 9);
		seed("messages", "101", 8);
		MainMiMaiTongActivity m = main("1", "13800000001");
		click(m, R.id.bt_broker02);
		// Both summary rows on the tab fill in asynchronously, so the test waits until both time
		// fields are non-empty.
		idleUntil(() -> text(m, R.id.message_sitem_time).length() > 0 && text(m, R.id.message_ssitem_time).length() > 0);
		assertEquals("系统升级完成，订单跟踪更加及时 06-12 郑州小麦收购价小幅上涨 06-13", text(m, R.id.message_sitem_message) + " "
				+ text(m, R.id.message_sitem_time) + " " + text(m, R.id.message_ssitem_message) + " " + text(m, R.id.message_ssitem_time));
		ListView users = m.findViewById(R.id.message_listView);
		idleUntil(() -> count(users) == 10);
		String t = screenText(users);
		assertTrue(t, t.startsWith("李明\n您好，您的小麦还有货吗？\n06-12 10:20\n"));
		// The account message list ends at 12 data rows after one more page.
		assertPagesToEnd(users, 12);

		// The system-message entry on the tab opens MessageDetalsActivity, which has its own paged
		// list.
		click(m, R.id.cpu_layout_bt);
		MessageDetalsActivity sys = next(m, MessageDetalsActivity.class);
		ListView list = sys.findViewById(R.id.message_itemss_listView);
		idleUntil(() -> count(list) == 10);
		assertTrue(screenText(list).startsWith("系统升级完成，订单跟踪更加及时\n2024-06-12 09:30\n请完善实名认证信息\n"));
		assertPagesToEnd(list, 12);

		click(m, R.id.layout_message_meiri);
		// The daily-news entry opens the in-app web page for the newest news item.
		assertWebPage(m, "https://app.example/rest/app/free/news_detail?id=204");
	}

	@Test
	public void marketNewsPagedToNewsPage() throws Exception {
		seed("messages", "201", 9);
		MainMiMaiTongActivity m = main("2", "13800000002");
		click(m, R.id.broker_fragmnet_list_three);
		HomeMarketTrendsActivity news = next(m, HomeMarketTrendsActivity.class);
		ListView list = news.findViewById(R.id.liangqi_hang_listView);
		idleUntil(() -> count(list) == 10);
		assertTrue(screenText(list).startsWith("郑州小麦收购价小幅上涨\n06-13\n玉米行情平稳，需求偏弱\n06-08\n"));
		// News reaches 13 rows, one more than the system messages, because nine news copies were
		// seeded instead of eight.
		assertPagesToEnd(list, 13);
		// Position 1 is the second news row, whose detail id 203 appears in the opened URL.
		list.performItemClick(null, 1, 1);
		assertWebPage(news, "https://service.example/rest/app/free/news_detail?id=203");
	}

	@Test
	public void mineTabShowsAccountAndEachRolesButtons() throws Exception {
		// One row per role 1 to 3, read as pairs of button label and target for the six buttons. A
		// target of five letters ("about" or "guide") is a web page under app/free/. Any other
		// target is an activity's simple class name. Roles 1 and 3 have an empty sixth label that
		// still opens SettingActivity.
		String[][] table = {
				{ "我的评价", "MyPriceActivity", "身份认证", "MineFeiDriverRealActivity", "关于我们", "about", "使用指南", "guide",
						"设置", "SettingActivity", "", "SettingActivity" },
				{ "我的收粮", "MyLiangActivity", "我的评价", "MyPriceActivity", "身份认证", "MineFeiDriverRealActivity", "关于我们",
						"about", "使用指南", "guide", "设置", "SettingActivity" },
				{ "我的评价", "MyPriceActivity", "身份认证", "DriverRealCarActivity", "关于我们", "about", "使用指南", "guide", "设置",
						"SettingActivity", "", "SettingActivity" } };
		// The supply or purchase line shown for each role's account, in role order.
		String[] slogan = { "供应:自家种的优质小麦", "采购:常年收购小麦玉米", "9.6米厢式货车，郑州周边运输" };
		int[] bt = { R.id.buttonbt1, R.id.buttonbt2, R.id.buttonbt3, R.id.buttonbt4, R.id.buttonbt5, R.id.buttonbt6 };
		for (int r = 0; r < 3; r++) {
			// Role r+1 logs in with phone 1380000000(r+1), for example role 2 uses 13800000002.
			// The tab must show that phone before its other checks run.
			String phone = "1380000000" + (r + 1);
			MainMiMaiTongActivity m = main("" + (r + 1), phone);
			click(m, R.id.bt_broker03);
			idleUntil(() -> text(m, R.id.my_phone).equals(phone));
			assertEquals(slogan[r], screenText(m.findViewById(R.id.layout_gong_cai)).replace("\n", ""));
			for (int i = 0; i < 6; i++) {
				assertEquals(table[r][2 * i], screenText(m.findViewById(bt[i])).trim());
				click(m, bt[i]);
				Intent next = shadowOf(m).getNextStartedActivity();
				String to = table[r][2 * i + 1];
				// Five-letter targets are web pages: the title extra is 关于我们 for "about" and 使用指南
				// for "guide".
				if (to.length() == 5) {
					assertEquals("https://app.example/rest/app/free/" + to, next.getStringExtra("webUrl"));
					assertEquals(to.equals("about") ? "关于我们" : "使用指南", next.getStringExtra("title"));
				} else {
					// Strips the package from the component's class name, so
					// "….activity.MyPriceActivity" becomes "MyPriceActivity".
					assertEquals(to, next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
				}
			}
			// The order entry is hidden only for role 3.
			assertEquals(r == 2 ? View.GONE : View.VISIBLE, m.findViewById(R.id.layout_my_order).getVisibility());
			if (r == 0) {
				assertEquals("http://app.example/upload/head/1.jpg", uri(m.findViewById(R.id.fragmnet_my_mine_icon)));
				click(m, R.id.My_mine_bt);
				started(m, MineMyActivity.class);
				click(m, R.id.layout_my_trackk);
				assertEquals("https://app.example/rest/app/service/user/car_order_list",
						started(m, MineTrackFragmentActivity.class).getStringExtra("url"));
				click(m, R.id.layout_my_order);
				assertEquals("https://app.example/rest/app/service/user/product_order_list",
						started(m, MineProductFragmentActivity.class).getStringExtra("url"));
			}
			// With identity not bound, the identity button (index 2 for role 2 and index 1 for the
			// others) shows a toast instead of opening a screen.
			MyAplication.is_identify_bind = "0";
			click(m, bt[r == 1 ? 2 : 1]);
			assertEquals("请先进行实名认证", toast());
			assertNull(shadowOf(m).getNextStartedActivity());
		}
	}

	@Test
	public void settingsUpdateCallSwitchRoleAndLogout() throws Exception {
		MainMiMaiTongActivity m = main("1", "13800000001");
		click(m, R.id.bt_broker03);
		click(m, R.id.buttonbt5);
		SettingActivity s = next(m, SettingActivity.class);
		assertEquals("1.0", text(s, R.id.visionCode));
		click(s, R.id.Settings_02);
		assertEquals("已是最新版本1.0", toast());
		// The next version check returns status 2 with a newer version, so the same button now
		// shows a dialog instead of a toast.
		backend.data().getJSONObject("version").put("version", "1.1").put("status", "2").put("message", "新版本1.1");
		click(s, R.id.Settings_02);
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(screenText(d.getWindow().getDecorView()).contains("新版本1.1\n取消\n确定"));
		button(d, "确定").performClick();
		Intent view = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://app.example/download/app.apk", view.getAction() + " " + view.getDataString());

		click(s, R.id.Settings_03);
		Intent call = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:010-12345678", call.getAction() + " " + call.getDataString());

		click(s, R.id.Settings_04);
		RoleActivity role = next(s, RoleActivity.class);
		click(role, R.id.role_farmer);
		assertEquals("您已经是粮农了", toast());
		click(role, R.id.role_broker);
		// Choosing broker as a farmer leads to the login screen and switches ROLE to "2".
		started(role, ZhuDengActivity.class);
		assertEquals("2", MyAplication.ROLE);
		// the farmer's phone now logs in as a broker
		MainMiMaiTongActivity m2 = main("2", "13800000001");

		// Keeps the cookie store so it can be put back after logout.
		var session = MyAplication.cookieStore;
		click(s, R.id.exit);
		idleUntil(() -> MyAplication.cookieStore == null);
		assertEquals("0", MyAplication.id);
		// Logout must close every screen opened in this test, including the second Main.
		for (Activity a : new Activity[] { m, s, role, m2 }) {
			assertTrue(a.getClass().getSimpleName(), a.isFinishing() || a.isDestroyed());
		}
		// the server ended that session: its cookie no longer opens the messages
		MyAplication.cookieStore = session;
		// With the old cookies restored, the messages screen still sends the user to login.
		started(open(MessageDetalsActivity.class), ZhuDengActivity.class);
	}

	@Test
	public void emptyMessagesShowNoneAndNotLoggedInSendsToLogin() throws Exception {
		// Without a login, the messages screen goes to ZhuDengActivity, while the news screen goes
		// to RoleActivity.
		started(open(MessageDetalsActivity.class), ZhuDengActivity.class);
		started(open(HomeMarketTrendsActivity.class), RoleActivity.class);
		backend.data().put("account_messages", new JSONArray());
		MainMiMaiTongActivity none = main("3", "13800000003");
		// An empty account-message array shows the kfc_none view and the end-of-list toast.
		idleUntil(() -> none.findViewById(R.id.kfc_none).getVisibility() == View.VISIBLE);
		assertEquals("已加载完毕", toast());
		MyAplication.cookieStore.clear();
		MainMiMaiTongActivity m = open(MainMiMaiTongActivity.class);
		Set<String> to = new HashSet<>();
		// Main's tabs start their screens asynchronously, so started intents are drained on every
		// poll until both distinct targets have appeared.
		idleUntil(() -> {
			for (Intent i; (i = shadowOf(m).getNextStartedActivity()) != null;) {
				to.add(i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
			}
			return to.size() == 2;
		});
		assertEquals(Set.of("RoleActivity", "ZhuDengActivity"), to);
	}

	@Test
	public void messagesKeepTheirPlaceAndShowFailures() throws Exception {
		seed("messages", "101", 8);
		login("1", "13800000001");
		MessageDetalsActivity sys = open(MessageDetalsActivity.class);
		assertPagesKeepPlaceAndShowFailure(sys.findViewById(R.id.message_itemss_listView), sys.findViewById(R.id.message_itemss_img));
	}

	@Test
	public void newsKeepsItsPlaceAndShowsFailures() throws Exception {
		seed("messages", "201", 9);
		login("2", "13800000002");
		HomeMarketTrendsActivity news = open(HomeMarketTrendsActivity.class);
		assertPagesKeepPlaceAndShowFailure(news.findViewById(R.id.liangqi_hang_listView), news.findViewById(R.id.liang_hang_img));
	}

	@Test
	public void messagesTabKeepsItsPlaceAndShowsFailures() throws Exception {
		seed("account_messages", "301", 9);
		MainMiMaiTongActivity m = main("1", "13800000001");
		click(m, R.id.bt_broker02);
		ListView users = m.findViewById(R.id.message_listView);
		idleUntil(() -> count(users) == 10);
		Adapter first = users.getAdapter();
		loadMore(users);
		idleUntil(() -> count(users) == 12);
		assertSame(first, users.getAdapter());
		offline();
		ShadowToast.reset();
		loadMore(users);
		assertEquals("请求失败", toast());
		// The loading image sits inside the messages tab's fragment, so it is looked up through
		// that fragment.
		assertFalse(loading(inFragment(m, R.id.fragment_broker02, R.id.kfcs_img)));
	}

	private static int count(ListView l) {
		// One adapter item is not a data row: an adapter of 11 gives 10, and no adapter gives 0.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - 1;
	}

	/** Scrolls to the end twice: the next page comes, then a page past the end says so. */
	private static void assertPagesToEnd(ListView l, int all) {
		// Clears earlier toasts so that toast() reads the one produced by this paging.
		ShadowToast.reset();
		loadMore(l);
		idleUntil(() -> count(l) == all);
		loadMore(l);
		assertEquals("已加载完毕", toast());
		// The page past the end must not have added rows.
		assertEquals(all, count(l));
	}

	/** The next page keeps the list's adapter (and place); offline, the page after ends its loading with a message. */
	private static void assertPagesKeepPlaceAndShowFailure(ListView l, View img) {
		idleUntil(() -> count(l) == 10);
		Adapter first = l.getAdapter();
		loadMore(l);
		// Only more than ten is required, because each caller seeds a different number of rows.
		idleUntil(() -> count(l) > 10);
		assertSame(first, l.getAdapter());
		offline();
		ShadowToast.reset();
		loadMore(l);
		assertEquals("请求失败", toast());
		assertFalse(loading(img));
	}

	private static void assertWebPage(Activity from, String url) {
		WebViewBannerActivity web = next(from, WebViewBannerActivity.class);
		assertEquals("详情", text(web, R.id.web_banner_title));
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_banner_webview)).getLastLoadedUrl());
	}

	/** Adds n copies of the row with that id to the state's array, with new ids and older dates. */
	private void seed(String key, String id, int n) throws Exception {
		JSONArray a = backend.data().getJSONArray(key);
		JSONObject row = backend.find(key, "id", id);
		// i runs from 1 to n, giving ids id+1 … id+n. For example "101" with n=8 gives 1011 to
		// 1018, with date_show 01-01 to 01-08. The dates keep two digits only while n is at most
		// 9.
		for (int i = 1; i <= n; i++) {
			a.put(new JSONObject(row.toString()).put("id", id + i).put("date_show", "01-0" + i)
					.put("create_date", "2024-01-0" + i + " 08:00"));
		}
	}
}
