package com.galmetra.android.defaults.square.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.MobileApp;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 应用广场业务接口.
 */
public interface SquareService {

    /**
     * 按终端类型获取已开通的移动应用.
     *
     * @param osFlag 终端类型，例如 ANDROID
     */
    @GET("tam/listMobileApp.do")
    Observable<ResponseModel<List<MobileApp>>> listMobileApp(@Query("osFlag") String osFlag);

    /**
     * 按条件获取移动应用.
     *
     * @param appPosition   应用位置：ALL（应用广场）、HOME_PAGE（首页）、STUDY_PAGE（学习页）
     * @param osFlag        终端类型
     * @param clientVersion 客户端版本号
     */
    @GET("tam/listMobileAppByConditionNew.do")
    Observable<ResponseModel<List<MobileApp>>> listMobileAppByConditionNew(@Query("appPosition") String appPosition,
                                                                          @Query("osFlag") String osFlag,
                                                                          @Query("clientVersion") String clientVersion);

    /**
     * 获取需要单点登录的轻应用地址.
     *
     * @param appId 应用id
     */
    @GET("tam/getSingleSignUrl.do")
    Observable<ResponseModel<String>> singleSignUrl(@Query("appId") String appId);
}
