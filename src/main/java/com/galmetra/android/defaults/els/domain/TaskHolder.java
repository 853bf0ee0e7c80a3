/*
 * Serializable record of one download task: a position, a download id, a file size and a
 * completion flag, each set and read through plain accessors.
 */
package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

public class TaskHolder implements Serializable {

    private int mPos;

    public int getPos() {
        return mPos;
    }

    public void setPos(int pos) {
        mPos = pos;
    }

    public int getDonwloadId() {
        return donwloadId;
    }

    public void setDonwloadId(int donwloadId) {
        this.donwloadId = donwloadId;
    }

    private int donwloadId;

    /**
     * 文件大小
     */
    private Long size;

    /**
     * Primitive, so a new holder reports false until setComplete(true), whereas size stays null
     * until set.
     */
    private boolean complete;

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }


}
