// Stand-in for the call SDK's CdrEvent: written from this app's calls, not the SDK.
package com.valvirex.module.call.data;

/**
 * A call detail record reported by the call SDK; passed on to the bus as it is.
 */
public class CdrEvent {

    private final String content;

    public CdrEvent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "CdrEvent{" + content + "}";
    }
}
