// Stand-in for the call SDK's ICallSdkObserver: written from this app's calls, not the SDK.
package vulture.module.call.sdk;

import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CdrEvent;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.module.call.model.CallReplaceEvent;

import java.util.ArrayList;

/**
 * Events the call engine reports to the call processor.
 */
public interface ICallSdkObserver {

    void onCallException(int index, String[] params, String errCode);

    void onCallStateChanged(int index, String state, String reason, String conferenceId, String remoteURI,
                            String vcnumber);

    void onConfereeStateChanged(String conferenceId, boolean connected, String reason);

    void onCallReplace(CallReplaceEvent callReplaceEvent);

    void onConfCall(int index, CallInfo callInfo);

    void onIncommingCall(int index, CallInfo callInfo);

    void onConfMgmtStateChanged(int index, String action, boolean chairman, boolean nemoMuted, boolean fecc,
                                boolean content);

    void onVideoStreamRequested(String id, int width, int height, float frameRate);

    void onVideoStreamReleased(String id);

    void onRecordStatusNotification(int cid, boolean isRecording, String displayName);

    void onAudioStreamRequested(String type);

    void onAudioStreamReleased(String type);

    void onAudioStreamReceived(String type, int streamNums);

    void onAudioStreamRemoved(String type, int streamNums);

    void onCDRReport(CdrEvent cdrEvent);

    void onLayoutChanged(boolean cameOn, boolean isContent, boolean isActivePresent, int presentParticiID,
                         ArrayList<SDKLayoutInfo> layoutInfos);

    void onRosterChanged(CallSdkJniListener.PostRosterInfo rosterInfo);

    void onVideoStatusChange(int videoStatus);

    void onEventReport(String event);

    void onCallEventReport(int callIndex, String eventName, String remoteUri);

    void onContentStateChanged(ContentStateInfo contentStateInfo);

    void onNetworkIndicatorLevel(int level);

    void switchSpeakerOnMode(boolean enable);
}
