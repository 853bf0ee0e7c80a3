/*
 * Mediates between IndexView and IndexModel for the app version check and the colleague-circle
 * badge. View-facing methods start model requests, and the model calls the success and failure
 * methods back, which decide what the view shows. For the version, the installed version name is
 * compared with the server's through VersionUtil.checkHasUpdate. Only when that reports an update
 * does forceUpgrade choose between the forced and the optional dialog.
 */
package com.galmetra.android.defaults.index.precenter;

import android.content.Context;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.index.model.IndexModel;
import com.galmetra.android.defaults.index.view.IndexView;
import com.galmetra.android.defaults.me.util.VersionUtil;
import com.galmetra.android.mc.util.AppInfoUtil;

/**
 * <pre>
 *      首页P类.
 * </pre>
 */
public class IndexPresenter extends BaseMVPPresenter<IndexView, IndexModel> {

    /**
     * attachView runs in the constructor; initModel supplies the IndexModel behind mModel, with
     * this presenter as its callback target.
     */
    public IndexPresenter(IndexView view) {
        attachView(view);
    }

    @Override
    protected IndexModel initModel() {
        return new IndexModel(this);
    }

    /**
     * 获取最新app版本信息.
     */
    public void getAppLatestVersionInfo(Context context) {
        mModel.getAppLatestVersionInfo(context);
    }

    /**
     * 获取最新版本信息成功.
     *
     * @param forceUpgrade forceUpgrade
     * @param appVersion   appVersion
     */
    public void getLatestVersionInfoSuccess(boolean forceUpgrade, AppVersion appVersion) {
        // If checkHasUpdate returns false, nothing is shown whatever forceUpgrade says.
        if (appVersion != null) {
            String appVersionName = AppInfoUtil.getVersionName(MainApplication.getInstance());
            boolean checkHasUpdate = VersionUtil.checkHasUpdate(appVersionName, appVersion.getVersion());
            if (checkHasUpdate) {
                if (forceUpgrade) {
                    mView.showForceUpdateDialog(appVersion);
                } else {
                    mView.showUnforcedUpdateDialog(appVersion);
                }
            }
        }
    }

    /**
     * 获取最新版本信息失败.
     *
     * @param errorInfo errorInfo
     */
    public void getLatestVersionInfoFailed(AppErrorInfo errorInfo) {
        // Failures go to the generic error display; no update dialog appears.
        mView.showErrorMessage(errorInfo);
    }


    /**
     * @Description: 回调处理结果
     */
    public void getWorkmateCircleSuccess(WorkmateCircle workmateCircle) {
        mView.showWorkmateCircle(workmateCircle);
    }

    /**
     * @Description: 获取朋友圈消息总数和圈子
     */
    public void getWorkmateCircle() {
        // The result comes back asynchronously through getWorkmateCircleSuccess.
        mModel.getUnReadCountAndLastFace();
    }


}
