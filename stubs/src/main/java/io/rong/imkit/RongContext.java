// Stand-in for the RongCloud IM SDK's RongContext: written from this app's calls, not the SDK.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The IM kit's application-wide context, set up by {@link RongIM#init}.
 */
public class RongContext extends ContextWrapper {

    private static RongContext sInstance;

    private RongContext(Context base) {
        super(base);
    }

    static synchronized void init(Context context) {
        if (sInstance == null && context != null) {
            sInstance = new RongContext(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
    }

    /**
     * Null until {@link RongIM#init} has run.
     */
    public static synchronized RongContext getInstance() {
        return sInstance;
    }
}
