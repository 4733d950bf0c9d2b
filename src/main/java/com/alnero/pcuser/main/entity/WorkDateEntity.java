/*
 * Serializable holder for five String values with plain accessors, so an instance can be passed in
 * an Intent extra or a Bundle.
 */
package com.alnero.pcuser.main.entity;

import java.io.Serializable;

public class WorkDateEntity implements Serializable{


	/**
	 * Fixed at 1, so streams written before a compatible field change still deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String arrangeId;
	private String consultantId;
	private String workDate;
	private String workDateArrange;
	private String status;
	
	
	public WorkDateEntity(){
		
	}
	public String getArrangeId() {
		return arrangeId;
	}
	
	public void setArrangeId(String arrangeId) {
		this.arrangeId = arrangeId;
	}
	public String getConsultantId() {
		return consultantId;
	}
	public void setConsultantId(String consultantId) {
		this.consultantId = consultantId;
	}
	public String getWorkDate() {
		return workDate;
	}
	public void setWorkDate(String workDate) {
		this.workDate = workDate;
	}
	public String getWorkDateArrange() {
		return workDateArrange;
	}
	public void setWorkDateArrange(String workDateArrange) {
		this.workDateArrange = workDateArrange;
	}
	public String getStatus() {
		return status;
	}
	/**
	 * Any string is stored; workDate likewise gets no format check or parsing.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

}
