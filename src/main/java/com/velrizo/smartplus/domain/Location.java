/*
 * Keeps one BoxLocation record as ten private fields with plain getters and setters, plus
 * constants whose values are the field names. Setters store their argument unchecked, getters
 * return it, and the default constructor leaves every field null.
 */
package com.velrizo.smartplus.domain;

/**
 * Holds one room row.
 */
public class Location {
	// 表名
	public static final String TABLE_ALIAS = "BoxLocation";
	// 属性别名
	public static final String ALIAS_LOCATION_ID = "locationId";
	/**
	 * Each ALIAS_ string equals its field name exactly, so keep them in step when renaming.
	 */
	public static final String ALIAS_PRODUCT_ID = "productId";
	public static final String ALIAS_LOCATION_NAME = "locationName";
	public static final String ALIAS_TYPE = "type";
	public static final String ALIAS_SLAVE_NO = "slaveNo";
	public static final String ALIAS_ISHANDY = "ishandy";
	public static final String ALIAS_ORDERS = "orders";
	public static final String ALIAS_DATACOMMAND = "datacommand";
	public static final String ALIAS_USER_ID = "userId";
	public static final String ALIAS_FLOOR_ID = "floorId";

	/**
	 * Same name and Integer type as locationId in Command and Scene.
	 */
	private Integer locationId;
	private String productId;
	private String locationName;
	private Integer type;
	/**
	 * Held as a String, so a value like "01" keeps its leading zero.
	 */
	private String slaveNo;
	/**
	 * An Integer, not a boolean, so any int or null may be stored.
	 */
	private Integer ishandy;
	/**
	 * Boxed Integer with no range check, so null, zero and negative values are all accepted.
	 */
	private Integer orders;
	/**
	 * Stored verbatim, with no format check on the text.
	 */
	private String datacommand;
	private String userId;
	/**
	 * Same name and Integer type as the floorId key in JiankongFloor and AnfangFloor.
	 */
	private Integer floorId;

	public void setLocationId(Integer locationId) {
		this.locationId = locationId;
	}

	public Integer getLocationId() {
		return this.locationId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return this.productId;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getLocationName() {
		return this.locationName;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return this.type;
	}

	public void setSlaveNo(String slaveNo) {
		this.slaveNo = slaveNo;
	}

	public String getSlaveNo() {
		return this.slaveNo;
	}

	public void setIshandy(Integer ishandy) {
		this.ishandy = ishandy;
	}

	public Integer getIshandy() {
		return this.ishandy;
	}

	public void setOrders(Integer orders) {
		this.orders = orders;
	}

	public Integer getOrders() {
		return this.orders;
	}

	public void setDatacommand(String datacommand) {
		this.datacommand = datacommand;
	}

	public String getDatacommand() {
		return this.datacommand;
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
}
