/*
 * Plain holder for four String fields (stopwatchId, typeContent, createDate and stopwatchImg) with
 * getters and setters. It has no persistence base class, no Serializable marker and no logic.
 */
package com.alnero.pcuser.main.entity;

public class NewsEntity {

	/**
	 * Every field is null until its setter runs.
	 */
	private String stopwatchId;
	private String typeContent;
	private String createDate;
	private String stopwatchImg;

	public String getStopwatchId() {
		return stopwatchId;
	}

	public void setStopwatchId(String stopwatchId) {
		this.stopwatchId = stopwatchId;
	}

	public String getTypeContent() {
		return typeContent;
	}

	public void setTypeContent(String typeContent) {
		this.typeContent = typeContent;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getStopwatchImg() {
		return stopwatchImg;
	}

	public void setStopwatchImg(String stopwatchImg) {
		this.stopwatchImg = stopwatchImg;
	}

}
