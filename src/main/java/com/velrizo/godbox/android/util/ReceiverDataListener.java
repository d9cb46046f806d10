package com.velrizo.godbox.android.util;

public interface ReceiverDataListener {
	/**
	 * 设备入网
	 * 
	 * @param execString
	 */
	void newDeviceReturn(String execString);

	void wifiDevice(String wifiName);

	void wifiMxchipDevice(String wifiMxchipName);

	/**
	 * 通用数据返回
	 * 
	 * @param execString
	 */
	void generalReturn(String execString);

	/**
	 * 设备状态返回
	 * 
	 * @param execString
	 */
	void statusReturn(String execString);

	/**
	 * wifi设备环境监测数据上报
	 * 
	 * @param execString
	 */
	void wifiInfoPush(String execString);

	/**
	 * 接收安防返回的数据
	 * 
	 * @param execString
	 */
	void anfangReturn(String execString);

	/**
	 * 接收燃气返回的数据
	 * 
	 * @param execString
	 */
	void danhuoReturn(String execString);

	/**
	 * 接收串口返回的数据
	 * 
	 * @param execString
	 */
	void serialPortReturn(String execString);

	/**
	 * 接收能量确信状态数据
	 * 
	 * @param execString
	 */
	void zxStateReturn(String execString);

	/**
	 * 接收能量确信状态数据
	 * 
	 * @param execString
	 */
	void canStateReturn(String execString);

    /**
     * 接收紫兆状态数据
     *
     * @param execString
     */
    void clZTReturn(String execString);

	/**
	 * 接收传感器数据
	 *
	 * @param execString
	 */
	void sensorRetrun(String execString);

    /**
     * 接收cc101返回数据
     *
     * @param execString
     */
    void cc101Return(String execString);

    void luiyanShow();

	void gatewayReturn(String execString);

	/**
	 * 网关入网
	 */
	void bindNodeServerOk(int state);

	void newAnfangReturn(String execString);

	/**
	 * 网关状态发生变化
	 */
	void netStateChange(int isLocal, boolean isOnline);
}
