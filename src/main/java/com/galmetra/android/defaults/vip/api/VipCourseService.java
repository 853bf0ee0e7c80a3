package com.galmetra.android.defaults.vip.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.vip.domain.VipCourseDetailInfo;
import com.galmetra.android.defaults.vip.domain.VipCourseInfo;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * VIP课程（新课速递）API服务接口。
 */
public interface VipCourseService {

    /**
     * 分页获取我的VIP课程包。
     *
     * @param type 课程包类型，ALL为全部
     */
    @GET("imall/listMyVipCourse.do")
    Call<ResponseModel<Page<VipCourseInfo>>> getVipCourseList(@Query("page") Page<VipCourseInfo> page,
                                                              @Query("type") String type);

    /**
     * 用户自己删除一个VIP课程包（订单项或兑换码项）。
     */
    @GET("imall/removeGoodsBySelf.do")
    Observable<ResponseModel<VipCourseInfo>> removeGoodsBySelf(@Query("orderItemId") String orderItemId,
                                                               @Query("codeItemId") String codeItemId);

    /**
     * 获取VIP课程包详情及其课程列表：goodsId，加上 orderItemId 或 codeItemId。
     */
    @GET("imall/getGoodsInfo.do")
    Observable<ResponseModel<VipCourseDetailInfo>> getGoodsInfo(@QueryMap Map<String, String> params);
}
