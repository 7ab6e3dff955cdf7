/*
 * Calls DecideUtils, QntUtils and BaiDuUtils directly under Robolectric with a plain Application,
 * so the app's own Application class is not started. It checks rejections, an empty number and
 * both distance formats.
 */
package com.melledex.mimaijinfu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Rules of the input checks, number formats and distances, in the cases the screens' tests do not reach.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsRulesTest {

	@Test
	public void decideUtils() {
		Context c = RuntimeEnvironment.getApplication();
		// A number starting with 2 is refused even at 11 digits, and a code containing a letter is
		// refused. Only the last toast is checked: the empty second password gives 密码不能为空.
		assertFalse(DecideUtils.getPhone(c, "23800000001"));
		assertFalse(DecideUtils.getPhoneCode(c, "12345a"));
		assertFalse(DecideUtils.getEquals(c, "abc123", ""));
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void numbersAndDistances() {
		assertEquals(0, QntUtils.getDouble(""), 0);
		// 0.005° of latitude is about 0.005 × 111.19 km ≈ 556 m, shown in whole metres. A full
		// degree, about 111.19 km, is shown as 111.2km with one decimal.
		assertEquals("556m", BaiDuUtils.getDis(34.0, 113.0, 34.005, 113.0));
		assertEquals("111.2km", BaiDuUtils.getDis(34.0, 113.0, 35.0, 113.0));
	}
}
