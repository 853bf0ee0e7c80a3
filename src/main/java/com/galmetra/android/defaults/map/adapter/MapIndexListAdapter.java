/*
 * Adapts a paged list of learning-map projects for a TbcListView. loadData fetches one page with a
 * blocking Retrofit call and keeps the rows only when the response code is 1001. getItemView
 * reuses row views through a ViewHolder stored as the view tag, and setItemComponent fills each
 * row from itemList at that position. Missing progress, period, score or certificate values are
 * replaced with zero or placeholder text before display.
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
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.map.api.MapService;
import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo;
import com.galmetra.android.defaults.qtk.util.CircleProgressBar;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.text.DecimalFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/* 学习地图列表的适配器 */
public class MapIndexListAdapter extends BaseListViewAdapter<RoadMapProjectInfo> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * 构造方法
     *
     * @param listView 列表控件
     * @param context 上下文环境
     */
    public MapIndexListAdapter(TbcListView listView,Context context) {
        super(listView);
       this.mContext = context;
       this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * 加载数据
     *
     * @param page 分页信息
     * @return 页面信息内容
     */
    @Override
    public Page<RoadMapProjectInfo> loadData(Page<RoadMapProjectInfo> page) {
        // Rows are cleared first, so a null body, a non-1001 code, a null result or an exception
        // all return the page with null rows.
        page.setRows(null);
        try {
            MapService service = ServiceManager.getCallService(MapService.class);
            Call<ResponseModel<List<RoadMapProjectInfo>>> call = service.listMyLeanRoadMapByCondition(
                    page.getPageNo(), page.getPageSize(), "");
            // execute() blocks the calling thread for the whole request, so this must run off the
            // main thread, where Android forbids network I/O.
            Response<ResponseModel<List<RoadMapProjectInfo>>> response = call.execute();
            ResponseModel<List<RoadMapProjectInfo>> body = response.body();
            // Retrofit gives a null body for non-2xx HTTP responses, and that case is passed over
            // without logging.
            if (body != null) {
                // Only 1001 counts as success. Any other code is logged at debug level with the
                // server's message.
                if (body.getCode() == 1001) {
                    List<RoadMapProjectInfo> roadMapProjectInfoList = body.getResult();
                    if (roadMapProjectInfoList != null) {
                        page.setRows(roadMapProjectInfoList);
                    }
                } else {
                    LogUtil.debug("获取学习地图列表失败，接口为：listMyLeanRoadMapByCondition",body.getMsg());
                }
            }
        } catch (Exception e) {
            LogUtil.error("获取学习地图列表失败，接口为：listMyLeanRoadMapByCondition", e);
        }
        return page;
    }

    /**
     * Intentionally empty; this adapter does no extra main-thread work when a load message
     * arrives.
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
        // A null convertView means no row is available for reuse. The row is inflated once and its
        // ViewHolder is kept as the tag so later binds skip findViewById.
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
        // position indexes the base class's itemList directly.
        RoadMapProjectInfo roadMapProjectInfo = itemList.get(position);
        String complete ;
        if (roadMapProjectInfo.getComplete() != null) {
            complete = roadMapProjectInfo.getComplete();
        } else {
            // Treating a null completion as "0" lets the parse below show 0%.
            complete = "0";
        }
        //转化进度值为Int类型
        double progressValue = Double.parseDouble(complete);
        // DecimalFormat("0") rounds to a whole number with HALF_EVEN. For example, "66.6" becomes
        // 67 and shows "67%", while "62.5" becomes 62.
        int progress = Integer.parseInt(new DecimalFormat("0").format(progressValue));
        viewHolder.progressBar.setProgress(progress);
        viewHolder.progressValue.setText(progress+"%");
        viewHolder.name.setText(roadMapProjectInfo.getProjectName());
        viewHolder.stage.setText(ResourcesUtils.getString(R.string.map_learn_stage,roadMapProjectInfo.getTotalStage()));
        Double period = roadMapProjectInfo.getTotalCoursePeriod();
        if (period != null){
            // The Double is passed as the format argument of map_learn_period.
            viewHolder.period.setText(ResourcesUtils.getString(R.string.map_learn_period,period));
        }else {
            // With no period, the text "0.0" is passed instead of a number.
            viewHolder.period.setText(ResourcesUtils.getString(R.string.map_learn_period,"0.0"));
        }
        Double score = roadMapProjectInfo.getTotalCourseScore();
        if (score != null){
            viewHolder.score.setText(ResourcesUtils.getString(R.string.map_learn_score,score));
        }else {
            viewHolder.score.setText(ResourcesUtils.getString(R.string.map_learn_score,"0.0"));
        }
        if (roadMapProjectInfo.getCertName() != null  && roadMapProjectInfo.getCertName() != null){
            viewHolder.certName.setText(ResourcesUtils.getString(R.string.map_learn_cert,roadMapProjectInfo.getCertName()));
        }else {
            // With no certificate name, the els_teacher_null text fills the certificate slot.
            viewHolder.certName.setText(ResourcesUtils.getString(R.string.map_learn_cert,ResourcesUtils.getString(R.string.els_teacher_null)));
        }
    }


    /**
     * 初始化viewHolder
     * @param convertView 缓存ITEM
     * @return viewHolder对象
     */
    private ViewHolder initViewHolder(View convertView) {
        // Every child view is looked up once per inflated row, and the references are reused on
        // each later bind.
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

}
