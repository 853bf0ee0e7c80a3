/*
 * Ends the app or the user's session and switches screen-capture protection on or off for the
 * current user. exitApp and logoutApp both release resources through ReleaseCenter and ask the
 * server to unlink the user's push alias, then open another screen: MainActivity carrying an exit
 * extra, or the login page. addWindowFlagSecure maps a module code to a preference key and reads a
 * deny flag from it to set or clear FLAG_SECURE on a window.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.galmetra.android.defaults.MainActivity;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.init.ReleaseCenter;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import rx.Observable;
import rx.Observer;

public class AppCommonUtil {


    /**
     * 退出程序
     */
    public static void exitApp(Activity activity) {
        // Resources are released first; ActivityLifecycleManager.exitApp then finishes every
        // tracked activity, removes the stored access id and sends the alias deregistration.
        ReleaseCenter.releaseResourceWhenExitApp(activity);
        ActivityLifecycleManager.exitApp();
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("exit", true);
        // CLEAR_TOP brings an existing MainActivity forward and finishes the activities above it
        // in the task, and the intent carries exit set to true.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // The calling activity is finished after the new start so it does not stay on the back
        // stack.
        activity.finish();
    }

    /**
     * 退出登录
     *
     * @param context
     */
    public static void logoutApp(Context context) {
        // Auto-login is switched off before the session's resources are released.
        LoginLocalDataSource.updateAutoLoginSp(false);
        deregisterMobileAppRel();
        ReleaseCenter.releaseResourceWhenLogoutApp(context);
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is set because the context here may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The static circle background URL is reset so the next user does not see the previous
        // one.
        CircleAdapter.circleBgUrl = "";
    }

    /**
     * 注销推送映射关联
     */
    public static void deregisterMobileAppRel() {
        UserInfo userInfo = MainApplication.getUserInfo();
        // Without user info nothing is sent.
        if (userInfo != null) {
            String corpCode = userInfo.getCorpCode();
            String userId = MainApplication.getUserId_2();
            String sessionId = MainApplication.getSessionId();
            // The request goes out only when session id, user id and corp code are all non-blank;
            // otherwise deregistration is skipped.
            if (!StringUtils.isBlank(sessionId) && !StringUtils.isBlank(userId)
                    && !StringUtils.isBlank(corpCode)) {
                // 注销userId——alias映射关系
                Observable<ResponseModel<Boolean>> observable = ServiceManager.getService(UcService.class).deregisterMobileAppRel("pengxin", corpCode, userId);
                // The call runs asynchronously; onError is empty, so a failed deregistration goes
                // unnoticed, and onNext only prints the server's boolean result.
                observable.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError()).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        System.out.println(aBoolean + "------------------->");
                    }
                });
            }
        }
    }


    /**
     * @param shareAppCode 分享当前模块的code
     */
    public static void addWindowFlagSecure(Window window, String shareAppCode) {
        String key = "";
        // Nothing changes for a null user or window, or for an admin user, whose window keeps
        // whatever flag it already has.
        if (MainApplication.getUserInfo() != null && window != null) {
            if (!MainApplication.getUserInfo().isAdminRole()) {
                // Two codes map to a key with a different name, for example ems_my_exam reads
                // my_exam and up_my_course reads els_course_center.
                switch (shareAppCode) {
                    case "km_user":
                        key = "km_user";
                        break;
                    case "ems_my_exam":
                        key = "my_exam";
                        break;
                    case "els_mobile_my_course":
                        key = "my_course";
                        break;
                    case "up_my_course":
                        key = "els_course_center";
                        break;
                }
                // The deny flag defaults to false when the key was never stored.
                Boolean deny = (Boolean) TbcSharedpreferences.get(key, false);
                // FLAG_SECURE is set only when deny is true; otherwise it is cleared, so opening
                // an allowed module removes protection added earlier on the same window.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && deny != null && deny) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        }
    }
}
