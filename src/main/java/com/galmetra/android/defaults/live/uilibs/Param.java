package com.galmetra.android.defaults.live.uilibs;

import java.io.Serializable;

/**
 * 直播参数: what the detail screen hands to the broadcast screen (broId, broToken, encoding) or to
 * the watch screen (watchId, viewer, watch_type), passed as the intent extra "param".
 */
public class Param implements Serializable {

    /** 直播标题 */
    public String liveTitle;
    /** 活动ID */
    public String activityId;
    /** 自定义字段: 活动记录ID */
    public String id;
    /** 活动视频观看类型 */
    public String liveType;
    /** 活动简介 */
    public String summary;

    /** 发起直播的房间号 */
    public String broId;
    /** 发起直播的令牌 */
    public String broToken;

    /** 观看的房间号 */
    public String watchId;
    /** 观看者名字，不传使用ID代替 */
    public String userName;
    /** 观看者在直播服务中的ID */
    public String userPelvadorId;
    /** 1 观看直播, 2 观看回放 */
    public int watch_type;

    /** 画面编码码率(kbps) */
    public int videoBitrate;
    /** 画面编码帧率 */
    public int videoFrameRate;
    /** 缓冲区长度(秒) */
    public int bufferSecond;
    /** 像素: 1 640x480, 2 1280x720, 3 1920x1080 */
    public int pixel_type;
    /** 屏幕方向: 0 竖屏, 1 横屏 */
    public int screenOri;
}
