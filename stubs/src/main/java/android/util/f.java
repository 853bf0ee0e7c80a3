// Stand-in for the call SDK's handler android.util.f: written from this app's calls, not the SDK.
package android.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A Handler that runs on its own started HandlerThread and hands each message to the given
 * callback.
 */
public class f extends Handler {

    private f(HandlerThread thread, Handler.Callback callback) {
        super(thread.getLooper(), callback);
    }

    /**
     * @param name     thread name
     * @param priority android.os.Process thread priority
     * @param callback receives every message sent to the handler
     */
    public static f a(String name, int priority, Handler.Callback callback) {
        HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        return new f(thread, callback);
    }
}
