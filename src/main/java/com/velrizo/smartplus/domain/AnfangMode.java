/*
 * Carries mode data as a mutable bean with one plain setter and getter per field, plus public
 * String constants naming the table alias and each stored property. The schedule parts hour,
 * minute and week are separate Strings, and anfangIds is one String; none of them is parsed or
 * checked here. devTotal and devCount have accessors but no ALIAS constant, unlike every other
 * field. Every field starts as null and holds whatever value was last set.
 */
package com.velrizo.smartplus.domain;

public class AnfangMode {
	// 表名
	public static final String TABLE_ALIAS = "BoxAnfangMode";
	// 属性别名
	public static final String ALIAS_ANFANG_MODE_ID = "anfangModeId";
	public static final String ALIAS_PRODUCT_ID = "productId";
	public static final String ALIAS_MODE_TYPE = "modeType";
	public static final String ALIAS_USER_ID = "userId";
	public static final String ALIAS_MODE_NAME = "modeName";
	public static final String ALIAS_HOUR = "hour";
	public static final String ALIAS_MINUTE = "minute";
	public static final String ALIAS_WEEK = "week";
	public static final String ALIAS_MSG_TYPE = "msgType";
	public static final String ALIAS_ANFANG_IDS = "anfangIds";
	public static final String ALIAS_IS_NOW = "isNow";
	public static final String ALIAS_ENABLE_TIME = "enableTime";
	public static final String ALIAS_ENABLE = "enable";
	public static final String ALIAS_DEL_FLAG = "delFlag";
	public static final String ALIAS_CREATE_DATE = "createDate";

	/**
	 * anfangModeId is an Integer, so it stays null until setAnfangModeId is called.
	 */
	private Integer anfangModeId;
	/**
	 * devTotal and devCount are independent: setting one changes neither the other nor anfangIds.
	 */
	private Integer devTotal;
	private Integer devCount;
	public Integer getDevTotal() {
		return devTotal;
	}

	public void setDevTotal(Integer devTotal) {
		this.devTotal = devTotal;
	}

	public Integer getDevCount() {
		return devCount;
	}

	public void setDevCount(Integer devCount) {
		this.devCount = devCount;
	}

	private String productId;
	private Integer modeType;
	private String userId;
	private String modeName;
	/**
	 * hour and minute are stored exactly as given, so "7" and "07" stay different Strings and
	 * compare unequal.
	 */
	private String hour;
	private String minute;
	private String week;
	private String msgType;
	/**
	 * anfangIds holds all ids in one String; this class defines no separator and does no
	 * splitting.
	 */
	private String anfangIds;
	/**
	 * isNow, enableTime, enable and delFlag are Integers, so each is null until set, and unboxing
	 * a null one into an int throws NullPointerException.
	 */
	private Integer isNow;
	private Integer enableTime;
	private Integer enable;
	private Integer delFlag;
	private String createDate;

	public void setAnfangModeId(Integer anfangModeId) {
		this.anfangModeId = anfangModeId;
	}

	public Integer getAnfangModeId() {
		return this.anfangModeId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return this.productId;
	}

	public void setModeType(Integer modeType) {
		this.modeType = modeType;
	}

	public Integer getModeType() {
		return this.modeType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setModeName(String modeName) {
		this.modeName = modeName;
	}

	public String getModeName() {
		return this.modeName;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getHour() {
		return this.hour;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}

	public String getMinute() {
		return this.minute;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getWeek() {
		return this.week;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgType() {
		return this.msgType;
	}

	public void setAnfangIds(String anfangIds) {
		this.anfangIds = anfangIds;
	}

	public String getAnfangIds() {
		return this.anfangIds;
	}

	public void setIsNow(Integer isNow) {
		this.isNow = isNow;
	}

	public Integer getIsNow() {
		return this.isNow;
	}

	public void setEnableTime(Integer enableTime) {
		this.enableTime = enableTime;
	}

	public Integer getEnableTime() {
		return this.enableTime;
	}

	public void setEnable(Integer enable) {
		this.enable = enable;
	}

	public Integer getEnable() {
		return this.enable;
	}

	public void setDelFlag(Integer delFlag) {
		this.delFlag = delFlag;
	}

	public Integer getDelFlag() {
		return this.delFlag;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateDate() {
		return this.createDate;
	}
}
