// Stand-in for Espressif's ESP-Touch library (com.espressif.iot.esptouch, not served): BSSID text to bytes.
package com.espressif.iot.esptouch.util;

public final class TouchNetUtil {

    private TouchNetUtil() {
    }

    /**
     * "aa:bb:cc:dd:ee:ff" to its 6 bytes. Characters that are not hex digits are skipped, so an
     * empty or unknown BSSID (null or "") gives an empty array.
     */
    public static byte[] parseBssid2bytes(String bssid) {
        String hex = bssid == null ? "" : bssid.replaceAll("[^0-9a-fA-F]", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
