package com.galmetra.android.defaults.tam.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galmetra.android.defaults.tam.ui.CommonShowBigImageAppFragment;

import java.util.List;

/**
 * 大图浏览的分页适配器：每个地址一页
 */
public class CommonShowImageAdapter extends FragmentStatePagerAdapter {

    private List<String> mUrlList;
    private boolean mSaveImg;
    private boolean mDeleteImage;

    /**
     * @param urlList     图片地址，本地图片为 "file://" 开头
     * @param saveImg     长按是否可保存图片
     * @param deleteImage 是否为可删除模式（点击图片弹出删除栏）
     */
    public CommonShowImageAdapter(FragmentManager fm, List<String> urlList, boolean saveImg, boolean deleteImage) {
        super(fm);
        this.mUrlList = urlList;
        this.mSaveImg = saveImg;
        this.mDeleteImage = deleteImage;
    }

    @Override
    public Fragment getItem(int position) {
        return CommonShowBigImageAppFragment.newInstance(mUrlList.get(position), mSaveImg, mDeleteImage);
    }

    @Override
    public int getCount() {
        return mUrlList != null ? mUrlList.size() : 0;
    }
}
