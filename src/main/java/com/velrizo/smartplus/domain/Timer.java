/*
 * Plain data holder for one timer row: private fields with pass-through getters and setters,
 * ALIAS_ constants holding the property names, and TABLE_ALIAS naming the table.
 */
package com.velrizo.smartplus.domain;

/**
 * Holds one timer row.
 */
public class Timer {
	// 表名
	public static final String TABLE_ALIAS = "BoxTimer";
	// 属性别名
	public static final String ALIAS_ID = "id";
	public static final String ALIAS_NAME = "name";
	public static final String ALIAS_TYPE = "type";
	public static final String ALIAS_CYCLE_MODE = "cycleMode";
	public static final String ALIAS_SEND_ID = "sendId";
	public static final String ALIAS_WEEK = "week";
	public static final String ALIAS_HOUR = "hour";
	public static final String ALIAS_MINUTE = "minute";
	public static final String ALIAS_STATE = "state";
	public static final String ALIAS_CREATE_DATE = "createDate";
	/**
	 * ALIAS_SHOWSTR and ALIAS_CYCLETYPE are all lower case to match the fields showstr and
	 * cycletype, whereas cycleMode is camel case.
	 */
	public static final String ALIAS_SHOWSTR = "showstr";
	public static final String ALIAS_CYCLETYPE = "cycletype";

	private Integer id;
	private String name;
	private Integer type;
	private String cycleMode;
	/**
	 * sendId is an Integer separate from id, and both are null until set.
	 */
	private Integer sendId;
	/**
	 * week, hour, minute and state are Strings with no range check, so a value such as an hour of
	 * 25 is stored as given.
	 */
	private String week;
	private String hour;
	private String minute;
	private String state;
	private String createDate;
	private String showstr;
	private String cycletype;
	/**
	 * userId has a getter and setter but no ALIAS_ constant, unlike every other field here, so
	 * there is no alias constant to look this field up by.
	 */
	private String userId;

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

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return this.type;
	}

	public void setCycleMode(String cycleMode) {
		this.cycleMode = cycleMode;
	}

	public String getCycleMode() {
		return this.cycleMode;
	}

	public void setSendId(Integer sendId) {
		this.sendId = sendId;
	}

	public Integer getSendId() {
		return this.sendId;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getWeek() {
		return this.week;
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

	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return this.state;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateDate() {
		return this.createDate;
	}

	public void setShowstr(String showstr) {
		this.showstr = showstr;
	}

	public String getShowstr() {
		return this.showstr;
	}

	public void setCycletype(String cycletype) {
		this.cycletype = cycletype;
	}

	public String getCycletype() {
		return this.cycletype;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return this.userId;
	}
}
