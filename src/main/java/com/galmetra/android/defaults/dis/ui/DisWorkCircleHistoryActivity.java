/*
 * Shows one user's history of workmate-circle posts in a paged list, fetching each page on a
 * worker thread and handing it back to the main thread. onCreate reads the owner id and display
 * name from the intent, builds the list in initView, then triggers a first refresh. The refresh
 * listener and the load-more listener each call loadDataForPage(getPage(...)) and post the result
 * to loadHistoryDateHandler, which passes it to presenter.loadData; the view callback
 * update2loadData then replaces or appends adapter rows. The shared workPages object carries the
 * page number between these calls. onActivityResult routes captured or picked images, held in
 * static path lists shared by every instance, either to DisColleagueSendActivity or into cropping
 * and a background upload.
 */
package com.galmetra.android.defaults.dis.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.dis.adapter.CircleHistoryAdapter;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.api.OnMoreListener;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.defaults.dis.util.DiscoverUtil;
import com.galmetra.android.defaults.dis.view.DisCircleContract;
import com.galmetra.android.defaults.dis.view.DisHistoryDialog;
import com.galmetra.android.defaults.dis.view.DivItemDecoration;
import com.galmetra.android.defaults.dis.view.TbcRecyclerView;
import com.galmetra.android.defaults.dis.view.TbcSwipeRefreshLayout;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Most contract callbacks are left empty here; the ones that act (data loading, background change,
 * user detail) end by calling notifyDataSetChanged on the history adapter.
 */
public class DisWorkCircleHistoryActivity extends BaseAppCompatActivity implements DisCircleContract.View<WorkmateCircleItem>{
	
	private CirclePresenter<WorkmateCircleItem> presenter;
	private TbcSwipeRefreshLayout swipeRefreshLayout;
	private Context mContext;
	private LinearLayoutManager layoutManager;
	private TbcRecyclerView history_recycle;
	private CircleHistoryAdapter circleHistoryAdapter;
	private TbcSwipeRefreshLayout.OnRefreshListener refreshListener;
	/**
	 * Created lazily by getPage and then reused, so its pageNo persists between refreshes and
	 * load-more requests.
	 */
	private Page<WorkmateCircleItem> workPages;
	private TextView dis_history_year;
	private TextView dis_history_user_name_title,dis_work_history_edit;
	private ImageView editText;
	
	// 权限请求
	public static final int CAMERA_REQUESTPERMISSIONCODE = 1;
	public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 3;

	//相册所属用户ID
	public String createBy;	
	/**
	 * Shown as the title only when createBy differs from the logged-in user's id.
	 */
	private String nickName;
	/**
	 * The two flags select between replacing the list (true, and page number reset to 1 in
	 * getPage) and appending the next page (false).
	 */
	private static final boolean TYPE_PULLREFRESH = true;
	private static final boolean TYPE_UPLOADREFRESH = false;
	// 拍照获取的图片集合
	public static List<String> cameraPicList = new ArrayList<>();
	// 拍照获取的图片集合
	public static ArrayList<String> cameraImgPathList = new ArrayList<>();
	// 相册获得的图片集合
	public static ArrayList<String> photoImgPathList = new ArrayList<>();
	// 点击GridView获得的图片集合
	public static ArrayList<String> gridImgPathList = new ArrayList<>();
	
	private ImageView tbcDrawableTextView;//标题返回事件
	
	private int count=0;
	
