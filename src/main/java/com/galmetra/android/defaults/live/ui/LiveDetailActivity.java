/*
 * Shows one live activity passed in through the launching Intent, and turns its single operation
 * button into start, continue, watch, replay or a refusal. The button's role depends on whether
 * the user may start the live and on the activity's status. onCreate runs in a fixed order: it
 * updates the user on the live service and logs into the live SDK, reads the Intent extras, binds
 * the views, then fills them and asks the presenter for guest data and a concurrency check.
 * Answers come back through the LiveDetailView callbacks showGuest, checkTotalConcurrent and
 * startLive. Viewers reach WatchActivity through enterLiveRoom, sometimes after a password dialog.
 */
package com.galmetra.android.defaults.live.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.els.widget.ElsShareDialog;
import com.galmetra.android.defaults.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.domain.PelvaDorUser;
import com.galmetra.android.defaults.live.presenter.LiveDetailPresenter;
import com.galmetra.android.defaults.live.uilibs.Param;
import com.galmetra.android.defaults.live.uilibs.broadcast.BroadcastActivity;
import com.galmetra.android.defaults.live.uilibs.watch.WatchActivity;
import com.galmetra.android.defaults.live.util.LivePasswordDialog;
import com.galmetra.android.defaults.live.util.LiveShare;
import com.galmetra.android.defaults.live.view.LiveDetailView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.DateUtil;
import com.pelvador.business.PelvadorSDK;
import com.pelvador.business.data.UserInfo;
import com.pelvador.business.data.source.UserInfoDataSource;

import rx.Observer;

/**
 * The presenter comes from initPresenter and is used as the inherited mPresenter. All network work
 * goes through it except the user update and SDK login in initPelvador.
 */
