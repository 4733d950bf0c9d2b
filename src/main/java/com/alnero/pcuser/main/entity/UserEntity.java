/*
 * The signed-in user's profile and session. It extends DataSupport, so LitePal can save it as a
 * table row, and implements Serializable, so it can travel in an Intent or Bundle. Every field is
 * a String with a getter and a setter, except userAddress, which has a setter only.
 */
package com.alnero.pcuser.main.entity;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 登录用户
 */
public class UserEntity extends DataSupport implements Serializable {

	/**
	 * Fixed at 1L. Changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;
	/**
	 * The session id is persisted in the same row as the profile, so it lives as long as that row
	 * does.
	 */
	private String sessionId;// 会话ID
	private String userMobileNo;// 手机号
	private String userName;// 昵称
	private String userImgAddress;// 头像
	private String userAddress;// 地址
	private String userAge;// 年龄
	/**
	 * A string code, while OrderParam holds the same kind of value as an int.
	 */
	private String userSex;// 性别 0男 1女 2保密
	private String userBirthday;// 生日
	private String userEmail;// 邮箱
	/**
	 * An upload token, stored and serialized along with the rest of the profile.
	 */
	private String qiniuToken;// 七牛上传凭证
	/**
	 * Per its comment, a prefix for article image addresses rather than the user's own picture.
	 */
	private String imageUrl;// 文章图片地址前缀


	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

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

	public String getUserImgAddress() {
		return userImgAddress;
	}

	public void setUserImgAddress(String userImgAddress) {
		this.userImgAddress = userImgAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public String getUserAge() {
		return userAge;
	}

	public void setUserAge(String userAge) {
		this.userAge = userAge;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserBirthday() {
		return userBirthday;
	}

	public void setUserBirthday(String userBirthday) {
		this.userBirthday = userBirthday;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getQiniuToken() {
		return qiniuToken;
	}

	public void setQiniuToken(String qiniuToken) {
		this.qiniuToken = qiniuToken;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
