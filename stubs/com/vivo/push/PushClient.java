// Stand-in for the vivo push SDK: there is no push service here, so each call is printed as one
// line on standard output; turnOnPush reports state 0 to its listener at once.
package com.vivo.push;

import android.content.Context;

public class PushClient {

    private static PushClient instance;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() {
        System.out.println("vivopush: PushClient.initialize()");
    }

    public void turnOnPush(IPushActionListener listener) {
        System.out.println("vivopush: PushClient.turnOnPush() -> 0");
        if (listener != null) {
            listener.onStateChanged(0);
        }
    }
}
