/*
 * Bundles one consultant's profile, prices, counters and related user details into a single object
 * of 34 String fields and one boolean. Each field has a getter and a setter with no logic of its
 * own. Extending LitePal's DataSupport lets the object be stored and queried as a database row,
 * and implementing Serializable lets it be written to a Java object stream. A few fields carry
 * non-null defaults, so on a fresh instance their getters behave differently from the rest.
 */
package com.alnero.pcuser.main.entity;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/***
 * 
* @Description 咨询会员类
 */
public class ConsultantEntity extends DataSupport implements Serializable {

	// 序列化ID号
	private static final long serialVersionUID = 1L;
	/**
	 * Because serialVersionUID is fixed, a stream written before fields were added can still be
	 * read. Deserialization does not run this class's field initializers, though, so any field
	 * absent from the stream comes back null, or false for isPay, rather than taking the defaults
	 * set below.
	 */
	private String consultantId;
	private String consultanGoodType;
	private String videoUrl;
	/**
	 * consultantName, userName and userImgAddress start as the empty string rather than null, so
	 * on a fresh instance their getters return "" and calling string methods on them does not
	 * throw. A setter can still store null, and after that the getter returns null.
	 */
	private String consultantName = "";
	private String consultantPhoto;
	private String consultantProfile;
	private String consultantCertificate;
	private String consultantTitle;
	private String consultantAddress;
	private String haveAddress;
	/**
	 * helpQty, attentionQty and immediatelyQty hold counts as text, so arithmetic on them needs
	 * parsing first, and Integer.parseInt throws on a null or non-numeric value.
	 */
	private String helpQty;
	private String attentionQty;
	private String immediatelyQty;
	private String consultantWhether;
	private String mediaType;
	private String consultantOrder;
	/**
	 * isCollect is a String, so its accessors are getIsCollect and setIsCollect, unlike the
	 * boolean isPay, whose accessors drop the prefix.
	 */
	private String isCollect;
	private String consultantTied;
	private String imageUrl;
	private String institutionsId;
	private String createDate;
	/**
	 * consultantMoney, like chargesEducation, chargesProfessional, ccallConsultedMoney and
	 * lineConsultedMoney below, holds a value as text with no format enforced. Callers must parse
	 * it before comparing or adding amounts.
	 */
	private String consultantMoney;
	private String userName = "";
	private String userAge;
	private String userSex;
	private String userImgAddress = "";
	private String serviceEvaluation;
	private String workingTime;
	private String chargesEducation;
	private String chargesProfessional;
	private String ccallConsultedMoney;
	private String lineConsultedMoney;
	
	/**
	 * userMobileNo and star have no initializer, so they stay null until set.
	 */
	private String userMobileNo;
	private String star;
	
	/**
	 * isPay is a primitive, so it is false on a new instance and can never be null. Its accessors
	 * are isPay() and setPay(), so JavaBeans-based tools see a property named "pay".
	 */
	private boolean isPay = false;

	
	public String getUserMobileNo() {
		return userMobileNo;
	}
	
	/**
	 * The parameter is named consultantMobileNo, but the value is stored in userMobileNo, the same
	 * field that getUserMobileNo returns.
	 */
	public void setUserMobileNo(String consultantMobileNo) {
		this.userMobileNo = consultantMobileNo;
	}
	
	public String getConsultantId() {
		return consultantId;
	}

	public void setConsultantId(String consultantId) {
		this.consultantId = consultantId;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getConsultanGoodType() {
		return consultanGoodType;
	}

	public void setConsultanGoodType(String consultanGoodType) {
		this.consultanGoodType = consultanGoodType;
	}

	public String getConsultantName() {
		return consultantName;
	}

	public void setConsultantName(String consultantName) {
		this.consultantName = consultantName;
	}

	public String getConsultantPhoto() {
		return consultantPhoto;
	}

	public void setConsultantPhoto(String consultantPhoto) {
		this.consultantPhoto = consultantPhoto;
	}

	public String getConsultantProfile() {
		return consultantProfile;
	}

	public void setConsultantProfile(String consultantProfile) {
		this.consultantProfile = consultantProfile;
	}

	public String getConsultantCertificate() {
		return consultantCertificate;
	}

	public void setConsultantCertificate(String consultantCertificate) {
		this.consultantCertificate = consultantCertificate;
	}

	public String getConsultantTitle() {
		return consultantTitle;
	}

	public void setConsultantTitle(String consultantTitle) {
		this.consultantTitle = consultantTitle;
	}

	public String getConsultantAddress() {
		return consultantAddress;
	}

	public void setConsultantAddress(String consultantAddress) {
		this.consultantAddress = consultantAddress;
	}

	public String getHaveAddress() {
		return haveAddress;
	}

	public void setHaveAddress(String haveAddress) {
		this.haveAddress = haveAddress;
	}

	public String getHelpQty() {
		return helpQty;
	}

	public void setHelpQty(String helpQty) {
		this.helpQty = helpQty;
	}

	public String getAttentionQty() {
		return attentionQty;
	}

	public void setAttentionQty(String attentionQty) {
		this.attentionQty = attentionQty;
	}

	public String getImmediatelyQty() {
		return immediatelyQty;
	}

	public void setImmediatelyQty(String immediatelyQty) {
		this.immediatelyQty = immediatelyQty;
	}

	public String getConsultantWhether() {
		return consultantWhether;
	}

	public void setConsultantWhether(String consultantWhether) {
		this.consultantWhether = consultantWhether;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getConsultantOrder() {
		return consultantOrder;
	}

	public void setConsultantOrder(String consultantOrder) {
		this.consultantOrder = consultantOrder;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getConsultantTied() {
		return consultantTied;
	}

	public void setConsultantTied(String consultantTied) {
		this.consultantTied = consultantTied;
	}

	public String getInstitutionsId() {
		return institutionsId;
	}

	public void setInstitutionsId(String institutionsId) {
		this.institutionsId = institutionsId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getConsultantMoney() {
		return consultantMoney;
	}

	public void setConsultantMoney(String consultantMoney) {
		this.consultantMoney = consultantMoney;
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

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserImgAddress() {
		return userImgAddress;
	}

	public void setUserImgAddress(String userImgAddress) {
		this.userImgAddress = userImgAddress;
	}

	public String getServiceEvaluation() {
		return serviceEvaluation;
	}

	public void setServiceEvaluation(String serviceEvaluation) {
		this.serviceEvaluation = serviceEvaluation;
	}

	public String getWorkingTime() {
		return workingTime;
	}

	public void setWorkingTime(String workingTime) {
		this.workingTime = workingTime;
	}

	public String getChargesEducation() {
		return chargesEducation;
	}

	public void setChargesEducation(String chargesEducation) {
		this.chargesEducation = chargesEducation;
	}

	public String getChargesProfessional() {
		return chargesProfessional;
	}

	public void setChargesProfessional(String chargesProfessional) {
		this.chargesProfessional = chargesProfessional;
	}

	public String getCcallConsultedMoney() {
		return ccallConsultedMoney;
	}

	public void setCcallConsultedMoney(String ccallConsultedMoney) {
		this.ccallConsultedMoney = ccallConsultedMoney;
	}

	public String getLineConsultedMoney() {
		return lineConsultedMoney;
	}

	public void setLineConsultedMoney(String lineConsultedMoney) {
		this.lineConsultedMoney = lineConsultedMoney;
	}


	public boolean isPay() {
		return isPay;
	}

	public void setPay(boolean isPay) {
		this.isPay = isPay;
	}
	
	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}
	
  }
