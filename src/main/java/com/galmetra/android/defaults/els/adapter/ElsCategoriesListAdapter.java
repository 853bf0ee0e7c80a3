/*
 * Shows one category's courses as list rows with credit and learning time. The constructor fixes a
 * sort name and a category id. updateData starts a worker thread that calls loadData, which asks
 * ElsService.listMyCanSelectCourse for ten rows and sends the page, or null, through the base
 * adapter's load-data handler. getItemView reuses recycled rows through a ViewHolder kept in the
 * view tag and fills them from itemList.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.QueryCondition;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ElsCategoriesListAdapter extends BaseListViewAdapter<ElsCourseInfo> {
    
    /**
     * Inflates the els_courses_item_last row layout when getItemView gets no recycled view.
     */
    private LayoutInflater mInflater;
    
    /**
     * Read only by handleCourseData, which passes it to px2dip when sizing covers.
     */
    private Context mContext;
    
    /**
     * Sort name written into the page's sortName on each request; the constructor sets it once.
     */
    private String type = "";
    
    /**
     * Category id placed in the QueryCondition of each request; the constructor sets it once.
     */
    private String categoryId = "";
    
    /**
     * 构造方法
     * @param listView
     * @param context
     */
    public ElsCategoriesListAdapter(TbcListView listView, Context context,String sortName,String id) {
        super(listView);
        mInflater = LayoutInflater.from(context);
        this.mContext =  context;
        this.type = sortName;
        this.categoryId = id;
    }
    
    /**
     * 下拉刷新调用的方法
     * @param issetLoadData
     */
    @Override
    public void updateData(final boolean issetLoadData) {
        // A refresh removes the load-more footer and shows the LOADING state before fetching. A
        // load-more (false) leaves both alone.
        if (issetLoadData) {
            if (listView.getFooterViewsCount() > 0) {
                //去除加载更多
                listView.removeFooterView(listView.footerView);
            }
            listView.updateState(TbcListView.State.LOADING);
        }
        // 开启新线程加载数据
        Thread thread = new Thread(new Runnable() {
            
            @Override
            public void run() {
                // getPage, from the base adapter, picks the page for this kind of load. The
                // blocking request in loadData is the reason for the separate thread.
                Page<ElsCourseInfo> pageTemp = loadData(getPage(issetLoadData));
                Page<ElsCourseInfo> resultPage = null;
                // A null page or one with no rows leaves resultPage null, so an empty result and a
                // failure reach the handler the same way.
                if (pageTemp != null && pageTemp.getRows() != null && pageTemp.getRows().size() > 0) {
                    resultPage = pageTemp;
                    List<ElsCourseInfo> mapList = pageTemp.getRows();
                }
                // 加载完数据后，发送消息
                Message msg = Message.obtain();
                msg.obj = resultPage;
                // 1 marks a refresh and 0 a load-more, so the handler knows how to apply msg.obj.
                msg.what = issetLoadData ? 1 : 0;
                getLoadDataHandler().sendMessage(msg);
            }
        });
        
        thread.start();
    }

    
    /**
     * Fetches and decodes each course's cover, then records its real size in dip and a display
     * size. The display size is 135 wide for landscape or square images and at least 75 high. An
     * exception on one course skips only that course.
     */
    private void handleCourseData(List<ElsCourseInfo> courseInfoList){
        for (ElsCourseInfo elsCourseInfo : courseInfoList) {
            try {
                URL myFileUrl = new URL(elsCourseInfo.getCoverImgUrl());
                HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                // px2dip converts the bitmap's pixel dimensions to dip, the unit of the 135 and 75
                // bounds.
                float height = ElsNativeUtil.px2dip(mContext, bitmap.getHeight());
                float width = ElsNativeUtil.px2dip(mContext, bitmap.getWidth());
                float imageViewHeight = 0;
                float imageViewWidth = 0;
                elsCourseInfo.setCoverRealHeight(height);
                elsCourseInfo.setCoverRealWidth(width);
                //如果宽高不为0才去执行方法
                if (height != 0 && width != 0) {
                    // This is width divided by height; a 200x400 cover gives 0.5.
                    float scaleRateOfHeightToWidth = width / height;
                    // A ratio of 1 or more fixes the width at 135. Below 1, the height is fixed at
                    // 75; for example, 0.5 gives 75/0.5 = 150 wide.
                    if (scaleRateOfHeightToWidth >= 1) {
                        imageViewWidth = 135;
                        imageViewHeight = imageViewWidth / scaleRateOfHeightToWidth;
                    } else {
                        imageViewHeight = 75;
                        imageViewWidth = imageViewHeight / scaleRateOfHeightToWidth;
                    }
                    // Keeps the ratio while raising short results to 75 high. For example, 400x100
                    // gives 135x33.75, which becomes 300x75.
                    if (imageViewHeight <= 75) {
                        imageViewWidth = imageViewWidth * (75 / imageViewHeight);
                        imageViewHeight = 75;
                    }
                    // The casts truncate, so a computed 33.9 is stored as 33.
                    elsCourseInfo.setCoverHeight((int) imageViewHeight);
                    elsCourseInfo.setCoverWidth((int) imageViewWidth);
                    is.close();
                }
            } catch (Exception e) {
                // After printing, the loop continues with the next course, which keeps any sizes
                // set before the failure.
                e.printStackTrace();
            }  
        }
    }
    /**
     * 加载数据的方法
     * @param pageTemp
     * @return
     */
    @Override
    public Page<ElsCourseInfo> loadData(Page<ElsCourseInfo> pageTemp) {
        Page<ElsCourseInfo> resultPage = null;
        // 每页获取十条数据
        pageTemp.setPageSize(10);
        // Removes rows left on the reused page object before it is sent as the request.
        pageTemp.setRows(null);
        pageTemp.setSortName(type);
        QueryCondition queryCondition = new QueryCondition();
        queryCondition.setCategoryId(categoryId);
        // Every request from this adapter names the terminal ANDROIDPHONE.
        queryCondition.setTerminal("ANDROIDPHONE");
        try {
            Call<ResponseModel<Page<ElsCourseInfo>>> call = ServiceManager.getCallService(ElsService.class).
                listMyCanSelectCourse(pageTemp,queryCondition,null);
            // execute() performs the Retrofit call synchronously on the current thread, so callers
            // must stay off the main thread, as updateData does.
            Response<ResponseModel<Page<ElsCourseInfo>>> execute = call.execute();
            ResponseModel<Page<ElsCourseInfo>> r = execute.body();
            if (r != null) {
                // A page is accepted only under code 1001; other codes log the server message at
                // debug level and leave the result null.
                if (r.getCode() == 1001) {
                    Page<ElsCourseInfo> page = r.getResult();
                    // An empty row list counts as no result.
                    if (page != null && page.getRows() != null && page.getRows().size() > 0) {
                        resultPage = page;
                    }
                } else {
                    LogUtil.debug("\u67e5\u8be2\u8bfe\u7a0b\u4e2d\u5fc3\u6700\u65b0\u8bfe\u7a0b\uff0c\u63a5\u53e3\u4e3a\uff1acourse/listMyCanSelectCourse", r.getMsg());
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed; the caller receives null.
            e.printStackTrace();
        }
        // Null when the body is missing, the code is not 1001, the page is null or empty, or the
        // call throws.
        return resultPage;
    }
    
    /**
     * 更新UI方法
     * 
     * @param msg
     */
    @Override
    protected void updateMainView(Message msg) {
    }
    
    /**
     * ListView的getViewUI方法
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Fresh rows are inflated and their child views cached in the tag; recycled rows reuse
        // that holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.els_courses_item_last, parent, false);
            holder = new ViewHolder();
            holder.courseName = (TextView) convertView.findViewById(R.id.native_course_name);
            holder.coursePeriod = (TextView) convertView.findViewById(R.id.native_course_item_period);
            holder.courseCredit = (TextView) convertView.findViewById(R.id.native_course_item_credit);
            holder.courseCover = (ImageView) convertView.findViewById(R.id.native_course_cover);
            holder.imageViewSelect = (ImageView) convertView.findViewById(R.id.els_have_select);
            holder.selectText = (TextView) convertView.findViewById(R.id.els_have_select_text);
       
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // itemList comes from the base adapter and is indexed by the ListView position.
        ElsCourseInfo elsCourseInfo = itemList.get(position);
        fillHolderWithData(holder, elsCourseInfo);
        return convertView;
    }
    
    /**
     * 填充数据方法
     */
    private void fillHolderWithData(ViewHolder holder, ElsCourseInfo elsCourseInfo) {
        holder.courseName.setText(elsCourseInfo.getCourseTitle());
        // Formats els_course_list_credit with the score. With no score, the els_teacher_null text
        // fills the same slot, so the label stays in place.
        if (elsCourseInfo != null && elsCourseInfo.getScore() != null) {
            holder.courseCredit.setText(ResourcesUtils.getString(R.string.els_course_list_credit,String.valueOf(elsCourseInfo.getScore())));
        } else {
            holder.courseCredit.setText(ResourcesUtils.getString(R.string.els_course_list_credit,ResourcesUtils.getString(R.string.els_teacher_null)));
        }
        // The learning-time label works the same way: the course period if present, otherwise the
        // els_teacher_null text.
        if (elsCourseInfo != null && elsCourseInfo.getCoursePeriod() != null) {           
            holder.coursePeriod.setText(ResourcesUtils.getString(R.string.els_course_list_learning_time,String.valueOf(elsCourseInfo.getCoursePeriod())));
        } else {
            holder.coursePeriod.setText(ResourcesUtils.getString(R.string.els_course_list_learning_time,ResourcesUtils.getString(R.string.els_teacher_null)));
        }
        // ImageLoader shows the cover in the rounded view and uses
        // els_cover_default_transverse_img as the default drawable.
        ImageLoader.setRoundCornerCoverImage(holder.courseCover, elsCourseInfo.getCoverImgUrl(),
            R.drawable.els_cover_default_transverse_img);
        // The selected label shows only for an exact match with one of these three status strings.
        if (elsCourseInfo.getCourseStatus().equals("SELECTED") || elsCourseInfo.getCourseStatus().equals("FINISHED") 
            || elsCourseInfo.getCourseStatus().equals("IN_PROGESS")) {
            holder.selectText.setVisibility(View.VISIBLE);
        } else { 
            holder.selectText.setVisibility(View.GONE);
        }
    }
    
    /**
     * ListView的viewHolder
     */
    private static class ViewHolder {
        TextView courseName;
        TextView coursePeriod;
        TextView courseCredit;
        ImageView courseCover;
        ImageView imageViewSelect;
        TextView selectText;
    }
}
