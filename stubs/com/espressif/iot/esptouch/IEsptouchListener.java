// Stand-in for Espressif's ESP-Touch library (com.espressif.iot.esptouch, not served): told of
// each device that answered, on the thread running EsptouchTask.executeForResults.
package com.espressif.iot.esptouch;

public interface IEsptouchListener {

    void onEsptouchResultAdded(IEsptouchResult result);
}
