/*
 * Static conversions between numbers and text.
 */
package com.melledex.mimaijinfu.utils;

/**
 * 数字与文字互转。
 */
public class QntUtils {

	public static String getString(int i) {
		return String.valueOf(i);
	}

	/** 与Double.toString相同，如4.0得“4.0” */
	public static String getdoubleToString(double d) {
		return String.valueOf(d);
	}

	/** 空或不是数字时为0 */
	public static double getDouble(String s) {
		try {
			// Catching RuntimeException also covers the NullPointerException that null.trim()
			// throws.
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public static int getDoubleToInt(double d) {
		// The cast truncates toward zero: 2.9 gives 2, -2.9 gives -2.
		return (int) d;
	}
}
