// Stand-in for the cloud speech service (com.iflytek.cloud): one recognition result (JSON text).
package com.iflytek.cloud;

public class RecognizerResult {

    private final String result;

    RecognizerResult(String result) {
        this.result = result;
    }

    public String getResultString() {
        return result;
    }
}
