package com.galmetra.android.defaults.tam.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.tam.domain.PhotoWallComment;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * 照片墙评论列表：每行"评论人：内容"，回复时为"评论人 回复 被回复人：内容"，人名高亮
 */
public class TamPhotoWallCommentAdapter extends BaseAdapter {

    private static final int NAME_COLOR = Color.parseColor("#576B95");

    private List<PhotoWallComment> mCommentList;
    /** key为用户id，value[0]为用户姓名，value[1]为头像url */
    private Map<String, String[]> mUserInfo;
    private Activity mActivity;

    public TamPhotoWallCommentAdapter(List<PhotoWallComment> commentList, Map<String, String[]> userInfo,
                                      Activity activity) {
        this.mCommentList = commentList;
        this.mUserInfo = userInfo;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return mCommentList != null ? mCommentList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mCommentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(mActivity);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(Color.parseColor("#333333"));
            int padding = (int) (3 * mActivity.getResources().getDisplayMetrics().density + 0.5f);
            textView.setPadding(0, padding, 0, padding);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        textView.setText(buildCommentText(mCommentList.get(position)));
        return textView;
    }

    private CharSequence buildCommentText(PhotoWallComment comment) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendName(builder, getUserName(comment.getCreateBy()));
        if (StringUtils.isNotEmpty(comment.getParentId())) {
            builder.append(" 回复 ");
            appendName(builder, getUserName(comment.getParentId()));
        }
        builder.append("：");
        if (comment.getContent() != null) {
            builder.append(comment.getContent());
        }
        return builder;
    }

    private void appendName(SpannableStringBuilder builder, String name) {
        int start = builder.length();
        builder.append(name);
        builder.setSpan(new ForegroundColorSpan(NAME_COLOR), start, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Users missing from the map are shown without a name.
     */
    private String getUserName(String userId) {
        String[] infos = userId != null && mUserInfo != null ? mUserInfo.get(userId) : null;
        if (infos != null && infos.length > 0 && infos[0] != null) {
            return infos[0];
        }
        return "";
    }
}
