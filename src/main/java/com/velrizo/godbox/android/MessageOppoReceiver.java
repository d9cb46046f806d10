/*
 * Push-registration callback that only logs the outcome: response code 0 is logged as success, and
 * any other code as a warning that includes the code.
 */
package com.velrizo.godbox.android;

import android.util.Log;

import com.coloros.mcssdk.callback.PushCallback;

/**
 * OPPO推送注册回调: 由GPhoneApplication传给com.coloros.mcssdk.PushManager.register。
 * 应用不使用推送token, 这里只记录注册结果。
 */
public class MessageOppoReceiver implements PushCallback {

	private static final String TAG = "MessageOppoReceiver";

	@Override
	public void onRegister(int responseCode) {
		if (responseCode == 0) {
			Log.i(TAG, "OPPO推送注册成功");
		} else {
			Log.w(TAG, "OPPO推送注册失败, code=" + responseCode);
		}
	}
}
