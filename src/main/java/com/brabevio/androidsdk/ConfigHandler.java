/*
 * Delivers the outcome of TuringApiConfig's userid request to its InitListener on the handler's
 * thread: what 0 calls onComplete, what 1 calls onFail, and other codes are ignored.
 */
package com.brabevio.androidsdk;

import android.os.Handler;
import android.os.Message;

final class ConfigHandler extends Handler {
	private TuringApiConfig config;
	
	ConfigHandler(TuringApiConfig config){
		this.config = config;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			config.initListener.onComplete();
			break;
		case 1:
			config.initListener.onFail();
			break;

		default:
			break;
		}
	}
}
