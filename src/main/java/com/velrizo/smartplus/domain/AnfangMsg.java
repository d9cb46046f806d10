/*
 * Keeps one BoxAnfangMsg record as private fields with plain getters and setters, plus constants
 * whose values repeat the field names. Nothing is checked or converted: each setter stores its
 * argument, each getter returns it, and the default constructor leaves every field null.
 */
package com.velrizo.smartplus.domain;

/**
 * Holds one security message row.
 */
public class AnfangMsg {
	// 表名
	public static final String TABLE_ALIAS = "BoxAnfangMsg";
	// 属性别名
	public static final String ALIAS_ANFANG_MSG_ID = "anfangMsgId";
	/**
	 * The string value of each constant matches its field name letter for letter, so the two must
	 * be kept in step.
	 */
	public static final String ALIAS_PRODUCT_ID = "productId";
	public static final String ALIAS_USER_ID = "userId";
	public static final String ALIAS_MSG_TYPE = "msgType";
	public static final String ALIAS_MSG_CONTENT = "msgContent";
	public static final String ALIAS_MSG_FILE = "msgFile";
	public static final String ALIAS_ENABLE = "enable";
	public static final String ALIAS_CREATE_DATE = "createDate";

	/**
	 * Integer rather than int, so a new instance reports null here until the id is set.
	 */
	private Integer anfangMsgId;
	private String productId;
	private String userId;
	/**
	 * Integer here, while Message keeps its msgType as a String, so the two cannot be copied
	 * across without conversion.
	 */
	private Integer msgType;
	private String msgContent;
	private String msgFile;
	private Integer enable;
	/**
	 * A plain String with no parsing or format check.
	 */
	private String createDate;

	public void setAnfangMsgId(Integer anfangMsgId) {
		this.anfangMsgId = anfangMsgId;
	}

	public Integer getAnfangMsgId() {
		return this.anfangMsgId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return this.productId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setMsgType(Integer msgType) {
		this.msgType = msgType;
	}

	public Integer getMsgType() {
		return this.msgType;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getMsgContent() {
		return this.msgContent;
	}

	public void setMsgFile(String msgFile) {
		this.msgFile = msgFile;
	}

	public String getMsgFile() {
		return this.msgFile;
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
