// Stand-in for the cloud speech service (com.iflytek.cloud): instead of asking the semantic service
// the understander answers with the next meaning typed at the console (SpeechInput.meaning), else
// with {"text": "<what it was asked>"}.
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class TextUnderstander {

    private final Map<String, String> params = new HashMap<>();

    private TextUnderstander() {
    }

    public static TextUnderstander createTextUnderstander(Context context, InitListener initListener) {
        TextUnderstander understander = new TextUnderstander();
        SpeechInput.init(initListener);
        return understander;
    }

    /** "params" with null clears all parameters. */
    public synchronized void setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
    }

    public int understandText(String text, TextUnderstanderListener understanderListener) {
        Log.i("TextUnderstander", "understand: " + text);
        String answer = SpeechInput.nextMeaning();
        if (answer == null) {
            answer = "{\"text\":" + JSONObject.quote(text) + "}";
        }
        UnderstanderResult result = new UnderstanderResult(answer);
        SpeechInput.post(() -> understanderListener.onResult(result));
        return 0;
    }
}
