package com.galmetra.android.defaults.home.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.home.domain.RankList;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 首页业务接口.
 */
public interface HomeService {

    /**
     * 加载云配置（含首页推广Banner、AR开关、自定义排行榜开关等）.
     *
     * 与 UcService.loadCloudSetting 是同一个接口.
     *
     * @param version    客户端版本号
     * @param mobileType 终端类型
     */
    @GET("tam/loadNewCloudSetting.do")
    Observable<ResponseModel<CloudSetting>> loadCloudSetting(@Query("version") String version,
                                                             @Query("mobileType") String mobileType);

    /**
     * 首页排行榜：活跃榜、学霸榜、土豪榜各自的第一名.
     */
    @GET("index/listTopThreeRanksByType.do")
    Observable<ResponseModel<List<RankList>>> getTopThreeRanksByType();

    /**
     * 排行榜明细：按名次排列的上榜用户.
     *
     * @param rankId   榜单id（可为空）
     * @param rankType 榜单类型：RANK_ACTIVE、RANK_STUDY、RANK_RICH
     */
    @GET("index/listRankDetail.do")
    Observable<ResponseModel<List<RankList>>> listRankDetail(@Query("rankId") String rankId,
                                                            @Query("rankType") String rankType);

    /**
     * 各应用的未读通知数，key为应用编码.
     *
     * @param appCodes 应用编码，逗号分隔
     */
    @GET("index/countUnreadNotice.do")
    Observable<ResponseModel<Map<String, Long>>> getAppNoticeInfo(@Query("appCodes") String appCodes);

    /**
     * 当前公司是否为定制公司（课程需单独校验权限）.
     */
    @GET("index/checkIsZoDZCorp.do")
    Observable<ResponseModel<Boolean>> checkIsZoDZCorp();

    /**
     * 是否开启水印.
     */
    @GET("index/getEnableWaterMark.do")
    Observable<ResponseModel<Boolean>> getEnableWaterMark();
}
