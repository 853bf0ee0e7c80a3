/*
 * Feeds a paged list view with the questions found for one search keyword, and draws each question
 * as a row with a title, answer count and author. updateData starts a worker thread that calls
 * loadData, which runs the question search request and returns a page only when the response code
 * is 1001 and rows are present. The result goes to the inherited load-data handler as a Message
 * whose what field marks a first load. getItemView inflates a new row or reuses one, then binds it
 * from itemList by position.
 */
package com.galmetra.android.defaults.search.adapter;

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
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.search.api.SearchService;
import com.galmetra.android.defaults.search.domain.QuestionVO;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import retrofit2.Call;
import retrofit2.Response;

public class SearchMainViewMoreQuestionAdapter extends BaseListViewAdapter<QuestionVO>{
	private  LayoutInflater mInflater = null;
	private Activity mActivity;
	/**
	 * Search term sent with every page request.
	 */
	private String keyword;
	public SearchMainViewMoreQuestionAdapter(TbcListView mListView,Activity context,String mKeyword) {
		super(mListView);
		mInflater = LayoutInflater.from(context);
		mActivity = context;
		keyword = mKeyword;
	}
	@Override
	public void updateData(boolean isFirstLoad) {
		// Only a first load removes an existing footer and shows the loading state; a later page
		// leaves the footer where it is.
		if (isFirstLoad) {
			if (listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(listView.footerView);
			}
			listView.updateState(TbcListView.State.LOADING);
		}

		// loadData blocks on the network, so it runs on a worker thread; only a Message is passed
		// back to the handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Page<QuestionVO> loadData = loadData(getPage(isFirstLoad));
				Page<QuestionVO> resultPage = null;
				// A null or empty page is sent as a null obj, so failure and no results look the
				// same to the handler.
				if (loadData != null && loadData.getRows() != null && loadData.getRows().size() > 0) {
					resultPage = loadData;
				}
				Message obtain = Message.obtain();
				obtain.obj = resultPage;
				// what is 1 for a first load and 0 for a following page.
				obtain.what = isFirstLoad ? 1 : 0;
				getLoadDataHandler().sendMessage(obtain);
			}
		}).start();
	}
	@Override
	public Page<QuestionVO> loadData(Page<QuestionVO> page) {
		// Stays null unless every check passes, so a null body, an exception, a code other than
		// 1001 and an empty page all return null.
		Page<QuestionVO> dataEntity = null;
		// Clears any rows left on the page object before it is passed as the request argument.
		page.setRows(null);
		try {
			SearchService callService = ServiceManager.getCallService(SearchService.class);
			Call<ResponseModel<Page<QuestionVO>>> call =  callService.searchQuestionInfoByKeyword(page,keyword);
			// execute() is synchronous; a network failure throws, and the catch below logs it.
			Response<ResponseModel<Page<QuestionVO>>> response = call.execute();
			ResponseModel<Page<QuestionVO>> body = response.body();
			if (body != null) {
				int code = body.getCode();
				// Only code 1001 accepts the result; any other code logs the server message.
				if (code == 1001) {
					 Page<QuestionVO> mInfoPage = (Page<QuestionVO>) body.getResult();
					if (mInfoPage != null && mInfoPage.getRows() != null && mInfoPage.getRows().size() > 0) {
						dataEntity = mInfoPage;
					}
				} else {
					LogUtil.debug("搜索课程失败：searchCourseInfoByKeyword", body.getMsg());
				}
			}
		} catch (Exception e) {
			LogUtil.error("搜索课程失败：searchCourseInfoByKeyword", e);
		}
		return dataEntity;
	}
	@Override
	protected void updateMainView(Message obj) {
		
	}
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewlHolder viewlHolder;
		// The views are looked up once for each inflated row and stored in its tag; a reused row
		// reads the holder back.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_main_recycler_view_item_question, parent, false);
			viewlHolder = createViewlHolder(convertView);
			convertView.setTag(viewlHolder);
		} else {
			viewlHolder = (ViewlHolder) convertView.getTag();
		}
		bindViewlHolder(viewlHolder,position);
		return convertView;
	}
	private ViewlHolder createViewlHolder(View convertView) {
		ViewlHolder viewlHolder = new ViewlHolder();
		viewlHolder.mCount = (TextView)convertView.findViewById(R.id.search_main_recycler_view_item_question_count);
		viewlHolder.mCreatby = (TextView)convertView.findViewById(R.id.search_main_recycler_view_item_question_creatby);
		viewlHolder.mTitle = (TextView)convertView.findViewById(R.id.search_main_recycler_view_item_question_title);
		return viewlHolder;
	}
	private void bindViewlHolder(ViewlHolder viewlHolder, int padding) {
		 // padding is the row position passed from getItemView.
		 QuestionVO qusetionInfo = itemList.get(padding);
		 viewlHolder.mTitle.setText(qusetionInfo.getTitle());
		 // The answer count and the nickname are each formatted into a string resource.
		 viewlHolder.mCount.setText(ResourcesUtils.getString(R.string.search_main_recycler_view_item_subject_question_count,qusetionInfo.getAnswerCount()));
		 viewlHolder.mCreatby.setText(ResourcesUtils.getString(R.string.search_main_recycler_view_item_subject_question_creatby,qusetionInfo.getNickName()));
	}
	private static class ViewlHolder {
		TextView mCount ;
		TextView mCreatby ;
		TextView mTitle ;
	}
}
