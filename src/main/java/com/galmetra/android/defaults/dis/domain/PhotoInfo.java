/*
 * Plain serializable record of one image's url and size, with public fields and no accessors.
 */
package com.galmetra.android.defaults.dis.domain;

import java.io.Serializable;

/**
 * 动态中的一张图片.
 */
public class PhotoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 图片地址 */
    public String url;
    /** 图片宽度（未知时为0） */
    public int w;
    /** 图片高度（未知时为0） */
    public int h;
}
