// Stand-in for the RongCloud IM SDK's message template providers: written from this app's calls, not the SDK.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * Draws one kind of message in a conversation screen. Registered with
 * {@link io.rong.imkit.RongIM#registerMessageTemplate}.
 */
public abstract class MessageItemProvider<T extends MessageContent> {

    /** The message content class this provider draws. */
    public abstract Class<T> getContentClass();

    public abstract View newView(Context context, ViewGroup group);

    public abstract void bindView(View view, int position, T content, Message message);

    /** The line shown for the message in conversation lists. */
    public abstract CharSequence getContentSummary(T content);

    public abstract void onItemClick(View view, int position, T content, Message message);

    /**
     * Binds a message whose content the caller knows is of this provider's class.
     */
    public final void bindMessage(View view, int position, Message message) {
        bindView(view, position, getContentClass().cast(message.getContent()), message);
    }

    public final void clickMessage(View view, int position, Message message) {
        onItemClick(view, position, getContentClass().cast(message.getContent()), message);
    }

    public final CharSequence summarize(MessageContent content) {
        return getContentSummary(getContentClass().cast(content));
    }
}
