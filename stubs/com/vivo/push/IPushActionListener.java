// Stand-in for the vivo push SDK: callback of PushClient.turnOnPush with its state code (0 = success).
package com.vivo.push;

public interface IPushActionListener {

    void onStateChanged(int state);
}
