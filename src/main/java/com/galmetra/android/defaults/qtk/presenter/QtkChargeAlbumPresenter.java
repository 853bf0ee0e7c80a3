/*
 * Fetches the list of charge albums. loadData shows progress and asks the model, and the matching
 * callback hides progress and gives the view either the OpenAlbumInfo list or the error. Nothing
 * reaches the view when none is attached.
 */
package com.galmetra.android.defaults.qtk.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.qtk.domain.OpenAlbumInfo;
import com.galmetra.android.defaults.qtk.model.QtkChargeAlbumModel;
import com.galmetra.android.defaults.qtk.view.QtkChargeAlbumView;

import java.util.List;

public class QtkChargeAlbumPresenter extends BaseMVPPresenter<QtkChargeAlbumView, QtkChargeAlbumModel> {

    public QtkChargeAlbumPresenter(QtkChargeAlbumView view) {
        attachView(view);
    }

    @Override
    protected QtkChargeAlbumModel initModel() {
        return new QtkChargeAlbumModel(this);
    }

    public void loadData() {
        if (mView != null) {
            mView.showProgress();
        }
        // The result comes back through getChargeAlbumListSuccess or getChargeAlbumListFailed, and
        // the list is forwarded without a null or empty check.
        mModel.getChargeAlbumList();
    }

    //获取收费专辑列表成功
    public void getChargeAlbumListSuccess(List<OpenAlbumInfo> list) {
        if (mView != null) {
            mView.hideProgress();
            mView.showChargeAlbumList(list);
        }
    }

    //获取收费专辑列表失败
    public void getChargeAlbumListFailed(AppErrorInfo errorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(errorInfo);
        }
    }
}
