/*
 * Static entry point for the speech helpers. initSpeech registers the app id with SpeechUtility,
 * and the other methods need SpeechUtility.getUtility() or the helpers built on it, so it must run
 * first. The dictation, dialog and synthesis helpers are each created once and cached in static
 * fields, while the understander is built fresh on each call. checkServiceInstalled either opens
 * the component download page or checks local resources.
 */
package com.iflytek.speech.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechUtility;

public class Speech {

    private static TtsUtil ttsUtil;
    private static IatUtil iatUtil;
    private static IatUIUtil iatUIUtil;

    /**
     * 初始化语音服务
     *
     * @param notForceLogin 为true时不强制登录
     */
    public static void initSpeech(Context context, boolean notForceLogin) {
        // The parameter string is comma-separated key=value pairs. Turning off notForceLogin
        // appends force_login=true.
        if (notForceLogin) {
            // 设置应用appid
            SpeechUtility.createUtility(context, "appid=YOUR_APP_ID");
        } else {
            SpeechUtility.createUtility(context, "appid=YOUR_APP_ID,"
                    + "force_login" + "=true");
        }
        // 设置日志开关，设置成false时关闭语音云SDK日志打印
        Setting.setShowLog(true);
    }

    /**
     * Lazily created on first call. Only the Context from that first call is kept, and later
     * arguments are ignored.
     */
    public static IatUtil getIatInstance(Context context) {
        if (iatUtil == null) {
            iatUtil = new IatUtil(context);
        }
        return iatUtil;
    }

    public static IatUIUtil getIatUIInstance(Context context) {
        if (iatUIUtil == null) {
            iatUIUtil = new IatUIUtil(context);
        }
        return iatUIUtil;
    }

    public static TtsUtil getTtsInstance(Context context) {
        if (ttsUtil == null) {
            ttsUtil = new TtsUtil(context);
        }
        return ttsUtil;
    }

    /**
     * Not cached: each call builds a new UnderstanderUtil with its own TextUnderstander.
     */
    public static UnderstanderUtil getUnderstanderInstance(Context context) {

        return new UnderstanderUtil(context);
    }

    public static void checkServiceInstalled(Context context) {

        // Not installed: opens the component URL. Installed: moves on to
        // FucUtil.checkLocalResource.
        if (!SpeechUtility.getUtility().checkServiceInstalled()) {
            String url = SpeechUtility.getUtility().getComponentUrl();
            String assetsApk = "SpeechService.apk";
            processInstall(context, url, assetsApk);
        } else {
            FucUtil.checkLocalResource();
        }
    }

    // 安装语音+
    private static boolean processInstall(Context context, String url,
                                          String assetsApk) {
        // 直接下载方式
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a non-Activity
        // Context, such as an application context. The method always returns true.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
        return true;

    }

    /*
     * 语音服务设置界面入口
     */
    public static void speechSetting() {
        SpeechUtility.getUtility().openEngineSettings(null);
    }
}
