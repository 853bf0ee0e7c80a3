/*
 * String key constants for the project id, stage id, stage order and project name, each equal to
 * its own constant name.
 */
package com.galmetra.android.defaults.map.constants;

public class MapConstants {

    /**
     * 项目id
     */
    public static final String PROJECT_ID = "PROJECT_ID";

    /**
     * 阶段id
     */
    public static final String STAGE_ID = "STAGE_ID";

    /**
     * 阶段序号
     */
    public static final String STAGE_ORDER = "STAGE_ORDER";

    /**
     * 项目名称
     */
    public static final String PROJECT_NAME = "PROJECT_NAME";
}
