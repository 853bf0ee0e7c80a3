/*
 * Holds the structure of one course as returned by ElsService.listCourseStepAndItems. It groups
 * the steps, the chapter items and the SCO list, together with a cloud setting, the current step
 * and study type, and flags for video and collection. The class only stores values and adds no
 * logic; every field starts null until a setter or a deserializer fills it.
 */
package com.galmetra.android.defaults.els.domain;

import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;

import java.util.List;

public class ElsCourseChapter implements java.io.Serializable {

    /**
     * The fields without a modifier (cloudSetting, elsScoInfos, items, step) have package access.
     * Other classes in the domain package can read or replace them directly, bypassing the
     * accessors.
     */
    CloudSetting cloudSetting;
    List<ElsScoInfo> elsScoInfos;
    private String currentStep;
    private String courseStudyType;
    /**
     * Boolean wrappers stay null when the response omits them. Unboxing a null into a boolean
     * condition throws NullPointerException, so check for null first.
     */
    private Boolean hasVideo;
    private Boolean hasCollection;
    List<ElsCourseChapterItem> items;
    List<ElsCourseStep> step;

    public CloudSetting getCloudSetting() {
        return cloudSetting;
    }

    public void setCloudSetting(CloudSetting cloudSetting) {
        this.cloudSetting = cloudSetting;
    }

    public List<ElsCourseChapterItem> getItems() {
        return items;
    }

    public void setItems(List<ElsCourseChapterItem> items) {
        this.items = items;
    }

    public List<ElsCourseStep> getStep() {
        return step;
    }

    public void setStep(List<ElsCourseStep> step) {
        this.step = step;
    }

    public String getCourseStudyType() {
        return courseStudyType;
    }

    public void setCourseStudyType(String courseStudyType) {
        this.courseStudyType = courseStudyType;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }

    public Boolean getHasCollection() {
        return hasCollection;
    }

    public void setHasCollection(Boolean hasCollection) {
        this.hasCollection = hasCollection;
    }

    public Boolean getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(Boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public List<ElsScoInfo> getElsScoInfos() {
        return elsScoInfos;
    }

    public void setElsScoInfos(List<ElsScoInfo> elsScoInfos) {
        this.elsScoInfos = elsScoInfos;
    }
}
