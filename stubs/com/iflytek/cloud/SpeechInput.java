// Stand-in for the cloud speech service (com.iflytek.cloud): instead of a microphone and the
// service's semantic answers, it holds what the console typed. say(text) is the next utterance the
// recognizer hears; meaning(json) is the next answer the text understander gives.
package com.iflytek.cloud;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;

public final class SpeechInput {

    private static final ArrayDeque<String> utterances = new ArrayDeque<>();
    private static final ArrayDeque<String> meanings = new ArrayDeque<>();
    // the recognizer that is listening and has heard nothing yet
    private static SpeechRecognizer waiting;

    private SpeechInput() {
    }

    /** What the microphone hears next; any thread. */
    public static void say(String text) {
        SpeechRecognizer recognizer;
        synchronized (SpeechInput.class) {
            if (waiting == null) {
                utterances.add(text);
                return;
            }
            recognizer = waiting;
            waiting = null;
        }
        recognizer.heard(text);
    }

    /** What the understander answers next (the service's JSON); any thread. */
    public static synchronized void meaning(String json) {
        meanings.add(json);
    }

    /** The next queued utterance, or null after which the recognizer waits for say(). */
    static synchronized String listen(SpeechRecognizer recognizer) {
        String text = utterances.poll();
        waiting = text == null ? recognizer : null;
        return text;
    }

    static synchronized void stopWaiting(SpeechRecognizer recognizer) {
        if (waiting == recognizer) {
            waiting = null;
        }
    }

    static synchronized String nextMeaning() {
        return meanings.poll();
    }

    /** SDK callbacks arrive on the main thread. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void init(InitListener listener) {
        if (listener != null) {
            post(() -> listener.onInit(0));
        }
    }
}
