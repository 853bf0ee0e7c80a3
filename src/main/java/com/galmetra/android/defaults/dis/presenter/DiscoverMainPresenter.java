/*
 * Drives the discover main screen by loading three things: the operational activity list, the
 * workmate circle summary, and whether a link may be shown. Each is requested from the
 * DiscoverMainModel, and the result arrives in a matching Success or Failed method. The activity
 * list request shows a progress indicator, and both of its outcomes hide it again.
 */
package com.galmetra.android.defaults.dis.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.dis.model.DiscoverMainModel;
import com.galmetra.android.defaults.dis.util.DiscoverUtil;
import com.galmetra.android.defaults.dis.view.DiscoverMainView;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.tam.domain.ActInfo;

import java.util.List;

public class DiscoverMainPresenter extends BaseMVPPresenter<DiscoverMainView, DiscoverMainModel> {
    public DiscoverMainPresenter(DiscoverMainView discoverMainView) {
        attachView(discoverMainView);
    }

    @Override
    protected DiscoverMainModel initModel() {
        return new DiscoverMainModel(this);
    }

    //运营活动列表
    public void getOperationalActList() {
        mView.showProgress();
        mModel.getOperationalActList();
    }


    //运营活动列表 成功
    public void getOperationalActListSuccess(List<ActInfo> actInfos) {
        mView.hideProgress();
        // Activity types are set only for a non-empty list, but the list is handed to the view
        // either way, even if it is empty or null.
        if (ListUtil.isNotEmptyList(actInfos)) {
            DiscoverUtil.setOperationalActType(actInfos);
        }
        ((DiscoverMainView) mView).showDiscoverActList(actInfos);
    }

    //运营活动列表 失败
    public void getOperationalActListFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
        ((DiscoverMainView) mView).showDiscoverActList(null);
    }

    public void getWorkmateCircleSuccess(WorkmateCircle data) {
        mView.showWorkmateCircle(data);
    }

    public void getWorkmateCircle() {
        // The workmate circle summary is requested from the model as the unread count together
        // with the last face.
        mModel.getUnReadCountAndLastFace();
    }

    public void canShowLink() {
        mModel.canShowLink();
    }

    public void canShowLinkSuccess(Boolean canShow) {
        // A null answer leaves the link unchanged; only true or false is unboxed and passed to the
        // view.
        if(canShow!=null){
            mView.showLink(canShow);
        }
    }
}
