/*
 * Runs one video call screen. On view creation it joins the meeting through the presenter, starts
 * a ring tone and a one-second timer, and shows an outgoing panel until the first non-empty video
 * layout arrives; then it switches to the in-call control bars. Button handlers drive the SDK
 * singleton for camera, mic, video, picture-in-picture and hand raising, and redraw icons and
 * labels from the resulting state. An invite panel fetches a concurrency limit, then attendee ids
 * through the presenter, then lets the user pick contacts and posts invitations. The setters must
 * run before onViewCreated, because initView and attendMeeting read the values they store.
 */
package com.galmetra.android.defaults.link.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.log.L;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.sdk.otf.NemoSDK;
import com.valvirex.sdk.otf.NemoSDKListener;
import com.valvirex.sdk.otf.VideoInfo;
import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.link.adapter.LinkCallContactAdapter;
import com.galmetra.android.defaults.link.adapter.LinkMainAdapter;
import com.galmetra.android.defaults.link.adapter.LinkSelectedAdapter;
import com.galmetra.android.defaults.link.api.LinkService;
import com.galmetra.android.defaults.link.domain.OpenLinkMeeting;
import com.galmetra.android.defaults.link.presenter.LinkVideoPresenter;
import com.galmetra.android.defaults.link.util.GpsSigntView;
import com.galmetra.android.defaults.link.util.ScrimUtil;
import com.galmetra.android.defaults.link.util.SoftKeyBoardListener;
import com.galmetra.android.defaults.link.util.VideoGroupView;
import com.galmetra.android.defaults.link.view.LinkVideoView;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.siderLetter.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Observer;

/**
 * Acts as the view side of LinkVideoPresenter: the presenter is built with this fragment and calls
 * back into the LinkVideoView methods below (setUpName, getAttendUserId, logoutMeeting and
 * others), while the CallActivity.CallListener methods receive layout, network and
 * conference-management events.
 */
public class VideoFragment extends Fragment implements CallActivity.CallListener,LinkVideoView {
    private final static String TAG = "VideoFragment";
    private String myNumber;
    private LinkVideoPresenter linkVideoPresenter;
    private VideoGroupView mVideoView;
    private TextView link_name;
    private String linkName;
    private String linkUrl;
    private TextView call_people_name;
    private ImageView call_people;
    private LinearLayout link_change;
    private ImageButton imageButton;
    private LinearLayout btnVideo;
    private LinearLayout mMicContainer;
    private ImageView mHandupBtn;
    private TextView mHandupLabel;
    private LinearLayout mHandupContainer;
    private LinearLayout link_invite;
    private ImageView link_hang_up;
    private RecyclerView link_contacts_avatar;
    private RecyclerView link_contacts_add;
    private ImageView link_sound_img;
    private TextView link_sound_text;
    private ImageView link_video_img;
    private TextView link_video_text;
    private RelativeLayout link_call_invite;
    private ListView link_contacts_list_view;
    private ImageView mButtonCancel;

    private RelativeLayout link_contacts;
    private TextView start_link;
    private RecyclerView link_selected_contacts_list;
    private ImageView link_change_img;
    private TextView link_draw_text;
    private LinearLayout link_draw;
    private ImageView link_draw_img;

    private LinearLayout videoContainer,videoContainerBottom;
    /**
     * Holds the last layout list passed to onVideoDataSourceChange, empty or not.
     */
    private List<VideoInfo> videoInfos;

    private String meettingId;
    private String number;

    /**
     * True while a hand raise is pending; onConfMgmtStateChanged clears it on every
     * conference-management event.
     */
    private boolean isHandupNow;
    /**
     * Copied from the mute flag of onConfMgmtStateChanged; when true, refreshMuteMicBtn hides the
     * mic button and shows the hand-raise control instead.
     */
    private boolean isMuteDisable;
    private TextView link_time;
    /**
     * Last value handed to setMicphoneMuted; onResume reads it back and reapplies it to the view
     * and the SDK.
     */
    private AtomicBoolean audioMuteStatus = new AtomicBoolean(false);
    private boolean foregroundCamera = true;
    /**
     * Starts at 1, which equals Camera.CameraInfo.CAMERA_FACING_FRONT, matching foregroundCamera
     * starting true.
     */
    private int cameraId = 1;
    private SideBar link_contacts_sideBar;
    private TextView link_contact_letter_tv;
    private List<EimContacts> allContacts;

    private boolean videoMute = false;
    private boolean audioMute = false;
    private RelativeLayout outgoingContainer;
    /**
     * Counts non-empty layout updates; only the first one (value 0) resets the call timer and
     * stops the ring tone.
     */
    int i = 0;
    private LinkCallContactAdapter mContactsAdapter;
    /**
     * Passed to mVideoView.setDrawMute and flipped on each accepted tap of the picture-in-picture
     * button, starting from true.
     */
    private boolean drawMute = true;
    /**
     * Tracks whether the top and bottom control bars are shown; flipped by taps on the video area
     * once connected.
     */
    private boolean containerVisible = true;
    /**
     * Set true by showVideContainer and false by showOutgoingContainer; it gates tap-to-hide on
     * the video and stops the timer's timeout hang-ups once the call is live.
     */
    private boolean isConnect = false;

