/*
 * Callback that receives the outcome of a login reply as a short text.
 */
package com.velrizo.godbox.android.socket;

public interface ScoketConnectListener {

	public void onSuccess(String content);
	public void onFail(String content);
}
