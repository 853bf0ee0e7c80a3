/*
 * Renders a list of course comment replies as stacked rows inside a vertical-or-horizontal
 * LinearLayout, rebuilding every child whenever setDatas or notifyDataSetChanged runs. Each row is
 * inflated fresh and filled with the creator's name, a formatted create time, a circular avatar
 * loaded with Glide, and the reply text passed through UrlUtils. The last row hides its divider.
 * Tapping a row's content area reports that row's list index to the listener stored in
 * onItemClickListener. Colors come from styled attributes read in initAttrs.
 */
package com.galmetra.android.defaults.els.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.util.FormatCurrentDataUtil;
import com.galmetra.android.defaults.dis.util.GlideCircleTransform;
import com.galmetra.android.defaults.dis.util.UrlUtils;
import com.galmetra.android.defaults.dis.view.CommentListView;
import com.galmetra.android.defaults.dis.view.SpannableClickable;
import com.galmetra.android.defaults.els.domain.ElsCourseCommentReply;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailCommentListView extends LinearLayout {

    private LayoutInflater inflater;
    private int itemColor;
    private int itemSelectorColor;
    /**
     * Stays null until setDatas runs; notifyDataSetChanged checks for null, and getView is only
     * reached when the list is non-empty.
     */
    private List<ElsCourseCommentReply> mDatas;
    /**
     * Read at click time rather than when rows are built, so a listener set after setDatas still
     * receives clicks.
     */
    private CommentListView.OnItemClickListener onItemClickListener;

    public CommentListView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }
    public void setOnItemClickListener(
            CommentListView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDatas(List<ElsCourseCommentReply> datas) {
        // A null list becomes an empty one. A non-null list is stored as given, so later edits to
        // it show only after another notifyDataSetChanged.
        mDatas = datas == null ? new ArrayList<ElsCourseCommentReply>() : datas;
        notifyDataSetChanged();
    }

    public List<ElsCourseCommentReply> getmDatas() {
        return mDatas;
    }

    /**
     * This constructor skips initAttrs, so itemColor and itemSelectorColor stay 0 here.
     */
    public DetailCommentListView(Context context) {
        super(context);
    }

    public DetailCommentListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public DetailCommentListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    /**
     * 初始化自定义属性
     *
     * @param attributeSet
     */
    private void initAttrs(AttributeSet attributeSet) {
        // getColor reads by position, so index 0 and index 1 follow the attribute order declared
        // in the PraiseListView styleable.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attributeSet, R.styleable.PraiseListView, 0, 0);
        try {
            itemColor = typedArray.getColor(0, getResources().getColor(R.color.praise_item_default));
            itemSelectorColor = typedArray.getColor(1, getResources().getColor(R.color.praise_item_selector_default));
        } finally {
            // Recycling in finally returns the TypedArray even if a color lookup throws.
            typedArray.recycle();
        }

    }

    public void notifyDataSetChanged() {
        // Clearing first makes repeated calls replace the rows instead of appending to them; with
        // an empty list the view is simply left blank.
        removeAllViews();
        if (mDatas == null || mDatas.size() == 0) {
            return;
        }

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < mDatas.size(); i++) {
            View view = getView(i);
            if (view == null) {
                throw new NullPointerException("listview item layout is null, please check getView()...");
            }
            // The child index equals the list position, which is the same index the click listener
            // later reports.
            addView(view, i, layoutParams);
        }

    }

    private View getView(final int index) {
        // Created once on first use and reused for every row after that.
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }

        // Inflated with no parent, so the layout params passed to addView decide the row's width
        // and height.
        View convertView = inflater.inflate(R.layout.els_detail_comment_textview, null, false);
        LinearLayout contentlv = (LinearLayout)convertView.findViewById(R.id.contentlv);
        TextView commentTv = (TextView)convertView.findViewById(R.id.commentTv);
        ImageView face_img = (ImageView)convertView.findViewById(R.id.dis_detail_face_img);
        TextView comment_user_tv = (TextView)convertView.findViewById(R.id.dis_detail_comment_user);
        TextView time_tv = (TextView)convertView.findViewById(R.id.dis_detail_time);
        ImageView line = (ImageView)convertView.findViewById(R.id.detail_line);

        // With 3 replies only index 2 hides its line, so dividers appear between rows and not
        // after the last one.
        if (mDatas.size() - 1== index) {
            line.setVisibility(View.GONE);
        }
        ElsCourseCommentReply bean = mDatas.get(index);
        String name = bean.getCreator().getUserName();
        comment_user_tv.setText(name);
        String faceUrl = bean.getFaceUrl();

        time_tv.setText(FormatCurrentDataUtil.getDate(bean.getCreateTime()));

        // A null or empty URL loads the default head image directly. Otherwise a placeholder color
        // shows while the image loads, and the same default image is used if loading fails.
        if(StringUtils.isNotEmpty(faceUrl)){
            Glide.with(MainApplication.getContext()).load(faceUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.color.bg_no_photo)
                    .transform(new GlideCircleTransform(MainApplication.getContext())).error(R.drawable.user_head_img_default_cover).into(face_img);
        }else{
            Glide.with(MainApplication.getContext()).load(R.drawable.user_head_img_default_cover).transform(new GlideCircleTransform(MainApplication.getContext())).into(face_img);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();

        String contentBodyStr = bean.getContent() ;
        //转换为超链
        builder.append(UrlUtils.formatUrlString( contentBodyStr));
        commentTv.setText(builder);

        // index is captured when the row is built, so if the list changes without a rebuild the
        // reported position can be stale.
        contentlv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(index);
                }
            }
        });

        return convertView;
    }

    @NonNull
    private SpannableString setClickableSpan(String textStr, final String id) {
        SpannableString subjectSpanText = new SpannableString(textStr);
        subjectSpanText.setSpan(new SpannableClickable(itemColor) {
            @Override
            public void onClick(View widget) {

            }
        }, 0, subjectSpanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return subjectSpanText;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
