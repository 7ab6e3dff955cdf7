/*
 * Whitespace-only strings count as empty, as does null.
 */
package com.melledex.mimaijinfu.utils;

/**
 * 字符串判断。
 */
public class StringTools {

	public static boolean isNotEmpty(String s) {
		return s != null && s.trim().length() != 0;
	}
}
