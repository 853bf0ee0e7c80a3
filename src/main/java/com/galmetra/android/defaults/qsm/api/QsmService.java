package com.galmetra.android.defaults.qsm.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.qsm.domain.SurveyInfo;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 调查问卷（QSM）业务接口.
 */
public interface QsmService {

    /**
     * 我的调查任务（任务首页只取第一页）.
     *
     * @param page 分页参数
     */
    @GET("qsm/listMyTopSurvey.do")
    Observable<ResponseModel<List<SurveyInfo>>> getTopSurveyTaskList(@Query("page") Page<SurveyInfo> page);
}
