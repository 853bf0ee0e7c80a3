// Stand-in for the video call SDK's NemoSDK: written from this app's calls, not the SDK (no camera, media or vendor network).
package com.valvirex.sdk.otf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valvirex.module.call.data.StreamInfo;
import com.valvirex.rxbus.BusEvent;
import com.valvirex.rxbus.RxBus;
import com.valvirex.sdk.ServerHost;
import com.valvirex.sdk.module.CallModule;
import com.valvirex.sdk.module.NetworkMonitor;
import com.valvirex.sdk.signing.RequestSigner;
import com.valvirex.util.Booleans;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Video call entry point. The stand-in hands the app's calls on to the SDK's call module
 * ({@link CallModule} and its processor) as the bus events it handles: 3000 places a call, 3082 drops it,
 * 5000 mutes audio or video, 4160 switches the camera; {@link NetworkMonitor} reports the network (1000). The
 * call state and mute state the listener and {@link #isMicMuted()} give come back from the processor's events
 * (3004 session state, 3084 media mute), delivered on the main thread. The engine under the processor reaches
 * no far end, so a placed call stays CONNECTING until {@link #hangup()} ends it with reason "CANCEL".
 * <p>
 * Sign-in: while a host is set with {@code android.utils.e.a(host)} ({@link ServerHost#getHost()} then picks
 * it), the account signs in there with a request signed by {@link RequestSigner}; with none set it signs in
 * locally (no vendor host is called) and the call number is derived from the external user id.
 */
public class NemoSDK {

    private static final String LOCAL_VIDEO_STREAM_ID = "LocalPreviewID";

    /** The SDK's app credentials, as the server stand-in's data file (linkSdk) holds them. */
    static final String APP_ID = "galmetra-cloud-study";
    static final String APP_SECRET = "c2FtcGxlLXNkay1zZWNyZXQ";
    /** The REST path prefix; the signer reads the path after its own base URL (the dev cloud's by default). */
    static final String REST_PATH = "/api/rest/external/v3/";
    static final String SIGN_BASE = "https://dev.videocloud.example" + REST_PATH;

    private static NemoSDK instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NemoSDKListener listener;
    private String callNumber;
    private boolean inCall;
    private boolean micMuted;
    private boolean videoMuted;
    private boolean handUp;
    private int cameraId = 1;

    private Context context;
    private RxBus bus;
    private CallModule callModule;
    private NetworkMonitor networkMonitor;
    private SdkDeviceConfig config;

    private NemoSDK() {
    }

    public static synchronized NemoSDK getInstance() {
        if (instance == null) {
            instance = new NemoSDK();
        }
        return instance;
    }

    public void setNemoSDKListener(NemoSDKListener listener) {
        this.listener = listener;
    }

    /** The bus the call module listens on (built for the running application). */
    public synchronized RxBus getBus() {
        Context app = currentApplication();
        if (callModule == null || app != context) {
            context = app;
            bus = new RxBus.Builder().setScheduler(AndroidSchedulers.mainThread()).build();
            config = new SdkDeviceConfig(app);
            callModule = new CallModule(app, bus, config);
            networkMonitor = new NetworkMonitor(app, bus);
            bus.observeId(3004).subscribe(this::onSessionState);
            bus.observeId(3084).subscribe(this::onMediaMute);
            bus.observeId(3106).subscribe(e -> {
                if (listener != null) {
                    listener.onNetworkIndicatorLevel(e.getArg1());
                }
            });
            bus.observeId(3107).subscribe(e -> {
                if (listener != null) {
                    listener.onVideoStatusChange(e.getArg1());
                }
            });
        }
        return bus;
    }

    public synchronized CallModule getCallModule() {
        getBus();
        return callModule;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    private void onSessionState(BusEvent event) {
        StreamInfo session = (StreamInfo) event.getObj();
        NemoSDKListener.CallState state;
        if ("CALL_STATE_CONNECTED".equals(session.getState())) {
            state = NemoSDKListener.CallState.CONNECTED;
        } else if ("CALL_STATE_DISCONNECTED".equals(session.getState())) {
            state = NemoSDKListener.CallState.DISCONNECTED;
            inCall = false;
            handUp = false;
        } else {
            state = NemoSDKListener.CallState.CONNECTING;
        }
        NemoSDKListener current = listener;
        if (current != null) {
            current.onCallStateChange(state, session.getReason() == null ? "" : session.getReason());
        }
    }

    private void onMediaMute(BusEvent event) {
        boolean mute = Booleans.i2b(event.getArg1());
        if ("MeidaType_Audio".equals(event.getObj())) {
            micMuted = mute;
        } else {
            videoMuted = mute;
        }
    }

    /**
     * Signs the external account in. The call number comes from the chosen host when one is set, else it is
     * derived from the external user id, so the same user always gets the same number.
     */
    public void loginExternalAccount(final String displayName, final String externalUserId,
                                     final ConnectNemoCallback callback) {
        if (externalUserId == null || externalUserId.length() == 0 || !android.utils.e.a()) {
            mainHandler.post(() -> {
                callNumber = null;
                if (externalUserId != null && externalUserId.length() > 0) {
                    long number = externalUserId.hashCode() & 0x7fffffffL;
                    callNumber = String.valueOf(10000000L + number % 90000000L);
                }
                loggedIn(callback);
            });
            return;
        }
        new Thread(() -> {
            final String number = remoteLogin(externalUserId);
            mainHandler.post(() -> {
                callNumber = number;
                loggedIn(callback);
            });
        }, "NemoSDK-login").start();
    }

    private void loggedIn(ConnectNemoCallback callback) {
        if (callNumber != null) {
            getBus();
            config.setCallNumber(callNumber);
            config.setDeviceNumber(callNumber);
        }
        if (callback != null) {
            if (callNumber == null) {
                callback.onFailed(1);
            } else {
                callback.onSuccess(callNumber);
            }
        }
    }

    /** GET nemo/login on the chosen host, signed; answers the call number, or null. */
    static String remoteLogin(String externalUserId) {
        try {
            String path = "nemo/login";
            long timestamp = System.currentTimeMillis();
            // the signer encodes the values itself, so it is given them plain
            String signature = new RequestSigner().sign("", "GET", APP_SECRET, SIGN_BASE + path + "?appId=" + APP_ID
                    + "&extUserId=" + externalUserId + "&timestamp=" + timestamp);
            if (signature == null) {
                return null;
            }
            URL url = new URL("http://" + ServerHost.getHost() + REST_PATH + path + "?appId=" + APP_ID
                    + "&extUserId=" + URLEncoder.encode(externalUserId, "UTF-8") + "&timestamp=" + timestamp
                    + "&signature=" + signature);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != 200) {
                connection.disconnect();
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            String number = new JSONObject(out.toString("UTF-8")).optString("callNumber", "");
            return number.isEmpty() ? null : number;
        } catch (Exception e) {
            return null;
        }
    }

    public void makeCall(String number) {
        makeCall(number, null);
    }

    /** The engine under the call module takes no password: only the number is placed. */
    public void makeCall(final String number, final String password) {
        mainHandler.post(() -> {
            NemoSDKListener current = listener;
            if (callNumber == null) {
                if (current != null) {
                    current.onCallFailed(1);
                }
                return;
            }
            if (number == null || number.trim().length() == 0) {
                if (current != null) {
                    current.onCallFailed(4);
                }
                return;
            }
            inCall = true;
            handUp = false;
            getBus().post(BusEvent.obtain(3000, number.trim()));
        });
    }

    public void hangup() {
        mainHandler.post(() -> {
            if (!inCall) {
                return;
            }
            inCall = false;
            handUp = false;
            getBus().post(BusEvent.obtain(3082, "CANCEL"));
        });
    }

    public String getLocalVideoStreamID() {
        return LOCAL_VIDEO_STREAM_ID;
    }

    public void switchCamera(int cameraId) {
        this.cameraId = cameraId;
        getBus().post(BusEvent.obtain(4160, cameraId));
    }

    /**
     * @param mute         true to mute the microphone
     * @param notifyRemote whether the far end is told
     */
    public void enableMic(boolean mute, boolean notifyRemote) {
        micMuted = mute;
        if (!mute) {
            handUp = false;
        }
        getBus().post(BusEvent.obtain(5000, Booleans.b2i(mute), Booleans.b2i(notifyRemote), "MeidaType_Audio"));
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    public void setVideoMute(boolean mute) {
        videoMuted = mute;
        getBus().post(BusEvent.obtain(5000, Booleans.b2i(mute), 1, "MeidaType_PeopleVideo"));
    }

    /** Raises the hand to ask for the floor while muted by the meeting. */
    public void handUp() {
        handUp = true;
    }

    public void handDown() {
        handUp = false;
    }

    /** Gives up the floor: the microphone is muted again. */
    public void endSpeech() {
        enableMic(true, true);
        handUp = false;
    }
}
