/*
 * Builds a new AppClientInfo on each call. It combines a fixed app id and OS flag, device and
 * client version details taken through the application instance, and the cached access login id.
 */
package com.galmetra.android.defaults.uc.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;

public class AppClientInfoUtil {
    public static AppClientInfo getAppClientInfo() {
        AppClientInfo appClientInfo = new AppClientInfo();
        appClientInfo.setAppId("APP_ID_PLACEHOLDER");
        appClientInfo.setDeviceId(DeviceInfoUtil.getDeviceId(MainApplication.getInstance()));
        appClientInfo.setOsVersion(DeviceInfoUtil.getPhoneOsVersion());
        appClientInfo.setDeviceInfo(DeviceInfoUtil.getDeviceInfo());
        appClientInfo.setOsFlag("and");
        appClientInfo.setTerminal(DeviceInfoUtil.getClientType(MainApplication.getInstance()));
        appClientInfo.setClientVersion(AppInfoUtil.getVersionName(MainApplication.getInstance()));
        // Falls back to an empty string when nothing is cached. WelcomeActivity removes this key
        // after it navigates onward, so calls made after that get the empty default.
        appClientInfo.setAccessLoginId(TbcSharedpreferences.get("UC_LOGIN_ACCESS_ID", ""));
        return appClientInfo;
    }
}
