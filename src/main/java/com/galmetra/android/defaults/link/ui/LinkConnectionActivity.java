/*
 * Lets the user enter a link number, asks the backend what that number refers to, and opens
 * CallActivity with extras that depend on the answer. A tap on the frame layout runs
 * startConnection, which calls getTerminalMeeting. A reply with only a meeting goes to
 * callMeeting, after a password dialog if the meeting has one. A reply with only a terminal goes
 * to getTerminalByNumber and then getTerminalStatus, which branches on the terminal's status
 * string, and any other reply opens a call directly. Every path to the call screen first logs into
 * NemoSDK and starts CallActivity only from that login's success callback, and mTerminalInfo
 * carries the terminal between the terminal steps.
 */
package com.galmetra.android.defaults.link.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valvirex.sdk.otf.ConnectNemoCallback;
import com.valvirex.sdk.otf.NemoSDK;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.link.api.LinkService;
import com.galmetra.android.defaults.link.domain.OpenLinkMeeting;
import com.galmetra.android.defaults.link.domain.TerminalInfo;
import com.galmetra.android.defaults.link.domain.TerminalMeeting;
import com.galmetra.android.defaults.link.presenter.LinkConnectionPresenter;
import com.galmetra.android.defaults.link.util.LinkPasswordDialog;
import com.galmetra.android.defaults.link.util.LinkUtil;
import com.galmetra.android.defaults.link.view.LinkConnectionView;
import com.galmetra.android.mc.character.StringUtils;

import rx.Observable;
import rx.Observer;

/**
 * The BindView fields are assigned by LinkConnectionActivity$$ViewBinder and set back to null when
 * it unbinds.
 */
public class LinkConnectionActivity extends BaseMVPActivity<LinkConnectionPresenter> implements LinkConnectionView  {

    @BindView(R.id.return_btn)
    ImageView mReturnBtn;
    @BindView(R.id.link_title)
    RelativeLayout mLinkTitle;
    @BindView(R.id.link_connection_et)
    EditText mLinkConnectionEt;
    @BindView(R.id.link_connection_tv)
    TextView mLinkConnectionTv;
    @BindView(R.id.link_connection_fl)
    FrameLayout mLinkConnectionFl;
    /**
     * SDK singleton that every path uses to log in before a call screen is opened.
     */
    private NemoSDK nemoSDK = NemoSDK.getInstance();
    /**
     * Set by getTerminalByNumber's onNext; getTerminalStatus is only reached once it is non-null,
     * and the later terminal steps read its id, number and name from it.
     */
    private TerminalInfo mTerminalInfo;
    /**
     * Time in milliseconds of the last accepted confirm tap in the password dialog; starting at 0
     * means the first tap always passes the one-second check.
     */
    private long lastClickTime = 0;


    @Override
    protected LinkConnectionPresenter initPresenter() {
        return new LinkConnectionPresenter(this);
    }

