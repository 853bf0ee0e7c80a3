/*
 * Static helpers for the chat feature: they normalize contact pinyin, collect user ids, set the
 * RongIM input extensions, fetch contacts through EimService, open chat screens and decide whether
 * cached contacts are older than 24 hours. The two list fetches send the ids with the corporation
 * code, in a map under the "userIds" key. One fetch returns an Observable passed through
 * RxJavaUtil's schedulers and error handling, and the other returns a bare Retrofit Call. The
 * methods share no state with each other.
 */
package com.galmetra.android.defaults.eim.util;

import android.content.Context;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.eim.api.EimService;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.uc.repository.ContactsLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.LocationInputProvider;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import rx.Observable;

public class EimUtil {
    /**
     * Public static slot for a location callback; no method in this class reads or writes it.
     */
    public static RongIM.LocationProvider.LocationCallback locationCallback;

    /**
     * 补全联系人拼音，无效拼音置为#，并统一转为小写
     *
     * @param users 联系人集合
     */
    public static void fillPinYin(List<EimContacts> users) {
        // A null list is ignored, but each element must be non-null because its pinyin is read
        // directly.
        if (users == null) {
            return;
        }
        for (EimContacts user : users) {
            String pinyin = user.getPinyin();
            // A blank value, or one failing StringUtils.isStr, is replaced with "#"; for example,
            // an empty or all-space pinyin becomes "#".
            if (StringUtils.isBlank(pinyin) || !StringUtils.isStr(pinyin)) {
                pinyin = "#";
            }
            // Lowercasing runs after the replacement, so "ZHANG" is stored as "zhang" and "#"
            // stays "#".
            user.setPinyin(pinyin.toLowerCase());
        }
    }

    public static List<String> getUserIdList(List<EimContacts> contactsList) {
        // Always returns a new list, which is empty when the input is null or empty; ids keep the
        // input order and duplicates are kept.
        List<String> userIdList = new ArrayList<>();
        if (ListUtil.isNotEmptyList(contactsList)) {
            for (EimContacts eimContacts : contactsList) {
                userIdList.add(eimContacts.getUserId());
            }
        }
        return userIdList;
    }

    public static void setEimChatExtendProvider() {
        // One array is shared by all three conversation types, so private, discussion and group
        // chats each get the same image, camera and location extensions, replacing whatever set
        // was registered before.
        InputProvider.ExtendProvider[] provider = {
                new ImageInputProvider(RongContext.getInstance()),
                new CameraInputProvider(RongContext.getInstance()),
                new LocationInputProvider(RongContext.getInstance())
        };
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.DISCUSSION, provider);
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.GROUP, provider);
    }

    /**
     * 根据用户id的list取的用户全量信息
     *
     * @param userIds 用户的id的集合
     * @return 联系人observable
     */
    public static Observable<List<EimContacts>> loadContactsWithPinyinByUserIds(
            List<String> userIds) {
        EimService eimService = ServiceManager.getService(EimService.class);

        final Map<String, List<String>> map = new HashMap<>();
        map.put("userIds", userIds);
        Observable<ResponseModel<List<EimContacts>>> listObservable = eimService
                .loadContactsWithPinyinByUserIds(MainApplication.getCorpCode(), map);
        // The transformer turns the stream of ResponseModel into a stream of its list payload, as
        // the return type shows.
        return listObservable.compose(RxJavaUtil.applySchedulersAndHandleError());
    }

    /**
     * 查询用户信息
     */
    public static Observable<EimContacts> loadContactsWithPinyinByUserId(String userId) {
        EimService eimService = ServiceManager.getService(EimService.class);
        Observable<ResponseModel<EimContacts>> listObservable = eimService
                .loadUserWithPinyinById(MainApplication.getCorpCode(), userId);
        return listObservable.compose(RxJavaUtil.applySchedulersAndHandleError());
    }

    /**
     * 根据用户id的list取的用户全量信息
     *
     * @param userIds 用户的id的集合
     * @return 联系人Call
     */
    public static Call<ResponseModel<List<EimContacts>>> loadContactsWithPinyinByUserIdsCall(
            List<String> userIds) {
        EimService eimService = ServiceManager.getCallService(EimService.class);

        Map<String, List<String>> map = new HashMap<>();
        map.put("userIds", userIds);
        // The Call is returned unexecuted, so the caller decides whether to run it synchronously
        // with execute or asynchronously with enqueue.
        return eimService.loadContactsWithPinyinByUserIdsCall(MainApplication.getCorpCode(), map);
    }

    /**
     * 根据用户id打开聊天窗口
     *
     * @param context      环境变量
     * @param targetUserId 用户id
     * @param title        用户名称
     */
    public static void navigateToPrivateChatActivity(Context context, String targetUserId,
                                                     String title) {
        RongIM.getInstance().startPrivateChat(context, targetUserId, title);
    }

    /**
     * 开启群组聊天窗口
     *
     * @param context      环境变量
     * @param discussionId 群组id
     * @param title        群聊名称
     */
    public static void navigateToGroupChatActivity(Context context, String discussionId,
                                                   String title) {
        RongIM.getInstance().startGroupChat(context, discussionId, title);
    }

    /**
     * 加载会话列表ConversationListFragment
     *
     * @param context 环境变量
     */
    public static void navigateToChatListActivity(Context context) {
        // The conversation list opens only when a RongIM instance exists; otherwise the call does
        // nothing.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().startConversationList(context);
        }
    }


    /**
     * 判断是否需要调取接口更新联系人，判断依据是距上次更新是否超过24小时
     *
     * @return true 需要更新
     */
    public static boolean isNeedToUpdateContacts() {
        Long lastUpdateTime = ContactsLocalDataSource
                .getAllContactsUpdateLog(MainApplication.getUserId_2());
        // A missing update log for the current user counts as stale, so the contacts get fetched.
        return lastUpdateTime == null || IsTimeOverLimit(lastUpdateTime, 24);
    }

    public static boolean IsTimeOverLimit(Long oldTime, int h) {
        // The limit is computed in int milliseconds: 24 hours gives 24 * 60 * 60 * 1000 =
        // 86,400,000.
        int limit = h * 60 * 60 * 1000;
        long newTime = new Date().getTime();
        // The comparison is strict, so exactly 24 hours after the last update still returns false.
        return newTime - oldTime > limit;
    }
}
