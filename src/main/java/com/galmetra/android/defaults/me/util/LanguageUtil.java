/*
 * Applies the language the user saved under "language" in TbcSharedpreferences to the
 * application's Resources, so strings read through them follow that choice. setConfiguration reads
 * the stored code and maps it to a Locale with getLocale. It then updates the application's
 * Configuration in place and pushes it back with updateConfiguration. The class holds no state
 * beyond its single instance.
 */
package com.galmetra.android.defaults.me.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.Locale;

/**
 * 多语言工具：把用户在"更换语言"中选的语言（本地存储的"language"）应用到应用的资源上，
 * 这样 ResourcesUtils 等通过 MainApplication 取的字符串也是所选语言。
 * Activities get the same language through ActivityLifecycleManager.selectLanguage.
 */
public class LanguageUtil {

    private static final LanguageUtil INSTANCE = new LanguageUtil();

    private LanguageUtil() {
    }

    public static LanguageUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 应用所选语言；没有选择过时保持系统语言
     */
    @SuppressWarnings("deprecation")
    public void setConfiguration() {
        MainApplication application = MainApplication.getInstance();
        // If the application instance is not available yet, nothing changes.
        if (application == null) {
            return;
        }
        Resources resources = application.getResources();
        Configuration configuration = resources.getConfiguration();
        String language = TbcSharedpreferences.get("language", "");
        // An empty stored value keeps the configuration's current locale. For example, "en"
        // becomes Locale.ENGLISH, and an unlisted code such as "fr" falls back to
        // Locale.getDefault().
        Locale locale = "".equals(language) ? configuration.locale : getLocale(language);
        DisplayMetrics dm = resources.getDisplayMetrics();
        configuration.setLocale(locale);
        // updateConfiguration is deprecated, hence the suppression on the method.
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * 语言代码对应的Locale："zh" 简体中文，"zh-rTW"/"zh-rhK" 繁体中文，"en" 英文，"ja" 日文，其它为系统语言
     */
    private Locale getLocale(String language) {
        if (language == null) {
            return Locale.getDefault();
        }
        // Matching is exact and case-sensitive, and both "zh-rTW" and "zh-rhK" map to
        // Locale.TAIWAN.
        switch (language) {
            case "zh":
                return Locale.SIMPLIFIED_CHINESE;
            case "zh-rTW":
            case "zh-rhK":
                return Locale.TAIWAN;
            case "en":
                return Locale.ENGLISH;
            case "ja":
                return Locale.JAPANESE;
            default:
                return Locale.getDefault();
        }
    }
}
