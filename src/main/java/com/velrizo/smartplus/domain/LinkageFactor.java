package com.velrizo.smartplus.domain;

import java.io.Serializable;

/**
 * LINKAGEFACTORINFOTABLE
 */
public class LinkageFactor  implements Serializable{
	/**
	 * Keep this value fixed, or objects serialized before a change fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 5454155825314635342L;
	/**
	 * Each ALIAS_ value equals the name of a field below, so renaming a field means updating its
	 * constant too. userId, weeks, startTime, endTime, speakTxt, factorGroupKey, linkageName,
	 * linkageEnable and msgTxt have no alias.
	 */
	public static final String TABLE_ALIAS="BoxLinkageFactor";
	public static final String ALIAS_FACTOR_ID="factorId";
	public static final String ALIAS_FACTOR_TYPE="factorType";
	public static final String ALIAS_CMD_TYPE="cmdType";
	public static final String ALIAS_LINKAGE_ID="linkageId";
	public static final String ALIAS_LINKAGE_CMD_ID="linkageCmdId";
	public static final String ALIAS_LINKAGE_CMD="linkageCmd";
	public static final String ALIAS_LINKAGE_CMD_NAME="linkageCmdName";
	public static final String ALIAS_LINKAGE_VALUE="linkageValue";
	public static final String ALIAS_LINKAGE_GPS_LON="linkageGpsLon";
	public static final String ALIAS_LINKAGE_GPS_LAT="linkageGpsLat";
	public static final String ALIAS_LINKAGE_FLAG1="linkageFlag1";
	public static final String ALIAS_LINKAGE_FLAG2="linkageFlag2";
	public static final String ALIAS_LINKAGE_FLAG3="linkageFlag3";
	public static final String ALIAS_LINKAGE_AFON="linkageAfon";
	public static final String ALIAS_CREATE_TIME="createTime";
	public static final String ALIAS_ENABLE="enable";
	/**
	 * Every field is a String or an Integer, so the whole object serializes. A field of a
	 * non-serializable type would make serialization throw NotSerializableException. Boxed types
	 * let null mean "not set", and every getter returns null until its setter runs.
	 */
	private String userId;
	private Integer factorId;
	private Integer factorType;
	private Integer linkageId;
	private Integer cmdType;
	private Integer linkageAfon;
	private Integer linkageCmdId;
	private String linkageCmdName;
	/**
	 * Times are kept as plain strings; nothing here parses them or checks their format.
	 */
	private String createTime;
	private Integer enable;
	private String linkageValue;
	private String linkageGpsLon;
	private String linkageGpsLat;
	private String linkageCmd;
	private String weeks;
	private String endTime;
	private String startTime;
	private String speakTxt;
	private String factorGroupKey;
	
	private String linkageName;
	private Integer linkageEnable;
	private String msgTxt;
	