    /**
     * Cached from the SDK's isMicMuted in refreshMuteMicBtn; releaseResource and MicPhoneResource
     * reset it to false.
     */
    private boolean isMicphoneMuted = true;
    /**
     * Set through setIsAnswer before the view is built; when true the outgoing panel stays hidden,
     * and an empty layout or the two-second tick before connecting ends the call.
     */
    private boolean isAnswer;
    /**
     * Returned by alphaIndexer when no contact matches the touched letter.
     */
    private static final int NOT_FIND = -1;

    private Handler handler = new Handler();
    /**
     * Hides the letter bubble; the sidebar listener removes and reposts it with a 1000 ms delay on
     * each letter change, so the bubble disappears one second after the last touch.
     */
    private Runnable letterThread = new Runnable() {
        @Override
        public void run() {
            link_contact_letter_tv.setVisibility(View.GONE);
        }
    };
    public static final String LINK_CONTACT_LIST = "link_contact_list";
    private List<EimContacts> mContacts;
    private LinkMainAdapter mLinkMainAdapter;
    private List<EimContacts> mSelectedContacts;
    private LinkSelectedAdapter mLinkSelectedAdapter;
    /**
     * Maximum number of invitees, filled from the server in getCurrentConcurrent; it is 0 until
     * then, so the start_link label set in initView shows 0 as its limit.
     */
    private int maxLinkSize;
    private LinearLayout link_creat_ll;
    private EditText link_create_search_et;
    private LinearLayout link_create_search_null_ll;
    private GpsSigntView signtView;


    /**
     * Stores the contact list and, when initView has already built the avatar grid adapter, pushes
     * the new list into it; before that, initView picks the list up itself.
     */
    public void setmContacts(List<EimContacts> mContacts) {
        this.mContacts = mContacts;
        if (mLinkMainAdapter != null) {
            mLinkMainAdapter.setDatas(mContacts);
            mLinkMainAdapter.notifyDataSetChanged();
        }
    }

    public void setMyNumber(String myNumber) {
        this.myNumber = myNumber;
    }

    public void setMeettingId(String meettingId) {
        this.meettingId = meettingId;
    }

