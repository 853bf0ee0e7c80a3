/*
 * Publishes an announcement for an activity. The model saves it, and on success the announcement
 * goes to the group conversation given at construction as a PUBLIC_NOTICE message; the view is
 * updated after that. A failure only hides the progress and shows the error. close releases the
 * model and clears the view.
 */
package com.galmetra.android.defaults.tam.presenter;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.ry.util.RyUtil;
import com.galmetra.android.defaults.tam.model.TamLaunchPublicNoticeModel;
import com.galmetra.android.defaults.tam.view.TamLaunchPublicNoticeView;

import io.rong.imlib.model.Conversation;

/**
 * 发布公告：公告保存成功后，作为公告消息发送到活动群
 */
public class TamLaunchPublicNoticePresenter {

    private TamLaunchPublicNoticeView mView;
    private TamLaunchPublicNoticeModel mModel;
    private String mGroupId;

    /**
     * @param groupId 活动群id，公告消息发往该群
     */
    public TamLaunchPublicNoticePresenter(TamLaunchPublicNoticeView view, String groupId) {
        mView = view;
        mGroupId = groupId;
        mModel = new TamLaunchPublicNoticeModel(this);
    }

    public void launchPublicNotice(String activityId, String content) {
        mView.showProgress();
        mModel.launchPublicNotice(activityId, content);
    }

    public void launchNoticeSuccess(String noticeId, String actMatId, String content) {
        // The group message goes out whether or not a view is still attached. Only the view update
        // is skipped after close.
        RyUtil.sendNoticeMessage(Conversation.ConversationType.GROUP, mGroupId, noticeId, actMatId,
                "PUBLIC_NOTICE", content);
        if (mView != null) {
            mView.hideProgress();
            mView.showLaunchNoticeSuccess(noticeId, actMatId, content);
        }
    }

    public void launchNoticeFailed(AppErrorInfo appErrorInfo) {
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
