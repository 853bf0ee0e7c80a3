/*
 * Shows a paged list of score entries for one user in one activity, below a header view supplied
 * by the caller. loadData blocks on the userScorePage call with the page, activity id and user id,
 * and returns the page from the response, or null for a non-1001 code or an exception. Each row
 * shows the score as a whole number, the remark, and the time formatted as month-day hour:minute.
 * updateMainView does nothing.
 */
package com.galmetra.android.defaults.tam.adapter;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.tam.api.TamService;
import com.galmetra.android.defaults.tam.domain.UserScoreItem;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

import java.util.Date;

import retrofit2.Call;

/**
 * 
 * 用户得分明细adapeter。使用mc框架中分页的listview
 */
public class TamUserScoreAdapter extends BaseListViewAdapter<UserScoreItem> {
	
	LayoutInflater mLayoutInflater;
	
	private String activityId;
	private String userId;
	
	/**
	 * 
	 * <p>Title: TamUserScoreAdapter<br>
	 * <p>Description: 构造函数<br>
	 * @param activity 当前页面所在的activity
	 * @param listView 当前页面的listViw
	 */
	public TamUserScoreAdapter(Activity activity, TbcListView listView, View headView, String activityId, String userId) {
		super(listView);
		this.activityId = activityId;
		this.userId = userId;
		// The inflater comes from the given activity, which is not kept once the constructor
		// returns.
		mLayoutInflater = LayoutInflater.from(activity);
		// The header is added in the constructor, before any data has been loaded.
		addHeadView(listView, headView);
	}

    /**
     * 
     * <p>Title: loadData<br>
     * <p>Description: 加载积分明细的每一项<br>
     * @return
     * @see com.galmetra.android.mc.comp.listview.BaseListViewAdapter#loadData(Page)
     */
    public Page<UserScoreItem> loadData(Page<UserScoreItem> userScoreItemPage) {
        // The incoming page's rows are cleared, and that page is not what gets returned.
        userScoreItemPage.setRows(null);
        Page<UserScoreItem> result = null;
        try {
            TamService tamService = ServiceManager.getCallService(TamService.class);
            Call<ResponseModel<Page<UserScoreItem>>> call = tamService.userScorePage(userScoreItemPage, activityId, userId);
            ResponseModel<Page<UserScoreItem>> body = call.execute().body();
            // Only a non-null body with code 1001 becomes the result.
            if (body != null && body.getCode() == 1001) {
                result = body.getResult();
            }
        } catch (Exception e) {
            // The exception is logged and null is returned.
            LogUtil.error("获取积分明细失败，接口为：userScorePage", e);
        }

        return result;
    }
	/**
	 * 
	 * <p>Title: addHeadView<br>
	 * <p>Description: 头部view，固定不变<br>
	 */
	private void addHeadView(TbcListView listView, View headView){
		// 增加headview
		listView.addHeaderView(headView);
	}

	/**
	 * 
	 * <p>Title: getItemView<br>
	 * <p>Description: 加载积分明细每一项具体数据，需要重写这个方法<br>
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 * @see com.galmetra.android.mc.comp.listview.BaseListViewAdapter#getItemView(int, android.view.View, android.view.ViewGroup)
	 */
	protected View getItemView(int position, View convertView, ViewGroup parent){
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflated against the parent without attaching, so the item layout parameters apply.
			convertView = mLayoutInflater.inflate(R.layout.tam_user_score_list_item, parent, false);
			viewHolder = initViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Binding runs for new and recycled rows alike, so fields skipped below keep the previous
		// row's text.
		setItemComponent(position, viewHolder);
		
		return convertView;
	}

	/**
	 * Left empty, so no screen-level update follows a load.
	 */
	protected void updateMainView(Message msg) {
	}

	/**
	 * 
	 * <p>Title: initViewHolder<br>
	 * <p>Description: 初始化ViewHolder<br>
	 * @param convertView
	 * @return ViewHolder
	 */
	private ViewHolder initViewHolder(View convertView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.date = (TextView) convertView.findViewById(R.id.tam_my_score_addscore_time);
		viewHolder.score = (TextView) convertView.findViewById(R.id.tam_my_score);
		viewHolder.reason = (TextView) convertView.findViewById(R.id.tam_my_score_addscore_reason);
		return viewHolder;
	}

	/**
	 * 
	 * <p>Title: setItemComponent<br>
	 * <p>Description: 赋值操作<br>
     * @param position
     * @param viewHolder
     */
	private void setItemComponent(int position, ViewHolder viewHolder) {
		// A null entry leaves every field of the recycled row unchanged.
		UserScoreItem userScoreItem = itemList.get(position);
		if(userScoreItem != null){
			Long date = userScoreItem.getScoreTime();
			Float score = userScoreItem.getScore();
			if (score != null) {
				// intValue drops the fraction toward zero: 2.9 shows "2" and -1.5 shows "-1"; a
				// null score leaves the old text.
				viewHolder.score.setText(score.intValue() + "");
			}
			viewHolder.reason.setText(userScoreItem.getRemark());
			// A null score time leaves the old text in place.
			if (date != null) {
				// The time is read as milliseconds since the epoch and shown without the year.
				viewHolder.date.setText(DateUtil.formatDate(new Date(date), "MM-dd HH:mm"));
			}
		}
	}

    /**
     * 
     * <p>Description: 存放组件<br>
     */
    private class ViewHolder {
        /**
         * The three holder fields are filled once in initViewHolder and reused on every later bind
         * of the view.
         */
        TextView date; // 加分时间
        TextView score; // 分值
        TextView reason; // 加分原因
    }

}
