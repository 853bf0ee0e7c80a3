/*
 * Loads the course square's album column grid for a given dimension id: loadData shows progress
 * and asks QtkSquareModel for the columns, and the result arrives in one of two callbacks that
 * hide progress and then show either the grid or an error.
 */
package com.galmetra.android.defaults.qtk.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.qtk.model.QtkSquareModel;
import com.galmetra.android.defaults.qtk.view.QtkSquareView;
import com.ximalaya.ting.android.opensdk.model.customized.CustomizedAlbumColumnDetail;

/**
 * @Title 强听课广场的Presenter
 */
public class QtkSquarePresenter extends BaseMVPPresenter<QtkSquareView, QtkSquareModel> {

    public QtkSquarePresenter(QtkSquareView view) {
        attachView(view);
    }

    @Override
    protected QtkSquareModel initModel() {
        return new QtkSquareModel(this);
    }

    /**
     * 首页load数据, 根据 dimensionId
     */
    public void loadData(String dimensionId) {
        if (mView != null) {
            mView.showProgress();
        }
        // The dimension id goes unchanged to the model, and progress shown above is hidden in both
        // getCustomizedAlbumColumnSuccess and getCustomizedAlbumColumnsTotalFailed.
        mModel.getCustomizedAlbumColumns(dimensionId);
    }


    public void getCustomizedAlbumColumnSuccess(CustomizedAlbumColumnDetail customizedAlbumColumnDetail) {
        if (mView != null) {
            mView.hideProgress();
            mView.showColumnAlbumItemGridView(customizedAlbumColumnDetail);
        }
    }

    public void getCustomizedAlbumColumnsTotalFailed(AppErrorInfo e) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(e);
        }
    }
}
