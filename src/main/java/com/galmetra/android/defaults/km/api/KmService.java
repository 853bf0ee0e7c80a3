package com.galmetra.android.defaults.km.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 知识库相关接口
 */
public interface KmService {

    /** 知识详情 */
    @GET("km/getKnowledgeDetail.do")
    Observable<ResponseModel<KmKnowledgeDetail>> getKnowledgeDetail(@Query("knowledgeId") String knowledgeId);

    /** 当前用户能否下载该知识 */
    @GET("km/checkKnowledgeDownload.do")
    Observable<ResponseModel<Boolean>> checkKnowledgeDownload(@Query("knowledgeId") String knowledgeId);

    /** 知识下载次数加一 */
    @GET("km/addDownloadNumber.do")
    Observable<ResponseModel<Boolean>> addDownloadNumber(@Query("knowledgeId") String knowledgeId);
}
