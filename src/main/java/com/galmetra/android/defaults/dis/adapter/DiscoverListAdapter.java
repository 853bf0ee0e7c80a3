/*
 * Feeds a paged list of activities filtered by one status and mixes operational activities into
 * it. When page 1 is loaded, loadData first fetches the operational activities, splits them into
 * topped and untopped lists and resets the insertion counters. Every page then fetches its own
 * rows and passes them to insertOperationalActList. Topped items go to the head of page 1 and
 * untopped ones are spliced in at a fixed spacing. mInsertposition and mCurrentOActNum carry that
 * spacing from one page to the next, so pages are expected in order starting from page 1.
 */
package com.galmetra.android.defaults.dis.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.ActivityInfo;
import com.galmetra.android.defaults.dis.util.DiscoverUtil;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.tam.domain.ActInfo;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 发现列表适配器
 *
 */
public class DiscoverListAdapter extends BaseListViewAdapter<ActInfo> {

    /**
     * Number of regular rows kept between two inserted untopped operational activities, so one of
     * them lands in every third slot.
     */
    private final int insertInterval = 2;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Working copy of the page being built; it is replaced with a new list on each insert call and
     * then set as the page's rows.
     */
    private List<ActInfo> mShowingPageList; //当前页
    private List<ActInfo> mToppedOActList; //需置顶的运营活动
    private List<ActInfo> mNormalOActList; //需插入非置顶的运营活动
    /**
     * Index in mShowingPageList where the next untopped operational activity goes; after each page
     * it is shifted by that page's size so it points into the next page.
     */
    private int mInsertposition;    //插入的起始位置
    /**
     * Count of untopped operational activities already placed, which is also the index of the next
     * one to place; resetData sets it back to 0.
     */
    private int mCurrentOActNum = 0;//已插运营活动个数
    private String mStatus;

    /**
     * 发现列表适配器的构造函数
     * @param listView      列表组件
     * @param context       上下文
     * @param status        活动状态
     */
    public DiscoverListAdapter(TbcListView listView, Context context, String status) {
        super(listView);
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mStatus = status;
    }

    /**
     * 获取活动列表，并插入运营活动
     *
     * @param page
     */
    @Override
    public Page<ActInfo> loadData(Page<ActInfo> page) {
        // Rows are cleared before this page object is passed on as the request argument of
        // searchMyActivities.
        page.setRows(null);
        // Operational activities are fetched only with page 1; later pages reuse the lists and
        // counters left by that load.
        if (page.getPageNo() == 1) {
            try {
                DiscoverService discoverService = ServiceManager.getCallService(DiscoverService.class);
                Call<ResponseModel<List<ActInfo>>> call = discoverService.listOperationalActivityInfoCall(mStatus);
                ResponseModel<List<ActInfo>> response = call.execute().body();
                // 1001 is treated as success; any other code, a null body or an exception leaves
                // the previous operational lists as they were.
                if (response != null && response.getCode() == 1001) {
                    List<ActInfo> operationalActList = response.getResult();
                    handleOperationalActList(operationalActList); //分离置顶和非置顶
                }
            } catch (Exception e) {
                LogUtil.error("获取发现模块中运营活动失败，接口为：listOperationalActivityInfos", e);
            }
            // Runs even when the fetch failed, so both lists are non-null and insertion restarts
            // just after the topped items.
            resetData();
        }
        // Stays null when the request fails or returns another code; insertOperationalActList
        // ignores a null page, and null is returned.
        Page<ActInfo> myPage = null;
        try {
            ActivityInfo activityInfo = new ActivityInfo();
            activityInfo.setOrderType("START_TIME_DESC");
            activityInfo.setStatus(mStatus);
            DiscoverService discoverService = ServiceManager.getCallService(DiscoverService.class);
            Call<ResponseModel<Page<ActInfo>>> call = discoverService.searchMyActivities(page, activityInfo);
            ResponseModel<Page<ActInfo>> response = call.execute().body();
            if (response != null && response.getCode() == 1001) {
                myPage = response.getResult();
            }
        }catch (Exception e){
            LogUtil.error("获取发现模块中线下活动失败，接口为：searchMyActivities", e);
        }
        insertOperationalActList(myPage);
        return myPage;
    }


    /**
     * 重置数据
     */
    private void resetData() {
        if (mToppedOActList == null) {
            mToppedOActList = new ArrayList<>();
        }
        if (mNormalOActList == null) {
            mNormalOActList = new ArrayList<>();
        }

        // Topped items take the first slots of page 1, so the first untopped item goes two rows
        // after them: with 1 topped item it is inserted at index 3.
        mInsertposition = mToppedOActList.size() + insertInterval;
        mCurrentOActNum = 0;
    }

    /**
     * 处理运营活动集合，分离置顶和非置顶
     *
     * @param operationalActList
     */
    private void handleOperationalActList(List<ActInfo> operationalActList) {
        if (ListUtil.isNotEmptyList(operationalActList)) {
            //设置置顶类型
            DiscoverUtil.setOperationalActType(operationalActList);
            //分离集合
            Map<String, List<ActInfo>> topAndNormalList = DiscoverUtil.separateTopAndNormalList(operationalActList);
            //置顶列表
            mToppedOActList = topAndNormalList.get("TOPPED_ACT");
            //非置顶列表
            mNormalOActList = topAndNormalList.get("UNTOPPED_ACT");
        }
    }

