/*
 * Feeds a paged ListView with the reward records of one colleague message, identified by the
 * message_id given at construction. loadData asks the server for a page of up to 10 records
 * through a blocking Retrofit call and returns that page, and getItemView reads rows from the
 * inherited itemList. Each row reuses its inflated view through a tagged ViewHolder and shows the
 * rewarder's circular avatar, nickname, coin amount and reward time.
 */
package com.galmetra.android.defaults.dis.adapter;

import android.content.Context;
import android.os.Message;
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
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.RewardDetailInfo;
import com.galmetra.android.defaults.dis.util.GlideCircleTransform;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.text.SimpleDateFormat;

import retrofit2.Call;

public class CircleRewardDetailAdapter extends BaseListViewAdapter<RewardDetailInfo> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Key of the message whose rewards are listed; sent with every page request.
     */
    private String message_id;

    public CircleRewardDetailAdapter(TbcListView tbcListView, Context context, String message_id) {
        super(tbcListView);
        this.mContext = context;
        this.message_id = message_id;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public Page<RewardDetailInfo> loadData(Page<RewardDetailInfo> pages) {
        // Stays null unless the server returns success with at least one row, so a null return
        // covers a missing body, non-1001 codes, empty pages and exceptions alike.
        Page<RewardDetailInfo> rewardDetailPages = null;
        // The same Page object is sent as the request parameter, so rows from the previous load
        // are dropped and the sort name is cleared first; the page number is left as the caller
        // set it.
        pages.setRows(null);
        pages.setPageSize(10);
        pages.setSortName(null);

        try {
            DiscoverService discoverService = ServiceManager.getCallService(DiscoverService.class);
            Call<ResponseModel<Page<RewardDetailInfo>>> call = discoverService.getTipDetailByColleagueMessageId(message_id,pages);
            // execute() blocks the calling thread until the response arrives. body() is null for
            // non-2xx responses, which the check below then skips without logging.
            ResponseModel<Page<RewardDetailInfo>> responseModel = call.execute().body();
            if (responseModel != null) {
                // 1001 is the success code checked here; any other code is only logged at debug
                // level.
                if (responseModel.getCode() == 1001) {
                    Page<RewardDetailInfo> rewardDetailInfoPage = responseModel.getResult();
                    if (rewardDetailInfoPage != null && rewardDetailInfoPage.getRows() != null && rewardDetailInfoPage.getRows().size() > 0){
                        rewardDetailPages = rewardDetailInfoPage;
                    }
                } else {
                    LogUtil.debug("获取打赏详情失败，接口为：getTipDetailByColleagueMessageId",responseModel.getMsg());
                }
            }

        } catch (Exception e) {
            // Any failure, including network I/O and parsing, is logged here and ends in a null
            // return.
            LogUtil.error("获取打赏详情失败，接口为：getTipDetailByColleagueMessageId", e);
        }
        return rewardDetailPages;
    }

    @Override
    protected void updateMainView(Message msg) {

    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row inflates the layout and stores its holder as the tag, while a recycled row
        // reads the holder back and skips findViewById.
        if (convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.dis_reward_detail_item,null);
            viewHolder = initViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RewardDetailInfo rewardDetailInfo = itemList.get(position);
        bindViewHolder(rewardDetailInfo, viewHolder);
        return convertView;
    }

    private void bindViewHolder(RewardDetailInfo rewardDetailInfo, ViewHolder viewHolder) {
        Glide.with(mContext)
                .load(rewardDetailInfo.getFaceUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.bg_no_photo)
                .transform(new GlideCircleTransform(mContext))
                .error(R.drawable.user_head_img_default_cover)
                .into(viewHolder.rewardFaceImg);
        // The nickname must be non-null, since toString() is called on it.
        viewHolder.rewardName.setText(rewardDetailInfo.getNickName().toString());
        // Prints the coin amount followed by a fixed unit label.
        viewHolder.rewardCoinCount.setText(rewardDetailInfo.getCoinAmount()+"个光华币");

        // SimpleDateFormat.format accepts the Long as epoch milliseconds and renders it in the
        // default time zone as a two-digit month and day plus 24-hour time, with no year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        Long time = rewardDetailInfo.getCreateTime();
        String rewardTime = simpleDateFormat.format(time);
        viewHolder.rewardTime.setText(rewardTime);
    }

    private ViewHolder initViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.rewardFaceImg = (ImageView) convertView.findViewById(R.id.dis_reward_detail_face_img);
        viewHolder.rewardName = (TextView) convertView.findViewById(R.id.dis_reward_detail_name);
        viewHolder.rewardCoinCount = (TextView) convertView.findViewById(R.id.dis_reward_detail_coin_count);
        viewHolder.rewardTime = (TextView) convertView.findViewById(R.id.dis_reward_detail_date);
        return  viewHolder;
    }

    /**
     * Holds the four child views, looked up once per inflated row.
     */
    public static class ViewHolder{
        ImageView rewardFaceImg;
        TextView rewardName;
        TextView rewardCoinCount;
        TextView rewardTime;
    }
}
