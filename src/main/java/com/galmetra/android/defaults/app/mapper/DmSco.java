/*
 * Entity that DaoSession registers with DmScoDao, holding string ids, a URL and path, numeric
 * status and count fields, a creation time and a name, each read and written through a getter and
 * setter, plus an in-memory selection flag that no constructor sets.
 */
package com.galmetra.android.defaults.app.mapper;

public class DmSco {

    /**
     * scoId is the only field the single-argument constructor sets.
     */
    private String scoId;
    private String courseId;
    /**
     * Boxed types let each of these fields hold null when no value was given, unlike the primitive
     * isSelected below, which defaults to false.
     */
    private Integer downloadId;
    private String url;
    private String path;
    private Byte status;
    private Long soFar;
    private Long total;
    private Long createTime;
    private String scoName;

    /** 是否被选中  */
    private boolean isSelected;

    /**
     * Leaves every field null and isSelected false.
     */
    public DmSco() {
    }

    public DmSco(String scoId) {
        this.scoId = scoId;
    }

    /**
     * Sets every stored field in declaration order; isSelected is not a parameter and stays false
     * until setSelected is called.
     */
    public DmSco(String scoId, String courseId, Integer downloadId, String url, String path, Byte status, Long soFar, Long total, Long createTime, String scoName) {
        this.scoId = scoId;
        this.courseId = courseId;
        this.downloadId = downloadId;
        this.url = url;
        this.path = path;
        this.status = status;
        this.soFar = soFar;
        this.total = total;
        this.createTime = createTime;
        this.scoName = scoName;
    }

    public String getScoId() {
        return scoId;
    }

    public void setScoId(String scoId) {
        this.scoId = scoId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public Integer getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(Integer downloadId) {
        this.downloadId = downloadId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public Long getSoFar() {
        return soFar;
    }

    public void setSoFar(Long soFar) {
        this.soFar = soFar;
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getScoName() {
        return scoName;
    }

    public void setScoName(String scoName) {
        this.scoName = scoName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Changes only this object in memory; nothing in this class copies the flag into any other
     * field.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
