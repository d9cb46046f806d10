/*
 * Receives semantic understanding output, both parsed and raw, or the speech error that stopped
 * it.
 */
package com.iflytek.speech.util;

import com.iflytek.cloud.SpeechError;

import org.json.JSONObject;

/**
 * 语义理解结果回调（UnderstanderUtil 调用）
 */
public interface UnderstanderListener {

    // parsed 为 JsonParser.parseUnderstander(raw) 的结果
    void onUnderstanderResult(JSONObject parsed, String raw);

    void onUnderstanderError(SpeechError error);
}
