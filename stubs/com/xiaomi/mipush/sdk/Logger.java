// Stand-in for the Xiaomi push SDK (MiPush): keeps the app's logger and passes the stand-in's
// lines to it as well as to standard output.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {

    private static volatile LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
        if (newLogger != null) {
            newLogger.setTag("mipush");
        }
        log("Logger.setLogger(" + newLogger + ")");
    }

    static void log(String line) {
        System.out.println("mipush: " + line);
        LoggerInterface l = logger;
        if (l != null) {
            l.log(line);
        }
    }
}
