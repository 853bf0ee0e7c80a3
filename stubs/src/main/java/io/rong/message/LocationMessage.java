// Stand-in for the RongCloud IM SDK's LocationMessage: written from this app's calls, not the SDK.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

import java.util.Locale;

/**
 * A shared position: latitude, longitude and a place name.
 */
public class LocationMessage extends MessageContent {
    private double latitude;
    private double longitude;
    private String poi;

    private LocationMessage(double latitude, double longitude, String poi) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.poi = poi;
    }

    public static LocationMessage obtain(double latitude, double longitude, String poi) {
        return new LocationMessage(latitude, longitude, poi);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPoi() {
        return poi;
    }

    @Override
    public String getSummary() {
        if (poi != null && poi.length() > 0) {
            return "[位置] " + poi;
        }
        return String.format(Locale.US, "[位置] %.5f, %.5f", latitude, longitude);
    }
}
