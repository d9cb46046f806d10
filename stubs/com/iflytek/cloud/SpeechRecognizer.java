// Stand-in for the cloud speech service (com.iflytek.cloud): the recognizer hears the utterances
// typed at the console (SpeechInput.say) instead of a microphone and answers with dictation JSON;
// word list uploads are printed instead of sent to the service.
package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private static SpeechRecognizer recognizer;

    private final Map<String, String> params = new HashMap<>();
    // the listener of the running session, null when not listening
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        if (recognizer == null) {
            recognizer = new SpeechRecognizer();
        }
        SpeechInput.init(initListener);
        return recognizer;
    }

    public static synchronized SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    /** "params" with null clears all parameters. */
    public synchronized void setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
    }

    public int updateLexicon(String lexiconName, String lexiconContent, LexiconListener lexiconListener) {
        System.out.println("lexicon upload: " + lexiconName + " " + lexiconContent);
        SpeechInput.post(() -> lexiconListener.onLexiconUpdated(lexiconName, null));
        return 0;
    }

    /** Recognises the next utterance said; if none is queued, waits until one is said. */
    public int startListening(RecognizerListener recognizerListener) {
        synchronized (this) {
            listener = recognizerListener;
        }
        String text = SpeechInput.listen(this);
        if (text != null) {
            heard(text);
        }
        return 0;
    }

    public synchronized boolean isListening() {
        return listener != null;
    }

    /** Nothing has been heard yet when listening is stopped, so the session ends without a result. */
    public void stopListening() {
        cancel();
    }

    public void cancel() {
        synchronized (this) {
            listener = null;
        }
        SpeechInput.stopWaiting(this);
    }

    public void destroy() {
        cancel();
        synchronized (SpeechRecognizer.class) {
            if (recognizer == this) {
                recognizer = null;
            }
        }
    }

    /** The utterance reaches the session that is listening now, on the main thread. */
    void heard(String text) {
        final RecognizerListener session;
        synchronized (this) {
            session = listener;
        }
        String json = "{\"sn\":1,\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":[{\"bg\":0,\"cw\":[{\"w\":"
                + JSONObject.quote(text) + ",\"sc\":0}]}]}";
        SpeechInput.post(() -> {
            synchronized (this) {
                if (listener != session || session == null) {
                    return; // cancelled meanwhile
                }
                listener = null;
            }
            session.onBeginOfSpeech();
            session.onEndOfSpeech();
            session.onResult(new RecognizerResult(json), true);
        });
    }
}
