/*
 * Supplies a list view with popular activities ranked by position: loadData fetches one list from
 * getlistPopularLive and wraps it in the page it was given, and getItemView shows each item as a
 * rank number, a title and an online count. initViewHolder creates a row's holder once, and the
 * view's tag keeps it for reuse. The first three ranks are drawn in bold, and later ranks use a
 * separate color.
 */
package com.galmetra.android.defaults.live.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class LiveHotLiveAdapter extends BaseListViewAdapter<PelvaDorActivityInfo> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public LiveHotLiveAdapter(TbcListView tbcListView, Context context) {
        super(tbcListView);
        mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Unlike the paged adapters, this always returns the incoming page. Its rows are an empty list
     * after any failure, or whatever the server returned with code 1001.
     */
    @Override
    public Page<PelvaDorActivityInfo> loadData(Page<PelvaDorActivityInfo> page) {
        List<PelvaDorActivityInfo> mPelvaDorActivityInfos = new ArrayList<>();

        try {
            PelvaDorLiveService pelvaDorLiveService = ServiceManager.getCallService(PelvaDorLiveService.class);
            // Calls the service with the literal 5 as its first argument, plus the user id and
            // corp code from MainApplication.
            Call<ResponseModel<List<PelvaDorActivityInfo>>> call =
                    pelvaDorLiveService.getlistPopularLive(5,MainApplication.getUserId_2(), MainApplication.getCorpCode());
            Response<ResponseModel<List<PelvaDorActivityInfo>>> response = call.execute();
            ResponseModel<List<PelvaDorActivityInfo>> responseModel = response.body();
            if (responseModel != null)
            {
                if (responseModel.getCode() == 1001) {
                    mPelvaDorActivityInfos = responseModel.getResult();
                } else {
                    LogUtil.debug("获取热门直播的信息失败，接口为：loadActivityInfo", responseModel.getMsg());
                }
            }
        } catch (Exception e) {
            LogUtil.error("获取热门直播的信息失败，接口为：loadActivityInfo", e);
        }
        // Rows are set after the try block, so a failed or rejected request still yields a page
        // that holds the empty list created above.
        page.setRows(mPelvaDorActivityInfos);
        return page;
    }

    @Override
    protected void updateMainView(Message msg) {

    }

    @Override
    protected View getItemView(int i, View convertView, ViewGroup viewGroup) {

        EasyCourseInfoViewHold easyCourseInfoViewHold;
        // A row is inflated only when there is nothing to reuse; otherwise the holder comes back
        // from the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.live_hotlive_item, null);
            easyCourseInfoViewHold = initViewHolder(convertView);
            convertView.setTag(easyCourseInfoViewHold);
        } else {
            easyCourseInfoViewHold = (EasyCourseInfoViewHold) convertView
                    .getTag();
        }
        PelvaDorActivityInfo activityInfo = itemList.get(i);

        // Ranks are one-based, so position 0 shows 1.
        easyCourseInfoViewHold.live_hotlive_item_id.setText(String.valueOf(i+1));

        // Positions 3 and above, which are rank 4 onward, get the rank color; positions 0 to 2 get
        // fake bold text instead. For example, the fifth item, at i = 4, shows 5 in the rank
        // color.
        if(i>2)  easyCourseInfoViewHold.live_hotlive_item_id.setTextColor(ResourcesUtils.getColor(R.color.live_hotlive_id_color));
        else easyCourseInfoViewHold.live_hotlive_item_id.getPaint().setFakeBoldText(true);

        easyCourseInfoViewHold.live_hotlive_item_title.setText(activityInfo.getActivityName());

        // A null online count becomes 0 before the count and the suffix string are joined; for
        // example, a count of 12 shows 12 followed by the suffix text.
        Long onLine = activityInfo.getOnLine() != null ? activityInfo.getOnLine() : Long.valueOf(0);
        easyCourseInfoViewHold.live_hotlive_item_number.setText(onLine.toString()+ResourcesUtils.getString(R.string.live_hotlive_item_live));

        return convertView;
    }


    /**
     * Finds the three text views once per inflated row.
     */
    private EasyCourseInfoViewHold initViewHolder(View convertView) {
        EasyCourseInfoViewHold easyCourseInfoViewHold = new EasyCourseInfoViewHold();
        easyCourseInfoViewHold.live_hotlive_item_id = (TextView) convertView.
                findViewById(R.id.live_hotlive_item_id);
        easyCourseInfoViewHold.live_hotlive_item_title= (TextView) convertView
                .findViewById(R.id.live_hotlive_item_title);
        easyCourseInfoViewHold.live_hotlive_item_number= (TextView) convertView
                .findViewById(R.id.live_hotlive_item_number);
        return easyCourseInfoViewHold;
    }

    private static class EasyCourseInfoViewHold {
        TextView live_hotlive_item_id;
        TextView live_hotlive_item_title;
        TextView live_hotlive_item_number;
    }
}
