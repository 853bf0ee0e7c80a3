/*
 * Lets the user search courses by keyword in one of two modes chosen from the launching intent:
 * the selectable-course catalogue or the user's own study list. Typed text filters a keyword
 * history kept as a JSON string list in shared preferences, with a separate key per mode and at
 * most ten entries, newest first. Submitting a search records the keyword, swaps the history panel
 * for a paged result list and installs an adapter whose load callback queries the matching
 * service. Tapping a result starts an access check through ElsNativeUtil with this activity as the
 * view, whose checkUserCanLoadCourse callback then opens the course or shows a toast.
 */
package com.galmetra.android.defaults.els.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.adapter.ElsListAdapter;
import com.galmetra.android.defaults.els.adapter.SearchHistoryListAdapter;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.QueryCondition;
import com.galmetra.android.defaults.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.util.SearchUtil;
import com.galmetra.android.defaults.els.view.ElsCourseInfoView;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.me.adapter.MyElsListAdapter;
import com.galmetra.android.defaults.me.api.MeService;
import com.galmetra.android.defaults.me.constants.MeQueryCondition;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ElsSearchCourseMainActivity extends BaseMVPActivity<ElsCourseInfoPresenter>
							implements ElsCourseInfoView {

	/**
	 * Preference key for the catalogue-mode history; MY_ELS_SEARCH_HISTORY holds the study-list
	 * history, so the two modes never share or overwrite each other's keywords.
	 */
	private static final String SEARCH_HISTORY_ELS = "search_history_els";
	private static final String MY_ELS_SEARCH_HISTORY = "my_els_search_history";
	private LinearLayout els_search_course_ll;
	private LinearLayout search_history_ll;
	private TextView search_main_search_history_empty;
	private ElsListAdapter adapter;
	private MyElsListAdapter mMyElsListAdapter;
	private TbcListView tbcListView_course;
	/**
	 * Static, so it is shared by every instance of this activity; set from the intent in initData
	 * and read later by the catalogue load callback.
	 */
	private static String categoryId;
	private EditText editText_keyword;
	private ListView mHistoryListview;
	private SearchHistoryListAdapter mHistoryListAdapter;
	private TextView mClearAllHistoryBtn;
	private List<String> mHistoryList = new ArrayList<String>();
	/**
	 * Static holder for the last tapped course, set in the item click handlers and read again in
	 * checkUserCanLoadCourse after the access check answers.
	 */
	private static ElsCourseInfo elsCourseInfo;
	/**
	 * Selects the hint text, the preference key, the service, the adapter type and the row type
	 * used throughout the activity.
	 */
	private boolean isFromMyEls = false;
	private View search_main_history_border;
	/**
	 * When true, onResume reloads the catalogue adapter once and resets the flag.
	 */
	private boolean isUpdate = false;
	private boolean hasSelectCourse;
	private String courseId = "";
	private String navigateType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppCommonUtil.addWindowFlagSecure(getWindow(),"up_my_course");
		setContentView(R.layout.activity_search_course_main);
		// initData must run before initview, because isFromMyEls decides the hint in
		// initTitleLayout and which preference key loadHistory reads.
		initData();
		initview();
	}
	
	private void initData(){
		Intent intent = getIntent();
		categoryId = intent.getStringExtra("categoryId");
		navigateType = intent.getStringExtra("navigateType");
		// compareTo returning 0 means exact string equality; any other navigateType leaves the
		// activity in catalogue mode.
		if(navigateType.compareTo("MeMyCourseActivity") == 0){
			isFromMyEls = true;
		}
	}

	@Override
	protected ElsCourseInfoPresenter initPresenter() {
		return new ElsCourseInfoPresenter(this);
	}
	
	private void initview() {
		initTitleLayout();
		initHistoryListView();
		// loadHistory calls mHistoryListAdapter, so initHistoryListView must have created it
		// first.
		loadHistory();
	}

	private void initTitleLayout() {
		els_search_course_ll = (LinearLayout) findViewById(R.id.els_search_course_ll);
		search_history_ll = (LinearLayout) findViewById(R.id.search_history_ll);
		search_main_search_history_empty = (TextView) findViewById(R.id.search_history_empty);
		editText_keyword = (EditText) findViewById(R.id.search_course_keyword_edittext);
		tbcListView_course = (TbcListView) findViewById(R.id.search_course_list_view);
		mClearAllHistoryBtn = (TextView) findViewById(R.id.search_main_history_clear);
		mHistoryListview = (ListView) findViewById(R.id.search_main_history_listview);
		search_main_history_border = (View) findViewById(R.id.search_main_history_listview);
		//首页搜索和我的课程搜索setHint不同
		if (isFromMyEls) {
			editText_keyword.setHint(ResourcesUtils.getString(R.string.my_els_search_hint));
		}else {
			editText_keyword.setHint(ResourcesUtils.getString(R.string.els_search_hint));
		}

		editText_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
				}
				// Returning false leaves the editor action unconsumed, so default handling still
				// runs after search().
				return false;
			}
		});
		els_search_course_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		
		editText_keyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing while results are showing switches back to the history panel.
				if (mHistoryListview.getVisibility() != View.VISIBLE) {
					mHistoryListview.setVisibility(View.VISIBLE);
					tbcListView_course.setVisibility(View.GONE);
					search_main_search_history_empty.setVisibility(View.GONE);
				}
				// Each keystroke refilters the full history against the current text; the filtered
				// list is both shown and used to decide panel visibility.
				List<String> filterHistoryList = SearchUtil.filterHistoryData(s.toString(), mHistoryList);
				mHistoryListAdapter.updateData(filterHistoryList);
				changeClearBtnState(filterHistoryList);
				// This runs after changeClearBtnState and overrides it, so while typing the empty
				// label stays hidden even when nothing matches: no match leaves the list, clear
				// button and label all gone.
				search_main_search_history_empty.setVisibility(View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		TextView cancelBtn = (TextView) findViewById(R.id.app_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * An empty or null list hides the list, clear button and border and shows the empty label; a
	 * non-empty list does the reverse.
	 */
	private void changeClearBtnState(List<String> filterHistoryList) {
		if (ListUtil.isEmptyList(filterHistoryList)) {
			mHistoryListview.setVisibility(View.GONE);
			mClearAllHistoryBtn.setVisibility(View.GONE);
			search_main_history_border.setVisibility(View.GONE);
			search_main_search_history_empty.setVisibility(View.VISIBLE); 
		} else {
			mHistoryListview.setVisibility(View.VISIBLE);
			mClearAllHistoryBtn.setVisibility(View.VISIBLE);
			search_main_history_border.setVisibility(View.VISIBLE);
			search_main_search_history_empty.setVisibility(View.GONE); 
		}
	}
	
	/**
	 * Shows only the result list, hiding every history element including the empty label.
	 */
	private void showresult() {
		tbcListView_course.setVisibility(View.VISIBLE);
		mHistoryListview.setVisibility(View.GONE);
		mClearAllHistoryBtn.setVisibility(View.GONE);
		search_main_history_border.setVisibility(View.GONE);
		search_main_search_history_empty.setVisibility(View.GONE); 
	}
	private void initHistoryListView() {
		mHistoryListAdapter = new SearchHistoryListAdapter(this);
		mHistoryListview.setAdapter(mHistoryListAdapter);
		mHistoryListAdapter.setHistoryClickListener(new SearchHistoryListAdapter.OnHistoryClickListener() {

			@Override
			public void onHistoryClick(String content) {
				// setText fires onTextChanged, which refilters the history before search()
				// switches to the result panel.
				editText_keyword.setText(content);
				search();
			}

			@Override
			public void onDeleteBtnClick(int position) {
				// The position indexes the filtered list shown by the history adapter; that keyword
				// is removed from the full list, then the updated list is saved under the key for
				// the current mode.
				String removed = SearchUtil.filterHistoryData(editText_keyword.getText().toString(), mHistoryList).get(position);
				mHistoryList.remove(removed);
				if(!isFromMyEls){
					TbcSharedpreferences.save(SEARCH_HISTORY_ELS, new Gson().toJson(mHistoryList));	
				}else {
					TbcSharedpreferences.save(MY_ELS_SEARCH_HISTORY, new Gson().toJson(mHistoryList));	
				}
				
				// The rows shown stay filtered against the typed text, so the next position still
				// indexes the filtered list.
				List<String> filterHistoryList = SearchUtil.filterHistoryData(editText_keyword.getText().toString(), mHistoryList);
				mHistoryListAdapter.updateData(filterHistoryList);
				changeClearBtnState(filterHistoryList);
			}
		});

		mClearAllHistoryBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The list is cleared in place and saved as an empty JSON array, so the next
				// loadHistory for this mode also starts empty.
				mHistoryList.clear();
				if(!isFromMyEls){
					TbcSharedpreferences.save(SEARCH_HISTORY_ELS, new Gson().toJson(mHistoryList));	
				}else {
					TbcSharedpreferences.save(MY_ELS_SEARCH_HISTORY, new Gson().toJson(mHistoryList));	
				}
				mHistoryListAdapter.updateData(mHistoryList);
				changeClearBtnState(mHistoryList);
			}
		});
	}

	/**
	 * Hides the keyboard, then either warns about a blank keyword or records it and starts a fresh
	 * paged query for the current mode.
	 */
	private void search() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		final Editable editable = editText_keyword.getText();
		// The result panel is shown even for a blank keyword, so the toast appears over the
		// results area rather than the history.
		showresult();
		if (editable == null || StringUtils.isBlank(editable.toString())) {
			ActivityUtils.showShortToast(ElsSearchCourseMainActivity.this, getString(R.string.key_not_null));
		} else {
			final String keyword = editText_keyword.getText().toString();
			// Removing an existing copy before inserting at index 0 moves a repeated keyword to
			// the front: history [a, b, c] plus a search for b gives [b, a, c].
			if (mHistoryList.contains(keyword)) {
				mHistoryList.remove(keyword);
			}
			mHistoryList.add(0, keyword);
			// Only one keyword is added per search, so dropping the last entry keeps the list at
			// ten: with ten stored and a new keyword k, the eleventh, oldest entry is removed.
			if (mHistoryList.size() > 10) {
				mHistoryList.remove(mHistoryList.size() - 1);
			}
			if(!isFromMyEls){
				TbcSharedpreferences.save(SEARCH_HISTORY_ELS, new Gson().toJson(mHistoryList));	
				// A new adapter is built on each search so its load callback captures this
				// search's keyword.
				adapter = new ElsListAdapter(tbcListView_course, ElsSearchCourseMainActivity.this);
				tbcListView_course.setAdapter(adapter);
				tbcListView_course.setEmptyView(View.inflate(ElsSearchCourseMainActivity.this, R.layout.native_course_search_empty_view, null));

				adapter.setOnLoadListener(new ElsListAdapter.onLoadListener() {
					@Override
					public Page<ElsCourseInfo> onLoad(Page<ElsCourseInfo> pageInfo) throws Exception {
						// Stays null unless the body is present, the code is 1001 and the page has
						// at least one row; a failure code, a missing body or an empty page all
						// return null.
						Page<ElsCourseInfo> page = null;
						// Rows are cleared before pageInfo is sent as a request parameter.
						pageInfo.setRows(null);

						QueryCondition queryCondition = new QueryCondition();
						queryCondition.setCategoryId(categoryId);
						ElsService elsService = ServiceManager.getCallService(ElsService.class);
						Call<ResponseModel<Page<ElsCourseInfo>>> call = elsService
								.listMyCanSelectCourse(pageInfo, queryCondition, keyword);
						ResponseModel<Page<ElsCourseInfo>> ResponseModel = call.execute().body();
						if (ResponseModel != null) {
							if (ResponseModel.getCode() == 1001) {
								Page<ElsCourseInfo> elsCourseInfoPage = ResponseModel.getResult();
								if(elsCourseInfoPage != null){
									if(elsCourseInfoPage.getRows() != null && elsCourseInfoPage.getRows().size() > 0){
										page = elsCourseInfoPage;
									}
								}
							} else {
								
								LogUtil.debug("课程搜索，接口为：course/listMyCanSelectCourse", ResponseModel.getMsg());
							}
						}
						return page;
					}
				});

				// Passing true starts the first page load for the new keyword.
				adapter.updateData(true);

				tbcListView_course.setOnItemClickListener(new TbcFastClickUtil() {
					@Override
					protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
						// Stored in the static field so checkUserCanLoadCourse can reach the
						// course once the access check answers; a null row is ignored.
						elsCourseInfo = (ElsCourseInfo) parent.getItemAtPosition(position);
						if (elsCourseInfo != null) {
							ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(), 
								ElsNativeUtil.getCheckUserCanLoadCourse(elsCourseInfo.getCourseStatus()), 
								ElsSearchCourseMainActivity.this);
						}
					}
				});
			}else {
				//我的课程
				TbcSharedpreferences.save(MY_ELS_SEARCH_HISTORY, new Gson().toJson(mHistoryList));
				// Study-list mode mirrors the catalogue branch but with MyElsListAdapter,
				// MeService and MyCourseStudy rows.
				mMyElsListAdapter = new MyElsListAdapter(tbcListView_course, ElsSearchCourseMainActivity.this);
				tbcListView_course.setAdapter(mMyElsListAdapter);
				tbcListView_course.setEmptyView(View.inflate(ElsSearchCourseMainActivity.this, R.layout.native_course_search_empty_view, null));

				mMyElsListAdapter.setOnLoadListener(new MyElsListAdapter.onLoadListener() {
					@Override
					public Page<MyCourseStudy> onLoad(Page<MyCourseStudy> pageInfo) throws Exception {
						Page<MyCourseStudy> page = null;
						pageInfo.setRows(null);
						
						MeQueryCondition queryCondition = new MeQueryCondition();
						// The status filter is whatever MeUtil returns for the '全部' label.
						queryCondition.setCourseStatus(MeUtil.getStudySchedule("全部"));
						MeService meService = ServiceManager.getCallService(MeService.class);
						Call<ResponseModel<Page<MyCourseStudy>>> call = meService
								.myStudyCourseList(pageInfo, queryCondition, keyword);
						
						ResponseModel<Page<MyCourseStudy>> ResponseModel = call.execute().body();
						
						if (ResponseModel != null) {
							if (ResponseModel.getCode() == 1001) {
								Page<MyCourseStudy> myCourseStudyPage = ResponseModel.getResult();
								if(myCourseStudyPage != null){
									if(myCourseStudyPage.getRows() != null && myCourseStudyPage.getRows().size() > 0){
										page = myCourseStudyPage;
									}
								}
							} else {
								// This branch logs with the same text as the catalogue branch.
								LogUtil.debug("课程搜索，接口为：course/listMyCanSelectCourse", ResponseModel.getMsg());
							}
						}
						return page;
					}
				});
				mMyElsListAdapter.updateData(true);
				tbcListView_course.setOnItemClickListener(new TbcFastClickUtil() {
					@Override
					protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
						MyCourseStudy myCourseStudy=(MyCourseStudy) parent.getItemAtPosition(position);
						// Study rows wrap the course, so the nested course info is what is stored
						// and checked.
						elsCourseInfo = myCourseStudy.getCourseInfo();
						if (elsCourseInfo != null) {
							ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(), 
								ElsNativeUtil.getCheckUserCanLoadCourse(elsCourseInfo.getCourseStatus()), 
								ElsSearchCourseMainActivity.this);
						}
					}
				});
				
			}
		}
	}

	@Override
	public void showCourseInfo(ElsCourseInfo courseInfo) {
		Intent intent = new Intent();
		intent.setClass(ElsSearchCourseMainActivity.this, ElsDetailNewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("courseinfo", courseInfo);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {
		// A null hasAuth counts as no permission.
		boolean hasAuth = elsCourseVerification.getHasAuth() == null ? false : elsCourseVerification.getHasAuth();
		//特定企业需先校验学习权限
		if (HomeFragment.checkIsZoDZCorp == true) {
			if (!hasAuth) {
				//无权限进行学习
				ActivityUtils.showShortToast(this, R.string.have_no_permission);
			} else {
				//有权限学习
				ElsNativeUtil.openElsMainActivity(this, elsCourseInfo, elsCourseVerification.getResourceProtocol());
			}
		} else {
			//其他企业重新校验课程
			ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(), 
					ElsNativeUtil.getCheckUserCanLoadCourse(elsCourseInfo.getCourseStatus()), 
					ElsSearchCourseMainActivity.this);
		}
	}

	@Override
	public void showOpenPhoneCourseStudyRecord(ElsCourseInfo courseInfo) {
		
	}

	@Override
	public void showApplyCourse() {
		
	}
	
	@Override
	public void showErrorMessage(AppErrorInfo errorStatus) {
		super.showErrorMessage(errorStatus); 
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the catalogue adapter once and clears the flag so later resumes do not reload
		// again.
		if(isUpdate){
			adapter.updateData(true);
			isUpdate = false;
		}
	}
	
	/**
	  * 获取保存的历史的搜索记录
	  */
	private void loadHistory() {
		String tagJson;
		// Reads the history saved for the current mode; a missing value comes back as the empty
		// default.
		if (!isFromMyEls) {
			tagJson = TbcSharedpreferences.get(SEARCH_HISTORY_ELS, "");
		}else {
			tagJson = TbcSharedpreferences.get(MY_ELS_SEARCH_HISTORY, "");
		}
		// A blank value keeps the initial empty list; otherwise the JSON array is parsed into a
		// new list that replaces the field.
		if (!StringUtils.isBlank(tagJson)) {
			Gson gson = new Gson();
			Type type = new TypeToken<List<String>>() {
			}.getType();
			mHistoryList = gson.fromJson(tagJson, type);
		}
		// The full, unfiltered history is shown at start, and its emptiness decides the first
		// panel state.
		mHistoryListAdapter.updateData(mHistoryList);
		changeClearBtnState(mHistoryList);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 513 with a non-null intent is handled; the returned selection flag and
		// course id are passed to ElsNativeUtil.changeStatus with the catalogue adapter.
		if(resultCode==513&&data!=null){
			hasSelectCourse = data.getBooleanExtra("hasSelectCourse", false);
			courseId = data.getStringExtra("courseId");
			ElsNativeUtil.changeStatus(hasSelectCourse, courseId, adapter);
		} 
	}
	
}
