// Stand-in for the RongCloud IM SDK's RongIM (IMKit): written from this app's calls, not the SDK.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.MessageItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Entry point of the IM kit: set-up, connection, sending, user/group info and the conversation
 * screens. Messages go through the in-memory {@link RongIMClient}. Conversation screens are
 * opened with "rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..&amp;title=.." and
 * "rong://&lt;package&gt;/conversationlist" view intents that the app's own activity handles.
 */
public class RongIM {

    private static final RongIM sInstance = new RongIM();

    private static final Set<Class<? extends MessageContent>> sMessageTypes =
            new HashSet<Class<? extends MessageContent>>(Arrays.<Class<? extends MessageContent>>asList(
                    TextMessage.class, ImageMessage.class, LocationMessage.class));
    private static final Map<Class<?>, MessageItemProvider<?>> sTemplates =
            new HashMap<Class<?>, MessageItemProvider<?>>();
    private static final Map<Conversation.ConversationType, List<InputProvider.ExtendProvider>> sExtendProviders =
            new HashMap<Conversation.ConversationType, List<InputProvider.ExtendProvider>>();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private UserInfo mCurrentUserInfo;
    private OnReceiveUnreadCountChangedListener mUnreadListener;
    private Conversation.ConversationType[] mUnreadTypes;
    private RongIMClient.OnReceiveMessageListener mUnreadWatcher;

    private RongIM() {
    }

    public static void init(Context context, String appKey) {
        RongContext.init(context);
        RongIMClient.init(context, appKey);
    }

    public static RongIM getInstance() {
        return sInstance;
    }

    /** Connects as the user the token was issued to (see {@link RongIMClient#connect}). */
    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    public static void registerMessageType(Class<? extends MessageContent> messageContentClass) {
        if (messageContentClass != null) {
            synchronized (sMessageTypes) {
                sMessageTypes.add(messageContentClass);
            }
        }
    }

    public static void registerMessageTemplate(MessageItemProvider<?> provider) {
        if (provider != null) {
            synchronized (sTemplates) {
                sTemplates.put(provider.getContentClass(), provider);
            }
        }
    }

    /**
     * The template registered for this content class, or null.
     */
    public static MessageItemProvider<?> getMessageTemplate(Class<?> contentClass) {
        synchronized (sTemplates) {
            return sTemplates.get(contentClass);
        }
    }

    /**
     * Sends as the connected user. Content of a class never registered with
     * {@link #registerMessageType} is refused with a parameter error.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final RongIMClient.SendMessageCallback sendCallback,
                            final RongIMClient.ResultCallback<Message> resultCallback) {
        boolean known;
        synchronized (sMessageTypes) {
            known = content != null && sMessageTypes.contains(content.getClass());
        }
        if (!known) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sendCallback != null) {
                        sendCallback.onError(-1, RongIMClient.ErrorCode.PARAMETER_ERROR);
                    }
                    if (resultCallback != null) {
                        resultCallback.onError(RongIMClient.ErrorCode.PARAMETER_ERROR);
                    }
                }
            });
            return;
        }
        RongIMClient.getInstance().sendMessage(type, targetId, content, pushContent, pushData,
                sendCallback, resultCallback);
    }

    public synchronized void setCurrentUserInfo(UserInfo userInfo) {
        mCurrentUserInfo = userInfo;
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    public synchronized UserInfo getCurrentUserInfo() {
        return mCurrentUserInfo;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongUserInfoManager.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        RongUserInfoManager.getInstance().setGroupInfoProvider(provider, isCacheGroupInfo);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        RongUserInfoManager.getInstance().setGroupInfo(group);
    }

    public void refreshDiscussionCache(Discussion discussion) {
        RongUserInfoManager.getInstance().setDiscussionInfo(discussion);
        RongIMClient.getInstance().saveDiscussion(discussion);
    }

    public void getDiscussion(String discussionId, RongIMClient.ResultCallback<Discussion> callback) {
        RongIMClient.getInstance().getDiscussion(discussionId, callback);
    }

    /**
     * Replaces the extension panel entries of every conversation of this type.
     */
    public static void resetInputExtensionProvider(Conversation.ConversationType type,
                                                   InputProvider.ExtendProvider[] providers) {
        synchronized (sExtendProviders) {
            List<InputProvider.ExtendProvider> list = new ArrayList<InputProvider.ExtendProvider>();
            if (providers != null) {
                list.addAll(Arrays.asList(providers));
            }
            sExtendProviders.put(type, list);
        }
    }

    /**
     * Adds entries to the extension panel of every conversation of this type; an entry of a class
     * already present replaces the old one.
     */
    public static void addInputExtensionProvider(Conversation.ConversationType type,
                                                 InputProvider.ExtendProvider[] providers) {
        if (providers == null) {
            return;
        }
        synchronized (sExtendProviders) {
            List<InputProvider.ExtendProvider> list = sExtendProviders.get(type);
            if (list == null) {
                list = new ArrayList<InputProvider.ExtendProvider>();
                sExtendProviders.put(type, list);
            }
            for (InputProvider.ExtendProvider provider : providers) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).getClass() == provider.getClass()) {
                        list.remove(i);
                    }
                }
                list.add(provider);
            }
        }
    }

    public static List<InputProvider.ExtendProvider> getInputExtensionProviders(Conversation.ConversationType type) {
        synchronized (sExtendProviders) {
            List<InputProvider.ExtendProvider> list = sExtendProviders.get(type);
            return list == null ? new ArrayList<InputProvider.ExtendProvider>()
                    : new ArrayList<InputProvider.ExtendProvider>(list);
        }
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startGroupChat(Context context, String targetGroupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
    }

    public void startDiscussionChat(Context context, String targetDiscussionId, String title) {
        startConversation(context, Conversation.ConversationType.DISCUSSION, targetDiscussionId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri.Builder builder = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId);
        if (title != null) {
            builder.appendQueryParameter("title", title);
        }
        start(context, builder.build());
    }

    public void startConversationList(Context context) {
        start(context, Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist").build());
    }

    private static void start(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Tells the listener the connected user's unread count in these conversation types, now and
     * whenever it may have changed.
     */
    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                       Conversation.ConversationType... types) {
        synchronized (this) {
            if (mUnreadWatcher != null) {
                RongIMClient.getInstance().removeOnReceiveMessageListener(mUnreadWatcher);
                mUnreadWatcher = null;
            }
            mUnreadListener = listener;
            mUnreadTypes = types;
            if (listener == null) {
                return;
            }
            mUnreadWatcher = new RongIMClient.OnReceiveMessageListener() {
                @Override
                public void onReceived(Message message) {
                    reportUnreadCount();
                }
            };
            RongIMClient.getInstance().addOnReceiveMessageListener(mUnreadWatcher);
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                reportUnreadCount();
            }
        });
    }

    private void reportUnreadCount() {
        OnReceiveUnreadCountChangedListener listener;
        Conversation.ConversationType[] types;
        synchronized (this) {
            listener = mUnreadListener;
            types = mUnreadTypes;
        }
        if (listener != null) {
            listener.onMessageIncreased(RongIMClient.getInstance().getTotalUnreadCount(types));
        }
    }

    public interface UserInfoProvider {
        /** The user with this id, or null when unknown. */
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        /** The group with this id, or null when unknown. */
        Group getGroupInfo(String groupId);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    /**
     * Supplies positions for location messages.
     */
    public interface LocationProvider {
        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String msg);
        }
    }
}
