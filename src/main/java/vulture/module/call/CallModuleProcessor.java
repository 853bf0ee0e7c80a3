/*
 * Connects the call SDK to the rest of the app: the processor sends call commands through ICallSdk
 * and, as its observer, turns SDK callbacks into RxBus events identified by numeric ids. Calls are
 * tracked in a SparseArray keyed by call index. Entries are added by placeCall or
 * addIncomingSession and removed on a user drop, an SDK disconnect or a call exception. The camera
 * helper is opened when a session is created and closed and destroyed when the last one goes.
 * Audio-stream callbacks go to AudioModule and video requests go to CameraHelper2. Methods guarded
 * by assertProcessThread must run on the process handler thread when one is supplied, and layout
 * and roster events are posted from an io scheduler thread.
 */
package vulture.module.call;

import android.content.Context;
import android.log.L;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.valvirex.module.call.camera.CameraHelper2;
import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CdrEvent;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.LayoutChangedInfo;
import com.valvirex.module.call.data.Provision;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.module.call.data.StreamInfo;
import com.valvirex.module.call.model.CallReplaceEvent;
import com.valvirex.rxbus.BusEvent;
import com.valvirex.rxbus.RxBus;
import com.valvirex.util.Booleans;
import com.valvirex.util.JsonUtil;
import com.valvirex.util.Optionals;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.util.ArrayList;

import vulture.module.audio.AudioConfig;
import vulture.module.audio.AudioModule;
import vulture.module.call.sdk.CallSdkImpl;
import vulture.module.call.sdk.CallSdkJniListener;
import vulture.module.call.sdk.ICallSdk;
import vulture.module.call.sdk.ICallSdkObserver;

public class CallModuleProcessor implements ICallSdkObserver {

    /**
     * Live calls keyed by call index. Each value holds the remote URI, the direction (0 for
     * outgoing, 1 for incoming), the call mode, the state and the mute flags this class reads and
     * writes.
     */
    private final SparseArray<StreamInfo> sessions = new SparseArray<>();
    private AudioConfig networkMonitor;
    private AudioModule audioStreamManager;
    private CameraHelper2 mediaController;

    // media state variables
    private ArrayList<SDKLayoutInfo> layoutInfos = null;

    private RxBus eventDispatcher;

    private ProcessHandler processHandler;
    /**
     * Set by onPushStateChanged; while it is false, refreshNetworkState sends android.util.a.a
     * instead of localAddress.
     */
    private boolean websocketConnected;
    private Context context;

    private CallListener listener;
    private ICallSdk callSdk = new CallSdkImpl();
    private android.util.a localAddress;

    public CallModuleProcessor(Context context, RxBus eventDispatcher, @Nullable ProcessHandler processHandler,
                               AudioConfig networkMonitor, CallListener listener) {
        this.context = context;
        this.eventDispatcher = eventDispatcher;
        this.processHandler = processHandler;
        this.networkMonitor = networkMonitor;
        audioStreamManager = new AudioModule(context, networkMonitor);
        mediaController = new CameraHelper2(context);
        this.listener = listener;
        // Bus ids 3078, 4120 and 4160 are forwarded to the SDK or the camera. For the first two,
        // arg1 is converted with Booleans.i2b; for the third it goes to switchCamera unchanged.
        this.eventDispatcher.observeId(3078).subscribe(busEvent -> handleContentSupport(busEvent));
        this.eventDispatcher.observeId(4120).subscribe(busEvent -> handleCdrResult(busEvent));
        this.eventDispatcher.observeId(4160).subscribe(busEvent -> handleCameraSwitch(busEvent));
    }

    private void handleContentSupport(BusEvent busEvent) throws Exception {
        setContentSupport(Booleans.i2b(busEvent.getArg1()));
    }

    private void handleCdrResult(BusEvent busEvent) throws Exception {
        notifyCdrResult(Booleans.i2b(busEvent.getArg1()), busEvent.getArg2());
    }

    private void handleCameraSwitch(BusEvent busEvent) throws Exception {
        L.e("CallModuleProcessor", "try to switch camera");
        mediaController.switchCamera(busEvent.getArg1());
    }

