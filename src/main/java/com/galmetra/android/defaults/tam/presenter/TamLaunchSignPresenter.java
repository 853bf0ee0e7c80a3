/*
 * Starts a sign-in for an activity, passing its duration, score and photo option to the model. On
 * success the sign id is sent as a SIGN_IN message, carrying the duration, to the group
 * conversation given at construction. There are two failure paths. launchSignFailed shows a reason
 * text, and launchSignError shows an AppErrorInfo. close releases the model and clears the view.
 */
package com.galmetra.android.defaults.tam.presenter;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.ry.util.RyUtil;
import com.galmetra.android.defaults.tam.model.TamLaunchSignModel;
import com.galmetra.android.defaults.tam.view.TamLaunchSignView;

import io.rong.imlib.model.Conversation;

/**
 * 发起签到：签到发起成功后，作为签到消息发送到活动群
 */
public class TamLaunchSignPresenter {

    private TamLaunchSignView mView;
    private TamLaunchSignModel mModel;
    private String mGroupId;

    /**
     * @param groupId 活动群id，签到消息发往该群
     */
    public TamLaunchSignPresenter(TamLaunchSignView view, String groupId) {
        mView = view;
        mGroupId = groupId;
        mModel = new TamLaunchSignModel(this);
    }

    /**
     * @param effectiveTime 有效时间（分钟）
     * @param score         签到可得的积分
     * @param enablePic     是否需要拍照签到
     */
    public void launchSign(String activityId, int effectiveTime, int score, boolean enablePic) {
        mView.showProgress();
        mModel.launchSign(activityId, effectiveTime, score, enablePic);
    }

    public void launchSignSuccess(String signId, int effectiveTime) {
        // Only the sign id and the effective time go into the message; the score and the photo
        // flag are not part of it.
        RyUtil.sendSignMessage(Conversation.ConversationType.GROUP, mGroupId, signId, "SIGN_IN", effectiveTime);
        if (mView != null) {
            mView.hideProgress();
            mView.showLaunchSignSuccess(signId, effectiveTime);
        }
    }

    /**
     * A refusal the server explains, such as a sign already running.
     */
    public void launchSignFailed(String reason) {
        if (mView != null) {
            mView.hideProgress();
            mView.showLaunchSignFailed(reason);
        }
    }

    public void launchSignError(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }

    public void close() {
        mModel.close();
        mView = null;
    }
}
