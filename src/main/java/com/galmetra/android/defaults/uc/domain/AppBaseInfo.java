/*
 * Plain data holder for the post-login settings that UcService.loadInfoAfterLogin delivers inside
 * its ResponseModel: feature flags, per-key maps and a rate value. It has only fields with getters
 * and setters and does no validation. A field left unset keeps its Java default: false for the
 * booleans, null for the maps and strings, and 0.0f for courseRate.
 */
package com.galmetra.android.defaults.uc.domain;

import java.util.Map;

public class AppBaseInfo {
    /**
     * The field keeps the "is" prefix, but its accessors are isAppFirstInAndAddCoin and
     * setAppFirstInAndAddCoin. Property-based mapping sees the name appFirstInAndAddCoin, while
     * field-based mapping sees isAppFirstInAndAddCoin.
     */
    private boolean isAppFirstInAndAddCoin;
    private boolean canShowMc;
    //水印
    private boolean enableWaterMark;
    //外链
    private boolean canShowLink;
    private boolean isZoDZCorp;
    /**
     * Has the same Map<String, Boolean> shape that UcService.getSnapshotForbidMap returns on its
     * own. It is null unless set, so readers need a null check before looking up keys.
     */
    private Map<String,Boolean> snapshotForbidMap;
    private Map<String, Integer> reminderMap;
    private float courseRate;
    //是否显示商城
    private boolean canShowImall;
    //根据这个判断是否是三方账号
    private String thirdAccount;

    /**
     * Backed by the h5Protocol field declared just below these accessors. It holds a String, the
     * same type getH5Protocol in UcService returns.
     */
    public String getH5Protocol() {
        return h5Protocol;
    }

    public void setH5Protocol(String h5Protocol) {
        this.h5Protocol = h5Protocol;
    }

    //获取H5协议
    private String h5Protocol;

    public String getThirdAccount() {
        return thirdAccount;
    }

    public void setThirdAccount(String thirdAccount) {
        this.thirdAccount = thirdAccount;
    }

    public boolean isCanShowMc() {
        return canShowMc;
    }

    public void setCanShowMc(boolean canShowMc) {
        this.canShowMc = canShowMc;
    }

    public boolean isAppFirstInAndAddCoin() {
        return isAppFirstInAndAddCoin;
    }

    public void setAppFirstInAndAddCoin(boolean appFirstInAndAddCoin) {
        isAppFirstInAndAddCoin = appFirstInAndAddCoin;
    }

    public boolean isEnableWaterMark() {
        return enableWaterMark;
    }

    public void setEnableWaterMark(boolean enableWaterMark) {
        this.enableWaterMark = enableWaterMark;
    }

    public boolean isCanShowLink() {
        return canShowLink;
    }

    public void setCanShowLink(boolean canShowLink) {
        this.canShowLink = canShowLink;
    }

    public boolean isZoDZCorp() {
        return isZoDZCorp;
    }

    public void setZoDZCorp(boolean zoDZCorp) {
        isZoDZCorp = zoDZCorp;
    }

    /**
     * Hands back the stored map reference itself, so changes a caller makes to it show up in this
     * object.
     */
    public Map<String, Boolean>  getSnapshotForbidMap() {
        return snapshotForbidMap;
    }

    public void setSnapshotForbidMap(Map<String, Boolean>  snapshotForbidMap) {
        this.snapshotForbidMap = snapshotForbidMap;
    }

    public Map<String, Integer> getReminderMap() {
        return reminderMap;
    }

    public void setReminderMap(Map<String, Integer> reminderMap) {
        this.reminderMap = reminderMap;
    }

    public float getCourseRate() {
        return courseRate;
    }

    public void setCourseRate(float courseRate) {
        this.courseRate = courseRate;
    }

    public boolean isCanShowImall() {
        return canShowImall;
    }

    public void setCanShowImall(boolean canShowImall) {
        this.canShowImall = canShowImall;
    }
}
