/*
 * Drives the activity design screen without the base presenter. It lists the activity's materials
 * grouped by stage and publishes a single material. When the model reports a publish, the material
 * is marked published and sent as a material message to the group conversation whose id was given
 * at construction; the view is updated after that. close releases the model and clears the view.
 * After close, callbacks skip only their view updates.
 */
package com.galmetra.android.defaults.tam.presenter;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.ry.util.RyUtil;
import com.galmetra.android.defaults.tam.domain.ActStage;
import com.galmetra.android.defaults.tam.domain.MaterialInfo;
import com.galmetra.android.defaults.tam.model.TamDesignModel;
import com.galmetra.android.defaults.tam.view.TamDesignView;

import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 活动设计：按阶段列出活动资料；发布后把资料作为消息发送到活动群
 */
public class TamDesignPresenter {

    private TamDesignView mView;
    private TamDesignModel mModel;
    private String mGroupId;

    /**
     * @param groupId 活动群id，发布的资料消息发往该群
     */
    public TamDesignPresenter(TamDesignView view, String groupId) {
        mView = view;
        mGroupId = groupId;
        mModel = new TamDesignModel(this);
    }

    public void getDesignList(String activityId) {
        mView.showProgress();
        mModel.getDesignList(activityId);
    }

    public void getDesignListSuccess(List<ActStage> stageList) {
        if (mView != null) {
            mView.hideProgress();
            mView.showDesignList(stageList);
        }
    }

    public void getDesignListFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }

    public void publishAct(String actMatId, MaterialInfo materialInfo) {
        mView.showProgress();
        mModel.publishAct(actMatId, materialInfo);
    }

    public void publishActSuccess(String actMatId, MaterialInfo materialInfo) {
        // A null material skips both the published flag and the group message, but the view is
        // still told of success and receives the null.
        if (materialInfo != null) {
            materialInfo.setPublished(true);
            // The message is sent even after close, because only the view update below depends on
            // mView.
            RyUtil.sendMaterialMessage(Conversation.ConversationType.GROUP, mGroupId, materialInfo.getMaterialId(),
                    actMatId, materialInfo.getSourceType(), materialInfo.getMaterialTitle(),
                    materialInfo.getMaterialDetail(), materialInfo.getCoverImageUrl());
        }
        if (mView != null) {
            mView.hideProgress();
            mView.showPublishSuccess(actMatId, materialInfo);
        }
    }

    public void publishActFailed(AppErrorInfo appErrorInfo) {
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
