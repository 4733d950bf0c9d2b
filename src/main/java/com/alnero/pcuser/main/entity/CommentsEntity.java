/*
 * Carries one reply record as ten String properties, each with a plain setter and getter.
 * Extending LitePal's DataSupport lets instances be saved to and queried from the local SQLite
 * database through inherited methods such as save().
 */
package com.alnero.pcuser.main.entity;

import org.litepal.crud.DataSupport;

/**
 * Beside the reply's own ids, date and text, the userName, userAge, userSex and userImgAddress
 * fields hold author details in the same record as userId, and nothing in this class keeps them in
 * step with any other user record.
 */
public class CommentsEntity extends DataSupport{

/**
 * No field has an initializer, so every getter returns null until its setter is called.
 */
private String stateRespondId;
private String stateId;
private String userId;
private String respondDate;
private String respondContent;
private String replyUser;
private String userName;
private String userAge;
private String userSex;
private String userImgAddress;

public void setStateRespondId(String stateRespondId) {
	this.stateRespondId = stateRespondId;
}

public String getStateRespondId() {
	return stateRespondId;
}

public void setStateId(String stateId) {
	this.stateId = stateId;
}

public String getStateId() {
	return stateId;
}

public void setUserId(String userId) {
	this.userId = userId;
}

public String getUserId() {
	return userId;
}

public void setRespondDate(String respondDate) {
	this.respondDate = respondDate;
}

public String getRespondDate() {
	return respondDate;
}

public void setRespondContent(String respondContent) {
	this.respondContent = respondContent;
}

public String getRespondContent() {
	return respondContent;
}

public void setReplyUser(String replyUser) {
	this.replyUser = replyUser;
}

public String getReplyUser() {
	return replyUser;
}

public void setUserName(String userName) {
	this.userName = userName;
}

public String getUserName() {
	return userName;
}

public void setUserAge(String userAge) {
	this.userAge = userAge;
}

public String getUserAge() {
	return userAge;
}

public void setUserSex(String userSex) {
	this.userSex = userSex;
}

public String getUserSex() {
	return userSex;
}

public void setUserImgAddress(String userImgAddress) {
	this.userImgAddress = userImgAddress;
}

public String getUserImgAddress() {
	return userImgAddress;
}

}
