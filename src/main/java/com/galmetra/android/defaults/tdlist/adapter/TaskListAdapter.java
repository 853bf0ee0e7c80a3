/*
 * Backs the today's-task list, loading pages of tasks and drawing one row per task. loadData
 * fetches each page with a blocking Retrofit call and stores the inverse of the page's hasNext
 * flag in isEnding. getCount, getItemViewType and getItem then add one "no more" footer row after
 * the last task, but only once the last page is loaded and more than one row exists. Task rows
 * reuse a ViewHolder stored in the view's tag, while the footer is inflated fresh on every call.
 */
package com.galmetra.android.defaults.tdlist.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.tdlist.api.TaskService;
import com.galmetra.android.defaults.tdlist.domain.TodayTaskInfo;
import com.galmetra.android.defaults.tdlist.util.TaskUtil;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import retrofit2.Call;

/**
 * 描述：今日任务列表
 */
public class TaskListAdapter extends BaseListViewAdapter<TodayTaskInfo> {

	/**
	 * Sentinel view type for the footer row, returned by getItemViewType and tested in
	 * getItemView.
	 */
	private final int END = 10010;
	/**
	 * Written only by loadData from the page's hasNext flag, so it stays false until a page
	 * arrives and no footer shows before then.
	 */
	private boolean isEnding = false;

	private LayoutInflater mLayoutInflater;
	private Context mContext;

	public TaskListAdapter(TbcListView listView, Context context) {
		super(listView);
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	protected void updateMainView(Message msg) {

	}

	@Override
	public int getItemViewType(int position) {
		// With 5 tasks and isEnding set, getCount is 6, so position 5 is the footer; the position
		// > 1 test matches the count > 1 rule in getCount.
		if (position > 1 && position == getCount() - 1 && isEnding) {
			return END;
		} else {
			return super.getItemViewType(position);
		}
	}

	@Override
	public int getCount() {
		int count = super.getCount();
		// A list of one task gets no footer even when it is the last page.
		if (count > 1 && isEnding) {
			return count + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// The footer position lies past itemList, so it has no item behind it and must not be
		// looked up in the list.
		if (position >= itemList.size() && isEnding) {
			return null;
		}
		return super.getItem(position);
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == END) {
			// No tag is set on the footer view, so if it comes back later as convertView, the
			// null-tag check below inflates a task row instead of casting.
			convertView = mLayoutInflater.inflate(R.layout.tbc_list_view_footer, null);
			TextView tv_more = (TextView) convertView.findViewById(R.id.list_view_footer_more);
			tv_more.setText("没有更多了~");
			// Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension returning pixels.
			tv_more.setTextSize(0, mContext.getResources().getDimension(R.dimen.mc_dp_12));
			tv_more.setTextColor(MainApplication.getContext().getResources().getColor(R.color.praise_item));
		} else {
			ViewHolder viewHolder;
			if (convertView == null || convertView.getTag() == null) {
				convertView = mLayoutInflater.inflate(R.layout.home_today_task_item_new, null);
				viewHolder = initViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			setItemComponent(position, viewHolder);
		}
		return convertView;
	}

	private void setItemComponent(int position, ViewHolder holder) {
		// Reached only for task rows, so position is always inside itemList.
		TodayTaskInfo todayTaskInfo = itemList.get(position);
		if (todayTaskInfo != null) {
			// 任务封面
			TaskUtil.setCover(todayTaskInfo.getTaskType(), holder.cover);
			// 任务名称
			holder.name.setText(todayTaskInfo.getTaskName());
			// 任务描述
			holder.desc
					.setText(TaskUtil.getTaskDuration(todayTaskInfo.getStartTime(), todayTaskInfo.getEndTime()));
		}
	}

	private ViewHolder initViewHolder(View convertView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.cover = (ImageView) convertView.findViewById(R.id.home_task_item_cover);
		viewHolder.name = (TextView) convertView.findViewById(R.id.home_task_item_name);
		viewHolder.desc = (TextView) convertView.findViewById(R.id.home_task_item_time_or_introduce);
		viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.home_today_task_item_layout);
		return viewHolder;
	}

	/**
	 * Item组件
	 */
	private class ViewHolder {
		RelativeLayout itemLayout;
		ImageView cover;
		TextView name;
		TextView desc;
	}

	@Override
	public Page<TodayTaskInfo> loadData(Page<TodayTaskInfo> page) {
		// Rows are cleared before the page object is passed to the request, and the page size is
		// fixed at 10.
		page.setRows(null);
		page.setPageSize(10);
		Page<TodayTaskInfo> taskInfoPage = null;
		TaskService callService = ServiceManager.getCallService(TaskService.class);
		try {
			Call<ResponseModel<Page<TodayTaskInfo>>> call = callService.searchMyTodayTaskPageCall(page, null);
			// execute() blocks until the response arrives, so loadData has to run off the UI
			// thread.
			ResponseModel<Page<TodayTaskInfo>> responseModel = call.execute().body();
			if (responseModel != null) {
				// Only code 1001 counts as success; any other code is logged and the method falls
				// through returning null.
				if (responseModel.getCode() == 1001) {
					taskInfoPage = responseModel.getResult();
					if (taskInfoPage == null || taskInfoPage.getRows() == null || taskInfoPage.getRows().size() <= 0) {
						// An empty or missing page returns null and leaves isEnding unchanged.
						return null;
					}
					isEnding = !taskInfoPage.getHasNext();
				} else {
					LogUtil.debug("根据条件查询我的今日任务失败，接口为：searchMyTodayTaskPage", responseModel.getMsg());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Returns null if the failure happened before the page was read.
			return taskInfoPage;
		}
		return taskInfoPage;
	}
}
