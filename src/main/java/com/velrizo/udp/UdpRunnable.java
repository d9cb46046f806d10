package com.velrizo.udp;

public class UdpRunnable implements Runnable {
	boolean isMulticast = false;
	MulticastUtil mudpUitl;
	UdpUitl udpUitl;
	UdpReceiveListener listener;

	/**
	 * Only the helper matching isMulticast is created; the other stays null.
	 */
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
		// Holds a single listener that later calls replace. It must be set before run, or
		// onReceive throws inside the loop.
		listener = receiveListener;
	}

	@Override
	public void run() {
		String lastIp = "", str = "";
		// Never returns. Exceptions are printed and receiving continues.
		while (true) {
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
					// For example, "a\r\nb\r\n" yields "a" and "b", since split drops trailing
					// empty strings.
					String[] msgs = str.split("\r\n");
					for (String temp : msgs) {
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
