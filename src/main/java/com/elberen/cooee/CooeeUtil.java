/*
 * Static wrappers over Cooee that either set packet interval 8 or send an ssid, password and ip;
 * every exception is swallowed.
 */
package com.elberen.cooee;

public class CooeeUtil {

	public static void startSmartLink()
	{
		try {
			Cooee.SetPacketInterval(8);
		} catch (Exception ex) {

		}
	}
	public static void smartLinkSend(String ssid,String password,int ip)
	{
		try {
			Cooee.send(ssid,password,ip);
		} catch (Exception ex) {

		}
	}
}
