/*
 * Connects the RxBus message bus to the CallModuleProcessor call SDK. The constructor builds the
 * processor, content receiver and JNI listener around a dedicated looper thread, then subscribes a
 * BusMessageHandler for the ids in getHandledMessageTypes on a scheduler bound to that looper.
 * handleMessage2 switches on the event id and turns each message into processor calls or new bus
 * posts. Incoming calls are registered, then either auto-rejected as busy or reposted as 3104, and
 * an answer comes back as 3095. The callId field is shared across these paths and names the call
 * that drop, mode, mute and audio requests target.
 */
package com.valvirex.sdk.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.log.L;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.Provision;
import com.valvirex.module.call.data.StreamInfo;
import com.valvirex.rxbus.BusEvent;
import com.valvirex.rxbus.RxBus;
import com.valvirex.sdk.navigation.ConferenceNavigator;
import com.valvirex.sdk.module.config.DeviceConfig;
import com.valvirex.sdk.module.content.ContentFrame;
import com.valvirex.sdk.module.content.ContentProcessor;
import com.valvirex.sdk.module.content.ContentReceiver;
import com.valvirex.util.Booleans;
import com.valvirex.util.JsonUtil;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import vulture.module.call.CallModuleProcessor;
import vulture.module.call.ProcessHandler;
import vulture.module.call.sdk.CallSdkJniListener;

/**
 * used to supply a interface for all the call action outside
 */
public class CallModule implements ContentReceiver.ContentCallback, CallModuleProcessor.CallListener {

    private static final String TAG = "CallModule";

    private Context context;
    private final DeviceConfig provisionConfig;

    /**
     * Its getLooper() drives callScheduler and the observeOn hops in handleIncomingCall, and
     * isOffCallThread compares the current thread with that looper's thread.
     */
    private android.util.e looperThread;
    private CallModuleProcessor callSdk;

    @Inject
    ConferenceNavigator conferenceNavigator;

    /**
     * Current call id, set from placeCall's return (3000) or by an accepted answer (3095) and read
     * by 3082, 3091, 5000 and setAudioEnabled; it stays 0 until one of those writes it, and a
     * declined answer leaves it unchanged.
     */
    private int callId;
    private boolean initialized = false;
    private RxBus messageBus;
    protected CallSdkJniListener jniListener;
    private ContentProcessor contentProcessor;
    private ContentReceiver contentManager;
    /**
     * Optional stream-info receiver; while it is null, notifyStreamInfo drops the data.
     */
    private StreamListener listener;

    /**
     * Read only in the constructor, where it decides whether the processor gets a
     * CallThreadChecker.
     */
    private boolean threadCheckEnabled;
    private final Scheduler callScheduler;


    @Inject
    public CallModule(Context context, RxBus messageBus, DeviceConfig provisionConfig) {
        this.context = context;
        this.provisionConfig = provisionConfig;
        this.messageBus = messageBus;
        looperThread = android.util.e.a("CallModuleThread", 10);
        // With thread checking off, the processor receives null instead of a ProcessHandler.
        final ProcessHandler threadHandler = threadCheckEnabled ? CallThreadChecker.create(this)
                : null;
        callSdk = new CallModuleProcessor(context, messageBus, threadHandler, this.provisionConfig, this);
        // The receiver gets this module, which implements its ContentCallback, so onFrameDecoded
        // and onUnsupportedContent are invoked here.
        contentManager = new ContentReceiver(this);
        jniListener = new CallSdkJniListener(looperThread, callSdk, messageBus);
        contentProcessor = new ContentProcessor();

        // Scheduler that posts work to the looper thread's queue; the bus subscription below is
        // registered with it.
        callScheduler = AndroidSchedulers.from(looperThread.getLooper());
        // Subscribes for exactly the ids from getHandledMessageTypes, so an id added to
        // handleMessage2's switch but not to that array is not part of this subscription.
        messageBus.subscribeWithScheduler(getHandledMessageTypes(), BusMessageHandler.create(this), callScheduler);
        callSdk.applyNemoAppLayout();
        callSdk.configureAudioFeature();
    }

