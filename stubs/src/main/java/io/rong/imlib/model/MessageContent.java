// Stand-in for the RongCloud IM SDK's MessageContent: written from this app's calls, not the SDK.
package io.rong.imlib.model;

/**
 * Base of every message body that travels through the in-memory {@link io.rong.imlib.RongIMClient}.
 * Subclasses hold their own fields; a summary is what conversation lists show for the message.
 */
public abstract class MessageContent {

    /**
     * One line shown in conversation lists and notifications; subclasses give a readable text.
     */
    public String getSummary() {
        return "[" + getClass().getSimpleName() + "]";
    }
}
