/*
 * Takes a user from a sign-in request to the screen that fits their sign record. The two public
 * sign methods differ only in the marker they pass to getUserSign. That method stores the sign id,
 * asks TamService.findUserSign for the record, and picks a screen when the record arrives. With no
 * record it opens the QR code scanner. With a picture file id, or on a review, it opens the sign
 * result screen. Otherwise it opens the no-join screen and finishes the host. The monitor method
 * opens the sign management screen with no network call.
 */
package com.galmetra.android.defaults.tam.util;

import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.qrc.ui.QrcodeMainActivity;
import com.galmetra.android.defaults.tam.api.TamService;
import com.galmetra.android.defaults.tam.domain.UserSignInfo;
import com.galmetra.android.defaults.tam.ui.TamActivityNoJoinActivity;
import com.galmetra.android.defaults.tam.ui.TamActivitySignActivity;
import com.galmetra.android.defaults.tam.ui.TamSignManageActivity;
import com.galmetra.android.mc.character.StringUtils;

import rx.Observable;
import rx.Observer;

/**
 * @description 活动签到
 **/

public class TamActivitySignCtrl {

    /**
     * Host used as the context for every screen launch; it is finished only on the no-join path.
     */
    private Activity activity;
    private String activityName;

    /**
     * Set by each getUserSign call and read later in its callback, so it holds the sign id of the
     * most recent request.
     */
    private String pic_signId;

    /**
     * Keeps instances from being built without a host activity.
     */
    private TamActivitySignCtrl() {

    }

    public TamActivitySignCtrl( Activity activity, String activityName ) {
        this.activity = activity;
        this.activityName = activityName;
    }

    /**
     * 用户签到
     *
     * @param activityId 活动ID
     * @param signId     签到ID
     * @param userId     用户ID
     */
    public void goToSign( String activityId, String signId, String userId ) {

        // A null marker sends a record that has no picture to the no-join screen.
        getUserSign(activityId, signId, userId, null);

    }

    /**
     * @description 用户补签
     **/
    public void goToReViewSign( String activityId, String signId, String userId ) {

        // This marker lets a record that has no picture still open the sign result screen.
        getUserSign(activityId, signId, userId, "ACTIVITY_REVIEW");

    }


    public void goToSignMonitor( String activityId ) {

        Intent intent1 = new Intent();
        intent1.setClass(activity, TamSignManageActivity.class);
        intent1.putExtra("activityId", activityId);
        activity.startActivity(intent1);
    }

    /**
     * @description 获取签到人信息
     **/
    private void getUserSign( final String activityId, String signId, String userId, final
    String fromType ) {

        // Stored before the request so the asynchronous callback can hand it to the no-join
        // screen.
        pic_signId = signId;

        TamService activityService = ServiceManager.getService(TamService.class);
        Observable<ResponseModel<UserSignInfo>> responseModelObservable =
                activityService.findUserSign(activityId, signId, userId);

        responseModelObservable.compose(RxJavaUtil
                .<UserSignInfo>applySchedulersAndHandleError())
                .subscribe(new Observer<UserSignInfo>() {
                    // Completion and errors are ignored here, so a failed lookup opens no screen
                    // and leaves the user where they were.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError( Throwable e ) {

                    }

                    @Override
                    public void onNext( UserSignInfo result ) {
                        if (result == null) {
                            Intent intent = new Intent();
                            intent.setClass(activity, QrcodeMainActivity.class);
                            intent.putExtra("enter_from", "TAM_SIGN");
                            activity.startActivity(intent);

                        } else {
                            // The requested activity id overwrites the returned one, so the result
                            // screen always gets the id the caller asked for.
                            result.setActivityId(activityId);

                            UserSignResult userSignResult = new UserSignResult();
                            userSignResult.setActivityId(result.getActivityId());
                            userSignResult.setActivityName(activityName);
                            userSignResult.setSignRanking(result.getUserSignRank());
                            userSignResult.setSignScore(result.getScore());

                            // A blank picture file id turns the picture off in the result passed
                            // on.
                            if (StringUtils.isBlank(result.getPicStorefileid())) {
                                userSignResult.setEnablePic(false);
                                Intent intent1 = new Intent();
                                if ("ACTIVITY_REVIEW".equals(fromType)) {
                                    intent1.setClass(activity, TamActivitySignActivity.class);
                                    intent1.putExtra("UserSignResult", userSignResult);
                                    activity.startActivity(intent1);
                                } else {
                                    intent1.setClass(activity, TamActivityNoJoinActivity.class);
                                    intent1.putExtra("signId", pic_signId);
                                    activity.startActivity(intent1);
                                    // Finishing removes the current screen from the back stack, so
                                    // leaving the no-join screen does not return here.
                                    activity.finish();
                                }
                            } else {
                                userSignResult.setEnablePic(true);
                                Intent intent1 = new Intent();
                                intent1.setClass(activity, TamActivitySignActivity.class);
                                intent1.putExtra("UserSignResult", userSignResult);
                                activity.startActivity(intent1);
                            }
                        }
                    }
                });
    }

}
