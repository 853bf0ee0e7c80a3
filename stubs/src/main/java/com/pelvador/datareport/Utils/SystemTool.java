// Stand-in for the live SDK's data report SystemTool: written from this app's calls, not the SDK.
package com.pelvador.datareport.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device facts for the data report: system version, network type and a device id.
 */
public final class SystemTool {

    private SystemTool() {
    }

    /** @return the Android release, e.g. "9" */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @return "WIFI", "MOBILE" (with the subtype name when known), another type name, or "NONE"
     *         when there is no active network
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                String subtype = info.getSubtypeName();
                return subtype == null || subtype.length() == 0 ? "MOBILE" : "MOBILE " + subtype;
            }
            return info.getTypeName();
        } catch (Exception e) {
            return "NONE";
        }
    }

    /**
     * @return the telephony device id when it may be read, otherwise the ANDROID_ID, otherwise ""
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = manager != null ? manager.getDeviceId() : null;
            if (id != null && id.length() > 0) {
                return id;
            }
        } catch (Exception e) {
            // no permission or no telephony: fall back to ANDROID_ID
        }
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return androidId != null ? androidId : "";
        } catch (Exception e) {
            return "";
        }
    }
}
