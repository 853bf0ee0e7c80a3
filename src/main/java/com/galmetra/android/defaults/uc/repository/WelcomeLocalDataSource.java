/*
 * Reads and writes locally stored app configuration through DAOs. Cloud settings live in a single
 * stored row: saving replaces the whole table, and each getter loads that row. The Boolean getters
 * turn a missing row or missing field into false, and the beacon UUID getter turns them into an
 * empty string. The EIM flag instead comes from whether a mobile app entry with a fixed code
 * exists.
 */
package com.galmetra.android.defaults.uc.repository;

import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.CloudSettingDao;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.mapper.MobileAppDao;

import java.util.List;

public class WelcomeLocalDataSource {

	public static void saveCloudSetting(CloudSetting cloudSetting) {
		CloudSettingDao cloudSettingDao = (CloudSettingDao) DaoUtil.getDao(CloudSetting.class);
		// Clearing first keeps at most one row, which getCloudSetting relies on when it takes the
		// first entry.
		cloudSettingDao.deleteAll();
		cloudSettingDao.insertOrReplaceInTx(cloudSetting);
	}

	/**
	 * 获取应用配置
	 */
	public static CloudSetting getCloudSetting() {
		CloudSettingDao cloudSettingDao = (CloudSettingDao) DaoUtil.getDao(CloudSetting.class);
		List<CloudSetting> lists = cloudSettingDao.loadAll();
		// No stored setting yields null; the getters below handle that case.
		if (lists == null || lists.size() == 0) {
			return null;
		} else {
			return lists.get(0);
		}
	}

	public static String getHelpUrl() {
		CloudSetting cloudSetting = getCloudSetting();
		if (cloudSetting == null) {
			// Only a missing setting gives an empty string; a stored setting's own help URL is
			// returned as is.
			return "";
		}
		return cloudSetting.getHelpUrl();
	}

	/**
	 * 获取Enabled EIM配置
	 */
	public static Boolean getEnabledEim() {
		MobileAppDao mobileAppDao = (MobileAppDao) DaoUtil.getDao(MobileApp.class);
		MobileApp mobileApp = mobileAppDao.queryBuilder().where(MobileAppDao.Properties.AppCode.eq("im_information_manager")).unique();
		return mobileApp != null;
	}

	public static Boolean getEnabledOnWall() {
		CloudSetting cloudSetting = getCloudSetting();
		// The null check on the boxed value comes before unboxing, so an unset field reads as
		// false instead of failing; the getters below follow the same pattern.
		return cloudSetting != null && cloudSetting.getEnabledProjection() != null && cloudSetting.getEnabledProjection();
	}

	public static Boolean getEnableSign() {
		CloudSetting cloudSetting = getCloudSetting();
		return cloudSetting != null && cloudSetting.getSign() != null && cloudSetting.getSign();
	}

	public static Boolean getEnableCreditLevel() {
		CloudSetting cloudSetting = getCloudSetting();
		return cloudSetting != null && cloudSetting.getEnableCreditLevel() != null && cloudSetting.getEnableCreditLevel();
	}

	public static Boolean getEnableAR() {
		CloudSetting cloudSetting = getCloudSetting();
		return cloudSetting != null && cloudSetting.getEnabledAR() != null && cloudSetting.getEnabledAR();
	}

	public static Boolean getBannerAutoScroll() {
		CloudSetting cloudSetting = getCloudSetting();
		return cloudSetting != null && cloudSetting.getAutoCarousel() != null && cloudSetting.getAutoCarousel();
	}

	public static String getBeaconUuid() {
		CloudSetting cloudSetting = getCloudSetting();
		if (cloudSetting != null && cloudSetting.getUuid() != null) {
			return cloudSetting.getUuid();
		}
		return "";
	}

	public static Boolean getEnableMicroListen() {
		CloudSetting cloudSetting = getCloudSetting();

		return cloudSetting != null && cloudSetting.getEnabledMicroListen() != null && cloudSetting.getEnabledMicroListen();
	}

	public static Boolean getEnabledColleague() {
		CloudSetting cloudSetting = getCloudSetting();

		return cloudSetting != null && cloudSetting.getEnabledColleague() != null && cloudSetting.getEnabledColleague();
	}
}
