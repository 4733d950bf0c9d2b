/*
 * Holds one information item in ten String fields. It is persisted through LitePal's DataSupport
 * and is serializable with a fixed version id. Apart from getters and setters, its only behaviour
 * is a toString that prints every field.
 */
package com.alnero.pcuser.main.entity;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class InfoEntity extends DataSupport implements Serializable {

	/**
	 * The fixed serialVersionUID keeps older streams readable after fields change, and fields
	 * missing from such a stream are left null.
	 */
	private static final long serialVersionUID = -8610449006226533990L;
	private String informationId;
	private String informationType;
	/**
	 * LitePal maps each field name to a column, so renaming informationTitile or any other field
	 * changes the column it reads and writes.
	 */
	private String informationTitile;
	private String informationContent;
	private String informationDate;
	private String userId;
	private String informationImg;
	private String informationSource;
	/**
	 * collectQty is a count kept as text and isCollect is a flag kept as text; neither is parsed
	 * or checked here.
	 */
	private String collectQty;
	private String isCollect;
	
	public String getInformationId() {
		return informationId;
	}
	public void setInformationId(String informationId) {
		this.informationId = informationId;
	}
	public String getInformationType() {
		return informationType;
	}
	public void setInformationType(String informationType) {
		this.informationType = informationType;
	}
	public String getInformationTitile() {
		return informationTitile;
	}
	public void setInformationTitile(String informationTitile) {
		this.informationTitile = informationTitile;
	}
	public String getInformationContent() {
		return informationContent;
	}
	public void setInformationContent(String informationContent) {
		this.informationContent = informationContent;
	}
	public String getInformationDate() {
		return informationDate;
	}
	public void setInformationDate(String informationDate) {
		this.informationDate = informationDate;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getInformationImg() {
		return informationImg;
	}
	public void setInformationImg(String informationImg) {
		this.informationImg = informationImg;
	}
	public String getInformationSource() {
		return informationSource;
	}
	public void setInformationSource(String informationSource) {
		this.informationSource = informationSource;
	}
	public String getCollectQty() {
		return collectQty;
	}
	public void setCollectQty(String collectQty) {
		this.collectQty = collectQty;
	}
	public String getIsCollect() {
		return isCollect;
	}
	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	/**
	 * toString joins all ten fields in declaration order, and string concatenation prints a null
	 * field as "null". With only informationId set to "7", it yields "InfoEntity [informationId=7,
	 * informationType=null, …]". The full informationContent is included, so long content gives a
	 * long string.
	 */
	@Override
	public String toString() {
		return "InfoEntity [informationId=" + informationId
				+ ", informationType=" + informationType + ", informationTitile="
				+ informationTitile + ", informationContent="
				+ informationContent + ", informationDate=" + informationDate
				+ ", userId=" + userId + ", informationImg=" + informationImg
				+ ", informationSource=" + informationSource + ", collectQty="
				+ collectQty + ", isCollect=" + isCollect + "]";
	}

	
}
