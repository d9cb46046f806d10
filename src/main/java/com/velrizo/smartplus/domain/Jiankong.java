/*
 * Keeps one BoxJiankong record as seventeen private fields with plain getters and setters, plus
 * constants that repeat each field name. No method checks or converts a value: setters store what
 * they are given, getters return it, and the default constructor leaves every field null.
 */
package com.velrizo.smartplus.domain;

/**
 * Holds one camera row.
 */
public class Jiankong {
	// 表名
	public static final String TABLE_ALIAS = "BoxJiankong";
	// 属性别名
	public static final String ALIAS_JIANKONG_ID = "jiankongId";
	/**
	 * Each constant's text equals its field name exactly, so the two must change together.
	 */
	public static final String ALIAS_CREATE_DATE = "createDate";
	public static final String ALIAS_USER_ID = "userId";
	public static final String ALIAS_ENABLE = "enable";
	public static final String ALIAS_PRODUCT_ID = "productId";
	public static final String ALIAS_USER_NAME = "userName";
	public static final String ALIAS_USER_PWD = "userPwd";
	public static final String ALIAS_PTP_UID = "ptpUid";
	public static final String ALIAS_PTP_URL = "ptpUrl";
	public static final String ALIAS_WAY = "way";
	public static final String ALIAS_ADDRES = "addres";
	public static final String ALIAS_FLOOR_ID = "floorId";
	public static final String ALIAS_SHOW_TIME = "showTime";
	public static final String ALIAS_NODE_FLAG = "nodeFlag";
	public static final String ALIAS_NODE_NAME = "nodeName";
	public static final String ALIAS_REMARK1 = "remark1";
	public static final String ALIAS_REMARK2 = "remark2";

	/**
	 * Boxed Integer, so it is null until set, and unboxing it then throws NullPointerException.
	 */
	private Integer jiankongId;
	private String createDate;
	private String userId;
	/**
	 * An Integer rather than a boolean, so any int value or null can be stored here.
	 */
	private Integer enable;
	private String productId;
	private String userName;
	/**
	 * Kept as a plain String, and getUserPwd returns it exactly as it was set.
	 */
	private String userPwd;
	private String ptpUid;
	private String ptpUrl;
	private String way;
	/**
	 * The alias "addres" matches this field's spelling, which must stay the same in both places.
	 */
	private String addres;
	/**
	 * Same name and Integer type as the floorId key in JiankongFloor and AnfangFloor.
	 */
	private Integer floorId;
	/**
	 * No range check, so zero, negative numbers and null are all accepted.
	 */
	private Integer showTime;
	private String nodeFlag;
	private String nodeName;
	/**
	 * Two free-form String slots with no format imposed by this class.
	 */
	private String remark1;
	private String remark2;

	public void setJiankongId(Integer jiankongId) {
		this.jiankongId = jiankongId;
	}

	public Integer getJiankongId() {
		return this.jiankongId;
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

	public void setEnable(Integer enable) {
		this.enable = enable;
	}

	public Integer getEnable() {
		return this.enable;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return this.productId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getUserPwd() {
		return this.userPwd;
	}

	public void setPtpUid(String ptpUid) {
		this.ptpUid = ptpUid;
	}

	public String getPtpUid() {
		return this.ptpUid;
	}

	public void setPtpUrl(String ptpUrl) {
		this.ptpUrl = ptpUrl;
	}

	public String getPtpUrl() {
		return this.ptpUrl;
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

	public void setFloorId(Integer floorId) {
		this.floorId = floorId;
	}

	public Integer getFloorId() {
		return this.floorId;
	}

	public void setShowTime(Integer showTime) {
		this.showTime = showTime;
	}

	public Integer getShowTime() {
		return this.showTime;
	}

	public void setNodeFlag(String nodeFlag) {
		this.nodeFlag = nodeFlag;
	}

	public String getNodeFlag() {
		return this.nodeFlag;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeName() {
		return this.nodeName;
	}

	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}

	public String getRemark1() {
		return this.remark1;
	}

	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}

	public String getRemark2() {
		return this.remark2;
	}
}
