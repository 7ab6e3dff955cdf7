/*
 * Each check returns true when the input passes and otherwise toasts a hint and returns false.
 */
package com.melledex.mimaijinfu.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 手机号、验证码、密码的输入检查，不通过时提示。
 */
public class DecideUtils {

	public static boolean getPhone(Context context, String phone) {
		// matches needs the whole string to fit: 11 digits starting with 1; null fails.
		if (phone != null && phone.matches("1\\d{10}")) {
			return true;
		}
		Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		return false;
	}

	public static boolean getPhoneCode(Context context, String code) {
		// Exactly six digits with no spaces; null fails.
		if (code != null && code.matches("\\d{6}")) {
			return true;
		}
		Toast.makeText(context, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
		return false;
	}

	public static boolean getEquals(Context context, String first, String second) {
		if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
			Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		// Emptiness is checked first, then an exact, case-sensitive match.
		if (!first.equals(second)) {
			Toast.makeText(context, "两次密码不一致", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
