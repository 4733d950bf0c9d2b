/*
 * A Serializable set of inputs for creating a booking: consultant id, the user's details,
 * appointment time, type and price, contact phone and payment fields. Every field has a getter and
 * a setter, and nothing is validated.
 */
package com.alnero.pcuser.main.entity;

import java.io.Serializable;

/**
 * 预约订单参数
 */
public class OrderParam implements Serializable {

	/**
	 * Fixed at 1L. Changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String consultantId;
	private String userName;
	private String userAge;
	/**
	 * An int, unlike the String userSex in OrderEntity and UserEntity, so values need converting
	 * between them. An unset field reads 0, which the field comment lists as male.
	 */
	private int userSex;// 0男 1女
	private String userDepict;// 咨询内容
	/**
	 * The field comment calls it a duration in minutes, despite the name; it is stored as text.
	 */
	private String serviceDate;// 服务时长（分钟）
	private String despeakDate;// 预约时间
	/**
	 * Kept as a string code, so "1" and 1 are not interchangeable when it is filled in.
	 */
	private String despeakType;// 1在线 2电话 3面谈
	/**
	 * Kept as text; no rounding or currency handling happens here.
	 */
	private String despeakPrice;
	private String contactPhone;
	private String paymentMethod;
	private String paymentStatus;
	private String settlementStatus;


	public String getConsultantId() {
		return consultantId;
	}

	public void setConsultantId(String consultantId) {
		this.consultantId = consultantId;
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

	public int getUserSex() {
		return userSex;
	}

	public void setUserSex(int userSex) {
		this.userSex = userSex;
	}

	public String getUserDepict() {
		return userDepict;
	}

	public void setUserDepict(String userDepict) {
		this.userDepict = userDepict;
	}

	public String getServiceDate() {
		return serviceDate;
	}

	public void setServiceDate(String serviceDate) {
		this.serviceDate = serviceDate;
	}

	public String getDespeakDate() {
		return despeakDate;
	}

	public void setDespeakDate(String despeakDate) {
		this.despeakDate = despeakDate;
	}

	public String getDespeakType() {
		return despeakType;
	}

	public void setDespeakType(String despeakType) {
		this.despeakType = despeakType;
	}

	public String getDespeakPrice() {
		return despeakPrice;
	}

	public void setDespeakPrice(String despeakPrice) {
		this.despeakPrice = despeakPrice;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getPaymentMethod() {
		return paymentMethod;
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

	public String getSettlementStatus() {
		return settlementStatus;
	}

	public void setSettlementStatus(String settlementStatus) {
		this.settlementStatus = settlementStatus;
	}
}
