// Stand-in for Espressif's ESP-Touch library (com.espressif.iot.esptouch, not served): a small
// replacement that hands the Wi-Fi credentials to devices in plain UDP datagrams.
//
// Protocol of this stand-in (text, UTF-8):
//   phone -> device: "esptouch$<ssid>$<bssid as 12 lower-case hex digits, or empty>$<password>"
//                    to <CommonUtil.getBroadcastAddress(context)>:18266, once a second, from one
//                    socket on a free port;
//   device -> phone: "<MAC as 12 hex digits>$<device IP>" (trailing CR/LF allowed) to the address
//                    and port the datagram came from.
// Each new MAC becomes a successful result: handed to the listener and added to the list.
// executeForResults(n) ends after n results, after 60 s, or on interrupt(); if no device answered
// it returns one result with isSuc() false. setPackageBroadcast is stored only: both modes send
// to the broadcast address setting.
package com.espressif.iot.esptouch;

import android.content.Context;

import com.velrizo.godbox.android.util.CommonUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class EsptouchTask {

    private static final int DEVICE_PORT = 18266;
    private static final long TIMEOUT_MS = 60_000;
    private static final long SEND_INTERVAL_MS = 1_000;

    private final byte[] ssid;
    private final byte[] bssid;
    private final byte[] password;
    private final Context context;

    private volatile boolean broadcast = true;
    private volatile IEsptouchListener listener;
    private volatile boolean interrupted;
    private volatile DatagramSocket socket;

    public EsptouchTask(byte[] apSsid, byte[] apBssid, byte[] apPassword, Context context) {
        this.ssid = apSsid;
        this.bssid = apBssid;
        this.password = apPassword;
        this.context = context;
    }

    /** true: broadcast, false: multicast. Kept only; this stand-in always sends to the broadcast setting. */
    public void setPackageBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    public void setEsptouchListener(IEsptouchListener listener) {
        this.listener = listener;
    }

    /** Stops a running executeForResults, which then returns what it has. */
    public void interrupt() {
        interrupted = true;
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
    }

    /** Blocks the calling thread until expectTaskResultCount devices answered, the timeout or interrupt(). */
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) throws IOException {
        List<IEsptouchResult> results = new ArrayList<>();
        InetAddress target = InetAddress.getByName(CommonUtil.getBroadcastAddress(context));
        byte[] out = ("esptouch$" + new String(ssid, StandardCharsets.UTF_8) + "$" + hex(bssid) + "$"
                + new String(password, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        try (DatagramSocket s = new DatagramSocket()) {
            socket = s;
            s.setBroadcast(true);
            byte[] in = new byte[256];
            while (!interrupted && results.size() < expectTaskResultCount && System.currentTimeMillis() < end) {
                s.send(new DatagramPacket(out, out.length, target, DEVICE_PORT));
                long nextSend = Math.min(System.currentTimeMillis() + SEND_INTERVAL_MS, end);
                long wait;
                while (!interrupted && results.size() < expectTaskResultCount
                        && (wait = nextSend - System.currentTimeMillis()) > 0) {
                    s.setSoTimeout((int) wait);
                    DatagramPacket packet = new DatagramPacket(in, in.length);
                    try {
                        s.receive(packet);
                    } catch (SocketTimeoutException e) {
                        break;
                    }
                    Result r = parseAnswer(packet);
                    if (r != null && !contains(results, r.mac)) {
                        results.add(r);
                        IEsptouchListener l = listener;
                        if (l != null) {
                            l.onEsptouchResultAdded(r);
                        }
                    }
                }
            }
        } catch (IOException e) {
            if (!interrupted) { // interrupt() closes the socket; that is not an error
                throw e;
            }
        } finally {
            socket = null;
        }
        if (results.isEmpty()) {
            results.add(new Result(false, null, null));
        }
        return results;
    }

    /** "<MAC 12 hex>$<ip>"; anything else is ignored (null). */
    private static Result parseAnswer(DatagramPacket packet) {
        String text = new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8).trim();
        String[] parts = text.split("\\$");
        if (parts.length != 2 || !parts[0].matches("[0-9a-fA-F]{12}")) {
            return null;
        }
        try {
            // an address literal, no lookup; the IP text is kept as its host name
            InetAddress ip = InetAddress.getByName(parts[1].trim());
            return new Result(true, parts[0], InetAddress.getByAddress(parts[1].trim(), ip.getAddress()));
        } catch (IOException e) {
            return new Result(true, parts[0], packet.getAddress());
        }
    }

    private static boolean contains(List<IEsptouchResult> results, String mac) {
        for (IEsptouchResult r : results) {
            if (mac.equalsIgnoreCase(r.getBssid())) {
                return true;
            }
        }
        return false;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static final class Result implements IEsptouchResult {

        private final boolean suc;
        private final String mac;
        private final InetAddress address;

        Result(boolean suc, String mac, InetAddress address) {
            this.suc = suc;
            this.mac = mac;
            this.address = address;
        }

        @Override
        public boolean isSuc() {
            return suc;
        }

        @Override
        public String getBssid() {
            return mac;
        }

        @Override
        public InetAddress getInetAddress() {
            return address;
        }
    }
}
