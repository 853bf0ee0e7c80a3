/*
 * Retrofit definition of the event-collection upload: a GET to ps/saveOrUpdateEventCollection.do
 * that sends the EventCollection as the openEventCollection query parameter and returns an RxJava
 * Observable.
 */
package com.galmetra.android.defaults.ck.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.ck.domain.EventCollection;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 埋点采集业务接口类
 */
public interface CkService {

    @GET("ps/saveOrUpdateEventCollection.do")
    Observable<ResponseModel<String>> ck(@Query("openEventCollection")
            EventCollection eventCollection);


}
