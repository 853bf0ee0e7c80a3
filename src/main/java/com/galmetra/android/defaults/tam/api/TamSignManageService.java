package com.galmetra.android.defaults.tam.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.tam.domain.LaunchSignInfo;
import com.galmetra.android.defaults.tam.domain.UserSignInfo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit endpoints for managing the signs of an activity: the sign list, each sign's results,
 * archiving, correcting results and extending a running sign.
 */
public interface TamSignManageService {

    /**
     * 活动的全部签到
     */
    @GET("tam/loadSignInfos.do")
    Call<ResponseModel<List<LaunchSignInfo>>> loadSignInfos(@Query("activityId") String activityId);

    /**
     * 一次签到及其全部用户的签到结果（userSignList）
     */
    @GET("tam/loadSignResults.do")
    Call<ResponseModel<LaunchSignInfo>> loadSignResults(@Query("activityId") String activityId,
                                                        @Query("signId") String signId);

    /**
     * 修改签到状态，如 SIGN_FILED 归档
     */
    @GET("tam/updateSignInfoStatus.do")
    Observable<ResponseModel<Void>> updateSignInfoStatus(@Query("signId") String signId,
                                                         @Query("status") String status);

    /**
     * 修改用户签到结果；签到记录放在map的"userSigns"键下
     */
    @GET("tam/updateSignResults.do")
    Observable<ResponseModel<Void>> updateSignResults(@QueryMap Map<String, List<UserSignInfo>> userSigns);

    /**
     * 延长签到：effectiveTime为追加的分钟数
     */
    @GET("tam/delaySignEffectiveTime.do")
    Observable<ResponseModel<Void>> delaySignEffectiveTime(@Query("launchSignInfo") LaunchSignInfo launchSignInfo);
}
