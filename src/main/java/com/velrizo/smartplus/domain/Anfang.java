/*
 * Plain data holder for one Anfang row: private fields with setters and getters that store and
 * return values unchanged, plus TABLE_ALIAS and ALIAS_ constants naming the table and fifteen of
 * its sixteen fields.
 */
package com.velrizo.smartplus.domain;

/**
 * Holds one security device row.
 */
public class Anfang {
	// 表名
	public static final String TABLE_ALIAS = "BoxAnfang";
	// 属性别名
	public static final String ALIAS_ANFANG_ID = "anfangId";
	/**
	 * Alias strings match their field names exactly, including the spelling addres.
	 */
	public static final String ALIAS_NAME = "name";
	public static final String ALIAS_WAY = "way";
	public static final String ALIAS_ADDRES = "addres";
	public static final String ALIAS_USER_ID = "userId";
	public static final String ALIAS_CREATE_DATE = "createDate";
	public static final String ALIAS_FLOOR_ID = "floorId";
	public static final String ALIAS_ANFANG_TYPE = "anfangType";
	public static final String ALIAS_IS_DELAY = "isDelay";
	public static final String ALIAS_DELAY_VALUE = "delayValue";
	public static final String ALIAS_ENABLE = "enable";
	public static final String ALIAS_ALARM_STATE = "alarmState";
	public static final String ALIAS_ALARM_TIME = "alarmTime";
	public static final String ALIAS_USABLE_STATE = "usableState";
	public static final String ALIAS_USABLE_TIME = "usableTime";

	/**
	 * floorName is the only field without an ALIAS_ constant; nothing in this class fills it from
	 * floorId, so it stays null until setFloorName is called.
	 */
	private String floorName;

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

	public String getFloorName() {
		return this.floorName;
	}

	/**
	 * Boxed Integer fields such as isDelay and delayValue stay null until set; unboxing them into
	 * an int before then throws NullPointerException.
	 */
	private Integer anfangId;
	private String name;
	private String way;
	private String addres;
	private String userId;
	private String createDate;
	private Integer floorId;
	private Integer anfangType;
	private Integer isDelay;
	/**
	 * delayValue is stored independently of isDelay; the setters do not check one against the
	 * other.
	 */
	private Integer delayValue;
	private Integer enable;
	/**
	 * alarmState/alarmTime and usableState/usableTime are set separately; changing a state does
	 * not update its time.
	 */
	private Integer alarmState;
	/**
	 * Time fields alarmTime and usableTime, like createDate, are plain strings with no format
	 * check.
	 */
	private String alarmTime;
	private Integer usableState;
	private String usableTime;

	/**
	 * Setters accept null, which clears the stored value.
	 */
	public void setAnfangId(Integer anfangId) {
		this.anfangId = anfangId;
	}

	public Integer getAnfangId() {
		return this.anfangId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setWay(String way) {
		this.way = way;
	}

	public String getWay() {
		return this.way;
	}

	public void setAddres(String addres) {
		this.addres = addres;
	}

	public String getAddres() {
		return this.addres;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateDate() {
		return this.createDate;
	}

	public void setFloorId(Integer floorId) {
		this.floorId = floorId;
	}

	public Integer getFloorId() {
		return this.floorId;
	}

	public void setAnfangType(Integer anfangType) {
		this.anfangType = anfangType;
	}

	public Integer getAnfangType() {
		return this.anfangType;
	}

	public void setIsDelay(Integer isDelay) {
		this.isDelay = isDelay;
	}

	public Integer getIsDelay() {
		return this.isDelay;
	}

	public void setDelayValue(Integer delayValue) {
		this.delayValue = delayValue;
	}

	public Integer getDelayValue() {
		return this.delayValue;
	}

	public void setEnable(Integer enable) {
		this.enable = enable;
	}

	public Integer getEnable() {
		return this.enable;
	}

	public void setAlarmState(Integer alarmState) {
		this.alarmState = alarmState;
	}

	public Integer getAlarmState() {
		return this.alarmState;
	}

	public void setAlarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
	}

	public String getAlarmTime() {
		return this.alarmTime;
	}

	public void setUsableState(Integer usableState) {
		this.usableState = usableState;
	}

	public Integer getUsableState() {
		return this.usableState;
	}

	public void setUsableTime(String usableTime) {
		this.usableTime = usableTime;
	}

	public String getUsableTime() {
		return this.usableTime;
	}
}
