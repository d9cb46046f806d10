/*
 * Converts Chinese numerals, optionally mixed with Arabic digits, into an int in one left-to-right
 * pass. The pass keeps three running values: a pending digit, the sum below 万, and the total of
 * the 万 groups.
 */
package com.velrizo.godbox.android.util;

/**
 * 中文数字转阿拉伯数字，例如 "二十五" -> 25，"三拾" -> 30，"十" -> 10，"3" -> 3，"一万零五" -> 10005
 */
public class ChineseToArabicUtil {

	private static final String CN_DIGITS = "零一二三四五六七八九";

	/**
	 * @param cn   中文数字，可夹杂阿拉伯数字（"3十" -> 30）
	 * @param skipOthers true 时跳过非数字字符（如 "二个" 中的 "个"），false 时遇到非数字字符返回 -1
	 */
	public static int cnNumericToArabic(String cn, boolean skipOthers) {
		int total = 0;   // 万以上部分
		int section = 0; // 万以内已累计部分
		int number = 0;  // 当前数字
		boolean arabic = false; // 上一个字符是阿拉伯数字
		for (int i = 0; i < cn.length(); i++) {
			char c = cn.charAt(i);
			int digit = CN_DIGITS.indexOf(c);
			if (c == '两') {
				digit = 2;
			}
			if (c >= '0' && c <= '9') {
				// Consecutive Arabic digits accumulate, so "12十" gives 120; a Chinese digit simply
				// replaces the pending number.
				number = arabic ? number * 10 + (c - '0') : c - '0';
				arabic = true;
				continue;
			}
			arabic = false;
			if (digit >= 0) {
				number = digit;
				continue;
			}
			int unit = unitOf(c);
			if (unit == 10000) {
				// A 万 closes the group: "三千二百万" builds section 3200, then total 32000000.
				section += number;
				total += section * 10000;
				section = 0;
				number = 0;
			} else if (unit > 0) {
				// "十五" 中开头的 "十" 即 "一十"
				if (number == 0 && unit == 10) {
					number = 1;
				}
				section += number * unit;
				number = 0;
			} else if (!skipOthers) {
				return -1;
			}
		}
		// The pending number is added last, so a trailing digit after a unit counts as ones:
		// "一百零三" gives 103. Empty input gives 0.
		return total + section + number;
	}

	/**
	 * Returns the place value of a unit character, or 0, which the caller treats as a non-numeric
	 * character.
	 */
	private static int unitOf(char c) {
		switch (c) {
		case '十':
		case '拾':
			return 10;
		case '百':
		case '佰':
			return 100;
		case '千':
		case '仟':
			return 1000;
		case '万':
			return 10000;
		default:
			return 0;
		}
	}
}
