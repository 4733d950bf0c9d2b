/*
 * Holds one campaign record as twelve String properties, each with a getter and a setter and no
 * other logic. Every value, including the dates and the amount in activityMoney, stays as the raw
 * text it was given, so any parsing or checking is left to callers.
 */
package com.alnero.pcuser.main.entity;

import java.io.Serializable;

/**
 * Serializable is declared without a serialVersionUID, so Java derives one from the class shape.
 * Adding, removing or retyping a field changes that id, and streams written with the earlier shape
 * then fail to deserialize.
 */
public class CampaignEntity implements Serializable {

	/**
	 * No field has an initializer and no setter checks its argument, so each getter returns null
	 * until its setter runs, and a setter can store null or any text.
	 */
	private String activityDate;
	private String activityBriefing;
	private String activityTelephone;
	private String activityMoney;
	private String activityImgUrl;
	private String createDate;
	private String activityAddress;
	private String consultantId;
	private String activityId;
	private String activityType;
	private String activityName;
	private String activityMode;

public String getActivityId() {
	return activityId;
}

public void setActivityId(String activityId) {
	this.activityId = activityId;
}

public String getActivityType() {
	return activityType;
}

public void setActivityType(String activityType) {
	this.activityType = activityType;
}

public String getActivityName() {
	return activityName;
}

public void setActivityName(String activityName) {
	this.activityName = activityName;
}

public String getActivityMode() {
	return activityMode;
}

public void setActivityMode(String activityMode) {
	this.activityMode = activityMode;
}

public String getActivityDate() {
	return activityDate;
}

public void setActivityDate(String activityDate) {
	this.activityDate = activityDate;
}

public String getActivityBriefing() {
	return activityBriefing;
}

public void setActivityBriefing(String activityBriefing) {
	this.activityBriefing = activityBriefing;
}

public String getActivityTelephone() {
	return activityTelephone;
}

public void setActivityTelephone(String activityTelephone) {
	this.activityTelephone = activityTelephone;
}

public String getActivityMoney() {
	return activityMoney;
}

public void setActivityMoney(String activityMoney) {
	this.activityMoney = activityMoney;
}

public String getActivityImgUrl() {
	return activityImgUrl;
}

public void setActivityImgUrl(String activityImgUrl) {
	this.activityImgUrl = activityImgUrl;
}

public String getCreateDate() {
	return createDate;
}

public void setCreateDate(String createDate) {
	this.createDate = createDate;
}

public String getActivityAddress() {
	return activityAddress;
}

public void setActivityAddress(String activityAddress) {
	this.activityAddress = activityAddress;
}

public String getConsultantId() {
	return consultantId;
}

public void setConsultantId(String consultantId) {
	this.consultantId = consultantId;
}

}
