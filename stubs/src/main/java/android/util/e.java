// Stand-in for the call SDK's looper thread android.util.e: written from this app's calls, not the SDK.
package android.util;

import android.os.HandlerThread;

/**
 * A started HandlerThread; {@link #a(String, int)} creates it and starts it, so its looper is
 * ready for handlers and schedulers right away.
 */
public class e extends HandlerThread {

    private e(String name, int priority) {
        super(name, priority);
    }

    /**
     * @param name     thread name
     * @param priority android.os.Process thread priority
     */
    public static e a(String name, int priority) {
        e thread = new e(name, priority);
        thread.start();
        return thread;
    }
}
