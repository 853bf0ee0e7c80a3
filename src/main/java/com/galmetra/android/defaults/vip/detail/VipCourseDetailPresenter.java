/*
 * Drives a VIP course detail screen. Each request method shows the view's progress indicator and
 * passes the call to a VipCourseDetailModel built with this presenter. Each success or failure
 * method hides that indicator and forwards the result or error to the view. Goods details and the
 * course load check are the two request paths.
 */
package com.galmetra.android.defaults.vip.detail;

import android.text.TextUtils;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.vip.domain.VipCourseDetailInfo;
import com.galmetra.android.defaults.vip.domain.VipCourseInfo;

import java.util.HashMap;
import java.util.Map;

public class VipCourseDetailPresenter extends BaseMVPPresenter<VipCourseDetailView, VipCourseDetailModel> {

    public VipCourseDetailPresenter(VipCourseDetailView view) {
        attachView(view);
    }

    @Override
    protected VipCourseDetailModel initModel() {
        return new VipCourseDetailModel(this);
    }

    public void getGoodsInfo(VipCourseInfo vip_course_info) {
        mView.showProgress();
        Map<String, String> map = new HashMap<>(2);
        map.put("goodsId", vip_course_info.getGoodsId());
        // The request carries goodsId plus exactly one item key. It uses orderItemId when that is
        // non-null and non-empty, otherwise codeItemId, so an item whose orderItemId is "" sends
        // codeItemId even if that is null.
        if (!TextUtils.isEmpty(vip_course_info.getOrderItemId())) {
            map.put("orderItemId", vip_course_info.getOrderItemId());
        } else {
            map.put("codeItemId", vip_course_info.getCodeItemId());
        }
        mModel.getGoodsInfo(map);

    }

    public void getGoodsInfoFail(String error) {
        mView.hideProgress();
        mView.getGoodsInfoFail(error);
    }

    public void getGoodsInfoSuccess(VipCourseDetailInfo vipCourseDetailInfo) {
        mView.hideProgress();
        mView.getGoodsInfoSuccess(vipCourseDetailInfo);

    }


    public void loadCourse(String courseId, Boolean checkUserCanLoadCourse) {
        mView.showProgress();
        mModel.checkUserCanLoadCourse(courseId, checkUserCanLoadCourse);
    }

    public void getcheckUserCanLoadCourseSuccess(ElsCourseVerification elsCourseVerification) {
        mView.hideProgress();
        mView.checkUserCanLoadCourse(elsCourseVerification);
    }

    public void getcheckUserCanLoadCourseFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }
}
