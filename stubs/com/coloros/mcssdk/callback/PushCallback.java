// Stand-in for the OPPO push SDK (com.coloros.mcssdk): callback of PushManager.register with its
// result code (0 = success).
package com.coloros.mcssdk.callback;

public interface PushCallback {

    void onRegister(int responseCode);
}
