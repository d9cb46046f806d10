// Stand-in for the cloud speech service (com.iflytek.cloud): told when an engine object is ready.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
