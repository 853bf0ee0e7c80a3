/*
 * Callbacks the VIP course detail presenter uses to hand the screen goods details, goods lookup
 * errors as text, and the outcome of the course load check.
 */
package com.galmetra.android.defaults.vip.detail;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.vip.domain.VipCourseDetailInfo;

public interface VipCourseDetailView extends BaseMVPView {
    void getGoodsInfoFail(String error);

    void getGoodsInfoSuccess(VipCourseDetailInfo vipCourseDetailInfo);

    void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification);
}
