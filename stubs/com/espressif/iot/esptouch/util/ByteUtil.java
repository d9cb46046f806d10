// Stand-in for Espressif's ESP-Touch library (com.espressif.iot.esptouch, not served): string to bytes.
package com.espressif.iot.esptouch.util;

import java.nio.charset.StandardCharsets;

public final class ByteUtil {

    private ByteUtil() {
    }

    /** The UTF-8 bytes of s. */
    public static byte[] getBytesByString(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
