/*
 * Models a linkage as a Serializable mutable bean that combines scalar settings, a startTime and
 * endTime pair of Strings, and two child lists, factorList and exeList. Each field has a plain
 * setter and getter, and public String constants name the table alias and the stored scalar
 * properties. linkageFactor and linkageExe are String fields kept beside the lists, and no method
 * builds one from the other. Setting a list leaves its String unchanged, and the reverse is also
 * true. weeks, those two Strings and the two lists have no ALIAS constant.
 */
package com.velrizo.smartplus.domain;

import java.io.Serializable;
import java.util.List;

public class Linkage implements Serializable{
	/**
	 * This is the same number used in Floor and LinkageExe; Java checks it for each class
	 * separately, so there is no clash.
	 */
	private static final long serialVersionUID = 5454155825314635342L;
	// 表名
	public static final String TABLE_ALIAS = "BoxLinkage";
	/**
	 * Each ALIAS value equals the matching field name; for example, ALIAS_LINKAGE_AFON is
	 * "linkageAfon" for the field linkageAfon.
	 */
	public static final String ALIAS_LINKAGE_ID = "linkageId";		public static final String ALIAS_USER_ID = "userId";		public static final String ALIAS_PRODUCT_ID = "productId";		public static final String ALIAS_LINKAGE_TYPE = "linkageType";		public static final String ALIAS_LINKAGE_NAME = "linkageName";		public static final String ALIAS_LINKAGE_ENABLE = "linkageEnable";		public static final String ALIAS_LINKAGE_AFON = "linkageAfon";		public static final String ALIAS_START_TIME = "startTime";		public static final String ALIAS_END_TIME = "endTime";		public static final String ALIAS_IS_LINKAGE = "isLinkage";		public static final String ALIAS_LINKAGE_FLAG1 = "linkageFlag1";		public static final String ALIAS_LINKAGE_FLAG2 = "linkageFlag2";		public static final String ALIAS_LINKAGE_FLAG3 = "linkageFlag3";		public static final String ALIAS_CREATE_TIME = "createTime";
	public static final String ALIAS_LINKAGE_STR1 = "linkageStr1";		public static final String ALIAS_LINKAGE_STR2 = "linkageStr2";		public static final String ALIAS_LINKAGE_STR3 = "linkageStr3";
	private Integer linkageId;
	
	/**
	 * Setting linkageFactor does not touch factorList, and setting linkageExe does not touch
	 * exeList.
	 */
	private String linkageFactor;
	private String linkageExe;
	public String getLinkageFactor() {
		return linkageFactor;
	}

	public void setLinkageFactor(String linkageFactor) {
		this.linkageFactor = linkageFactor;
	}

	public String getLinkageExe() {
		return linkageExe;
	}

	public void setLinkageExe(String linkageExe) {
		this.linkageExe = linkageExe;
	}
	/**
	 * weeks is one String with no format check and no ALIAS constant.
	 */
	private String weeks;

	private String userId;	

	private String productId;	

	private Integer linkageType;	

	private String linkageName;	

	private Integer linkageEnable;	

	private Integer linkageAfon;	

	/**
	 * startTime and endTime are stored as given; nothing checks their format or that the start
	 * comes before the end.
	 */
	private String startTime;	

	private String endTime;	

	private Integer isLinkage;	

	/**
	 * The three numbered Integer flags and the three numbered Strings are independent fields, and
	 * this class gives none of them a meaning.
	 */
	private Integer linkageFlag1;	

	private Integer linkageFlag2;	

	private Integer linkageFlag3;	

	private String createTime;	

	private String linkageStr1;	

	private String linkageStr2;	

	private String linkageStr3;

	/**
	 * Serializing a Linkage also writes exeList and factorList, so every element in them must be
	 * serializable.
	 */
	private List<LinkageExe> exeList;

	/**
	 * factorList is declared further down; a method may use a field declared after it, so the
	 * order has no effect. The getter returns the stored list itself, not a copy.
	 */
	public List<LinkageFactor> getFactorList() {
		return factorList;
	}

	public String getWeeks() {
		return weeks;
	}

	public void setWeeks(String weeks) {
		this.weeks = weeks;
	}

	public void setFactorList(List<LinkageFactor> factorList) {
		this.factorList = factorList;
	}

	private List<LinkageFactor> factorList;
	
	/**
	 * Returns the stored list itself, so edits made through the result change this Linkage.
	 */
	public List<LinkageExe> getExeList() {
		return exeList;
	}

	public void setExeList(List<LinkageExe> exeList) {
		this.exeList = exeList;
	}

	public void setLinkageId(Integer linkageId){
		this.linkageId = linkageId;
	}

	public Integer getLinkageId(){
		return linkageId;
	}	
	public void setUserId(String userId){
		this.userId = userId;
	}

	public String getUserId(){
		return userId;
	}	
	public void setProductId(String productId){
		this.productId = productId;
	}

	public String getProductId(){
		return productId;
	}	
	public void setLinkageType(Integer linkageType){
		this.linkageType = linkageType;
	}

	public Integer getLinkageType(){
		return linkageType;
	}	
	public void setLinkageName(String linkageName){
		this.linkageName = linkageName;
	}

	public String getLinkageName(){
		return linkageName;
	}	
	public void setLinkageEnable(Integer linkageEnable){
		this.linkageEnable = linkageEnable;
	}

	public Integer getLinkageEnable(){
		return linkageEnable;
	}	
	public void setLinkageAfon(Integer linkageAfon){
		this.linkageAfon = linkageAfon;
	}

	public Integer getLinkageAfon(){
		return linkageAfon;
	}	
	public void setStartTime(String startTime){
		this.startTime = startTime;
	}

	public String getStartTime(){
		return startTime;
	}	
	public void setEndTime(String endTime){
		this.endTime = endTime;
	}

	public String getEndTime(){
		return endTime;
	}	
	public void setIsLinkage(Integer isLinkage){
		this.isLinkage = isLinkage;
	}

	public Integer getIsLinkage(){
		return isLinkage;
	}	
	public void setLinkageFlag1(Integer linkageFlag1){
		this.linkageFlag1 = linkageFlag1;
	}

	public Integer getLinkageFlag1(){
		return linkageFlag1;
	}	
	public void setLinkageFlag2(Integer linkageFlag2){
		this.linkageFlag2 = linkageFlag2;
	}

	public Integer getLinkageFlag2(){
		return linkageFlag2;
	}	
	public void setLinkageFlag3(Integer linkageFlag3){
		this.linkageFlag3 = linkageFlag3;
	}

	public Integer getLinkageFlag3(){
		return linkageFlag3;
	}	
	public void setCreateTime(String createTime){
		this.createTime = createTime;
	}

	public String getCreateTime(){
		return createTime;
	}	
	public void setLinkageStr1(String linkageStr1){
		this.linkageStr1 = linkageStr1;
	}

	public String getLinkageStr1(){
		return linkageStr1;
	}	
	public void setLinkageStr2(String linkageStr2){
		this.linkageStr2 = linkageStr2;
	}

	public String getLinkageStr2(){
		return linkageStr2;
	}	
	public void setLinkageStr3(String linkageStr3){
		this.linkageStr3 = linkageStr3;
	}

	public String getLinkageStr3(){
		return linkageStr3;
	}


}
