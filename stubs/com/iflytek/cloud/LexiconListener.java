// Stand-in for the cloud speech service (com.iflytek.cloud): told when a word list upload ends
// (error null = success).
package com.iflytek.cloud;

public interface LexiconListener {
    void onLexiconUpdated(String lexiconId, SpeechError error);
}
