package com.galmetra.android.defaults.dm.domain;

import com.galmetra.android.defaults.app.mapper.DmCourse;
import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;

/**
 * One row of the download manager: a course ("course", with its DmCourse when downloaded or its
 * DmSco while downloading) or a knowledge file ("km", with its KnowledgeInfo).
 */
public class DmDocument {

    /** Course id, sco id or knowledge id, depending on the row. */
    private String id;
    /** "course" or "km". */
    private String type;
    private String url;
    /** Nullable; rows without a time sort as 0. */
    private Long createTime;
    private long childCount;
    private boolean selected;
    private DmCourse courseInfo;
    private DmSco scoInfo;
    private KnowledgeInfo kmInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public long getChildCount() {
        return childCount;
    }

    public void setChildCount(long childCount) {
        this.childCount = childCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public DmCourse getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(DmCourse courseInfo) {
        this.courseInfo = courseInfo;
    }

    public DmSco getScoInfo() {
        return scoInfo;
    }

    public void setScoInfo(DmSco scoInfo) {
        this.scoInfo = scoInfo;
    }

    public KnowledgeInfo getKmInfo() {
        return kmInfo;
    }

    public void setKmInfo(KnowledgeInfo kmInfo) {
        this.kmInfo = kmInfo;
    }
}
