// Stand-in for the video call SDK's Roster: written from this app's calls, not the SDK.
package com.valvirex.sdk.otf;

/**
 * One participant of a call.
 */
public class Roster {

    private String deviceName;

    public Roster(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public String toString() {
        return "Roster{deviceName=" + deviceName + "}";
    }
}
