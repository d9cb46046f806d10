package com.velrizo.godbox.android.speech;

import org.json.JSONObject;

/**
 * HTTP 请求结果回调（ClientHttp、JuheClientHttp）
 */
public interface HttpDataCallBack {

	// data 为响应原文，json 为解析后的对象（响应不是 JSON 时可为 null）
	void onSuceess(String data, JSONObject json);

	void onError(String err);
}
