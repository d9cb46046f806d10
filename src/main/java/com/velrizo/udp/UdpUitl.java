/*
 * Sends and receives UTF-8 text over one plain UDP socket bound to a fixed port on all local
 * addresses. The same socket carries both directions, so replies leave from that port. Packets
 * from this host's own site-local address are dropped on receipt, and outgoing text is terminated
 * with CRLF.
 */
package com.velrizo.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class UdpUitl {
	int port ;
	DatagramSocket ds;
	DatagramPacket dp;
	byte buf[] = new byte[1024];
	String locIp = null;

	public UdpUitl(int port) {
		if (null == ds) {
			this.port = port;
			try {
				ds = new DatagramSocket(null);
				// Address reuse must be set before binding, which is why the socket is created
				// unbound; it lets other sockets bind the same port.
				ds.setReuseAddress(true);
				ds.bind(new InetSocketAddress(this.port));
			} catch (SocketException e) {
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
		if (null == dp) {
			dp = new DatagramPacket(buf, 1024);
			locIp = getLocalIp();
		}
		try {
			// 使用receive阻塞接收广播信息
			ds.receive(dp);
			String remoteIp = dp.getAddress().getHostAddress();
			// getLocalIp returns the first site-local address found, so a packet from another
			// local interface still passes. If none exists, locIp is "" and nothing is filtered.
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
		try {
			data += "\r\n";
			byte[] bt = data.getBytes("UTF-8");
			DatagramPacket dp = new DatagramPacket(bt, bt.length,
					InetAddress.getByName(remoteIp), port);
			ds.send(dp);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 发送数据
	 * 
	 * @return
	 */
	public boolean send(String remoteIp, String data, int port) {
		try {
			data += "\r\n";
			byte[] bt = data.getBytes("UTF-8");
			DatagramPacket dp = new DatagramPacket(bt, bt.length,
					InetAddress.getByName(remoteIp), port);
			ds.send(dp);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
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
