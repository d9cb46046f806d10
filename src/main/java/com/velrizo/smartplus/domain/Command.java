/*
 * Keeps one BoxCommand record as twenty private fields, each with a plain getter and setter and an
 * ALIAS_ constant whose value is the field name. It is the largest record in this package. Setters
 * store their argument without validation, getters return it unchanged, and the default
 * constructor leaves every field null.
 */
package com.velrizo.smartplus.domain;

/**
 * Holds one command row.
 */
public class Command {
	// 表名
	public static final String TABLE_ALIAS = "BoxCommand";
	// 属性别名
	public static final String ALIAS_CMD_ID = "cmdId";
	/**
	 * The text of every ALIAS_ constant equals the field it names, so a renamed field needs its
	 * constant changed to match.
	 */
	public static final String ALIAS_USER_ID = "userId";
	public static final String ALIAS_PRODUCT_ID = "productId";
	public static final String ALIAS_LOCATION_ID = "locationId";
	public static final String ALIAS_TEMP_ID = "tempId";
	public static final String ALIAS_NAME_KEY = "nameKey";
	public static final String ALIAS_NAME = "name";
	public static final String ALIAS_COMMAND = "command";
	public static final String ALIAS_TYPE = "type";
	public static final String ALIAS_ADDRESS_CODE = "addressCode";
	public static final String ALIAS_DATA_CODE = "dataCode";
	public static final String ALIAS_ORDER_CODE = "orderCode";
	public static final String ALIAS_RESISTER = "resister";
	public static final String ALIAS_OUT_CODE = "outCode";
	public static final String ALIAS_REMARK = "remark";
	public static final String ALIAS_SOUND_KEY = "soundKey";
	public static final String ALIAS_SOUND_STRING = "soundString";
	/**
	 * The value "creatDate" matches the field exactly as spelled, so the constant and the field
	 * must stay in step.
	 */
	public static final String ALIAS_CREAT_DATE = "creatDate";
	public static final String ALIAS_NODE_FLAG = "nodeFlag";
	public static final String ALIAS_NODE_NAME = "nodeName";

	/**
	 * Boxed Integer, null until set, so unboxing an unset id to int throws NullPointerException.
	 */
	private Integer cmdId;
	private String userId;
	private String productId;
	/**
	 * Same name and Integer type as locationId in Location and Scene.
	 */
	private Integer locationId;
	private Integer tempId;
	private String nameKey;
	private String name;
	/**
	 * Stored as given, with no format or length check.
	 */
	private String command;
	/**
	 * An Integer with no range check, so any int value or null is accepted.
	 */
	private Integer type;
	/**
	 * This code and the next three fields are held as Strings, so a value such as "007" keeps its
	 * leading zeros, which an Integer field would drop.
	 */
	private String addressCode;
	private String dataCode;
	private String orderCode;
	private String resister;
	private String outCode;
	private String remark;
	private String soundKey;
	private String soundString;
	/**
	 * A String that is never parsed, so any text is accepted as the date.
	 */
	private String creatDate;
	private String nodeFlag;
	private String nodeName;

	/**
	 * Stores the argument as is, null included, so an existing id can be cleared.
	 */
	public void setCmdId(Integer cmdId) {
		this.cmdId = cmdId;
	}

	public Integer getCmdId() {
		return this.cmdId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return this.productId;
	}

	public void setLocationId(Integer locationId) {
		this.locationId = locationId;
	}

	public Integer getLocationId() {
		return this.locationId;
	}

	public void setTempId(Integer tempId) {
		this.tempId = tempId;
	}

	public Integer getTempId() {
		return this.tempId;
	}

	public void setNameKey(String nameKey) {
		this.nameKey = nameKey;
	}

	public String getNameKey() {
		return this.nameKey;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getCommand() {
		return this.command;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return this.type;
	}

	public void setAddressCode(String addressCode) {
		this.addressCode = addressCode;
	}

	public String getAddressCode() {
		return this.addressCode;
	}

	public void setDataCode(String dataCode) {
		this.dataCode = dataCode;
	}

	public String getDataCode() {
		return this.dataCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getOrderCode() {
		return this.orderCode;
	}

	public void setResister(String resister) {
		this.resister = resister;
	}

	public String getResister() {
		return this.resister;
	}

	public void setOutCode(String outCode) {
		this.outCode = outCode;
	}

	public String getOutCode() {
		return this.outCode;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setSoundKey(String soundKey) {
		this.soundKey = soundKey;
	}

	public String getSoundKey() {
		return this.soundKey;
	}

	public void setSoundString(String soundString) {
		this.soundString = soundString;
	}

	public String getSoundString() {
		return this.soundString;
	}

	public void setCreatDate(String creatDate) {
		this.creatDate = creatDate;
	}

	public String getCreatDate() {
		return this.creatDate;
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
}
