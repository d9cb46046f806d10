/*
 * Serializable value holder for one gateway's ip, uuId, uuId type and name; every field starts
 * null and is set only through its setter.
 */
package com.velrizo.godbox.android.util;

import java.io.Serializable;

public class DeviceGateway implements Serializable {
	/**
	 * Fixed so serialized copies stay readable while the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String ip;
	private String uuId;
	private String uuIdType;
	private String name;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getUuId() {
		return uuId;
	}

	public void setUuId(String uuId) {
		this.uuId = uuId;
	}

	public String getUuIdType() {
		return uuIdType;
	}

	public void setUuIdType(String uuIdType) {
		this.uuIdType = uuIdType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
