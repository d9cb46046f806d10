package com.velrizo.godbox.android.util;

public abstract class TranscodeUtils {

	private TranscodeUtils() {
	}

	/**
	 * 將bytes轉為16進制的字符串
	 * 
	 * @param bArray
	 * @param begin
	 * @param end
	 * @return 16進製字符串
	 */
	public static String getHexString(byte[] bArray, int begin, int end) {
		String result = "";
		for (int i = begin; i < end; i++) {
			result += Integer.toString((bArray[i] & 0xff) + 0x100, 16).substring(1);
		}

		return result.toUpperCase();
	}

}
