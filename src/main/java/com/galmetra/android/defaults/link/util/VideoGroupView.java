/*
 * Shows a video call as one full-screen video plus a bottom strip of up to four thumbnails, built
 * from the local camera view and remote participant cells. setLayoutInfos keeps two lists, remote
 * video cells and their state overlays, in step with the participant list by id, and the two lists
 * stay paired by index. onLayout reads the choose index (a remote index, or -1 for the local view)
 * to pick the full-screen view, and rewires click listeners so tapping a thumbnail brings it to
 * full screen. Handler runnables repost themselves every 66 ms to ask the remote and local views
 * to render.
 */
package com.galmetra.android.defaults.link.util;

import android.content.Context;
import android.log.L;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.valvirex.sdk.otf.NemoSDK;
import com.valvirex.sdk.otf.OpenGLTextureView;
import com.valvirex.sdk.otf.VideoInfo;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.link.presenter.LinkVideoPresenter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Children are the local video view and its overlay, added in init, followed by one video cell and
 * one overlay per remote participant.
 */
public class VideoGroupView extends ViewGroup {
    private static final String TAG = VideoGroupView.class.getSimpleName();
    /**
     * Raw pixel inset, not scaled by density, applied to the left and bottom edges of each
     * thumbnail.
     */
    private static final int CELL_VIDEO_PADDING = 15;

    /**
     * Indexed together with mCellStateViews: entry i of both lists belongs to the same
     * participant.
     */
    private List<VideoCell> mVideoViews;
    private List<CellStateView> mCellStateViews;
    private OpenGLTextureView localVideoView;
    private Handler handler;

    private int mCellPadding;
    public static final int LOCAL_VIEW_ID = 99;
    private CellStateView cellStateView;
    private boolean micMute;
    /**
     * When false, only the full-screen view stays visible and onLayout skips placing thumbnails.
     */
    private boolean drawMute = true;
    /**
     * Index in mVideoViews of the remote shown full screen, or -1 when the local view is full
     * screen; onLayout resets it to 0 when it points past the cells it lays out.
     */
    private int choose=0;
    private Context mContext;
    /**
     * Profile name of whichever view onLayout last put in full screen; stays null until such a
     * layout runs with at least one remote cell.
     */
    private String upName;
    private int density;

    public String getUpName() {
        return upName;
    }

    public void setDrawMute(boolean drawMute) {
        this.drawMute = drawMute;
        // With choose at -1 no index matches, so every remote pair is hidden while the local view
        // stays shown as the full-screen one.
        if(drawMute==false){
            for(int i=0;i<mVideoViews.size();i++){
                if(i !=choose) {
                    mCellStateViews.get(i).setVisibility(View.GONE);
                    mVideoViews.get(i).setVisibility(View.GONE);
                }
            }
            if(choose !=-1) {
                localVideoView.setVisibility(View.GONE);
                cellStateView.setVisibility(View.GONE);
            }
        }
        else{
            for(int i=0;i<mVideoViews.size();i++){
                if(i !=choose) {
                    mCellStateViews.get(i).setVisibility(View.VISIBLE);
                    mVideoViews.get(i).setVisibility(View.VISIBLE);
                }
            }
            if(choose !=-1) {
              localVideoView.setVisibility(View.VISIBLE);
            cellStateView.setVisibility(View.VISIBLE);
          }
        }
        requestLayout();
    }

    /**
     * True for the three layout states that mean no picture is expected yet; a null info gives
     * false.
     */
    private boolean isNoVideoState(VideoInfo VideoInfo) {
        boolean isNoVideoState = false;
        if ( VideoInfo != null) {
            L.i("isNoVideoState lsx layoutInfo.getLayoutVideoState():" + VideoInfo.getLayoutVideoState());
            if (VideoInfo.getLayoutVideoState().equals("kLayoutStateNoDecoder")
                || VideoInfo.getLayoutVideoState().equals("kLayoutStateNoBandwidth")
                || VideoInfo.getLayoutVideoState().equals("kLayoutStateRequesting")) {
                isNoVideoState = true;
            }
        }
        return isNoVideoState;
    }

    public boolean isMicMute() {
        return micMute;
    }

    /**
     * Affects only the local user's overlay; remote overlays are updated through setLayoutInfos.
     */
    public void setMicMute(boolean micMute) {
        this.micMute = micMute;
        if(cellStateView != null) {
            cellStateView.setMuteAudio(micMute);
        }
    }

    public void setName(String name) {
        if(cellStateView != null) {
            cellStateView.setmProfileName(name);
        }
    }

