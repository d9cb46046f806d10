/*
 * Holds one execution entry as a Serializable mutable bean. It stores exeType, cmdType, exeCmdId,
 * exeCmd and exeCmdName, along with linkageId, createTime, isLinkage, enable and userId. Each
 * field has only a plain setter and getter, and public String constants give the table alias and a
 * property name for each field except userId. Nothing checks or derives a value, so every field
 * stays null until it is set.
 */
package com.velrizo.smartplus.domain;

import java.io.Serializable;

public class LinkageExe implements Serializable{
	private static final long serialVersionUID = 5454155825314635342L;
	// 表名
	public static final String TABLE_ALIAS = "BoxLinkageExe";
	public static final String ALIAS_LINKAGE_ID = "linkageId";		public static final String ALIAS_EXE_TYPE = "exeType";		public static final String ALIAS_EXE_ID = "exeId";		public static final String ALIAS_EXE_CMD_ID = "exeCmdId";		public static final String ALIAS_CMD_TYPE = "cmdType";		public static final String ALIAS_EXE_CMD = "exeCmd";		public static final String ALIAS_EXE_CMD_NAME = "exeCmdName";		public static final String ALIAS_CREATE_TIME = "createTime";		public static final String ALIAS_IS_LINKAGE = "isLinkage";		public static final String ALIAS_ENABLE = "enable";
	/**
	 * exeId has no initial value and stays null until setExeId is called.
	 */
	private Integer exeId;
	
	/**
	 * linkageId shares the alias value "linkageId" with Linkage, but nothing here keeps the two
	 * values in step.
	 */
	private Integer linkageId;	

	private Integer exeType;	

	private Integer exeCmdId;	

	private Integer cmdType;	

	/**
	 * exeCmd and exeCmdName are stored as separate Strings, and setting one does not change the
	 * other.
	 */
	private String exeCmd;	

	private String exeCmdName;	

	private String createTime;	

	private Integer isLinkage;	

	private Integer enable;	

	/**
	 * userId is the only field without an ALIAS constant.
	 */
	private String userId;
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setExeId(Integer exeId){
		this.exeId = exeId;
	}

	public Integer getExeId(){
		return exeId;
	}	
	public void setLinkageId(Integer linkageId){
		this.linkageId = linkageId;
	}

	public Integer getLinkageId(){
		return linkageId;
	}	
	public void setExeType(Integer exeType){
		this.exeType = exeType;
	}

	public Integer getExeType(){
		return exeType;
	}	
	public void setExeCmdId(Integer exeCmdId){
		this.exeCmdId = exeCmdId;
	}

	public Integer getExeCmdId(){
		return exeCmdId;
	}	
	public void setCmdType(Integer cmdType){
		this.cmdType = cmdType;
	}

	public Integer getCmdType(){
		return cmdType;
	}	
	public void setExeCmd(String exeCmd){
		this.exeCmd = exeCmd;
	}

	public String getExeCmd(){
		return exeCmd;
	}	
	public void setExeCmdName(String exeCmdName){
		this.exeCmdName = exeCmdName;
	}

	public String getExeCmdName(){
		return exeCmdName;
	}	
	public void setCreateTime(String createTime){
		this.createTime = createTime;
	}

	public String getCreateTime(){
		return createTime;
	}	
	public void setIsLinkage(Integer isLinkage){
		this.isLinkage = isLinkage;
	}

	public Integer getIsLinkage(){
		return isLinkage;
	}	
	public void setEnable(Integer enable){
		this.enable = enable;
	}

	public Integer getEnable(){
		return enable;
	}


}
