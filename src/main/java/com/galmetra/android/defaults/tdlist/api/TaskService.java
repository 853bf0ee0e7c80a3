package com.galmetra.android.defaults.tdlist.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.tdlist.domain.TodayTaskInfo;
import com.galmetra.android.mc.comp.listview.Page;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 待办任务业务接口.
 */
public interface TaskService {

    /**
     * 分页查询我的今日待办任务
     *
     * @param page     分页参数
     * @param taskType 任务类型, null for every type
     */
    @GET("tdlist/searchMyTodayTaskPage.do")
    Call<ResponseModel<Page<TodayTaskInfo>>> searchMyTodayTaskPageCall(
            @Query("page") Page<TodayTaskInfo> page,
            @Query("taskType") String taskType);
}
