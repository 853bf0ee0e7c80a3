package com.galmetra.android.defaults.live.constants;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 直播状态: the label shown for each activity status the live service returns.
 */
public class LiveStatusConstants {

    /** 即将开始 */
    public static final String WAIT = "WAIT";
    /** 直播中 */
    public static final String LIVING = "LIVING";
    /** 已结束 */
    public static final String FINISH = "FINISH";

    /**
     * 状态 -> 显示文字; an unknown status maps to null
     */
    public static final Map<String, String> STATUSMAP;

    static {
        Map<String, String> map = new HashMap<String, String>();
        map.put(WAIT, "即将开始");
        map.put(LIVING, "直播中");
        map.put(FINISH, "已结束");
        // Read-only, so putting into STATUSMAP throws UnsupportedOperationException; the keys are
        // the status constants above.
        STATUSMAP = Collections.unmodifiableMap(map);
    }

    private LiveStatusConstants() {
    }
}
