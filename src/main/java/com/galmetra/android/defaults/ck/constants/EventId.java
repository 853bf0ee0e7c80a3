/*
 * String constants used as event ids and channel names for the behaviour-tracking events that
 * CkEventColectionUtil builds.
 */
package com.galmetra.android.defaults.ck.constants;

public class EventId {

    //点击通过Push方式进入应用
    public final static String ENTRANCE_PUSH = "entrance_push";
    //点击通过Banner进入应用
    public final static String ENTRANCE_BANNER = "entrance_banner";
    //点击通过常规方式进入应用
    public final static String ENTRANCE_START = "entrance_start";
    //扫描二维码进入应用
    public final static String ENTRANCE_SCAN = "entrance_scan";
    //摇一摇进入应用
    public final static String ENTRANCE_SHAKE = "entrance_shake";
    /**
     * Event id shared by both the AR entrance event and the AR result event.
     */
    public final static String ENTRANCE_SEE = "AR";

    //埋点统计模块功能
    public final static String MODULE_ENTER = "module_enter";

    //点击进入我的名片
    public final static String MY_CARDS = "my_cards";

    public final static String COURSE_FROM = "course_from";
    public final static String COURSE_SEARCH = "course_search";
    public final static String COURSE_PLAY = "course_play";

    /**
     * Channel value "FIND"; qtkModuleEnterData writes the same literal directly instead of using
     * this constant.
     */
    public final static String CHANNEL = "FIND";


    public final static String COLLEAGUE_LIST = "COLLEAGUE_LIST";
    /**
     * Serves both as a channel, for the me_top_label_account events, and as the event id of the Me
     * page view.
     */
    public final static String ME_CHANNEL = "ME";


}
