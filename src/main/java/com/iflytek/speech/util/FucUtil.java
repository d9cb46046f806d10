/*
 * Reports the local speech component's state as a display message: not initialized, not installed
 * (with its download address), or installed.
 */
package com.iflytek.speech.util;

import com.iflytek.cloud.SpeechUtility;

/**
 * 本地（离线）语音资源检查
 */
public class FucUtil {

    /**
     * 检查本地语音组件是否已安装，返回说明文字。
     */
    public static String checkLocalResource() {
        SpeechUtility utility = SpeechUtility.getUtility();
        if (utility == null) {
            return "语音服务未初始化";
        }
        if (!utility.checkServiceInstalled()) {
            return "没有安装本地语音组件，下载地址：" + utility.getComponentUrl();
        }
        return "本地语音组件已安装";
    }
}
