/*
 * Radio station record that LitePal can store, since it extends DataSupport: each private field
 * maps to a column. Every value, counts and flags included, is a String set and read through
 * accessors with no checks.
 */
package com.alnero.pcuser.main.entity;

import org.litepal.crud.DataSupport;

/**
 * 电台实体类
 */
public class RadioStationEntity extends DataSupport {
	
	/** 电台标识 */
	private String radioId;
	/** 用户标识 */
	private String userId;
	/** 发布时间 */
	private String releaseDate;
	/** 思维情感类型ID */
	private String problemTypeId;
	/** 电台名称 */
	private String radioTitle;
	/** 收听次数 */
	private String tuneQty;
	/** 电台图片地址 */
	private String radioImg;
	/** 是否已经收藏  0没有收藏 1已收藏   */
	private String  isCollect;

	public String getRadioId() {
		return radioId;
	}

	public void setRadioId(String radioId) {
		this.radioId = radioId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getProblemTypeId() {
		return problemTypeId;
	}

	public void setProblemTypeId(String problemTypeId) {
		this.problemTypeId = problemTypeId;
	}

	public String getRadioTitle() {
		return radioTitle;
	}

	public void setRadioTitle(String radioTitle) {
		this.radioTitle = radioTitle;
	}

	public String getTuneQty() {
		return tuneQty;
	}

	/**
	 * The count is kept as text; code doing arithmetic must parse it, and Integer.parseInt throws
	 * on null or non-numeric text.
	 */
	public void setTuneQty(String tuneQty) {
		this.tuneQty = tuneQty;
	}

	public String getRadioImg() {
		return radioImg;
	}

	public void setRadioImg(String radioImg) {
		this.radioImg = radioImg;
	}

	public String getIsCollect() {
		return isCollect;
	}

	/**
	 * Expects "0" or "1" per the field comment but accepts any string; compare it with equals, not
	 * ==.
	 */
	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}
}
