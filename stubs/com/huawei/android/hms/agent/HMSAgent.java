// Stand-in for the Huawei HMS agent (Huawei push): there is no HMS service here, so each call is
// printed as one line on standard output and handlers are called at once with result code 0.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {

    private HMSAgent() {
    }

    public static void init(Application application) {
        System.out.println("hms: HMSAgent.init(" + application.getPackageName() + ")");
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        System.out.println("hms: HMSAgent.connect(" + activity.getClass().getSimpleName() + ") -> 0");
        if (handler != null) {
            handler.onConnect(0);
        }
    }

    public static final class Push {

        private Push() {
        }

        public static void getToken(GetTokenHandler handler) {
            System.out.println("hms: HMSAgent.Push.getToken() -> 0");
            if (handler != null) {
                handler.onResult(0);
            }
        }
    }
}
