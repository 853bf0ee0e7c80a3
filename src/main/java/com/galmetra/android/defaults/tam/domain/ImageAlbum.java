/*
 * Serializable pair of an image path and a selection flag.
 */
package com.galmetra.android.defaults.tam.domain;

import java.io.Serializable;

/**
 * 本地相册中的一张图片及其选中状态
 */
public class ImageAlbum implements Serializable {

    private String imagePath;
    /**
     * Primitive boolean, so a new instance starts unselected (false) rather than null.
     */
    private boolean selected;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
