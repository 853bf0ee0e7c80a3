/*
 * Adapts learning-map search results for a TbcListView, rendering rows the same way as the index
 * list. Data is not fetched here but comes from an onLoadListener set by the caller. updateData
 * starts a new thread that calls loadData, turns a missing or empty page into null, and sends the
 * result to the base adapter's handler. The message's what is 1 for a reload and 0 for appending a
 * page. Row binding applies the same null fallbacks and rounding as the index list.
 */
package com.galmetra.android.defaults.map.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo;
import com.galmetra.android.defaults.qtk.util.CircleProgressBar;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.text.DecimalFormat;

/* 学习地图搜索结果列表的适配器 */
public class MapSearchListAdapter extends BaseListViewAdapter<RoadMapProjectInfo> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * 构造方法
     *
     * @param listView 列表控件
     * @param context 上下文环境
     */
    public MapSearchListAdapter(TbcListView listView,Context context) {
        super(listView);
       this.mContext = context;
       this.mLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public void updateData(final boolean reload) {
        // A reload drops the footer and shows the LOADING state before the background fetch
        // starts. An append leaves the list state as it is.
        if (reload) {
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(listView.footerView);
            }
            listView.updateState(TbcListView.State.LOADING);
        }
        // Each call starts its own thread, so the listener's onLoad always runs off the main
        // thread and may block on network I/O.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // getPage(reload) comes from the base adapter and supplies the page to request.
                Page<RoadMapProjectInfo> page = loadData(getPage(reload));
                //没有数据时传递null
                if (!(page != null
                        && page.getRows() != null && page.getRows().size() > 0)) {
                    // A null page, null rows or zero rows are all sent as null, so the handler
                    // sees one uniform "no data" signal.
                    page = null;
                }
                Message message = Message.obtain();
                message.obj = page;
                message.what = reload ? 1 : 0;
                // The handler carries the result back to the thread it belongs to for list
                // updates.
                getLoadDataHandler().sendMessage(message);
            }
        }).start();
    }

    /**
     * 加载数据
     *
     * @param page 分页信息
     * @return 页面信息内容
     */
    @Override
    public Page<RoadMapProjectInfo> loadData(Page<RoadMapProjectInfo> page) {
        Page<RoadMapProjectInfo> resultPage = null;
        try {
            // With no listener set, every load yields null, which updateData then reports as no
            // data.
            if (onLoadListener == null) {
                return null;
            } else {
                // Any exception thrown by onLoad is caught and logged, and null is returned in its
                // place.
                resultPage = onLoadListener.onLoad(page);
            }
        } catch (Exception e){
            e.printStackTrace();
            LogUtil.error("获取最新课程列表失败，接口为：listMyCanSelectCourse", e);
        }
        return resultPage;
    }

    /**
     * Intentionally empty; no extra main-thread work follows a load here.
     */
    @Override
    protected void updateMainView(Message msg) {

    }


    /**
     * 创建列表条目视图
     *
     * @param position    位置
     * @param convertView 缓存视图
     * @param parent      父类
     * @return 条目视图
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled through the tag. A view inflated here always carries a ViewHolder, so
        // the cast in the else branch holds.
        if (convertView == null) {
            //创建一个viewHolder
            convertView = mLayoutInflater.inflate(R.layout.map_index_list_item, null);
            viewHolder = initViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setItemComponent(position,viewHolder);
        return convertView;
    }

    /**
     * 渲染数据
     * @param position 位置
     * @param viewHolder  viewHolder对象
     */
    private void setItemComponent(int position,ViewHolder viewHolder) {
        // position indexes the base adapter's itemList.
        RoadMapProjectInfo roadMapProjectInfo = itemList.get(position);
        String complete ;
        if (roadMapProjectInfo.getComplete() != null) {
            complete = roadMapProjectInfo.getComplete();
        } else {
            complete = "0";
        }
        //转化进度值为Int类型
        double progressValue = Double.parseDouble(complete);
        // Rounding is HALF_EVEN. For example, "33.5" gives 34 and "34.5" gives 34.
        int progress = Integer.parseInt(new DecimalFormat("0").format(progressValue));
        viewHolder.progressBar.setProgress(progress);
        viewHolder.progressValue.setText(progress+"%");
        viewHolder.name.setText(roadMapProjectInfo.getProjectName());
        viewHolder.stage.setText(ResourcesUtils.getString(R.string.map_learn_stage,roadMapProjectInfo.getTotalStage()));
        Double period = roadMapProjectInfo.getTotalCoursePeriod();
        if (period != null){
            viewHolder.period.setText(ResourcesUtils.getString(R.string.map_learn_period,period));
        }else {
            // A missing period passes the text "0.0" as the format argument.
            viewHolder.period.setText(ResourcesUtils.getString(R.string.map_learn_period,"0.0"));
        }
        Double score = roadMapProjectInfo.getTotalCourseScore();
        if (score != null){
            viewHolder.score.setText(ResourcesUtils.getString(R.string.map_learn_score,score));
        }else {
            // A missing score passes the text "0.0" as well.
            viewHolder.score.setText(ResourcesUtils.getString(R.string.map_learn_score,"0.0"));
        }
        if (roadMapProjectInfo.getCertName() != null  && roadMapProjectInfo.getCertName() != null){
            viewHolder.certName.setText(ResourcesUtils.getString(R.string.map_learn_cert,roadMapProjectInfo.getCertName()));
        }else {
            // The els_teacher_null text stands in when there is no certificate name.
            viewHolder.certName.setText(ResourcesUtils.getString(R.string.map_learn_cert,ResourcesUtils.getString(R.string.els_teacher_null)));
        }
    }


    /**
     * 初始化viewHolder
     * @param convertView 缓存ITEM
     * @return viewHolder对象
     */
    private ViewHolder initViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.progressBar = (CircleProgressBar) convertView.findViewById(R.id.map_index_list_item_progress_bar);
        viewHolder.progressValue = (TextView) convertView.findViewById(R.id.map_index_list_item_progress_value);
        viewHolder.name = (TextView) convertView.findViewById(R.id.map_index_list_item_title);
        viewHolder.stage = (TextView) convertView.findViewById(R.id.map_index_list_item_stage);
        viewHolder.period = (TextView) convertView.findViewById(R.id.map_index_list_item_time);
        viewHolder.score = (TextView) convertView.findViewById(R.id.map_index_list_item_score);
        viewHolder.certName = (TextView) convertView.findViewById(R.id.map_index_list_item_cert_name);
        viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.map_index_list_item_layout);
        return viewHolder;
    }


    /**
     * 里面的item视图
     */
    private class ViewHolder {
        CircleProgressBar progressBar;
        TextView progressValue;
        TextView name;
        TextView stage;
        TextView period;
        TextView score;
        TextView certName;
        LinearLayout itemLayout;
    }


    /**
     * 设置监听事件
     *
     * @param onLoadListener 监听
     */
    public void setOnLoadListener(onLoadListener onLoadListener) {
        // This must be called before updateData. Otherwise loadData returns null and the list gets
        // no data.
        this.onLoadListener = onLoadListener;
    }

    private onLoadListener onLoadListener;

    /**
     * onLoad is called on the worker thread started by updateData and may throw; the adapter
     * catches and logs the exception.
     */
    public interface onLoadListener {
        Page<RoadMapProjectInfo> onLoad(Page<RoadMapProjectInfo> page) throws Exception;
    }

}