	/**
	 * The three flags are nullable Integers with no range check.
	 */
	private Integer linkageFlag1;
	private Integer linkageFlag2;
	private Integer linkageFlag3;
	
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * Setters store the value as given, including null, and getters return it unchanged; no
	 * validation happens in this class.
	 */
	public String getFactorGroupKey() {
		return factorGroupKey;
	}
	public void setFactorGroupKey(String factorGroupKey) {
		this.factorGroupKey = factorGroupKey;
	}
	public String getWeeks() {
		return weeks;
	}
	public void setWeeks(String weeks) {
		this.weeks = weeks;
	}
	public String getMsgTxt() {
		return msgTxt;
	}
	public void setMsgTxt(String msgTxt) {
		this.msgTxt = msgTxt;
	}
	public String getSpeakTxt() {
		return speakTxt;
	}
	public void setSpeakTxt(String speakTxt) {
		this.speakTxt = speakTxt;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getLinkageName() {
		return linkageName;
	}
	public void setLinkageName(String linkageName) {
		this.linkageName = linkageName;
	}
	public Integer getLinkageEnable() {
		return linkageEnable;
	}
	public void setLinkageEnable(Integer linkageEnable) {
		this.linkageEnable = linkageEnable;
	}
	/**
	 * 
	 * @param factorId  the factorId to set
     */
	public void setFactorId(Integer factorId) {
		this.factorId = factorId;
	}
	/**
	 * 
	 * @return the factorId
     */
	public Integer getFactorId() {
		return factorId;
	}
	/**
	 * 
	 * @param factorType  the factorType to set
     */
	public void setFactorType(Integer factorType) {
		this.factorType = factorType;
	}
	/**
	 * 
	 * @return the factorType
     */
	public Integer getFactorType() {
		return factorType;
	}
	/**
	 * 
	 * @param linkageId  the linkageId to set
     */
	public void setLinkageId(Integer linkageId) {
		this.linkageId = linkageId;
	}
	/**
	 * 
	 * @return the linkageId
     */
	public Integer getLinkageId() {
		return linkageId;
	}
	/**
	 * 
	 * @param linkageCmdId  the linkageCmdId to set
     */
	public void setLinkageCmdId(Integer linkageCmdId) {
		this.linkageCmdId = linkageCmdId;
	}
	/**
	 * 
	 * @return the linkageCmdId
     */
	public Integer getLinkageCmdId() {
		return linkageCmdId;
	}
	/**
	 * 
	 * @param cmdType  the cmdType to set
     */
	public void setCmdType(Integer cmdType) {
		this.cmdType = cmdType;
	}
	/**
	 * 
	 * @return the cmdType
     */
	public Integer getCmdType() {
		return cmdType;
	}
	/**
	 * 
	 * @param linkageCmd  the linkageCmd to set
     */
	public void setLinkageCmd(String linkageCmd) {
		this.linkageCmd = linkageCmd;
	}
	/**
	 * 
	 * @return the linkageCmd
     */
	public String getLinkageCmd() {
		return linkageCmd;
	}
	/**
	 * 
	 * @param linkageCmdName  the linkageCmdName to set
     */
	public void setLinkageCmdName(String linkageCmdName) {
		this.linkageCmdName = linkageCmdName;
	}
	/**
	 * 
	 * @return the linkageCmdName
     */
	public String getLinkageCmdName() {
		return linkageCmdName;
	}
	/**
	 * 
	 * @param linkageValue  the linkageValue to set
     */
	public void setLinkageValue(String linkageValue) {
		this.linkageValue = linkageValue;
	}
	/**
	 * 
	 * @return the linkageValue
     */
	public String getLinkageValue() {
		return linkageValue;
	}
	/**
	 * 
	 * @param linkageGpsLon  the linkageGpsLon to set
     */
	public void setLinkageGpsLon(String linkageGpsLon) {
		this.linkageGpsLon = linkageGpsLon;
	}
	/**
	 * 
	 * @return the linkageGpsLon
     */
	public String getLinkageGpsLon() {
		return linkageGpsLon;
	}
	/**
	 * 
	 * @param linkageGpsLat  the linkageGpsLat to set
     */
	public void setLinkageGpsLat(String linkageGpsLat) {
		this.linkageGpsLat = linkageGpsLat;
	}
	/**
	 * 
	 * @return the linkageGpsLat
     */
	public String getLinkageGpsLat() {
		return linkageGpsLat;
	}
	/**
	 * 
	 * @param linkageAfon  the linkageAfon to set
     */
	public void setLinkageAfon(Integer linkageAfon) {
		this.linkageAfon = linkageAfon;
	}
	/**
	 * 
	 * @return the linkageAfon
     */
	public Integer getLinkageAfon() {
		return linkageAfon;
	}
	/**
	 * 
	 * @param createTime  the createTime to set
     */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	/**
	 * 
	 * @return the createTime
     */
	public String getCreateTime() {
		return createTime;
	}
	/**
	 * 
	 * @param enable  the enable to set
     */
	public void setEnable(Integer enable) {
		this.enable = enable;
	}
	/**
	 * 
	 * @return the enable
     */
	public Integer getEnable() {
		return enable;
	}
	public void setLinkageFlag1(Integer linkageFlag1) {
		this.linkageFlag1 = linkageFlag1;
	}
	public Integer getLinkageFlag1() {
		return linkageFlag1;
	}
	public void setLinkageFlag2(Integer linkageFlag2) {
		this.linkageFlag2 = linkageFlag2;
	}
	public Integer getLinkageFlag2() {
		return linkageFlag2;
	}
	public void setLinkageFlag3(Integer linkageFlag3) {
		this.linkageFlag3 = linkageFlag3;
	}
	public Integer getLinkageFlag3() {
		return linkageFlag3;
	}
}
