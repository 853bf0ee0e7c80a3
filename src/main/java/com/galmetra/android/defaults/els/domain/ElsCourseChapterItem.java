package com.galmetra.android.defaults.els.domain;

import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import java.util.List;

/**
 * 课程章节项: a chapter or, as one of its children, a sco of the course outline.
 */
public class ElsCourseChapterItem implements java.io.Serializable {

    /** the sco id */
    private String resourceId;
    private String resourceTitle;
    private String resourceType;
    private String launch;
    private String launchFileId;
    /** micro courses unlock chapters one by one */
    private boolean canStudy;
    /** "COMPLETED" once studied; filled from completedStatus */
    private String finishStatus;
    private String completedStatus;
    private List<ElsCourseChapterItem> children;
    private ElsScoInfo scoInfo;
    /** Local download state of the sco (0 none, 3 waiting, 4 downloading, -3 done); not sent by the server. */
    private Byte downloadStatus;
    /** Ticked in the download list; not sent by the server. */
    private boolean selected;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceTitle() {
        return resourceTitle;
    }

    public void setResourceTitle(String resourceTitle) {
        this.resourceTitle = resourceTitle;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getLaunch() {
        return launch;
    }

    public void setLaunch(String launch) {
        this.launch = launch;
    }

    public String getLaunchFileId() {
        return launchFileId;
    }

    public void setLaunchFileId(String launchFileId) {
        this.launchFileId = launchFileId;
    }

    public boolean getCanStudy() {
        return canStudy;
    }

    public void setCanStudy(boolean canStudy) {
        this.canStudy = canStudy;
    }

    public String getFinishStatus() {
        return finishStatus;
    }

    public void setFinishStatus(String finishStatus) {
        this.finishStatus = finishStatus;
    }

    public String getCompletedStatus() {
        return completedStatus;
    }

    public void setCompletedStatus(String completedStatus) {
        this.completedStatus = completedStatus;
    }

    public List<ElsCourseChapterItem> getChildren() {
        return children;
    }

    public void setChildren(List<ElsCourseChapterItem> children) {
        this.children = children;
    }

    public ElsScoInfo getScoInfo() {
        return scoInfo;
    }

    public void setScoInfo(ElsScoInfo scoInfo) {
        this.scoInfo = scoInfo;
    }

    /** A missing status counts as 0, not downloaded. */
    public byte getDownloadStatus() {
        return downloadStatus != null ? downloadStatus : 0;
    }

    public void setDownloadStatus(Byte downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
