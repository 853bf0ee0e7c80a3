/*
 * Builds a grid of square images that report clicks, as horizontal LinearLayout rows inside this
 * vertical layout. setList copies at most nine photos and rebuilds every child through initView.
 * initView chooses a single two-thirds-width image, a two-column grid for exactly four images, or
 * three columns otherwise. Each row always holds three weighted cells, padded with blank views, so
 * cells keep the same width across rows and image counts.
 */
package com.galmetra.android.defaults.dis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.domain.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：1 张图显示为一张大图（占宽度的 2/3），4 张图按 2×2 排列，其余每行 3 张，最多 9 张.
 * 点击图片回调图片的位置.
 */
public class MultiImageView extends LinearLayout {

    /** 最多显示的图片数 */
    public static final int MAX_COUNT = 9;

    /**
     * A private copy filled by setList; click positions index into this list.
     */
    private List<PhotoInfo> imagesList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private int pxImagePadding;

    /**
     * 图片点击监听.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MultiImageView(Context context) {
        super(context);
        init();
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // 3 dp of padding on every side of each image forms the gaps between cells.
        pxImagePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 设置图片并重建九宫格；null 视为没有图片.
     */
    public void setList(List<PhotoInfo> lists) {
        // A new list is built on each call, so later changes to the caller's list do not alter the
        // grid; items past MAX_COUNT are dropped.
        imagesList = new ArrayList<>();
        if (lists != null) {
            for (int i = 0; i < lists.size() && i < MAX_COUNT; i++) {
                imagesList.add(lists.get(i));
            }
        }
        initView();
    }

    private void initView() {
        removeAllViews();
        int size = imagesList.size();
        if (size == 0) {
            return;
        }
        if (size == 1) {
            LinearLayout row = newRow();
            // Weights of 2 to 1 against the blank spacer give the single image two thirds of the
            // row width.
            row.addView(createImageView(0), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
            row.addView(new View(getContext()), new LayoutParams(0, 1, 1));
            addView(row);
            return;
        }
        // For 5 images, columns is 3 and rows is (5 + 2) / 3 = 2; the second row gets positions 3
        // and 4 plus one spacer.
        int columns = size == 4 ? 2 : 3;
        int rows = (size + columns - 1) / columns;
        for (int r = 0; r < rows; r++) {
            LinearLayout row = newRow();
            // The loop runs to 3 even with 2 columns, so in the four-image case the third cell is
            // a spacer and each image stays one third wide.
            for (int c = 0; c < 3; c++) {
                int position = r * columns + c;
                if (c < columns && position < size) {
                    row.addView(createImageView(position), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                } else {
                    // 占位，保持每格宽度一致
                    row.addView(new View(getContext()), new LayoutParams(0, 1, 1));
                }
            }
            addView(row);
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * position is final so that each click listener reports the index it was built for.
     */
    private ImageView createImageView(final int position) {
        ImageView imageView = new SquareImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(pxImagePadding, pxImagePadding, pxImagePadding, pxImagePadding);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        PhotoInfo photoInfo = imagesList.get(position);
        // Glide loads into the view with all disk caching enabled and shows the bg_no_photo colour
        // while loading and on error; a null entry passes a null URL.
        Glide.with(getContext())
                .load(photoInfo == null ? null : photoInfo.url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.bg_no_photo)
                .error(R.color.bg_no_photo)
                .into(imageView);
        return imageView;
    }

    /**
     * 高度等于宽度的 ImageView.
     */
    private static class SquareImageView extends ImageView {

        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec as the height spec makes the measured height equal the width,
            // which gives square cells.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
