/*
 * Plain data holder for one template row, built like the other domain classes: private fields with
 * pass-through getters and setters, one ALIAS_ constant per field, and TABLE_ALIAS naming the
 * table. Nothing is validated or derived, and boxed Integer fields stay null until set.
 */
package com.velrizo.smartplus.domain;

/**
 * Holds one template row.
 */
public class Template {
	// 表名
	public static final String TABLE_ALIAS = "BoxTemplate";
	// 属性别名
	public static final String ALIAS_USER_TEMP_ID = "userTempId";
	public static final String ALIAS_PRODUCT_ID = "productId";
	public static final String ALIAS_LOCATION_ID = "locationId";
	public static final String ALIAS_TEMP_ID = "tempId";
	public static final String ALIAS_TEMP_PATH = "tempPath";
	public static final String ALIAS_TEMP_X = "tempX";
	public static final String ALIAS_TEMP_Y = "tempY";
	public static final String ALIAS_TEMP_CONTENT = "tempContent";
	public static final String ALIAS_CREAT_DATE = "creatDate";
	public static final String ALIAS_ENABLE = "enable";
	public static final String ALIAS_USER_ID = "userId";
	public static final String ALIAS_TITLE_CONTENT = "titleContent";
	/**
	 * The constant keeps the field's own capitalisation, isICO, so a lookup by this name must
	 * match that case exactly.
	 */
	public static final String ALIAS_IS_ICO = "isICO";
	public static final String ALIAS_TEMP_TYPE = "tempType";

	private Integer userTempId;
	private String productId;
	private Integer locationId;
	private Integer tempId;
	private String tempPath;
	/**
	 * tempX and tempY are held as Strings, not numbers, so a caller needing coordinates must parse
	 * them and handle a null or non-numeric value itself.
	 */
	private String tempX;
	private String tempY;
	private String tempContent;
	/**
	 * creatDate is a plain String; this class imposes no date format.
	 */
	private String creatDate;
	/**
	 * enable, isICO and tempType are Integers rather than booleans or enums, so any int value is
	 * accepted.
	 */
	private Integer enable;
	/**
	 * userId is a String here, as in SceneCommand, unlike User, where it is an Integer.
	 */
	private String userId;
	private String titleContent;
	private Integer isICO;
	private Integer tempType;

	public void setUserTempId(Integer userTempId) {
		this.userTempId = userTempId;
	}

	public Integer getUserTempId() {
		return this.userTempId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return this.productId;
	}

	public void setLocationId(Integer locationId) {
		this.locationId = locationId;
	}

	public Integer getLocationId() {
		return this.locationId;
	}

	public void setTempId(Integer tempId) {
		this.tempId = tempId;
	}

	public Integer getTempId() {
		return this.tempId;
	}

	public void setTempPath(String tempPath) {
		this.tempPath = tempPath;
	}

	public String getTempPath() {
		return this.tempPath;
	}

	public void setTempX(String tempX) {
		this.tempX = tempX;
	}

	public String getTempX() {
		return this.tempX;
	}

	public void setTempY(String tempY) {
		this.tempY = tempY;
	}

	public String getTempY() {
		return this.tempY;
	}

	public void setTempContent(String tempContent) {
		this.tempContent = tempContent;
	}

	public String getTempContent() {
		return this.tempContent;
	}

	public void setCreatDate(String creatDate) {
		this.creatDate = creatDate;
	}

	public String getCreatDate() {
		return this.creatDate;
	}

	public void setEnable(Integer enable) {
		this.enable = enable;
	}

	public Integer getEnable() {
		return this.enable;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setTitleContent(String titleContent) {
		this.titleContent = titleContent;
	}

	public String getTitleContent() {
		return this.titleContent;
	}

	public void setIsICO(Integer isICO) {
		this.isICO = isICO;
	}

	public Integer getIsICO() {
		return this.isICO;
	}

	public void setTempType(Integer tempType) {
		this.tempType = tempType;
	}

	public Integer getTempType() {
		return this.tempType;
	}
}
