package com.zaldator.util;

public class StringUtil {

	/**
	 * Null, empty or whitespace-only is blank.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().isEmpty();
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}
}
