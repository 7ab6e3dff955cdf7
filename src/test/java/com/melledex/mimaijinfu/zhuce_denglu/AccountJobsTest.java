/*
 * Walks the account screens end to end against the backend that AppTestSupport provides: role
 * choice, login, guest mode, broker and driver registration, password reset, and the offline case.
 * Most tests set the static MyAplication.ROLE before opening ZhuDengActivity, because the
 * registration label and its target differ by role. Role 2 gives 注册经纪人 and LoginActivity; role 3
 * gives 注册司机 and TrackLoginActivity. Screens are driven through type and click. Results are read
 * from toasts, started intents and MyAplication.id and cookieStore. sendCode ties a screen to the
 * backend's SMS record and returns the code, which the tests then type or deliberately avoid.
 */
package com.melledex.mimaijinfu.zhuce_denglu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import com.melledex.mimaijinfu.AppTestSupport;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.driver.activity.DriverRealCarActivity;
import com.melledex.mimaijinfu.fragmentactivity.MainMiMaiTongActivity;
import com.melledex.mimaijinfu.fragmentactivity.WebViewBannerActivity;
import com.melledex.mimaijinfusteward.R;

/** Role pick, login, guest browsing, registration (farmer/broker and driver), password reset. */
public class AccountJobsTest extends AppTestSupport {

