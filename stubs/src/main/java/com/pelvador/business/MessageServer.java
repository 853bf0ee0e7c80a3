// Stand-in for the live SDK's MessageServer: written from this app's calls, not the SDK (no vendor network).
package com.pelvador.business;

import com.pelvador.business.data.WebinarInfo;

/**
 * Message channel of a live room. The stand-in keeps the room and callback; no channel is opened,
 * so no message arrives.
 */
public class MessageServer {

    private Callback callback;
    private WebinarInfo webinarInfo;
    private boolean connected;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setWebinarInfo(WebinarInfo webinarInfo) {
        this.webinarInfo = webinarInfo;
    }

    public void disconnect() {
        connected = false;
        callback = null;
    }

    /** Messages of the live room. */
    public interface Callback {
        void onMessage(String message);
    }
}