    public void applyNemoAppLayout() {
        assertProcessThread();
        callSdk.setLayoutConfig("kLayoutModeNemoApp");
    }

    public void configureAudioFeature() {
        callSdk.setAudioFeature(1, 350, 0);
    }

    public int placeCall(String peerId, String addrFrom) {
        assertProcessThread();
        // The index comes from the SDK and the session is stored before startCall, so callbacks
        // for this index can already find it; the posted session list includes the new call before
        // the index is returned.
        int callIndex = callSdk.generateCallIndex();
        String callMode = "CallMode_AudioVideo";
        // Direction 0 marks the call as outgoing; onCallStateChanged sets the active flag only for
        // direction 1.
        createSession(callIndex, 0, callMode, peerId);
        callSdk.startCall(callIndex, peerId, null, "PeerType_Peer", callMode, addrFrom, "app_contact");
        notifySessionsChanged();
        return callIndex;
    }

    /**
     * 用户结束会话
     *
     * @param callIndex
     */
    public void dropCall(int callIndex, String reason) {
        L.i("CallModuleProcessor", "user drop call index == " + callIndex);
        callSdk.endCall(callIndex, reason);
        // Removing the entry closes and destroys the camera if this was the last session.
        removeSession(callIndex);
    }

    /**
     * 系统结束会话
     *
     * @param callIndex
     */
    public void autoDropCall(int callIndex, String reason) {
        L.i("CallModuleProcessor", "auto drop call index == " + callIndex);
        // Unlike dropCall, this leaves the entry in sessions. Within this class it is removed when
        // onCallStateChanged reports CALL_STATE_DISCONNECTED or when onCallException gets an
        // unlisted code.
        callSdk.endCall(callIndex, reason);
    }

    public void switchCallMode(int index, boolean audioOnly) {
        StreamInfo streamInfo = sessions.get(index);
        String oldCallMode = streamInfo.getCallMode();
        String newCallMode = null;
        // A request for the mode already in use is logged and ignored, with no SDK call. Example:
        // a session in CallMode_Observed with audioOnly false switches to CallMode_AudioVideo and
        // unmutes the camera.
        if (audioOnly) {
            if (!"CallMode_AudioOnly".equals(oldCallMode)) {
                newCallMode = "CallMode_AudioOnly";
                mediaController.muteCamera();
            } else {
                L.e("CallModuleProcessor", "ignore this request because is already in audioMode and callMode is "
                        + oldCallMode);
                return;
            }
        } else {
            if (!"CallMode_AudioVideo".equals(oldCallMode)) {
                newCallMode = "CallMode_AudioVideo";
                mediaController.unmuteCamera();
            } else {
                L.e("CallModuleProcessor", "ignore this request because is already in videoMode and callMode is "
                        + oldCallMode);
                return;
            }
        }
        // The stored mode changes only after the SDK has been told.
        callSdk.changeCallMode(index, newCallMode);
        streamInfo.setCallMode(newCallMode);
    }

    /**
     * 结束所有的call
     */
    public void dropAllCalls(String reason) {
        int sessionSize = sessions.size();
        L.i("CallModuleProcessor", "sessions size == " + sessionSize);
        // 从后往前遍历，移除会话不会影响尚未处理的下标
        for (int i = sessionSize - 1; i >= 0; i--) {
            int callIndex = sessions.keyAt(i);
            // Each pass ends one call; the camera is closed only on the final pass, when the map
            // becomes empty.
            callSdk.endCall(callIndex, reason);
            removeSession(callIndex);
            L.e("CallModuleProcessor", "drop call at index:" + callIndex);
        }
    }

    public void acceptCall(int index, CallInfo callInfo) {
        // The camera is opened here because addIncomingSession does not open it; accepting adds no
        // entry to sessions.
        mediaController.openAvailable();
        callSdk.acceptCall(index, callInfo.getRemoteURI(), callInfo.getPeerType(), callInfo.getCallMode(), false);
    }

