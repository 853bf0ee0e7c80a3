/*
 * Declares the Retrofit endpoint for the study-page header banner, which StudyMainModel calls and
 * subscribes to for the banner callbacks.
 */
package com.galmetra.android.defaults.study.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.study.domain.StudyHeadBanner;

import retrofit2.http.GET;

import rx.Observable;

public interface  StudyService {
    /**
     *学习中心首页banner信息
     */
    @GET("index/listStudyBanner.do")
    Observable<ResponseModel<StudyHeadBanner>> getStudyBannerInfo();
}
