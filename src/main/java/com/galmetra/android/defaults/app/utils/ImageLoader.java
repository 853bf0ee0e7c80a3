/*
 * Loads images into ImageViews through Glide. Some overloads tie the request to a Context, others
 * to a support Fragment so the load follows that fragment's lifecycle. Plain loads cross-fade the
 * image in, with or without a placeholder. Circular variants decode to a Bitmap and wrap it in a
 * RoundedBitmapDrawable inside a BitmapImageViewTarget. Cover variants make relative URLs absolute
 * and apply RoundCoverTransform, with default sizes taken from dimension resources.
 */
package com.galmetra.android.defaults.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;

/**
 * 图片加载工具类
 */
public class ImageLoader {

    /**
     * The same drawable serves as both the placeholder while loading and the image shown on
     * failure.
     */
    public static void setImageView(ImageView imageview, String imgUrl, int defaultImg, Context context) {
        Glide.with(context)
                .load(imgUrl)
                .placeholder(defaultImg)
                .error(defaultImg)
                .crossFade()
                .into(imageview);
    }

    /**
     * Passing the Fragment lets Glide pause and clear the request with that fragment's lifecycle
     * rather than the whole activity's.
     */
    public static void setImageView(ImageView imageview, String imgUrl, int defaultImg, Fragment fragment) {
        Glide.with(fragment)
                .load(imgUrl)
                .placeholder(defaultImg)
                .error(defaultImg)
                .crossFade()
                .into(imageview);
    }

    /**
     * No placeholder or error drawable is set, so nothing is shown in the view while the image
     * loads.
     */
    public static void setImageViewNoDefault(ImageView imageview, String imgUrl, Context context) {
        Glide.with(context)
                .load(imgUrl)
                .crossFade()
                .into(imageview);
    }


    /**
     * asBitmap is required because BitmapImageViewTarget receives a Bitmap. Only loaded bitmaps go
     * through setResource, so the placeholder and error drawables appear unrounded.
     */
    public static void setRoundImageView(final ImageView imageview, String imgUrl, int defaultImg, final Context context) {
        Glide.with(context)
                .load(imgUrl).asBitmap()
                .placeholder(defaultImg)
                .error(defaultImg)
                .into(new BitmapImageViewTarget(imageview) {

                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = null;
                        // The context's Resources supply the display density for the drawable.
                        circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // setCircular makes the corner radius half of the bitmap's shorter side,
                        // so a non-square bitmap comes out as an oval, not a circle.
                        circularBitmapDrawable.setCircular(true);
                        imageview.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * 不设置默认，错误图片
     */
    public static void setRoundImageView(final ImageView imageview, String imgUrl, final Context context) {
        // Same circular crop as the overload above, but with no placeholder or error image.
        Glide.with(context)
                .load(imgUrl).asBitmap()
                .into(new BitmapImageViewTarget(imageview) {

                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = null;
                        circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageview.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    public static void setRoundImageView(final ImageView imageview, String imgUrl, int defaultImg, final Fragment fragment) {
        Glide.with(fragment)
                .load(imgUrl).asBitmap()
                .placeholder(MainApplication.getContext().getResources().getDrawable(defaultImg))
                .error(MainApplication.getContext().getResources().getDrawable(defaultImg))
                .into(new BitmapImageViewTarget(imageview) {

                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = null;
                        // fragment.getResources() needs the fragment to be attached when the
                        // bitmap arrives.
                        circularBitmapDrawable = RoundedBitmapDrawableFactory.create(fragment.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageview.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    public static void setRoundImageView(final ImageView imageview, String imgUrl, final Fragment fragment) {
        Glide.with(fragment)
                .load(imgUrl).asBitmap()
                .into(new BitmapImageViewTarget(imageview) {

                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = null;
                        circularBitmapDrawable = RoundedBitmapDrawableFactory.create(fragment.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageview.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    public static void setHeadRoundImageView(ImageView imageview, String imgUrl, Context context) {
        // Head images use user_head_img_default_cover as both placeholder and error image.
        setRoundImageView(imageview, imgUrl, com.galmetra.android.defaults.R.drawable.user_head_img_default_cover, context);
    }

    public static void setHeadRoundImageView(ImageView imageview, String imgUrl, Fragment fragment) {
        setRoundImageView(imageview, imgUrl, com.galmetra.android.defaults.R.drawable.user_head_img_default_cover, fragment);
    }


    /**
     * 网络图片
     *
     * @param url                网络图片URL
     * @param cover_default_info 默认状态图
     */
    public static void setRoundCornerCoverImage(ImageView imageView, String url, @DrawableRes int cover_default_info) {
        String url_cur = null;
        if (url != null && !url.startsWith("http")) {
            url_cur = "http://" + AppEnvConstants.host + "/els/" + url;
        } else {
            url_cur = url;
        }
        // Defaults are ResourcesUtils.getDimen of mc_dp_135, mc_dp_75 and mc_dp_4, passed as
        // cover_h_dp, cover_v_dp and corner_dp_size in that order.
        setRoundCornerCoverImage(
                imageView, url_cur, cover_default_info,
                ResourcesUtils.getDimen(com.galmetra.android.defaults.R.dimen.mc_dp_135),
                ResourcesUtils.getDimen(com.galmetra.android.defaults.R.dimen.mc_dp_75),
                ResourcesUtils.getDimen(com.galmetra.android.defaults.R.dimen.mc_dp_4));
    }

    /**
     * 本地图片
     */
    public static void setRoundCornerCoverImage(ImageView imageView, @DrawableRes int resId, @DrawableRes int cover_default_info) {
        setRoundCornerCoverImage(
                imageView, resId, cover_default_info,
                ResourcesUtils.getDimen(com.galmetra.android.defaults.R.dimen.mc_dp_135),
                ResourcesUtils.getDimen(com.galmetra.android.defaults.R.dimen.mc_dp_75),
                ResourcesUtils.getDimen(com.galmetra.android.defaults.R.dimen.mc_dp_4));
    }

    /**
     * 设置圆角封面图样式，自定义宽高 和 圆角半径
     */
    public static void setRoundCornerCoverImage(ImageView imageView, String url, @DrawableRes int cover_default_info,
                                                int cover_h_dp, int cover_v_dp, int corner_dp_size) {
        // DiskCacheStrategy.ALL caches both the source and the transformed bitmap.
        // RoundCoverTransform takes the corner size first and then the two sides, an order that
        // differs from this method's parameters.
        Glide.with(imageView.getContext()).load(url).asBitmap().placeholder(cover_default_info).error(cover_default_info)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new RoundCoverTransform(imageView.getContext(), corner_dp_size, cover_h_dp, cover_v_dp))
                .into(imageView);
    }

    /**
     * 设置圆角封面图样式，自定义宽高 和 圆角半径
     */
    public static void setRoundCornerCoverImage(ImageView imageView, int resId, @DrawableRes int cover_default_info,
                                                int cover_h_dp, int cover_v_dp, int corner_dp_size) {
        // load(int) treats resId as a drawable resource, so this overload shows a bundled image
        // with the same cover styling.
        Glide.with(imageView.getContext()).load(resId).asBitmap().placeholder(cover_default_info).error(cover_default_info)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new RoundCoverTransform(imageView.getContext(), corner_dp_size, cover_h_dp, cover_v_dp))
                .into(imageView);
    }

}
