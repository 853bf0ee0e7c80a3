/*
 * Lists topics fetched with the HOTTEST order type, ten per page, each with a rank number whose
 * background marks the top three. loadData runs the search call and returns null for a failed
 * request or an empty result. getItemView binds each topic through a recycled holder. Tapping a
 * row hands the topic title and id back to the hosting activity as its result with code 1011 and
 * closes it.
 */
package com.galmetra.android.defaults.dis.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.Topic;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.io.IOException;

import retrofit2.Call;

/**
 * 话题搜索结果显示adapter
 */
public class TopicSearchAdapter extends BaseListViewAdapter<Topic> {

    private LayoutInflater mInflater;
    private Activity activity;

    /**
     * The activity supplies the inflater and resources and is the one finished with a result when
     * a topic is tapped.
     */
    public TopicSearchAdapter(TbcListView listView, Activity activity) {
        super(listView);
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    protected void updateMainView(Message msg) {

    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder viewHolder;
        // New rows inflate the layout and cache their three views in the tag; recycled rows reuse
        // them.
        if (convertView == null) {
            viewHolder = new TopicViewHolder();
            convertView = mInflater.inflate(R.layout.dis_topic_search_item, parent, false);
            viewHolder.disTopicTv = (TextView) convertView.findViewById(R.id.dis_topic_item_tv);
            viewHolder.disTopicPosition = (TextView) convertView.findViewById(R.id.dis_topic_item_position);
            viewHolder.hottestLayout = (LinearLayout) convertView.findViewById(R.id.dis_topic_item_hottest_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TopicViewHolder) convertView.getTag();
        }
        final Topic topic = itemList.get(position);
        fillHolderWithData(viewHolder, topic, position);
        return convertView;
    }


    /**
     * 填充数据
     *
     * @param holder   ViewHolder
     * @param topic    话题
     * @param position 位置
     */
    private void fillHolderWithData(TopicViewHolder holder, final Topic topic, int position) {
        // The rank shown is 1-based: position 0 displays 1.
        holder.disTopicPosition.setText(String.valueOf(position + 1));
        holder.disTopicTv.setText(topic.getTitle());
        // Positions 0, 1 and 2 each get their own colour resource as background; every later rank
        // shares one.
        if (position == 0) {
            holder.disTopicPosition.setBackground(activity.getResources().getDrawable(R.color.color_E54545));
        } else if (position == 1) {
            holder.disTopicPosition.setBackground(activity.getResources().getDrawable(R.color.color_E89546));
        } else if (position == 2) {
            holder.disTopicPosition.setBackground(activity.getResources().getDrawable(R.color.color_EBCC56));
        } else {
            holder.disTopicPosition.setBackground(activity.getResources().getDrawable(R.color.color_ECECEC));
        }
        // The listener is set again on every bind so it captures the topic now at this position.
        holder.hottestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("topic", topic.getTitle());
                intent.putExtra("topicId", topic.getTopicId());
                // The caller receives the extras topic and topicId with result code 1011; finish
                // then closes the search screen.
                activity.setResult(1011, intent);
                activity.finish();
            }
        });
    }

    @Override
    public Page loadData(Page<Topic> page) {
        Page<Topic> resultPage = null;
        // Page size is forced to 10 whatever the list asked for, and old rows are cleared before
        // the page is sent as the request.
        page.setPageSize(10);
        page.setRows(null);
        Topic searchCondition = new Topic();
        searchCondition.setOrderType("HOTTEST");
        try {
            DiscoverService discoverService = ServiceManager.getCallService(DiscoverService.class);
            Call<ResponseModel<Page<Topic>>> call = discoverService.searchTopicPage(page, searchCondition);
            ResponseModel<Page<Topic>> responseModel = call.execute().body();
            if (null != responseModel) {
                //请求成功
                if (responseModel.getCode() == 1001) {
                    resultPage = responseModel.getResult();
                    // A success with no rows becomes null, the same value a failed request gives.
                    if (resultPage == null || resultPage.getRows() == null || resultPage.getRows().size() <= 0) {
                        resultPage = null;
                    }
                } else {
                    // A non-success code is only logged at debug level with the server message.
                    LogUtil.debug("话题搜索失败:searchTopicPage", responseModel.getMsg());
                }
            }
        } catch (IOException e) {
            // Only IOException from execute is caught and printed; other exceptions propagate to
            // the caller.
            e.printStackTrace();
        }
        return resultPage;
    }


    /**
     * Holds the title, rank and clickable layout views of one row.
     */
    class TopicViewHolder {
        TextView disTopicTv;
        TextView disTopicPosition;
        LinearLayout hottestLayout;
    }
}
