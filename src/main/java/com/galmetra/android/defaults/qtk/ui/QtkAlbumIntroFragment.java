/*
 * Builds its view in code rather than from a layout: a ScrollView wrapping a single TextView whose
 * text comes from the argument Bundle that newInstance sets. Passing the intro through arguments
 * lets the fragment get its text back when the system recreates it.
 */
package com.galmetra.android.defaults.qtk.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.mc.util.DensityUtils;

/**
 * 专辑详情页的“简介”标签页：可滚动地显示专辑简介文字。
 */
public class QtkAlbumIntroFragment extends Fragment {

    /**
     * Key shared by newInstance and onCreateView; both must use the same string.
     */
    private static final String ALBUM_INTRO = "album_intro";

    public static QtkAlbumIntroFragment newInstance(String albumIntro) {
        QtkAlbumIntroFragment fragment = new QtkAlbumIntroFragment();
        Bundle args = new Bundle();
        args.putString(ALBUM_INTRO, albumIntro);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Handles a fragment created without newInstance; a null or empty intro then shows the
        // placeholder text.
        String intro = getArguments() != null ? getArguments().getString(ALBUM_INTRO) : null;
        // 15 dp converted to pixels, for example about 45 px at density 3.
        int padding = DensityUtils.dpToPx(inflater.getContext(), 15);

        ScrollView scrollView = new ScrollView(inflater.getContext());
        TextView introView = new TextView(inflater.getContext());
        introView.setPadding(padding, padding, padding, padding);
        introView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The 1.3 multiplies the line height, and the 0 adds no extra pixels.
        introView.setLineSpacing(0, 1.3f);
        introView.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
        introView.setText(TextUtils.isEmpty(intro) ? "暂无简介" : intro);
        // MATCH_PARENT width with WRAP_CONTENT height lets the text grow taller than the screen,
        // so the ScrollView has something to scroll.
        scrollView.addView(introView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }
}
