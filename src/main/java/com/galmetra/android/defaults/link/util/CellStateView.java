package com.galmetra.android.defaults.link.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * 视频画面状态浮层: lies over one video cell and shows the participant's name and microphone state
 * at the bottom, and, when there is no picture, an avatar with the reason in the middle (video
 * turned off, no bandwidth, no decoder, still requesting). In full screen the texts are larger.
 */
public class CellStateView extends FrameLayout {

    /**
     * Both children are built here: the centre state panel is added first, so the name bar added
     * after it is drawn on top and stays visible over it.
     */
    private String mProfileName;
    private TextView nameView;
    private ImageView micView;
    private LinearLayout stateLayout;
    private TextView stateView;

    private boolean videoMute;
    private String videoMuteReason;
    private boolean noVideo;
    private String layoutVideoState;
    private boolean localFullScreen;

    public CellStateView(Context context) {
        this(context, (String) null);
    }

    public CellStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(null);
    }

    public CellStateView(Context context, String profileName) {
        super(context);
        init(profileName);
    }

    private void init(String profileName) {
        Context context = getContext();
        int padding = dp(6);

        stateLayout = new LinearLayout(context);
        stateLayout.setOrientation(LinearLayout.VERTICAL);
        stateLayout.setGravity(Gravity.CENTER);
        // The opaque dark background hides whatever the video cell below shows while there is no
        // picture.
        stateLayout.setBackgroundColor(Color.parseColor("#111111"));
        ImageView avatar = new ImageView(context);
        avatar.setImageResource(R.drawable.link_terminal);
        stateLayout.addView(avatar, new LinearLayout.LayoutParams(dp(48), dp(48)));
        stateView = new TextView(context);
        stateView.setTextColor(Color.WHITE);
        stateView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams stateParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        stateParams.topMargin = dp(6);
        stateLayout.addView(stateView, stateParams);
        // Hidden until refreshState finds the video off or missing.
        stateLayout.setVisibility(View.GONE);
        addView(stateLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setPadding(padding, padding, padding, padding);
        micView = new ImageView(context);
        micView.setImageResource(R.drawable.live_audio_down);
        micView.setVisibility(View.GONE);
        bottomBar.addView(micView, new LinearLayout.LayoutParams(dp(16), dp(16)));
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setShadowLayer(2, 1, 1, Color.BLACK);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.leftMargin = dp(4);
        bottomBar.addView(nameView, nameParams);
        addView(bottomBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.LEFT));

        // Runs last because it writes into nameView, and applyTextSize needs both text views to
        // exist.
        setmProfileName(profileName);
        applyTextSize();
    }

    public String getmProfileName() {
        return mProfileName;
    }

    public void setmProfileName(String profileName) {
        this.mProfileName = profileName;
        // Null shows as empty text, but the getter still returns null.
        nameView.setText(profileName != null ? profileName : "");
    }

    /**
     * @param muteAudio 麦克风是否静音
     */
    public void setMuteAudio(boolean muteAudio) {
        micView.setVisibility(muteAudio ? View.VISIBLE : View.GONE);
    }

    /**
     * @param videoMute 是否关闭了视频
     * @param reason    关闭原因，可为空
     */
    public void setVideoMute(boolean videoMute, String reason) {
        this.videoMute = videoMute;
        this.videoMuteReason = reason;
        refreshState();
    }

    /**
     * @param noVideo          是否处于无画面状态
     * @param layoutVideoState 画面状态，如 kLayoutStateNoBandwidth
     * @param reason           关闭原因，可为空
     */
    public void setNoVideMute(boolean noVideo, String layoutVideoState, String reason) {
        this.noVideo = noVideo;
        this.layoutVideoState = layoutVideoState;
        // A null reason keeps the reason stored earlier; only setVideoMute can clear it.
        if (reason != null) {
            this.videoMuteReason = reason;
        }
        refreshState();
    }

    /**
     * @param localFullScreen 当前画面是否全屏显示
     */
    public void setLocalFullScreen(boolean localFullScreen) {
        // Text sizes are reapplied only when the mode really changes.
        if (this.localFullScreen != localFullScreen) {
            this.localFullScreen = localFullScreen;
            applyTextSize();
        }
    }

    /**
     * videoMute wins over noVideo: with both set, only the video-off text shows. An empty or null
     * reason gives the plain text; otherwise it is added in parentheses.
     */
    private void refreshState() {
        if (videoMute) {
            stateView.setText(TextUtils.isEmpty(videoMuteReason) ? "视频已关闭" : "视频已关闭(" + videoMuteReason + ")");
            stateLayout.setVisibility(View.VISIBLE);
        } else if (noVideo) {
            stateView.setText(noVideoText(layoutVideoState));
            stateLayout.setVisibility(View.VISIBLE);
        } else {
            stateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Any other state, null included, falls back to the generic no-video text.
     */
    private static String noVideoText(String layoutVideoState) {
        if ("kLayoutStateNoBandwidth".equals(layoutVideoState)) {
            return "网络带宽不足";
        } else if ("kLayoutStateNoDecoder".equals(layoutVideoState)) {
            return "无法解码视频";
        } else if ("kLayoutStateRequesting".equals(layoutVideoState)) {
            return "正在请求视频";
        }
        return "暂无视频";
    }

    private void applyTextSize() {
        // Size in sp: 16 in full screen, 11 otherwise, the same for name and state.
        float size = localFullScreen ? 16 : 11;
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        stateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Truncates to whole pixels, e.g. 6 dp at density 1.5 gives 9 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