    public void setAllContacts(List<EimContacts> allContacts) {
        this.allContacts = allContacts;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.call_fragment_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The presenter must exist before initView, which hands it to mVideoView.
        linkVideoPresenter = initPresenter();
        initView(view);
        // The timer starts counting during ringing; the first non-empty layout resets it to 0
        // through mHandler, so the displayed time then measures the live call.
        countTimer();
        initSearchBar();
        refreshMuteMicBtn();
        // Joins using the current user id, myNumber as the refer type and number as the meeting
        // id, so setMyNumber and setNumber must already have run.
        attendMeeting(MainApplication.getUserId_2(), myNumber, number);
        AudioManager audioManager= (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // The ring tone is stopped on the first non-empty layout or, failing that, released in
        // onDestroyView.
        mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.ring);
        mMediaPlayer.start();
        mMediaPlayer.setVolume(1, 1);
        call_people_name.setText(linkName);
        // Glide shows the link_terminal drawable when the avatar URL is empty or fails to load.
        Glide.with(getActivity()).load(linkUrl).error(R.drawable.link_terminal).into(call_people);

        /**
         * 镜头切换
         * */
        link_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // removeInvite returns false when the invite panel was open, so a tap that only
                // closes the panel does not also switch the camera; the other control buttons use
                // the same guard.
                if(removeInvite()) {
                    if (foregroundCamera) {//true 前置  false 后置
                        link_change_img.setImageResource(R.drawable.live_change_up);
                    }
                    // Flips between front and back: starting from front (true) one tap gives
                    // false, so cameraId becomes CAMERA_FACING_BACK (0), and the next tap returns
                    // to CAMERA_FACING_FRONT (1).
                    foregroundCamera = !foregroundCamera;
                    cameraId = foregroundCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                    NemoSDK.getInstance().switchCamera(cameraId);
                }
            }
        });

        /**
         * 点击结束按钮
         * */
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ending goes through finishActivity, which chooses between closing the whole
                // meeting room and a plain SDK hang-up.
                finishActivity(getActivity(), MainApplication.getUserId_2(), "APP", number);
            }
        });

        /**
         * 点击静音按钮
         * */
        mMicContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is used as the muted flag, as in onConfMgmtStateChanged where
                // "mute" passes true; passing the negation of the current state toggles the mic,
                // and refreshMuteMicBtn then reads the SDK state back to redraw.
                NemoSDK.getInstance().enableMic(!NemoSDK.getInstance().isMicMuted(), true);
                refreshMuteMicBtn();
            }
        });

        /**
         * 点击视频按钮
         * */
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(removeInvite()){
                    // The icon and text show the action the next tap will perform: while video is
                    // muted they read "turn video off", because this tap unmutes it.
                    if (videoMute) {
                        link_video_img.setImageResource(R.drawable.live_video_up);
                        link_video_text.setText("关闭视频");
                    } else {
                        link_video_img.setImageResource(R.drawable.live_video_down);
                        link_video_text.setText("开启视频");
                    }
                    videoMute = !videoMute;
                    // The view and the SDK both receive the new flag so the local tile and the
                    // outgoing stream agree.
                    mVideoView.setVideoMute(videoMute);
                    NemoSDK.getInstance().setVideoMute(videoMute);
                }
            }
        });

        /**
         * 点击开启、关闭画中画
         * */
        link_draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(removeInvite()) {
                    if (drawMute) {
                        link_draw_img.setImageResource(R.drawable.live_draw_down);
                        link_draw_text.setText("开启画中画");
                    } else {
                        link_draw_img.setImageResource(R.drawable.live_draw_up);
                        link_draw_text.setText("关闭画中画");
                    }
                    drawMute = !drawMute;
                    mVideoView.setDrawMute(drawMute);
                }
            }
        });
        /*
        * 举手
        * */
        mHandupContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the mic muted the control toggles a hand raise; with the mic open it ends
                // the current speech instead. In both cases refreshMuteMicBtn redraws the control
                // from the SDK's state.
                if (NemoSDK.getInstance().isMicMuted()) {
                    if (isHandupNow) {// 取消举手
                        NemoSDK.getInstance().handDown();
                        isHandupNow = false;
                    } else {
                        NemoSDK.getInstance().handUp();
                        isHandupNow = true;
                    }
                } else {
                    NemoSDK.getInstance().endSpeech();
                }
                refreshMuteMicBtn();
            }
        });
        /**
         * 点击视频浮层
         * */
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing before connection; afterwards a tap that is not just closing the
                // invite panel hides or shows both control bars together. setOnVideoclick repeats
                // this logic.
                if(isConnect) {
                    if(removeInvite()) {
                        if (containerVisible) {
                            videoContainer.setVisibility(View.GONE);
                            videoContainerBottom.setVisibility(View.GONE);
                        } else {
                            videoContainer.setVisibility(View.VISIBLE);
                            videoContainerBottom.setVisibility(View.VISIBLE);
                        }
                        containerVisible = !containerVisible ? true : false;
                    }
                }
            }
        });
        /**
         * 挂机
         * */
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both hang-up controls follow the same path as mButtonCancel.
                finishActivity(getActivity(), MainApplication.getUserId_2(), "APP", number);
            }
        });
        link_hang_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(getActivity(), MainApplication.getUserId_2(), "APP", number);
            }
        });
        /**
         * 邀请联系人
         * */
        link_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invite flow starts only when contacts were supplied and the invite panel was
                // not already open; getAllContacts then fetches the concurrency limit, which opens
                // the panel.
                if(ListUtil.isNotEmptyList(allContacts)&&removeInvite()) {
                    getAllContacts();
                }
            }
        });

        super.onViewCreated(view, savedInstanceState);
        // The sidebar listener is attached after the views have been looked up in initView.
        initSideLetterBar();
    }

    /**
     * Returns true when the invite panel was already hidden; otherwise it hides the panel and
     * returns false, letting callers treat the tap as consumed.
     */
    private boolean removeInvite(){
        boolean setContainer = true;
        if(link_call_invite.getVisibility() == View.VISIBLE){
            link_call_invite.setVisibility(View.GONE);
            setContainer = false;
        }
        return setContainer;
    }

    /**
     * Touching a letter shows it in a bubble, schedules the bubble to hide, and scrolls the
     * contact list to the first contact whose pinyin starts with that letter, leaving the list
     * where it is when none does.
     */
    private void initSideLetterBar() {
        link_contacts_sideBar.setTextSize(ResourcesUtils.getDimen(R.dimen.mc_sp_8));

        link_contacts_sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                link_contact_letter_tv.setText(s);
                link_contact_letter_tv.setVisibility(View.VISIBLE);
                handler.removeCallbacks(letterThread);
                handler.postDelayed(letterThread, 1000);
                int position = alphaIndexer(s);
                if (position != NOT_FIND) {
                    link_contacts_list_view.setSelection((position));
                }
            }
        });
    }

    /**
     * Looks up every view, paints gradient scrims behind the control bars, and chooses the
     * starting layout: an avatar grid for group calls, or the outgoing panel for one-to-one calls.
     */
    private void initView(View view) {
        link_contact_letter_tv = (TextView) view.findViewById(R.id.link_contact_letter_tv);
        link_contacts_sideBar = (SideBar) view.findViewById(R.id.link_contacts_sideBar);
        videoContainer = (LinearLayout) view.findViewById(R.id.video_container);
        outgoingContainer = (RelativeLayout) view.findViewById(R.id.outgoing_container);
        videoContainerBottom = (LinearLayout) view.findViewById(R.id.video_container_bottom);
        mVideoView = (VideoGroupView) view.findViewById(R.id.remote_video_view);
        mVideoView.setPresenter(linkVideoPresenter);

        link_create_search_et = (EditText) view.findViewById(R.id.link_create_search_et);
        link_create_search_null_ll = (LinearLayout) view.findViewById(R.id.link_create_search_null_ll);
        link_creat_ll = (LinearLayout) view.findViewById(R.id.link_creat_ll);
        signtView = (GpsSigntView) view.findViewById(R.id.live_signt);
        link_contacts_add = (RecyclerView) view.findViewById(R.id.link_contacts_add);

        // The bottom bar darkens toward the bottom edge and the top bar toward the top edge, both
        // from color_111111.
        videoContainerBottom.setBackground(ScrimUtil.makeCubicGradientScrimDrawable(
                getResources().getColor(R.color.color_111111), 4, Gravity.BOTTOM));
        videoContainer.setBackground(ScrimUtil.makeCubicGradientScrimDrawable(
                getResources().getColor(R.color.color_111111), 4, Gravity.TOP));

        btnVideo = (LinearLayout) view.findViewById(R.id.link_video);
        mMicContainer = (LinearLayout) view.findViewById(R.id.link_sound);
        mButtonCancel = (ImageView) view.findViewById(R.id.link_hangup);
        link_sound_img = (ImageView) view.findViewById(R.id.link_sound_img);
        link_sound_text = (TextView) view.findViewById(R.id.link_sound_text);
        link_video_img = (ImageView) view.findViewById(R.id.link_video_img);
        link_video_text = (TextView) view.findViewById(R.id.link_video_text);
        link_contacts_sideBar = (SideBar) view.findViewById(R.id.link_contacts_sideBar);

        link_call_invite = (RelativeLayout) view.findViewById(R.id.link_call_invite);
        link_change_img = (ImageView) view.findViewById(R.id.link_change_img);
        link_draw_text = (TextView) view.findViewById(R.id.link_draw_text);
        link_draw = (LinearLayout) view.findViewById(R.id.link_draw);
        link_draw_img = (ImageView) view.findViewById(R.id.link_draw_img);
        link_change = (LinearLayout) view.findViewById(R.id.link_change);
        imageButton = (ImageButton) view.findViewById(R.id.conn_mt_cancelcall_btn);
        link_time = (TextView) view.findViewById(R.id.link_time);
        link_name = (TextView) view.findViewById(R.id.link_name);
        call_people = (ImageView) view.findViewById(R.id.call_people);
        call_people_name = (TextView) view.findViewById(R.id.call_people_name);
        link_contacts_avatar = (RecyclerView) view.findViewById(R.id.link_contacts_avatar);
        link_contacts = (RelativeLayout) view.findViewById(R.id.link_contacts);
        link_hang_up = (ImageView) view.findViewById(R.id.link_hang_up);
        link_invite = (LinearLayout) view.findViewById(R.id.link_invite);

        link_contacts_list_view = (ListView) view.findViewById(R.id.link_contacts_list_view);
        link_selected_contacts_list = (RecyclerView) view.findViewById(R.id.link_selected_contacts_list);
        start_link = (TextView) view.findViewById(R.id.start_link);
        // Starts the label at 1 selected against maxLinkSize; notifyLinkView rewrites it with the
        // real count once the invite panel opens.
        start_link.setText(getActivity().getString(R.string.start_link, 1, maxLinkSize));
        mHandupContainer = (LinearLayout) view.findViewById(R.id.link_handup_view);
        mHandupBtn = (ImageView) view.findViewById(R.id.link_handup_btn);
        mHandupLabel = (TextView) view.findViewById(R.id.link_handup_label);
        // A group call means more than one contact. For example, 7 contacts give a 200dp-high grid
        // with a 30dp top margin and 6 columns, while 3 contacts give 120dp, 50dp and 10 columns.
        if (ListUtil.isNotEmptyList(mContacts) && mContacts.size() > 1) {
            link_contacts.setVisibility(View.VISIBLE);
            outgoingContainer.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) link_contacts_avatar.getLayoutParams();
            params.height = ResourcesUtils.getDimen(mContacts.size() > 5 ? R.dimen.mc_dp_200 : R.dimen.mc_dp_120);
            params.topMargin = mContacts.size() > 5 ? ResourcesUtils.getDimen(R.dimen.mc_dp_30) : ResourcesUtils.getDimen(R.dimen.mc_dp_50);
            link_contacts_avatar.setLayoutParams(params);
            link_contacts_avatar.setLayoutManager(new GridLayoutManager(getActivity(), mContacts.size() > 5 ? 6 : 10));
            mLinkMainAdapter = new LinkMainAdapter(mContacts);
            link_contacts_avatar.setAdapter(mLinkMainAdapter);
        } else {
            // In a one-to-one call the outgoing panel is shown only to the caller, never to the
            // side that answered.
            if (isAnswer) {
                outgoingContainer.setVisibility(View.GONE);
            } else {
                outgoingContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the stored mute state to the view and the SDK each time the fragment resumes.
        boolean audioStatus = audioMuteStatus.get();
        setMicphoneMuted(audioStatus);
        NemoSDK.getInstance().enableMic(audioStatus, false);
    }

    /**
     * Stops and destroys the video view, then clears a cached muted state and redraws the mic
     * button; releaseResource does the same and also clears the video-mute flag.
     */
    public void MicPhoneResource() {
        mVideoView.stopRender();
        mVideoView.destroy();
        if (isMicphoneMuted) {
            isMicphoneMuted = false;
            setMicphoneMuted(isMicphoneMuted);
        }
    }

    @Override
    public void onContentStateChanged(NemoSDKListener.ContentState state) {

    }

    @Override
    public void onStart() {
        // Asks the video view for local camera frames before the fragment becomes visible.
        mVideoView.requestLocalFrame();
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Pauses local preview rendering while the fragment is hidden and requests frames again
        // when it is shown.
        if (mVideoView != null) {
            if (!hidden) {
                mVideoView.requestLocalFrame();
            } else {
                mVideoView.stopLocalFrameRender();
            }
        }
    }

    /**
     * Redraws the audio controls from the SDK's mic state. When mute is imposed, the hand control
     * shows "hand down" if muted with a raise pending, "hand up" if muted without one, and "end
     * speech" if the mic is open; otherwise the ordinary mic button is shown.
     */
    public void refreshMuteMicBtn() {
        if (isMuteDisable) {
            mMicContainer.setVisibility(View.GONE);
            mHandupContainer.setVisibility(View.VISIBLE);
            isMicphoneMuted = NemoSDK.getInstance().isMicMuted();
            if (isMicphoneMuted) {
                if (isHandupNow) {
                    mHandupBtn.setImageResource(R.drawable.link_hand_down);
                    mHandupLabel.setText(R.string.hand_down);
                } else {
                    mHandupBtn.setImageResource(R.drawable.link_hand_up);
                    mHandupLabel.setText(R.string.hand_up);
                }
            } else {
                mHandupBtn.setImageResource(R.drawable.link_finished_audio);
                mHandupLabel.setText(R.string.end_speech);
            }
        } else {
            mMicContainer.setVisibility(View.VISIBLE);
            mHandupContainer.setVisibility(View.GONE);
            isMicphoneMuted = NemoSDK.getInstance().isMicMuted();
            LogUtil.debug("isMicphoneMuted==3", isMicphoneMuted + "");
            setMicphoneMuted(isMicphoneMuted);
        }
    }

    /**
     * Stores the given flag and passes it to the video view, but the icon and text follow the
     * SDK's isMicMuted rather than the argument. Nothing happens before initView has set
     * mVideoView.
     */
    public void setMicphoneMuted(boolean isMicphoneMuted) {
        if (mVideoView != null) {
            audioMuteStatus.set(isMicphoneMuted);
            mVideoView.setMicMute(isMicphoneMuted);
            boolean micMuted = NemoSDK.getInstance().isMicMuted();
            if (micMuted) {
                LogUtil.debug("isMicphoneMuted==1", micMuted + "");
                link_sound_img.setImageResource(R.drawable.live_audio_down);
                link_sound_text.setText("取消静音");
            } else {
                LogUtil.debug("isMicphoneMuted==2", micMuted + "");
                link_sound_img.setImageResource(R.drawable.live_audio_up);
                link_sound_text.setText("静音");
            }
        }
    }


    /**
     * A "mute" event mutes the mic and an "unmute" event unmutes it, updating the SDK and the
     * view; other types only record the mute flag. Every event clears the hand-raise state and
     * redraws the controls.
     */
    public void onConfMgmtStateChanged(int callnId, String type, boolean mute) {
        isMuteDisable = mute;
        if (type.equalsIgnoreCase("mute")) {
            NemoSDK.getInstance().enableMic(true, false);
            if (mVideoView != null) {
                mVideoView.setMicMute(true);
            }
        } else if (type.equalsIgnoreCase("unmute")) {
            NemoSDK.getInstance().enableMic(false, false);
            if (mVideoView != null) {
                mVideoView.setMicMute(false);
            }
        }
        isHandupNow = false;
        L.i(TAG, "isMicMutedNow=" + NemoSDK.getInstance().isMicMuted());
        refreshMuteMicBtn();

    }

    /**
     * Marks the call as not connected; only the caller side shows the remote name and avatar,
     * while the answering side keeps the panel hidden.
     */
    public void showOutgoingContainer(String upName, String upUrl) {
        if (outgoingContainer != null) {
            isConnect = false;
            if (isAnswer) {
                outgoingContainer.setVisibility(View.GONE);
            } else {
                outgoingContainer.setVisibility(View.VISIBLE);
                call_people_name.setText(upName);
                Glide.with(getActivity()).load(upUrl).error(R.drawable.link_terminal).into(call_people);
            }
        }
    }

    /**
     * Marks the call connected, hides the outgoing and group-avatar panels and shows both control
     * bars. The title shows the meeting room number when meettingId is set, otherwise the name
     * taken from the video view.
     */
    public void showVideContainer() {
        if (outgoingContainer != null &&videoContainerBottom!=null) {
            isConnect = true;
            outgoingContainer.setVisibility(View.GONE);
            videoContainerBottom.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.VISIBLE);
            link_contacts.setVisibility(View.GONE);
            linkName = mVideoView.getUpName();
            if (meettingId != null) {
                link_name.setText("云会议室号:" + meettingId);
            } else {
                link_name.setText(linkName);
            }
        }
    }

    @Override
    public void onVideoDataSourceChange(List<VideoInfo> videoInfos, String upName, String upUrl) {
        // A non-empty list updates the layout and the connected UI, while an empty list means
        // nobody else is present and leads to either waiting or ending, depending on isConnect and
        // isAnswer.
        this.videoInfos = videoInfos;
        if (ListUtil.isNotEmptyList(videoInfos)) {
            // A layout with fewer than 2 entries sets isOnlyTwo; for example, 1 entry gives true
            // and 3 entries give false. finishActivity reads this value later.
            size = videoInfos.size();
            if(size < 2){
                isOnlyTwo = true;
            }else {
                isOnlyTwo = false;
            }
            LogUtil.debug("okhttpvideoInfos=", videoInfos.size() + "");
            if (videoInfos != null && videoInfos.size() > 0) {
                mVideoView.setLayoutInfos(videoInfos);
            }
            showVideContainer();
            // On the first non-empty layout, message 1 resets the call timer and the ring tone
            // stops.
            if (i == 0) {
                mHandler.sendEmptyMessage(1);
            }
            if (i == 0) {
                mMediaPlayer.stop();
            }
            i++;
        } else {

            // Marks that an empty layout has arrived; together with isOnlyTwo, this lets
            // finishActivity close the meeting room.
            isOnlyOne = true;

            // When answering, an empty layout before connection means the caller has left, so the
            // call is hung up with a toast.
            if (isAnswer && !isConnect) {
                NemoSDK.getInstance().hangup();
                ActivityUtils.showCenterShortToast(MainApplication.getContext(), "对方已挂断");

            }
            // Before connection the fragment goes back to the ringing panel; after connection an
            // empty layout ends the call.
            if (!isConnect) {
                showOutgoingContainer(linkName, linkUrl);
            } else {
                finishActivity(getActivity(), MainApplication.getUserId_2(), "APP", number);
            }
        }
    }

    /***
     * 结束录屏
     * ***/
    public void endRecordVideo(String meetingNumber, Activity activity) {
        // Asks the server to stop recording for the meeting and hangs up through the SDK whether
        // the request succeeds or fails.
        LinkService linkService = ServiceManager.getService(LinkService.class);
        Observable<ResponseModel<Boolean>> observable = linkService.endRecordVideo(meetingNumber);
        observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        NemoSDK.getInstance().hangup();
                        if (activity == null) return;
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        NemoSDK.getInstance().hangup();
                        if (activity == null) return;
                    }
                });
    }

    /***
     * 结束会议
     * ***/
    public void endMeetingRoom(String meetingId) {
        // Asks the server to close the meeting room; a failure is converted to AppErrorInfo and
        // passed to showErrorMessage, and both outcomes call hideProgress.
        LinkService linkService = ServiceManager.getService(LinkService.class);
        Observable<ResponseModel<Boolean>> observable = linkService.endMeetingRoom(meetingId);
        observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        showErrorMessage(appErrorInfo);
                        hideProgress();
                    }

                    @Override
                    public void onNext(Boolean i) {
                        hideProgress();
                    }
                });
    }

    @Override
    public void onNetworkIndicatorLevel(int level) {
        // Forwards the SDK's network quality level to the signal-strength widget once it has been
        // looked up.
        if (signtView != null) {
            signtView.setLevel(level);
        }

    }

    @Override
    public void onNewContentReceive(Bitmap bm) {

    }

    private boolean isOnlyOne = false;
    private boolean isOnlyTwo = false;
    /**
     * 结束云会议
     */
    @Override
    public void finishActivity(Activity activity, String referId, String referType, String meetingId) {

        // The meeting room is closed on the server only when an empty layout followed a layout of
        // fewer than 2 entries. For example, layouts of size 1 and then size 0 set both flags, so
        // recording and the room are ended. isOnlyOne is then cleared, so a later call, such as
        // the one in onDestroyView, only hangs up.
        if ( isOnlyOne && isOnlyTwo) {
            endRecordVideo(number, activity);
            endMeetingRoom(meetingId);
            isOnlyOne = false;
        } else {
            NemoSDK.getInstance().hangup();
        }
    }
    /**
     * 加入云会议
     */
    public void attendMeeting(String referId, String referType,String meetingId) {
        // Delegates joining to the presenter, which reports back through the LinkVideoView
        // callbacks.
        linkVideoPresenter.attendMeeting(referId, referType,meetingId);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void releaseResource() {
        mVideoView.stopRender();
        mVideoView.destroy();
        LogUtil.debug("isMicphoneMuted==4", isMicphoneMuted + "");
        if (videoMute) {
            videoMute = false;
        }
        if (isMicphoneMuted) {
            isMicphoneMuted = false;
            setMicphoneMuted(isMicphoneMuted);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * 通话时间
     */
    private int timer = 0;
    /**
     * Elapsed seconds are counted in timer and rendered into timeStr on each tick.
     */
    private String timeStr = "";

    private String getStringTime(int cnt) {
        // Splits seconds into hours, minutes and seconds: 3725 gives 1 hour, 2 minutes and 5
        // seconds, formatted as "01:02:05".
        int hour = cnt / 3600;
        //余数
        int min = (cnt % 3600) / 60;

        int second = cnt % 60;

        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, min, second);

    }

    /**
     * Schedules one tick a second ahead; each tick calls this again, so the chain runs until
     * onDestroyView removes the pending runnable.
     */
    private void countTimer() {
        //每隔1秒更新一次通话时间
        mHandler.postDelayed(TimerRunnable, 1000);
    }

    private Runnable TimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Before connection, the answering side hangs up at the second tick and any side hangs
            // up at the sixtieth tick with a "no answer" toast. After connection isConnect is
            // true, so neither check fires again.
            timer++;
            timeStr = getStringTime(timer);
            link_time.setText(timeStr);
            if (timer == 2 && isAnswer && !isConnect) {
                mHandler.sendEmptyMessage(0);
                ActivityUtils.showCenterShortToast(getActivity(), "对方已挂断");
            }
            if (timer == 60 && !isConnect) {
                mHandler.sendEmptyMessage(0);
                ActivityUtils.showCenterShortToast(getActivity(), "对方未接听");
            }

            countTimer();

        }
    };

    @Override
    public void onDestroyView() {
        // The timer chain and ring tone are stopped before the view goes away, and the call is
        // ended through finishActivity, so leaving the screen always ends or hangs up the call.
        super.onDestroyView();
        mHandler.removeCallbacks(TimerRunnable);
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }
        finishActivity(getActivity(), MainApplication.getUserId_2(), "APP", number);

    }


    /**
     * Created without a Looper argument, this Handler is bound to the thread that constructs the
     * fragment. Message 1 resets the timer on connection and message 0 hangs up on timeout.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                timer = 0;
            } else if (msg.what == 0) {
                NemoSDK.getInstance().hangup();

            }
        }
    };
    MediaPlayer mMediaPlayer;
    /**
     * Number of entries in the last non-empty layout.
     */
    int size = 0;

    /**
     * Builds the presenter bound to this fragment; onViewCreated calls it first.
     */
    protected LinkVideoPresenter initPresenter() {
        return new LinkVideoPresenter(this);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showToast(String toast) {

    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {

    }

    @Override
    public void logoutMeeting() {
        // The presenter asks for leaving, and the fragment simply hangs up through the SDK.
        NemoSDK.getInstance().hangup();

    }

    @Override
    public void attendMeeting() {

    }

    /**
     * Uses the same title rule as showVideContainer: the meeting room number wins over the remote
     * name when meettingId is set.
     */
    @Override
    public void setUpName(String upName) {
        linkName = upName;
        if (meettingId != null) {
            link_name.setText("云会议室号:" + meettingId);
        } else {
            link_name.setText(linkName);
        }
    }

    /**
     * Same toggle as tapping mVideoView, for taps reported through the LinkVideoView interface.
     */
    @Override
    public void setOnVideoclick() {
        if (isConnect) {
            if(removeInvite()) {
                if (containerVisible) {
                    videoContainer.setVisibility(View.GONE);
                    videoContainerBottom.setVisibility(View.GONE);
                } else {
                    videoContainer.setVisibility(View.VISIBLE);
                    videoContainerBottom.setVisibility(View.VISIBLE);
                }
                containerVisible = !containerVisible ? true : false;
            }
        }
    }

    /**
     * Reached after initEvent asks the presenter for the current attendees. It fills the contact
     * list with those ids marked and then binds the start button; each call replaces the button's
     * listener.
     */
    @Override
    public void getAttendUserId(List<String> userIds) {
        //重新设置选中状态
        showContactsList(allContacts, userIds);
        start_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are ignored so one tap sends one invitation.
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    LinkService linkService = ServiceManager.getService(LinkService.class);
                    List<UserInfo> userInfos = new ArrayList<UserInfo>();
                    // Copies only id and name of each selected contact into the invite payload.
                    for (EimContacts eimContacts : mSelectedContacts) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserId(eimContacts.getUserId());
                        userInfo.setUserName(eimContacts.getUserName());
                        userInfos.add(userInfo);
                    }
                    // An empty selection sends no request.
                    if (!ListUtil.isEmptyList(userInfos)) {
                        Map<String, List<UserInfo>> map = new HashMap<String, List<UserInfo>>();
                        map.put("openInvitees", userInfos);
                        Observable<ResponseModel<OpenLinkMeeting>> observable = linkService.inviteAttend(number, map);
                        observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                                .subscribe(new Observer<OpenLinkMeeting>() {

                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                                        String errorMsg = appErrorInfo.getCause();
                                        if (StringUtils.isNotEmpty(errorMsg)) {
                                            ActivityUtils.showCenterShortToast(getActivity(), errorMsg);
                                        }
                                    }

                                    @Override
                                    public void onNext(OpenLinkMeeting s) {
                                        // The panel closes on any response. Each invitee reported
                                        // as busy (attend) or offline adds one toast line and is
                                        // removed from the selection by matching user id, and the
                                        // toast shows only when either list has entries.
                                        removeInvite();
                                        if (s != null) {
                                            String toast = "";
                                            if (ListUtil.isNotEmptyList(s.getAttend())) {
                                                for (UserInfo user : s.getAttend()) {
                                                    toast += user.getUserName() + "正在通话\n";
                                                    // Removes at most one entry per reported user: the
                                                    // loop stops at the first selected contact whose id
                                                    // matches.
                                                    for (int i = 0; i < mSelectedContacts.size(); i++) {
                                                        if (mSelectedContacts.get(i).getUserId().equals(user.getUserId())) {
                                                            mSelectedContacts.remove(i);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            if (ListUtil.isNotEmptyList(s.getOffline())) {
                                                for (UserInfo user : s.getOffline()) {
                                                    toast += user.getUserName() + "不在线\n";
                                                    for (int i = 0; i < mSelectedContacts.size(); i++) {
                                                        if (mSelectedContacts.get(i).getUserId().equals(user.getUserId())) {
                                                            mSelectedContacts.remove(i);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }

                                            if (ListUtil.isNotEmptyList(s.getOffline()) || ListUtil.isNotEmptyList(s.getAttend())) {
                                                ActivityUtils.showCenterShortToast(getActivity(), toast);
                                            }

                                        }
                                    }
                                });
                    }
                }
            }
        });
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Sets up the contact search box: tapping makes it focusable, each text change filters
     * allContacts, and the search key hides the keyboard.
     */
    private void initSearchBar() {
        link_create_search_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                link_create_search_et.setFocusable(true);
                link_create_search_et.setFocusableInTouchMode(true);
            }
        });
        IsShowSoftKeyBoard();
        if (link_create_search_et != null) {
            link_create_search_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A query with no matches shows a "not found" toast and leaves the list as it
                    // was; otherwise the filter runs again and its result replaces the adapter's
                    // list.
                    if (TamUtil.filterContactsData(s.toString(), allContacts).size() == 0) {
                        Toast.makeText(getActivity(), getResources().getText(R.string.link_search_null), Toast.LENGTH_SHORT).show();
                    } else {
                        mContactsAdapter.updateListView(TamUtil.filterContactsData(s.toString(), allContacts));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            link_create_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Handles only the search action, consuming it after hiding the keyboard;
                    // other actions return false so the system handles them.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        return true;
                    }
                    return false;
                }
            });

        }
    }

    /**
     * 监听键盘是否关闭
     */
    private void IsShowSoftKeyBoard() {
        // The letter sidebar is hidden while the soft keyboard is up and shown again when it
        // closes.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

                link_contacts_sideBar.setVisibility(View.GONE);

            }

            @Override
            public void keyBoardHide(int height) {

                link_contacts_sideBar.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * 获取该用户所有未选择的联系人，并获取最大并发
     */
    public void getAllContacts() {
        // Clears the selected flag on every contact before reopening the picker; link_invite has
        // already checked that the list is non-empty, and only then is the concurrency limit
        // fetched.
        for (EimContacts contacts : allContacts) {
            contacts.setSelected(false);
        }

        if (ListUtil.isNotEmptyList(allContacts)) {
            getCurrentConcurrent();
        }
    }

    /**
     * 显示最大允许打开通话
     */
    public void getCurrentConcurrent() {
        // On a non-null limit this stores maxLinkSize, shows the invite panel, resets the
        // selection, asks the presenter for attendee ids (which comes back through
        // getAttendUserId) and updates the label. A null value or an error leaves the panel
        // hidden.
        LinkService linkService = ServiceManager.getService(LinkService.class);
        Observable<ResponseModel<Integer>> observable = linkService.getCurrentConcurrent();
        observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                    }

                    @Override
                    public void onNext(Integer i) {

                        if (i != null) {
                            maxLinkSize = i;
                            link_call_invite.setVisibility(View.VISIBLE);
                            initSelectedView();
                            initEvent();
                            notifyLinkView();
                        }

                    }
                });
    }

    /**
     * Each time the panel opens, the selection starts as a new empty list. Tapping a selected chip
     * removes it unless it is the current user, and flips the matching row's selected flag in the
     * contact list.
     */
    private void initSelectedView() {
        mSelectedContacts = new ArrayList<>();
        mLinkSelectedAdapter = new LinkSelectedAdapter(MainApplication.getContext());
        link_selected_contacts_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        link_selected_contacts_list.setAdapter(mLinkSelectedAdapter);
        mLinkSelectedAdapter.setOnItemClickListener(new LinkSelectedAdapter.onItemClickListener() {
            @Override
            public void onClick(EimContacts contacts) {
                if (!contacts.getUserId().equals(MainApplication.getUserId_2())) {
                    mSelectedContacts.remove(contacts);
                    if (mContactsAdapter != null && mContactsAdapter.getList().contains(contacts)) {
                        int index = mContactsAdapter.getList().indexOf(contacts);
                        mContactsAdapter.getList().get(index).setSelected(!contacts.getSelected());
                        mContactsAdapter.notifyDataSetChanged();
                    }
                    notifyLinkView();
                }
            }
        });
    }

    private void initEvent() {
        // The presenter answers through getAttendUserId, which builds the contact list.
        linkVideoPresenter.getAttendUserId(number);
    }


    /**
     * Scans the adapter's current list in order and returns the first index whose uppercased
     * pinyin starts with the letter. For example, with pinyin "an" and "bai", the letter "B" gives
     * 1. It returns NOT_FIND with no adapter, no list or no match.
     */
    private int alphaIndexer(String s) {
        int position = NOT_FIND;

        if (mContactsAdapter != null) {
            List<EimContacts> currentList = mContactsAdapter.getList();
            for (int i = 0; i < ((currentList != null) ? currentList.size() : 0); i++) {
                String py = currentList.get(i).getPinyin().toUpperCase();
                if (py.startsWith(s)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    public void showContactsList(List<EimContacts> contacts, List<String> userIds) {
        // The adapter is created only on the first call; later calls reuse it and ignore the new
        // contacts and userIds. Checking adds a contact to the selection and unchecking removes
        // it.
        if (mContactsAdapter == null) {
            mContactsAdapter = new LinkCallContactAdapter(contacts, getActivity(), userIds);
            mContactsAdapter.setOnUserSelectedChangeListener(new LinkCallContactAdapter.OnUserSelectedChangeListener() {
                @Override
                public void onUserSelectedChanged(boolean isChecked, EimContacts contacts) {
                    if (isChecked) {
                        mSelectedContacts.add(contacts);
                    } else if (mSelectedContacts.contains(contacts)) {
                        mSelectedContacts.remove(contacts);
                    }
                    notifyLinkView();
                }

                @Override
                public boolean onUserSelectedMaxSize() {
                    // Reports the limit reached once the selection count equals or exceeds
                    // maxLinkSize; for example, with a limit of 4, four selected contacts return
                    // true.
                    if (mSelectedContacts.size() >= maxLinkSize) {
                        return true;
                    }
                    return false;
                }
            });
        }
        if (link_contacts_list_view != null) {
            link_contacts_list_view.setAdapter(mContactsAdapter);
        }
    }

    public void notifyLinkView() {
        if (ListUtil.isEmptyList(mSelectedContacts)) {
            link_selected_contacts_list.setVisibility(View.VISIBLE);
        } else {
            link_selected_contacts_list.setVisibility(View.VISIBLE);
        }
        // Pushes the current selection to the chip list and rewrites the label as selected count
        // against maxLinkSize.
        mLinkSelectedAdapter.setData(mSelectedContacts);
        start_link.setText(MainApplication.getContext().getString(R.string.start_link, mSelectedContacts.size(), maxLinkSize));
    }

    /**
     * Remote name used for the outgoing panel and as the title fallback; must be set before
     * onViewCreated.
     */
    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * Marks this side as the one answering rather than placing the call; initView and the timeout
     * checks read it.
     */
    public void setIsAnswer(boolean isAnswer) {
        this.isAnswer = isAnswer;
    }
}
