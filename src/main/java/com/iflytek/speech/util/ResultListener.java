/*
 * Callback interface through which speech recognition and synthesis report errors, synthesis
 * progress and completion, and recognized text or grammar slots.
 */
package com.iflytek.speech.util;

import com.iflytek.cloud.SpeechError;

import org.json.JSONObject;

import java.util.Map;

/**
 * 语音识别与合成结果回调（IatUtil、IatUIUtil、TtsUtil 调用）
 */
public interface ResultListener {

    // 识别初始化、词表上传或开始识别的错误码
    void onErrorCode(int code);

    // 合成事件，由 SynthesizerListener 转发
    void onSpeakBegin();

    void onSpeakPaused();

    void onSpeakResumed();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onSpeakProgress(int percent, int beginPos, int endPos);

    // 合成结束："completed" 或错误描述
    void onCompleted(String result);

    // 语法识别结果：槽名（带尖括号，如 "<target>"）到词，以及原始 JSON
    void onResult(Map<String, String> slots, String raw);

    /**
     * Recognition error object from the speech library, as opposed to the numeric code passed to
     * onErrorCode.
     */
    void onError(SpeechError error);

    // 听写文本
    void onResultText(JSONObject result, String text);
}
