// Stand-in for the RongCloud IM SDK's InputProvider: written from this app's calls, not the SDK.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * Something that adds input to a conversation screen. The screen tells it which conversation it
 * serves before any click.
 */
public abstract class InputProvider {

    private final RongContext mContext;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;

    public InputProvider(RongContext context) {
        mContext = context;
    }

    public RongContext getContext() {
        return mContext;
    }

    public void setCurrentConversation(Conversation.ConversationType conversationType, String targetId) {
        mConversationType = conversationType;
        mTargetId = targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    /**
     * Sends content to the conversation this provider serves; the callback may be null.
     */
    protected void sendToCurrentConversation(MessageContent content, RongIMClient.ResultCallback<Message> callback) {
        if (mConversationType == null || mTargetId == null) {
            if (callback != null) {
                callback.onError(RongIMClient.ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        RongIM.getInstance().sendMessage(mConversationType, mTargetId, content, null, null, null, callback);
    }

    /**
     * One entry of the conversation screen's extension panel: an icon, a title and a click action.
     */
    public static abstract class ExtendProvider extends InputProvider {

        public ExtendProvider(RongContext context) {
            super(context);
        }

        public abstract Drawable getPluginIcon(Context context);

        public abstract CharSequence getPluginTitle(Context context);

        public abstract void onPluginClick(View view);

        /**
         * The hosting screen hands on results of activities this provider started; returns true
         * when the result was this provider's.
         */
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }
    }
}
