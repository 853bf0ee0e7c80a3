package com.galmetra.android.defaults.search.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.search.domain.Knowledge;
import com.galmetra.android.defaults.search.domain.QuestionVO;
import com.galmetra.android.defaults.search.domain.SearchResult;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.mc.comp.listview.Page;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 全局搜索业务接口.
 */
public interface SearchService {

    /**
     * 按关键字综合搜索，每种类型返回一页.
     *
     * @param page    分页参数
     * @param keyword 关键字
     * @param type    搜索类型，用"|"分隔，例如 KM|COURSE|MICRO|SUBJECT|QUESTION
     */
    @GET("search/searchByKeyword.do")
    Observable<ResponseModel<SearchResult>> searchByKeyword(@Query("page") Page<SearchResult> page,
                                                            @Query("keyword") String keyword,
                                                            @Query("type") String type);

    /**
     * 按关键字搜索课程.
     */
    @GET("search/searchCourseInfoByKeyword.do")
    Call<ResponseModel<Page<ElsCourseInfo>>> searchCourseInfoByKeyword(@Query("page") Page<ElsCourseInfo> page,
                                                                       @Query("keyword") String keyword);

    /**
     * 按关键字搜索知识.
     */
    @GET("search/searchKnowledgeByKeyword.do")
    Call<ResponseModel<Page<Knowledge>>> searchKnowledgeByKeyword(@Query("page") Page<Knowledge> page,
                                                                  @Query("keyword") String keyword);

    /**
     * 按关键字搜索微课.
     */
    @GET("search/searchMicroCourseInfoByKeyword.do")
    Call<ResponseModel<Page<TimeMicroCourse>>> searchMicroCourseInfoByKeyword(@Query("page") Page<TimeMicroCourse> page,
                                                                              @Query("keyword") String keyword);

    /**
     * 按关键字搜索问答.
     */
    @GET("search/searchQuestionInfoByKeyword.do")
    Call<ResponseModel<Page<QuestionVO>>> searchQuestionInfoByKeyword(@Query("page") Page<QuestionVO> page,
                                                                      @Query("keyword") String keyword);

    /**
     * 按关键字搜索专题.
     */
    @GET("search/searchSubjectByKeyword.do")
    Call<ResponseModel<Page<CourseSubjectInfo>>> searchSubjectByKeyword(@Query("page") Page<CourseSubjectInfo> page,
                                                                        @Query("keyword") String keyword);
}
