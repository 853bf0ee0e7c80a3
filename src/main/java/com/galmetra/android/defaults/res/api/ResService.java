package com.galmetra.android.defaults.res.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.res.domain.GeneralResource;
import com.galmetra.android.defaults.res.domain.KmKnowledgeDetail;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Res Service
 */
public interface ResService {

    /**
     * 知识精选列表
     */
    @GET("csm/listResourcePromotion.do")
    Observable<ResponseModel<List<GeneralResource>>> getListResPromotion();

    /**
     * 最新课程列表接口
     *
     * @param latestCourseSize *参数
     */
    @GET("course/listSpecifiedNumberCourse.do")
    Observable<ResponseModel<List<LatestCourseInfo>>> getRecommendCourseInfo(@Query("number") Integer latestCourseSize);

    /**
     * 最新知识列表接口
     *
     * @param lateskmSize *参数
     */
    @GET("km/lisSpecifiedNumLatestKm.do")
    Observable<ResponseModel<List<KmKnowledgeDetail>>> getLatesKmKDatainfo(@Query("number") Integer lateskmSize);

    /**
     * 最新直播列表接口
     *
     * @param latesliveSize *参数
     */
    @GET("live/listSpecifiedNumLatestLive.do")
    Observable<ResponseModel<List<PelvaDorActivityInfo>>> getLatesLiveinfo(@Query("number") Integer latesliveSize);

    /**
     * 应用广场已开通列表接口
     */
    @GET("tam/discoveryMobileApps.do")
    Observable<ResponseModel<List<MobileApp>>> getListOpenMobileApps();
}
