// Stand-in for the Meizu push SDK: there is no push service here, so registration is printed as
// one line on standard output.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {

    public static void register(Context context, String appId, String appKey) {
        System.out.println("meizupush: PushManager.register(appId=" + appId + ", appKey=" + appKey + ")");
    }
}
