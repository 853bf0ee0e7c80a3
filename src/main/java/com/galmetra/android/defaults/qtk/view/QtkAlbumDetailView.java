package com.galmetra.android.defaults.qtk.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

/**
 * 功能描述：云听相关专辑详情要调用View需要继承该类
 */

public interface QtkAlbumDetailView extends BaseMVPView {
    /**
     * 取消我的好书
     */
    void showRemoveMyFavoriteSuccess();

    /**
     * 添加我的好书
     */
    void showAddMyFavoriteSuccess();

    /**
     * 购买专辑
     */
    void buyChargeAlbum(String albumId);

    /**
     * 展示专辑内容
     */
    void showAlbumDetail(List<Album> albumList);


    /**
     * 显示专辑的价格
     */
    void showAlbumPrice(Double price);


    /**
     * 显示专辑红心显示状态
     */
    void showAlbumLikeStatus(boolean like);
}
