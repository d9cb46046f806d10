/*
 * Checks whether a string is null, or whether it is null or zero length.
 */
package com.velrizo.smart.util;

public final class StringUtil {
	
	private StringUtil() {
	}

	public static boolean isEmpty(final String str) {
		if (str == null) {
			return true;
		}
		return str.length() == 0;
	}

	public static boolean isNull(final String str) {
		return str == null;
	}

}
