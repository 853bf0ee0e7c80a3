/*
 * Works out the device's city in the background and reports back when done. startMap reads the
 * application context and starts a thread named "live-location" that calls findCity. A non-empty
 * result is saved under KEY_ADDRESS, and then the callback is posted to the main thread in every
 * case. findCity returns null as soon as one step fails: no context, no location permission, no
 * LocationManager, no fix, no geocoder or no address. getAddress reads the saved value back, so it
 * may still hold the city from an earlier run.
 */
package com.galmetra.android.defaults.live.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.List;
import java.util.Locale;

/**
 * 定位工具: takes the device's last known location (network, then GPS, then passive), turns it into
 * a city name with the Geocoder and keeps it under "address" in TbcSharedpreferences, where the
 * live screens read it when reporting a view. The work runs on a background thread; the callback
 * runs on the main thread when it is done, whether or not a city was found.
 */
public class LiveGetLocationUtil {

    /**
     * The same key is used by startMap for writing and by getAddress for reading.
     */
    private static final String KEY_ADDRESS = "address";
    private static LiveGetLocationUtil instance;
    /**
     * The handler is bound to the main looper, so callbacks posted to it run on the UI thread
     * whichever thread posts them.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private LiveGetLocationUtil() {
    }

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized LiveGetLocationUtil getInstance() {
        if (instance == null) {
            instance = new LiveGetLocationUtil();
        }
        return instance;
    }

    public static void startMap(final MapInterface mapInterface) {
        // The context is taken on the calling thread, before the worker thread starts.
        final Context context = MainApplication.getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String city = findCity(context);
                    // A null or empty city leaves any city saved earlier in place.
                    if (city != null && city.length() > 0) {
                        TbcSharedpreferences.save(KEY_ADDRESS, city);
                    }
                } catch (Exception e) {
                    LogUtil.error("LiveGetLocationUtil", e);
                }
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener is allowed; the lookup still runs and only the callback
                        // is skipped.
                        if (mapInterface != null) {
                            mapInterface.addressBack();
                        }
                    }
                });
            }
        }, "live-location").start();
    }

    /**
     * @return 上次保存的城市，没有时为空字符串
     */
    public static String getAddress() {
        return TbcSharedpreferences.get(KEY_ADDRESS, "");
    }

    private static String findCity(Context context) throws Exception {
        // Either coarse or fine location permission is enough. With neither, no location is read.
        if (context == null
                || (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location location = null;
        // Providers are tried in this order, and the first one with a last known fix wins.
        String[] providers = {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER};
        for (String provider : providers) {
            try {
                location = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                location = null;
            }
            if (location != null) {
                break;
            }
        }
        // Geocoder.isPresent() false means the device has no geocoding backend, so no city can be
        // derived.
        if (location == null || !Geocoder.isPresent()) {
            return null;
        }
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        // This can block and throw an IOException. The exception reaches the catch in startMap.
        List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        Address address = addresses.get(0);
        // Falls back to the admin area when there is no locality. If both are null, null is
        // returned and nothing is saved.
        return address.getLocality() != null ? address.getLocality() : address.getAdminArea();
    }

    public interface MapInterface {
        /**
         * 定位结束（成功与否都会回调）
         */
        void addressBack();
    }
}
