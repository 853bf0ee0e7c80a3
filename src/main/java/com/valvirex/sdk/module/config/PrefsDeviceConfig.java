/*
 * Implements the device settings on one SharedPreferences file named "_config", so values survive
 * restarts and all instances share them. Setters write through edit().apply(). Getters read back
 * with fixed defaults: empty strings, zero ids, 30 fps, "1280_720" and flags on. Audio values are
 * constants except the output sample rate, which is queried from the system audio service.
 */
package com.valvirex.sdk.module.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.text.TextUtils;

public abstract class PrefsDeviceConfig implements DeviceConfig {

    protected final Context context;

    private final SharedPreferences prefs;

    public PrefsDeviceConfig(final Context context, final String version) {
        this.context = context;
        // Opened once per instance; every getter and setter below goes through this single file.
        prefs = context.getSharedPreferences("_config", Context.MODE_PRIVATE);
    }

    public String getString(final String key, final String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(final String key, final String value) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // following get sees the value even before the write finishes.
        prefs.edit().putString(key, value).apply();
    }


    public int getInt(final String key, final int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }


    public void putLong(final String key, final long value) {
        prefs.edit().putLong(key, value).apply();
    }


    public boolean getBoolean(final String key, final boolean defaultValue) {
        return prefs.getBoolean(key , defaultValue);
    }

    @Override
    public void setCallNumber(String callNumber) {
        // Storing null removes the key, after which getCallNumber returns the empty default again;
        // the other string setters behave the same.
        prefs.edit().putString("callNumber", callNumber).apply();
    }

    @Override
    public String getCallNumber() {
        // Returns the empty string, not null, when nothing was stored; the other string getters
        // follow the same rule.
        return prefs.getString("callNumber", "");
    }

    @Override
    public String getDeviceNumber() {
        return prefs.getString("deviceNumber", "");
    }

    @Override
    public void setExtId(String extId) {
        prefs.edit().putString("extId", extId).apply();
    }

    @Override
    public void setExternalId(String externalId) {
        prefs.edit().putString("externalId", externalId).apply();
    }

    @Override
    public void setDeviceNumber(String deviceNumber) {
        prefs.edit().putString("deviceNumber", deviceNumber).apply();
    }

    @Override
    public String getSecurity() {
        return prefs.getString("security", "");
    }

    @Override
    public void setSecurity(String security) {
        putString("security", security);
    }

    @Override
    public long getDeviceId() {
        // Returns 0 when no device id has been stored.
        return prefs.getLong("deviceId", 0);
    }

    @Override
    public void setDeviceId(long deviceId) {
        putLong("deviceId", deviceId);
    }

    @Override
    public void setDeviceUri(String deviceUri) {
        putString("deviceUri", deviceUri);
    }

    @Override
    public String getDeviceUri() {
        return prefs.getString("deviceUri", "");
    }

    @Override
    public long getAdminId() {
        // This class writes no "adminId", so the value is whatever was stored under that key in
        // the same file, or 0.
        return prefs.getLong("adminId", 0);
    }

    @Override
    public String getDeviceDisplayName() {
        return prefs.getString("deviceDisplayName", "");
    }

    @Override
    public String getClientType() {
        // Constant, not read from preferences.
        return "SOFT";
    }

    @Override
    public void setDeviceDisplayName(String deviceDisplayName) {
        putString("deviceDisplayName", deviceDisplayName);
    }

    @Override
    public void setRxFrameRate(int rxFrameRate) {
        // Keys are case-sensitive; the getter must use the same "RxFrameRate" spelling or it would
        // always see the default.
        prefs.edit().putInt("RxFrameRate", rxFrameRate).apply();
    }

    @Override
    public int getRxFrameRate() {
        return getInt("RxFrameRate", 30);
    }

    @Override
    public void setRxResolution(String rxResolution) {
        prefs.edit().putString("RxResolution", rxResolution).apply();
    }

    @Override
    public String getRxResolution() {
        // Resolution is kept as a width_height string, defaulting to 1280 by 720.
        return getString("RxResolution", "1280_720");
    }

    @Override
    public void setTxFrameRate(int txFrameRate) {
        prefs.edit().putInt("TxFrameRate", txFrameRate).apply();
    }

    @Override
    public int getTxFrameRate() {
        return getInt("TxFrameRate", 30);
    }

    @Override
    public void setTxResolution(String txResolution) {
        prefs.edit().putString("TxResolution", txResolution).apply();
    }

    @Override
    public String getTxResolution() {
        return getString("TxResolution", "1280_720");
    }

    @Override
    public boolean isIceEnabled() {
        // This class writes none of the three flag keys, so each reads true unless "enableIce",
        // "enableMulit720P" or "enableOpus" was stored as false in the same file.
        return getBoolean("enableIce", true);
    }

    @Override
    public boolean isMulti720pEnabled() {
        return getBoolean("enableMulit720P", true);
    }

    @Override
    public boolean isOpusEnabled() {
        return getBoolean("enableOpus", true);
    }

    @Override
    public int getMaxRetries() {
        // This value and the three below are fixed and not backed by preferences, so nothing in
        // this class can change them at runtime.
        return 7;
    }

    @Override
    public int getVoiceSampleRate() {
        return 16000;
    }

    @Override
    public boolean isLegacyMode() {
        return false;
    }

    @Override
    public int getLogLevel() {
        return 3;
    }

    @Override
    public int getOutputSampleRate() {
        int sampleRate = 48000;

        // Without a context or audio service the fixed 48000 Hz default is returned.
        if (context == null) {
            return sampleRate;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return sampleRate;
        }

        // The property is the device's native output rate as a decimal string such as "44100", or
        // null when unknown; null or empty falls back to 48000, and a non-numeric string would
        // make parseInt throw NumberFormatException.
        String sampleRateStr = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        return TextUtils.isEmpty(sampleRateStr) ? sampleRate : Integer.parseInt(sampleRateStr);
    }

}
