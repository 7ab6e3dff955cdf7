/*
 * Tests Main's three tabs, the version-check dialog, the home banner and replies that arrive after
 * Main has closed. Some tests replace a backend route with one that blocks on a CountDownLatch.
 * The test can then close or leave Main before releasing the latch, and settle() lets the late
 * reply run. Dialog checks use dialog(), which waits for a newly shown dialog different from the
 * one passed in. Tab checks use shown(), which requires exactly one visible tab fragment, and
 * litDot(), which requires at most one lit dot.
 */
package com.melledex.mimaijinfu.fragmentactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.melledex.mimaijinfu.AppTestSupport;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfusteward.R;

/** Main's tabs once logged in, the version check, the home banner (each role's first tab and the login gate are checked in AccountJobsTest). */
public class MainJobsTest extends AppTestSupport {

	@Test
	public void tabsSwitchWithTheirIcons() {
		MainMiMaiTongActivity m = main("1", "13800000001");
		click(m, R.id.bt_broker02);
		// The messages tab must show its highlighted icon while the home icon switches to its
		// unselected image.
		assertTrue(shown(m) == 1 && icon(m, R.id.bt_broker02_img) == R.drawable.tab_message_h
				&& icon(m, R.id.bt_broker01_img) == R.drawable.mm_shouye_false);
		click(m, R.id.bt_broker03);
		assertTrue(shown(m) == 2 && icon(m, R.id.bt_broker03_img) == R.drawable.tab_personal_h
				&& icon(m, R.id.bt_broker02_img) == R.drawable.tab_message_n);
		click(m, R.id.bt_broker01);
		assertTrue(shown(m) == 0 && icon(m, R.id.bt_broker01_img) == R.drawable.mm_farmer_bt01
				&& icon(m, R.id.bt_broker03_img) == R.drawable.tab_personal_n);
		// Switching tabs must not finish Main.
		assertFalse(m.isFinishing());
	}

	@Test
	public void versionCheckShowsForcedOrOptionalUpdate() throws Exception {
		JSONObject v = backend.data().getJSONObject("version");
		// Status 3 is the forced update: the dialog must have no cancel button and must not be
		// cancelable.
		v.put("version", "1.1").put("status", "3").put("message", "请更新到1.1").put("url", "http://app.example/download/1.1.apk");
		MainMiMaiTongActivity m = open(MainMiMaiTongActivity.class);
		Dialog d = dialog(null);
		String t = screenText(d.getWindow().getDecorView());
		assertTrue(t, t.contains("温馨提示") && t.contains("请更新到1.1") && !t.contains("取消") && !shadowOf(d).isCancelable());
		button(d, "确定").performClick();
		Intent view = nextStarted(m);
		assertEquals(Intent.ACTION_VIEW + " http://app.example/download/1.1.apk", view.getAction() + " " + view.getDataString());
		// Confirming the update opens the download URL and closes the dialog.
		assertFalse(d.isShowing());

		// Status 2 offers a 取消 button, and pressing it starts nothing.
		v.put("status", "2");
		m = open(MainMiMaiTongActivity.class);
		Dialog d2 = dialog(d);
		button(d2, "取消").performClick();
		assertFalse(d2.isShowing());
		assertNull(shadowOf(m).getNextStartedActivity());
		// a guest's tab tap closes Main for the login before the reply comes: no dialog on the closed screen
		CountDownLatch reply = new CountDownLatch(1);
		// The version reply is held back until the latch is released, so the guest's tap can
		// finish Main first.
		backend.route("free/getVersion", c -> {
			reply.await();
			c.mapData = v;
		});
		MainMiMaiTongActivity guest = open(MainMiMaiTongActivity.class);
		click(guest, R.id.bt_broker02);
		assertTrue(guest.isFinishing());
		reply.countDown();
		settle();
		// The latest dialog is still d2, so the late reply opened no dialog on the finished
		// screen.
		assertSame(d2, ShadowDialog.getLatestDialog());
	}

	@Test
	public void bannerPagesWithDotsAdvanceByThemselves() throws Exception {
		// Role 2's home shows a banner of three images.
		MyAplication.ROLE = "2";
		MainMiMaiTongActivity m = open(MainMiMaiTongActivity.class);
		ViewGroup dots = m.findViewById(R.id.viewGroup);
		idleUntil(() -> dots.getChildCount() == 3);
		ViewPager pager = m.findViewById(R.id.viewPager);
		Set<String> shown = new TreeSet<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			shown.add(uri(pager.getChildAt(i).findViewById(R.id.my_image_view)));
		}
		// The pager's children are read into a TreeSet, so the check does not depend on their
		// order.
		assertEquals("[http://app.example/upload/banner/2a.jpg, http://app.example/upload/banner/2b.jpg, http://app.example/upload/banner/2c.jpg]", shown.toString());
		for (int i = 0; i <= 3; i++) {
			// The pager starts at item 300 and advances by one every two seconds. The lit dot is
			// the item's index mod 3, so item 303 lights dot 0 again.
			assertEquals(300 + i, pager.getCurrentItem());
			assertEquals(i % 3, litDot(dots));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		}
	}

	@Test
	public void mainLeftBeforeItsTabsReplies() throws Exception {
		CountDownLatch left = new CountDownLatch(1);
		backend.route("free/banner", c -> {
			left.await();
			c.data.put(new JSONObject().put("img_url", "http://app.example/upload/banner/1a.jpg").put("href_url", ""));
		});
		// the driver's home, messages and mine tabs answered "not logged in" after Main has gone
		for (String path : new String[] { "free/near_car_order", "service/user/message_list", "service/user/account_message", "service/user/accountCenter" })
			backend.route(path, c -> {
				left.await();
				c.notLoggedIn();
			});
		as("3", "13800000003");
		// Main is created and destroyed before any held reply is released. The test fails only if
		// one of the late replies throws while settle() runs them.
		Robolectric.buildActivity(MainMiMaiTongActivity.class).setup().pause().stop().destroy();
		left.countDown();
		settle();
	}

	private static int litDot(ViewGroup dots) {
		// Returns -1 when no dot is lit. A second lit dot fails the assertion.
		int lit = -1;
		for (int i = 0; i < dots.getChildCount(); i++) {
			int res = background(dots.getChildAt(i));
			if (res == R.drawable.boluo_dot_true) {
				assertEquals(-1, lit);
				lit = i;
			} else {
				assertEquals(R.drawable.boluo_dot_false, res);
			}
		}
		return lit;
	}

	private static int icon(MainMiMaiTongActivity m, int id) {
		return background(m.findViewById(id));
	}

	private static int shown(MainMiMaiTongActivity m) {
		// Runs pending main-looper work first, so fragment show and hide changes from the last
		// click have taken effect.
		shadowOf(Looper.getMainLooper()).idle();
		int shown = -1;
		int[] ids = { R.id.fragment_broker01, R.id.fragment_broker02, R.id.fragment_broker03 };
		for (int i = 0; i < 3; i++) {
			if (!m.getSupportFragmentManager().findFragmentById(ids[i]).isHidden()) {
				assertEquals(-1, shown);
				shown = i;
			}
		}
		return shown;
	}

	private static Dialog dialog(Dialog before) {
		// Waiting for a dialog other than before keeps a second Main from passing on the first
		// Main's dialog.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}
}
