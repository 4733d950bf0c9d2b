/*
 * Stores the logged-in user through LitePal. Saving first deletes every stored row, so after a
 * save the table holds only that user, and getUserInfo returns the last row found, or null when
 * there is none.
 */
package com.alnero.pcuser.main.utils;

import com.alnero.pcuser.main.entity.UserEntity;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 登录账号：登录时保存，退出时清除
 */
public class AccountHelper {

	/** 当前登录的用户，未登录时为null */
	public static UserEntity getUserInfo() {
		List<UserEntity> users = DataSupport.findAll(UserEntity.class);
		return users.isEmpty() ? null : users.get(users.size() - 1);
	}

	public static void saveUserInfo(UserEntity user) {
		DataSupport.deleteAll(UserEntity.class);
		user.save();
	}

	public static void clearUserInfo() {
		DataSupport.deleteAll(UserEntity.class);
	}
}
