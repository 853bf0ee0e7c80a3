/*
 * Retrofit interface with a single GET call that returns the meeting group list as a ResponseModel
 * wrapping a list of VmGroup.
 */
package com.galmetra.android.defaults.vm.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.vm.domain.VmGroup;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface VmService {

  /**
   * 取得会议室列表
   */
  @GET("metting/getMeetingGroupList.do")
  Call<ResponseModel<List<VmGroup>>> getMettingGroupListCall();
}
