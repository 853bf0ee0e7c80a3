// Stand-in for the RongCloud IM SDK's RongUserInfoManager: written from this app's calls, not the SDK.
package io.rong.imkit.userInfoCache;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Memory cache of users, groups and discussions shown by the IM screens. A miss asks the
 * registered provider, and its answer is cached when the provider was registered with caching.
 */
public class RongUserInfoManager {

    private static final RongUserInfoManager sInstance = new RongUserInfoManager();

    private final Map<String, UserInfo> mUsers = new HashMap<String, UserInfo>();
    private final Map<String, Group> mGroups = new HashMap<String, Group>();
    private final Map<String, Discussion> mDiscussions = new HashMap<String, Discussion>();
    private RongIM.UserInfoProvider mUserInfoProvider;
    private boolean mCacheUserInfo;
    private RongIM.GroupInfoProvider mGroupInfoProvider;
    private boolean mCacheGroupInfo;

    private RongUserInfoManager() {
    }

    public static RongUserInfoManager getInstance() {
        return sInstance;
    }

    public UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        RongIM.UserInfoProvider provider;
        synchronized (this) {
            UserInfo cached = mUsers.get(userId);
            if (cached != null) {
                return cached;
            }
            provider = mUserInfoProvider;
        }
        UserInfo userInfo = provider != null ? provider.getUserInfo(userId) : null;
        if (userInfo != null) {
            synchronized (this) {
                if (mCacheUserInfo) {
                    mUsers.put(userId, userInfo);
                }
            }
        }
        return userInfo;
    }

    public Group getGroupInfo(String groupId) {
        if (groupId == null) {
            return null;
        }
        RongIM.GroupInfoProvider provider;
        synchronized (this) {
            Group cached = mGroups.get(groupId);
            if (cached != null) {
                return cached;
            }
            provider = mGroupInfoProvider;
        }
        Group group = provider != null ? provider.getGroupInfo(groupId) : null;
        if (group != null) {
            synchronized (this) {
                if (mCacheGroupInfo) {
                    mGroups.put(groupId, group);
                }
            }
        }
        return group;
    }

    public synchronized Discussion getDiscussionInfo(String discussionId) {
        return discussionId == null ? null : mDiscussions.get(discussionId);
    }

    public synchronized void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean isCacheUserInfo) {
        mUserInfoProvider = provider;
        mCacheUserInfo = isCacheUserInfo;
    }

    public synchronized void setGroupInfoProvider(RongIM.GroupInfoProvider provider, boolean isCacheGroupInfo) {
        mGroupInfoProvider = provider;
        mCacheGroupInfo = isCacheGroupInfo;
    }

    public synchronized void setUserInfo(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            mUsers.put(userInfo.getUserId(), userInfo);
        }
    }

    public synchronized void setGroupInfo(Group group) {
        if (group != null && group.getId() != null) {
            mGroups.put(group.getId(), group);
        }
    }

    public synchronized void setDiscussionInfo(Discussion discussion) {
        if (discussion != null && discussion.getId() != null) {
            mDiscussions.put(discussion.getId(), discussion);
        }
    }
}
