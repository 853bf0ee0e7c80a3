/*
 * Runs one video call screen on the call SDK, either placing a call or answering one. onCreate
 * reads the call parameters from the intent and builds a VideoFragment labelled either with
 * linkName (no contact list) or with the first passed contact. It then registers a receiver for
 * the "link" broadcast, installs the SDK listener and finally places the call. Most listener
 * events are moved to the main thread before they touch the fragment. The fragment is shown on
 * connecting or connected, and when the call drops it is hidden and the activity ends. On connect
 * the activity also asks the server to start recording and, for terminal calls, to invite the
 * terminal. onDestroy removes the listener and the receiver.
 */
package com.galmetra.android.defaults.link.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.valvirex.sdk.otf.NemoSDK;
import com.valvirex.sdk.otf.NemoSDKListener;
import com.valvirex.sdk.otf.Roster;
import com.valvirex.sdk.otf.RosterWrapper;
import com.valvirex.sdk.otf.VideoInfo;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.link.api.LinkService;
import com.galmetra.android.defaults.link.domain.LinkPushDomain;
import com.galmetra.android.defaults.uc.repository.ContactsLocalDataSource;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class CallActivity extends BaseAppCompatActivity {

    /**
     * Created in onCreate, but only added to content_frame when the SDK reports CONNECTING or
     * CONNECTED; until then isAdded() is false.
     */
    private VideoFragment mVideoFragment;
    private FragmentManager manager;
    /**
     * Starts at 0, so a first report of level 0 is never forwarded to the fragment.
     */
    private int level = 0 ; // 当前的网络信号
    /**
     * Set when no contact list was passed; onCreate sets exactly one of isTerminal and isUser.
     */
    private boolean isTerminal = false;
    private boolean isUser = false;
    /**
     * The linkNumber extra; it is dialled only when neither isfromterminal nor iscallmeeting is
     * set, and back uses it as the peer id for user calls.
     */
    private String number;
    /**
     * A null or empty pwd makes the call without a password.
     */
    private String callMettingPwd;
    private boolean isCallMeeting = false;
    private boolean isFromTerminal;
    private String terminalid;
    private LinkBroadcastRecieve linkBroadcastRecieve;
    /**
     * Counts each video-source change in a user call plus every link broadcast; the receiver only
     * ends the call while this is still 0.
     */
    private int callEventCount = 0;
    /**
     * Filled from mContacts with id and name only; index 0 supplies the name and face URL shown
     * for user calls.
     */
    private List<UserInfo> userInfos;
    /**
     * True when this screen answers an incoming call; CONNECTING then skips the outgoing panel for
     * user calls.
     */
    private boolean isAnswer = false;
    private String myNumber;
    private String linkName;
    /**
     * From the link_contact_list extra; null or empty marks a terminal call.
     */
    private List<EimContacts> mContacts;
    /**
     * Used as the fragment's number and meeting id, as the dial target for terminal or meeting
     * calls, and as the key for recording and terminal invites.
     */
    private String meetingId;

    /**
     * All locally stored contacts, passed to the fragment.
     */
    private List<EimContacts> contactses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_call);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        linkBroadcastRecieve = new LinkBroadcastRecieve();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("link");
        // Registered before any call event can arrive. On API 33 and later it is marked not
        // exported, so broadcasts from other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(linkBroadcastRecieve, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(linkBroadcastRecieve, intentFilter);
        }
        // Must run before the fragment setup below, because it fills mContacts, userInfos and the
        // ids.
        getDataFromIntent();
        mVideoFragment = new VideoFragment();
        // A null or empty list gives a terminal call named by linkName. Otherwise it is a user
        // call: with contacts A and B, userInfos becomes [A, B] and the fragment shows A.
        if (ListUtil.isEmptyList(mContacts)) {
            isTerminal = true;
            mVideoFragment.setLinkName(linkName);
        } else {
            isUser = true;
            for (EimContacts contact : mContacts) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(contact.getUserId());
                userInfo.setUserName(contact.getUserName());
                userInfos.add(userInfo);
            }
            // Index 0 is present here because mContacts was non-empty.
            mVideoFragment.setLinkName(userInfos.get(0).getUserName());
            mVideoFragment.setLinkUrl(userInfos.get(0).getFaceUrl());
        }
        mVideoFragment.setIsAnswer(isAnswer);
        mVideoFragment.setAllContacts(contactses);
        mVideoFragment.setNumber(meetingId);
        mVideoFragment.setMeettingId(meetingId);
        mVideoFragment.setMyNumber(myNumber);
        if (ListUtil.isNotEmptyList(mContacts)) {
            mVideoFragment.setmContacts(mContacts);
        }
        manager = getFragmentManager();
        // Installed before makeCall at the end of onCreate, so the events of this call reach it.
        NemoSDK.getInstance().setNemoSDKListener(new NemoSDKListener() {
            @Override
            public void onCallStateChange(final CallState state, final String reason) {
                // The state is observed on the main thread, where fragment transactions, toasts
                // and orientation changes run.
                Observable.just(state)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<CallState>() {
                            @Override public void accept(final CallState callState) throws Exception {
                                // Switches on the captured state, which is the same value as
                                // callState.
                                switch (state) {
                                    case CONNECTING:
                                        hideSoftKeyboard();
                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                        manager.beginTransaction().commitAllowingStateLoss();
                                        // Shows the fragment if it was already added, otherwise
                                        // adds it. commitAllowingStateLoss lets this commit even
                                        // after the state has been saved. CONNECTED repeats this,
                                        // so either event alone puts the video on screen.
                                        if (mVideoFragment.isAdded()) {
                                            manager.beginTransaction().show(
                                                    mVideoFragment).commitAllowingStateLoss();
                                        } else {
                                            manager.beginTransaction().add(
                                                    R.id.content_frame,
                                                    mVideoFragment).commitAllowingStateLoss();
                                        }
                                        // An answered user call skips the outgoing panel. A
                                        // terminal call always shows it, with linkName and the
                                        // "default" image value.
                                        if (isUser) {
                                            if (!isAnswer)  mVideoFragment.showOutgoingContainer(userInfos.get(0).getUserName(), userInfos.get(0).getFaceUrl());
                                        } else {
                                            mVideoFragment.showOutgoingContainer(linkName, "default");
                                        }
                                        break;
                                    case CONNECTED:
                                        hideSoftKeyboard();
                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                        if (mVideoFragment.isAdded()) {
                                            manager.beginTransaction().show(
                                                    mVideoFragment).commitAllowingStateLoss();
                                        } else {
                                            manager.beginTransaction().add(
                                                    R.id.content_frame,
                                                    mVideoFragment).commitAllowingStateLoss();
                                        }
                                        // Recording starts on each CONNECTED event, keyed by
                                        // meetingId; calls from a terminal then invite that
                                        // terminal into the same meeting.
                                        startRecordVideo(meetingId);
                                        if (isFromTerminal) {
                                            inviteTerminalAttend(meetingId);
                                        }
                                        break;

                                    case DISCONNECTED:
                                        // CANCEL and STATUS_OK share the call-ended toast and BUSY
                                        // gets its own; any other reason ends without a toast.
                                        if (reason.equals("CANCEL") || reason.equals("STATUS_OK")) {
                                            Toast.makeText(CallActivity.this, getResources().getText(R.string.link_call_end), Toast.LENGTH_SHORT).show();
                                        }
                                        if (reason.equals("BUSY")) {
                                            Toast.makeText(CallActivity.this, getResources().getText(R.string.link_other_busy), Toast.LENGTH_SHORT).show();
                                        }
                                        // Release, hide, portrait and finish only run if the
                                        // fragment was added, so a disconnect that comes before
                                        // CONNECTING leaves the activity open.
                                        if (mVideoFragment.isAdded()) {
                                            mVideoFragment.releaseResource();
                                            manager.beginTransaction().hide(
                                                    mVideoFragment).commitAllowingStateLoss();
                                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                            finish();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });

            }

            @Override
            public void onNewContentReceive(final Bitmap bitmap) {
                // Passed straight to the fragment, on whatever thread delivered it.
                mVideoFragment.onNewContentReceive(bitmap);
            }

            @Override
            public void onVideoStatusChange(final int status) {
            }

            @Override
            public void onVideoDataSourceChange(final List<VideoInfo> videoInfo) {
                Observable.just(videoInfo).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Consumer<List<VideoInfo>>() {
                            @Override public void accept(final List<VideoInfo> videoInfos) {
                                // In user calls each video-source change raises callEventCount, so
                                // a later busy broadcast no longer ends the call. Terminal calls
                                // label the video with linkName.
                                if (isUser) {
                                    callEventCount++;
                                    mVideoFragment.onVideoDataSourceChange(videoInfos, userInfos.get(0).getUserName(), userInfos.get(0).getFaceUrl());
                                } else {
                                    mVideoFragment.onVideoDataSourceChange(videoInfos, linkName, "default");
                                }
                            }
                        });
            }

            @Override
            public void onRosterChange(RosterWrapper rosterWrapper) {
                rosterWrapper.getParticipantsNum();

                if (rosterWrapper != null) {
                    // Shows one toast per roster entry: the device name followed by the joined
                    // text.
                    for (Roster roster : rosterWrapper.getRosters()) {
                        ActivityUtils.showCenterShortToast(CallActivity.this, roster.getDeviceName() + getResources().getText(R.string.link_join_call));
                        }
                }

            }

            @Override
            public void onContentStateChanged(ContentState contentState) {
                mVideoFragment.onContentStateChanged(contentState);
            }

            @Override
            public void onConfMgmtStateChanged(final int callIndex, final String operation,
                    final boolean isMuteDisable) {
                // Moved to the UI thread before the fragment handles it.
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        mVideoFragment.onConfMgmtStateChanged(callIndex, operation, isMuteDisable);
                    }
                });
            }

            @Override
            public void onKickOut(final int code, final int reason) {
                // A kick-out always shows a long toast and finishes, whatever the code and reason
                // are.
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        Toast.makeText(
                                CallActivity.this, getResources().getText(R.string.link_is_outed), Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
            }

            @Override
            public void onCallFailed(int errorCode) {
                final int callFailType = errorCode;
                // Codes 1 to 4 each show their own short toast and finish the activity; any other
                // code leaves the activity open.
                Observable.just(callFailType).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override public void accept(Integer callFailType) throws Exception {
                        if(3 == callFailType){
                            Toast.makeText(CallActivity.this,"密码错误，请核实之后再拨",Toast.LENGTH_SHORT).show();
                            finish();
                        }else if(1 == callFailType){
                            Toast.makeText(CallActivity.this,"呼叫无效，请稍后再拨",Toast.LENGTH_SHORT).show();
                            finish();
                        }else if(2 == callFailType){
                            Toast.makeText(CallActivity.this,"网络错误，请稍后再拨",Toast.LENGTH_SHORT).show();
                            finish();
                        }else if(4 == callFailType){
                            Toast.makeText(CallActivity.this,"无效的号码，请重新输入",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });

            }

            @Override
            public void onNetworkIndicatorLevel(final int level) {
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // The parameter hides the field, hence CallActivity.this.level. Only
                        // changes are forwarded: reports 3, 3, 2 reach the fragment as 3, then 2.
                        if (CallActivity.this.level != level) {
                            CallActivity.this.level = level;
                            mVideoFragment.onNetworkIndicatorLevel(level);
                        }
                    }
                });
            }

            @Override
            public void onRecordStatusNotification(final int callIndex, final boolean isStart,
                    final String displayName) {
            }

        });

        // Plain calls dial number, while terminal or meeting calls dial meetingId. In both cases a
        // pwd of null or "" dials without a password.
        if (!isFromTerminal && !isCallMeeting) {
            if (callMettingPwd != null && callMettingPwd.length() > 0) {
                NemoSDK.getInstance().makeCall(number,callMettingPwd);
            } else {
                NemoSDK.getInstance().makeCall(number);
            }
        } else {
            if(callMettingPwd != null && callMettingPwd.length() > 0){
                NemoSDK.getInstance().makeCall(meetingId,callMettingPwd);
            }else{
                NemoSDK.getInstance().makeCall(meetingId);
            }
        }
    }

    /**
     * Missing boolean extras default to false and missing strings are null. This also loads the
     * local contacts and creates the empty userInfos list that onCreate fills afterwards.
     */
    private void getDataFromIntent() {

        Intent intent = getIntent();
        isFromTerminal = intent.getBooleanExtra("isfromterminal", false);
        number = intent.getStringExtra("linkNumber");
        callMettingPwd = intent.getStringExtra("pwd");
        isCallMeeting = intent.getBooleanExtra("iscallmeeting", false);
        terminalid = intent.getStringExtra("terminalid");
        meetingId = intent.getStringExtra("meetingId");
        myNumber = intent.getStringExtra("myNumber");
        linkName = intent.getStringExtra("linkName");
        isAnswer = intent.getBooleanExtra("callAnswer",false);
        // Unchecked cast of a Serializable extra; a missing extra leaves mContacts null, which
        // onCreate treats as a terminal call.
        mContacts = (List<EimContacts>) intent.getSerializableExtra("link_contact_list");
        contactses = ContactsLocalDataSource.getAllContacts();
        userInfos = new ArrayList<>();
    }

    /**
     * Asks the server to record the given meeting. The shared transformer sets threads and error
     * handling, and no outcome changes the screen.
     */
    public void startRecordVideo(String meetingNumber) {
        LinkService linkService = ServiceManager.getService(LinkService.class);
        rx.Observable<ResponseModel<Boolean>> observable = linkService.startRecordVideo(meetingNumber);
        observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean result) {

                    }
                });
    }
    /**
     * Invites the terminal from the terminalid extra into the given meeting. On failure the
     * throwable is turned into AppErrorInfo and shown; both success and failure hide progress.
     */
    public void inviteTerminalAttend(String meetingNumber) {
        LinkService linkService = ServiceManager.getService(LinkService.class);
        rx.Observable<ResponseModel<Boolean>>
                observable = linkService.inviteTerminalAttend(meetingNumber,terminalid);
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
                    public void onNext(Boolean result) {
                        hideProgress();
                        if (result) {
                        }
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }



    @Override
    protected void onDestroy() {
        // Clearing the listener first stops SDK events from reaching this finishing activity and
        // its fragment.
        NemoSDK.getInstance().setNemoSDKListener(null);
        if(linkBroadcastRecieve!=null){
            // Pairs with the registration in onCreate.
            unregisterReceiver(linkBroadcastRecieve);
        }
        super.onDestroy();
    }

    private void hideSoftKeyboard() {
        // The focused view's window token is needed to hide the keyboard, so nothing happens
        // without focus.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly: it asks the fragment to end the call with this user's id
        // and "APP", plus meetingId for terminal calls or number otherwise.
        if (mVideoFragment != null) {
            if (isTerminal) {
                mVideoFragment.finishActivity(this, MainApplication.getUserId_2(), "APP",meetingId );
            } else {
                mVideoFragment.finishActivity(this, MainApplication.getUserId_2(), "APP", number);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Each "link" broadcast shows the initiator's name with the busy text. In a call with exactly
     * one contact and no video-source change yet, it also ends the call through the fragment,
     * passing null ids. Every broadcast then raises callEventCount, so at most the first one can
     * end the call.
     */
    public class LinkBroadcastRecieve extends BroadcastReceiver {
        private LinkPushDomain linkPushDomain;

        @Override
        public void onReceive(Context context, Intent intent) {
            if("link".equals(intent.getAction())){
                linkPushDomain = (LinkPushDomain) intent.getSerializableExtra("linkPush");
                ActivityUtils.showCenterShortToast(context,linkPushDomain.getInitiatorName()+getResources().getText(R.string.link_is_busy));
                if(isUser && ListUtil.isNotEmptyList(userInfos) && callEventCount == 0 && userInfos.size() == 1){
                    if(mVideoFragment!= null){
                        mVideoFragment.finishActivity(CallActivity.this, null,null,null);
                    }
                }
                callEventCount++;
            }
        }
    }

    public interface CallListener {

        void onVideoDataSourceChange(List<VideoInfo> videoInfo, String name, String linkUrl);

        void onContentStateChanged(NemoSDKListener.ContentState contentState);

        void onNewContentReceive(Bitmap bitmap);

        /**
         * Takes the activity plus three strings, in the same order that onBackPressed passes the
         * user id, "APP" and the peer id to VideoFragment.
         */
        void finishActivity(Activity activity, String flag, String oath, String userid);

        void onNetworkIndicatorLevel(int level);
    }
}
