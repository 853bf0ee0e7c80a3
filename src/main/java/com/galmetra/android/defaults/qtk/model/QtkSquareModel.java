/*
 * Loads the series album column for the square page from the Ximalaya SDK and passes the result,
 * or an AppErrorInfo carrying the SDK message, to the QtkSquarePresenter given to the constructor.
 */
package com.galmetra.android.defaults.qtk.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.qtk.presenter.QtkSquarePresenter;
import com.galmetra.android.mc.character.StringUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.customized.CustomizedAlbumColumnDetail;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 广场页Model
 */
public class QtkSquareModel extends BaseMVPModel {

    private QtkSquarePresenter mQtkSquarePresenter;

    public QtkSquareModel(QtkSquarePresenter qtkSquarePresenter) {
        mQtkSquarePresenter = qtkSquarePresenter;
    }

    /**
     * 获取系列专辑信息，维度为空时不按维度过滤
     */
    public void getCustomizedAlbumColumns(String dimensions) {
        // Sends the same fixed column id as the player model but with a count of 200; a null or
        // blank dimensions value simply leaves the key out.
        Map<String, String> map = new HashMap<>();
        map.put("id", "654");
        map.put("count", "200");
        if(StringUtils.isNotBlank(dimensions)){
            map.put("dimensions", dimensions);
        }
        // The player manager is fetched only to print its connection state to standard output; the
        // request below does not read it.
        XmPlayerManager mPlayerManager = XmPlayerManager.getInstance(MainApplication.getInstance());
        System.out.println("connected------>" + mPlayerManager.isConnected());
        CommonRequest.getCustomizedAlbumColumDetail(map, new IDataCallBack<CustomizedAlbumColumnDetail>() {
            @Override
            public void onSuccess(CustomizedAlbumColumnDetail customizedAlbumColumnDetail) {
                mQtkSquarePresenter.getCustomizedAlbumColumnSuccess(customizedAlbumColumnDetail);
            }

            @Override
            public void onError(int i, String s) {
                // Prints the SDK error code and message to standard output, then forwards only the
                // message.
                System.out.println("i------>"+i);
                System.out.println("s------>"+s);
                AppErrorInfo appErrorInfo = new AppErrorInfo();
                appErrorInfo.setCause(s);
                mQtkSquarePresenter.getCustomizedAlbumColumnsTotalFailed(appErrorInfo);
            }
        });
    }

    /**
     * Only calls the base class; the SDK request keeps no handle here that it could cancel.
     */
    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
