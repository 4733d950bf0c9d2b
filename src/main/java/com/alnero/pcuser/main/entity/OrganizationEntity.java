/*
 * Holds one institution's details as ten String properties with plain getters and setters: id,
 * name, grade, description, website, address, institutionCall, institutionsMobile, date and
 * belongsSave. It implements Serializable but does not extend DataSupport, so it has no inherited
 * save().
 */
package com.alnero.pcuser.main.entity;

import java.io.Serializable;

public class OrganizationEntity implements Serializable {

	/**
	 * Because this id is fixed at 1L, streams written before fields were added still deserialize,
	 * and any field absent from such a stream comes back null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * institutionsId is a plain string. ConsultantEntity has a field of the same name, and nothing
	 * in either class links or checks the two.
	 */
	private String institutionsId;
	private String institutionsName;
	/**
	 * institutionsGrade is text, not a number, so ordering by it compares strings: "10" sorts
	 * before "9" unless it is parsed first.
	 */
	private String institutionsGrade;
	private String institutionsDesc;
	private String institutionsWebsiteAddress;
	private String institutionsAddress;
	private String institutionCall;
	private String institutionsMobile;
	private String institutionsDate;
	private String belongsSave;

	public String getInstitutionsId() {
		return institutionsId;
	}

	public void setInstitutionsId(String institutionsId) {
		this.institutionsId = institutionsId;
	}

	public String getInstitutionsName() {
		return institutionsName;
	}

	public void setInstitutionsName(String institutionsName) {
		this.institutionsName = institutionsName;
	}

	public String getInstitutionsGrade() {
		return institutionsGrade;
	}

	public void setInstitutionsGrade(String institutionsGrade) {
		this.institutionsGrade = institutionsGrade;
	}

	public String getInstitutionsDesc() {
		return institutionsDesc;
	}

	public void setInstitutionsDesc(String institutionsDesc) {
		this.institutionsDesc = institutionsDesc;
	}

	public String getInstitutionsWebsiteAddress() {
		return institutionsWebsiteAddress;
	}

	public void setInstitutionsWebsiteAddress(String institutionsWebsiteAddress) {
		this.institutionsWebsiteAddress = institutionsWebsiteAddress;
	}

	public String getInstitutionsAddress() {
		return institutionsAddress;
	}

	public void setInstitutionsAddress(String institutionsAddress) {
		this.institutionsAddress = institutionsAddress;
	}

	public String getInstitutionCall() {
		return institutionCall;
	}

	public void setInstitutionCall(String institutionCall) {
		this.institutionCall = institutionCall;
	}

	public String getInstitutionsMobile() {
		return institutionsMobile;
	}

	public void setInstitutionsMobile(String institutionsMobile) {
		this.institutionsMobile = institutionsMobile;
	}

	public String getInstitutionsDate() {
		return institutionsDate;
	}

	public void setInstitutionsDate(String institutionsDate) {
		this.institutionsDate = institutionsDate;
	}

	public String getBelongsSave() {
		return belongsSave;
	}

	public void setBelongsSave(String belongsSave) {
		this.belongsSave = belongsSave;
	}

}
