/*
 * JavaScript bridge that extends WxPayJsInterface with calls a race page can make into its host
 * Activity. The page can finish the Activity, open a share dialog, or toggle the host's share
 * button. The button is toggled either directly on a RaceWebViewActivity or through an optional
 * listener.
 */
package com.galmetra.android.defaults.race.ctrl;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.widget.ElsShareDialog;
import com.galmetra.android.defaults.live.util.LiveShare;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.defaults.wxapi.WxPayJsInterface;

public class RaceJsInterface extends WxPayJsInterface {

    /**
     * Host Activity: goToHomePage finishes it, sharing and toasts use it as context, and
     * shareToRace acts only when it is a RaceWebViewActivity.
     */
    private Activity mActivity;
    /**
     * Optional; imRacingHideShare does nothing until setCheckHideShareListener is called.
     */
    private CheckHideShareListener mCheckHideShareListener;

    public RaceJsInterface(Activity activity) {
        super(activity);
        mActivity = activity;
    }


    @JavascriptInterface
    public void goToHomePage(){
        // Closes the whole host screen, not just the current web page.
        mActivity.finish();
    }

    @Override
    @JavascriptInterface
    public void shareToOther(final String title, final String description, final String shareUrl, final String shareImageUrl,final String shareId,final String shareType) {
        // Creating and showing the dialog is posted to the UI thread because bridge methods can be
        // invoked off it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final LiveShare liveShare = new LiveShare(mActivity);
                final ElsShareDialog raceShareDialog = new ElsShareDialog(mActivity, new ElsShareDialog.ItemSelectedListener() {
                    @Override
                    public void itemSelected(int type) {
                        // The selected dialog index picks the channel: 0 calls wxFriendShare, 1
                        // calls wxCircleShare, 2 calls tsCircleShare, and any other index does
                        // nothing.
                        switch (type) {
                            case 0:
                                liveShare.wxFriendShare(title, description, shareImageUrl,shareUrl);
                                break;

                            case 1:
                                liveShare.wxCircleShare(title, description, shareImageUrl,shareUrl);
                                break;

                            case 2:
                                // Channel 2 depends on a locally stored flag; when the flag is
                                // off, a centered toast is shown and nothing is shared.
                                if(WelcomeLocalDataSource.getEnabledColleague())
                                    liveShare.tsCircleShare(shareId, shareImageUrl, title,
                                            shareUrl, description, shareType);
                                else ActivityUtils.showCenterShortToast(mActivity, ResourcesUtils.getString(R.string.colleague_circle_unopened));
                                break;

                            default:
                                break;
                        }
                    }
                });

                raceShareDialog.show();
            }
        });
    }

    @JavascriptInterface
    public void shareToRace(boolean b) {
        LogUtil.debug("TAG", "b: " + b);
        // Here true means show the button, the opposite of imRacingHideShare, where true means
        // hide.
        if (mActivity != null && mActivity instanceof RaceWebViewActivity) {
            ((RaceWebViewActivity) mActivity).setShareBtnVisible(b);
        }
    }

    /**
     * The argument means hide; the listener in RaceWebViewActivity inverts it before setting
     * visibility.
     */
    @JavascriptInterface
    public void imRacingHideShare(boolean isHide){
        if(mCheckHideShareListener != null){
            mCheckHideShareListener.checkIfHideShare(isHide);
        }
    }

    public void setCheckHideShareListener(CheckHideShareListener checkHideShareListener){
        this.mCheckHideShareListener = checkHideShareListener;
    }

    public interface  CheckHideShareListener{
        void checkIfHideShare(boolean isHide);
    }

}
