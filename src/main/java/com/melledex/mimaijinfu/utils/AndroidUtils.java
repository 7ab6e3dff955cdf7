/*
 * Static gates that read verification flags on MyAplication, toast a hint and return whether to
 * proceed, plus helpers that set input filters on an EditText.
 */
package com.melledex.mimaijinfu.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.melledex.mimaijinfu.base.MyAplication;

/**
 * 认证检查与输入框限制。
 */
public class AndroidUtils {

	/** 已实名认证；未认证时提示并返回false */
	public static boolean getRealMing(Context context) {
		// Only the exact string "0" blocks; null or any other value passes.
		if (TextUtils.equals(MyAplication.is_identify_bind, "0")) {
			Toast.makeText(context, "请先进行实名认证", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/** 司机查看证件认证前须已实名认证 */
	public static boolean getRealCar(Context context) {
		return getRealMing(context);
	}

	/** 驾驶证和行驶证都已认证才能接单 */
	public static boolean getRealCarProve(Context context) {
		// Both flags must be exactly "1"; null or any other value fails and shows the hint.
		if (TextUtils.equals(MyAplication.id_driver_car, "1") && TextUtils.equals(MyAplication.prove_driver_car, "1")) {
			return true;
		}
		Toast.makeText(context, "请先完成车辆认证", Toast.LENGTH_SHORT).show();
		return false;
	}

	/** 没有电话时提示 */
	public static void getPhone(Context context, String phone) {
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(context, "暂无联系电话", Toast.LENGTH_SHORT).show();
		}
	}

	/** 限制最多输入max个字 */
	public static void getTextSize(Context context, EditText editText, int max) {
		// This replaces every existing filter, so calling it after setEditTextAccuracy drops that
		// filter; call it first.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
	}

	/** 限制小数点后最多n位 */
	public static void setEditTextAccuracy(EditText editText, final int n) {
		InputFilter[] old = editText.getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Rebuilds the text as it would read after the edit; returning "" rejects the edit
				// and null keeps it. Example n=2: "3.14" plus "1" gives "3.141", 5-1-1=3 > 2,
				// rejected.
				String s = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
						+ dest.subSequence(dend, dest.length());
				int dot = s.indexOf('.');
				return dot >= 0 && s.length() - dot - 1 > n ? "" : null;
			}
		};
		editText.setFilters(filters);
	}
}
