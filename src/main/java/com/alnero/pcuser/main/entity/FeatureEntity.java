/*
 * Plain data holder for a feature record: eight String fields with a setter and a getter each. It
 * has no validation, no persistence base class and no Serializable marker.
 */
package com.alnero.pcuser.main.entity;

public class FeatureEntity {

	/**
	 * Every field starts as null. problemTypeId and userId are stored as raw identifier strings,
	 * and nothing here checks that they refer to existing records.
	 */
	private String featureId;
	private String featureType;
	private String problemTypeId;
	private String featureTitle;
	private String featureImg;
	/**
	 * featureQty is a count held as text, so a caller must parse it, and Integer.parseInt throws
	 * on null or non-numeric input.
	 */
	private String featureQty;
	private String userId;
	private String createDate;

	public void setFeatureId(String featureId) {
		this.featureId = featureId;
	}

	public String getFeatureId() {
		return featureId;
	}

	public void setFeatureType(String featureType) {
		this.featureType = featureType;
	}

	public String getFeatureType() {
		return featureType;
	}

	public void setProblemTypeId(String problemTypeId) {
		this.problemTypeId = problemTypeId;
	}

	public String getProblemTypeId() {
		return problemTypeId;
	}

	public void setFeatureTitle(String featureTitle) {
		this.featureTitle = featureTitle;
	}

	public String getFeatureTitle() {
		return featureTitle;
	}

	public void setFeatureImg(String featureImg) {
		this.featureImg = featureImg;
	}

	public String getFeatureImg() {
		return featureImg;
	}

	public void setFeatureQty(String featureQty) {
		this.featureQty = featureQty;
	}

	public String getFeatureQty() {
		return featureQty;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateDate() {
		return createDate;
	}

}
