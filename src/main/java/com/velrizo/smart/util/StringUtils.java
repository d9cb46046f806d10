package com.velrizo.smart.util;

public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * The other spelling of a spoken text: the recognizer's word list spells "℃" out as "摄氏度"
	 * (BnfUtil.getAction), the stored keys keep "℃".
	 */
	public static String textChange(final String str) {
		if (str == null) {
			return null;
		}
		return str.replace("摄氏度", "℃");
	}

}
