// Stand-in for the cloud speech service (com.iflytek.cloud): SDK settings.
package com.iflytek.cloud;

public class Setting {

    /** The stand-in has no SDK log of its own to switch. */
    public static void setShowLog(boolean show) {
    }
}
