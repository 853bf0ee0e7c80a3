/*
 * Feeds a paged list view with the knowledge items found for one search keyword, and draws each
 * item as a row with a cover, name, category, author and average grade. loadData runs the
 * knowledge search request with the page and the keyword, and returns the page only when the
 * response code is 1001 and rows are present; otherwise it returns null. getItemView inflates a
 * new row or reuses one whose tag holds its views, then binds it from itemList by position. This
 * class does not override updateData, so when loadData is called depends on the inherited code.
 */
package com.galmetra.android.defaults.search.adapter;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.search.api.SearchService;
import com.galmetra.android.defaults.search.domain.Knowledge;
import com.galmetra.android.defaults.search.util.KmFileTypeUtil;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import retrofit2.Call;
import retrofit2.Response;

public class SearchMainViewMoreKnowledgeAdapter extends BaseListViewAdapter<Knowledge> {
	private  LayoutInflater mInflater = null;
	private Activity mActivity;
	/**
	 * Search term sent with every page request.
	 */
	private String keyword;
	public SearchMainViewMoreKnowledgeAdapter(TbcListView mListView,Activity context,String mKeyword) {
		super(mListView);
		mInflater = LayoutInflater.from(context);
		mActivity = context;
		keyword = mKeyword;
	}
	@Override
	public Page<Knowledge> loadData(Page<Knowledge> page) {
		Page<Knowledge> knowledgePage = null;
		// Stays null unless every check passes, so a null body, an exception, a code other than
		// 1001 and an empty page all return null.
		Page<Knowledge> dataEntity = null;
		// Clears any rows left on the page object before it is passed as the request argument.
		page.setRows(null);
		try {
			SearchService callService = ServiceManager.getCallService(SearchService.class);
			Call<ResponseModel<Page<Knowledge>>> call =  callService.searchKnowledgeByKeyword(page,keyword);
			// execute() blocks on the network, so this method has to be called from a thread other
			// than the main thread.
			Response<ResponseModel<Page<Knowledge>>> response = call.execute();
			ResponseModel<Page<Knowledge>> body = response.body();
			if (body != null) {
				int code = body.getCode();
				// Only code 1001 accepts the result; any other code logs the server message.
				if (code == 1001) {
					knowledgePage = body.getResult();
					if (knowledgePage != null && knowledgePage.getRows() != null && knowledgePage.getRows().size() > 0) {
						dataEntity = knowledgePage;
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
			convertView = mInflater.inflate(R.layout.search_main_recycler_view_item_knowledge, parent, false);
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
		viewlHolder.coverImageView = (ImageView)convertView.findViewById(R.id.search_main_recycler_view_item_knowledge_cover);
		viewlHolder.knowledgeNameTextView = (TextView)convertView.findViewById(R.id.search_main_recycler_view_item_knowledge_name);
		viewlHolder.categoryTextView = (TextView)convertView.findViewById(R.id.search_main_recycler_view_item_knowledge_category);
		viewlHolder.authorTextView = (TextView)convertView.findViewById(R.id.search_main_recycler_view_item_knowledge_author);
		viewlHolder.gradeTextView = (TextView)convertView.findViewById(R.id.search_main_recycler_view_item_knowledge_grade);
		return viewlHolder;
	}
	private void bindViewlHolder(ViewlHolder viewlHolder, int padding) {
		// padding is the row position passed from getItemView.
		Knowledge courseInfo = itemList.get(padding);
		// The placeholder resource comes from KmFileTypeUtil, chosen by the item's file type
		// rather than fixed.
		ImageLoader.setImageView(viewlHolder.coverImageView, courseInfo.getCoverUrl(),KmFileTypeUtil.getFileTypeCover(courseInfo.getFileType()), mActivity);
		viewlHolder.knowledgeNameTextView.setText(courseInfo.getKnowledgeName());
		// Each label is a formatted string resource that takes the field value as its argument.
		viewlHolder.categoryTextView.setText(ResourcesUtils.getString(R.string.search_main_recycler_view_item_knowledge_category,courseInfo.getCategoryName()));
		viewlHolder.authorTextView.setText(ResourcesUtils.getString(R.string.search_main_recycler_view_item_knowledge_author,courseInfo.getUserName()));
		viewlHolder.gradeTextView.setText(ResourcesUtils.getString(R.string.search_main_recycler_view_item_knowledge_grade,courseInfo.getAvgPoint()));	
	}
	private static class ViewlHolder {
		ImageView coverImageView;
		TextView knowledgeNameTextView;
		TextView gradeTextView;
		TextView authorTextView;
		TextView categoryTextView;
	}
}
