// Stand-in for the cloud speech service (com.iflytek.cloud): the SDK entry point made with the
// app id; the speech service counts as installed.
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

public class SpeechUtility {

    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        Log.i("SpeechUtility", "createUtility " + params);
        utility = new SpeechUtility();
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }

    public boolean checkServiceInstalled() {
        return true;
    }

    public String getComponentUrl() {
        return "http://speech.vendor.example/SpeechService.apk";
    }

    /** There is no engine settings screen here. */
    public void openEngineSettings(String type) {
    }
}
