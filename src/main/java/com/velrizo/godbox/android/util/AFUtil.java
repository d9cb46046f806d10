/*
 * Decodes device information that the server sends as a hex string. hex2Binary expands it to a bit
 * string. getDevType and getDevFunction read fixed positions of that bit string, and getAlarmType
 * maps a device type number and an alarm cause number to one alarm code.
 */
package com.velrizo.godbox.android.util;

// AF工具       （AF设备信息解析）
public class AFUtil {
	
	// 服务器16进制设备编码  解释为二进制
	public static String hex2Binary(String hex) {
		// Each hex digit becomes exactly four bits, so "A3" gives "1010" then "0011", that is
		// "10100011". Null or odd-length input returns null, and a non-hex digit makes parseInt
		// throw.
		if (hex != null && hex.length() % 2 == 0) {
			String binary = "";
			// The index advances inside the substring call, so each pass consumes one digit.
			for (int i = 0; i < hex.length();) {
				String data = Integer.parseInt(hex.substring(i,
						(i = i + 1)), 16)
						+ "";
				String s = Integer.toBinaryString(Integer
						.parseInt(data));
				// Padding with four zeros and then keeping the last four restores leading zeros: 3
				// gives "11", then "000011", then "0011".
				s = "0000" + s;
				s = s.substring(s.length() - 4);
				binary += s;
			}
			return binary;
		}

		return null;
	}
	
	// 设备种类
	public static int getDevType(String devInfo) {
		int type = 0;
		// Characters 2 to 6 hold the five-bit type field. Patterns not listed yield 0, the same as
		// "00000", and a string shorter than 7 characters throws.
		if ("00000".equals(devInfo.substring(2, 7))) {
			type = 0;
		} else if ("00001".equals(devInfo.substring(2, 7))) {
			type = 1;
		} else if ("00010".equals(devInfo.substring(2, 7))) {
			type = 2;
		} else if ("00011".equals(devInfo.substring(2, 7))) {
			type = 3;
		} else if ("00100".equals(devInfo.substring(2, 7))) {
			type = 4;
		} else if ("00101".equals(devInfo.substring(2, 7))) {
			type = 5;
		} else if ("00110".equals(devInfo.substring(2, 7))) {
			type = 6;
		} else if ("00111".equals(devInfo.substring(2, 7))) {
			type = 7;
		} else if ("01000".equals(devInfo.substring(2, 7))) {
			type = 8;
		} else if ("11001".equals(devInfo.substring(2, 7))) {
			type = 9;
		} else if ("10110".equals(devInfo.substring(2, 7))) {
			type = 10;
		} else if ("01011".equals(devInfo.substring(2, 7))) {
			type = 11;
		}
		return type;
	}
	// 设备功能
	public static int getDevFunction(String devInfo) {
		int type = 0;
		String devType = devInfo.substring(2, 7);		// 设备类型
		String f0 = devInfo.substring(7, 8);			// 功能位 7-0
		String f1 = devInfo.substring(8, 9);			// 功能位 8-1
		String f2 = devInfo.substring(9, 10);			// 功能位 9-2
		String f3 = devInfo.substring(10, 11);			// 功能位 10-3
		// 缺省设备功能
		if (f2.equals("1")) {
			type = 1;
		}
		if (f3.equals("1")) {
			type = 2;
		}
		if (f1.equals("1")) {
			type = 3;
		}
		if (f0.equals("1")) {
			type = 4;
		}
		// 对类型为6（燃气报警）的设备 若功能位为00000 则设备功能为5（丢失检测）
		if (devType.equals("00110") && f0.equals("0") && f1.equals("0") && f2.equals("0") && f3.equals("0")) {
			type = 5;
		}
		// 对类型为3（门磁）的设备 若功能位为00000 则设备功能为1（系统防区）
		if (devType.equals("00011") && f0.equals("0") && f1.equals("0") && f2.equals("0") && f3.equals("0")) {
			type = 1;
		}
		// For type field "11001" these checks override everything above, and f3 (9) wins over f2,
		// f1 and f0.
		if (devType.equals("11001")) { // 类型9的设备
			if (f0.equals("1")) {
				type = 6;
			}
			if (f1.equals("1")) {
				type = 7;
			}
			if (f2.equals("1")) {
				type = 8;
			}
			if (f3.equals("1")) {
				type = 9;
			}
		}
		return type;
	}
	
	// 报警类型
	public static int getAlarmType(int devType, int alarmCause) {
		// Any device type or cause that is not listed returns 0.
		int type = 0;
		// 红外
		if (devType == 2) {
			if (alarmCause == 1) {
				type = 1; // 防区
			}
			if (alarmCause == 2) {
				type = 2; // 防拆
			}
			if (alarmCause == 3) {
				type = 3; // 低电
			}
		}
		// 燃气
		if (devType == 6) {
			if (alarmCause == 1) {
				type = 4; // 防区
			}
			if (alarmCause == 5) {
				type = 5; // 丢失
			}
			if (alarmCause == 2) {
				type = 6; // 防拆
			}
			if (alarmCause == 3) {
				type = 7; // 低电
			}
		}
		// 烟感
		if (devType == 5) {
			if (alarmCause == 1) {
				type = 8; // 防区
			}
			if (alarmCause == 2) {
				type = 9; // 防拆
			}
			if (alarmCause == 3) {
				type = 10; // 低电
			}
		}
		// 门磁
		if (devType == 3) {
			if (alarmCause == 1) {
				type = 11; // 防区
			}
			if (alarmCause == 2) {
				type = 12; // 防拆
			}
			if (alarmCause == 3) {
				type = 13; // 低电
			}
		}
		// 紧急按钮
		if (devType == 10) {
			if (alarmCause == 1) {
				type = 14; // 呼叫
			}
		}
		// 多功能卡
		if (devType == 11) {
			if (alarmCause == 1) {
				type = 15; // 呼叫
			}
			if (alarmCause == 2) {
				type = 16; // 防拆
			}
			if (alarmCause == 3) {
				type = 17; // 低电
			}
		}
		return type;
	}
}
