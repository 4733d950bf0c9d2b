/*
 * Holds one evaluation record (ids, author details, date, grade and text) as nine String fields,
 * each with a getter and a setter and no other logic. It implements Serializable without declaring
 * a serialVersionUID, so changing the fields changes the derived id.
 */
package com.alnero.pcuser.main.entity;

import java.io.Serializable;

/***
 * 
 * 评价实体类
 */
public class EvaluationEntity implements Serializable{

	/**
	 * The fields carry no access modifier, so any class in com.alnero.pcuser.main.entity can read
	 * or assign them directly and bypass the setters.
	 */
	String evaluationId;
	String despeakId;
	String consultantId;
	String userId;
	String userImgAddress;
	String userName;
	String createDate;
	/**
	 * evaluationGrade starts as the string "0" instead of null, so getEvaluationGrade returns "0"
	 * on a fresh instance. setEvaluationGrade, whose parameter is named evaluationGrage, writes
	 * this field, and passing it null replaces the "0" with null.
	 */
	String evaluationGrade="0";
	String evaluationDepict;
	
	public String getConsultantId() {
		return consultantId;
	}
	public void setConsultantId(String consultantId) {
		this.consultantId = consultantId;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getDespeakId() {
		return despeakId;
	}
	public void setDespeakId(String despeakId) {
		this.despeakId = despeakId;
	}
	public String getEvaluationDepict() {
		return evaluationDepict;
	}
	public void setEvaluationDepict(String evaluationDepict) {
		this.evaluationDepict = evaluationDepict;
	}
	public String getEvaluationGrade() {
		return evaluationGrade;
	}
	public void setEvaluationGrade(String evaluationGrage) {
		this.evaluationGrade = evaluationGrage;
	}
	public String getEvaluationId() {
		return evaluationId;
	}
	public void setEvaluationId(String evaluationId) {
		this.evaluationId = evaluationId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserImgAddress() {
		return userImgAddress;
	}
	public void setUserImgAddress(String userImgAddress) {
		this.userImgAddress = userImgAddress;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
}
