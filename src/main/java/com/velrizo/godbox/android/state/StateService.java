/*
 * Sends a Baidu Mobstat event. Its label joins the default user and the message with a comma. A
 * null message is dropped, and any exception is swallowed.
 */
package com.velrizo.godbox.android.state;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.velrizo.godbox.android.util.CommonUtil;

/**
 * 统计服务类
 *
 */
public abstract class StateService {
	
	private StateService() {
		//do nothing
	}

	/**
	 * 统计方法
	 * @param context
	 * @param type
	 * @param msg
	 */
	public static void onEvent(Context context, StatType type,String msg){
		try {
			if (msg == null) {
				return;
			}
			StringBuffer builder = new StringBuffer(CommonUtil.getDefaultUser(context)).append(",").append(msg);
			StatService.onEvent(context, type.getState(), builder.toString());
		} catch (Exception e) {
		}
		
	}

}
