// Stand-in for the closed HTML5 runtime (io.dcloud): answers a page's plug-in call.
// Instead of running the page's callback it prints one line:
//   [<page>] callback <callbackId> <OK|ERROR>: <payload>
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;

public class JSUtil {

    public static final int OK = 1;
    public static final int ERROR = 2;

    public static void execCallback(IWebview webview, String callbackId, JSONArray payload, int status, boolean keepCallback) {
        print(webview, callbackId, String.valueOf(payload), status);
    }

    public static void execCallback(IWebview webview, String callbackId, String payload, int status, boolean keepCallback) {
        print(webview, callbackId, payload, status);
    }

    private static void print(IWebview webview, String callbackId, String payload, int status) {
        System.out.println("[" + webview.obtainUrl() + "] callback " + callbackId + " "
                + (status == OK ? "OK" : "ERROR") + ": " + payload);
        System.out.flush();
    }
}
