// Stand-in for microlog4android (not served): a small logger writing through android.util.Log,
// tagged with the simple name of the class it was made for. One root level for all loggers,
// DEBUG until PropertyConfigurator.configure() sets it from assets/microlog.properties.
package com.google.code.microlog4android;

import android.util.Log;

public class Logger {

    /** Root level as an android.util.Log priority (Log.VERBOSE .. Log.ASSERT). */
    private static volatile int rootLevel = Log.DEBUG;

    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    /** Sets the root level of all loggers; used by PropertyConfigurator. */
    public static void setRootLevel(int priority) {
        rootLevel = priority;
    }

    public boolean isDebugEnabled() {
        return rootLevel <= Log.DEBUG;
    }

    public boolean isInfoEnabled() {
        return rootLevel <= Log.INFO;
    }

    public void debug(String message) {
        if (isDebugEnabled()) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public void info(String message) {
        if (isInfoEnabled()) {
            Log.i(tag, String.valueOf(message));
        }
    }
}
