package com.galmetra.android.defaults.map.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.map.domain.MapStageDetail;
import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 学习地图业务接口.
 */
public interface MapService {

	/**
	 * 按条件分页查询我的学习地图
	 *
	 * @param pageNo   页码
	 * @param pageSize 每页条数
	 * @param keyword  查询关键字, empty for all
	 */
	@GET("rm/listMyLeanRoadMapByCondition.do")
	Call<ResponseModel<List<RoadMapProjectInfo>>> listMyLeanRoadMapByCondition(
			@Query("pageNo") int pageNo,
			@Query("pageSize") int pageSize,
			@Query("keyword") String keyword);

	/**
	 * 我的学习地图任务（任务首页只取第一页）
	 *
	 * @param page 分页参数
	 */
	@GET("rm/listMyTopRoadMap.do")
	Observable<ResponseModel<List<RoadMapProjectInfo>>> getTopMapTaskList(
			@Query("page") Page<RoadMapProjectInfo> page);

	/**
	 * 学习地图是否需要先购买
	 *
	 * @param projectId 地图项目id
	 */
	@GET("rm/userNeedBuyMap.do")
	Observable<ResponseModel<Boolean>> userNeedByMap(@Query("projectId") String projectId);

	/**
	 * 获取路标下阶段列表
	 *
	 * @param roadMapId 地图项目id
	 */
	@GET("rm/loadRoadMapStageList.do")
	Observable<ResponseModel<List<MapStageDetail>>> loadRoadMapStageList(
			@Query("roadMapId") String roadMapId);

	/**
	 * 获取路标下项目阶段详情
	 *
	 * @param roadMapId        地图项目id
	 * @param projectRoadMapId 阶段id
	 */
	@GET("rm/loadRoadMapStageDetail.do")
	Observable<ResponseModel<MapStageDetail>> loadRoadMapStageDetail(
			@Query("roadMapId") String roadMapId,
			@Query("projectRoadMapId") String projectRoadMapId);

	/**
	 * 申请晋级
	 *
	 * @param roadMapId        地图项目id
	 * @param projectRoadMapId 阶段id
	 */
	@GET("rm/applicationPromotion.do")
	Observable<ResponseModel<Void>> applicationPromotion(
			@Query("roadMapId") String roadMapId,
			@Query("projectRoadMapId") String projectRoadMapId);
}
