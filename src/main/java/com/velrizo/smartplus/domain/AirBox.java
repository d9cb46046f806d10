/*
 * Plain data holder for one air box row. Each private field has a getter and setter that store and
 * return it unchanged, and TABLE_ALIAS plus the ALIAS_ constants give the table alias and the
 * property names as strings.
 */
package com.velrizo.smartplus.domain;

/**
 * Holds one air box row.
 */
public class AirBox {
	// 表名
	public static final String TABLE_ALIAS = "BoxAirBox";
	// 属性别名
	public static final String ALIAS_AIR_BOX_ID = "airBoxId";
	/**
	 * Each ALIAS_ value is spelled exactly like its field name; for example,
	 * ALIAS_AIR_BOX_TEMPLATE is "airBoxTemplate".
	 */
	public static final String ALIAS_PRODUCT_ID = "productId";
	public static final String ALIAS_AIR_BOX_NAME = "airBoxName";
	public static final String ALIAS_MAC = "mac";
	public static final String ALIAS_AIR_BOX_TEMPLATE = "airBoxTemplate";
	public static final String ALIAS_USER_ID = "userId";
	public static final String ALIAS_FLOOR_ID = "floorId";
	public static final String ALIAS_ENABLE = "enable";
	public static final String ALIAS_CREATE_DATE = "createDate";

	/**
	 * Numeric fields are boxed Integer values that stay null until set, so unboxing an unset
	 * airBoxId, floorId or enable into an int throws NullPointerException.
	 */
	private Integer airBoxId;
	/**
	 * String fields, including createDate, are stored as given with no format check.
	 */
	private String productId;
	private String airBoxName;
	private String mac;
	private String airBoxTemplate;
	private String userId;
	private Integer floorId;
	private Integer enable;
	private String createDate;

	public void setAirBoxId(Integer airBoxId) {
		this.airBoxId = airBoxId;
	}

	public Integer getAirBoxId() {
		return this.airBoxId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return this.productId;
	}

	public void setAirBoxName(String airBoxName) {
		this.airBoxName = airBoxName;
	}

	public String getAirBoxName() {
		return this.airBoxName;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getMac() {
		return this.mac;
	}

	public void setAirBoxTemplate(String airBoxTemplate) {
		this.airBoxTemplate = airBoxTemplate;
	}

	public String getAirBoxTemplate() {
		return this.airBoxTemplate;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setFloorId(Integer floorId) {
		this.floorId = floorId;
	}

	public Integer getFloorId() {
		return this.floorId;
	}

	public void setEnable(Integer enable) {
		this.enable = enable;
	}

	public Integer getEnable() {
		return this.enable;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateDate() {
		return this.createDate;
	}
}
