/*
 * Statistics event kinds, each paired with its event ID string, which getState returns.
 */
package com.velrizo.godbox.android.state;

/**
 * 统计事件类型，state为统计平台的事件ID
 */
public enum StatType {
	/** 异常 */
	EXCEPTION("exception"),
	/** 发送命令 */
	SEND_COMMAND("send_command");

	private final String state;

	private StatType(String state) {
		this.state = state;
	}

	public String getState() {
		return state;
	}
}
