/*
 * Square post record that LitePal can store through DataSupport and that can be passed whole
 * between screens through Serializable. Post fields sit beside copies of the author's name, age,
 * sex and avatar address, so one object carries both post and author data. All fields are Strings
 * with plain accessors. The type field tells square, own and expert posts apart, and isCollect
 * holds the follow flag.
 */
package com.alnero.pcuser.main.entity;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 广场动态实体类
 */
public class StatusEntity extends DataSupport implements Serializable {
	

	/** 序列化id */
	private static final long serialVersionUID = 6462911951479192715L;
	/**	动态标识 */
	private String stateId;
	/** 专题ID */
	private String featureId;
	/**	动态标题 */
	private String stateTitle;
	/**	动态图片地址 */
	private String stateImg;
	/**	评论数量 */
	private String respondQty;
	/**	关注量 */
	private String attentionQty;
	/**	创建日期 */
	private String createDate;
	/** 定位地址  */
	private String locate;
	/** 	0没有关注 1已关注  */
	private String isCollect;
	/**	用户名字 */
	private String userName;
	/**	用户年龄 */
	private String userAge;
	/**	用户性别 */
	private String userSex;
	/**	用户头像图片地址 */
	private String userImgAddress;
	/** 动态类型 ,0：广场动态 1：我的动态 -1：专家动态*/
	private String type;
	
	
	public void setStateId(String stateId){
		this.stateId=stateId;
	}

	public String getStateId(){
		return stateId;
	}

	public void setFeatureId(String featureId){
		this.featureId=featureId;
	}

	public String getFeatureId(){
		return featureId;
	}

	public void setStateTitle(String stateTitle){
		this.stateTitle=stateTitle;
	}

	public String getStateTitle(){
		return stateTitle;
	}

	public void setStateImg(String stateImg){
		this.stateImg=stateImg;
	}

	public String getStateImg(){
		return stateImg;
	}

	/**
	 * Comment count as text; parse it before incrementing or comparing numerically.
	 */
	public void setRespondQty(String respondQty){
		this.respondQty=respondQty;
	}

	public String getRespondQty(){
		return respondQty;
	}

	public void setAttentionQty(String attentionQty){
		this.attentionQty=attentionQty;
	}

	public String getAttentionQty(){
		return attentionQty;
	}

	public void setCreateDate(String createDate){
		this.createDate=createDate;
	}

	public String getCreateDate(){
		return createDate;
	}

	public void setLocate(String locate){
		this.locate=locate;
	}

	public String getLocate(){
		return locate;
	}

	/**
	 * "1" means followed and "0" not followed, per the field comment; nothing here rejects other
	 * strings.
	 */
	public void setIsCollect(String isCollect){
		this.isCollect=isCollect;
	}

	public String getIsCollect(){
		return isCollect;
	}

	public void setUserName(String userName){
		this.userName=userName;
	}

	public String getUserName(){
		return userName;
	}

	/**
	 * Age is text; parse it before any numeric use.
	 */
	public void setUserAge(String userAge){
		this.userAge=userAge;
	}

	public String getUserAge(){
		return userAge;
	}

	public void setUserSex(String userSex){
		this.userSex=userSex;
	}

	public String getUserSex(){
		return userSex;
	}

	public void setUserImgAddress(String userImgAddress){
		this.userImgAddress=userImgAddress;
	}

	public String getUserImgAddress(){
		return userImgAddress;
	}

	public String getType() {
		return type;
	}

	/**
	 * Values per the field comment are "0" square, "1" own and "-1" expert; as Strings they must
	 * be compared with equals.
	 */
	public void setType(String type) {
		this.type = type;
	}
}
