/*
 * Feeds a list of DailyHeadline items from the headline service and draws two kinds of row. The
 * channel id given at construction chooses the source in loadData: main_news fetches one
 * latest-content list and marks priorities by position, while any other channel fetches a page of
 * that channel's contents. getItemView picks the answer or news layout from each item's type
 * string and reuses view holders kept in view tags. News rows show a title, optionally prefixed by
 * an icon, then either the channel name or the release date depending on the channel, and counts
 * capped at 999.
 */
package com.galmetra.android.defaults.headline.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.headline.api.HeadlineService;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.text.SimpleDateFormat;
import java.util.List;

import retrofit2.Call;

public class HeadlineNewsListAdapter extends BaseListViewAdapter<DailyHeadline>{

    /** 每日一答类型 */
    private final int ANSWER_TYPE = 0;
    /** 今日资讯类型 */
    private final int NEWS_TYPE = 1;
    /** 最大评论数量 */
    private int maxCommentCount = 999;
    /** 最大浏览数量 */
    private int maxViewCount = 999;
    /** 填充器 */
    private LayoutInflater mInflater;
    /** 栏目id */
    private String mChannelId;
    
    /**
     * 构造方法
     *
     * @param channelId 栏目ID
     * @param listView  列表
     * @param context   上下文
     */
    public HeadlineNewsListAdapter(String channelId, TbcListView listView, Context context) {
        super(listView);
        this.mInflater = LayoutInflater.from(context);
        // The channel id stays fixed for the adapter's lifetime and decides both the data source
        // in loadData and how setItemComponent fills news rows.
        this.mChannelId = channelId;
    }
    