	//处理 加载数据
	private Handler loadHistoryDateHandler = new Handler(){
		// The no-argument Handler binds to the looper of the thread that builds the activity, so
		// this runs on the main thread even though the page was fetched on a worker thread.
		@Override
		public void handleMessage(Message msg) {
			// what is 1 only from refreshListener and 0 from the load-more listener; for example
			// what=1 gives TYPE_PULLREFRESH (true), so the rows replace the current list.
			boolean loadType = msg.what==1 ? TYPE_PULLREFRESH : TYPE_UPLOADREFRESH;
			Page<WorkmateCircleItem> page= (Page<WorkmateCircleItem>)msg.obj;
			presenter.loadData(page,loadType); 
		}		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dis_work_circle_history);
		mContext=getApplicationContext();
		presenter = new CirclePresenter<WorkmateCircleItem>(this);
		Intent intent = getIntent();
		// createBy must be present in the intent, because initView calls createBy.equals and a
		// missing extra throws NullPointerException there.
		createBy = intent.getStringExtra("createBy");
		nickName = intent.getStringExtra("name");
		initView();
		// Posting defers the first load until the view is attached; onRefresh is called directly,
		// which fetches page 1 on a worker thread.
		history_recycle.getSwipeToRefresh().post(new Runnable() {
			@Override
			public void run() {
				history_recycle.setRefreshing(false);
				refreshListener.onRefresh();
			}
		});
		// Must run after initView, which assigns tbcDrawableTextView; before that the field is
		// null and no listener is set.
		initCloseBtn();
	}
	
	private void initView() {
		// One dialog is created per activity and reused; its cancel and delete listeners are
		// reattached on every click of the edit button.
		final DisHistoryDialog disHistoryDialog=new DisHistoryDialog(this);
		history_recycle = (TbcRecyclerView) findViewById(R.id.dis_history_recycle);
		dis_history_user_name_title = (TextView) findViewById(R.id.dis_history_user_name_title);
		dis_history_year = (TextView) findViewById(R.id.dis_history_year);
		dis_work_history_edit=(TextView) findViewById(R.id.dis_work_history_edit);
		
		// The edit button is visible only when the album owner is the logged-in user; other users'
		// albums show the passed nickname instead of the fixed own-album title.
		if(!createBy.equals(MainApplication.getUserInfo().getUserId())){
			dis_history_user_name_title.setText(nickName);
			dis_work_history_edit.setVisibility(View.GONE);
		}else{
			dis_history_user_name_title.setText("我的相册");
			dis_work_history_edit.setVisibility(View.VISIBLE);
		}
		dis_work_history_edit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				disHistoryDialog.show();
				disHistoryDialog.cancelTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						disHistoryDialog.dismiss();
					}
				});
				disHistoryDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog's delete action opens DisWorkCircleMessageActivity and then
						// dismisses the dialog.
						Intent intent = new Intent(DisWorkCircleHistoryActivity.this,
								DisWorkCircleMessageActivity.class);
						startActivity(intent);
						disHistoryDialog.dismiss();
					}
				});
			}
		});
		tbcDrawableTextView =(ImageView) findViewById(R.id.return_btn);
		swipeRefreshLayout = (TbcSwipeRefreshLayout) findViewById(R.id.ptr_layout);
		// The pull gesture is disabled, so loads are triggered only by the post in onCreate and by
		// the load-more listener.
		swipeRefreshLayout.setEnabled(false);
		//初始化布局管理器
		layoutManager = new LinearLayoutManager(this);
		history_recycle.setLayoutManager(layoutManager);
		DivItemDecoration decoration = new DivItemDecoration(2, true);
		history_recycle.addItemDecoration(decoration);
		// A width of -1 equals ViewGroup.LayoutParams.MATCH_PARENT, making the load-more progress
		// view span the list.
		history_recycle.getMoreProgressView().getLayoutParams().width = -1;
		//下拉刷新监听
		refreshListener = new TbcSwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// loadDataForPage performs a blocking call.execute(), so it must stay off the main
				// thread; the handler brings the page back for UI work.
				new Thread(){
				     public void run() {
				    	 Message msg=new Message();
						//请求接口获取数据
						Page<WorkmateCircleItem> page = loadDataForPage(getPage(TYPE_PULLREFRESH));
						msg.obj = page;
						msg.what=1;
					    loadHistoryDateHandler.sendMessage(msg);
				     }
				}.start();
				
			}
		};
		// Glide's request manager is resumed only when on the main thread, here and again on every
		// scroll state change.
		if (Util.isOnMainThread()) {
			Glide.with(getApplicationContext()).resumeRequests();
		}
		history_recycle.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				LinearLayoutManager l = (LinearLayoutManager) recyclerView.getLayoutManager();
				int first = l.findFirstVisibleItemPosition();
				// Once the first visible position is past 0 the year label appears, built from the
				// static CircleHistoryAdapter.history_time_year; a value N is shown as "N年".
				if (first > 0) {
					dis_history_year.setVisibility(View.VISIBLE);
					dis_history_year.setText(CircleHistoryAdapter.history_time_year+"年");
				}else{
					dis_history_year.setVisibility(View.GONE);
				}
			}
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (Util.isOnMainThread()) {
					Glide.with(getApplicationContext()).resumeRequests();
				}
			}
		});
		//初始化Adapter
		circleHistoryAdapter = new CircleHistoryAdapter(this);
		// The adapter receives the presenter and the owner id, so its rows can act on behalf of
		// this album's owner.
		circleHistoryAdapter.setCirclePresenter(presenter);
		circleHistoryAdapter.setUserId(createBy);
		history_recycle.setAdapter(circleHistoryAdapter);
	}
	
	/**
	 * 关闭按钮监听
	 */
	private void initCloseBtn() {
		if (tbcDrawableTextView!= null) {
			tbcDrawableTextView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
	
	
	@Override
	public void showProgress() {
		
	}
	
	
	@Override
	public void hideProgress() {
		
	}
	
	
	@Override
	public void showErrorMessage(AppErrorInfo appErrorInfo) {
		
	}
	
	
	@Override
	public void update2DeleteCircle(String id) {
		
	}
	
	
	@Override
	public void update2AddFavorite(int index) {
		
	}
	
	
	@Override
	public void updateUnRead(ColleagueComment item) {
		
	}
	
	
	@Override
	public void update2DeleteFavort(int circlePosition, String id) {
		
	}
	
	
	@Override
	public void updateBackgroundBg(String circleBgUrl) {
		// The new background URL is written to a static CircleAdapter field and to the current
		// user info before the list is redrawn.
		CircleAdapter.circleBgUrl = circleBgUrl;
		MainApplication.getUserInfo().setCustomClgBgUrl(circleBgUrl);
		circleHistoryAdapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void update2AddComment(int circlePosition, ColleagueComment addItem) {
		
	}
	
	
	@Override
	public void update2DeleteComment(int circlePosition, String id) {
		
	}
	
	
	@Override
	public void updateEditTextBodyVisible(int visibility,
			CommentConfig commentConfig) {
		
	}
	
	
	@Override
	public void update2loadData(boolean loadType, Page<WorkmateCircleItem> pages) {
		 final List<WorkmateCircleItem> datas = pages.getRows();
		 if(datas.size()!=0){
			 for (WorkmateCircleItem workmateCircleItem : datas) {
				 LogUtil.debug("workmateCircleItem",workmateCircleItem.toString());
				}
		 }
		// A refresh replaces the adapter's rows and stops the refresh indicator; a load-more
		// appends to the list the adapter already holds.
		if (loadType) {
			history_recycle.setRefreshing(false);
			circleHistoryAdapter.setDatas(datas);
		}
		else {
			circleHistoryAdapter.getDatas().addAll(datas);
		}
		//刷新页面 
		circleHistoryAdapter.notifyDataSetChanged();
	
		//还有下一页时设置加载更多监听
		if(pages.isHasNext()){
			// Installed again after each page that reports a next page, so scrolling near the end
			// requests one more page.
			history_recycle.setupMoreListener(new OnMoreListener() {
	            @Override
	            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
	            	new Thread(){
						public void run() {
							Message msg=new Message();
							//请求接口获取数据
							Page<WorkmateCircleItem> page = loadDataForPage(getPage(TYPE_UPLOADREFRESH));
							msg.obj = page;
							msg.what = 0;
							loadHistoryDateHandler.sendMessage(msg);
						};
					}.start();
	            	
	            }
	        }, 1);	
		}else{
			//移除加载监听
			history_recycle.removeMoreListener();
			// With no next page the listener is removed and the progress view hidden, so no
			// further requests are made.
			history_recycle.hideMoreProgress();
		}
	}
	
	
	@Override
	public void update2MessageUserDetail(UserInfo userInfo) {
		// The owner's user info is given to the adapter, which redraws all rows.
		circleHistoryAdapter.setUserInfo(userInfo);
		circleHistoryAdapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void updateReward(int rewardCount, int rewardCoinCount, int position) {
		
	}
	
	
	/**
	 * Sets a page size of 20 when first created, but loadDataForPage overwrites it with 10 before
	 * each request. Example: reload sets pageNo 1; three later calls with false leave it at 4.
	 */
	public Page<WorkmateCircleItem> getPage(boolean reload) {
		if(workPages == null){
			workPages = new Page<WorkmateCircleItem>();
			workPages.setPageSize(20);
		}
		if(reload){
			workPages.setPageNo(1);
		}else{
			workPages.setPageNo(workPages.getPageNo()+1);
		}
		return workPages;
	}
	
	@Override
	public Page<WorkmateCircleItem> loadDataForPage(Page<WorkmateCircleItem> page) {
		Page<WorkmateCircleItem> result = new Page<WorkmateCircleItem>();
		//调取接口获取用户动态数据
		WorkmateCircleItem workmateCircleItem = new WorkmateCircleItem();
		String userId = createBy;
		workmateCircleItem.setCreateBy(userId);
		workmateCircleItem.setShowOtherInfo(false);
		// Mutates the shared page object passed in, so the size, cleared rows and cleared sort
		// name stay set on workPages.
		page.setPageSize(10);
		page.setRows(null);
		page.setSortName(null);
		try{
			DiscoverService discoverService=ServiceManager.getCallService(DiscoverService.class);
			Call<ResponseModel<Page<WorkmateCircleItem>>> call = discoverService.searchUserMessagePage(workmateCircleItem, page);
			Response<ResponseModel<Page<WorkmateCircleItem>>> rult = call.execute();
			ResponseModel<Page<WorkmateCircleItem>> respModel = rult.body();
			if(respModel!=null){
				if(respModel.getCode()==1001){
					Page<WorkmateCircleItem> resultPage = respModel.getResult();
					// An empty or missing row list leaves result as the new empty Page.
					if(resultPage!=null&&resultPage.getRows()!=null&&resultPage.getRows().size()>0){
						result = resultPage;
					}
				}else{
					LogUtil.debug("获取个人分页失败：searchUserMessagePage",respModel.getMsg());
				}
			}
			
		} catch (Exception e) {
			// Exceptions are logged and swallowed, so the caller still receives a Page.
			LogUtil.error("获取个人分页失败：searchUserMessagePage",e);
		}
		return result;
	}
	
	@Override
	public void gotoElsDetail(ElsCourseInfo elsCourseInfo) {
		
	}
	
	
	/**
	 * 上传自定义背景
	 */
	private void uploadCustomBg(String path) {
		// The cropped image path is handed to the presenter for upload.
		presenter.upBackGroundImg(path);
	}

	/**
	 * 重新给{@link DisWorkCircleHistoryActivity#cameraImgPathList}和
	 * {@link DisWorkCircleHistoryActivity#photoImgPathList}重新赋值
	 */
	private void refreshList() {
		// An empty grid list clears both source lists. Otherwise each list keeps only entries
		// found in the grid, in grid order; for example grid [a,c], camera [a,b], photo [c] yields
		// camera [a] and photo [c].
		if (ListUtil.isEmptyList(gridImgPathList)) {
			clearList();
		} else {
			ArrayList<String> newCameraImgPathList = new ArrayList<String>();
			ArrayList<String> newPhotoImgPathList = new ArrayList<String>();
			for (int i = 0; i < gridImgPathList.size(); i++) {
				for (String cameraImgPathUrl : cameraImgPathList) {
					if (gridImgPathList.get(i).equals(cameraImgPathUrl)) {
						newCameraImgPathList.add(cameraImgPathUrl);
					}
				}
				for (String photoImgPathListUrl : photoImgPathList) {
					if (gridImgPathList.get(i).equals(photoImgPathListUrl)) {
						newPhotoImgPathList.add(photoImgPathListUrl);
					}
				}
			}
			// New lists are assigned to the static fields, replacing the old list objects.
			cameraImgPathList = newCameraImgPathList;
			photoImgPathList = newPhotoImgPathList;
		}
	}

	private void clearList() {
		cameraImgPathList.clear();
		photoImgPathList.clear();
	}
	
	/**
	 * 返回当前页时候刷新数据
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Posts whose hasMsgId matches the circle id cached under DIS_WORK_CIRCLE_DETAIL_CIRCLE_ID
		// are removed; an empty cached id leaves the list unchanged.
		List<WorkmateCircleItem> items=circleHistoryAdapter.getDatas();
		//根据缓存的动态ID移除对应条目
		String circleId = TbcSharedpreferences.get("DIS_WORK_CIRCLE_DETAIL_CIRCLE_ID", "");
		if(StringUtils.isNotEmpty(circleId)){
			for(int i=0;i<items.size();i++){
				if(items.get(i).hasMsgId(circleId)){
					items.remove(i);
				}
			}
		}
		circleHistoryAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 100 with a non-zero result copies cameraPicList into a new camera list, clears
		// the photo list, and opens the send screen with the camera paths.
		if (requestCode == 100 && resultCode != 0) {
			cameraImgPathList = new ArrayList<String>();
			cameraImgPathList.addAll(cameraPicList);
			if (ListUtil.isNotEmptyList(photoImgPathList)) {
				photoImgPathList.clear();
			}
			Intent intent = new Intent(this, DisColleagueSendActivity.class);
			intent.putStringArrayListExtra("camera_img_path_list", cameraImgPathList);
			startActivity(intent);
		} else if (requestCode == 200 && data != null) {
			// A null or empty extra becomes an empty list, so the send screen always receives a
			// list; the camera list is cleared first.
			List<String> photoDataList = data.getStringArrayListExtra("photo_img_path_list");
			if (ListUtil.isEmptyList(photoDataList)) {
				photoDataList = new ArrayList<String>();
			}
			if (ListUtil.isNotEmptyList(cameraImgPathList)) {
				cameraImgPathList.clear();
			}
			photoImgPathList = new ArrayList<String>();
			photoImgPathList.addAll(photoDataList);
			Intent intent = new Intent(this, DisColleagueSendActivity.class);
			intent.putStringArrayListExtra("PHOTO_IMG_PATH_LIST", photoImgPathList);
			startActivity(intent);
		} else if (requestCode == 16 && data != null) {
			// The grid selection replaces gridImgPathList, and refreshList then trims the camera
			// and photo lists to match it.
			gridImgPathList = data.getStringArrayListExtra("grid_img_path_list");
			refreshList();
		} else if (requestCode == 111 && resultCode != 0) {
			//拍照返回后裁剪
			cameraPicList.add(CircleHistoryAdapter.circleHistoryBgUrl);
			new DiscoverUtil().openCropActivity(DisWorkCircleHistoryActivity.this, CircleHistoryAdapter.circleHistoryBgUrl);
		} else if (requestCode == 222 && resultCode != 0) {
			//相册选图返回后裁剪
			if(data != null){
				// The picked album image in data is forwarded to cropping.
				new DiscoverUtil().systemAlbumJumpToCropActivity(DisWorkCircleHistoryActivity.this, data);
			}
		} else if (requestCode == 500 && data != null) {
			Bundle bundle = data.getExtras();
			String path = bundle.getString("MODIFY_PORTRAIT");
			String returnType = bundle.getString("RETURN_TYPE");
			// Uploads only when the result carries a path and no RETURN_TYPE extra.
			if(returnType == null && path!=null){
				//上传裁剪后的图片作为背景
				uploadCustomBg(path);
				
			}	
		}
	}
	
}
