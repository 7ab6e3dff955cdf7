package com.melledex.mimaijinfu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Rules of the input checks, number formats and distances.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsRulesTest {

	@Test
	public void decideUtils() {
		Context c = RuntimeEnvironment.getApplication();
		assertTrue(DecideUtils.getPhone(c, "13800000001"));
		assertFalse(DecideUtils.getPhone(c, "1380000000"));
		assertFalse(DecideUtils.getPhone(c, "23800000001"));
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		assertTrue(DecideUtils.getPhoneCode(c, "123456"));
		assertFalse(DecideUtils.getPhoneCode(c, ""));
		assertTrue(DecideUtils.getEquals(c, "abc123", "abc123"));
		assertFalse(DecideUtils.getEquals(c, "abc123", "abc124"));
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		assertFalse(DecideUtils.getEquals(c, "", ""));
	}

	@Test
	public void qntUtils() {
		assertEquals("3", QntUtils.getString(3));
		assertEquals("4.0", QntUtils.getdoubleToString(Math.rint(4.4)));
		assertEquals("113.665412", QntUtils.getdoubleToString(113.665412));
		assertEquals(4.5, QntUtils.getDouble("4.5"), 0);
		assertEquals(0, QntUtils.getDouble(""), 0);
		assertEquals(12, QntUtils.getDoubleToInt(12.0));
	}

	@Test
	public void baiDuUtils() {
		assertEquals("0m", BaiDuUtils.getDis(34.757975, 113.665412, 34.757975, 113.665412));
		assertEquals("556m", BaiDuUtils.getDis(34.0, 113.0, 34.005, 113.0));
		assertEquals("652m", BaiDuUtils.getDis(34.757975, 113.665412, 34.762310, 113.670210));
		assertEquals("111.2km", BaiDuUtils.getDis(34.0, 113.0, 35.0, 113.0));
	}
}
