/*
 * Holds contact data as a mutable bean: each private field is set and read only through its plain
 * setter and getter, and public String constants give the table alias and a property name for each
 * stored field. No method checks, converts or derives a value, so every field starts as null and
 * keeps whatever was last set. parmeJson has getters and setters but no ALIAS constant, unlike
 * every other field.
 */
package com.velrizo.smartplus.domain;

public class AnfangContact {
	// 表名
	public static final String TABLE_ALIAS = "BoxAnfangContact";
	// 属性别名
	public static final String ALIAS_ANFANG_CONTACT_ID = "anfangContactId";
	public static final String ALIAS_PRODUCT_ID = "productId";
	public static final String ALIAS_USER_ID = "userId";
	public static final String ALIAS_CONTACT_NAME = "contactName";
	public static final String ALIAS_CONTACT_TYPE = "contactType";
	public static final String ALIAS_PHONE_CODE = "phoneCode";
	public static final String ALIAS_MSG_CONTENT = "msgContent";
	public static final String ALIAS_ENABLE = "enable";
	public static final String ALIAS_CREATE_DATE = "createDate";
	//普通变量
	private String parmeJson;
	
	/**
	 * Returns the stored String as is; nothing here parses or checks it as JSON.
	 */
	public String getParmeJson() {
		return parmeJson;
	}

	public void setParmeJson(String parmeJson) {
		this.parmeJson = parmeJson;
	}

	/**
	 * Each ALIAS value above equals the matching field name; for example, ALIAS_CONTACT_TYPE is
	 * "contactType" for the field contactType.
	 */
	private Integer anfangContactId;
	private String productId;
	private String userId;
	private String contactName;
	/**
	 * contactType is an Integer, not an int, so an unset value is null, and unboxing it into an
	 * int throws NullPointerException.
	 */
	private Integer contactType;
	private String phoneCode;
	private String msgContent;
	private Integer enable;
	/**
	 * createDate is a plain String, so no date format is enforced when it is set.
	 */
	private String createDate;

	public void setAnfangContactId(Integer anfangContactId) {
		this.anfangContactId = anfangContactId;
	}

	public Integer getAnfangContactId() {
		return this.anfangContactId;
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

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactName() {
		return this.contactName;
	}

	public void setContactType(Integer contactType) {
		this.contactType = contactType;
	}

	public Integer getContactType() {
		return this.contactType;
	}

	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}

	public String getPhoneCode() {
		return this.phoneCode;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getMsgContent() {
		return this.msgContent;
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
