// Stand-in for the Huawei HMS agent: callback of HMSAgent.Push.getToken with its result code (0 = success).
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {

    void onResult(int rst);
}
