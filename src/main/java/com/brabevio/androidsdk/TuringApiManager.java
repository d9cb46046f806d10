/*
 * Sends chat questions to the Turing open API using the apiKey and stored userid from a
 * TuringApiConfig, and hands the results to the caller's HttpRequestWatcher through
 * HttpRequestTask. The base URL is fixed at construction, so this instance does not use a userid
 * saved after that point.
 */
package com.brabevio.androidsdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TuringApiManager {
	private String requestUrl = "http://www.tuling123.com/openapi/api?key=";
	private HttpRequestWatcher httpRequestWatcher;

	/**
	 * 
	 * @param mTuringApiConfig
	 *            图灵apikey和userid实例
	 * @param mHttpRequestWatcher
	 *            处理网络请求结果的回调函数
	 */
	public TuringApiManager(TuringApiConfig mTuringApiConfig,
			HttpRequestWatcher mHttpRequestWatcher) {
		if (mTuringApiConfig != null) {
			// 得到用户传进来的turing apikey
			requestUrl = requestUrl + mTuringApiConfig.getTuring_apikey();
			// 用于设置上下文请求中的userid
			String userId = mTuringApiConfig.getTuring_userid();

			// An empty userid, as returned when uid.txt is missing, leaves the userid parameter
			// off the URL.
			if (userId != null && userId.length() > 0) {
				requestUrl = requestUrl + "&userid=" + userId;
			}

		}
		httpRequestWatcher = mHttpRequestWatcher;
	}

	public void requestSmartboyQuestion(){
		String question = "";
		try {
			question = URLEncoder.encode("cmd", "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		HttpRequestTask mRequestTask = new HttpRequestTask(httpRequestWatcher);
		String params = requestUrl + "&info=" + question;
		// A single argument sends this request through fetchUrl's GET path.
		mRequestTask.execute(params + "&reqtype=1");
	}
	public void requestTuringAPI(String question) {
		try {
			question = URLEncoder.encode(question, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		HttpRequestTask mRequestTask = new HttpRequestTask(httpRequestWatcher);
		mRequestTask.execute(requestUrl + "&info=" + question, "GET", null);
	}

}
