/*
 * Keeps one BoxAnfangFloor record in memory as private fields, each with a plain getter and
 * setter, plus string constants that name each property. The setters store what they receive with
 * no checks, and the default constructor leaves every field null.
 */
package com.velrizo.smartplus.domain;

/**
 * Holds one security floor row.
 */
public class AnfangFloor {
	// 表名
	public static final String TABLE_ALIAS = "BoxAnfangFloor";
	// 属性别名
	public static final String ALIAS_FLOOR_ID = "floorId";
	/**
	 * Each ALIAS_ value is spelled exactly like its field, so renaming a field means changing the
	 * matching constant too.
	 */
	public static final String ALIAS_NAME = "name";
	public static final String ALIAS_TMP_CONTENT = "tmpContent";
	public static final String ALIAS_CREATE_DATE = "createDate";
	public static final String ALIAS_ENABLE = "enable";
	public static final String ALIAS_USER_ID = "userId";
	public static final String ALIAS_IMG_URL = "imgUrl";

	private Integer floorId;
	private String name;
	private String tmpContent;
	/**
	 * Held as a String and never parsed, so any text, or null, is accepted as the date.
	 */
	private String createDate;
	/**
	 * Boxed Integer, so it starts as null, and a caller that unboxes an unset value to int gets a
	 * NullPointerException.
	 */
	private Integer enable;
	private String userId;
	private String imgUrl;

	public void setFloorId(Integer floorId) {
		this.floorId = floorId;
	}

	public Integer getFloorId() {
		return this.floorId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setTmpContent(String tmpContent) {
		this.tmpContent = tmpContent;
	}

	public String getTmpContent() {
		return this.tmpContent;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateDate() {
		return this.createDate;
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

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgUrl() {
		return this.imgUrl;
	}
}
