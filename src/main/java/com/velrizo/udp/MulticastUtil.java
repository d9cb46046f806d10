/*
 * Sends and receives text over UDP multicast. The constructor joins a fixed group on the given
 * port with one long-lived socket that is used only for receiving. Each send opens, joins and
 * closes its own short-lived socket. Datagrams from this host's own address are dropped, and each
 * outgoing message gets a CRLF terminator that receivers split on.
 */
package com.velrizo.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class MulticastUtil {
	int port = 6967;
	String host = "239.89.88.18";
	DatagramPacket dp;
	byte buf[] = new byte[1024];
	String locIp = null;
	MulticastSocket ds = null;

	public MulticastUtil(int port) {
		if (null == ds) {
			try {
				this.port = port;
				InetAddress ia = InetAddress.getByName(host);
				ds = new MulticastSocket(this.port);
				// The argument means "disable", so false leaves loopback on (it is only a hint)
				// and the host may hear its own packets; receive() filters them by address.
				ds.setLoopbackMode(false);
				ds.joinGroup(ia);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 接收数据
	 * 
	 * @return 远程ip和数据
	 */
	public String[] receive() {
		String[] data = { "", "" };
		// The packet wraps the shared 1024-byte buffer, so longer datagrams are truncated; the
		// local IP is fetched only once, on the first call.
		if (null == dp) {
			dp = new DatagramPacket(buf, 1024);
			locIp = getLocalIp();
		}
		try {
			// 使用receive阻塞接收广播信息
			ds.receive(dp);
			String remoteIp = dp.getAddress().getHostAddress();
			if (locIp.equals(remoteIp)) {
				return null;
			}
			data[0] = remoteIp;
			data[1] = new String(dp.getData(), 0, dp.getLength(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return data;
	}

	/**
	 * 发送数据
	 * 
	 * @param 远程ip和数据
	 */
	public boolean send(String remoteIp, String data) {
		MulticastSocket ms = null;
		try {
			InetAddress ia = InetAddress.getByName(remoteIp);
			ms = new MulticastSocket();
			ms.joinGroup(ia);
			// TTL 1 keeps the packet on the local subnet; joinGroup throws for a non-multicast
			// address, which makes send return false.
			ms.setTimeToLive(1);
			data += "\r\n";
			byte[] bt = data.getBytes("UTF-8");
			DatagramPacket dp = new DatagramPacket(bt, bt.length, ia, port);
			ms.send(dp);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (ms != null) {
				ms.close();
			}
		}
	}

	/**
	 * 发送数据
	 * 
	 * @param 远程ip和数据
	 */
	public boolean send(String remoteIp, String data, int port) {
		MulticastSocket ms = null;
		try {
			InetAddress ia = InetAddress.getByName(remoteIp);
			ms = new MulticastSocket();
			ms.joinGroup(ia);
			ms.setTimeToLive(1);
			data += "\r\n";
			byte[] bt = data.getBytes("UTF-8");
			DatagramPacket dp = new DatagramPacket(bt, bt.length, ia, port);
			ms.send(dp);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (ms != null) {
				ms.close();
			}
		}
	}


	/**
	 * 获取本机ip地址
	 * 
	 * @return
	 */
	public static String getLocalIp() {
		try {
			Enumeration<NetworkInterface> nilist = NetworkInterface
					.getNetworkInterfaces();
			while (nilist.hasMoreElements()) {
				Enumeration<InetAddress> ialist = nilist.nextElement()
						.getInetAddresses();
				while (ialist.hasMoreElements()) {
					InetAddress ip = ialist.nextElement();
					if (ip.isSiteLocalAddress()) {
						return ip.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {

		}
		return "";
	}
}
