/*
 * Keeps one BoxMusic record as sixteen private fields with plain getters and setters, plus
 * constants whose values are the field names. Setters store their argument unchecked, getters
 * return it, and the default constructor leaves every field null.
 */
package com.velrizo.smartplus.domain;

/**
 * Holds one music row.
 */
public class Music {
	// 表名
	public static final String TABLE_ALIAS = "BoxMusic";
	// 属性别名
	public static final String ALIAS_MUSIC_ID = "musicId";
	/**
	 * Each ALIAS_ string equals its field name, so a rename must update both.
	 */
	public static final String ALIAS_TITLE = "title";
	public static final String ALIAS_SINGER = "singer";
	public static final String ALIAS_ALBUM = "album";
	public static final String ALIAS_URL = "url";
	public static final String ALIAS_SIZE = "size";
	public static final String ALIAS_TIME = "time";
	public static final String ALIAS_NAME = "name";
	public static final String ALIAS_TYPE = "type";
	public static final String ALIAS_IMG_URL = "imgUrl";
	public static final String ALIAS_ATTR_TYPE = "attrType";
	public static final String ALIAS_FORMAT = "format";
	public static final String ALIAS_RATE = "rate";
	public static final String ALIAS_LRC_LINK = "lrcLink";
	public static final String ALIAS_SONG_LINK = "songLink";
	public static final String ALIAS_SONG_ID = "songId";

	/**
	 * An Integer key, while songId below is a String, so the two ids are not interchangeable
	 * without conversion.
	 */
	private Integer musicId;
	private String title;
	private String singer;
	private String album;
	private String url;
	/**
	 * Boxed Integer, so the largest storable value is 2147483647, and null remains possible until
	 * it is set.
	 */
	private Integer size;
	/**
	 * Same Integer limits as size, with no range check.
	 */
	private Integer time;
	private String name;
	private Integer type;
	private String imgUrl;
	/**
	 * Integer with no range check, so any int or null is stored.
	 */
	private Integer attrType;
	private String format;
	private Integer rate;
	/**
	 * The link fields and url are plain Strings with no format check.
	 */
	private String lrcLink;
	private String songLink;
	/**
	 * A String, so a value like "0042" keeps its leading zeros.
	 */
	private String songId;

	public void setMusicId(Integer musicId) {
		this.musicId = musicId;
	}

	public Integer getMusicId() {
		return this.musicId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public String getSinger() {
		return this.singer;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getAlbum() {
		return this.album;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	public Integer getSize() {
		return this.size;
	}

	public void setTime(Integer time) {
		this.time = time;
	}

	public Integer getTime() {
		return this.time;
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

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgUrl() {
		return this.imgUrl;
	}

	public void setAttrType(Integer attrType) {
		this.attrType = attrType;
	}

	public Integer getAttrType() {
		return this.attrType;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getFormat() {
		return this.format;
	}

	public void setRate(Integer rate) {
		this.rate = rate;
	}

	public Integer getRate() {
		return this.rate;
	}

	public void setLrcLink(String lrcLink) {
		this.lrcLink = lrcLink;
	}

	public String getLrcLink() {
		return this.lrcLink;
	}

	public void setSongLink(String songLink) {
		this.songLink = songLink;
	}

	public String getSongLink() {
		return this.songLink;
	}

	public void setSongId(String songId) {
		this.songId = songId;
	}

	public String getSongId() {
		return this.songId;
	}
}
