package com.galmetra.android.defaults.eim.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.EimContacts;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit endpoints for the enterprise contacts (EIM) backend. Contacts come back with their
 * pinyin so that lists can be grouped and sorted by it.
 */
public interface EimService {

    /**
     * 获取企业全部联系人（带拼音）
     */
    @GET("eim/loadAllContactsWithPinyin.do")
    Observable<ResponseModel<List<EimContacts>>> loadAllContactsWithPinyin(@Query("corpCode") String corpCode);

    /**
     * 根据用户id集合获取联系人（带拼音），ids放在map的"userIds"键下
     */
    @GET("eim/loadContactsWithPinyinByUserIds.do")
    Observable<ResponseModel<List<EimContacts>>> loadContactsWithPinyinByUserIds(@Query("corpCode") String corpCode,
                                                                                 @QueryMap Map<String, List<String>> userIds);

    /**
     * Same endpoint as loadContactsWithPinyinByUserIds, as a Call for list adapters that load on
     * their own worker thread.
     */
    @GET("eim/loadContactsWithPinyinByUserIds.do")
    Call<ResponseModel<List<EimContacts>>> loadContactsWithPinyinByUserIdsCall(@Query("corpCode") String corpCode,
                                                                               @QueryMap Map<String, List<String>> userIds);

    /**
     * 根据用户id获取联系人（带拼音）
     */
    @GET("eim/loadUserWithPinyinById.do")
    Observable<ResponseModel<EimContacts>> loadUserWithPinyinById(@Query("corpCode") String corpCode,
                                                                 @Query("userId") String userId);
}
