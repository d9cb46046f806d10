/*
 * Single callback fired when immediate playback ends, with its speech error argument.
 */
package com.iflytek.speech.util;

import com.iflytek.cloud.SpeechError;

/**
 * 即时播放（speakingFirst）结束回调
 */
public interface TtsListener {

    void onCompleted(SpeechError error);
}
