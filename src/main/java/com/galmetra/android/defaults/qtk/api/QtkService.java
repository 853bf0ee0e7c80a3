package com.galmetra.android.defaults.qtk.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.qtk.domain.CategoryDimensionInfo;
import com.galmetra.android.defaults.qtk.domain.MyFavorite;
import com.galmetra.android.defaults.qtk.domain.OpenAlbumInfo;
import com.galmetra.android.defaults.qtk.domain.OpenTrackInfo;
import com.galmetra.android.defaults.qtk.domain.UserPlayRecord;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Qtk API服务接口。
 */
public interface QtkService {

    /**
     * 获取用户顶部搜索信息接口。
     */
    @GET("ucm/listTopSearch.do")
    Observable<ResponseModel<List<String>>> listTopSearch();

    /**
     * 获取用户最近搜索信息列表。
     */
    @GET("ucm/listMySearchForXimalaya.do")
    Observable<ResponseModel<List<String>>> listMySearchForXimalaya(@Query("days") Integer days);

    /**
     * 获取所有的维度信息表。
     */
    @GET("ucm/listAllDimensionInfo.do")
    Observable<ResponseModel<List<CategoryDimensionInfo>>> listAllDimensionInfo();

    /**
     * 获取所有的维度的标签。
     */
    @GET("ucm/listAllDimensionContent.do")
    Observable<ResponseModel<List<String>>> listAllDimensionContent();

    /**
     * 获取我的维度的标签数据。
     */
    @GET("ucm/listMyDimensionParam.do")
    Observable<ResponseModel<List<String>>> listMyDimensionParam();


    /**
     * 获取专辑详情。
     */
    @GET("ucm/findAlbumInfoByAlbumId.do")
    Observable<ResponseModel<OpenAlbumInfo>> findAlbumInfoByAlbumId(@QueryMap Map<String,Object> filter, @Query("includeTrack") Boolean includeTrack);

    /**
     * 获取专辑分集列表。
     */
    @GET("ucm/listTrackInfoByAlbumId.do")
    Observable<ResponseModel<Page<OpenTrackInfo>>> listTrackInfoByAlbumId(@Query("page") Page<OpenTrackInfo> pageInfo, @Query("albumId") Long albumId,@Query("sort")String sort);

    /**
     * 获取分集详情。
     */
    @GET("ucm/loadTrackInfoByTrackId.do")
    Observable<ResponseModel<OpenTrackInfo>> loadTrackInfoByTrackId(@Query("trackId") Long trackId, @Query("includePlayInfo") Boolean includePlayInfo);

    /**
     * 获取批量分集详情。
     */
    @GET("ucm/listTrackInfoByTrackIds.do")
    Observable<ResponseModel<List<OpenTrackInfo>>> listTrackInfoByTrackIds(@QueryMap Map<String,List<Long>> trackIds,  @Query("includePlayInfo") Boolean includePlayInfo);

    /**
     * 获取商品Url。
     */
    @GET("imall/getGoodUrlByGoodsCode.do")
    Observable<ResponseModel<String>> getGoodUrlByGoodsCode(@Query("goodsCode") String goodsCode);

    /**
     * 保存或更新用户播放记录。
     */
    @GET("ucm/saveOrUpdateUserPlayRecord.do")
    Observable<ResponseModel<String>> saveOrUpdateUserPlayRecord(@Query("record") UserPlayRecord userPlayRecord);

    /**
     * 获取最后播放记录。
     */
    @GET("ucm/findLastPlayRecord.do")
    Observable<ResponseModel<List<UserPlayRecord>>> findLastPlayRecord(@Query("recordNum") Integer recordNum);

    /**
     * 添加一个收藏记录。
     */
    @GET("ucm/addMyFavorite.do")
    Observable<ResponseModel<String>> addMyFavorite(@Query("record") MyFavorite myFavorite);

    /**
     * 移除一个收藏记录。
     */
    @GET("ucm/removeMyFavorite.do")
    Observable<ResponseModel<Integer>> removeMyFavorite(@Query("userId")String userId, @Query("referId")String referId);

    /**
     * 按引用类型获取引用Id列表。
     */
    @GET("ucm/listReferIdByCondition.do")
    Observable<ResponseModel<List<String>>> listReferIdByCondition(@Query("referType")String referType);

    /**
     * 通过referId，查询当前用户是否收藏某课程
     */
    @GET("ucm/checkIsExistByReferId.do")
    Observable<ResponseModel<Boolean>> checkIsExistByReferId(@Query("referId")String referId);

    /**
    * 通过Album Id，获取专辑折扣价格
    */
    @GET("ucm/findDiscountedPriceByAlbumId.do")
    Observable<ResponseModel<Double>> findDiscountedPriceByAlbumId(@Query("albumId")Long albumId);

    /**
     * 获取我已购买的专辑列表。
     */
    @GET("ucm/listMyBoughtAlbum.do")
    Observable<ResponseModel<List<OpenAlbumInfo>>> listMyBoughtAlbum();

    /**
     * 批量添加用户与维度标签的关联。
     */
    @GET("ucm/batchAddUserDimensionContentRel.do")
    Observable<ResponseModel<List<String>>> batchAddUserDimensionContentRel(@QueryMap Map<String,List<String>> dimensionContentMap);
}
