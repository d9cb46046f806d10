/*
 * Callback pair that receives a request's result text on success or on failure.
 */
package com.brabevio.androidsdk;

/**
 * HttpRequestTask 请求结果回调（在后台线程中调用）
 */
public interface HttpRequestWatcher {

	void onSuceess(String result);

	void onError(String result);
}