    /**
     * Forwards the long id to the content receiver as its user id; the callId field is not
     * touched.
     */
    public void onCallIdUpdated(long callId) {
        contentManager.setUserId(callId);
    }


    public void setListener(StreamListener listener) {
        this.listener = listener;
    }

    public String getCallSdkInfo() {
        return callSdk.getStatistics();
    }

    public boolean isCallSdkRunning() {
        return callSdk.isAudioStreamReady();
    }


    public void setConferenceNavigator(ConferenceNavigator conferenceNavigator) {
        this.conferenceNavigator = conferenceNavigator;
    }

    /**
     * Let the call Module object check that it has been invoked on the right thread.
     */
    public void setThreadCheckEnabled(boolean enabled) {
        threadCheckEnabled = enabled;
    }

    /**
     * Returns a new array on every call. Its 23 ids match the cases of handleMessage2 one for one,
     * so the two must change together.
     */
    @NonNull
    public static Integer[] getHandledMessageTypes() {
        return new Integer[]{1000, 2000, 2005, 3000, 3003, 3059, 3067, 3078, 3080, 3081, 3082, 3083, 3085, 3091, 3095,
                3096, 3100, 4000, 4005, 4006, 4125, 4161, 5000};
    }

    /**
     * Dispatches one bus event by id. Booleans.i2b turns arg1 or arg2 into a flag where a case
     * needs one, and obj is cast to the type each case expects, so a wrong payload type throws
     * ClassCastException here.
     */
    public void handleMessage2(BusEvent event) {
        L.i(TAG, "handleMessage msg.what=" + event.getWhat());
        switch (event.getWhat()) {
            case 1000:
                // NetworkMonitor.sendNetworkState posts id 1000, so each network state change it
                // reports is forwarded to the processor here.
                callSdk.setLocalAddress((android.util.a) event.getObj());
                break;
            case 2000:
                callSdk.onPushStateChanged(Booleans.i2b(event.getArg1()), (InetAddress) event.getObj());
                break;
            case 2005:
                callSdk.sendCallMessage(event.getObj().toString());
                break;
            case 3000:
                String callee = (String) event.getObj();
                Map<String, String> extra = new HashMap<>();
                String callerNumber = provisionConfig.getDeviceNumber();
                // Keeps the part after the first '-': for "86-12345", start is 3 and "12345" is
                // kept; with no '-', indexOf returns -1, start becomes 0 and the whole number is
                // used.
                int start = callerNumber.indexOf("-") + 1;
                L.i(TAG, "caller number is " + provisionConfig.getDeviceNumber());
                extra.put("caller_number", callerNumber.substring(start));
                // The extra map becomes a JSON object with the single key caller_number, and the
                // id placeCall returns becomes the current callId.
                callId = callSdk.placeCall(callee, JsonUtil.toJson(extra));
                break;
            case 3003:
            case 3059:
                handleIncomingCall(event);
                break;
            case 3067:
                handleContentState(event);
                break;
            case 3078:
                callSdk.setContentSupport(Booleans.i2b(event.getArg1()));
                break;
            case 3080:
                // The stream array is handed to StreamInfoConsumer on an RxJava io thread, not on
                // the call looper thread.
                Observable.just((SparseArray<StreamInfo>) event.getObj()).observeOn(Schedulers.io())
                        .subscribe(StreamInfoConsumer.create(this));
                break;
            case 3081:
                break;
            case 3082:
                // Drops the stored current call rather than an id from the event; obj is the
                // reason string.
                callSdk.dropCall(callId, (String) event.getObj());
                break;
            case 3083:
                showConferenceActivity(event.getArg1());
                break;
            case 3085:
                callSdk.dropAllCalls((String) event.getObj());
                break;
            case 3091:
                callSdk.switchCallMode(callId, Booleans.i2b(event.getArg1()));
                break;
            case 3095:
                // obj is the CallInfo, arg1 the call id and arg2 the accept flag, matching
                // answerIncomingCall's parameters.
                answerIncomingCall((CallInfo) event.getObj(), event.getArg1(), Booleans.i2b(event.getArg2()));
                break;
            case 3096:
                callSdk.forceLayoutParticipant(event.getArg1());
                break;
            case 3100:
                callSdk.switchSpeakerOnMode(Booleans.i2b(event.getArg1()));
                break;
            // 4000 and 4006 both rebuild and send the provision from the current DeviceConfig,
            // while 4005 resets it.
            case 4000:
                sendProvision();
                break;
            case 4005:
                callSdk.resetProvision();
                break;
            case 4006:
                sendProvision();
                break;
            case 4125:
                callSdk.setNewFcEnabled(event.getArg1());
                break;
            case 4161:
                applyBandwidthLimit(Booleans.i2b(event.getArg1()));
                break;
            case 5000:
                // arg1 and arg2 become the processor's two mute flags and obj the media type,
                // applied to the current callId.
                callSdk.requestMediaMute(callId, Booleans.i2b(event.getArg1()), Booleans.i2b(event.getArg2()),
                        (String) event.getObj());
                break;
            default:
                L.d(TAG, "unHandle msg = " + event.getWhat());
                break;
        }
    }


