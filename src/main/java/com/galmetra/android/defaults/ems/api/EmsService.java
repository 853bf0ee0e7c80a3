/*
 * Retrofit interface whose one call GETs exam/myExamList.do with the Page as the "page" query
 * parameter, emitting the wrapped exam list as an RxJava Observable.
 */
package com.galmetra.android.defaults.ems.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface EmsService {

	/**
	 * 获取我的考试列表
	 *
	 */
	@GET("exam/myExamList.do")
	Observable<ResponseModel<List<ExamInfo>>> getTopExamTaskList(
			@Query("page") Page<ExamInfo> page);
	
	
}
