// Stand-in for the cloud speech service (com.iflytek.cloud): instead of playing synthesized audio
// the synthesizer prints "tts: <text>" to standard output when speaking begins, then completes.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    private final Map<String, String> params = new HashMap<>();
    // every start or stop begins a new session; callbacks of an older one are dropped
    private int session;
    private boolean speaking;
    private boolean paused;
    private SynthesizerListener listener;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        SpeechInput.init(initListener);
        return synthesizer;
    }

    /** "params" with null clears all parameters. */
    public synchronized void setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
    }

    public int startSpeaking(String text, SynthesizerListener synthesizerListener) {
        final int id;
        synchronized (this) {
            id = ++session;
            speaking = true;
            paused = false;
            listener = synthesizerListener;
        }
        SpeechInput.post(() -> {
            if (!current(id)) {
                return;
            }
            System.out.println("tts: " + text);
            synthesizerListener.onSpeakBegin();
            complete(id);
        });
        return 0;
    }

    public synchronized boolean isSpeaking() {
        return speaking;
    }

    public synchronized void stopSpeaking() {
        session++;
        speaking = false;
        paused = false;
    }

    /** Holds the completion of the current speech until resumeSpeaking. */
    public void pauseSpeaking() {
        final int id;
        final SynthesizerListener l;
        synchronized (this) {
            if (!speaking || paused) {
                return;
            }
            paused = true;
            id = session;
            l = listener;
        }
        SpeechInput.post(() -> {
            if (current(id)) {
                l.onSpeakPaused();
            }
        });
    }

    public void resumeSpeaking() {
        final int id;
        final SynthesizerListener l;
        synchronized (this) {
            if (!paused) {
                return;
            }
            paused = false;
            id = session;
            l = listener;
        }
        SpeechInput.post(() -> {
            if (current(id)) {
                l.onSpeakResumed();
                complete(id);
            }
        });
    }

    private synchronized boolean current(int id) {
        return id == session;
    }

    /** Main thread: ends the speech unless it was stopped or is paused. */
    private void complete(int id) {
        final SynthesizerListener l;
        synchronized (this) {
            if (id != session || paused || !speaking) {
                return;
            }
            speaking = false;
            l = listener;
        }
        l.onCompleted(null);
    }
}