    /**
     * Posts 3098 for CONTENT_STATE_IDLE, 3097 for CONTENT_STATE_RECEIVING and nothing for other
     * states, then always forwards the state to the content receiver. A null state string falls
     * into the log-only branch because equals is called on the literal.
     */
    private void handleContentState(final BusEvent event) {
        ContentStateInfo contentState = (ContentStateInfo) event.getObj();
        if ("CONTENT_STATE_IDLE".equals(contentState.getState())) {
            L.i(TAG, "on content share stop");
            messageBus.post(BusEvent.obtain(3098));
        } else if ("CONTENT_STATE_RECEIVING".equals(contentState.getState())) {
            L.i(TAG, "on receiving content");
            messageBus.post(BusEvent.obtain(3097));
        } else {
            L.i(TAG, "ignore other content state, state is " + contentState.getState());
        }
        contentManager.postContentState(contentState);
    }


    /**
     * Reads every value from DeviceConfig at call time, so each 4000 or 4006 sends the current
     * settings; the admin id fills the Provision constructor's tenant slot.
     */
    private void sendProvision() {
        String deviceUri = provisionConfig.getDeviceUri();
        String deviceDisplayName = provisionConfig.getDeviceDisplayName();
        long tenantId = provisionConfig.getAdminId();
        long deviceId = provisionConfig.getDeviceId();
        Provision provision = new Provision(deviceUri, deviceDisplayName, tenantId, deviceId);
        provision.setDeviceType(provisionConfig.getClientType());
        provision.setMaxFrameRateTx(provisionConfig.getTxFrameRate());
        provision.setMaxResolutionTx(provisionConfig.getTxResolution());
        provision.setMaxFrameRateRx(provisionConfig.getRxFrameRate());
        provision.setMaxResolutionRx(provisionConfig.getRxResolution());
        provision.setEnableIce(provisionConfig.isIceEnabled());
        provision.setEnableOpus(provisionConfig.isOpusEnabled());
        provision.setEnableMulti720P(provisionConfig.isMulti720pEnabled());
        callSdk.applyProvision(provision);
    }

    /**
     * Limited mode sets both directions to 500 * 1024 = 512000 bps, and unlimited mode sets both
     * to 1024 * 10000L = 10240000. The map is serialized to JSON under the two KEY_DBA names
     * before setNetConfig.
     */
    private void applyBandwidthLimit(boolean useLimitUplink) {
        L.i(TAG, "save net=" + useLimitUplink);
        final long LIMIT_UP_DOWN_LINK_BPS = 500 * 1024;
        Map<String, Long> map = new HashMap<>(2);
        if (useLimitUplink) {
            map.put("KEY_DBA_UP_LINK_LIMIT", LIMIT_UP_DOWN_LINK_BPS);
            map.put("KEY_DBA_DOWN_LINK_LIMIT", LIMIT_UP_DOWN_LINK_BPS);
        } else {
            map.put("KEY_DBA_UP_LINK_LIMIT", 1024 * 10000L);
            map.put("KEY_DBA_DOWN_LINK_LIMIT", 1024 * 10000L);
        }
        String netConfig = JsonUtil.toJson(map);
        callSdk.setNetConfig(netConfig);
    }


