package com.melledex.mimaijinfu.fragmentactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.melledex.mimaijinfu.AppTestSupport;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.zhuce_denglu.RoleActivity;
import com.melledex.mimaijinfu.zhuce_denglu.ZhuDengActivity;
import com.melledex.mimaijinfusteward.R;

/** Jobs 7–8: Main's tabs for each role, the version check, the home banner. */
public class MainJobsTest extends AppTestSupport {

	@Test
	public void job7TabsForEachRoleWithLoginGate() {
		int[] pick = { R.id.role_farmer, R.id.role_broker, R.id.role_driver };
		String[] label = { "卖货", "收粮", "首页" };
		int[] icon = { R.drawable.mm_farmer_bt01, R.drawable.tab_shouliang_h, R.drawable.mm_farmer_bt01 };
		for (int r = 0; r < 3; r++) {
			RoleActivity role = open(RoleActivity.class);
			click(role, pick[r]);
			MainMiMaiTongActivity m = open(MainMiMaiTongActivity.class, nextStarted(role));
			assertEquals(label[r], text(m, R.id.bt_broker01_text));
			assertEquals(icon[r], icon(m, R.id.bt_broker01_img));
			assertEquals(R.drawable.tab_message_n, icon(m, R.id.bt_broker02_img));
			assertEquals(R.drawable.tab_personal_n, icon(m, R.id.bt_broker03_img));
			click(m, r == 1 ? R.id.bt_broker03 : R.id.bt_broker02);
			assertEquals(ZhuDengActivity.class.getName(), nextStarted(m).getComponent().getClassName());
			assertTrue(m.isFinishing());
		}
		MainMiMaiTongActivity m = open(MainMiMaiTongActivity.class, nextStarted(login("1", "13800000001")));
		click(m, R.id.bt_broker02);
		assertTrue(shown(m) == 1 && icon(m, R.id.bt_broker02_img) == R.drawable.tab_message_h
				&& icon(m, R.id.bt_broker01_img) == R.drawable.mm_shouye_false);
		click(m, R.id.bt_broker03);
		assertTrue(shown(m) == 2 && icon(m, R.id.bt_broker03_img) == R.drawable.tab_personal_h);
		click(m, R.id.bt_broker01);
		assertTrue(shown(m) == 0 && icon(m, R.id.bt_broker01_img) == R.drawable.mm_farmer_bt01);
		assertFalse(m.isFinishing());
	}

	@Test
	public void job7VersionCheckShowsForcedOrOptionalUpdate() throws Exception {
		JSONObject v = backend.data().getJSONObject("version");
		v.put("version", "1.1").put("status", "3").put("message", "请更新到1.1").put("url", "http://app.example/download/1.1.apk");
		MainMiMaiTongActivity m = open(MainMiMaiTongActivity.class);
		Dialog d = dialog(null);
		String t = screenText(d.getWindow().getDecorView());
		assertTrue(t, t.contains("温馨提示") && t.contains("请更新到1.1") && !t.contains("取消"));
		button(d, "确定").performClick();
		Intent view = nextStarted(m);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://app.example/download/1.1.apk", view.getDataString());
		assertFalse(d.isShowing());

		v.put("status", "2");
		m = open(MainMiMaiTongActivity.class);
		Dialog d2 = dialog(d);
		button(d2, "取消").performClick();
		assertFalse(d2.isShowing());
		assertNull(shadowOf(m).getNextStartedActivity());
	}

	@Test
	public void job8BannerPagesWithDotsAdvanceByThemselves() throws Exception {
		for (String role : new String[] { "1", "2" }) {
			MyAplication.ROLE = role;
			MainMiMaiTongActivity m = open(MainMiMaiTongActivity.class);
			ViewGroup dots = (ViewGroup) m.findViewById(R.id.viewGroup);
			int n = role.equals("1") ? 2 : 3;
			idleUntil(() -> dots.getChildCount() == n);
			ViewPager pager = (ViewPager) m.findViewById(R.id.viewPager);
			assertEquals(300, pager.getCurrentItem());
			assertEquals(0, litDot(dots));
			Set<String> want = new TreeSet<>(), shown = new TreeSet<>();
			for (JSONObject b : backend.rows("banners")) {
				if (b.getString("acc_type").equals(role)) {
					want.add(b.getString("img_url"));
				}
			}
			for (int i = 0; i < pager.getChildCount(); i++) {
				shown.add(uri(pager.getChildAt(i).findViewById(R.id.my_image_view)));
			}
			assertEquals(want, shown);
			for (int i = 1; i <= n; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
				assertEquals(300 + i, pager.getCurrentItem());
				assertEquals(i % n, litDot(dots));
			}
		}
	}

	private static int litDot(ViewGroup dots) {
		int lit = -1;
		for (int i = 0; i < dots.getChildCount(); i++) {
			int res = shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
			if (res == R.drawable.boluo_dot_true) {
				assertEquals(-1, lit);
				lit = i;
			} else {
				assertEquals(R.drawable.boluo_dot_false, res);
			}
		}
		return lit;
	}

	/** The image address a drawee view was given (the Fresco stand-in keeps it in a private field). */
	public static String uri(View drawee) throws Exception {
		Field f = drawee.getClass().getDeclaredField("uri");
		f.setAccessible(true);
		return String.valueOf(f.get(drawee));
	}

	private static int icon(Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static int shown(MainMiMaiTongActivity m) {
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
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	public static View button(Dialog d, String text) {
		for (View v : d.getWindow().getDecorView().getTouchables()) {
			if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
				return v;
			}
		}
		throw new AssertionError("no button " + text);
	}
}
