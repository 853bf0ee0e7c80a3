// Stand-in for the call SDK's Provision: written from this app's calls, not the SDK.
package com.valvirex.module.call.data;

/**
 * Device provisioning sent to the call SDK as JSON (Gson writes these fields).
 */
public class Provision {

    private String deviceUri;
    private String displayName;
    private long tenantId;
    private long deviceId;
    private String deviceType;
    private int maxFrameRateTx;
    private String maxResolutionTx;
    private int maxFrameRateRx;
    private String maxResolutionRx;
    private boolean enableIce;
    private boolean enableOpus;
    private boolean enableMulti720P;

    public Provision(String deviceUri, String displayName, long tenantId, long deviceId) {
        this.deviceUri = deviceUri;
        this.displayName = displayName;
        this.tenantId = tenantId;
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setMaxFrameRateTx(int maxFrameRateTx) {
        this.maxFrameRateTx = maxFrameRateTx;
    }

    public void setMaxResolutionTx(String maxResolutionTx) {
        this.maxResolutionTx = maxResolutionTx;
    }

    public void setMaxFrameRateRx(int maxFrameRateRx) {
        this.maxFrameRateRx = maxFrameRateRx;
    }

    public void setMaxResolutionRx(String maxResolutionRx) {
        this.maxResolutionRx = maxResolutionRx;
    }

    public void setEnableIce(boolean enableIce) {
        this.enableIce = enableIce;
    }

    public void setEnableOpus(boolean enableOpus) {
        this.enableOpus = enableOpus;
    }

    public void setEnableMulti720P(boolean enableMulti720P) {
        this.enableMulti720P = enableMulti720P;
    }
}