    public void addIncomingSession(int index, CallInfo callInfo) {
        assertProcessThread();
        L.i("CallModuleProcessor", "add incoming call session");
        StreamInfo streamInfo = sessions.get(index);
        if (streamInfo != null) {
            // Each index can be registered once; a repeat throws instead of overwriting the
            // existing session.
            throw new IllegalStateException("call index is duplicated: " + index);
        }

        String callMode = callInfo.getCallMode();
        String remoteURI = callInfo.getRemoteURI();
        // Direction 1 marks the call as incoming, which lets onCallStateChanged set it active on
        // offering or connected.
        sessions.put(index, new StreamInfo(index, remoteURI, 1, callMode));
    }

    public String getStatistics() {
        return callSdk.getStatisticsInfo();
    }

    public boolean isAudioStreamReady() {
        // Returns the flag that requestMediaMute sets from its audio isMute argument through
        // setConnected.
        return audioStreamManager.isConnected();
    }

    public void resetProvision() {
        // A Provision with null strings and -1L values is serialized by JsonUtil and passed to
        // setConfig, the same path applyProvision uses.
        applyProvision(new Provision(null,null,-1L,-1L));
    }

    public void setLocalAddress(android.util.a localAddress) {
        assertProcessThread();
        this.localAddress = localAddress;
        // The address is resent at once, so the SDK receives it if the push channel is connected.
        refreshNetworkState();
    }

    /**
     * 强制指定layout的目标参会者
     *
     * @param participantID
     */
    public void forceLayoutParticipant(int participantID) {
        L.i("CallModuleProcessor", "setLayoutForceTarget called, participantID=" + participantID);
        callSdk.setLayoutForceTarget(participantID);
    }

    /**
     * 是否推送成功，成功后可用
     *
     * @param connected
     */
    public void onPushStateChanged(boolean connected, InetAddress pushAddress) {
        assertProcessThread();
        websocketConnected = connected;
        // When push is connected and the push host string differs from localAddress.c, ignoring
        // case, localAddress is rebuilt with pushAddress in that position and the other two
        // constructor values kept. refreshNetworkState runs in every case, so a disconnect sends
        // android.util.a.a.
        if (websocketConnected && pushAddress != null && localAddress != null
                && !pushAddress.getHostAddress().equalsIgnoreCase(localAddress.c.getHostAddress())) {
            L.i("CallModuleProcessor", "onPushStateChanged: reset localAddress according to websocket callback. original is " + localAddress.c.getHostAddress() + ", current is " + pushAddress.getHostAddress());
            localAddress = new android.util.a(localAddress.b_3, pushAddress, localAddress.d);
        }
        refreshNetworkState();
    }

    public void refreshNetworkState() {
        android.util.a address = websocketConnected ? localAddress : android.util.a.a;
        callSdk.notifyNetworkChanged(address);
    }

    public void setContentSupport(boolean supported) {
        callSdk.setContentSupport(supported);
    }

    public void notifyCdrResult(boolean ret, int code) {
        callSdk.notifyCDRResult(ret, code);
    }

    public void setNewFcEnabled(int enabled) {
        callSdk.setAudioConfig("enableNewFc", enabled);
    }

    public boolean hasActiveSessions() {
        // Any entry counts, whatever its call state.
        return sessions.size() != 0;
    }

