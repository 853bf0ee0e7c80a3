// Stand-in for the RongCloud IM SDK's RongIMClient: written from this app's calls, not the SDK.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-memory message hub. It keeps every message sent in this process and delivers it to the
 * users it knows: the receiver of a private message, and the members of a group or discussion
 * (a user joins one by sending to it or opening it). The connected user is the one whose
 * conversations, history and unread counts are answered. Callbacks run on the main thread.
 */
public class RongIMClient {

    private static final RongIMClient sInstance = new RongIMClient();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Every message lives only in this list in process memory and is lost when the process ends;
     * the real client sends and receives through RongCloud's servers.
     */
    private final List<Message> mMessages = new ArrayList<Message>();
    /** user id -> ids of the messages that user has read */
    private final Map<String, Set<Integer>> mReadMessageIds = new HashMap<String, Set<Integer>>();
    /** conversation key of a group or discussion -> ids of its members */
    private final Map<String, Set<String>> mMembers = new HashMap<String, Set<String>>();
    private final Map<String, Discussion> mDiscussions = new HashMap<String, Discussion>();
    private final List<OnReceiveMessageListener> mReceiveListeners =
            new CopyOnWriteArrayList<OnReceiveMessageListener>();

    private Context mContext;
    private String mAppKey;
    private String mCurrentUserId;
    private int mNextMessageId = 1;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return sInstance;
    }

    /**
     * Remembers the application context and app key; connecting needs it first.
     */
    public static void init(Context context, String appKey) {
        synchronized (sInstance) {
            sInstance.mContext = context != null ? context.getApplicationContext() : null;
            sInstance.mAppKey = appKey;
        }
    }

    /**
     * Connects the user the server issued the token to ("ry-&lt;userId&gt;-&lt;check&gt;"). Any other
     * token is refused as incorrect, and connecting before init fails with {@link ErrorCode#NOT_INIT}.
     */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        return sInstance.connectUser(token, callback);
    }

    private RongIMClient connectUser(String token, final ConnectCallback callback) {
        final ErrorCode error;
        final boolean tokenIncorrect;
        final String connectedId;
        // The token is read locally: the user id is the text between the leading "ry-" and the
        // last '-', so "ry-alice-x" connects as alice, and the part after that '-' is never
        // checked; the real client has RongCloud's server validate the token.
        int end = token == null ? -1 : token.lastIndexOf('-');
        String userId = token != null && token.startsWith("ry-") && end > 3 ? token.substring(3, end) : null;
        synchronized (this) {
            tokenIncorrect = userId == null;
            if (tokenIncorrect) {
                error = null;
                connectedId = null;
            } else if (mAppKey == null) {
                error = ErrorCode.NOT_INIT;
                connectedId = null;
            } else {
                error = null;
                mCurrentUserId = userId;
                connectedId = mCurrentUserId;
            }
        }
        if (callback != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (tokenIncorrect) {
                        callback.onTokenIncorrect();
                    } else if (error != null) {
                        callback.onError(error);
                    } else {
                        callback.onSuccess(connectedId);
                    }
                }
            });
        }
        if (connectedId != null) {
            notifyReceived(null);
        }
        return this;
    }

    /**
     * Only forgets the user id, since there is no server connection to close here, unlike the real
     * client.
     */
    public synchronized void disconnect() {
        mCurrentUserId = null;
    }

    public synchronized String getCurrentUserId() {
        return mCurrentUserId;
    }

    public synchronized Context getContext() {
        return mContext;
    }

    /**
     * Sends a message as the connected user. The send callback gets the message id; the result
     * callback gets the stored message.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final SendMessageCallback sendCallback,
                            final ResultCallback<Message> resultCallback) {
        final Message message;
        final ErrorCode error;
        synchronized (this) {
            if (mCurrentUserId == null) {
                error = ErrorCode.NOT_CONNECTED;
                message = null;
            } else if (type == null || isBlank(targetId) || content == null) {
                error = ErrorCode.PARAMETER_ERROR;
                message = null;
            } else {
                error = null;
                message = new Message(mNextMessageId++, type, targetId, mCurrentUserId,
                        System.currentTimeMillis(), content);
                mMessages.add(message);
                if (!isOneToOne(type)) {
                    membersOf(type, targetId).add(mCurrentUserId);
                }
                readSet(mCurrentUserId).add(message.getMessageId());
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    if (sendCallback != null) {
                        sendCallback.onError(-1, error);
                    }
                    if (resultCallback != null) {
                        resultCallback.onError(error);
                    }
                } else {
                    if (sendCallback != null) {
                        sendCallback.onSuccess(message.getMessageId());
                    }
                    if (resultCallback != null) {
                        resultCallback.onSuccess(message);
                    }
                }
            }
        });
        if (message != null) {
            // Unlike the SDK, whose receive listeners hear only incoming messages, here every
            // listener in the process is told of each sent message too, the sender's own included.
            notifyReceived(message);
        }
    }

    /**
     * The connected user's messages of one conversation, oldest first. For a private chat the
     * target is the other user. Opening a group or discussion this way joins it.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId,
                                   final ResultCallback<List<Message>> callback) {
        final List<Message> result = new ArrayList<Message>();
        final String userId;
        synchronized (this) {
            userId = mCurrentUserId;
            if (userId != null && type != null && targetId != null) {
                if (!isOneToOne(type)) {
                    membersOf(type, targetId).add(userId);
                }
                for (Message message : mMessages) {
                    if (type == message.getConversationType() && targetId.equals(otherSide(message, userId))
                            && isVisibleTo(message, userId)) {
                        result.add(message);
                    }
                }
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (userId == null) {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * The connected user's conversations, latest activity first.
     */
    public void getConversationList(final ResultCallback<List<Conversation>> callback) {
        final List<Conversation> result = new ArrayList<Conversation>();
        final String userId;
        synchronized (this) {
            userId = mCurrentUserId;
            if (userId != null) {
                Map<String, Message> latest = new LinkedHashMap<String, Message>();
                Map<String, Integer> unread = new HashMap<String, Integer>();
                Set<Integer> read = readSet(userId);
                for (Message message : mMessages) {
                    if (!isVisibleTo(message, userId)) {
                        continue;
                    }
                    String key = message.getConversationType().getName() + ":" + otherSide(message, userId);
                    latest.remove(key);
                    latest.put(key, message);
                    Integer count = unread.get(key);
                    int value = count == null ? 0 : count;
                    if (!read.contains(message.getMessageId())) {
                        value++;
                    }
                    unread.put(key, value);
                }
                for (Map.Entry<String, Message> entry : latest.entrySet()) {
                    Message message = entry.getValue();
                    result.add(0, new Conversation(message.getConversationType(), otherSide(message, userId),
                            message, unread.get(entry.getKey())));
                }
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (userId == null) {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Marks every message of one conversation read for the connected user.
     */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        boolean changed = false;
        synchronized (this) {
            if (mCurrentUserId != null && type != null && targetId != null) {
                Set<Integer> read = readSet(mCurrentUserId);
                for (Message message : mMessages) {
                    if (type == message.getConversationType()
                            && targetId.equals(otherSide(message, mCurrentUserId))
                            && isVisibleTo(message, mCurrentUserId)) {
                        changed |= read.add(message.getMessageId());
                    }
                }
            }
        }
        if (changed) {
            notifyReceived(null);
        }
    }

    /**
     * Unread messages of the connected user in conversations of the given types (all types when
     * none is given).
     */
    public synchronized int getTotalUnreadCount(Conversation.ConversationType... types) {
        if (mCurrentUserId == null) {
            return 0;
        }
        List<Conversation.ConversationType> typeList =
                types == null || types.length == 0 ? null : Arrays.asList(types);
        Set<Integer> read = readSet(mCurrentUserId);
        int count = 0;
        for (Message message : mMessages) {
            if ((typeList == null || typeList.contains(message.getConversationType()))
                    && isVisibleTo(message, mCurrentUserId) && !read.contains(message.getMessageId())) {
                count++;
            }
        }
        return count;
    }

    /**
     * A discussion known to this hub: one created here, or one whose members have sent messages.
     */
    public void getDiscussion(String discussionId, final ResultCallback<Discussion> callback) {
        final Discussion discussion;
        synchronized (this) {
            Discussion known = mDiscussions.get(discussionId);
            if (known == null && discussionId != null) {
                String key = key(Conversation.ConversationType.DISCUSSION, discussionId);
                if (mMembers.containsKey(key)) {
                    known = new Discussion(discussionId, discussionId, new ArrayList<String>(mMembers.get(key)));
                }
            }
            discussion = known;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (discussion == null) {
                    callback.onError(ErrorCode.NOT_FOUND);
                } else {
                    callback.onSuccess(discussion);
                }
            }
        });
    }

    /**
     * Stores a discussion and makes its members part of it.
     */
    public synchronized void saveDiscussion(Discussion discussion) {
        if (discussion != null && discussion.getId() != null) {
            mDiscussions.put(discussion.getId(), discussion);
            membersOf(Conversation.ConversationType.DISCUSSION, discussion.getId())
                    .addAll(discussion.getMemberIdList());
        }
    }

    public void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        if (listener != null && !mReceiveListeners.contains(listener)) {
            mReceiveListeners.add(listener);
        }
    }

    public void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        mReceiveListeners.remove(listener);
    }

    /**
     * Tells the listeners on the main thread; message is null when only read states changed.
     */
    private void notifyReceived(final Message message) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnReceiveMessageListener listener : mReceiveListeners) {
                    listener.onReceived(message);
                }
            }
        });
    }

    private boolean isVisibleTo(Message message, String userId) {
        if (userId.equals(message.getSenderUserId())) {
            return true;
        }
        if (isOneToOne(message.getConversationType())) {
            return userId.equals(message.getTargetId());
        }
        Set<String> members = mMembers.get(key(message.getConversationType(), message.getTargetId()));
        return members != null && members.contains(userId);
    }

    /**
     * The conversation's target id as the given user sees it.
     */
    private static String otherSide(Message message, String userId) {
        if (isOneToOne(message.getConversationType()) && !userId.equals(message.getSenderUserId())) {
            return message.getSenderUserId();
        }
        return message.getTargetId();
    }

    private static boolean isOneToOne(Conversation.ConversationType type) {
        return type == Conversation.ConversationType.PRIVATE || type == Conversation.ConversationType.SYSTEM;
    }

    private Set<String> membersOf(Conversation.ConversationType type, String targetId) {
        String key = key(type, targetId);
        Set<String> members = mMembers.get(key);
        if (members == null) {
            members = new HashSet<String>();
            mMembers.put(key, members);
        }
        return members;
    }

    private Set<Integer> readSet(String userId) {
        Set<Integer> read = mReadMessageIds.get(userId);
        if (read == null) {
            read = new HashSet<Integer>();
            mReadMessageIds.put(userId, read);
        }
        return read;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + ":" + targetId;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    /**
     * Called when a message reaches the connected user, or with null when read states changed.
     */
    public interface OnReceiveMessageListener {
        void onReceived(Message message);
    }

    public enum ErrorCode {
        NOT_INIT(33001, "not initialized"),
        NOT_CONNECTED(30001, "not connected"),
        PARAMETER_ERROR(33003, "parameter error"),
        NOT_FOUND(33004, "not found");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public static abstract class ConnectCallback {
        /** The token was refused; a new one is needed. */
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }
}
