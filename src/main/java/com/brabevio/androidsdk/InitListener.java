package com.brabevio.androidsdk;

/**
 * TuringApiConfig.init 获取 userid 的结果回调
 */
public interface InitListener {

	void onComplete();

	void onFail();
}