    /**
     * 将运营活动插入当前页
     *
     * @param page 当前页
     */
    public void insertOperationalActList(Page<ActInfo> page) {
        // A null page or null rows leave the page untouched.
        if (null != page && null != page.getRows()) {
            mShowingPageList = new ArrayList<>();
            mShowingPageList.addAll(page.getRows());
            //第一页顶部插入置顶运营活动
            if (ListUtil.isNotEmptyList(mToppedOActList) && page.getPageNo() == 1) {
                // Only page 1 gets the topped items, placed before the fetched rows.
                mShowingPageList.addAll(0, mToppedOActList);
            }
            //插入非置顶运营活动(按每隔3插入一条)
            if (ListUtil.isNotEmptyList(mNormalOActList)) {
                // Inserting resumes at the first activity not yet placed and stops once the
                // position passes this page's size; the position is then made relative to the
                // next page. Leftovers are only added at the end of the last page.
                for (int i = mCurrentOActNum; i < mNormalOActList.size(); i++) {
                    // Worked example: page 1 with 10 rows and 1 topped item has 11 entries and
                    // starts at index 3; inserts land at 3, 6, 9 and 12 as the list grows to 15,
                    // then 15 is not below 15 and the loop stops with 4 placed.
                    if (mInsertposition < mShowingPageList.size()) {
                        mShowingPageList.add(mInsertposition, mNormalOActList.get(i));
                        mCurrentOActNum += 1;
                    } else {
                        break;
                    }
                    // Skips past the inserted item plus insertInterval regular rows.
                    mInsertposition += insertInterval + 1;
                }
                // In the example, position 15 minus size 15 gives 0, so the first slot of the next
                // page receives the next item.
                mInsertposition -= mShowingPageList.size();
            }
            //当前页无下一页，不够的运营活动全部插入
            if (!page.isHasNext() && mCurrentOActNum < mNormalOActList.size()) {
                // mNormalOActList is non-null only after a page-1 load has run resetData. On the
                // last page every untopped item not yet placed, from mCurrentOActNum to the end,
                // is appended after the rows.
                mShowingPageList.addAll(mShowingPageList.size(), ListUtil.getChildList(mNormalOActList, mCurrentOActNum, mNormalOActList.size()));
            }
            //设置展示列表
            page.setRows(mShowingPageList);
        }
    }

    /**
     * 更新主界面
     *
     * @param msg
     */
    @Override
    protected void updateMainView(Message msg) {
    }

    /**
     * 获取每项条目视图
     *
     * @param position       条目位置
     * @param convertView    每项条目视图
     * @param parent         父视图
     * @return convertView 每项条目视图
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent; the holder is stored as the tag so recycled views skip
            // the lookups.
            convertView = this.mLayoutInflater.inflate(R.layout.discover_list_item, null);
            holder = initViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setItemComponent(position, holder);
        return convertView;
    }

    /**
     * 设置每行子项内部组件
     *
     * @param position 行数索引
     * @param holder   vieholder持有者
     */
    private void setItemComponent(int position, ViewHolder holder) {
        // itemList is inherited from BaseListViewAdapter.
        ActInfo actInfo = itemList.get(position);

        //封面
        ImageLoader.setImageView(holder.coverIv, actInfo.getCoverPath(), R.drawable.discover_list_item_default_cover, mContext);
        //类型icon
        boolean isOperationalAct = "act_operational".equals(actInfo.getActType());
        // The type icon shows only for items whose actType equals act_operational.
        holder.typeIv.setVisibility(isOperationalAct ? View.VISIBLE : View.GONE);
        //标题
        holder.titleTv.setText(actInfo.getActivityName());

        //时间
        if (actInfo.getStartTime() != null && actInfo.getEndTime() != null) {
            // Both times must be present; each is taken as milliseconds for new Date and shown as
            // start day and end day joined by a dash.
            holder.timeTv.setVisibility(View.VISIBLE);
            String beginTimeStr = DateUtil.formatDate(new Date(actInfo.getStartTime()), "yyyy.MM.dd");
            String endTimeStr = DateUtil.formatDate(new Date(actInfo.getEndTime()), "yyyy.MM.dd");
            holder.timeTv.setText(beginTimeStr + "—" + endTimeStr);
        } else {
            holder.timeTv.setVisibility(View.GONE);
        }

        //活动状态
        String actStage = DiscoverUtil.getActStageText(actInfo.getStatus());
        // An empty stage text from DiscoverUtil hides the stage label rather than showing it
        // blank.
        if (StringUtils.isNotEmpty(actStage)) {
            holder.stageTv.setVisibility(View.VISIBLE);
            holder.stageTv.setText(actStage);
        } else {
            holder.stageTv.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化ViewHolder，设置控件id等
     *
     * @param convertView 每项条目视图
     */
    private ViewHolder initViewHolder(View convertView) {
        ViewHolder vHolder = new ViewHolder();
        vHolder.coverIv = ((ImageView) convertView.findViewById(R.id.discover_list_item_cover));
        vHolder.stageTv = ((TextView) convertView.findViewById(R.id.discover_list_item_stage));
        vHolder.typeIv = ((ImageView) convertView.findViewById(R.id.discover_list_item_type_icon));
        vHolder.titleTv = ((TextView) convertView.findViewById(R.id.discover_list_item_title));
        vHolder.timeTv = ((TextView) convertView.findViewById(R.id.discover_list_item_time));
        vHolder.itemLayout = ((LinearLayout) convertView.findViewById(R.id.discover_list_item_layout));
        return vHolder;
    }

    /**
     * Caches a row's child views found in initViewHolder and is reused through the view's tag.
     */
    private class ViewHolder {
        ImageView coverIv;
        TextView stageTv;
        ImageView typeIv;
        TextView titleTv;
        TextView timeTv;
        LinearLayout itemLayout;
    }
}
