// Stand-in for the Cooee smart-config transmitter (com.elberen.cooee.Cooee, normally a JNI class
// with a native library): sends the Wi-Fi credentials in one plain UDP datagram per send() call.
//
// Protocol of this stand-in (text, UTF-8): "cooee$<first argument>$<second argument>" to
// <broadcast address setting>:4998, where the setting is CommonUtil.getBroadcastAddress of the
// running GPhoneApplication ("255.255.255.255" before the application exists). The arguments go
// out in the order given (ssid, password); the int (the phone's IP) is only logged. The packet
// interval is stored and logged only: each send() is one datagram.
// Logs go to android.util.Log (tag "Cooee"), since the app calls send() every 500 ms.
package com.elberen.cooee;

import android.util.Log;

import com.velrizo.godbox.android.GPhoneApplication;
import com.velrizo.godbox.android.util.CommonUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

public class Cooee {

    private static final int DEVICE_PORT = 4998;
    private static final String DEFAULT_BROADCAST = "255.255.255.255";

    private static volatile int packetInterval;

    public static void SetPacketInterval(int interval) {
        packetInterval = interval;
        Log.d("Cooee", "SetPacketInterval(" + interval + ")");
    }

    public static void send(String first, String second, int value) throws IOException {
        String address;
        try {
            address = CommonUtil.getBroadcastAddress(GPhoneApplication.getInstance());
        } catch (IllegalStateException e) { // no application yet
            address = DEFAULT_BROADCAST;
        }
        byte[] data = ("cooee$" + first + "$" + second).getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(address), DEVICE_PORT));
        }
        Log.d("Cooee", "send(" + first + ", " + second + ", " + value + ") -> " + address + ":"
                + DEVICE_PORT + " (interval " + packetInterval + ")");
    }
}
