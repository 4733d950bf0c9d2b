/*
 * A sign-up record. It takes the activity fields from CampaignEntity and adds the registrant's
 * details plus payment and order fields, all held as strings.
 */
package com.alnero.pcuser.main.entity;

/**
 * 我的活动：一条活动报名，活动本身的字段同CampaignEntity，另加报名人信息和支付信息
 */
public class ActivityEntity extends CampaignEntity {

	private String userMobileNo;
	private String userName;
	private String wxNo;
	/**
	 * Write-only: there is a setter but no getter.
	 */
	private String activeState;
	/**
	 * MyActivityListViewAdapter shows this as paid only when it equals "1".
	 */
	private String paymentStatus;// 0未支付 1已支付
	/**
	 * Kept as text; nothing here parses it as a number.
	 */
	private String paymentMoney;
	private String orderNo;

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

	public String getWxNo() {
		return wxNo;
	}

	public void setWxNo(String wxNo) {
		this.wxNo = wxNo;
	}

	public void setActiveState(String activeState) {
		this.activeState = activeState;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public String getPaymentMoney() {
		return paymentMoney;
	}

	public void setPaymentMoney(String paymentMoney) {
		this.paymentMoney = paymentMoney;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
