package com.galmetra.android.defaults.els.constants;

/**
 * 课程标准
 */
public class ElsCourseStandard {

    //单屏
    public static final String ONESCREEN = "ONESCREEN";
    //双屏
    public static final String TWOSCREEN = "TWOSCREEN";
    //三屏
    public static final String THREESCREEN = "THREESCREEN";
    //微课
    public static final String MICROCOURSE = "MICROCOURSE";
    //移动微课
    public static final String MOBILEMICROCOURSE = "MOBILEMICROCOURSE";
    //音频课程
    public static final String AUDIOCOURSE = "AUDIOCOURSE";
    //下载课程
    public static final String DOWNLOAD = "DOWNLOAD";
    //章节课程
    public static final String CHAPTEROLINEURL = "CHAPTEROLINEURL";
    //其他课程
    public static final String OLINEURL = "OLINEURL";
    //SCORM12
    public static final String SCORM12 = "SCORM12";
    //SCORM14
    public static final String SCORM14 = "SCORM14";
    //快客
    public static final String KUAIKE = "KUAIKE";
    //在线文档
    public static final String ONLINEDOC = "ONLINEDOC";
    //在线打包
    public static final String ONLINEPACKAGE = "ONLINEPACKAGE";
}