    public void notifyStreamInfo(SparseArray<StreamInfo> streams) {
        if (listener != null) {
            listener.onStreamInfo(streams);
        }
    }

    /**
     * Merges the decoded frame into contentProcessor, then posts 3099 carrying its combined bitmap
     * data; the bitmaps.length logged below is the outer dimension of the matrix.
     */
    @Override
    public void onFrameDecoded(ContentFrame frame, Bitmap[][] bitmaps) {
        contentProcessor.update(frame, bitmaps);
        messageBus.post(BusEvent.obtain(3099, contentProcessor.getBitmapData()));
        L.i(TAG, "on content bitmap ready, frame is  " + frame.toString());
        L.i(TAG, "bit map matrix size is " + bitmaps.length);
    }

    @Override
    public void onUnsupportedContent() {
        // unsupported content is ignored
    }

    /**
     * A null event is ignored. Otherwise registration is queued on the looper thread, followed by
     * either a queued busy rejection for the same id or a 3104 post. Messages on one looper run in
     * posting order, so registration precedes rejection.
     */
    private void handleIncomingCall(BusEvent event) {
        if (event != null) {
            int callId = event.getArg1();
            boolean autoAnswer = Booleans.i2b(event.getArg2());
            CallInfo callInfo = (CallInfo) event.getObj();

            // register the incoming session on the call thread
            Observable.just(event).observeOn(AndroidSchedulers.from(looperThread
                    .getLooper())).subscribe(CallMessageConsumer.create(this));
            L.i(TAG, "handleIncomingCall, callInfo=" + callInfo);
            // When this runs on the looper thread, the queued registration has not run yet, so the
            // check counts only sessions that existed before.
            if (callSdk.hasActiveSessions()) {
                // drop the call because is inCall.
                Observable.just(event.getArg1()).observeOn(AndroidSchedulers.from(looperThread
                        .getLooper())).subscribe(BusyConsumer.create(this));
                L.i(TAG, "handleIncomingCall, drop call because is inCall.");
            } else {
                // With no other session, 3104 passes the decision on; handleMessage2 turns a 3095
                // reply into answerIncomingCall.
                postIncomingCall(callId, callInfo, autoAnswer);
            }
        }
    }


    /**
     * Package-private entry for CallMessageConsumer: arg1 is the session id and obj its CallInfo.
     */
    final void acceptCall(BusEvent event) throws Exception {
        callSdk.addIncomingSession(event.getArg1(), (CallInfo) event.getObj());
    }


    void rejectBusyCall(Integer callId) throws Exception {
        callSdk.autoDropCall(callId, "BUSY");
    }


    /**
     * Sends the auto-answer flag as an int, together with the call id and CallInfo, under id 3104.
     */
    private void postIncomingCall(int callId, CallInfo callInfo, boolean autoAnswering) {
        messageBus.post(BusEvent.obtain(3104, Booleans.b2i(autoAnswering), callId, callInfo));
    }


    /**
     * Accepting makes callId the current call before the processor accepts it; declining drops the
     * call with reason busy and leaves the current callId as it was.
     */
    private void answerIncomingCall(CallInfo callInfo, int callId, boolean accepted) {
        if (accepted) {
            this.callId = callId;
            callSdk.acceptCall(callId, callInfo);
        } else {
            callSdk.dropCall(callId, "busy");
        }
    }

    private void showConferenceActivity(int callId) {
        L.i(TAG, "showConferenceActivity for " + callId);
        // Without a navigator the request is only logged.
        if (conferenceNavigator != null) {
            conferenceNavigator.showConference(callId);
        }
    }

    /**
     * Return true if the current method invocation is off of call's thread.
     */
    public boolean isOffCallThread() {
        return Thread.currentThread() != looperThread.getLooper().getThread();
    }

    public void setAudioEnabled(boolean enabled, boolean sendToRemote) {
        // Targets the current callId; enabled and sendToRemote fill the same two flag slots that
        // message 5000 uses.
        callSdk.requestMediaMute(callId, enabled, sendToRemote, "MeidaType_Audio");
    }

    public void setMuted(boolean mute) {
        // Passes the mute flag unchanged as the peak-meter enable flag.
        callSdk.setPeakMeterEnabled(mute);
    }
}
