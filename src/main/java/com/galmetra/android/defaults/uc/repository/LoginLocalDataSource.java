package com.galmetra.android.defaults.uc.repository;

import com.google.gson.Gson;
import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.mapper.UserInfoDao;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.List;

/**
 * Keeps the signed-in users on the device: every successful login is stored in the USER_INFO
 * table, and the current user is also kept as JSON under CURRENTUSER, which the login screen (for
 * offline use) and the index screen read.
 */
public class LoginLocalDataSource {

	/**
	 * Preference key of the current user (JSON of UserInfo).
	 */
	private static final String CURRENT_USER_KEY = "CURRENTUSER";

	/**
	 * Preference key of the auto login flag.
	 */
	private static final String AUTO_LOGIN_KEY = "AUTO_LOGIN";

	/**
	 * 保存登录用户信息
	 */
	public static void saveUserInfo(UserInfo userInfo) {
		// A null user is ignored, so neither the USER_INFO table nor CURRENTUSER changes.
		if (userInfo == null) {
			return;
		}
		UserInfoDao userInfoDao = (UserInfoDao) DaoUtil.getDao(UserInfo.class);
		// A repeated login replaces the row with the same key instead of adding a second one.
		userInfoDao.insertOrReplace(userInfo);
		TbcSharedpreferences.save(CURRENT_USER_KEY, new Gson().toJson(userInfo));
	}

	/**
	 * 获取最后一个登录成功的用户, null when no user has logged in on this device.
	 */
	public static UserInfo getLastLoginUser() {
		UserInfoDao userInfoDao = (UserInfoDao) DaoUtil.getDao(UserInfo.class);
		List<UserInfo> userInfoList = userInfoDao.loadAll();
		UserInfo lastUser = null;
		long lastTime = Long.MIN_VALUE;
		if (userInfoList != null) {
			for (UserInfo userInfo : userInfoList) {
				Long loginTime = userInfo.getLastLoginTime();
				// A missing login time counts as 0. Because the test is a strict ">", the first
				// row in loadAll order wins a tie.
				long time = loginTime == null ? 0L : loginTime;
				if (lastUser == null || time > lastTime) {
					lastUser = userInfo;
					lastTime = time;
				}
			}
		}
		return lastUser;
	}

	/**
	 * 更新自动登录标志
	 */
	public static void updateAutoLoginSp(boolean isAutoLogin) {
		TbcSharedpreferences.save(AUTO_LOGIN_KEY, isAutoLogin);
	}

}
