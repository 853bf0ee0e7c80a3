/*
 * Passes video call actions between the call view and its model. Leaving, joining (bound as a user
 * link) and attendee lookups go to the model, which replies through the matching ...Success method
 * that forwards to the view. setUpName and setOnVideoclick go straight to the view. No view call
 * here is null-checked, so a view must be attached before any of these run.
 */
package com.galmetra.android.defaults.link.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.link.model.LinkVideoModel;
import com.galmetra.android.defaults.link.view.LinkVideoView;

import java.util.List;

public class LinkVideoPresenter extends BaseMVPPresenter<LinkVideoView, LinkVideoModel> {

    public LinkVideoPresenter(LinkVideoView view) {
        attachView(view);
    }

    @Override
    protected LinkVideoModel initModel() {
        return new LinkVideoModel(this);
    }

    public void finishActivity(String fromUserId, String fromUserType, String toUserId,
            boolean isTerminal) {
        // Only the three ids reach the model's logout request; the view leaves once
        // logoutMeetingSuccess is called.
        mModel.logoutMeeting(fromUserId, fromUserType, toUserId);
    }

    public void logoutMeetingSuccess() {
        mView.logoutMeeting();
    }

    public void attendMeeting(String fromUserId, String fromUserType, String toUserId) {
        mModel.bindUserLink(fromUserId, fromUserType, toUserId);
    }

    public void attendMeetingSuccess() {
        mView.attendMeeting();
    }

    public void setUpName(String userName) {
        mView.setUpName(userName);
    }

    public void setOnVideoclick() {
        mView.setOnVideoclick();
    }

    public void getAttendUserId(String meetingId) {
        mModel.getAttendUserId(meetingId);
    }

    public void getAttendUserIdSuccess(List<String> userIds) {
        mView.getAttendUserId(userIds);
    }
}
