/*
 * Renders a list of ColleagueComment items as child rows of this LinearLayout, without an adapter
 * or view recycling. setDatas stores the list and calls notifyDataSetChanged, which removes every
 * child and inflates one row per item through getView. Each row shows the author name, a trimmed
 * creation time, a round avatar loaded with Glide, and a text made of an optional reply target
 * followed by the content with URLs formatted. Span colors come from initAttrs, which only the
 * attribute-taking constructors call, and row taps go to the listener with the item's position.
 */
package com.galmetra.android.defaults.dis.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.util.GlideCircleTransform;
import com.galmetra.android.defaults.dis.util.UrlUtils;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DetailCommentListView extends LinearLayout
{
    /**
     * Current items. Null until setDatas runs; after that it is never null, because null input is
     * replaced with an empty list.
     */
    private List<ColleagueComment> mDatas;
    
    /**
     * Created on the first getView call and reused for every later row.
     */
    private LayoutInflater inflater;
    
    /**
     * Color given to each SpannableClickable. It is read from styleable index 0 in initAttrs and
     * stays 0 when the single-argument constructor is used.
     */
    private int itemColor;
    
    /**
     * Read from styleable index 1, with praise_item_selector_default as the fallback.
     */
    private int itemSelectorColor;
    
    public CommentListView.OnItemClickListener getOnItemClickListener()
    {
        return onItemClickListener;
    }
    
    public void setOnItemClickListener(CommentListView.OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }
    
    /**
     * Optional; when it is null, row taps are ignored.
     */
    private CommentListView.OnItemClickListener onItemClickListener;
    
    public void setDatas(List<ColleagueComment> datas)
    {
        // Replacing null with an empty list lets notifyDataSetChanged clear the old rows instead
        // of leaving stale ones.
        mDatas = datas == null ? new ArrayList<ColleagueComment>() : datas;
        notifyDataSetChanged();
    }
    
    public DetailCommentListView(Context context)
    {
        super(context);
    }
    
    public DetailCommentListView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initAttrs(attrs);
    }
    
    public DetailCommentListView(Context context, @Nullable AttributeSet attrs,
        int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }
    
    private void initAttrs(AttributeSet attributeSet)
    {
        // Colors are read by position: indices 0 and 1 are positions in the
        // R.styleable.PraiseListView array.
        TypedArray typedArray = getContext().getTheme()
            .obtainStyledAttributes(attributeSet, R.styleable.PraiseListView, 0, 0);
        try
        {
            itemColor = typedArray.getColor(0,
                getResources().getColor(R.color.praise_item_default));
            itemSelectorColor = typedArray.getColor(1,
                getResources().getColor(R.color.praise_item_selector_default));
        }
        finally
        {
            // Recycling inside finally returns the TypedArray even if a color lookup throws.
            typedArray.recycle();
        }
    }
    
    /**
     * Every call drops all rows and inflates them again, so each update costs one inflation per
     * item.
     */
    public void notifyDataSetChanged()
    {
        removeAllViews();
        
        if (mDatas != null && mDatas.size() != 0)
        {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < mDatas.size(); i++)
            {
                View view = getView(i);
                if (view == null)
                {
                    throw new NullPointerException("listview item layout is null, please check getView()...");
                }
                // Children were just removed, so inserting at index i keeps the rows in list
                // order.
                addView(view, i, layoutParams);
            }
        }
    }
    
    private View getView(final int position)
    {
        if (inflater == null)
        {
            inflater = LayoutInflater.from(getContext());
        }
        // Inflated with a null parent, so the row root's own layout params are ignored and the
        // MATCH_PARENT/WRAP_CONTENT params from notifyDataSetChanged apply.
        View convertView = inflater.inflate(R.layout.dis_detail_textview, null, false);
        
        LinearLayout contentlv = convertView.findViewById(R.id.contentlv);
        TextView commentTv = convertView.findViewById(R.id.commentTv);
        ImageView dis_detail_face_img = convertView.findViewById(R.id.dis_detail_face_img);
        TextView dis_detail_comment_user = convertView.findViewById(R.id.dis_detail_comment_user);
        TextView dis_detail_time = convertView.findViewById(R.id.dis_detail_time);
        ImageView detail_line = convertView.findViewById(R.id.detail_line);
        // The last row hides its separator line; with 3 items, only position 2 hides it.
        if ((mDatas.size() - 1) == position)
        {
            detail_line.setVisibility(View.GONE);
        }
        final ColleagueComment bean = mDatas.get(position);
        String name = bean.getNickName();
        String commentId = bean.getCommentId();
        String toReplyName = "";
        if (bean.getOrgNickName() != null)
        {
            toReplyName = bean.getOrgNickName();
        }
        dis_detail_comment_user.setText(name);
        String faceUrl = bean.getFaceUrl();
        String newStr = "";
        String str = "";
        // The current time in the same pattern, used only to compare the year part.
        String t_str = DateUtil.dateToString(new Date(), "yyyy年MM月dd日 HH:mm");
        try
        {
            // On ParseException newStr stays empty, so the time view shows an empty string.
            newStr = DateUtil.longToString(bean.getCreateTime(), "yyyy年MM月dd日 HH:mm");
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        // 同一年内不显示年份
        if (StringUtils.isNotEmpty(newStr))
        {
            // The text before the first 年 is the year. When it matches the current year, only the
            // part after 年 is kept, giving "MM月dd日 HH:mm".
            if (newStr.split("年")[0].equals(t_str.split("年")[0]))
            {
                str = newStr.split("年")[1];
            }
            else
            {
                str = newStr;
            }
        }
        // Drops a single leading zero, so a month written "05" shows as "5"; the day and hour keep
        // their zeros.
        if (str.startsWith("0"))
        {
            str = str.substring(1, str.length());
        }
        dis_detail_time.setText(str);
        if (StringUtils.isNotEmpty(faceUrl))
        {
            // The avatar is drawn round. The placeholder color shows while it loads, and the
            // default head image shows if loading fails.
            Glide.with(MainApplication.getContext())
                .load(faceUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.bg_no_photo)
                .transform(new GlideCircleTransform(MainApplication.getContext()))
                .error(R.drawable.user_head_img_default_cover)
                .into(dis_detail_face_img);
        }
        else
        {
            Glide.with(MainApplication.getContext())
                .load(R.drawable.user_head_img_default_cover)
                .transform(new GlideCircleTransform(MainApplication.getContext()))
                .into(dis_detail_face_img);
        }
        // 评论
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        
        // The text is empty, so this span covers no characters and adds nothing visible.
        ssb.append(setClickableSpan("", bean.getMessageId()));
        
        // 回复
        if (StringUtils.isNotEmpty(toReplyName))
        {
            ssb.append("回复 ");
            // The reply target's name becomes a span in itemColor; its onClick does nothing.
            ssb.append(setClickableSpan(toReplyName, bean.getOriginalCommentId()));
            ssb.append(": ");
        }
        
        String contentBodyStr = bean.getContent();
        ssb.append(UrlUtils.formatUrlString(contentBodyStr));
        commentTv.setText(ssb);
        // Taps on the row container report the captured position, which is the item's index in
        // mDatas when the row was built.
        contentlv.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (onItemClickListener != null)
                {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    public interface OnItemClickListener
    {
        void onItemClick(int position);
    }
    
    @NonNull
    private SpannableString setClickableSpan(String textStr, final String
        id)
    {
        SpannableString subjectSpanText = new SpannableString(textStr);
        // The span covers the whole string; for an empty string that range is 0 to 0.
        subjectSpanText.setSpan(new SpannableClickable(itemColor)
        {
            // 此处不做点击操作
            @Override
            public void onClick(View widget)
            {
            }
        }, 0, subjectSpanText.length(), 33);
        return subjectSpanText;
    }
}