public class LiveDetailActivity extends BaseMVPActivity<LiveDetailPresenter> implements LiveDetailView {

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
    }
    /**
     * Intent extra keys. LiveFinishFragment puts the enableGain flag and the Parcelable activity
     * info under these names before it starts this screen.
     */
    public static final String ENABLEGAIN = "enableGain";
    public static final String VHALLACTIVITYINFO_EXTRA = "PelvaDorActivityInfo";
    private ImageView mBroadcastIconImageView;
    private ImageView mPosterImageView;
    private TextView mWatchCountTextView;
    private TextView mLiveTitleTextView;
    private TextView mLiveTimeTextView;
    private TextView mLivePresenterTextView;
    private TextView mLiveGuestTextView;
    private TextView mLiveIntroTextView;
    private TextView mShareBtnTextView;
    private TextView mOperationBtnTextView;
    private LinearLayout mScoreLinearLayout;
    private TextView mScoreTextView;

    /**
     * Set once in initData and read by almost every method. A missing extra leaves it null, and
     * showLivePoster in initComponents would then throw a NullPointerException.
     */
    private PelvaDorActivityInfo mPelvaDorActivityInfo;
    private boolean enableGain;
    /**
     * Read from shared preferences under the key "address", or empty if absent. It is sent only
     * with the replay-visit report in enterLiveRoom.
     */
    private String address;
    /**
     * Stays false until the presenter answers through checkTotalConcurrent. A tap on a LIVING
     * activity before that answer shows the concurrency toast instead of entering the room.
     */
    private boolean checkTotalConcurrent = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.live_detail);

        // initData must run before initViews, because initViews reads enableGain and the activity
        // info. initComponents needs the views bound by initViews. initPelvador starts
        // asynchronous work and does not wait for it.
        initPelvador();
        initData();
        initViews();
        initComponents();
    }

    private void initData() {
        mPelvaDorActivityInfo = getIntent().getParcelableExtra(VHALLACTIVITYINFO_EXTRA);
        // A missing flag defaults to false, which hides the score row in initViews.
        enableGain = getIntent().getBooleanExtra(ENABLEGAIN,false);
    }

    private void initViews() {
        mPosterImageView = (ImageView) findViewById(R.id.live_detail_live_poster);
        mBroadcastIconImageView = (ImageView) findViewById(R.id.live_detail_broadcast_icon);
        mWatchCountTextView = (TextView) findViewById(R.id.live_detail_watch_count);
        mLiveTitleTextView = (TextView) findViewById(R.id.live_detail_live_title);
        mLiveTimeTextView = (TextView) findViewById(R.id.live_detail_live_time);
        mLivePresenterTextView = (TextView) findViewById(R.id.live_detail_live_presenter);
        mLiveGuestTextView = (TextView) findViewById(R.id.live_detail_live_guest);
        mLiveIntroTextView = (TextView) findViewById(R.id.live_detail_live_intro);
        mShareBtnTextView = (TextView) findViewById(R.id.live_detail_share_btn);
        mOperationBtnTextView = (TextView) findViewById(R.id.live_detail_operation_btn);
        mScoreLinearLayout = (LinearLayout) findViewById(R.id.live_detail_live_score_ll);
        mScoreTextView = (TextView) findViewById(R.id.live_detail_live_score);
        // The score row follows the enableGain extra here, but showDiffInfoBaseOnLiveStatus sets
        // its visibility again and ends with the activity-type check, which decides what is
        // finally shown. For example, period 2 and score 5 give the text "2/5".
        if (enableGain){
            mScoreLinearLayout.setVisibility(View.VISIBLE);
            mScoreTextView.setText(mPelvaDorActivityInfo.getPeriod()+"/"+mPelvaDorActivityInfo.getScore());
        }
        else{
            mScoreLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the bound views from mPelvaDorActivityInfo, then fires two presenter requests whose
     * answers arrive later through showGuest and checkTotalConcurrent.
     */
    private void initComponents() {
        initFinishBtn(R.id.return_btn);
        //显示直播海报
        showLivePoster();
        //分发
        showDiffInfoBaseOnLiveStatus();
        //显示直播标题
        mLiveTitleTextView.setText(mPelvaDorActivityInfo.getActivityName());
        //显示主播
        mLivePresenterTextView.setText(mPelvaDorActivityInfo.getAnchorName());
        //显示直播时间
        String format = getString(R.string.live_format);
        Long startTime = mPelvaDorActivityInfo.getStartTime();
        // The boxed start time goes straight to DateUtil.formatDate with the pattern held in
        // R.string.live_format.
        String startTimeStr = DateUtil.formatDate(startTime, format);
        mLiveTimeTextView.setText(startTimeStr);
        //显示直播描述
        if (StringUtils.isNotBlank(mPelvaDorActivityInfo.getIntroduction())) {
            mLiveIntroTextView.setText(mPelvaDorActivityInfo.getIntroduction());
        } else {
            mLiveIntroTextView.setText(getString(R.string.els_teacher_null));
        }
        //地址
        address = TbcSharedpreferences.get("address", "");
        //分享
        initShareBtnClick();
        //回看、启动直播、查看直播/继续直播
        initOperationBtnClick();
        //显示直播嘉宾
        mPresenter.loadGuestData(mPelvaDorActivityInfo.getRoomId(), MainApplication.getCorpCode());
        //查看是否达到总并发
        mPresenter.checkTotalConcurrent(mPelvaDorActivityInfo.getId(), MainApplication.getCorpCode());
    }

    /**
     * The click is decided in this order. A user with startAuth true always goes to the token
     * request, whatever the status; it uses the app and secret keys from string resources.
     * Otherwise WAIT only shows a toast, FINISH enters only when a record exists and recording is
     * enabled, and LIVING enters only after the concurrency check has passed. Any other status
     * does nothing. Where a room is entered, a non-blank password first opens LivePasswordDialog.
     */
    private void initOperationBtnClick() {
        mOperationBtnTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //主播
                if (mPelvaDorActivityInfo.getStartAuth() != null && mPelvaDorActivityInfo.getStartAuth()) {
                    //获取连接，成功后开始直播
                    mPresenter.getAccessTokenStr(MainApplication.getCorpCode(), getResources().getString(R.string.pelvador_app_key)
                    ,getResources().getString(R.string.pelvador_secret_key));
                }
                // 未开始
                else if ("WAIT".equals(mPelvaDorActivityInfo.getStatus())) {
                    ActivityUtils.showShortToast(LiveDetailActivity.this, getString(R.string.live_not_start));
                }
                // 已结束
                else if ("FINISH".equals(mPelvaDorActivityInfo.getStatus())) {
                    if (mPelvaDorActivityInfo != null && mPelvaDorActivityInfo.getHasRecord() && mPelvaDorActivityInfo.getEnableRecord()) {
                        if (StringUtils.isNotBlank(mPelvaDorActivityInfo.getPassword())) {
                            showEnterPassWordDialog();
                        } else {
                            enterLiveRoom();
                        }
                    } else {
                        ActivityUtils.showShortToast(LiveDetailActivity.this, getString(R.string.live_broad_finish));
                    }
                }
                // 直播中
                else if ("LIVING".equals(mPelvaDorActivityInfo.getStatus())) {
                    //判断总并发
                    if (checkTotalConcurrent) {
                        if (StringUtils.isNotBlank(mPelvaDorActivityInfo.getPassword())) {
                            showEnterPassWordDialog();
                        } else {
                            enterLiveRoom();
                        }
                    } else {
                        showToast(ResourcesUtils.getString(R.string.live_total_concurrent));
                    }
                }
            }
        });
    }

    private void initShareBtnClick() {
        mShareBtnTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = mPelvaDorActivityInfo.getId();
                final String roomId = mPelvaDorActivityInfo.getRoomId();
                final String title = mPelvaDorActivityInfo.getActivityName();
                final String desc = mPelvaDorActivityInfo.getIntroduction();
                final String posterUrl = mPelvaDorActivityInfo.getPosterUrl();
                final StringBuilder builder = new StringBuilder();
                builder.append("http://").append(AppEnvConstants.host).append("/live/myLive/user/toNewLiveView?activityId=").append(id).append("&checked=true").append("&live=NEW_LIVE&status=student");
                final LiveShare liveShare = new LiveShare(LiveDetailActivity.this);
                // The dialog index picks the channel. Indexes 0 and 1 pass title, description,
                // poster and link to the two wx share calls. Index 2 passes the room id and the
                // fixed tag "live_mobile" to tsCircleShare. Any other index is ignored.
                ElsShareDialog dialog = new ElsShareDialog(LiveDetailActivity.this, new ElsShareDialog.ItemSelectedListener() {
                    @Override
                    public void itemSelected(int index) {
                        if (index == 0) {
                            liveShare.wxFriendShare(title, desc, posterUrl, builder.toString());
                        } else if (index == 1) {
                            liveShare.wxCircleShare(title, desc, posterUrl, builder.toString());
                        } else if (index == 2) {
                            liveShare.tsCircleShare(roomId, posterUrl, title, builder.toString(), desc, "live_mobile");
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Sets the icon, watch count and button look, checked in order. startAuth true wins over any
     * status and gives the continue label when LIVING and the start label otherwise. Other users
     * then go through WAIT, FINISH and LIVING. An unknown status leaves the layout defaults. The
     * broadcast icon is hidden in every branch that runs.
     */
    private void showDiffInfoBaseOnLiveStatus() {
        //教师
        if (mPelvaDorActivityInfo.getStartAuth() != null && mPelvaDorActivityInfo.getStartAuth()) {
            mBroadcastIconImageView.setVisibility(View.GONE);
            mWatchCountTextView.setVisibility(View.GONE);
            mOperationBtnTextView.setBackgroundColor(ResourcesUtils.getColor(R.color.qtk_index_title));
            mScoreLinearLayout.setVisibility(View.GONE);
            if ("LIVING".equals(mPelvaDorActivityInfo.getStatus())) {
                mOperationBtnTextView.setText(getString(R.string.live_continue_live));
            } else {
                mOperationBtnTextView.setText(getString(R.string.live_start_live));
            }
        }
        //学生
        // 未开始
        else if ("WAIT".equals(mPelvaDorActivityInfo.getStatus())) {
            mBroadcastIconImageView.setVisibility(View.GONE);
            mWatchCountTextView.setVisibility(View.GONE);
            mOperationBtnTextView.setText(getString(R.string.live_not_start));
            mOperationBtnTextView.setBackgroundColor(ResourcesUtils.getColor(R.color.app_text_gray));
        }
        // 已结束
        else if ("FINISH".equals(mPelvaDorActivityInfo.getStatus())) {
            //是否有回放，如果有则显示，查看回放，
            if (mPelvaDorActivityInfo != null && mPelvaDorActivityInfo.getHasRecord() && mPelvaDorActivityInfo.getEnableRecord()) {
                mBroadcastIconImageView.setVisibility(View.GONE);
                mWatchCountTextView.setVisibility(View.VISIBLE);
                if (mPelvaDorActivityInfo.getOnLine() != null) {
                    // A null online count is shown as 0 through the same format string. FINISH
                    // uses the watched-count string; LIVING below uses the watching-count string.
                    mWatchCountTextView.setText(ResourcesUtils.getString(R.string.live_main_recycler_view_item_watched_count, mPelvaDorActivityInfo.getOnLine()));
                } else {
                    mWatchCountTextView.setText(ResourcesUtils.getString(R.string.live_main_recycler_view_item_watched_count, 0));
                }
                mOperationBtnTextView.setText(getString(R.string.live_watch_back));
                // The replay button takes a fixed hex colour, while the other branches take
                // resource colours.
                mOperationBtnTextView.setBackgroundColor(Color.parseColor("#84C2ED"));
            } else {//如果没有回放，则显示直播已结束
                mBroadcastIconImageView.setVisibility(View.GONE);
                mWatchCountTextView.setVisibility(View.VISIBLE);
                if (mPelvaDorActivityInfo.getOnLine() != null) {
                    mWatchCountTextView.setText(ResourcesUtils.getString(R.string.live_main_recycler_view_item_watched_count, mPelvaDorActivityInfo.getOnLine()));
                } else {
                    mWatchCountTextView.setText(ResourcesUtils.getString(R.string.live_main_recycler_view_item_watched_count, 0));
                }
                mOperationBtnTextView.setText(getString(R.string.live_broad_finish));
                mOperationBtnTextView.setBackgroundColor(ResourcesUtils.getColor(R.color.app_text_gray));
            }
        }
        // 直播中
        else if ("LIVING".equals(mPelvaDorActivityInfo.getStatus())) {
            mBroadcastIconImageView.setVisibility(View.GONE);
            mWatchCountTextView.setVisibility(View.VISIBLE);
            if (mPelvaDorActivityInfo.getOnLine() != null) {
                mWatchCountTextView.setText(ResourcesUtils.getString(R.string.live_main_recycler_view_item_watching_count, mPelvaDorActivityInfo.getOnLine()));
            } else {
                mWatchCountTextView.setText(ResourcesUtils.getString(R.string.live_main_recycler_view_item_watching_count, 0));
            }
            mOperationBtnTextView.setText(R.string.live_go);
            mOperationBtnTextView.setBackgroundColor(ResourcesUtils.getColor(R.color.qtk_index_title));
            // The score row and its period/score text are set for LIVING even when the enableGain
            // extra was false. The activity-type check below still overrides the row's visibility.
            mScoreLinearLayout.setVisibility(View.VISIBLE);
            mScoreTextView.setText(mPelvaDorActivityInfo.getPeriod()+"/"+mPelvaDorActivityInfo.getScore());
        }
        System.out.println("mPelvaDorActivityInfo.getActivityType()---------->"+mPelvaDorActivityInfo.getActivityType());
        // This runs last for every user and status, so the score row is visible exactly when the
        // activity type is COURSE.
        if ("COURSE".equals(mPelvaDorActivityInfo.getActivityType())){
            mScoreLinearLayout.setVisibility(View.VISIBLE);
        }else{
            mScoreLinearLayout.setVisibility(View.GONE);
        }
    }

    private void showLivePoster() {
        // Glide loads the poster tied to this activity's lifecycle and shows the default cover
        // while loading and when loading fails.
        Glide.with(this)
                .load(mPelvaDorActivityInfo.getPosterUrl())
                .placeholder(R.drawable.live_list_item_default_cover)
                .error(R.drawable.live_list_item_default_cover)
                .into(mPosterImageView);
    }

    @Override
    protected LiveDetailPresenter initPresenter() {
        return new LiveDetailPresenter(this);
    }

    @Override
    public void showGuest(String guestDataStr) {
        if (StringUtils.isNotBlank(guestDataStr)) {
            mLiveGuestTextView.setText(toDBC(guestDataStr));
        } else {
            mLiveGuestTextView.setText(getString(R.string.els_teacher_null));
        }
    }

    @Override
    public void startLive(String result) {
        // Does nothing unless the activity info is present and the token string is non-blank. It
        // reports the start through the presenter with room id, corp code and user id, then hands
        // the token to BroadcastActivity as broToken.
        if (mPelvaDorActivityInfo != null && StringUtils.isNotBlank(result)) {
            //上报开始直播
            mPresenter.startActivity(mPelvaDorActivityInfo.getRoomId(), MainApplication.getCorpCode(), MainApplication.getUserId_2());
            //开始直播
            Intent intent = new Intent(this, BroadcastActivity.class);
            Param param = new Param();
            /**直播标题**/
            param.liveTitle = mPelvaDorActivityInfo.getActivityName();
            param.activityId = mPelvaDorActivityInfo.getActivityId();

            /**broId**/
            param.broId = mPelvaDorActivityInfo.getRoomId();
            /**broToken**/
            param.broToken = result;
            /**画面编码码率**/
            param.videoBitrate = 500;
            /**画面编码帧率**/
            param.videoFrameRate = 10;
            /**点播缓冲区**/
            param.bufferSecond = 8;
            //自定义字段
            param.id = mPelvaDorActivityInfo.getId();
            /**像素**/
            param.pixel_type = 2;
            /**屏幕方向**/
            param.screenOri = 0;
            intent.putExtra("param", param);
            startActivity(intent);
            // Finishing here means Back from the broadcast does not return to this detail page.
            finish();
        }
    }

    @Override
    public void checkTotalConcurrent(Boolean result) {
        // Stores the latest presenter answer, which is read only when a LIVING activity's button
        // is tapped. A null Boolean would throw here on unboxing.
        checkTotalConcurrent = result;
    }

    private void showEnterPassWordDialog() {
        // The dialog gets the whole activity info, and enterLiveRoom is reached only through its
        // sure-button listener.
        LivePasswordDialog dialog = new LivePasswordDialog(this, mPelvaDorActivityInfo);
        dialog.setOnSureBtnClickListener(new LivePasswordDialog.OnSureBtnClickListener() {

            @Override
            public void onClick() {
                enterLiveRoom();
            }
        });
        dialog.show();
    }

    /**
     * 进入直播室
     */
    private void enterLiveRoom() {
        // Builds the same viewer Param for a live or a replay and opens WatchActivity. watch_type
        // is 1 for LIVING and 2 for FINISH. userPelvadorId is whatever the SDK login in
        // initPelvador stored, so it may still be unset if that login has not finished.
        Param param = new Param();
        if ("LIVING".equals(mPelvaDorActivityInfo.getStatus())) {
        /**房间号**/
            param.watchId = mPelvaDorActivityInfo.getRoomId();
        /**直播标题**/
            param.liveTitle = mPelvaDorActivityInfo.getActivityName();
        /**观看者名字 不传使用ID代替**/
            param.userName = MainApplication.getUserName();
        /**观看者id**/
            param.userPelvadorId = MainApplication.user_pelvador_id;
        /**点播缓冲区长度**/
            param.bufferSecond = 6;
        /**像素**/
            param.pixel_type = 1;
        /**屏幕方向**/
            param.screenOri = 0;
        /**画面编码帧率**/
            param.videoFrameRate = 10;
        /**画面编码码率**/
            param.videoBitrate = 500;
            /**watch_type**/
            param.watch_type = 1;
        //自定义字段
            param.id = mPelvaDorActivityInfo.getId();
            param.liveType = mPelvaDorActivityInfo.getLiveType();
            param.summary = mPelvaDorActivityInfo.getIntroduction();
            Intent intent = new Intent(LiveDetailActivity.this, WatchActivity.class);
            intent.putExtra("param", param);
            // Unlike startLive, this screen stays open, so returning from WatchActivity resumes it
            // and onResume runs the concurrency check again.
            startActivity(intent);
        } else if ("FINISH".equals(mPelvaDorActivityInfo.getStatus())) {
            // A FINISH activity without recording enabled, or any status other than LIVING and
            // FINISH, opens nothing. The replay path reports the visit with the stored address and
            // "1" before launching.
            if (mPelvaDorActivityInfo.getEnableRecord()) {
                //上传访问
                mPresenter.watchLiveRecord(mPelvaDorActivityInfo.getRoomId(), address, "1");
                /**房间号**/
                param.watchId = mPelvaDorActivityInfo.getRoomId();
                /**直播标题**/
                param.liveTitle = mPelvaDorActivityInfo.getActivityName();
                /**观看者名字 不传使用ID代替**/
                param.userName = MainApplication.getUserName();
                /**观看者id**/
                param.userPelvadorId = MainApplication.user_pelvador_id;
                /**点播缓冲区长度**/
                param.bufferSecond = 6;
                /**像素**/
                param.pixel_type = 1;
                /**屏幕方向**/
                param.screenOri = 0;
                /**画面编码帧率**/
                param.videoFrameRate = 10;
                /**画面编码码率**/
                param.videoBitrate = 500;
                /**watch_type**/
                param.watch_type = 2;
                //自定义字段
                param.id = mPelvaDorActivityInfo.getId();
                param.liveType = mPelvaDorActivityInfo.getLiveType();
                param.summary = mPelvaDorActivityInfo.getIntroduction();
                Intent intent = new Intent(LiveDetailActivity.this, WatchActivity.class);
                intent.putExtra("param", param);
                startActivity(intent);
            }
        }
    }

    /**
     * 全角转半角
     *
     * @param input String.
     * @return 半角字符串
     */
    private String toDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space 12288 becomes the ASCII space 32. It is skipped by continue,
            // so the range shift below does not apply to it.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Only chars strictly between 65280 and 65375 are shifted down by 65248. For example,
            // 65313 becomes 65, a full-width A turning into A. Other characters pass through
            // unchanged.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the concurrency check on every resume. On first start this follows the request
        // already sent from initComponents, so two answers may arrive and the later one wins.
        mPresenter.checkTotalConcurrent(mPelvaDorActivityInfo.getId(), MainApplication.getCorpCode());
    }

    private void initPelvador(){
        // Sends the current user id and face URL to the live service and ignores the outcome,
        // since all three observer callbacks are empty. It then logs into the SDK without waiting
        // for the update.
        PelvaDorUser user = new PelvaDorUser();
        user.setUserId(MainApplication.getUserId_2());
        user.setHead(MainApplication.getFaceUrl());
        PelvaDorLiveService updateService = ServiceManager.getService(PelvaDorLiveService.class);
        updateService.updateUser(user, MainApplication.getCorpCode())
                .compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Void aVoid) {
            }
        });
        login(MainApplication.getUserId_2(), "000000");
    }
    private void login(String userId, String userPwd) {
        // On success, the SDK's user id goes into the static MainApplication.user_pelvador_id,
        // which enterLiveRoom later passes as userPelvadorId. A null UserInfo leaves it unchanged,
        // and failures are only logged under a debug tag.
        PelvadorSDK.login(userId, userPwd, new UserInfoDataSource.UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if(userInfo != null){
                    MainApplication.user_pelvador_id = userInfo.user_id;
                    System.out.println("user_pelvador_id--------》"+userInfo.user_id);
                }


            }

            @Override
            public void onError(int errorCode, String reason) {
                LogUtil.debug("PelvaDorLiveMainActivity", "errorCode:" + errorCode + " errorReason:" + reason);

            }
        });
    }
}
