/*
 * Keeps one BoxMonitor record as nine private fields with plain getters and setters, plus
 * constants repeating each field name. No value is checked, and the default constructor leaves
 * every field null.
 */
package com.velrizo.smartplus.domain;

/**
 * Holds one video monitor row.
 */
public class Monitor {
	// 表名
	public static final String TABLE_ALIAS = "BoxMonitor";
	// 属性别名
	public static final String ALIAS_ID = "id";
	/**
	 * Each constant's text matches its field name exactly, so keep them in step.
	 */
	public static final String ALIAS_NAME = "name";
	public static final String ALIAS_ADDRESS = "address";
	public static final String ALIAS_PORT = "port";
	public static final String ALIAS_USER_NAME = "userName";
	public static final String ALIAS_PASSWORD = "password";
	public static final String ALIAS_TYPE = "type";
	public static final String ALIAS_INNER_TYPE = "innerType";
	public static final String ALIAS_ORDERS = "orders";

	/**
	 * Boxed Integer, null until set, so unboxing it early throws NullPointerException.
	 */
	private Integer id;
	private String name;
	private String address;
	/**
	 * No range check, so 0, negative numbers or values above 65535 are stored as given.
	 */
	private Integer port;
	private String userName;
	/**
	 * Held as a plain String, and getPassword returns it exactly as it was set.
	 */
	private String password;
	/**
	 * Both type and innerType are Integers with no range check.
	 */
	private Integer type;
	private Integer innerType;
	/**
	 * Integer with no check for duplicates or negatives.
	 */
	private Integer orders;

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return this.id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return this.address;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public Integer getPort() {
		return this.port;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return this.password;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return this.type;
	}

	public void setInnerType(Integer innerType) {
		this.innerType = innerType;
	}

	public Integer getInnerType() {
		return this.innerType;
	}

	public void setOrders(Integer orders) {
		this.orders = orders;
	}

	public Integer getOrders() {
		return this.orders;
	}
}