    /**
     * The permission request is asynchronous, so initView runs whether or not the user grants
     * anything.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.link_connection_activity);
        checkPermission();
        initView();
    }


    /**
     * The return button is handed to initFinishBtn, and the frame layout acts as the connect
     * button.
     */
    private void initView() {
        initFinishBtn(mReturnBtn);//当前页结束
        mLinkConnectionFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startConnection();
            }
        });
    }
    //开始连接
    private void startConnection() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);//关闭软键盘
        Editable linkNumber = mLinkConnectionEt.getText();
        // A null or blank entry only shows a toast. Otherwise the text goes on both as a long for
        // the lookup and as the original string for later extras, so "0123" is queried as 123
        // while "0123" is kept as linkNumber.
        if (linkNumber != null && !StringUtils.isBlank(linkNumber.toString())) {
            getTerminalMeeting(Long.parseLong(linkNumber.toString()), linkNumber.toString());
        } else {
            ActivityUtils.showShortToast(this, getString(R.string.linknumber_not_null));
        }
    }

    /**
     * Branches on which part of the reply is set: only the meeting part, only the terminal part,
     * or anything else, including both or neither.
     */
    private void getTerminalMeeting(long linkid, String linkNumber) {
        LinkService linkService = ServiceManager.getService(LinkService.class);
        Observable<ResponseModel<TerminalMeeting>> observable = linkService.getTerminalMeetingByNumber(linkid);
        // applySchedulersAndHandleError turns the ResponseModel stream into a stream of its
        // TerminalMeeting payload, which is why the observer takes TerminalMeeting.
        observable.compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe(new Observer<TerminalMeeting>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                showErrorMessage(appErrorInfo);
                hideProgress();
            }

            @Override
            public void onNext(TerminalMeeting terminalMeeting) {
                // A null payload leads to no action at all.
                if (terminalMeeting != null) {
                    if (terminalMeeting.getLinkMeetingVO() != null && terminalMeeting.getLinkTerminalVO() == null) {
                        // A non-empty password opens the dialog; a null or empty one joins at once
                        // with an empty string as the password.
                        if (terminalMeeting.getLinkMeetingVO().getPassword() != null && terminalMeeting.getLinkMeetingVO().getPassword().length() > 0) {
                            String pwd = terminalMeeting.getLinkMeetingVO().getPassword();
                            showEnterPassWordDialog(terminalMeeting.getLinkMeetingVO(), linkNumber, pwd);
                        } else {
                            callMeeting(linkNumber, "");
                        }
                    } else if (terminalMeeting.getLinkTerminalVO() != null && terminalMeeting.getLinkMeetingVO() == null) {
                        // Terminal-only replies are looked up again by the original string, not by
                        // the parsed long.
                        getTerminalByNumber(linkNumber);
                    } else {
                        // Any other combination logs in and opens a call with the entered number
                        // as linkNumber and no meeting id or password; the failure callback opens
                        // nothing.
                        nemoSDK.loginExternalAccount(LinkUtil.displayName, MainApplication.getUserInfo().getUserId(), new ConnectNemoCallback() {
                            @Override
                            public void onSuccess(String s) {
                                Intent intent = new Intent(LinkConnectionActivity.this, CallActivity.class);
                                intent.putExtra("linkNumber", linkNumber);
                                intent.putExtra("isfromterminal", false);
                                intent.putExtra("linkUrl", "default");
                                intent.putExtra("myNumber", s);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailed(int i) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The password that reaches callMeeting is the pwd argument taken from the server reply; the
     * dialog gets the meeting object and reports back only a confirm tap.
     */
    private void showEnterPassWordDialog(final OpenLinkMeeting openLinkMeeting, final String linkNumber, final String pwd) {
        LinkPasswordDialog linkPasswordDialog = new LinkPasswordDialog(LinkConnectionActivity.this, openLinkMeeting);
        linkPasswordDialog.setOnSureBtnClickListener(new LinkPasswordDialog.OnSureBtnClickListener() {
            @Override
            public void onClick() {
                // Taps within 1000 ms of the last accepted one are dropped, so taps at 5000, 5600
                // and 6200 ms start two logins: 5600 is 600 ms after 5000 and is ignored, and 6200
                // is 1200 ms after it.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                callMeeting(linkNumber, pwd);
            }
        });
        linkPasswordDialog.show();

    }

    /**
     * Joins a meeting by number. The extras mark the call as a meeting call that did not start
     * from a terminal and carry meetingId and pwd, which is empty when the meeting has no
     * password.
     */
    private void callMeeting(final String meetingId, final String passWord) {
        nemoSDK.loginExternalAccount(LinkUtil.displayName, MainApplication.getUserInfo().getUserId(), new ConnectNemoCallback() {
            @Override
            public void onSuccess(String s) {
                Intent intent = new Intent(LinkConnectionActivity.this, CallActivity.class);
                intent.putExtra("iscallmeeting", true);
                intent.putExtra("isfromterminal", false);
                intent.putExtra("meetingId", meetingId);
                intent.putExtra("linkUrl", "default");
                intent.putExtra("myNumber", s);
                intent.putExtra("pwd", passWord);
                startActivity(intent);
            }

            @Override
            public void onFailed(int i) {
            }
        });
    }

    /**
     * Turns the entered number into terminal details; a null payload shows a toast and stops,
     * while a non-null one continues to getTerminalStatus.
     */
    private void getTerminalByNumber( final String linkNumber) {
        LinkService linkService = ServiceManager.getService(LinkService.class);
        Observable<ResponseModel<TerminalInfo>> observable = linkService.getTerminalByNumber(linkNumber);
        observable.compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe(new Observer<TerminalInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
            }

            @Override
            public void onNext(TerminalInfo terminalInfo) {
                mTerminalInfo = terminalInfo;
                if (mTerminalInfo != null) {
                    getTerminalStatus();
                } else {
                    showToast("无效的号码，请重新输入");
                }

            }
        });
    }

    /**
     * Sends the app user id and terminal id to appCallTerminal and branches on terminalStatus in
     * the reply. Offline shows a toast, idle goes to inIdle, incall goes to inCallNew and
     * incallTerminal goes to inCallTerminal; an empty or unknown status only hides the progress.
     */
    private void getTerminalStatus() {
        showProgress();
        LinkService linkService = ServiceManager.getService(LinkService.class);
        // The backend calls use getUserId_2, while the SDK logins use getUserInfo().getUserId().
        Observable<ResponseModel<OpenLinkMeeting>> observable = linkService.appCallTerminal(MainApplication.getUserId_2(), mTerminalInfo.getTerminalId());
        observable.compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe(new Observer<OpenLinkMeeting>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                showErrorMessage(appErrorInfo);
                hideProgress();
            }

            @Override
            public void onNext(OpenLinkMeeting openLinkMeeting) {
                hideProgress();
                if (openLinkMeeting != null) {
                    // compareTo returning 0 means exact, case-sensitive equality, so a status such
                    // as "Idle" matches no branch.
                    if (StringUtils.isNotEmpty(openLinkMeeting.getTerminalStatus()) && openLinkMeeting.getTerminalStatus().compareTo("offline") == 0) {
                        showToast("终端不在线，请稍后再试");
                    } else if (StringUtils.isNotEmpty(openLinkMeeting.getTerminalStatus()) && openLinkMeeting.getTerminalStatus().compareTo("idle") == 0) {
                        inIdle(openLinkMeeting.getMeetingNumber());
                    } else if (StringUtils.isNotEmpty(openLinkMeeting.getTerminalStatus()) && openLinkMeeting.getTerminalStatus().compareTo("incall") == 0) {
                        inCallNew(openLinkMeeting.getMeetingNumber());
                    } else if (StringUtils.isNotEmpty(openLinkMeeting.getTerminalStatus()) && openLinkMeeting.getTerminalStatus().compareTo("incallTerminal") == 0) {
                        // This branch takes the terminal id from mTerminalInfo, not the meeting
                        // number from the reply.
                        inCallTerminal(mTerminalInfo.getTerminalId());
                    }
                }
            }
        });
    }

    /**
     * Handles the incall status by opening a terminal call that uses the meeting number from the
     * status reply; unlike inIdle, it adds no terminalid extra.
     */
    private void inCallNew(final String meetingnumber) {
        nemoSDK.loginExternalAccount(LinkUtil.displayName, MainApplication.getUserInfo().getUserId(), new ConnectNemoCallback() {
            @Override
            public void onSuccess(String s) {
                Intent intent = new Intent(LinkConnectionActivity.this, CallActivity.class);
                intent.putExtra("linkNumber", mTerminalInfo.getNumber().toString());
                intent.putExtra("isfromterminal", true);
                intent.putExtra("linkName", mTerminalInfo.getTerminalName());
                intent.putExtra("meetingId", meetingnumber);
                intent.putExtra("linkUrl", "default");
                intent.putExtra("myNumber", s);
                startActivity(intent);
            }

            @Override
            public void onFailed(int i) {
            }
        });
    }

    /**
     * Handles the idle status with the same extras as inCallNew plus terminalid, so CallActivity
     * receives the terminal's id as well as its number and name.
     */
    private void inIdle(final String meetingnumber) {
        nemoSDK.loginExternalAccount(LinkUtil.displayName, MainApplication.getUserInfo().getUserId(), new ConnectNemoCallback() {
            @Override
            public void onSuccess(String s) {
                Intent intent = new Intent(LinkConnectionActivity.this, CallActivity.class);
                intent.putExtra("linkNumber", mTerminalInfo.getNumber().toString());
                intent.putExtra("isfromterminal", true);
                intent.putExtra("linkName", mTerminalInfo.getTerminalName());
                intent.putExtra("terminalid", mTerminalInfo.getTerminalId());
                intent.putExtra("meetingId", meetingnumber);
                intent.putExtra("linkUrl", "default");
                intent.putExtra("myNumber", s);
                startActivity(intent);
            }

            @Override
            public void onFailed(int i) {
            }
        });
    }

    /**
     * Handles the incallTerminal status: editable holds the terminal id sent to callTerminal, and
     * the meeting id string in the reply goes to CallActivity.
     */
    private void inCallTerminal(final String editable) {
        showProgress();
        LinkService linkService = ServiceManager.getService(LinkService.class);
        Observable<ResponseModel<String>> observable = linkService.callTerminal(MainApplication.getUserId_2(), editable);
        observable.compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                showErrorMessage(appErrorInfo);
            }

            @Override
            public void onNext(final String meetingId) {
                // Progress is hidden before the SDK login starts, so the spinner is not shown
                // while logging in.
                hideProgress();
                nemoSDK.loginExternalAccount(LinkUtil.displayName, MainApplication.getUserInfo().getUserId(), new ConnectNemoCallback() {
                    @Override
                    public void onSuccess(String s) {
                        Intent intent = new Intent(LinkConnectionActivity.this, CallActivity.class);
                        intent.putExtra("linkNumber", mTerminalInfo.getNumber().toString());
                        intent.putExtra("linkName", mTerminalInfo.getTerminalName());
                        intent.putExtra("meetingId", meetingId);
                        // Unlike inIdle and inCallNew, this path marks the call as not from a
                        // terminal even though it carries the terminal's number and name.
                        intent.putExtra("isfromterminal", false);
                        intent.putExtra("linkUrl", "default");
                        intent.putExtra("myNumber", s);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailed(int i) {
                    }
                });
            }
        });
    }

    /**
     * Requests at most one group per call, checked in this order: camera with audio when both are
     * missing, then audio, camera, storage and overlay. With camera granted and audio and storage
     * missing, only audio is asked for, and storage waits until the method runs again on a later
     * onCreate.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Every request uses request code 0, so a result handler cannot tell the groups apart
            // by code.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 0);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, 0);
        }
    }
}
