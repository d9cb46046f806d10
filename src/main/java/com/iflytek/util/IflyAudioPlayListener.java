package com.iflytek.util;

/**
 * IflyAudioPlay 播放进度回调
 */
public interface IflyAudioPlayListener {

	// 当前播放到的字节位置
	void onCurPlayPos(int bytePos);
}
