/*
 * Runs a blocking receive loop on one UDP transport, plain or multicast as chosen at construction.
 * It hands each CRLF-separated message to a single listener along with the sender's IP, and sends
 * are delegated to the same transport.
 */
package com.velrizo.udp;

import java.net.DatagramSocket;

public class UdpRunnable implements Runnable {
	boolean isMulticast = false;
	MulticastUtil mudpUitl;
	UdpUitl udpUitl;
	UdpReceiveListener listener;

	public UdpRunnable(int port, boolean isMulticast) {
		this.isMulticast = isMulticast;
		if (this.isMulticast) {
			if (null == mudpUitl) {
				mudpUitl = new MulticastUtil(port);
			}
		} else {
			if (null == udpUitl) {
				udpUitl = new UdpUitl(port);
			}
		}
	}

	public void addListener(UdpReceiveListener receiveListener) {
		listener = receiveListener;
	}

	@Override
	public void run() {
		String lastIp = "", str = "";
		// The socket is read once. The loop ends after close(): the blocked receive fails and
		// returns null, and isClosed is then true.
		DatagramSocket socket = isMulticast ? mudpUitl.ds : udpUitl.ds;
		// Returns once the socket is closed (close()) or was never made. Other exceptions are
		// printed and receiving continues.
		while (socket != null && !socket.isClosed()) {
			try {
				String[] data = isMulticast ? mudpUitl.receive() : udpUitl
						.receive();
				if (null != data) {
					if (lastIp.equals(data[0])) {
						str += data[1];
					} else {
						str = data[1];
					}

					lastIp = data[0];
					// Trailing empty pieces are dropped by split, so "a\r\nb\r\n" yields two
					// calls, "a" and "b"; an empty payload still yields one call with "".
					String[] msgs = str.split("\r\n");
					for (String temp : msgs) {
						// addListener must be called before run; otherwise each packet raises an
						// exception that is printed and the packet is skipped.
						listener.onReceive(lastIp, temp);
					}
					str = "";
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Closes the socket, which ends run() and the sends.
	 */
	public void close() {
		DatagramSocket socket = isMulticast ? mudpUitl.ds : udpUitl.ds;
		if (socket != null) {
			socket.close();
		}
	}

	/**
	 * 发送数据
	 * 
	 * @param ip
	 * @param data
	 * @return
	 */
	public boolean onSend(String ip, String data) {
		boolean result = false;
		if (isMulticast) {
			result = mudpUitl.send(ip, data);
		} else {
			result = udpUitl.send(ip, data);
		}
		return result;
	}

	/**
	 * 发送数据
	 * 
	 * @return
	 */
	public boolean onSend(String remoteIp, String data, int port) {
		boolean result = false;
		if (isMulticast) {
			result = mudpUitl.send(remoteIp, data,port);
		} else {
			result = udpUitl.send(remoteIp, data,port);
		}
		return result;
	}
}
