/*
 * Opens the QTK module's home screen, QtkIndexActivity, from a caller activity after recording an
 * entry event.
 */
package com.galmetra.android.defaults.qtk.util;

import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.qtk.ui.QtkIndexActivity;

public class QtkRouter {


    /**
     * 打开课代表圈跳转我的专题
     */
    public static void listMyDimensionParam(Activity activity) {

        //我的专题入口数据收集
        new CkEventColectionUtil().qtkModuleEnterData();
        // The entry event is recorded before the screen starts, so it is logged even if the launch
        // itself fails.
        Intent intent = new Intent();
        intent.setClass(activity, QtkIndexActivity.class);
        activity.startActivity(intent);
    }

}
