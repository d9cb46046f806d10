/*
 * Keeps one BoxScene record as seven private fields with plain getters and setters, plus constants
 * whose values repeat each field name. Setters store their argument unchecked, and the default
 * constructor leaves every field null.
 */
package com.velrizo.smartplus.domain;

/**
 * Holds one scene row.
 */
public class Scene {
	// 表名
	public static final String TABLE_ALIAS = "BoxScene";
	// 属性别名
	public static final String ALIAS_ID = "id";
	/**
	 * Each constant's text equals its field name exactly, so the two must change together.
	 */
	public static final String ALIAS_USER_ID = "userId";
	public static final String ALIAS_NAME = "name";
	public static final String ALIAS_TYPE = "type";
	public static final String ALIAS_COMMAND = "command";
	public static final String ALIAS_SOUND_KEY = "soundKey";
	public static final String ALIAS_LOCATION_ID = "locationId";

	/**
	 * Boxed Integer, null until set, so unboxing it early throws NullPointerException.
	 */
	private Integer id;
	private String userId;
	private String name;
	private Integer type;
	/**
	 * Stored as given, with no format or length check.
	 */
	private String command;
	private String soundKey;
	/**
	 * Same name and Integer type as locationId in Command and Location.
	 */
	private Integer locationId;

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return this.id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return this.userId;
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

	public void setCommand(String command) {
		this.command = command;
	}

	public String getCommand() {
		return this.command;
	}

	public void setSoundKey(String soundKey) {
		this.soundKey = soundKey;
	}

	public String getSoundKey() {
		return this.soundKey;
	}

	public void setLocationId(Integer locationId) {
		this.locationId = locationId;
	}

	public Integer getLocationId() {
		return this.locationId;
	}
}
