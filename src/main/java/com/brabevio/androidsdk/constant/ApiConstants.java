package com.brabevio.androidsdk.constant;

public class ApiConstants {

	/**
	 * 获取 userid 的地址，调用方在后面追加 apikey 及设备参数；
	 * 返回 {"ret":0|1,"userid":"..."}
	 */
	public static final String USERID_URL = "http://www.tuling123.com/openapi/getuserid?key=";
}
