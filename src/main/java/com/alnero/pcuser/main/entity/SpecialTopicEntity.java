/*
 * Topic record persisted through LitePal's DataSupport, one column per private field. All eight
 * values are Strings passed straight through the setters and getters, with the type and the count
 * left as text.
 */
package com.alnero.pcuser.main.entity;

import org.litepal.crud.DataSupport;

/**
 * 专题实体类
 */
public class SpecialTopicEntity extends DataSupport{
	/**	专题标识 */
	private String featureId;
	/**	专题类型 0：专家类型  1：我的类型  */
	private String featureType;
	/**	思维情感类型ID */
	private String problemTypeId;
	/**	专题标题 */
	private String featureTitle;
	/**	专题标题图片地址 */
	private String featureImg;
	/**	跟踪量即关注量 */
	private String featureQty;
	/**	用户ID */
	private String userId;
	/**	创建日期 */
	private String createDate;

	public void setFeatureId(String featureId){
		this.featureId=featureId;
	}

	public String getFeatureId(){
		return featureId;
	}

	/**
	 * "0" marks an expert topic and "1" the user's own, per the field comment; other values are
	 * stored unchecked.
	 */
	public void setFeatureType(String featureType){
		this.featureType=featureType;
	}

	public String getFeatureType(){
		return featureType;
	}

	public void setProblemTypeId(String problemTypeId){
		this.problemTypeId=problemTypeId;
	}

	public String getProblemTypeId(){
		return problemTypeId;
	}

	public void setFeatureTitle(String featureTitle){
		this.featureTitle=featureTitle;
	}

	public String getFeatureTitle(){
		return featureTitle;
	}

	public void setFeatureImg(String featureImg){
		this.featureImg=featureImg;
	}

	public String getFeatureImg(){
		return featureImg;
	}

	/**
	 * Kept as text, so sorting or adding counts needs parsing first; as strings, "10" sorts before
	 * "9".
	 */
	public void setFeatureQty(String featureQty){
		this.featureQty=featureQty;
	}

	public String getFeatureQty(){
		return featureQty;
	}

	public void setUserId(String userId){
		this.userId=userId;
	}

	public String getUserId(){
		return userId;
	}

	/**
	 * No date format is imposed; the string is stored exactly as supplied.
	 */
	public void setCreateDate(String createDate){
		this.createDate=createDate;
	}

	public String getCreateDate(){
		return createDate;
	}
}
