/*
 * Holds the data of one discussion entry as fifteen String properties: ids, title, image,
 * counters, author details and a stateTableCount value. Each sits behind a plain getter and
 * setter. The class neither extends DataSupport nor implements Serializable, so it has no
 * inherited save(), and writing it to an ObjectOutputStream throws NotSerializableException.
 */
package com.alnero.pcuser.main.entity;

public class DiscussEntity {
	/**
	 * No field has an initializer, so each getter returns null until its setter runs. featureId
	 * and userId are plain strings, and nothing here ties them to a FeatureEntity or a user
	 * record.
	 */
	private String stateId;
	private String featureId;
	private String stateTitle;
	private String stateImg;
	/**
	 * respondQty, attentionQty and the stateTableCount field below hold counts as text. They must
	 * be parsed before any arithmetic, and a null or non-numeric value makes Integer.parseInt
	 * throw.
	 */
	private String respondQty;
	private String attentionQty;
	private String userId;
	private String createDate;
	private String locate;
	/**
	 * approveState and isCollect are free-form strings, and no setter limits them to particular
	 * values.
	 */
	private String approveState;
	private String isCollect;
	private String userName;
	private String userAge;
	private String userImgAddress;

	private String stateTableCount;

	public String getStateId() {
		return stateId;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

	public String getFeatureId() {
		return featureId;
	}

	public void setFeatureId(String featureId) {
		this.featureId = featureId;
	}

	public String getStateTitle() {
		return stateTitle;
	}

	public void setStateTitle(String stateTitle) {
		this.stateTitle = stateTitle;
	}

	public String getStateImg() {
		return stateImg;
	}

	public void setStateImg(String stateImg) {
		this.stateImg = stateImg;
	}

	public String getRespondQty() {
		return respondQty;
	}

	public void setRespondQty(String respondQty) {
		this.respondQty = respondQty;
	}

	public String getAttentionQty() {
		return attentionQty;
	}

	public void setAttentionQty(String attentionQty) {
		this.attentionQty = attentionQty;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getLocate() {
		return locate;
	}

	public void setLocate(String locate) {
		this.locate = locate;
	}

	public String getApproveState() {
		return approveState;
	}

	public void setApproveState(String approveState) {
		this.approveState = approveState;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserAge() {
		return userAge;
	}

	public void setUserAge(String userAge) {
		this.userAge = userAge;
	}

	public String getUserImgAddress() {
		return userImgAddress;
	}

	public void setUserImgAddress(String userImgAddress) {
		this.userImgAddress = userImgAddress;
	}
	
	public String getStateTableCount() {
		return stateTableCount;
	}

	public void setStateTableCount(String stateTableCount) {
		this.stateTableCount = stateTableCount;
	}
}