    public void setVideoMute(boolean videoMute) {
        L.i(TAG, "setVideoMute mVideoMute 5" + videoMute);
        if(cellStateView != null) {
            L.i(TAG, "setVideoMute mVideoMute 6" + videoMute);
            cellStateView.setVideoMute(videoMute,null);
        }
    }

    private LinkVideoPresenter presenter;

    /**
     * Both constructors assign mContext before calling this, which the local overlay below needs.
     */
    private void init() {
        mVideoViews = new CopyOnWriteArrayList<>();
        mCellStateViews = new CopyOnWriteArrayList<>();
        mCellPadding = (int) getResources().getDimension(R.dimen.mc_dp_5);
        handler = new Handler();

        // The local view is added before its overlay so the overlay draws on top of it.
        localVideoView = new OpenGLTextureView(getContext());
        localVideoView.setSourceID(NemoSDK.getInstance().getLocalVideoStreamID());
        localVideoView.setContent(false);
        addView(localVideoView);

        cellStateView = new CellStateView(mContext, MainApplication.getUserInfo().getUserName());
        cellStateView.setmProfileName(MainApplication.getUserInfo().getUserName());
        addView(cellStateView);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Truncated to an int, so a density of 2.75 becomes 2.
        density = (int) dm.density;
    }


    public VideoGroupView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public VideoGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
    int gap=density*5;
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cells beyond the fourth are never positioned here, since the strip has only four slots.
        int size = Math.min(mVideoViews.size(), 4);
        L.i(TAG, "layout cell count " + size);
        // Guards against a stale index after participants leave, e.g. choose 3 with only two cells
        // left falls back to 0.
        if(size <=choose){
            choose=0;
        }
        // With no remotes, the local view and overlay fill the group and a tap is passed to the
        // presenter.
        if (size == 0) {
            localVideoView.layout(l, t, r, b);
            localVideoView.bringToFront();
            cellStateView.layout(l, t, r, b);
            cellStateView.setLocalFullScreen(true);
            cellStateView.bringToFront();
            localVideoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    presenter.setOnVideoclick();
                }
            });
        } else if (choose != -1) {
            // A remote fills the group; the other remotes shift along the strip so the chosen one
            // leaves no gap.
            for(int i=0;i<size;i++)
            {
                if(i==choose){
                    L.i(TAG, "layout full screen child");
                    mVideoViews.get(choose).layout(l, t, r, b);
                    mCellStateViews.get(choose).layout(l, t, r, b);
                    upName =mCellStateViews.get(choose).getmProfileName();
                    mCellStateViews.get(choose).setLocalFullScreen(true);
                    presenter.setUpName(upName);
                }
                if(drawMute) {
                    // The strip is four quarter-width slots and slot 0 holds the local view. Cells
                    // before choose go one slot right, cells after stay in their own slot. With
                    // width 1080 and choose 1, cell 0 spans x 285..540 and cell 2 spans 555..810.
                    if (i < choose) {
                    L.i(TAG, "layout item at " + i);
                    mVideoViews.get(i).layout((r - l) / 4 * (i + 1) + CELL_VIDEO_PADDING, (b - t) * 3 / 4, (r - l) / 4 * (i + 2), b - CELL_VIDEO_PADDING);
                    mVideoViews.get(i).bringToFront();
                    mCellStateViews.get(i).layout((r - l) / 4 * (i + 1) + CELL_VIDEO_PADDING, (b - t) * 3 / 4, (r - l) / 4 * (i + 2), b - CELL_VIDEO_PADDING);
                    mCellStateViews.get(i).bringToFront();
                    mCellStateViews.get(i).setLocalFullScreen(false);
                }else if(i>choose){
                    L.i(TAG, "layout item at " + i);
                    mVideoViews.get(i).layout((r - l) / 4  * (i ) +CELL_VIDEO_PADDING, (b - t) * 3 / 4, (r - l) / 4 * (i + 1), b - CELL_VIDEO_PADDING);
                    mVideoViews.get(i).bringToFront();
                    mCellStateViews.get(i).layout((r - l) / 4  * (i) +CELL_VIDEO_PADDING, (b - t) * 3 / 4, (r - l) / 4 * (i + 1), b - CELL_VIDEO_PADDING);
                    mCellStateViews.get(i).bringToFront();
                    mCellStateViews.get(i).setLocalFullScreen(false);
            }
                    L.i(TAG, "layout local item");
                    // Runs on every loop pass, placing the local view in slot 0; with l 0, r 1080,
                    // b 1920 it spans x 15..270, y 1440..1905.
                    localVideoView.layout( l+CELL_VIDEO_PADDING, (b - t) * 3 / 4, (r + l) / 4, b - CELL_VIDEO_PADDING);
                    cellStateView.setLocalFullScreen(false);
                    localVideoView.bringToFront();
                    cellStateView.layout( l+CELL_VIDEO_PADDING, (b - t) * 3 / 4, (r + l) / 4, b - CELL_VIDEO_PADDING);
                    cellStateView.bringToFront();
                }
            }
        // Tapping the local thumbnail makes it the full-screen view on the next layout pass.
        localVideoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                choose=-1;
                requestLayout();
            }
        });
        } else {
            // choose is -1: the local view fills the group and the remotes take the strip slots in
            // list order.
            L.i(TAG, "layout local item");
            localVideoView.layout(l, t, r, b);
            localVideoView.bringToFront();
            cellStateView.layout(l, t, r, b);
            cellStateView.setLocalFullScreen(true);
            cellStateView.bringToFront();
            upName =cellStateView.getmProfileName();
            presenter.setUpName(upName);
            if(drawMute) {
                for (int i = 0; i < size; i++) {
                    // Remote 0 takes slot 0, which the local thumbnail uses in the other branch.
                    if (i == 0) {
                        mVideoViews.get(i).layout(l + CELL_VIDEO_PADDING, (b - t) * 3 / 4, (r + l) / 4, b - CELL_VIDEO_PADDING);
                        mCellStateViews.get(i).setLocalFullScreen(false);
                        mVideoViews.get(i).bringToFront();
                        mCellStateViews.get(i).layout(l + CELL_VIDEO_PADDING, (b - t) * 3 / 4, (r + l) / 4, b - CELL_VIDEO_PADDING);
                        mCellStateViews.get(i).bringToFront();
                    } else {
                        L.i(TAG, "layout item at " + i);
                        mVideoViews.get(i).layout((r - l) / 4 * i + CELL_VIDEO_PADDING, (b - t) * 3 / 4, (r - l) / 4 * (i + 1), b - CELL_VIDEO_PADDING);
                        mVideoViews.get(i).bringToFront();
                        mCellStateViews.get(i).setLocalFullScreen(false);
                        mCellStateViews.get(i).layout((r - l) / 4 * i + CELL_VIDEO_PADDING, (b - t) * 3 / 4, (r - l) / 4 * (i + 1), b - CELL_VIDEO_PADDING);
                        mCellStateViews.get(i).bringToFront();
                    }

                }
            }
            localVideoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.setOnVideoclick();
                }
            });
        }
        // Listeners are rebuilt on every layout pass so each captured index matches the current
        // list. A thumbnail tap switches the full-screen view, and a tap on the full-screen remote
        // goes to the presenter.
        if(ListUtil.isNotEmptyList(mVideoViews)) {
            for (int i = 0; i < mVideoViews.size(); i++) {
                final int finalN = i;
                if (choose != finalN) {
                    mVideoViews.get(i).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choose = finalN;
                            requestLayout();
                        }
                    });
                } else {
                    mVideoViews.get(choose).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.setOnVideoclick();
                        }
                    });

                }

         }
        }
    }

    /**
     * Reconciles cells with the participant list by id: it updates matches, drops stale cells and
     * appends new ones. layoutInfos must not be null.
     */
    public void setLayoutInfos(List<VideoInfo> layoutInfos) {
        L.i(TAG, "video info size is " + layoutInfos.size());
        List<VideoCell> toDel = new CopyOnWriteArrayList<>();
        List<CellStateView> toDelCellStateViews = new CopyOnWriteArrayList<>();
        for (int i = 0; i < mVideoViews.size(); i++) {
            VideoCell videoCell = mVideoViews.get(i);
            // This local shadows the field of the same name, so the local user's overlay is not
            // touched in this loop.
            CellStateView cellStateView = mCellStateViews.get(i);
            boolean remove = true;
            for (VideoInfo videoInfo : layoutInfos) {
                if (videoInfo.getParticipantId() == videoCell.getParticipantId()) {

                    remove = false;
                    // A kept cell takes the new source id and flags, because a participant's
                    // stream can change between updates.
                    videoCell.setSourceID(videoInfo.getDataSourceID());
                    videoCell.setContent(videoInfo.isContent());
                    //设置开关的状态
                    cellStateView.setMuteAudio(videoInfo.isAudioMute());
                    cellStateView.setVideoMute(videoInfo.isVideoMute(), videoInfo.getVideoMuteReason());
                    cellStateView.setNoVideMute(isNoVideoState(videoInfo), videoInfo.getLayoutVideoState(),videoInfo.getVideoMuteReason());
                    cellStateView.setmProfileName(videoInfo.getRemoteName());
                    break;
                }
            }
            // A cell is removed from the view tree at once, but taken out of the lists only after
            // the loop.
            if (remove) {
                toDelCellStateViews.add(cellStateView);
                toDel.add(videoCell);
                removeView(videoCell);
                removeView(cellStateView);
            }
        }
        // Removing after the loop keeps index i aligned across both lists while they are walked.
        mVideoViews.removeAll(toDel);
        mCellStateViews.removeAll(toDelCellStateViews);

        // A cell created here joins mVideoViews right away, so a repeated participant id later in
        // layoutInfos finds it and gets no second cell.
        for (VideoInfo videoInfo : layoutInfos) {
            boolean isNew = true;
            for (VideoCell videoCell : mVideoViews) {
                if (videoCell.getParticipantId() == videoInfo.getParticipantId()) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                VideoCell videoCell = new VideoCell(getContext());
                videoCell.setParticipantId(videoInfo.getParticipantId());
                videoCell.setSourceID(videoInfo.getDataSourceID());
                L.i(TAG, "add view");
                // New cells are appended, so existing cells keep their strip slots and newcomers
                // follow in layoutInfos order.
                mVideoViews.add(videoCell);
                CellStateView cellStateView =new CellStateView(mContext,videoInfo.getRemoteName());
                cellStateView.setMuteAudio(videoInfo.isAudioMute());


                L.i(TAG,"lsx videoInfo.getLayoutVideoState()::"+videoInfo.getLayoutVideoState()+":getVideoMuteReason:"+videoInfo.getVideoMuteReason());

                cellStateView.setVideoMute(videoInfo.isVideoMute(),videoInfo.getVideoMuteReason());

                cellStateView.setNoVideMute(isNoVideoState(videoInfo),videoInfo.getLayoutVideoState(),videoInfo.getVideoMuteReason());
                cellStateView.setmProfileName(videoInfo.getRemoteName());

                L.i(TAG,"lsx isNoVideoState:::"+isNoVideoState(videoInfo));
                L.i(TAG,"name"+videoInfo.getRemoteName());
                mCellStateViews.add(cellStateView);
                addView(videoCell);
                addView(cellStateView);
            }
        }
        // Schedules the remote render runnable and a new layout so the reconciled cells get
        // bounds.
        requestRender();
        requestLayout();
    }

    /**
     * Clears both lists, but the child views stay attached. Removing every handler callback stops
     * both render runnables.
     */
    public void destroy() {
        destroyDrawingCache();
        mVideoViews.clear();
        mCellStateViews.clear();
        handler.removeCallbacksAndMessages(null);
    }

    public void stopRender() {
        handler.removeCallbacks(drawVideoFrameRunnable);
    }

    /**
     * Asks every remote cell to render, then reposts itself through requestRender, so it repeats
     * until stopRender or destroy removes it.
     */
    private Runnable drawVideoFrameRunnable = new Runnable() {
        @Override
        public void run() {
            for (VideoCell videoCell : mVideoViews) {
                videoCell.requestRender();
                L.i(TAG, "getSourceID:" + videoCell.getSourceID());
            }
            requestRender();
        }
    };

    /**
     * Repeats the same way for the local view until its callbacks are removed.
     */
    private Runnable drawLocalVideoFrameRunnable = new Runnable() {
        @Override
        public void run() {
            localVideoView.requestRender();
            requestLocalVideoRender();
        }
    };

    private void requestRender() {
        // A 66 ms delay gives about 15 render requests per second.
        handler.postDelayed(drawVideoFrameRunnable, 66);
    }

    public void requestLocalFrame() {
        // Removing pending posts first means repeated calls do not stack extra local render loops.
        handler.removeCallbacks(drawLocalVideoFrameRunnable);
        requestLocalVideoRender();
    }

    public void stopLocalFrameRender() {
        handler.removeCallbacks(drawLocalVideoFrameRunnable);
    }

    private void requestLocalVideoRender() {
        handler.postDelayed(drawLocalVideoFrameRunnable, 66);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
        }
    }

    /**
     * onLayout calls the presenter whenever at least one remote cell exists, so this must be set
     * before such a layout pass.
     */
    public void setPresenter(LinkVideoPresenter presenter) {
        this.presenter = presenter;
    }
}
