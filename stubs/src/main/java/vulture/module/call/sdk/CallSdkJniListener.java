// Stand-in for the call SDK's JNI listener: written from this app's calls, not the SDK.
package vulture.module.call.sdk;

import android.os.Handler;
import android.os.HandlerThread;

import com.valvirex.rxbus.RxBus;
import com.valvirex.sdk.otf.Roster;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridge from the call engine to the call processor: engine events are re-posted onto the call
 * looper thread and delivered to the observer there. The newest listener is the one the engine
 * ({@link CallSdkImpl}) reports to.
 */
public class CallSdkJniListener {

    private static volatile CallSdkJniListener current;

    private final Handler handler;
    private final ICallSdkObserver observer;
    private final RxBus bus;

    public CallSdkJniListener(HandlerThread looperThread, ICallSdkObserver observer, RxBus bus) {
        this.handler = new Handler(looperThread.getLooper());
        this.observer = observer;
        this.bus = bus;
        current = this;
    }

    static CallSdkJniListener current() {
        return current;
    }

    /** Delivers a call state change to the observer on the call thread. */
    void onCallStateChanged(final int index, final String state, final String reason, final String conferenceId,
                            final String remoteUri, final String vcnumber) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                observer.onCallStateChanged(index, state, reason, conferenceId, remoteUri, vcnumber);
            }
        });
    }

    /**
     * The participants of a call as the engine reports them.
     */
    public static class PostRosterInfo {

        private final List<Roster> rosterList;

        public PostRosterInfo(List<Roster> rosterList) {
            this.rosterList = rosterList != null ? rosterList : new ArrayList<Roster>();
        }

        public List<Roster> getRosterList() {
            return rosterList;
        }

        @Override
        public String toString() {
            return "PostRosterInfo{rosterList=" + rosterList + "}";
        }
    }
}
