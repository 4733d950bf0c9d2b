/*
 * A Serializable record of one booking order, so it can travel in an Intent or Bundle. Almost
 * every field is a String, including dates, prices, age and grade, and none are parsed or checked
 * here. appType, chargesEducation, paymentMethod, settlementStatus, status, userBirthday,
 * userCaseDescription and userId have setters but no getters, so their values are written but
 * cannot be read back through this class. consultStatus and endService are the only fields that
 * are not strings.
 */
package com.alnero.pcuser.main.entity;

import java.io.Serializable;

/**
 * 订单
 */
public class OrderEntity implements Serializable {

	/**
	 * Fixed at 1L. Changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String appType;
	/**
	 * Kept as text, with no format check.
	 */
	private String bespeakId;
	private String chargesEducation;
	private String chargesProfessional;
	private String consultantId;
	private String consultantName;
	private String contactPhone;
	private String createDate;
	/**
	 * despeakDate, despeakPrice and despeakType are strings here, as are the same-named fields in
	 * OrderParam, so values copy across unchanged.
	 */
	private String despeakDate;
	private String despeakPrice;
	private String despeakType;
	private String paymentMethod;
	/**
	 * A free-form string; nothing in this class limits its values.
	 */
	private String paymentStatus;
	private String serviceBeginDate;
	private String serviceDate;
	private String serviceEndDate;
	private String settlementStatus;
	private String status;
	/**
	 * userAge and userBirthday are stored separately, and nothing here keeps them consistent.
	 */
	private String userAge;
	private String userBirthday;
	private String userCaseDescription;
	private String userDepict;
	private String userId;
	private String userImgAddress;
	private String userMobileNo;
	private String userName;
	private String evaluationDepict;
	/**
	 * The grade is a string; compare it as text or parse it where it is used.
	 */
	private String evaluationGrade;
	private String userSex;
	/**
	 * Null until set. With a single constant, null and consulting are the only possible values.
	 */
	private ConsultStatus consultStatus;// 咨询状态
	/**
	 * Defaults to false until setEndService is called.
	 */
	private boolean endService;// 服务已结束

	/** 咨询状态 */
	public enum ConsultStatus {
		/**
		 * Java serializes enum values by name, so renaming this constant breaks reading older
		 * serialized orders.
		 */
		consulting
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getBespeakId() {
		return bespeakId;
	}

	public void setBespeakId(String bespeakId) {
		this.bespeakId = bespeakId;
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

	public String getConsultantId() {
		return consultantId;
	}

	public void setConsultantId(String consultantId) {
		this.consultantId = consultantId;
	}

	public String getConsultantName() {
		return consultantName;
	}

	public void setConsultantName(String consultantName) {
		this.consultantName = consultantName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getDespeakDate() {
		return despeakDate;
	}

	public void setDespeakDate(String despeakDate) {
		this.despeakDate = despeakDate;
	}

	public String getDespeakPrice() {
		return despeakPrice;
	}

	public void setDespeakPrice(String despeakPrice) {
		this.despeakPrice = despeakPrice;
	}

	public String getDespeakType() {
		return despeakType;
	}

	public void setDespeakType(String despeakType) {
		this.despeakType = despeakType;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public String getServiceBeginDate() {
		return serviceBeginDate;
	}

	public void setServiceBeginDate(String serviceBeginDate) {
		this.serviceBeginDate = serviceBeginDate;
	}

	public String getServiceDate() {
		return serviceDate;
	}

	public void setServiceDate(String serviceDate) {
		this.serviceDate = serviceDate;
	}

	public String getServiceEndDate() {
		return serviceEndDate;
	}

	public void setServiceEndDate(String serviceEndDate) {
		this.serviceEndDate = serviceEndDate;
	}

	public void setSettlementStatus(String settlementStatus) {
		this.settlementStatus = settlementStatus;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUserAge() {
		return userAge;
	}

	public void setUserAge(String userAge) {
		this.userAge = userAge;
	}

	public void setUserBirthday(String userBirthday) {
		this.userBirthday = userBirthday;
	}

	public void setUserCaseDescription(String userCaseDescription) {
		this.userCaseDescription = userCaseDescription;
	}

	public String getUserDepict() {
		return userDepict;
	}

	public void setUserDepict(String userDepict) {
		this.userDepict = userDepict;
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

	public String getUserMobileNo() {
		return userMobileNo;
	}

	public void setUserMobileNo(String userMobileNo) {
		this.userMobileNo = userMobileNo;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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

	public void setEvaluationGrade(String evaluationGrade) {
		this.evaluationGrade = evaluationGrade;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public ConsultStatus getConsultStatus() {
		return consultStatus;
	}

	public void setConsultStatus(ConsultStatus consultStatus) {
		this.consultStatus = consultStatus;
	}

	public boolean isEndService() {
		return endService;
	}

	public void setEndService(boolean endService) {
		this.endService = endService;
	}
}