    /**
     * 判断layout信息中是否所有都是observing
     *
     * @param layoutInfos
     * @return
     */
    public static boolean isAllLayoutObserving(@NonNull ArrayList<SDKLayoutInfo> layoutInfos) {
        // Iterates over a copy of the list. An empty list yields true, which is why
        // onLayoutChanged checks the old list for emptiness first. Example: two
        // kLayoutStateObserving entries give true; one entry in any other state gives false.
        ArrayList<SDKLayoutInfo> copyLayoutInfos = new ArrayList<>(layoutInfos);
        for (SDKLayoutInfo sdkLayoutInfo : copyLayoutInfos) {
            if (!"kLayoutStateObserving".equals(sdkLayoutInfo.getLayoutVideoState())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCallException(int index, String[] params, String errCode) {
        assertProcessThread();
        StreamInfo streamInfo = sessions.get(index);
        // Three outcomes. NO_MEDIA_EXCEPTION, matched ignoring case, is only logged.
        // EXCEPTION_CONFIG_ERROR posts sticky event 3024 with the code and keeps the session. Any
        // other code removes the session and posts the updated list.
        if ("NO_MEDIA_EXCEPTION".equalsIgnoreCase(errCode)) {
            L.i("CallModuleProcessor", "CMP, handleCallException, NO_MEDIA_EXCEPTION");
        } else if ("EXCEPTION_CONFIG_ERROR".equals(errCode)) {
            L.i("CallModuleProcessor", "onCallException, EXCEPTION_CONFIG_ERROR");
            eventDispatcher.postSticky(BusEvent.obtain(3024, errCode));
        } else {
            L.i("CallModuleProcessor", "onCallException, callIndex=" + index);
            removeSession(index);
            notifySessionsChanged();
        }
    }

    @Override
    public void onCallStateChanged(int index, String state, String reason, String conferenceId,
                                   String remoteURI, String vcnumber) {
        assertProcessThread();
        L.i("CallModuleProcessor", "onCallStateChanged: callIndex: " + index + ", state:" + state + ", reason:"
                + reason + ", , meetingId:" + conferenceId + ", remoteURI:" + remoteURI + ", vcnumber:" + vcnumber);
        L.i("CallModuleProcessor", "current call state == " + state + " reason == " + reason);
        // 更新音频模块状态
        audioStreamManager.onCallState(state);
        StreamInfo streamInfo = sessions.get(index);
        if (streamInfo != null) {
            streamInfo.getState();
            // Incoming calls become active on offering or connected; this method never sets the
            // flag for outgoing calls.
            if (streamInfo.direction == 1
                    && ("CALL_STATE_OFFERING".equals(state) || "CALL_STATE_CONNECTED".equals(state))) {
                streamInfo.setActive(true);
            }
            streamInfo.setReason(reason);
            streamInfo.setMeetingId(conferenceId);
            streamInfo.setState(state);
            // Both branches post sticky event 3004 with the updated session. On disconnect the
            // entry is also removed, so the notifySessionsChanged that follows posts the list
            // without it.
            if ("CALL_STATE_DISCONNECTED".equals(state)) {
                eventDispatcher.postSticky(BusEvent.obtain(3004, streamInfo));
                onCallDisconnect(index, reason, streamInfo);
                L.i("CallModuleProcessor", "onCallStateChanged: session size " + sessions.size());
            } else {
                L.i("CallModuleProcessor", "not disconnected state" + streamInfo.toString());
                eventDispatcher.postSticky(BusEvent.obtain(3004, streamInfo));
            }
            notifySessionsChanged();
        } else {
            // For an unknown index a disconnect is still reported, through a placeholder
            // StreamInfo with index -1 and an empty URI and mode that carries the reason and
            // state; other states are dropped.
            if ("CALL_STATE_DISCONNECTED".equals(state)) {
                streamInfo = new StreamInfo(-1, "", 0, "");
                streamInfo.setReason(reason);
                streamInfo.setState(state);
                eventDispatcher.postSticky(BusEvent.obtain(3004, streamInfo));
            } else {
                L.e("CallModuleProcessor", "onCallStateChanged: ignore since session is null and not disconnected state");
            }
        }
    }

    @Override
    public void onConfereeStateChanged(String conferenceId, boolean connected, String reason) {
    }

    @Override
    public void onCallReplace(CallReplaceEvent callReplaceEvent) {
    }

    @Override
    public void onConfCall(int index, CallInfo callInfo) {
    }

    @Override
    public void onIncommingCall(int index, CallInfo callInfo) {
    }

    private void onCallDisconnect(int index, String reason, StreamInfo streamInfo) {

        L.i("CallModuleProcessor", "onCallDisconnect called, callIndex=" + index);

        removeSession(index);
    }

    @Override
    public void onConfMgmtStateChanged(int index, String action, boolean chairman,
                                       boolean nemoMuted, boolean fecc, boolean content) {
        // The muteInput value below reads the same flag as isAudioStreamReady.
        boolean enableMicro = audioStreamManager.isConnected();
        Message message = Message.obtain();
        // The message id equals bus id 3103. Receivers must read the Bundle keys exactly as
        // written, including "opeartion".
        message.what = 3103;
        message.getData().putInt("callIndex", index);
        message.getData().putString("opeartion", android.utils.a.a((Object) action, ""));
        message.getData().putBoolean("muteDisable", nemoMuted);
        message.getData().putBoolean("feccDisable", fecc);
        message.getData().putBoolean("contentDisable", content);
        message.getData().putBoolean("chairmanMode", chairman);
        message.getData().putBoolean("muteInput", enableMicro);
        L.i("CallModuleProcessor", "isMuteDisable:" + nemoMuted);
        eventDispatcher.postSticky(BusEvent.obtain(3103, message));
    }

    /**
     * 接受主动请求的视频流
     *
     * @param id
     * @param width
     * @param height
     */
    @Override
    public void onVideoStreamRequested(String id, int width, int height, float frameRate) {
        mediaController.requestVideoStream(id, width, height, frameRate);
    }

    /**
     * 释放的视频流
     *
     * @param id
     */
    @Override
    public void onVideoStreamReleased(String id) {
    }

    /**
     * 录音状态改变之后消息
     *
     * @param cid
     * @param isRecording
     * @param displayName
     */
    @Override
    public void onRecordStatusNotification(int cid, boolean isRecording, String displayName) {
        // Follows the same pattern as onConfMgmtStateChanged: a Message whose what equals the bus
        // id 3005, with the values in its Bundle.
        Message message = Message.obtain();
        message.what = 3005;
        message.getData().putInt("callIndex", cid);
        message.getData().putBoolean("isStart", isRecording);
        message.getData().putString("displayname", displayName);
        eventDispatcher.postSticky(BusEvent.obtain(3005, message));
    }

    /**
     * 处理请求音频流的事件
     *
     * @param type
     */
    @Override
    public void onAudioStreamRequested(String type) {
        audioStreamManager.onStreamRequested(type);
    }

    /**
     * 释放的音频流
     *
     * @param type
     */
    @Override
    public void onAudioStreamReleased(String type) {
        audioStreamManager.onStreamReleased(type);
    }

    /**
     * 处理receive音频流
     *
     * @param type       audio或者content
     * @param streamNums 已接受的音频流数
     */
    @Override
    public void onAudioStreamReceived(String type, int streamNums) {
        // The received count is posted on the bus before the audio module is updated.
        eventDispatcher.postSticky(BusEvent.obtain(3105, streamNums, type));
        audioStreamManager.onStreamReceived(type, streamNums);
    }

    @Override
    public void onAudioStreamRemoved(String type, int streamNums) {
        audioStreamManager.onStreamRemoved(type, streamNums);
    }

    /**
     * 处理cdr事件
     *
     * @param cdrEvent
     */
    @Override
    public void onCDRReport(CdrEvent cdrEvent) {
        // Sent with post rather than postSticky, as are the video-status, event, content and
        // network-level reports below.
        eventDispatcher.post(BusEvent.obtain(3008, cdrEvent));
    }

    /**
     * layout发生改变的信息
     */
    @Override
    public void onLayoutChanged(boolean cameOn,
                                boolean isContent, boolean isActivePresent,
                                int presentParticiID, ArrayList<SDKLayoutInfo> layoutInfos) {
        // The transition check runs only for a non-empty new list, and the old list counts as
        // all-observing only if it is non-empty. Example: old [observing], new [observing, another
        // state]. The first session that is CALL_STATE_CONNECTED in CallMode_Observed switches to
        // CallMode_AudioVideo, the sessions are posted and 3083 is posted with its index; the loop
        // stops after that one session.
        if (!Optionals.isEmtpy(layoutInfos)) {
            boolean oldAllLayoutObserving = !Optionals.isEmtpy(this.layoutInfos) && isAllLayoutObserving(this.layoutInfos);
            boolean newAllLayoutObserving = isAllLayoutObserving(layoutInfos);
            if (oldAllLayoutObserving && !newAllLayoutObserving) {
                for (int i = 0; i < sessions.size(); i++) {
                    StreamInfo streamInfo = sessions.valueAt(i);
                    if ("CALL_STATE_CONNECTED".equals(streamInfo.getState())
                            && "CallMode_Observed".equals(streamInfo.getCallMode())) {
                        streamInfo.setCallMode("CallMode_AudioVideo");
                        notifySessionsChanged();
                        eventDispatcher.post(BusEvent.obtain(3083, streamInfo.callIndex));
                        break;
                    }
                }
            }
        }

        // The list is stored even when it is null or empty, so a non-empty list that follows one
        // of those never counts as leaving the all-observing state.
        this.layoutInfos = layoutInfos;

        // A null list from the SDK is logged as "null" and posted as an empty list.
        L.i("CallModuleProcessor", "layout info is " + String.valueOf(layoutInfos));
        // The post is handed to an io scheduler thread, so the SDK callback does not wait for bus
        // delivery.
        Observable.just(this.layoutInfos != null ? this.layoutInfos : new ArrayList<SDKLayoutInfo>())
                .observeOn(Schedulers.io())
                .subscribe(current -> dispatchLayoutInfo(cameOn, isContent, isActivePresent, presentParticiID, layoutInfos, current));
    }

    final void dispatchLayoutInfo(boolean cameOn,
                                  boolean isContent, boolean isActivePresent,
                                  int presentParticiID, ArrayList layoutInfos, ArrayList current) throws Exception {
        eventDispatcher.postSticky(BusEvent.obtain(3025, new LayoutChangedInfo(cameOn, isContent, isActivePresent, presentParticiID, layoutInfos)));
    }

    /**
     * 成员列表发生改变
     *
     * @param rosterInfo
     */
    @Override
    public void onRosterChanged(CallSdkJniListener.PostRosterInfo rosterInfo) {
        L.i("CallModuleProcessor", "onRosterChanged called, rosterInfo.size=" + rosterInfo.getRosterList().size());
        // Hands off to an io thread in the same way; the roster object itself is posted as sticky
        // event 3102.
        Observable.just(rosterInfo).observeOn(Schedulers.io()).subscribe(current -> dispatchRoster(rosterInfo, current));
    }

    void dispatchRoster(CallSdkJniListener.PostRosterInfo pre, CallSdkJniListener.PostRosterInfo current) throws Exception {
        eventDispatcher.postSticky(BusEvent.obtain(3102, pre));
    }

    /**
     * 视频状态发生改变
     *
     * @param videoStatus
     */
    @Override
    public void onVideoStatusChange(int videoStatus) {
        L.e("CallModuleProcessor", "onVideoStatusChange videoStatus=" + videoStatus);
        eventDispatcher.post(BusEvent.obtain(3107, videoStatus));
    }

    /**
     * 对外暴露的事件
     *
     * @param event
     */
    @Override
    public void onEventReport(String event) {
        eventDispatcher.post(BusEvent.obtain(3029, event));
    }

    @Override
    public void onCallEventReport(int callIndex, String eventName, String remoteUri) {
    }

    /**
     * 对外通知当前content状态
     *
     * @param contentStateInfo
     */
    @Override
    public void onContentStateChanged(ContentStateInfo contentStateInfo) {
        L.e("CallModuleProcessor", "content info = " + contentStateInfo.toString());
        eventDispatcher.post(BusEvent.obtain(3067, contentStateInfo));
    }

    @Override
    public void onNetworkIndicatorLevel(int level) {
        L.e("CallModuleProcessor", "onNetworkIndicatorLevel level=" + level);
        eventDispatcher.post(BusEvent.obtain(3106, level));
    }

    @Override
    public void switchSpeakerOnMode(boolean enable) {
        L.e("CallModuleProcessor", "switchSpeakerOnMode flag = " + enable);
        audioStreamManager.switchSpeakerOnMode(enable);
    }

    /**
     * 通知callsdk收到call message
     *
     * @param cmdString
     */
    public void sendCallMessage(String cmdString) {
        callSdk.notifyCallMsgReceived(cmdString);
    }

    public void applyProvision(Provision provision) {
        callSdk.setConfig(JsonUtil.toJson(provision));
    }

    /**
     * 设置callsdk的网络配置
     *
     * @param netConfig
     */
    public void setNetConfig(String netConfig) {
        L.i("CallModuleProcessor", "set net config call, config: " + netConfig);
        callSdk.setConfig(netConfig);
    }

    private void assertProcessThread() {
        // Nothing is checked when no handler was supplied. Otherwise a guarded method, such as
        // placeCall or onCallStateChanged, throws IllegalArgumentException when called off the
        // handler thread.
        if (processHandler != null && processHandler.isNotProcessThread()) {
            throw new IllegalArgumentException("Method must be called in process handler thread");
        }
    }

    /**
     * 将会场设置哑音在内部维持状态
     *
     * @param callIndex
     * @param isMute
     * @param needPost  是否需要通知callsdk mute
     */
    public void requestMediaMute(int callIndex, boolean isMute, boolean needPost, String mediaType) {
        StreamInfo streamInfo = sessions.get(callIndex);
        // For an unknown index the request is logged and dropped, with no SDK call and no bus
        // event.
        if (streamInfo == null) {
            L.e("CallModuleProcessor", "ignore requestMediaMute: session is null, callIndex: " + callIndex);
            return;
        }
        switch (mediaType) {
            // Callers must pass the media type strings exactly as spelled here,
            // "MeidaType_PeopleVideo" and "MeidaType_Audio".
            case "MeidaType_PeopleVideo":
                L.i("CallModuleProcessor", "request video mute call, mute == " + isMute);
                if (isMute) {
                    mediaController.muteCamera();
                } else {
                    mediaController.unmuteCamera();
                }
                streamInfo.setVideoMute(isMute);
                // The SDK always receives a video mute; needPost affects only audio.
                callSdk.mute(callIndex, mediaType, isMute);
                eventDispatcher.post(BusEvent.obtain(3084, Booleans.b2i(isMute), mediaType));
                break;
            case "MeidaType_Audio":
                streamInfo.setAudioMute(isMute);
                // The audio mute flag goes to setConnected, and isAudioStreamReady and the
                // muteInput value read it back.
                audioStreamManager.setConnected(isMute);
                L.i("CallModuleProcessor", "request audio mute call, mute == " + isMute);
                String event = isMute ? "microphone mute" : "microphone unmute";
                callSdk.setAudioEvent(event);
                // With needPost false, the SDK receives only the microphone event string and no
                // mute call.
                if (needPost) {
                    callSdk.mute(callIndex, mediaType, isMute);
                }
                eventDispatcher.post(BusEvent.obtain(3084, Booleans.b2i(isMute), mediaType));
                break;
            default:
                // An unknown type is only logged and posts no bus event.
                L.i("CallModuleProcessor", "requestMediaMute: unknown media type: " + mediaType);
                break;
        }
    }

    private void createSession(int index, int direction, String callMode, String remoteUri) {
        sessions.put(index, new StreamInfo(index, remoteUri, direction, callMode));
        // The camera is opened for every new outgoing session, even while other sessions exist.
        mediaController.openAvailable();
        L.i("CallModuleProcessor", "onSessionCreated: session size " + sessions.size());
    }

    private void removeSession(int index) {
        L.i("CallModuleProcessor", "onSessionRemove called, callIndex=" + index);
        sessions.remove(index);
        // Close runs before destroy, and only once the map is empty. Removing an absent index
        // leaves the map unchanged but still runs both calls if the map is empty.
        if (sessions.size() == 0) {
            mediaController.close();
            mediaController.destroy();
        }
    }

    /**
     * 通知sessionsChange事件
     */
    private void notifySessionsChanged() {
        // Posts the sessions array itself as sticky event 3080.
        eventDispatcher.postSticky(BusEvent.obtain(3080, sessions));
    }

    /**
     * PeakMeter开关
     */
    public void setPeakMeterEnabled(boolean enabled) {
        callSdk.setAudioPeakMeterEnabled(enabled);
    }

    public interface CallListener {
    }
}
