/*
 * Plain data holder for one scene command: each private field has a getter and setter that store
 * and return the value unchanged, with no checks, so boxed fields may hold null. The ALIAS_
 * constants spell each field's property name as a string, one constant per field, and TABLE_ALIAS
 * names the table, so other code can refer to a column by constant instead of by literal.
 */
package com.velrizo.smartplus.domain;

/**
 * Holds one scene command row.
 */
public class SceneCommand {
	// 表名
	public static final String TABLE_ALIAS = "BoxSceneCommand";
	// 属性别名
	public static final String ALIAS_USER_ID = "userId";
	public static final String ALIAS_SCENE_SEQ = "sceneSeq";
	public static final String ALIAS_SCENE_ID = "sceneId";
	public static final String ALIAS_COMMAND_ID = "commandId";
	public static final String ALIAS_TYPE = "type";
	public static final String ALIAS_SCENE_NAME = "sceneName";
	public static final String ALIAS_DELAY = "delay";
	public static final String ALIAS_ORDERS = "orders";
	public static final String ALIAS_COMMAND = "command";
	public static final String ALIAS_NODE_FLAG = "nodeFlag";
	public static final String ALIAS_NODE_NAME = "nodeName";
	public static final String ALIAS_CMD_DATA = "cmdData";
	public static final String ALIAS_CMD_TYPE = "cmdType";
	public static final String ALIAS_NODE_FLAG1 = "nodeFlag1";
	public static final String ALIAS_NODE_NAME1 = "nodeName1";

	/**
	 * userId is a String here, while User keeps userId as an Integer, so a value passed between
	 * the two needs converting.
	 */
	private String userId;
	private Integer sceneSeq;
	private Integer sceneId;
	private Integer commandId;
	private Integer type;
	private String sceneName;
	/**
	 * delay and orders are boxed Integers; unboxing either while it is unset throws
	 * NullPointerException.
	 */
	private Integer delay;
	private Integer orders;
	private String command;
	private String nodeFlag;
	private String nodeName;
	private String cmdData;
	private Integer cmdType;
	private String nodeFlag1;
	private String nodeName1;

	/**
	 * Each setter keeps the reference it is given, so passing null clears the field. Renaming a
	 * field without also changing its ALIAS_ constant leaves that constant holding a name this
	 * class no longer has.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setSceneSeq(Integer sceneSeq) {
		this.sceneSeq = sceneSeq;
	}

	public Integer getSceneSeq() {
		return this.sceneSeq;
	}

	public void setSceneId(Integer sceneId) {
		this.sceneId = sceneId;
	}

	public Integer getSceneId() {
		return this.sceneId;
	}

	public void setCommandId(Integer commandId) {
		this.commandId = commandId;
	}

	public Integer getCommandId() {
		return this.commandId;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return this.type;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public String getSceneName() {
		return this.sceneName;
	}

	public void setDelay(Integer delay) {
		this.delay = delay;
	}

	public Integer getDelay() {
		return this.delay;
	}

	public void setOrders(Integer orders) {
		this.orders = orders;
	}

	public Integer getOrders() {
		return this.orders;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getCommand() {
		return this.command;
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

	public void setCmdData(String cmdData) {
		this.cmdData = cmdData;
	}

	public String getCmdData() {
		return this.cmdData;
	}

	public void setCmdType(Integer cmdType) {
		this.cmdType = cmdType;
	}

	public Integer getCmdType() {
		return this.cmdType;
	}

	public void setNodeFlag1(String nodeFlag1) {
		this.nodeFlag1 = nodeFlag1;
	}

	public String getNodeFlag1() {
		return this.nodeFlag1;
	}

	public void setNodeName1(String nodeName1) {
		this.nodeName1 = nodeName1;
	}

	public String getNodeName1() {
		return this.nodeName1;
	}
}
