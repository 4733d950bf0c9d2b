/*
 * A common-question record that LitePal stores through DataSupport, so each instance can be saved
 * and queried as a table row. Every field is a String. commonProblemId, audioType, imageUrl, name,
 * attentionQty, isCollect and createDate have setters but no getters.
 */
package com.alnero.pcuser.main.entity;

import org.litepal.crud.DataSupport;

/**
 * 常见问题，也由LitePal缓存（首页离线时显示）
 */
public class QuestionEntity extends DataSupport {
	/**
	 * LitePal keeps its own row id, so this value is an ordinary column and not the table key.
	 */
	private String commonProblemId;
	private String problemTypeId;
	private String problemTitle;
	private String problemDesc;
	private String problemImg;
	private String videoUrl;
	private String audioType;
	private String imageUrl;
	private String name;
	private String attentionQty;
	/**
	 * A string flag; no boolean conversion happens here.
	 */
	private String isCollect;
	private String createDate;
	/**
	 * Stored on every row next to the question data.
	 */
	private String userId;

	public void setCommonProblemId(String commonProblemId) {
		this.commonProblemId = commonProblemId;
	}
	public String getProblemTypeId() {
		return problemTypeId;
	}
	public void setProblemTypeId(String problemTypeId) {
		this.problemTypeId = problemTypeId;
	}
	public String getProblemTitle() {
		return problemTitle;
	}
	public void setProblemTitle(String problemTitle) {
		this.problemTitle = problemTitle;
	}
	public String getProblemDesc() {
		return problemDesc;
	}
	public void setProblemDesc(String problemDesc) {
		this.problemDesc = problemDesc;
	}
	public String getProblemImg() {
		return problemImg;
	}
	public void setProblemImg(String problemImg) {
		this.problemImg = problemImg;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public void setAudioType(String audioType) {
		this.audioType = audioType;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setAttentionQty(String attentionQty) {
		this.attentionQty = attentionQty;
	}
	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
