/*
 * Number parsing that never throws.
 */
package com.brivezo.util;

/** 数字解析，无法解析时返回0。 */
public final class NumberUtil {

	public static int parseInt(String value) {
		try {
			// Trims first, so " 12 " gives 12; null, empty and "12.5" all fall into the catch and
			// give 0.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static double parseDouble(String value) {
		try {
			return Double.parseDouble(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
