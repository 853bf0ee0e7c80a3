/*
 * Supplies the VIP course list with data and row views. updateData fetches a page on a new thread
 * through loadData, which makes a blocking network call, and hands the result to the base class's
 * load handler as a Message. getItemView reuses row views through a ViewHolder tag. Each row's
 * delete button opens a confirmation dialog, and confirming it passes the course to
 * VipCourseListActivity.deleteCourse.
 */
package com.galmetra.android.defaults.vip;

import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.vip.api.VipCourseService;
import com.galmetra.android.defaults.vip.domain.VipCourseInfo;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.util.List;

import retrofit2.Call;

public class VipCourseListAdapter extends BaseListViewAdapter<VipCourseInfo> {
    /**
     * The owning activity, used as the inflation and image-loading context and as the target for
     * delete requests.
     */
    private VipCourseListActivity mContext;

    public VipCourseListAdapter(TbcListView listView, VipCourseListActivity mContext) {
        super(listView);
        this.mContext = mContext;
    }

    /**
     * Left empty, so this adapter adds no handling of its own for main-view messages.
     */
    @Override
    protected void updateMainView(Message msg) {

    }

    /**
     * description: 加载数据
     *
     * @param page
     * @return
     */
    @Override
    public Page<VipCourseInfo> loadData(Page<VipCourseInfo> page) {
        // Pages are requested 10 rows at a time.
        page.setPageSize(10);
        // Clears any rows the page object still holds before it is sent as the request.
        page.setRows(null);
        Page<VipCourseInfo> vipCourseDetailList = null;
        try {
            // The Call-based service is used instead of the Rx service because this runs on the
            // worker thread started by updateData and can block on execute().
            Call<ResponseModel<Page<VipCourseInfo>>> call = ServiceManager.getCallService(VipCourseService.class).getVipCourseList(page, "ALL");
            ResponseModel<Page<VipCourseInfo>> body = call.execute().body();
            if (body != null) {
                // Only code 1001 counts as success; for any other code the server message is
                // logged and null is returned.
                if (body.getCode() == 1001) {  //请求成功
                    Page<VipCourseInfo> vipCourseInfoPage = body.getResult();
                    // A successful response with no rows is treated the same as a failure, so the
                    // caller sees null rather than an empty page.
                    if (vipCourseInfoPage != null && vipCourseInfoPage.getRows() != null && vipCourseInfoPage.getRows().size() > 0) {
                        vipCourseDetailList = vipCourseInfoPage;
                    }
                } else {
                    LogUtil.debug("获取VIP课程列表失败，接口为：getVipCourseList", body.getMsg());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("获取VIP课程列表失败，接口为：getVipCourseList", e);
        }
        // Returns null after a network error, a missing body, a non-success code or an empty page.
        return vipCourseDetailList;
    }

    /**
     * description: 绑定holder
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row view is inflated only when there is none to recycle; a recycled view already
        // carries its holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vip_course_list_item, null, false);
            holder.vip_course_list_title = convertView.findViewById(R.id.vip_course_list_title);
            holder.vip_course_list_desc = convertView.findViewById(R.id.vip_course_list_desc);
            holder.vip_course_list_img = convertView.findViewById(R.id.vip_course_list_img);
            holder.vip_course_list_delete = convertView.findViewById(R.id.vip_course_list_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // itemList is the base adapter's current data, indexed by the position the list asks for.
        bindHolder(holder, itemList.get(position));
        return convertView;
    }

    /**
     * description: 绑定holder数据
     *
     * @param holder
     * @param bean
     */
    private void bindHolder(ViewHolder holder, final VipCourseInfo bean) {
        // The title is trimmed, so getGoodsTitle must not return null here.
        holder.vip_course_list_title.setText(bean.getGoodsTitle().trim());
        holder.vip_course_list_desc.setText(bean.getIntroduce());
        // The description line collapses when the introduction is null or empty, so an empty row
        // takes no space.
        holder.vip_course_list_desc.setVisibility(TextUtils.isEmpty(bean.getIntroduce()) ? View.GONE : View.VISIBLE);
        // If the cover image fails to load, a default VIP course picture is shown instead.
        Glide.with(mContext).load(bean.getGoodsPic())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.vip_course_list_default_img)
                .into(holder.vip_course_list_img);

        holder.vip_course_list_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = "确认删除该VIP课程吗？";
                // A new confirmation dialog is built for each tap, asking whether to delete this
                // VIP course.
                final TbcShowDialog tbcShowDialog = new TbcShowDialog(mContext, content, ResourcesUtils.getString(R.string.ok));
                tbcShowDialog.show();
                // Confirming closes the dialog and then asks the activity to delete the course;
                // the list reloads only after the server accepts the removal.
                tbcShowDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tbcShowDialog.dismiss();
                        mContext.deleteCourse(bean);
                    }
                });
                tbcShowDialog.canDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tbcShowDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * description: 刷新列表
     *
     * @param reload true:刷新 false:加载更多
     */
    @Override
    public void updateData(final boolean reload) {
        // A reload removes the "load more" footer and puts the list into the loading state;
        // loading more pages keeps both as they are.
        if (reload) {
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(listView.footerView);
            }
            listView.updateState(TbcListView.State.LOADING);
        }
        // loadData blocks on the network, so it runs on a fresh thread and the result comes back
        // through a Message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getPage(reload) comes from the base adapter and picks the page to request for a
                // reload or for loading more.
                Page<VipCourseInfo> page = loadData(getPage(reload));
                // Repeats loadData's empty check, so message.obj is either a page with at least
                // one row or null.
                final Page<VipCourseInfo> vipCourseMineInfoList = page != null && page.getRows() != null && page.getRows().size() > 0 ? page : null;
                if (vipCourseMineInfoList != null && vipCourseMineInfoList.getRows() != null && vipCourseMineInfoList
                        .getRows().size() > 0) {
                    List<VipCourseInfo> rows = vipCourseMineInfoList.getRows();
                }
                Message message = Message.obtain();
                message.obj = vipCourseMineInfoList;
                // what is 1 for a reload and 0 for loading more; for example, the call from
                // onCreate sends what = 1.
                message.what = reload ? 1 : 0;
                getLoadDataHandler().sendMessage(message);
            }
        }).start();
    }

    /**
     * Caches the four row subviews so a recycled row does not need findViewById again.
     */
    private static class ViewHolder {
        TextView vip_course_list_title;
        TextView vip_course_list_desc;
        ImageView vip_course_list_img;
        ImageView vip_course_list_delete;
    }
}
