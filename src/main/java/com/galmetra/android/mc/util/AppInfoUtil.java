/*
 * Reads app identity from the system: the version name and code from PackageManager's info for the
 * app's own package, the package name, the current process name, and a User-Agent made of the
 * http.agent property plus package/version. Failed lookups give "", 0 or null instead of throwing,
 * and each public method accepts a null context.
 */
package com.galmetra.android.mc.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

/**
 * <p>
 *      应用信息工具：版本号、包名、进程名、User-Agent
 * </p>
 */
public class AppInfoUtil {

	private AppInfoUtil() {
	}

	/**
	 * Any runtime failure, not only a missing package, becomes null, so callers fall back to "" or
	 * 0.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * 版本名称，取不到时返回空串
	 */
	public static String getVersionName(Context context) {
		if (context == null) {
			return "";
		}
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * 版本号，取不到时返回0
	 */
	@SuppressWarnings("deprecation")
	public static int getVersionCode(Context context) {
		if (context == null) {
			return 0;
		}
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 包名
	 */
	public static String getPackageName(Context context) {
		return context == null ? "" : context.getPackageName();
	}

	/**
	 * 当前进程名，取不到时返回 null
	 */
	public static String getCurProcessName(Context context) {
		// From API 28 the name comes from Application.getProcessName without a system query.
		// Otherwise, or when that returns null, the running-process list is searched for this
		// process's pid.
		if (Build.VERSION.SDK_INT >= 28) {
			String name = Application.getProcessName();
			if (name != null) {
				return name;
			}
		}
		if (context == null) {
			return null;
		}
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager == null) {
			return null;
		}
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.pid == pid) {
					return process.processName;
				}
			}
		}
		return null;
	}

	/**
	 * 请求头使用的 User-Agent：系统的 http.agent 加上 "包名/版本名"
	 */
	public static String getUserAgent(Context context) {
		String agent = System.getProperty("http.agent");
		if (agent == null || agent.length() == 0) {
			// Fallback built from the OS release and device model when the property is missing or
			// empty.
			agent = "Dalvik (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
		}
		StringBuilder sb = new StringBuilder(agent.length() + 32);
		// OkHttp rejects header values with characters outside printable ASCII, so others are
		// replaced.
		for (int i = 0; i < agent.length(); i++) {
			char c = agent.charAt(i);
			// Control characters up to 0x1F and everything from 0x7F up, including any non-ASCII
			// letters in the model name, become '_'; a tab, for example, turns into '_'.
			sb.append(c <= '\u001f' || c >= '\u007f' ? '_' : c);
		}
		if (context != null) {
			// Without a context no package/version suffix is added. With one, a space, the package
			// name, '/' and the version name are appended.
			sb.append(' ').append(getPackageName(context)).append('/').append(getVersionName(context));
		}
		return sb.toString();
	}
}
