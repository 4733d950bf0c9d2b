/*
 * Stores one mood entry (ids, audio address, text and release date) through LitePal's DataSupport,
 * together with a PlayStatus value that callers set and read.
 */
package com.alnero.pcuser.main.entity;

import org.litepal.crud.DataSupport;

public class MoodEntity extends DataSupport {

	private String moodDateId;
	private String userId;
	private String audioAddress;
	private String moodContent;
	private String releaseDate;


	/**
	 * PlayStatus has exactly three states: play, pause and stop. The class itself never changes
	 * playStatus; only setPlayStatus does.
	 */
	public static enum PlayStatus {
		play, pause, stop
	};
	
	/**
	 * playStatus starts at stop, so a new instance reports stop until setPlayStatus is called.
	 */
	private PlayStatus playStatus = PlayStatus.stop;


	public PlayStatus getPlayStatus() {
		return playStatus;
	}

	public void setPlayStatus(PlayStatus playStatus) {
		this.playStatus = playStatus;
	}

	public void setMoodDateId(String moodDateId) {
		this.moodDateId = moodDateId;
	}

	public String getMoodDateId() {
		return moodDateId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setAudioAddress(String audioAddress) {
		this.audioAddress = audioAddress;
	}

	public String getAudioAddress() {
		return audioAddress;
	}

	public void setMoodContent(String moodContent) {
		this.moodContent = moodContent;
	}

	public String getMoodContent() {
		return moodContent;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

}