	@Test
	public void pickRoleOpensMainWithItsTab() {
		// Rows, expected first-tab labels and icons line up by index. The farmer and the driver
		// share the mm_farmer_bt01 icon and differ only in their label.
		int[] rows = { R.id.role_farmer, R.id.role_broker, R.id.role_driver };
		String[] labels = { "卖货", "收粮", "首页" };
		int[] icons = { R.drawable.mm_farmer_bt01, R.drawable.tab_shouliang_h, R.drawable.mm_farmer_bt01 };
		for (int i = 0; i < 3; i++) {
			RoleActivity role = open(RoleActivity.class);
			click(role, rows[i]);
			// Each pick starts the main screen and finishes the chooser, so every round opens a
			// fresh chooser.
			MainMiMaiTongActivity m = next(role, MainMiMaiTongActivity.class);
			assertTrue(role.isFinishing());
			assertEquals(labels[i], text(m, R.id.bt_broker01_text));
			assertEquals(icons[i], background(m.findViewById(R.id.bt_broker01_img)));
		}
		// one back press only warns; the second within 2 s runs System.exit(0), which would end the test JVM
		RoleActivity role = open(RoleActivity.class);
		// Opened directly, the chooser keeps role_bt hidden.
		assertEquals(View.GONE, role.findViewById(R.id.role_bt).getVisibility());
		role.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toast());
		assertFalse(role.isFinishing());
	}

	@Test
	public void loginChecksAndRemembersTheAccount() {
		// ROLE is static and read when the screen opens, so it is set before open. The test
		// expects 123456 to succeed for this phone and 654321 to be refused.
		MyAplication.ROLE = "1";
		ZhuDengActivity a = open(ZhuDengActivity.class);
		// Ten digits fail the phone check. With a valid phone, the empty password is reported
		// next; after that, the server refuses the wrong password.
		type(a, R.id.edit_zhanghu, "1380000000");
		click(a, R.id.bt_denglu);
		assertEquals("请输入正确的手机号", toast());
		type(a, R.id.edit_zhanghu, "13800000001");
		click(a, R.id.bt_denglu);
		assertEquals("密码不能为空", toast());
		type(a, R.id.edit_mima, "654321");
		click(a, R.id.bt_denglu);
		assertEquals("密码错误", toast());
		type(a, R.id.edit_mima, "123456");
		click(a, R.id.bt_denglu);
		assertEquals("1", started(a, MainMiMaiTongActivity.class).getStringExtra("ROLE"));
		// A good login stores the account id and leaves a cookie store for the session.
		assertEquals("1", MyAplication.id);
		assertTrue(MyAplication.cookieStore != null);
		// as on a phone, in touch mode, where a field that takes the focus is emptied
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		ZhuDengActivity again = open(ZhuDengActivity.class);
		// Reopened, the screen refills both fields from the account that last logged in.
		assertEquals("13800000001 123456", text(again, R.id.edit_zhanghu) + " " + text(again, R.id.edit_mima));
		// tapping a remembered field keeps what it holds
		again.findViewById(R.id.edit_zhanghu).requestFocus();
		again.findViewById(R.id.edit_mima).requestFocus();
		assertEquals("13800000001 123456", text(again, R.id.edit_zhanghu) + " " + text(again, R.id.edit_mima));
	}

	@Test
	public void offlineLoginRegisterAndResetEndTheirLoadingWithAMessage() {
		MyAplication.ROLE = "2";
		ZhuDengActivity z = open(ZhuDengActivity.class);
		// offline() is called after the screen has opened, so each request from here on fails.
		// Every screen must then show 请求失败 and stop its loading indicator.
		offline();
		type(z, R.id.edit_zhanghu, "13800000002");
		type(z, R.id.edit_mima, "123456");
		click(z, R.id.bt_denglu);
		assertEquals("请求失败", toast());
		assertFalse(loading(z.findViewById(R.id.denglu_image)));
		LoginActivity a = open(LoginActivity.class, new Intent().putExtra("ROLE", "2"));
		type(a, R.id.Login_ZhuCe, "13900000002");
		click(a, R.id.phone_code_message);
		assertEquals("请求失败", toast());
		assertFalse(loading(a.findViewById(R.id.login_image)));
		type(a, R.id.login_phone_code, "123456");
		type(a, R.id.Login_Secret_First, "abc123");
		type(a, R.id.Login_Secret_End, "abc123");
		click(a, R.id.login_bt_Success);
		assertEquals("请求失败", toast());
		assertFalse(loading(a.findViewById(R.id.login_image)));
		RegisterActivity r = open(RegisterActivity.class, new Intent().putExtra("ROLE", "2"));
		type(r, R.id.edit_zhao_phone, "13800000002");
		click(r, R.id.user_code_messade);
		assertEquals("请求失败", toast());
		// On the reset screen, a failed code request leaves register_layout hidden; no loading
		// image is checked there.
		assertEquals(View.GONE, r.findViewById(R.id.register_layout).getVisibility());
		type(r, R.id.edit_zhao_code, "123456");
		type(r, R.id.register_Secret_First, "654321");
		type(r, R.id.register_Secret_End, "654321");
		click(r, R.id.bt_zhao_sure);
		assertEquals("请求失败", toast());
		assertFalse(loading(r.findViewById(R.id.register_image)));
	}

	@Test
	public void browseWithoutLoginThenTabsAskForLogin() {
		MyAplication.ROLE = "2";
		ZhuDengActivity a = open(ZhuDengActivity.class);
		click(a, R.id.imageGButton_zhudeng);
		// Guest mode starts the main screen and finishes login. The same intent is reused so that
		// each tab is tried on a fresh main screen.
		Intent main = started(a, MainMiMaiTongActivity.class);
		assertTrue(a.isFinishing());
		for (int tab : new int[] { R.id.bt_broker02, R.id.bt_broker03 }) {
			MainMiMaiTongActivity m = open(MainMiMaiTongActivity.class, main);
			// Tabs 02 and 03 need an account: each sends the guest back to login and closes the
			// main screen.
			click(m, tab);
			started(m, ZhuDengActivity.class);
			assertTrue(m.isFinishing());
		}
	}

	@Test
	public void registerBrokerWithCodeAndAgreement() {
		MyAplication.ROLE = "2";
		ZhuDengActivity z = open(ZhuDengActivity.class);
		assertEquals("注册经纪人", text(z, R.id.bt_siji_zhuce));
		click(z, R.id.bt_siji_zhuce);
		LoginActivity a = next(z, LoginActivity.class);
		// The agreement box starts ticked, and its link opens a web page titled 注册协议.
		assertTrue(((CheckBox) a.findViewById(R.id.login_checkBox)).isChecked());
		click(a, R.id.agreement_login);
		assertEquals("注册协议", started(a, WebViewBannerActivity.class).getStringExtra("title"));

		String code = sendCode(a, R.id.Login_ZhuCe, R.id.phone_code_message, "13900000002");
		// Picks a code sure to differ from the real six-digit one: 222222 when the real code is
		// 111111, otherwise 111111.
		type(a, R.id.login_phone_code, code.equals("111111") ? "222222" : "111111");
		type(a, R.id.Login_Secret_First, "abc123");
		type(a, R.id.Login_Secret_End, "abc124");
		click(a, R.id.login_bt_Success);
		// The mismatch message appears while the code is also wrong, so the passwords are compared
		// before the code is judged. Only once they match does 验证码错误 come back.
		assertEquals("两次密码不一致", toast());
		type(a, R.id.Login_Secret_End, "abc123");
		click(a, R.id.login_bt_Success);
		assertEquals("验证码错误", toast());
		type(a, R.id.login_phone_code, code);
		// registration goes on exactly when the agreement box is ticked: unticked, nothing is sent
		CheckBox box = a.findViewById(R.id.login_checkBox);
		box.performClick();
		click(a, R.id.login_bt_Success);
		// After settle, a null latest toast shows that the unticked click produced no answer at
		// all.
		settle();
		assertNull(ShadowToast.getLatestToast());
		box.performClick();
		click(a, R.id.login_bt_Success);
		assertEquals("注册成功", toast());
		assertEquals("2", started(a, MainMiMaiTongActivity.class).getStringExtra("ROLE"));
		// The new account gets an id other than 0, and a session cookie store.
		assertNotEquals("0", MyAplication.id);
		assertTrue(MyAplication.cookieStore != null);
	}

	@Test
	public void registerDriverThenWaitForReview() {
		MyAplication.ROLE = "3";
		ZhuDengActivity z = open(ZhuDengActivity.class);
		assertEquals("注册司机", text(z, R.id.bt_siji_zhuce));
		click(z, R.id.bt_siji_zhuce);
		TrackLoginActivity t = next(z, TrackLoginActivity.class);
		type(t, R.id.Login_ZhuCe, "13800000003");
		click(t, R.id.phone_code_message);
		// This phone already has a driver account, so the code request is refused with 该手机号已注册.
		assertEquals("该手机号已注册", toast());
		String code = sendCode(t, R.id.Login_ZhuCe, R.id.phone_code_message, "13900000003");
		type(t, R.id.login_phone_code, code);
		type(t, R.id.Login_Secret_First, "car888");
		type(t, R.id.Login_Secret_End, "car888");
		click(t, R.id.login_bt_Success);
		// Driver sign-up ends on SuccessActivity rather than on the main screen. Its two buttons
		// lead to DriverRealCarActivity and to login.
		SuccessActivity s = next(t, SuccessActivity.class);
		String driverId = MyAplication.id;
		click(s, R.id.bt_ziliao_shenhe);
		next(s, DriverRealCarActivity.class);
		click(s, R.id.sucess_bt_denglu);
		ZhuDengActivity login = next(s, ZhuDengActivity.class);
		assertTrue(s.isFinishing());
		// The id is cleared so that the final check proves this login set the driver's id, not the
		// earlier registration.
		MyAplication.id = "0";
		type(login, R.id.edit_zhanghu, "13900000003");
		type(login, R.id.edit_mima, "car888");
		click(login, R.id.bt_denglu);
		started(login, MainMiMaiTongActivity.class);
		assertEquals(driverId, MyAplication.id);
	}

	@Test
	public void resetPasswordReplacesTheOldOne() {
		MyAplication.ROLE = "2";
		ZhuDengActivity z = open(ZhuDengActivity.class);
		click(z, R.id.t2);
		RegisterActivity r = next(z, RegisterActivity.class);
		String code = sendCode(r, R.id.edit_zhao_phone, R.id.user_code_messade, "13800000002");
		type(r, R.id.register_Secret_First, "654321");
		type(r, R.id.register_Secret_End, "654321");
		// A five-digit code fails with 请输入正确的验证码, a message distinct from the server's 验证码错误
		// below.
		type(r, R.id.edit_zhao_code, "12345");
		click(r, R.id.bt_zhao_sure);
		assertEquals("请输入正确的验证码", toast());
		// the two passwords must match, and a code the server refuses keeps the screen open with its message
		type(r, R.id.edit_zhao_code, code.equals("111111") ? "222222" : "111111");
		type(r, R.id.register_Secret_End, "654320");
		click(r, R.id.bt_zhao_sure);
		assertEquals("两次密码不一致", toast());
		type(r, R.id.register_Secret_End, "654321");
		click(r, R.id.bt_zhao_sure);
		assertEquals("验证码错误", toast());
		assertFalse(r.isFinishing());
		type(r, R.id.edit_zhao_code, code);
		click(r, R.id.bt_zhao_sure);
		// The screen finishes only once the reply has been handled, so the test idles until then.
		idleUntil(r::isFinishing);

		// The old password 123456 is now refused, and the new 654321 logs in account 2.
		logIn("13800000002", "123456");
		assertEquals("密码错误", toast());
		started(logIn("13800000002", "654321"), MainMiMaiTongActivity.class);
		assertEquals("2", MyAplication.id);
	}

	/** Types the phone, asks for the SMS code, checks the countdown and returns the code the gateway sent. */
	private String sendCode(Activity a, int phoneId, int buttonId, String phone) {
		type(a, phoneId, phone);
		click(a, buttonId);
		assertEquals("验证码已发送", toast());
		// The label counts down from 60 seconds; 59 is also accepted in case one tick passes
		// before the check.
		assertTrue(text(a, buttonId).matches("(60|59)秒"));
		// Running the looper 61 s ends the countdown, and the button then offers 重新验证.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新验证", text(a, buttonId));
		// Returns the last code the backend recorded for this phone, which the test uses in place
		// of reading an SMS.
		return backend.lastCode(phone);
	}

	/**
	 * Opens a fresh login screen, fills both fields and clicks. It returns without waiting, so the
	 * caller checks the toast or the started intent.
	 */
	private static ZhuDengActivity logIn(String phone, String password) {
		ZhuDengActivity a = open(ZhuDengActivity.class);
		type(a, R.id.edit_zhanghu, phone);
		type(a, R.id.edit_mima, password);
		click(a, R.id.bt_denglu);
		return a;
	}
}
