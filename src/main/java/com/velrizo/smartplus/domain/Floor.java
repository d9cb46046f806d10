/*
 * Holds floor data as a Serializable mutable bean with plain setters and getters, public String
 * alias constants and a list of Location objects. The list has no ALIAS constant and is filled
 * through setList or by direct access from the same package. Nothing here copies, validates or
 * derives a value.
 */
package com.velrizo.smartplus.domain;

import java.io.Serializable;
import java.util.List;

public class Floor implements Serializable{
	/**
	 * Serialization compares this number only against streams of the same class, so sharing the
	 * value with other classes causes no conflict.
	 */
	private static final long serialVersionUID = 5454155825314635342L;
	// 表名
	public static final String TABLE_ALIAS = "BoxFloor";	public static final String ALIAS_FLOORID = "floorid";		public static final String ALIAS_PRODUCTID = "productid";		public static final String ALIAS_FLOORNAME = "floorname";		public static final String ALIAS_CREAT_DATE = "creatDate";		public static final String ALIAS_USERID = "userId";		public static final String ALIAS_ENABLE = "enable";		public static final String ALIAS_REMARK1 = "remark1";		public static final String ALIAS_REMARK2 = "remark2";		public static final String ALIAS_REMARK3 = "remark3";		
	private Integer floorid;	

	private String productid;	

	private String floorname;	

	private String creatDate;	

	/**
	 * userid is an Integer here, while Linkage and the Anfang classes keep userId as a String.
	 */
	private Integer userid;	

	private Integer enable;	

	private String remark1;	

	private String remark2;	

	private String remark3;
	/**
	 * list has no access modifier, so classes in this package can read or replace it directly.
	 * getList returns this same list rather than a copy, so changes to the returned list show up
	 * in the Floor. Serializing a Floor also writes the list, so the list and each Location in it
	 * must be serializable.
	 */
	List<Location> list;

	public List<Location> getList() {
		return list;
	}

	public void setList(List<Location> list) {
		this.list = list;
	}

	public void setFloorid(Integer floorid){
		this.floorid = floorid;
	}

	public Integer getFloorid(){
		return floorid;
	}	
	public void setProductid(String productid){
		this.productid = productid;
	}

	public String getProductid(){
		return productid;
	}	
	public void setFloorname(String floorname){
		this.floorname = floorname;
	}

	public String getFloorname(){
		return floorname;
	}	
	public void setCreatDate(String creatDate){
		this.creatDate = creatDate;
	}

	public String getCreatDate(){
		return creatDate;
	}	
	public void setUserid(Integer userid){
		this.userid = userid;
	}

	public Integer getUserid(){
		return userid;
	}	
	public void setEnable(Integer enable){
		this.enable = enable;
	}

	public Integer getEnable(){
		return enable;
	}	
	public void setRemark1(String remark1){
		this.remark1 = remark1;
	}

	public String getRemark1(){
		return remark1;
	}	
	public void setRemark2(String remark2){
		this.remark2 = remark2;
	}

	public String getRemark2(){
		return remark2;
	}	
	public void setRemark3(String remark3){
		this.remark3 = remark3;
	}

	public String getRemark3(){
		return remark3;
	}


}
