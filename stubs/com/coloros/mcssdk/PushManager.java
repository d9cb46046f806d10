// Stand-in for the OPPO push SDK (com.coloros.mcssdk): there is no push service here, so each call
// is printed as one line on standard output; register reports code 0 to its callback at once.
package com.coloros.mcssdk;

import android.content.Context;

import com.coloros.mcssdk.callback.PushCallback;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** The stand-in itself is the push service, so it is always there. */
    public static boolean isSupportPush(Context context) {
        System.out.println("oppopush: PushManager.isSupportPush() -> true");
        return true;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        System.out.println("oppopush: PushManager.register(appKey=" + appKey + ", appSecret=" + appSecret + ") -> 0");
        if (callback != null) {
            callback.onRegister(0);
        }
    }
}
