/*
 * Single no-argument callback signaling that a spoken announcement has ended.
 */
package com.velrizo.godbox.android.speech;

/**
 * 语音播报结束回调
 */
public interface SpeakingFinished {

	void onFinished();
}
