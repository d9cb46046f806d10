// Stand-in for the Xiaomi push SDK (MiPush): there is no push service here, so registration is
// only logged (standard output and the logger given to Logger.setLogger).
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("MiPushClient.registerPush(appId=" + appId + ", appKey=" + appKey + ")");
    }
}
