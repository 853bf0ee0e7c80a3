/*
 * Feeds a TbcListView with pages of courses for one category. The constructor fixes a sort name
 * and a category id. updateData starts a worker thread that calls loadData, which asks
 * ElsService.listMyCanSelectCourse for ten rows and hands the page, or null, back through the base
 * adapter's load-data handler as a Message. getItemView builds each row from itemList and reuses
 * recycled views through a ViewHolder stored as the view tag.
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
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ElsCategoriesAdapter extends BaseListViewAdapter<ElsCourseInfo> {
    
    /**
     * Inflates the els_courses_item_new row layout whenever getItemView gets no recycled view.
     */
    private LayoutInflater mInflater;
    
    /**
     * Read only by handleCourseData, which passes it to px2dip when sizing covers.
     */
    private Context mContext;
    
    /**
     * Sort name copied into the page's sortName on every request; the constructor sets it once.
     */
    private String type = "";
    
    /**
     * Category id put into the QueryCondition of every request; the constructor sets it once.
     */
    private String categoryId = "";
    
    /**
     * 构造方法
     * @param listView
     * @param context
     */
    public ElsCategoriesAdapter(TbcListView listView, Context context,String sortName,String id) {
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
        // True means a refresh: the load-more footer is removed and the list switches to LOADING
        // before the request starts. False leaves the footer and state as they are.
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
                // The base adapter's getPage chooses the page to request from the flag. loadData
                // blocks on the network, which is why it runs on this thread.
                Page<ElsCourseInfo> pageTemp = loadData(getPage(issetLoadData));
                Page<ElsCourseInfo> resultPage = null;
                // A null page or one with no rows leaves resultPage null, so the handler cannot
                // tell an empty result from a failed one.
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
     * Downloads each course's cover and decodes it. It stores the cover's real size in dip and a
     * display size built from two bounds: 135 wide for landscape or square images, and at least 75
     * high. A failure on one course does not stop the others.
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
                // px2dip turns the bitmap's pixel size into dip, so the bounds below are in dip.
                float height = ElsNativeUtil.px2dip(mContext, bitmap.getHeight());
                float width = ElsNativeUtil.px2dip(mContext, bitmap.getWidth());
                float imageViewHeight = 0;
                float imageViewWidth = 0;
                elsCourseInfo.setCoverRealHeight(height);
                elsCourseInfo.setCoverRealWidth(width);
                //如果宽高不为0才去执行方法
                if (height != 0 && width != 0) {
                    // This is width divided by height; for example, a 400x100 cover gives 4.
                    float scaleRateOfHeightToWidth = width / height;
                    // Ratios of 1 or more are pinned to 135 wide and get a height from the ratio.
                    // Portrait covers are pinned to 75 high and get a width from the ratio.
                    if (scaleRateOfHeightToWidth >= 1) {
                        imageViewWidth = 135;
                        imageViewHeight = imageViewWidth / scaleRateOfHeightToWidth;
                    } else {
                        imageViewHeight = 75;
                        imageViewWidth = imageViewHeight / scaleRateOfHeightToWidth;
                    }
                    // Short results are raised to 75 high with the ratio kept. For example,
                    // 400x100 first gives 135x33.75, then 135*(75/33.75)=300 wide by 75 high.
                    // Portrait results are already 75 high and keep their width.
                    if (imageViewHeight <= 75) {
                        imageViewWidth = imageViewWidth * (75 / imageViewHeight);
                        imageViewHeight = 75;
                    }
                    // The int casts drop the fractional part, so 33.9 becomes 33.
                    elsCourseInfo.setCoverHeight((int) imageViewHeight);
                    elsCourseInfo.setCoverWidth((int) imageViewWidth);
                    is.close();
                }
            } catch (Exception e) {
                // The exception is printed and the loop goes on to the next course, which keeps
                // whatever sizes were set before the failure.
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
        // Clears any rows left on the reused page object before it is sent as the request.
        pageTemp.setRows(null);
        pageTemp.setSortName(type);
        QueryCondition queryCondition = new QueryCondition();
        queryCondition.setCategoryId(categoryId);
        // The terminal is the fixed value ANDROIDPHONE for every request from this adapter.
        queryCondition.setTerminal("ANDROIDPHONE");
        try {
            Call<ResponseModel<Page<ElsCourseInfo>>> call = ServiceManager.getCallService(ElsService.class).
                listMyCanSelectCourse(pageTemp,queryCondition,null);
            // Retrofit's execute() runs the call synchronously on the calling thread, so this
            // method must not run on the main thread; updateData calls it from a worker thread.
            Response<ResponseModel<Page<ElsCourseInfo>>> execute = call.execute();
            ResponseModel<Page<ElsCourseInfo>> r = execute.body();
            if (r != null) {
                // Only a body whose code is 1001 can give a page. Any other code has its message
                // logged at debug level, and the method returns null.
                if (r.getCode() == 1001) {
                    Page<ElsCourseInfo> page = r.getResult();
                    // A result with no rows is treated like a failure and leaves resultPage null.
                    if (page != null && page.getRows() != null && page.getRows().size() > 0) {
                        resultPage = page;
                    }
                } else {
                    LogUtil.debug("\u67e5\u8be2\u8bfe\u7a0b\u4e2d\u5fc3\u6700\u65b0\u8bfe\u7a0b\uff0c\u63a5\u53e3\u4e3a\uff1acourse/listMyCanSelectCourse", r.getMsg());
                }
            }
        } catch (Exception e) {
            // Network, parsing and other exceptions are printed and swallowed, so the caller sees
            // only a null return.
            e.printStackTrace();
        }
        // Null for a missing body, a code other than 1001, a null or empty page, or an exception.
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
        // With no recycled view, the row is inflated and its child views are looked up once and
        // kept in a tag. A recycled view gets its holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.els_courses_item_new, parent, false);
            holder = new ViewHolder();
            holder.courseName = (TextView) convertView.findViewById(R.id.native_course_name);
            holder.courseAuthor = (TextView) convertView.findViewById(R.id.native_course_author);
            holder.studyNumber = (TextView) convertView.findViewById(R.id.els_study_number);
            holder.courseCover = (ImageView) convertView.findViewById(R.id.native_course_cover);
            holder.imageViewSelect = (ImageView) convertView.findViewById(R.id.els_have_select);
            holder.selectedText = (TextView) convertView.findViewById(R.id.els_have_select_text);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.els_praise_number);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // itemList belongs to the base adapter, and the position given by the ListView indexes it.
        ElsCourseInfo elsCourseInfo = itemList.get(position);
        fillHolderWithData(holder, elsCourseInfo);
        return convertView;
    }
    
    /**
     * 填充数据方法
    */
    private void fillHolderWithData(ViewHolder holder, ElsCourseInfo elsCourseInfo) {
        holder.courseName.setText(elsCourseInfo.getCourseTitle());
        // Without a teacher name the row shows the els_teacher_null string.
        if (StringUtils.isEmpty(elsCourseInfo.getTeacher())) {
            holder.courseAuthor.setText(ResourcesUtils.getString(R.string.els_teacher_null));
        } else {
            holder.courseAuthor.setText(elsCourseInfo.getTeacher());
        }
        holder.studyNumber.setText(String.valueOf(elsCourseInfo.getSelectCount()));
        // A null praise count is shown as "0", not as the text "null".
        if (elsCourseInfo.getPraiseCount() != null) {
            holder.praiseCount.setText(String.valueOf(elsCourseInfo.getPraiseCount()));
        } else {
            holder.praiseCount.setText("0");
        }
        // ImageLoader loads the cover into the rounded view, with els_cover_default_img as the
        // default drawable.
        ImageLoader.setRoundCornerCoverImage(holder.courseCover, elsCourseInfo.getCoverImgUrl(),
            R.drawable.els_cover_default_img);
        // The selected label is visible only when the status exactly matches one of these three
        // strings; any other status hides it.
        if (elsCourseInfo.getCourseStatus().equals("SELECTED") || elsCourseInfo.getCourseStatus().equals("FINISHED") 
            || elsCourseInfo.getCourseStatus().equals("IN_PROGESS")) {
            holder.selectedText.setVisibility(View.VISIBLE);
        } else { 
            holder.selectedText.setVisibility(View.GONE);
        }
    }
    
    /**
     * ListView的viewHolder
     */
    private static class ViewHolder {
        TextView courseName;
        TextView courseAuthor;
        TextView studyNumber;
        ImageView courseCover;
        ImageView imageViewSelect;
        TextView selectedText;
        TextView praiseCount;
    }
}
