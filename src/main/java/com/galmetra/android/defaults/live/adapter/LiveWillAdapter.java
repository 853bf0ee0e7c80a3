/*
 * Loads live activities with status "WAIT" from the server one page at a time, and draws each one
 * as a card in a list view. loadData makes a blocking Retrofit call through ServiceManager,
 * passing the current user id and corp code. It returns the server's page only when that page has
 * at least one row, and null in every other case. getItemView inflates a row or reuses one,
 * caching its child views in a ViewHolder kept as the view's tag. bindViewHolder then fills the
 * row from itemList. It sets every toggled view's visibility on each path, so a recycled row never
 * keeps the previous item's badges.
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

public class LiveWillAdapter extends BaseListViewAdapter<PelvaDorActivityInfo> {

    /**
     * Used to inflate rows, to start Glide requests, to read string resources and to load the
     * round portrait.
     */
    private Context mContext;

    private LayoutInflater mLayoutInflater;

    /**
     * The inflater is built once from the given context, and every getItemView call reuses it.
     */
    public LiveWillAdapter(TbcListView listView, Context context) {
        super(listView);
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Left empty, so messages passed to updateMainView have no effect in this adapter.
     */
    @Override
    protected void updateMainView(Message msg) {

    }

    @Override
    public Page<PelvaDorActivityInfo> loadData(Page<PelvaDorActivityInfo> page) {
        // Clears the page's rows so the page object sent as the query value carries no items from
        // an earlier load.
        page.setRows(null);
        // Stays null on an exception, on a code other than 1001, on a missing result or on an
        // empty row list, so the caller gets no page in any of those cases.
        Page<PelvaDorActivityInfo> resultPage = null;
        ResponseModel<Page<PelvaDorActivityInfo>> pelvaDorActivityInfoResponse = null;
        try {
            PelvaDorLiveService pelvaDorLiveService = ServiceManager
                    .getCallService(PelvaDorLiveService.class);

            Call<ResponseModel<Page<PelvaDorActivityInfo>>> activityInfoResult = pelvaDorLiveService
                    .loadActivityInfo("WAIT", page,
                            MainApplication.getUserId_2(),
                            MainApplication.getCorpCode());
            // execute() runs the request synchronously on the calling thread, so loadData has to
            // be called off the Android main thread.
            pelvaDorActivityInfoResponse = activityInfoResult.execute().body();

            if (pelvaDorActivityInfoResponse != null) {
                // The result is read only when the code equals 1001. Any other code is logged at
                // debug level together with the server's message.
                if (pelvaDorActivityInfoResponse.getCode() == 1001) {

                    Page<PelvaDorActivityInfo> pelvaDorActivityInfoPage = pelvaDorActivityInfoResponse
                            .getResult();
                    if (pelvaDorActivityInfoPage != null) {
                        // An empty row list counts as no result: a page with 0 rows makes loadData
                        // return null, not an empty page.
                        if (pelvaDorActivityInfoPage.getRows() != null && pelvaDorActivityInfoPage.getRows().size() > 0) {
                            resultPage = pelvaDorActivityInfoPage;
                        }
                    }
                } else {
                    LogUtil.debug("获取正在直播的信息失败，接口为：loadActivityInfo",
                            pelvaDorActivityInfoResponse.getMsg());
                }
            }
        } catch (Exception e) {
            // Network, HTTP and parsing failures raised by execute are logged here and swallowed,
            // and loadData returns null.
            LogUtil.error("获取正在直播的信息失败，接口为：loadActivityInfo", e);
        }
        return resultPage;
    }

    @Override
    protected View getItemView(int position, View convertView,
                               ViewGroup parentViewGroup) {
        ViewHolder viewHolder;
        // With no row to recycle, a new one is inflated with a null parent, and its child views
        // are looked up once and stored as the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.live_will_item,
                    null);
            viewHolder = initViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row always carries the ViewHolder set as its tag by the branch above.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // position indexes the base adapter's itemList directly.
        PelvaDorActivityInfo pelvaDorActivityInfo = itemList.get(position);
        bindViewHolder(pelvaDorActivityInfo, viewHolder);
        return convertView;
    }

    private void bindViewHolder(PelvaDorActivityInfo pelvaDorActivityInfo,
                                ViewHolder viewHolder) {

        // A blank poster URL loads the default cover drawable instead. Both paths apply
        // RoundTransformation with argument 10, fall back to the same cover on error, and show the
        // mask layer.
        if (StringUtils.isNotBlank(pelvaDorActivityInfo.getPosterUrl())) {
            Glide.with(mContext).load(pelvaDorActivityInfo.getPosterUrl()).transform(new RoundTransformation(mContext, 10)).error(R.drawable.live_list_item_default_cover).into(viewHolder.posterImageView);
            viewHolder.maskingLl.setVisibility(View.VISIBLE);
        } else {
            Glide.with(mContext).load(R.drawable.live_list_item_default_cover).transform(new RoundTransformation(mContext, 10)).error(R.drawable.live_list_item_default_cover).into(viewHolder.posterImageView);
            viewHolder.maskingLl.setVisibility(View.VISIBLE);
        }

        // A null startAuth is treated as false. When it is true, the broadcast badge is shown and
        // the score is hidden.
        if(pelvaDorActivityInfo.getStartAuth() != null && pelvaDorActivityInfo.getStartAuth()){
            viewHolder.broadcastLogoTextView.setVisibility(View.VISIBLE);
            viewHolder.scoreTextView.setVisibility(View.GONE);
        }else{
            viewHolder.broadcastLogoTextView.setVisibility(View.GONE);

            System.out.println("activityInfo.getScore() -------->" + pelvaDorActivityInfo.getScore());
            // The score label needs a non-null score and enableGain. Its text is the live_credits
            // string followed by the score, so a score of 5 gives that string plus "5".
            if (pelvaDorActivityInfo.getScore() != null && pelvaDorActivityInfo.getEnableGain()) {
                viewHolder.scoreTextView.setVisibility(View.VISIBLE);
                viewHolder.scoreTextView.setText(mContext.getString(R.string.live_credits)
                    + pelvaDorActivityInfo.getScore());
            } else {
                viewHolder.scoreTextView.setVisibility(View.GONE);
            }

            // The score is shown only for "COURSE" activities; other types always hide it.
            if(!"COURSE".equals(pelvaDorActivityInfo.getActivityType())){
                viewHolder.scoreTextView.setVisibility(View.GONE);
            }
        }


        // ImageLoader draws the anchor's face as a round image and falls back to the default head
        // image.
        ImageLoader.setRoundImageView(viewHolder.anchorPortraitImageView,
                pelvaDorActivityInfo.getAnchorFaceUrl(), R.drawable.user_head_img_default_cover, mContext);
        viewHolder.anchorNameTextView.setText(pelvaDorActivityInfo.getAnchorName());
        viewHolder.nameTextView.setText(pelvaDorActivityInfo.getActivityName());

        // A non-blank password marks the activity as locked, so the lock icon is shown.
        if (pelvaDorActivityInfo != null && StringUtils.isNotBlank(pelvaDorActivityInfo.getPassword())) {
            viewHolder.lockImageView.setVisibility(View.VISIBLE);
        } else{
            viewHolder.lockImageView.setVisibility(View.GONE);
        }

        // The start time is formatted with the pattern stored in the live_format string resource.
        String formot = mContext.getString(R.string.live_format);
        Long longTime = pelvaDorActivityInfo.getStartTime();
        String startTime = DateUtil.formatDate(longTime, formot); // 获取开始时间
        viewHolder.broadcastTimeTextView.setText(startTime);

    }

    /**
     * Finds each child of a live_will_item row by id once. The casts require the layout's views to
     * have these types.
     */
    private ViewHolder initViewHolder(View convertView) {

        ViewHolder viewHolder = new ViewHolder();

        viewHolder.posterImageView = (RatioImageView) convertView
                .findViewById(R.id.live_will_item_live_poster);

        viewHolder.maskingLl = (LinearLayout) convertView.findViewById(R.id.live_will_item_live_masking_ll);

        viewHolder.anchorPortraitImageView = (ImageView) convertView
                .findViewById(R.id.live_will_item_creater_photo);
        viewHolder.anchorNameTextView = (TextView) convertView
                .findViewById(R.id.live_will_item_creater_name);

        viewHolder.broadcastTimeTextView = (TextView) convertView
                .findViewById(R.id.live_will_item_will_time);

        viewHolder.nameTextView = (TextView) convertView
                .findViewById(R.id.live_will_item_live_title);

        viewHolder.lockImageView = (ImageView) convertView
                .findViewById(R.id.live_will_item_lock_logo);

        viewHolder.broadcastLogoTextView = (TextView) convertView
                .findViewById(R.id.live_list_item_broadcast_logo);

        viewHolder.scoreTextView = (TextView) convertView
                .findViewById(R.id.live_list_item_live_score);

        return viewHolder;
    }

    /**
     * Keeps one row's child views so that rebinding needs no further findViewById calls.
     */
    private static class ViewHolder {
        RatioImageView posterImageView;

        LinearLayout maskingLl;

        ImageView anchorPortraitImageView;
        TextView anchorNameTextView;
        TextView broadcastTimeTextView;
        TextView nameTextView;
        ImageView lockImageView;
        TextView broadcastLogoTextView;

        TextView scoreTextView;
    }
}
