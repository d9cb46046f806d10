/*
 * Holds pass data as a mutable bean. Each private field has a plain setter and getter, and public
 * String constants give the table alias and a property name for each stored field. parmeJson is an
 * extra field with accessors but no ALIAS constant. No method checks, converts or hides a value,
 * so getPassValue returns exactly what was last set, or null.
 */
package com.velrizo.smartplus.domain;

public class AnfangPass {
	// 表名
	public static final String TABLE_ALIAS = "BoxAnfangPass";
	// 属性别名
	public static final String ALIAS_ANFANG_PASS_ID = "anfangPassId";
	public static final String ALIAS_PRODUCT_ID = "productId";
	public static final String ALIAS_USER_ID = "userId";
	public static final String ALIAS_PASS_TYPE = "passType";
	public static final String ALIAS_PASS_VALUE = "passValue";
	public static final String ALIAS_QUESTION1 = "question1";
	public static final String ALIAS_QUESTION2 = "question2";
	public static final String ALIAS_ENABLE = "enable";
	public static final String ALIAS_CREATE_DATE = "createDate";

	private String parmeJson;

	public String getParmeJson() {
		return parmeJson;
	}

	public void setParmeJson(String parmeJson) {
		this.parmeJson = parmeJson;
	}

	private Integer anfangPassId;
	private String productId;
	private String userId;
	/**
	 * passType is an Integer, so an unset value is null, and unboxing it throws
	 * NullPointerException.
	 */
	private Integer passType;
	private String passValue;
	/**
	 * question1 and question2 are separate Strings, each with its own ALIAS constant; nothing
	 * links either of them to passValue.
	 */
	private String question1;
	private String question2;
	private Integer enable;
	private String createDate;

	public void setAnfangPassId(Integer anfangPassId) {
		this.anfangPassId = anfangPassId;
	}

	public Integer getAnfangPassId() {
		return this.anfangPassId;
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

	public void setPassType(Integer passType) {
		this.passType = passType;
	}

	public Integer getPassType() {
		return this.passType;
	}

	public void setPassValue(String passValue) {
		this.passValue = passValue;
	}

	public String getPassValue() {
		return this.passValue;
	}

	public void setQuestion1(String question1) {
		this.question1 = question1;
	}

	public String getQuestion1() {
		return this.question1;
	}

	public void setQuestion2(String question2) {
		this.question2 = question2;
	}

	public String getQuestion2() {
		return this.question2;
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
