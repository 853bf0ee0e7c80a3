/*
 * Wraps one private SharedPreferences file, named by PREFERENCES_NAME, behind static typed save,
 * get and remove calls. Every call goes through getPreferences, which needs the static context:
 * either set by init or taken on first use from MainApplication.getInstance(). Writes use apply,
 * so they reach memory at once and disk later. Reads return the default when the key is missing or
 * holds another type.
 */
package com.galmetra.android.mc.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmetra.android.defaults.MainApplication;

/**
 * <p>
 *      SharedPreferences 存取工具
 * </p>
 * Static get/save/remove on one preferences file of the application context. The context is
 * taken from {@link #init(Context)} when it was called, otherwise lazily from
 * MainApplication.getInstance().
 */
public class TbcSharedpreferences {

	/** 存储文件名 */
	public static final String PREFERENCES_NAME = "tbc_sharedpreferences";

	/**
	 * Holds the application context where one exists, so a screen passed to init is not kept alive
	 * by this static field.
	 */
	private static Context sContext;

	private TbcSharedpreferences() {
	}

	/**
	 * 设置使用的Context（保存其ApplicationContext）
	 */
	public static void init(Context context) {
		if (context != null) {
			// A null context is ignored and any earlier one is kept. A context whose
			// getApplicationContext is null is stored itself.
			sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
	}

	private static SharedPreferences getPreferences() {
		if (sContext == null) {
			init(MainApplication.getInstance());
		}
		// Throws rather than returning null when neither init nor the application instance
		// supplied a context.
		if (sContext == null) {
			throw new IllegalStateException("TbcSharedpreferences has no context: call init(Context) first");
		}
		return sContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static void save(String key, String value) {
		getPreferences().edit().putString(key, value).apply();
	}

	public static void save(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).apply();
	}

	public static void save(String key, float value) {
		getPreferences().edit().putFloat(key, value).apply();
	}

	public static void save(String key, int value) {
		getPreferences().edit().putInt(key, value).apply();
	}

	public static void save(String key, long value) {
		getPreferences().edit().putLong(key, value).apply();
	}

	/**
	 * 读取字符串，没有时返回 defValue
	 */
	public static String get(String key, String defValue) {
		try {
			return getPreferences().getString(key, defValue);
		} catch (ClassCastException e) {
			return defValue;
		}
	}

	public static boolean get(String key, boolean defValue) {
		try {
			return getPreferences().getBoolean(key, defValue);
		} catch (ClassCastException e) {
			return defValue;
		}
	}

	public static float get(String key, float defValue) {
		try {
			return getPreferences().getFloat(key, defValue);
		} catch (ClassCastException e) {
			return defValue;
		}
	}

	public static int get(String key, int defValue) {
		try {
			return getPreferences().getInt(key, defValue);
		} catch (ClassCastException e) {
			return defValue;
		}
	}

	public static long get(String key, long defValue) {
		try {
			return getPreferences().getLong(key, defValue);
		} catch (ClassCastException e) {
			return defValue;
		}
	}

	public static void remove(String key) {
		getPreferences().edit().remove(key).apply();
	}
}
