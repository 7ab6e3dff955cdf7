/*
 * Drives app-wide reactions through Robolectric on top of AppTestSupport: opening a JPush
 * notification, losing the network, and a forced-offline broadcast. Each test opens real screens
 * and fires the intent or broadcast the app listens for. It then reads the dialogs Robolectric
 * recorded and the activities started or finished. netDialog and button work as a pair. netDialog
 * waits for the latest dialog and requires the no-network message. button checks a button's label,
 * clicks it, runs the main looper and forgets that dialog, so the next wait needs a new one.
 */
package com.melledex.mimaijinfu.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.melledex.mimaijinfu.AppTestSupport;
import com.melledex.mimaijinfu.activity.HomeMarketTrendsActivity;
import com.melledex.mimaijinfu.activity.ProductOrderFragmentActivity;
import com.melledex.mimaijinfu.fragmentactivity.MainMiMaiTongActivity;
import com.melledex.mimaijinfu.zhuce_denglu.RoleActivity;
import com.melledex.mimaijinfu.zhuce_denglu.ZhuDengActivity;

/** A push notification opens its screen, network loss, forced offline. */
public class SystemJobsTest extends AppTestSupport {

	/**
	 * Before anyone logs in, a type-2 push starts the role chooser instead of its target. Only
	 * after login do pushes reach their own screens.
	 */
	@Test
	public void pushOpensItsScreenOrTheRoleChooser() {
		TestActivity t = open(TestActivity.class, push("{\"notice_type\":\"2\",\"order_id\":\"501\"}"));
		started(t, RoleActivity.class);
		started(login("2", "13800000002"), MainMiMaiTongActivity.class);

		t = open(TestActivity.class, push("{\"notice_type\":\"1\",\"news_id\":\"204\"}"));
		// The news id of a type-1 push travels under the extra key orderId, the same key the order
		// screen reads. The notification screen finishes after handing on.
		assertEquals("204", started(t, HomeMarketTrendsActivity.class).getStringExtra("orderId"));
		assertTrue(t.isFinishing());

		t = open(TestActivity.class, push("{\"notice_type\":\"2\",\"order_id\":\"501\"}"));
		assertEquals("501", started(t, ProductOrderFragmentActivity.class).getStringExtra("orderId"));
		assertTrue(t.isFinishing());

		// a notification without extras stays on its own page
		t = open(TestActivity.class, new Intent());
		assertFalse(t.isFinishing());
	}

	@Test
	public void networkLostDialogClosesOrOpensSettings() {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both the mobile and the Wi-Fi entries are set to disconnected, so the screens see no
		// connection whichever entry they query. The active network ends as the disconnected Wi-Fi
		// one, the last in the loop.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			NetworkInfo none = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false,
					NetworkInfo.State.DISCONNECTED);
			shadowOf(cm).setNetworkInfo(type, none);
			shadowOf(cm).setActiveNetworkInfo(none);
		}
		ZhuDengActivity login = open(ZhuDengActivity.class);
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// 取消 is the negative button; it finishes the login screen without opening settings.
		button(netDialog(), DialogInterface.BUTTON_NEGATIVE, "取消");
		assertTrue(login.isFinishing());
		// the broadcast is sticky: the next screen meets it as it opens
		RoleActivity role = open(RoleActivity.class);
		button(netDialog(), DialogInterface.BUTTON_POSITIVE, "确认");
		// The positive 确认 starts the system wireless settings and also finishes the role screen.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted(role).getAction());
		assertTrue(role.isFinishing());
		// a Wi-Fi-only tablet has no mobile network at all
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// With the mobile entry null, the same dialog and the same settings action are still
		// expected.
		RoleActivity tablet = open(RoleActivity.class);
		button(netDialog(), DialogInterface.BUTTON_POSITIVE, "确认");
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted(tablet).getAction());
	}

	@Test
	public void forcedOfflineClosesEveryScreen() {
		// Three different screens are open at once to show that the broadcast closes each of them,
		// not only the one in front.
		Activity[] screens = { open(RoleActivity.class), open(MainMiMaiTongActivity.class), open(ZhuDengActivity.class) };
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.melledex.mimaijinfusteward.FORCE_OFFLINE"));
		// The dialog appears only once the broadcast is delivered on the looper, so the test idles
		// until Robolectric has recorded one.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The expected message keeps its trailing space. Because the dialog is not cancelable,
		// back cannot dismiss it.
		assertEquals("您确定要退出吗？ ", shadowOf(d).getMessage());
		assertFalse(shadowOf(d).isCancelable());
		// No screen closes until the user confirms.
		for (Activity a : screens) {
			assertFalse(a.isFinishing());
		}
		button(d, DialogInterface.BUTTON_POSITIVE, "确定");
		for (Activity a : screens) {
			assertTrue(a.isFinishing());
		}
	}

	/**
	 * Wraps JSON text as the JPush custom-extras string (JPushInterface.EXTRA_EXTRA), the form in
	 * which an opened notification hands over fields such as notice_type and order_id.
	 */
	private static Intent push(String extra) {
		return new Intent().putExtra(JPushInterface.EXTRA_EXTRA, extra);
	}

	/**
	 * Runs the looper until any dialog exists, then requires the no-network message. It is called
	 * after each screen opens, since that screen's dialog comes from the sticky broadcast.
	 */
	private static AlertDialog netDialog() {
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络不给力，请确认您的网络连接", shadowOf(d).getMessage());
		return d;
	}

	private static void button(AlertDialog d, int which, String label) {
		assertEquals(label, d.getButton(which).getText().toString());
		d.getButton(which).performClick();
		// The click posts work to the main looper, so the looper is idled before the caller checks
		// finishing or started intents. reset then clears the latest dialog, so the next netDialog
		// waits for a fresh one instead of returning this one.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.reset();
	}
}
