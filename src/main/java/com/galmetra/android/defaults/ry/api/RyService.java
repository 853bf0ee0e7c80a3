/*
 * Retrofit declarations for the server's ryhttp endpoints: a messaging token, a group's member
 * ids, and the gag, unGag and isUserBeGaged calls, which take a user id and a group id. Each
 * returns an RxJava Observable of ResponseModel around its payload, with Void where no payload is
 * expected.
 */
package com.galmetra.android.defaults.ry.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.eim.domain.EimGroup;
import com.galmetra.android.defaults.ry.domain.RyHttpResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface RyService {
	@GET("ryhttp/getToken.do")
	Observable<ResponseModel<RyHttpResult>> getToken();

	@GET("ryhttp/queryGroupUserIdsByGroupId.do")
	Observable<ResponseModel<EimGroup>> queryGroupUserIdsByGroupId(@Query("groupId") String groupId);

	/**
	 * The minute value is sent as a string query parameter, like the two ids.
	 */
	@GET("ryhttp/gagUser.do")
	Observable<ResponseModel<Void>> gagUser(@Query("userId") String userId, @Query("groupId") String groupId,
			@Query("minute") String minute);

	@GET("ryhttp/unGagUser.do")
	Observable<ResponseModel<Void>> unGagUser(@Query("userId") String userId, @Query("groupId") String groupId);

	@GET("ryhttp/isUserBeGaged.do")
	Observable<ResponseModel<Boolean>> isUserBeGaged(@Query("userId") String userId, @Query("groupId") String groupId);

}
