/*
 * Data holder for one radio audio item: nine String fields with plain accessors, plus a PlayStatus
 * that starts at stop. Because it implements Serializable, an instance can travel in an Intent
 * extra or a Bundle. No field is checked or derived, and the play state changes only through
 * setPlayStatus.
 */
package com.alnero.pcuser.main.entity;

import java.io.Serializable;

public class RadioAudioEntity implements Serializable {

	/**
	 * Kept fixed so serialized copies stay readable after compatible field changes; a field added
	 * later is left null in objects read from older data.
	 */
	private static final long serialVersionUID = 1L;
	private String audioAddress;
	private String audioType;
	private String audioimgUrl;
	private String radioId;
	private String radioSingleId;
	private String radioSingleName;
	private String releaseDate;
	private String userId;
	private String userName;

	/** 播放器播放状态 */
	private PlayStatus playStatus = PlayStatus.stop;

	/**
	 * Three states with no transition rules here; any state may follow any other through
	 * setPlayStatus.
	 */
	public enum PlayStatus{
		/** 播放 */
		play,
		/** 暂停 */
		pause,
		/** 停止 */
		stop;
	}

	public String getAudioAddress() {
		return audioAddress;
	}

	public void setAudioAddress(String audioAddress) {
		this.audioAddress = audioAddress;
	}

	public String getAudioType() {
		return audioType;
	}

	public void setAudioType(String audioType) {
		this.audioType = audioType;
	}

	public String getAudioimgUrl() {
		return audioimgUrl;
	}

	public void setAudioimgUrl(String audioimgUrl) {
		this.audioimgUrl = audioimgUrl;
	}

	public String getRadioId() {
		return radioId;
	}

	public void setRadioId(String radioId) {
		this.radioId = radioId;
	}

	public String getRadioSingleId() {
		return radioSingleId;
	}

	public void setRadioSingleId(String radioSingleId) {
		this.radioSingleId = radioSingleId;
	}

	public String getRadioSingleName() {
		return radioSingleName;
	}

	public void setRadioSingleName(String radioSingleName) {
		this.radioSingleName = radioSingleName;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public PlayStatus getPlayStatus() {
		return playStatus;
	}

	/**
	 * Null is stored as given; a switch on the value returned by getPlayStatus would then throw
	 * NullPointerException.
	 */
	public void setPlayStatus(PlayStatus playStatus) {
		this.playStatus = playStatus;
	}

}