    @Override
    public Page<DailyHeadline> loadData(Page<DailyHeadline> page) {
        HeadlineService headlineService = ServiceManager.getCallService(HeadlineService.class);
        // Both branches call execute(), which runs the HTTP request synchronously on the calling
        // thread. A response code of 1001 counts as success; other codes are only logged.
        if ("main_news".equals(mChannelId)) {
            Call<ResponseModel<List<DailyHeadline>>> call;
            try {
                call = headlineService.listLatestInfoContentCall();
                ResponseModel<List<DailyHeadline>> data = call.execute().body();
                if (data != null) {
                    if (data.getCode() == 1001) {
                        List<DailyHeadline> dailyHeadlines = data.getResult();
                        // Marks the first and third items by position before the list becomes the
                        // page's rows.
                        setPriority(dailyHeadlines);
                        page.setRows(dailyHeadlines);
                    } else {
                        LogUtil.debug("获取今日任务列表失败，接口为：listLatestInfoContent", data.getMsg());
                    }
                }
            } catch (Exception e) {
                // In this branch a null body, a non-1001 code or a thrown exception leaves the
                // page's existing rows untouched.
                e.printStackTrace();
            }
            
        } else {
            // Rows are cleared first, so a failed call, a non-1001 code or an empty result returns
            // the incoming page with null rows.
            page.setRows(null);
            Call<ResponseModel<Page<DailyHeadline>>> call;
            try {
                call = headlineService.getAvailableContents(page, mChannelId);
                ResponseModel<Page<DailyHeadline>> data = call.execute().body();
                if (data != null) {
                    if (data.getCode() == 1001) {
                        Page<DailyHeadline> dailyHeadlinePage = data.getResult();
                        if (dailyHeadlinePage != null && dailyHeadlinePage.getRows() != null &&
                                dailyHeadlinePage.getRows().size() > 0) {
                            // Only a non-empty server page replaces the incoming one; a server
                            // page with zero rows is ignored, and the cleared input page is
                            // returned.
                            page = dailyHeadlinePage;
                        }
                    } else {
                        LogUtil.debug("获取获取栏目下授权的内容失败，接口为:getAvailableContents", data.getMsg());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return page;
    }

    /**
     * 添加每日一答
     *
     * @param list 服务器返回的DailyHeadline数据列表
     * @return 添加了每日一答的列表
     */
    private List<DailyHeadline> getListWithDailyAnswer(List<DailyHeadline> list) {
        DailyHeadline dailyAnswer = new DailyHeadline();
        dailyAnswer.setType("ANSWER_TYPE");
        list.add(0, dailyAnswer);
        return list;
    }

    /**
     * 添加置顶和精华标识
     * 
     * @param list 需要添加标识的列表
     */
    private void setPriority(List<DailyHeadline> list) {
        // Index 0 gets priority 2 and index 2 gets priority 3; every other item keeps its existing
        // priority, so a two-item list marks only its first item.
        for (int i = 0; i < list.size(); i++) {
            DailyHeadline dailyHeadline = list.get(i);
            if (i == 0) {
                dailyHeadline.setPriority(2);
            } else if (i == 2) {
                dailyHeadline.setPriority(3);
            }
        }
    }

    /**
     * 更新主界面
     *
     * @param msg message对象
     */
    @Override
    protected void updateMainView(Message msg) {

    }

    /**
     * 更新item界面
     *
     * @param position    数据索引
     * @param convertView 视图对象
     * @param viewGroup   所属容器
     * @return view 视图对象
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup viewGroup) {
        // 根据位置得到view_type，根据view_type不同进行不同的初始化
        int viewType = getItemViewType(itemList.get(position));
        // A recycled convertView reuses the holder stored in its tag and skips repeated
        // findViewById lookups; a layout is inflated only when no view is passed in.
        if (viewType == ANSWER_TYPE) {
            AnswerViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.headline_answer_item_layout, null);
                holder = initAnswerViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (AnswerViewHolder) convertView.getTag();
            }
            setItemComponent(position, holder);
        } else {
            NewsViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.headline_news_item_layout, null);
                holder = initNewsViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (NewsViewHolder) convertView.getTag();
            }
            setItemComponent(position, holder);
        }

        return convertView;
    }

    /**
     * 根据条目数据返回视图类型
     *
     * @param dailyHeadline 条目数据
     * @return 视图类型
     */
    public int getItemViewType(DailyHeadline dailyHeadline) {
        // Any type other than the exact string ANSWER_TYPE, null included, maps to NEWS_TYPE,
        // because equals called on the literal is false for null.
        return "ANSWER_TYPE".equals(dailyHeadline.getType()) ? ANSWER_TYPE : NEWS_TYPE;
    }

    /**
     * 每日一答
     *
     * @param position      索引
     * @param holder 显示内容
     */
    private void setItemComponent(int position, AnswerViewHolder holder) {
        // Answer rows show the raw counts, without the 999 cap applied to news rows.
        DailyHeadline headlineInfo = itemList.get(position);
        // 评论数
        holder.commentCountTv.setText(String.valueOf(headlineInfo.getCommentCount()));
        // 浏览数
        holder.scanCountTv.setText(String.valueOf(headlineInfo.getViewCount()));

    }

    /**
     * 每日资讯
     * @param position      索引
     * @param holder 显示内容
     */
    private void setItemComponent(int position, NewsViewHolder holder) {
        DailyHeadline headlineInfo = itemList.get(position);
        // 如果不是首页的最新资讯，需要添加精华标签，因为这里的精华包括置顶的和精华的，因此需要进行判断
        if (!"main_news".equals(mChannelId)) {
            int priority = headlineInfo.getPriority();
            if (2 == priority) {
                setEssenceTitleAndIcon(holder.titleTv, R.drawable.headline_essence_icon, headlineInfo.getTitle());
            } else if (3 == priority) {
                setEssenceTitleAndIcon(holder.titleTv, R.drawable.headline_top_icon, headlineInfo.getTitle());
            } else {
                holder.titleTv.setText(headlineInfo.getTitle());
            }
        } else {
            holder.titleTv.setText(headlineInfo.getTitle());
        }
        // 发布时间(如果发布时间为null，则显示为空字符串)
        if ("main_news".equals(mChannelId)) {
            holder.timeTv.setVisibility(View.GONE);
            holder.channelNameTv.setVisibility(View.VISIBLE);
            holder.channelNameTv.setText(headlineInfo.getChannelName());
        } else {
            holder.channelNameTv.setVisibility(View.GONE);
            holder.timeTv.setVisibility(View.VISIBLE);
            // The release date is shown as year-month-day, and a null date shows an empty string.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String releaseTime = headlineInfo.getReleaseDate() == null ? "" : sdf.format(headlineInfo.getReleaseDate());
            holder.timeTv.setText(releaseTime);
        }
        // 评论数
        int commentCount = headlineInfo.getCommentCount();
        // Counts of 999 or more display as 999: 998 shows 998, while 1000 or 1500 shows 999.
        if (commentCount < maxCommentCount) {
            holder.commentCountTv.setText(String.valueOf(commentCount));
        } else {
            holder.commentCountTv.setText(String.valueOf(maxCommentCount));
        }
        // 浏览数
        int viewCount = headlineInfo.getViewCount();
        // The view count gets the same cap through maxViewCount.
        if (viewCount < maxViewCount) {
            holder.scanCountTv.setText(String.valueOf(viewCount));
        } else {
            holder.scanCountTv.setText(String.valueOf(maxViewCount));
        }
    }

    /**
     * 为标题添加图标
     *
     * @param titleTv              标题控件
     * @param iconDrawableId       图标资源ID
     * @param title                标题信息
     */
    private void setEssenceTitleAndIcon(TextView titleTv, int iconDrawableId, String title) {
        // The five-character placeholder is covered on screen by the image span. For the title
        // Hello the text is "/icon", a tab, then Hello, and the span covers indices 0 to 5, end
        // exclusive.
        String iconPlaceHolder = "/icon";
        String iconTitle = iconPlaceHolder + "\t" + title;
        SpannableString spannableString = new SpannableString(iconTitle);
        Drawable drawable = ResourcesUtils.getDrawable(iconDrawableId);
        // ImageSpan draws the drawable within its bounds, and a drawable's bounds start empty, so
        // without this the icon would have zero size. The intrinsic size keeps its natural
        // dimensions.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        // ALIGN_BASELINE rests the icon's bottom on the text baseline, and
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the placeholder out of
        // the span.
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(span, 0, iconPlaceHolder.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleTv.setText(spannableString);
    }

    /**
     * AnswerViewHolder存储View节点以及其他数据
     * 目的是为了防止ListView的卡顿
     */
    private class AnswerViewHolder {
        /**
         * 评论数标签
         */
        TextView commentCountTv;
        /**
         * 浏览数标签
         */
        TextView scanCountTv;
    }
    
    /**
     * NewsViewHolder存储View节点以及其他数据
     * 目的是为了防止ListView的卡顿
     */
    private class NewsViewHolder {
        /**
         * 标题
         */
        TextView titleTv;
        /**
         * 时间
         */
        TextView timeTv;
        /**
         * 栏目名称
         */
        TextView channelNameTv;
        /**
        * 评论数标签   
        */
        TextView commentCountTv;
        /**
         * 浏览数标签
         */
        TextView scanCountTv;
        /**
         * 条目布局
         */
        LinearLayout itemLayout;
    }

    /**
     * 获取每日一答的View节点以及其他数据
     */
    private AnswerViewHolder initAnswerViewHolder(View view) {
        // cache data
        AnswerViewHolder holder = new AnswerViewHolder();

        // These lookups run once per inflated answer row; later binds read the cached references
        // through the view's tag.
        holder.commentCountTv = (TextView) view.findViewById(R.id.headline_answer_item_comment_tv);
        holder.scanCountTv = (TextView) view.findViewById(R.id.headline_answer_item_scan_tv);
        
        return holder;
    }
    
    /**
     * 获取每日资讯的View节点以及其他数据
     */
    private NewsViewHolder initNewsViewHolder(View view) {
        // cache data
        NewsViewHolder holder = new NewsViewHolder();

        // Looked up once per inflated news row and reused through the view's tag on every later
        // bind.
        holder.titleTv = (TextView) view.findViewById(R.id.headline_news_item_title_tv);
        holder.timeTv = (TextView) view.findViewById(R.id.headline_news_item_time_tv);
        holder.channelNameTv = (TextView) view.findViewById(R.id.headline_news_item_channel_tv);
        holder.commentCountTv = (TextView) view.findViewById(R.id.headline_news_item_comment_tv);
        holder.scanCountTv = (TextView) view.findViewById(R.id.headline_news_item_scan_tv);
        holder.itemLayout = (LinearLayout) view.findViewById(R.id.headline_news_item_layout);

        return holder;
    }
}
