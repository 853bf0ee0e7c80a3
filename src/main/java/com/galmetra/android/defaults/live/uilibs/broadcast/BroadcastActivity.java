/*
 * Publishes the room named by Param.broId through the SDK's PelvadorPushLive, using a
 * CameraFilterView preview set up with the same pixel type as the push config. Publishing starts
 * in onCreate, and the SDK's event delegate updates the state text and the start button label.
 * Quitting always goes through LiveBroadcastQuitDialog; confirming calls finishLive, which stops
 * publishing, reports the end of the live to the service and closes the screen whether the report
 * succeeds or fails. Lifecycle methods pause and resume the preview and stop publishing in
 * onDestroy.
 */
package com.galmetra.android.defaults.live.uilibs.broadcast;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.live.uilibs.Param;
import com.galmetra.android.defaults.live.util.LiveBroadcastQuitDialog;
import com.pelvador.vhalllive.common.LiveParam;
import com.pelvador.vhalllive.pushlive.CameraFilterView;
import com.pelvador.vhalllive.pushlive.PelvadorPushLive;

import rx.Observer;

/**
 * 发起直播: publishes the room named by broId through the live SDK publisher with the encoding
 * from {@link Param} (extra "param"), shows the publish state, lets the anchor mute the
 * microphone, and on leaving (after confirmation) stops publishing and reports the finished live.
 * The screen is built in code.
 */
public class BroadcastActivity extends BaseAppCompatActivity {

    private Param mParam;
    private PelvadorPushLive mPushLive;
    private CameraFilterView mCameraView;
    private TextView mStateTv;
    private TextView mStartBtn;
    private TextView mMuteBtn;
    /**
     * Set by the first confirmed quit so that later confirmations neither stop publishing again
     * nor send a second end report.
     */
    private boolean finishing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake for the whole broadcast so it does not time out while the camera
        // is publishing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mParam = (Param) getIntent().getSerializableExtra("param");
        // Without a Param there is nothing to publish; the screen closes before any view or
        // publisher exists, which leaves mCameraView and mPushLive null for the lifecycle methods.
        if (mParam == null) {
            finish();
            return;
        }
        setContentView(buildContentView());
        initPushLive();
        startPublish();
    }

    private View buildContentView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // the camera preview of the live SDK, behind the controls
        mCameraView = new CameraFilterView(this);
        root.addView(mCameraView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView title = new TextView(this);
        title.setText(mParam.liveTitle);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setPadding(dp(15), dp(15), dp(15), dp(15));
        root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));

        mStateTv = new TextView(this);
        mStateTv.setTextColor(Color.WHITE);
        mStateTv.setGravity(Gravity.CENTER);
        root.addView(mStateTv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout bottomBar = new LinearLayout(this);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER);
        bottomBar.setPadding(dp(15), dp(15), dp(15), dp(15));
        mMuteBtn = createButton("静音");
        mMuteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new mute state comes from the publisher itself, so the label always matches
                // the real microphone state even after several taps.
                boolean mute = !mPushLive.getOpenMute();
                mPushLive.setOpenMute(mute);
                mMuteBtn.setText(mute ? "取消静音" : "静音");
            }
        });
        bottomBar.addView(mMuteBtn, new LinearLayout.LayoutParams(0, dp(44), 1f));
        mStartBtn = createButton("开始直播");
        mStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While publishing, this button opens the quit dialog; otherwise it retries
                // publishing, which is the case after a failed start or an interruption.
                if (mPushLive.getPublishStatus()) {
                    showQuitDialog();
                } else {
                    startPublish();
                }
            }
        });
        LinearLayout.LayoutParams startParams = new LinearLayout.LayoutParams(0, dp(44), 1f);
        startParams.leftMargin = dp(15);
        bottomBar.addView(mStartBtn, startParams);
        TextView quitBtn = createButton("结束直播");
        quitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitDialog();
            }
        });
        LinearLayout.LayoutParams quitParams = new LinearLayout.LayoutParams(0, dp(44), 1f);
        quitParams.leftMargin = dp(15);
        bottomBar.addView(quitBtn, quitParams);
        root.addView(bottomBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    private TextView createButton(String text) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(getResources().getColor(R.color.blue_link));
        return button;
    }

    private void initPushLive() {
        mPushLive = new PelvadorPushLive();
        // The same pixel_type configures both the preview and the push encoder, so the camera and
        // the stream use matching resolution.
        mCameraView.init(mParam.pixel_type, this);
        mPushLive.setCameraView(mCameraView);
        // PushParam takes the pixel type, then the frame rate, then the bitrate; with pixel_type
        // 2, 15 fps and 800 kbps the stream is 1280x720 at 15 fps and 800 kbps.
        mPushLive.setPushConfigParam(new LiveParam.PushParam(mParam.pixel_type, mParam.videoFrameRate, mParam.videoBitrate));
        mPushLive.setPelvadorPushEventDelegate(new PelvadorPushLive.PelvadorPushEventDelegate() {
            @Override
            public void onEvent(int resultcode, String msg) {
                // Result code 0 switches the labels to the live state. Codes 1, 8 and 101 show the
                // interruption text with the SDK message and offer a restart. Every other code
                // leaves the screen unchanged.
                switch (resultcode) {
                    case 0:
                        mStateTv.setText("直播中");
                        mStartBtn.setText("暂停直播");
                        break;
                    case 1:
                    case 8:
                    case 101:
                        mStateTv.setText("直播已中断：" + msg);
                        mStartBtn.setText("重新开始");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void startPublish() {
        // A negative return means publishing could not start; otherwise the state reads as
        // connecting until the delegate reports code 0.
        int ret = mPushLive.startPublish(mParam.broId);
        if (ret < 0) {
            mStateTv.setText("直播启动失败，请稍后重试");
            mStartBtn.setText("重新开始");
        } else {
            mStateTv.setText("正在连接...");
        }
    }

    private void showQuitDialog() {
        LiveBroadcastQuitDialog dialog = new LiveBroadcastQuitDialog(this);
        dialog.setOnSubmitClickListener(new LiveBroadcastQuitDialog.OnSubmitClickListener() {
            @Override
            public void onClick() {
                finishLive();
            }
        });
        dialog.show();
    }

    /**
     * 结束直播：停止推流，上报直播结束后关闭页面
     */
    private void finishLive() {
        if (finishing) {
            return;
        }
        finishing = true;
        // Publishing stops before the report is sent, so the stream ends even if the request is
        // slow or fails.
        mPushLive.stopPublish();
        PelvaDorLiveService service = ServiceManager.getService(PelvaDorLiveService.class);
        // Both onCompleted and onError call finish, so the screen closes whatever the outcome of
        // the report.
        service.updatePersonalDataForFinishLive(mParam.broId)
                .compose(RxJavaUtil.<Void>applySchedulersAndHandleError())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.error("BroadcastActivity", e);
                        finish();
                    }

                    @Override
                    public void onNext(Void aVoid) {
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mCameraView is null when onCreate closed the screen for a missing Param.
        if (mCameraView != null) {
            mCameraView.resume();
        }
    }

    @Override
    protected void onPause() {
        if (mCameraView != null) {
            mCameraView.pause();
        }
        super.onPause();
    }

    /**
     * Back does not close the screen directly; it goes through the same confirmation as the quit
     * button.
     */
    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    @Override
    protected void onDestroy() {
        // Publishing is stopped again on destroy, which covers leaving without the quit dialog;
        // the null check covers the missing-Param case.
        if (mPushLive != null) {
            mPushLive.stopPublish();
        }
        super.onDestroy();
    }
}
