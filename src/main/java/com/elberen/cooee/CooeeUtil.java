package com.elberen.cooee;

public class CooeeUtil {

	public static void startSmartLink()
	{
		try {
			Cooee.SetPacketInterval(8);
		} catch (Exception ex) {

		}
	}
	public static void smartLinkSend(String password,String ssid,int time)
	{
		try {
			Cooee.send(password,ssid,time);
		} catch (Exception ex) {

		}
	}
}
