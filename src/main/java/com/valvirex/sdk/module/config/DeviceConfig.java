/*
 * Declares the device settings contract on top of the audio settings it extends: call and device
 * numbers, ids, security string, URI, display name, receive and transmit frame rate and
 * resolution, and three feature flags, plus two constant storage paths.
 */
package com.valvirex.sdk.module.config;

import android.os.Environment;

import vulture.module.audio.AudioConfig;

public interface DeviceConfig extends AudioConfig{

    /**
     * Interface fields are implicitly static and final, so this path is read from the platform
     * once, when the interface is first initialized.
     */
    String externalStorageDir = Environment.getExternalStorageDirectory().getPath();

    /**
     * Built from the path above, so it always ends with a slash and points into a dot-prefixed
     * directory on external storage.
     */
    String profilePictureDir = externalStorageDir + "/.nemo/profile_picture/";


    void setCallNumber(String callNumber);

    String getCallNumber();

    String getDeviceNumber();

    void setExtId(String extId);

    void setExternalId(String externalId);

    void setDeviceNumber(String deviceNumber);

    String getSecurity();

    void setSecurity(String security);

    long getDeviceId();

    void setDeviceId(long deviceId);

    void setDeviceUri(String deviceUri);

    String getDeviceUri();

    long getAdminId();

    String getDeviceDisplayName();

    String getClientType();

    void setDeviceDisplayName(String deviceDisplayName);

    void setRxFrameRate(int rxFrameRate);

    int getRxFrameRate();

    void setRxResolution(String resolution);

    String getRxResolution();

    void setTxFrameRate(int txFrameRate);

    int getTxFrameRate();

    void setTxResolution(String resolution);

    String getTxResolution();

    boolean isIceEnabled();

    boolean isMulti720pEnabled();

    boolean isOpusEnabled();
}
