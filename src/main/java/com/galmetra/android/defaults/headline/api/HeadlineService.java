/*
 * Retrofit endpoint declarations for the headline feature, each reply wrapped in ResponseModel.
 * The channel list and the latest content come back as RxJava Observables. The paged contents and
 * a second form of the latest content come back as Calls, which the caller must execute or enqueue
 * itself.
 */
package com.galmetra.android.defaults.headline.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.headline.domain.HeadlineChannel;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface HeadlineService {


    @GET("index/listFirstChannel.do")
    Observable<ResponseModel<List<HeadlineChannel>>> listFirstChannel();

    @GET("index/getAvailableContents.do")
    Call<ResponseModel<Page<DailyHeadline>>> getAvailableContents(@Query("page") Page<DailyHeadline> headlinePage, @Query("channelId") String cid);

    @GET("index/listLatestInfoContent.do")
    Observable<ResponseModel<List<DailyHeadline>>> listLatestInfoContent();

    /**
     * Same path as listLatestInfoContent, exposed as a Call for callers that run the request
     * themselves instead of subscribing.
     */
    @GET("index/listLatestInfoContent.do")
    Call<ResponseModel<List<DailyHeadline>>> listLatestInfoContentCall();

}
