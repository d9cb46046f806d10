/*
 * Alarm-driven broadcast receiver that starts a reconnect when the socket is down and a default
 * user is saved.
 */
package com.velrizo.godbox.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velrizo.godbox.android.socket.NettyScoketClient;
import com.velrizo.godbox.android.socket.NettyScoketClientHandler;
import com.velrizo.godbox.android.util.CommonUtil;

/**
 * 服务状态监控：GPhoneApplication的定时闹钟每次触发时检查服务器连接，
 * 连接断开且保存了用户时重新连接（channelActive用保存的用户重新登录）。
 */
public class ServiceCheckReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (NettyScoketClientHandler.isNetConnect) {
			return;
		}
		// Without a saved user there is nothing to log in with; reconnect repeats the user check
		// and checks the channel itself, so a connection made in the meantime is left alone.
		if (TextUtils.isEmpty(CommonUtil.getDefaultUser(context))) {
			return;
		}
		// 连接最多要等几秒，不在主线程里做
		GPhoneApplication.getInstance().getThreadPool().execute(new Runnable() {
			public void run() {
				NettyScoketClient.getInstance(context).reconnect();
			}
		});
	}
}
