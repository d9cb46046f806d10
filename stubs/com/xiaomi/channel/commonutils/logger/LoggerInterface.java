// Stand-in for the Xiaomi push SDK (MiPush): the logger the app hands to the SDK for its messages.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {

    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
