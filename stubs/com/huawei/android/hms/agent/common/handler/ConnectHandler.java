// Stand-in for the Huawei HMS agent: callback of HMSAgent.connect with its result code (0 = success).
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {

    void onConnect(int rst);
}
