/*
 * Shows a two-button confirmation dialog over the given activity; choosing the second button exits
 * the app.
 */
package com.galmetra.android.defaults.uc.util;

import android.app.Activity;
import android.app.Dialog;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;

public class AppExitDialogUtil {
    public static void showExitDialog(final Activity activity) {
        String dialogTitle = ResourcesUtils.getString(R.string.app_exit_tips);
        TbcDialog dialog = new TbcDialog.Builder()
                .context(activity)
                .setTitle(dialogTitle)
                .setBtnList(new int[]{R.string.app_cancel, R.string.app_ok})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String title, int position, Dialog dialog) {
                        // Position follows the setBtnList order, so 0 is cancel and 1 is ok. The
                        // dialog is dismissed whatever was chosen.
                        if (position == 1) {
                            //确定
                            AppCommonUtil.exitApp(activity);
                        }
                        dialog.dismiss();

                    }
                })
                .setShadow(true)
                .build();
        dialog.show();
    }
}
