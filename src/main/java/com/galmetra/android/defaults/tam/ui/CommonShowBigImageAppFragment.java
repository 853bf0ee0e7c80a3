/*
 * Shows one image full screen as a page of an image browser, building its view in code rather than
 * from a layout. The url and two flags travel in the arguments bundle built by newInstance and are
 * read back in onCreate. A tap either hands over to the host activity's delete listener or closes
 * the host. When saving is on, a long press loads the image again as a bitmap, inserts it into the
 * system gallery and reports the outcome with a toast.
 */
package com.galmetra.android.defaults.tam.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LogUtil;

/**
 * 大图浏览中的一页：整屏显示一张图片。点击时，删除模式下通知所在界面弹出删除栏，否则关闭浏览；
 * 允许保存时，长按把图片保存到系统相册。
 */
public class CommonShowBigImageAppFragment extends Fragment {

    /**
     * Bundle keys shared by newInstance and onCreate. Changing one without the other loses that
     * value.
     */
    private static final String ARG_URL = "url";
    private static final String ARG_SAVE_IMG = "save_img";
    private static final String ARG_DELETE_IMAGE = "delete_image";

    private String mUrl;
    private boolean mSaveImg;
    private boolean mDeleteImage;

    /**
     * The values go into the arguments bundle rather than fields so that they survive the system
     * recreating the fragment.
     */
    public static CommonShowBigImageAppFragment newInstance(String url, boolean saveImg, boolean deleteImage) {
        CommonShowBigImageAppFragment fragment = new CommonShowBigImageAppFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putBoolean(ARG_SAVE_IMG, saveImg);
        args.putBoolean(ARG_DELETE_IMAGE, deleteImage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mUrl = args.getString(ARG_URL);
            // Missing flags default to false, so neither saving nor delete mode is on unless the
            // caller asked for it.
            mSaveImg = args.getBoolean(ARG_SAVE_IMG, false);
            mDeleteImage = args.getBoolean(ARG_DELETE_IMAGE, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A black frame fills the page and holds an ImageView sized to match it. FIT_CENTER keeps
        // the image's aspect ratio.
        FrameLayout root = new FrameLayout(getActivity());
        root.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The default cover drawable is shown both while loading and when loading fails.
        Glide.with(this)
                .load(mUrl)
                .fitCenter()
                .placeholder(R.drawable.graph_cover_default_img)
                .error(R.drawable.graph_cover_default_img)
                .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete mode takes effect only if the host activity implements
                // DeleteImageListener. Otherwise the tap falls through and closes the activity, so
                // a host without the listener acts as if delete mode were off.
                if (mDeleteImage && getActivity() instanceof DeleteImageListener) {
                    ((DeleteImageListener) getActivity()).isShowWindow();
                } else if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        if (mSaveImg) {
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    saveImage();
                    // Returning true consumes the long press, so it does not also fire the click
                    // that would close the page or toggle the delete bar.
                    return true;
                }
            });
        }
        return root;
    }

    /**
     * 把当前图片保存到系统相册
     */
    private void saveImage() {
        // The image is fetched again as a Bitmap instead of being read from the ImageView. Glide
        // delivers it to this target asynchronously, so the fragment may already be detached when
        // it arrives.
        Glide.with(this).load(mUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (getActivity() == null) {
                    return;
                }
                String saved = null;
                try {
                    // If insertImage throws, saved stays null, and a null return does the same;
                    // both lead to the failure toast. The title is made unique by the current time
                    // in milliseconds.
                    saved = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), resource,
                            "IMG_" + System.currentTimeMillis(), null);
                } catch (Exception e) {
                    LogUtil.error("保存图片失败", e);
                }
                ActivityUtils.showShortToast(getActivity(), saved != null ? "图片已保存到相册" : "图片保存失败");
            }

            @Override
            public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                if (getActivity() != null) {
                    ActivityUtils.showShortToast(getActivity(), "图片保存失败");
                }
            }
        });
    }

    /**
     * 删除模式下，点击图片时由所在界面弹出或收起删除栏
     */
    public interface DeleteImageListener {
        void isShowWindow();
    }
}
