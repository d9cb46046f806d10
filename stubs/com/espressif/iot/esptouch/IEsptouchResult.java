// Stand-in for Espressif's ESP-Touch library (com.espressif.iot.esptouch, not served): one device
// that took the Wi-Fi credentials (isSuc true), or the failure of a whole run (isSuc false, no
// BSSID or address).
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public interface IEsptouchResult {

    boolean isSuc();

    /** The device's MAC, 12 hex digits. */
    String getBssid();

    InetAddress getInetAddress();
}
