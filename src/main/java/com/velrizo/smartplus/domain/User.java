/*
 * Plain data holder for one user row: private fields with pass-through getters and setters, one
 * ALIAS_ constant per field, and TABLE_ALIAS naming the table.
 */
package com.velrizo.smartplus.domain;

/**
 * Holds one user row.
 */
public class User {
	// 表名
	public static final String TABLE_ALIAS = "BoxUser";
	// 属性别名
	public static final String ALIAS_ID = "id";
	public static final String ALIAS_USER_NAME = "userName";
	public static final String ALIAS_PASSWORD = "password";
	public static final String ALIAS_REMEMBER = "remember";
	public static final String ALIAS_DATA_VERSION = "dataVersion";
	public static final String ALIAS_USER_ID = "userId";
	public static final String ALIAS_PRODUCT_ID = "productId";
	public static final String ALIAS_ENABLE = "enable";

	private Integer id;
	private String userName;
	/**
	 * password is kept as the String it is set to; this class does not transform it.
	 */
	private String password;
	/**
	 * remember and enable are Integers, not booleans, and stay null until set.
	 */
	private Integer remember;
	private String dataVersion;
	/**
	 * userId is an Integer here, whereas SceneCommand, Template and Timer keep it as a String, so
	 * values crossing between them need converting. It is a separate field from id.
	 */
	private Integer userId;
	private String productId;
	private Integer enable;

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return this.id;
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

	public void setRemember(Integer remember) {
		this.remember = remember;
	}

	public Integer getRemember() {
		return this.remember;
	}

	public void setDataVersion(String dataVersion) {
		this.dataVersion = dataVersion;
	}

	public String getDataVersion() {
		return this.dataVersion;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getUserId() {
		return this.userId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return this.productId;
	}

	public void setEnable(Integer enable) {
		this.enable = enable;
	}

	public Integer getEnable() {
		return this.enable;
	}
}
