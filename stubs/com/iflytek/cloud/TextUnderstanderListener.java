// Stand-in for the cloud speech service (com.iflytek.cloud): text understanding answers.
package com.iflytek.cloud;

public interface TextUnderstanderListener {
    void onResult(UnderstanderResult result);

    void onError(SpeechError error);
}
