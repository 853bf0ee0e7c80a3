/*
 * Supplies a paged list view with activities that are live now: loadData fetches one page of
 * activities in the LIVING state for the user id and corp code from MainApplication, and
 * getItemView turns each loaded item into a row. Rows use the view-holder pattern. initViewHolder
 * looks up the child views once per inflated row, and bindViewHolder refills them at every
 * position. From the item's fields, binding sets the poster, either the live badge or the credit
 * score, the viewer count, the lock icon and the start time.
 */
package com.galmetra.android.defaults.live.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.util.RatioImageView;
import com.galmetra.android.defaults.live.util.RoundTransformation;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

import retrofit2.Call;
import retrofit2.Response;

public class LiveBroadcastAdapter extends BaseListViewAdapter<PelvaDorActivityInfo> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public LiveBroadcastAdapter(TbcListView tbcListView, Context context) {
        super(tbcListView);
        mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }



    /**
     * The request runs through call.execute(), which blocks the calling thread until the reply
     * arrives. A page is returned only for code 1001 with at least one row. A missing body, any
     * other code, an empty result or any exception all return null.
     */
    @Override
    public Page<PelvaDorActivityInfo> loadData(Page<PelvaDorActivityInfo> page) {
        Page<PelvaDorActivityInfo> pelvaDorActivityInfoPage=null;
        // The same page object is passed to the service below as the query, and its rows are
        // emptied first.
        page.setRows(null);
        try {
            PelvaDorLiveService pelvaDorLiveService = ServiceManager.getCallService(PelvaDorLiveService.class);
            Call<ResponseModel<Page<PelvaDorActivityInfo>>> call =
                    pelvaDorLiveService.loadActivityInfo("LIVING", page, MainApplication.getUserId_2(), MainApplication.getCorpCode());
            Response<ResponseModel<Page<PelvaDorActivityInfo>>> response = call.execute();
            ResponseModel<Page<PelvaDorActivityInfo>> responseModel = response.body();
            if (responseModel != null)
            {
                // 1001 is the only code accepted as success; any other code only logs the server
                // message, and the return stays null.
                if (responseModel.getCode() == 1001)
                {

                    pelvaDorActivityInfoPage = responseModel.getResult();
                    // A missing or empty row list is returned as null, the same value as a
                    // failure.
                    if (pelvaDorActivityInfoPage == null || pelvaDorActivityInfoPage.getRows() == null || pelvaDorActivityInfoPage.getRows().size()<=0){
                        pelvaDorActivityInfoPage=null;
                    }

                } else
                {
                    LogUtil.debug("获取正在直播的信息失败，接口为：loadActivityInfo", responseModel.getMsg());
                }
            }
        } catch (Exception e)
        {
            LogUtil.error("获取正在直播的信息失败，接口为：loadActivityInfo", e);
        }
        return pelvaDorActivityInfoPage;
    }

    /**
     * Left empty, so this adapter does nothing with messages from the base class.
     */
    @Override
    protected void updateMainView(Message msg) {

    }

    @Override
    protected View getItemView(int i, View convertView, ViewGroup viewGroup) {

        EasyCourseInfoViewHold easyCourseInfoViewHold;

        // A row is inflated with no parent only when no recycled view is offered; a recycled view
        // brings its holder back through its tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.live_broadcast_item, null);
            easyCourseInfoViewHold = initViewHolder(convertView);
            convertView.setTag(easyCourseInfoViewHold);
        } else {
            easyCourseInfoViewHold = (EasyCourseInfoViewHold) convertView
                    .getTag();
        }
        // itemList is inherited from the base class and is indexed here by the row position.
        PelvaDorActivityInfo activityInfo = itemList.get(i);
        bindViewHolder(activityInfo, easyCourseInfoViewHold);

        return convertView;
    }

    private void bindViewHolder(PelvaDorActivityInfo activityInfo,
                                EasyCourseInfoViewHold easyCourseInfoViewHold) {
        // Both branches show the black mask. When there is no poster URL, the default cover is
        // loaded directly, with the same corner value of 10 passed to RoundTransformation.
        if (StringUtils.isNotBlank(activityInfo.getPosterUrl())) {
            //展示海报
            Glide.with(mContext).load(activityInfo.getPosterUrl())
                    .transform(new RoundTransformation(mContext, 10))
                    .error(R.drawable.live_list_item_default_cover)
                    .into(easyCourseInfoViewHold.posterImageView);
            easyCourseInfoViewHold.maskingLl.setVisibility(View.VISIBLE);
        } else {
            Glide.with(mContext).load(R.drawable.live_list_item_default_cover)
                    .transform(new RoundTransformation(mContext, 10))
                    .error(R.drawable.live_list_item_default_cover)
                    .into(easyCourseInfoViewHold.posterImageView);
            easyCourseInfoViewHold.maskingLl.setVisibility(View.VISIBLE);
        }

        // 直播标记
        if (activityInfo.getStartAuth() != null && activityInfo.getStartAuth() == true) {
            // An item whose startAuth is true shows the live badge and never the score; a null
            // startAuth takes the same path as false.
            easyCourseInfoViewHold.broadcastLogoTextView.setVisibility(View.VISIBLE);
            easyCourseInfoViewHold.scoreTextView.setVisibility(View.GONE);
        } else {
            easyCourseInfoViewHold.broadcastLogoTextView.setVisibility(View.GONE);


            // The score is shown only when the score is non-null and enableGain is true, and the
            // type check below can hide it again. For example, type COURSE with score 5 and
            // enableGain true shows the credits label followed by 5, while the same item with any
            // other type ends up hidden.
            if (activityInfo.getScore() != null && activityInfo.getEnableGain()) {
                easyCourseInfoViewHold.scoreTextView.setVisibility(View.VISIBLE);
                easyCourseInfoViewHold.scoreTextView
                        .setText(mContext.getString(R.string.live_credits) + activityInfo.getScore());
            } else {
                easyCourseInfoViewHold.scoreTextView.setVisibility(View.GONE);
            }
            //分数只在课程类型的直播上显示
            if (!"COURSE".equals(activityInfo.getActivityType())) {
                easyCourseInfoViewHold.scoreTextView.setVisibility(View.GONE);
            }
        }

        //主讲人头像
        ImageLoader.setRoundImageView(easyCourseInfoViewHold.anchorPortraitImageView,
                activityInfo.getAnchorFaceUrl(), R.drawable.user_head_img_default_cover, mContext);
        //姓名
        easyCourseInfoViewHold.anchorNameTextView
                .setText(activityInfo.getAnchorName());
        //直播标题
        easyCourseInfoViewHold.nameTextView.setText(activityInfo.getActivityName());
        // A missing online count still fills the viewer text, using 0 in the same format string.
        if (activityInfo.getOnLine() != null) {
            easyCourseInfoViewHold.watchCountTextView.setText(
                    ResourcesUtils.getString(R.string.live_main_recycler_view_item_watch_count,
                            activityInfo.getOnLine()));
        }else {
            easyCourseInfoViewHold.watchCountTextView.setText(
                    ResourcesUtils.getString(R.string.live_main_recycler_view_item_watch_count,
                            0));
        }

        // 锁
        if (activityInfo != null && StringUtils
                .isNotBlank(activityInfo.getPassword())) {
            // Both branches set visibility explicitly, because a recycled row may still show the
            // lock from the item it held before.
            easyCourseInfoViewHold.lockImageView.setVisibility(View.VISIBLE);
        } else {
            easyCourseInfoViewHold.lockImageView.setVisibility(View.GONE);
        }

        // The date pattern comes from string resources, so the layout of the start time follows
        // whichever resource set is active.
        String format = mContext.getString(R.string.live_format);
        String formatDate;
        Long startTime = activityInfo.getStartTime();
        formatDate = DateUtil.formatDate(startTime, format);
        easyCourseInfoViewHold.broadcastTimeTextView.setText(formatDate);

    }

    /**
     * Looks up each child view once per inflated row; getItemView then stores the holder in the
     * view's tag.
     */
    private EasyCourseInfoViewHold initViewHolder(View convertView) {
        EasyCourseInfoViewHold easyCourseInfoViewHold = new EasyCourseInfoViewHold();
        easyCourseInfoViewHold.posterImageView = (RatioImageView) convertView
                .findViewById(
                        R.id.live_broadcast_item_live_poster);
        easyCourseInfoViewHold.maskingLl = (LinearLayout) convertView
                .findViewById(
                        R.id.live_broadcast_item_live_masking_ll);
        easyCourseInfoViewHold.anchorPortraitImageView = (ImageView) convertView
                .findViewById(R.id.live_broadcast_item_creater_photo);
        easyCourseInfoViewHold.anchorNameTextView = (TextView) convertView
                .findViewById(R.id.live_broadcast_item_creater_name);
        easyCourseInfoViewHold.broadcastTimeTextView = (TextView) convertView
                .findViewById(R.id.live_broadcast_item_broadcast_time);
        easyCourseInfoViewHold.nameTextView = (TextView) convertView
                .findViewById(R.id.live_broadcast_item_live_title);
        easyCourseInfoViewHold.watchCountTextView = (TextView) convertView
                .findViewById(R.id.live_broadcast_item_watch_count);
        easyCourseInfoViewHold.lockImageView = (ImageView) convertView
                .findViewById(R.id.live_broadcast_item_lock_logo);
        easyCourseInfoViewHold.broadcastLogoTextView = (TextView) convertView
                .findViewById(R.id.live_list_item_broadcast_logo);
        easyCourseInfoViewHold.scoreTextView = (TextView) convertView
                .findViewById(R.id.live_list_item_live_score);
        return easyCourseInfoViewHold;
    }

    /**
     * Holds the child views of one row, so rebinding a reused row needs no further findViewById
     * calls.
     */
    private static class EasyCourseInfoViewHold {
        //课程海报
        RatioImageView posterImageView;
        //黑色蒙层
        LinearLayout maskingLl;
        //主讲人头像
        ImageView anchorPortraitImageView;
        //主讲人姓名
        TextView anchorNameTextView;
        //直播时间
        TextView broadcastTimeTextView;
        //课程标题
        TextView nameTextView;
        //参与人数
        TextView watchCountTextView;
        //是否有密码
        ImageView lockImageView;
        //标记正在直播
        TextView broadcastLogoTextView;
        //分数
        TextView scoreTextView;
    }
}
