/*
 * Supplies a paged list view with recorded activities: loadData fetches one page of activities in
 * the RECORD state for the user id and corp code from MainApplication, and getItemView renders
 * each one as a row. It uses the same holder pattern: initViewHolder finds the child views once
 * per inflated row, and bindViewHolder refills them on each bind. Unlike the live-now list, it has
 * no live badge, shows the score without checking the activity type, and uses the watched-count
 * string.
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

public class LiveFinishAdapter extends BaseListViewAdapter<PelvaDorActivityInfo> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public LiveFinishAdapter(TbcListView tbcListView, Context context) {
        super(tbcListView);
        mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * The call blocks on call.execute() until the reply arrives. A page comes back only for code
     * 1001 with at least one row. A missing body, any other code, an empty result or any exception
     * all give null.
     */
    @Override
    public Page<PelvaDorActivityInfo> loadData(Page<PelvaDorActivityInfo> page) {
        // The page passed in is also the query object sent to the service, so its rows are emptied
        // before the call.
        page.setRows(null);
        Page<PelvaDorActivityInfo> pelvaDorActivityInfoPage=null;
        try {
            PelvaDorLiveService pelvaDorLiveService = ServiceManager.getCallService(PelvaDorLiveService.class);
            Call<ResponseModel<Page<PelvaDorActivityInfo>>> call =
                    pelvaDorLiveService.loadActivityInfo("RECORD", page, MainApplication.getUserId_2(), MainApplication.getCorpCode());
            Response<ResponseModel<Page<PelvaDorActivityInfo>>> response = call.execute();
            ResponseModel<Page<PelvaDorActivityInfo>> responseModel = response.body();
            if (responseModel != null)
            {
                // Any code other than 1001 only logs the server message, and the return stays
                // null.
                if (responseModel.getCode() == 1001)
                {
                    pelvaDorActivityInfoPage = responseModel.getResult();
                    // A result with no rows is reported the same way as a failure, as null.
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
     * This list does nothing with messages from the base class.
     */
    @Override
    protected void updateMainView(Message msg) {

    }

    @Override
    protected View getItemView(int i, View convertView, ViewGroup viewGroup) {

        EasyCourseInfoViewHold easyCourseInfoViewHold;

        // A fresh row is inflated only when no view is offered for reuse; a reused view carries
        // its holder in its tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.live_finish_item, null);
            easyCourseInfoViewHold = initViewHolder(convertView);
            convertView.setTag(easyCourseInfoViewHold);
        } else {
            easyCourseInfoViewHold = (EasyCourseInfoViewHold) convertView
                    .getTag();
        }
        // Items come from the base class's loaded list at the row's position.
        PelvaDorActivityInfo activityInfo = itemList.get(i);
        bindViewHolder(activityInfo, easyCourseInfoViewHold);

        return convertView;
    }

    private void bindViewHolder(PelvaDorActivityInfo activityInfo,
                                EasyCourseInfoViewHold easyCourseInfoViewHold) {
        // The black mask is shown in both branches. With a blank poster URL, the default cover
        // itself is loaded and rounded with the same value of 10.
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

        //主讲人头像
        ImageLoader.setRoundImageView(easyCourseInfoViewHold.anchorPortraitImageView,
                activityInfo.getAnchorFaceUrl(), R.drawable.user_head_img_default_cover, mContext);
        //姓名
        easyCourseInfoViewHold.anchorNameTextView
                .setText(activityInfo.getAnchorName());
        //直播标题
        easyCourseInfoViewHold.nameTextView.setText(activityInfo.getActivityName());
        // A null online count still renders the watched-count text, with 0.
        if (activityInfo.getOnLine() != null) {
            easyCourseInfoViewHold.watchCountTextView.setText(
                    ResourcesUtils.getString(R.string.live_main_recycler_view_item_watched_count,
                            activityInfo.getOnLine()));
        }else {
            easyCourseInfoViewHold.watchCountTextView.setText(
                    ResourcesUtils.getString(R.string.live_main_recycler_view_item_watched_count,
                            0));
        }

        // 锁
        if (activityInfo != null && StringUtils
                .isNotBlank(activityInfo.getPassword())) {
            // Each branch sets the lock's visibility, so a reused row never keeps the icon from a
            // previous item.
            easyCourseInfoViewHold.lockImageView.setVisibility(View.VISIBLE);
        } else {
            easyCourseInfoViewHold.lockImageView.setVisibility(View.GONE);
        }

        // 分数
        if (activityInfo.getScore() != null && activityInfo.getEnableGain()) {
            // Credits appear for any activity type once a score exists and enableGain is true. For
            // example, score 3 shows the credits label followed by 3, while a null score or
            // enableGain false hides the view.
            easyCourseInfoViewHold.scoreTextView.setVisibility(View.VISIBLE);
            easyCourseInfoViewHold.scoreTextView
                    .setText(mContext.getString(R.string.live_credits) + activityInfo.getScore());
        } else {
            easyCourseInfoViewHold.scoreTextView.setVisibility(View.GONE);
        }
        // The time shown is the activity's start time, formatted with the date pattern from string
        // resources and written into the view found by the finish-time id.
        String format = mContext.getString(R.string.live_format);
        String formatDate = DateUtil.formatDate(activityInfo.getStartTime(), format);
        easyCourseInfoViewHold.broadcastTimeTextView.setText(formatDate);

    }

    /**
     * Binds each holder field to its child id in the finished-item layout; the score view uses the
     * same id name as in the live-now layout.
     */
    private EasyCourseInfoViewHold initViewHolder(View convertView) {
        EasyCourseInfoViewHold easyCourseInfoViewHold = new EasyCourseInfoViewHold();
        easyCourseInfoViewHold.posterImageView = (RatioImageView) convertView
                .findViewById(
                        R.id.live_finish_item_live_poster);
        easyCourseInfoViewHold.maskingLl = (LinearLayout) convertView
                .findViewById(
                        R.id.live_finish_item_live_masking_ll);
        easyCourseInfoViewHold.anchorPortraitImageView = (ImageView) convertView
                .findViewById(R.id.live_finish_item_creater_photo);
        easyCourseInfoViewHold.anchorNameTextView = (TextView) convertView
                .findViewById(R.id.live_finish_item_creater_name);
        easyCourseInfoViewHold.broadcastTimeTextView = (TextView) convertView
                .findViewById(R.id.live_finish_item_finish_time);
        easyCourseInfoViewHold.nameTextView = (TextView) convertView
                .findViewById(R.id.live_finish_item_live_title);
        easyCourseInfoViewHold.watchCountTextView = (TextView) convertView
                .findViewById(R.id.live_finish_item_watch_count);
        easyCourseInfoViewHold.lockImageView = (ImageView) convertView
                .findViewById(R.id.live_finish_item_lock_logo);
        easyCourseInfoViewHold.scoreTextView = (TextView) convertView
                .findViewById(R.id.live_list_item_live_score);
        return easyCourseInfoViewHold;
    }

    /**
     * Keeps the child views of one row so a reused row can be rebound without looking them up
     * again; this holder has no live-badge field.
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
        //分数
        TextView scoreTextView;
    }
}
