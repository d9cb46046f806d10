/*
 * Keeps one BoxNetwork record as private fields with plain getters and setters, plus constants
 * naming the properties. productId is declared first and is the only field without an ALIAS_
 * constant. Setters store values unchecked, and the default constructor leaves every field null.
 */
package com.velrizo.smartplus.domain;

/**
 * Holds one network host row.
 */
public class Network {
	// 表名
	public static final String TABLE_ALIAS = "BoxNetwork";
	// 属性别名
	public static final String ALIAS_IP = "ip";
	/**
	 * Each of these constants holds its field's name verbatim.
	 */
	public static final String ALIAS_PORT = "port";
	public static final String ALIAS_TYPE = "type";
	public static final String ALIAS_NAME = "name";
	public static final String ALIAS_UU_ID = "uuId";
	public static final String ALIAS_NODE_FLAG = "nodeFlag";

	private String productId;

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return this.productId;
	}

	private String ip;
	/**
	 * Integer with no range check, so any int value or null is stored.
	 */
	private Integer port;
	private Integer type;
	private String name;
	/**
	 * A String that is stored without any format check.
	 */
	private String uuId;
	private String nodeFlag;

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getIp() {
		return this.ip;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public Integer getPort() {
		return this.port;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return this.type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setUuId(String uuId) {
		this.uuId = uuId;
	}

	public String getUuId() {
		return this.uuId;
	}

	public void setNodeFlag(String nodeFlag) {
		this.nodeFlag = nodeFlag;
	}

	public String getNodeFlag() {
		return this.nodeFlag;
	}
}
