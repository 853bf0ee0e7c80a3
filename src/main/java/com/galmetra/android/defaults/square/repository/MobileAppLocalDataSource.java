/*
 * Static helpers over the MobileApp table that caches the server's app list. saveMobileAppList
 * replaces the whole table with a filtered copy of the list. An app whose type is not "DEFAULT" is
 * always kept, and a "DEFAULT" app is kept only if its code is in localAppList. The read methods
 * load every row, the rows for one code or a list of codes, or an app's display name.
 * getFilterAppCodes narrows a list of codes to those that have stored rows.
 */
package com.galmetra.android.defaults.square.repository;

import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.mapper.MobileAppDao;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.square.constants.AppCode;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MobileAppLocalDataSource {

	/**
	 * 本地可以处理的appList
	 */
	public static String[] localAppList = new String[]{AppCode.UP_MY_COURSE,
			AppCode.EMS_MY_EXAM, AppCode.QSM_USER, AppCode.WB_USER,
			AppCode.QA_WENDA, AppCode.IM_INFORMATION_CENTER,
			AppCode.KM_USER, AppCode.ELS_SUBJECT_MANAGE,
			AppCode.EMS_RACE_MANAGE,  AppCode.IM_INFORMATION_MANAGER,
			AppCode.TAM_ACTIVITY_MANAGE, AppCode.ELS_COURSE_CENTER,
			AppCode.WP_OA, AppCode.ELS_MY_ROAD_MAP, AppCode.OEM_USER,
			AppCode.CMSINNER_USER, AppCode.AF_MY_APPROVEFLOW,
			AppCode.EMS_MARKING_CENTER, AppCode.IS_STORE_USER,AppCode.VM_USER,
			AppCode.APP_SQUARE,AppCode.MY_LIVE,AppCode.ELS_MOBILE_MY_COURSE,AppCode.MY_TMS,AppCode.MY_ERM,
			AppCode.ELS_VIP_COURSE,AppCode.ELS_STUDY_MALL,AppCode.LINK,
			AppCode.IS_NEIGOU_USER
	};

	public static void saveMobileAppList(List<MobileApp> appList) {
		MobileAppDao mobileAppDao = DaoUtil.getDao(MobileApp.class);
		// The table is cleared before filtering, so an empty list, or one where every app is
		// filtered out, leaves it empty; a null list throws at size() after the rows are already
		// gone.
		mobileAppDao.deleteAll();
		List<MobileApp> filterMobileApps = getFilterMobileApps(appList);
		if (ListUtil.isNotEmptyList(filterMobileApps)) {
			// All surviving rows are written in one transaction.
			mobileAppDao.insertOrReplaceInTx(filterMobileApps);
		}
	}

	public static List<MobileApp> getFilterMobileApps(List<MobileApp> mobileAppList) {
		List<MobileApp> filterMobileApps = new ArrayList<>();
		for (int i = 0; i < mobileAppList.size(); i++) {
			MobileApp mobileApp = mobileAppList.get(i);
			List<String> localAppArray = Arrays.asList(localAppList);
			// For example, type "DEFAULT" with code "km_user" is kept, "DEFAULT" with "my_card" is
			// dropped, and any other type is kept whatever its code. A null type is also kept,
			// because "DEFAULT".equals(null) is false.
			if (!"DEFAULT".equals(mobileApp.getAppType())
					|| localAppArray.contains(mobileApp.getAppCode())) {
				filterMobileApps.add(mobileApp);
			}
		}
		return filterMobileApps;
	}

	public static List<MobileApp> getMobileAppList() {
		MobileAppDao mobileAppDao = DaoUtil.getDao(MobileApp.class);
		return mobileAppDao.loadAll();
	}

	public static String getMobileAppName(String appCode) {
		MobileAppDao mobileAppDao = DaoUtil.getDao(MobileApp.class);
		List<MobileApp> mobileApps = mobileAppDao.queryBuilder()
				.where(MobileAppDao.Properties.AppCode.eq(appCode))
				.list();
		String appName = "";
		// If no row matches, the method returns "".
		if (mobileApps != null && mobileApps.size() != 0) {
			MobileApp mobileApp = mobileApps.get(0);
			// If the stored name is empty, it falls back to MobileAppUtil.getAppDefaultName, which
			// is passed the code and that empty name.
			appName = StringUtils.isNotEmpty(mobileApp.getAppName()) ? mobileApps.get(0).getAppName()
					: MobileAppUtil.getAppDefaultName(appCode, mobileApp.getAppName());
		}
		return appName;
	}

	public static List<MobileApp> getMobileListByCode(List<String> appCodes){
		MobileAppDao mobileAppDao = DaoUtil.getDao(MobileApp.class);
		// Codes with no stored row are simply absent from the result.
		List<MobileApp> mobileAppList = mobileAppDao.queryBuilder()
				.where(MobileAppDao.Properties.AppCode.in(appCodes)).list();
		return mobileAppList;
	}

	public static MobileApp getMobileAppByAppCode(String appCode) {

		MobileAppDao mobileAppDao = DaoUtil.getDao(MobileApp.class);
		List<MobileApp> appList = mobileAppDao.queryBuilder()
				.where(MobileAppDao.Properties.AppCode.eq(appCode)).list();
		// If several rows share the code, the first row of the query result is returned; if none
		// do, null is returned.
		if (ListUtil.isNotEmptyList(appList)) {
			return appList.get(0);
		}else {
			return null;
		}
	}


	// 只保留本地已保存的APP的appCode
	public static List<String> getFilterAppCodes(List<String> appCodes){
		List<String> filterList = new ArrayList<>();
		// One code is added per matching row, so a code stored twice appears twice, and input
		// codes with no row are dropped.
		List<MobileApp> mobileAppList = MobileAppLocalDataSource.getMobileListByCode(appCodes);
		for (int i = 0; i < mobileAppList.size(); i++) {
			filterList.add(mobileAppList.get(i).getAppCode());
		}
		return filterList;
	}
}
