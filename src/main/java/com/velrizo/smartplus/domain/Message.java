/*
 * Keeps one BoxMessage record as fifteen private fields with plain getters and setters, plus
 * constants whose values are the field names. Setters store their argument without checks, getters
 * return it, and the default constructor leaves every field null.
 */
package com.velrizo.smartplus.domain;

/**
 * Holds one message row.
 */
public class Message {
	// 表名
	public static final String TABLE_ALIAS = "BoxMessage";
	// 属性别名
	public static final String ALIAS_MSG_ID = "msgId";
	/**
	 * Every ALIAS_ value equals its field name, so a renamed field needs its constant updated too.
	 */
	public static final String ALIAS_MSG_CONTENT = "msgContent";
	public static final String ALIAS_MSG_TYPE = "msgType";
	public static final String ALIAS_FROM_USER = "fromUser";
	public static final String ALIAS_TO_USER = "toUser";
	public static final String ALIAS_CREATE_DATE = "createDate";
	public static final String ALIAS_USER_ID = "userId";
	public static final String ALIAS_IS_BEEP = "isBeep";
	public static final String ALIAS_IS_READ = "isRead";
	public static final String ALIAS_ENABLE = "enable";
	public static final String ALIAS_MSG_FROM = "msgFrom";
	public static final String ALIAS_CUSTOM1 = "custom1";
	public static final String ALIAS_CUSTOM2 = "custom2";
	public static final String ALIAS_CUSTOM3 = "custom3";
	public static final String ALIAS_CUSTOM4 = "custom4";

	/**
	 * Integer, so null until set, and unboxing an unset id throws NullPointerException.
	 */
	private Integer msgId;
	private String msgContent;
	/**
	 * A String here, whereas AnfangMsg holds msgType as an Integer.
	 */
	private String msgType;
	/**
	 * Both ends of the message are plain Strings with no format check.
	 */
	private String fromUser;
	private String toUser;
	/**
	 * Stored as text and never parsed, so any string is accepted as the date.
	 */
	private String createDate;
	private String userId;
	/**
	 * isBeep and isRead are Integers rather than booleans, so values other than 0 and 1, or null,
	 * can be stored.
	 */
	private Integer isBeep;
	private Integer isRead;
	/**
	 * Same Integer form as isBeep, so null stays possible until it is set.
	 */
	private Integer enable;
	private String msgFrom;
	/**
	 * Four free-form String slots, with no meaning fixed by this class.
	 */
	private String custom1;
	private String custom2;
	private String custom3;
	private String custom4;

	public void setMsgId(Integer msgId) {
		this.msgId = msgId;
	}

	public Integer getMsgId() {
		return this.msgId;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getMsgContent() {
		return this.msgContent;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgType() {
		return this.msgType;
	}

	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}

	public String getFromUser() {
		return this.fromUser;
	}

	public void setToUser(String toUser) {
		this.toUser = toUser;
	}

	public String getToUser() {
		return this.toUser;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateDate() {
		return this.createDate;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setIsBeep(Integer isBeep) {
		this.isBeep = isBeep;
	}

	public Integer getIsBeep() {
		return this.isBeep;
	}

	public void setIsRead(Integer isRead) {
		this.isRead = isRead;
	}

	public Integer getIsRead() {
		return this.isRead;
	}

	public void setEnable(Integer enable) {
		this.enable = enable;
	}

	public Integer getEnable() {
		return this.enable;
	}

	public void setMsgFrom(String msgFrom) {
		this.msgFrom = msgFrom;
	}

	public String getMsgFrom() {
		return this.msgFrom;
	}

	public void setCustom1(String custom1) {
		this.custom1 = custom1;
	}

	public String getCustom1() {
		return this.custom1;
	}

	public void setCustom2(String custom2) {
		this.custom2 = custom2;
	}

	public String getCustom2() {
		return this.custom2;
	}

	public void setCustom3(String custom3) {
		this.custom3 = custom3;
	}

	public String getCustom3() {
		return this.custom3;
	}

	public void setCustom4(String custom4) {
		this.custom4 = custom4;
	}

	public String getCustom4() {
		return this.custom4;
	}
}
