// Stand-in for the cloud speech service (com.iflytek.cloud): one understanding result (JSON text).
package com.iflytek.cloud;

public class UnderstanderResult {

    private final String result;

    UnderstanderResult(String result) {
        this.result = result;
    }

    public String getResultString() {
        return result;
    }
}
