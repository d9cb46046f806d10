package com.velrizo.udp;

/**
 * Called on the receive thread once per CRLF-separated message, with the sender's IP.
 */
public interface UdpReceiveListener {
	/**
	 * 在监听的位置执行接收的数据包
	 * @param ip
	 * @param packet
	 */
	public void onReceive(String ip, String packet);
}
