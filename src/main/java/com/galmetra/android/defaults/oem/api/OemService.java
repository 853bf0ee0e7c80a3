package com.galmetra.android.defaults.oem.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.oem.domain.OemInfo;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 在线活动（OEM）业务接口.
 */
public interface OemService {

    /**
     * 我的在线活动任务（首页任务模块只取第一页）.
     *
     * @param page 分页参数
     */
    @GET("oem/listMyTopOemProject.do")
    Observable<ResponseModel<List<OemInfo>>> getTopOemTaskList(@Query("page") Page<OemInfo> page);
}
