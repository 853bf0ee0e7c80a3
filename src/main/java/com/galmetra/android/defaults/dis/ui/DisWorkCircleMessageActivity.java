/*
 * Shows a paged list of colleague-circle comment messages with pull-to-refresh and load-more. Both
 * kinds of load run the blocking request in loadDataForPage on a new thread. They send the result
 * to loadDateHandler, with msg.what 1 for a refresh and 0 for more, and the handler passes it to
 * the presenter. update2loadData either replaces or appends the adapter's rows and installs or
 * removes the load-more listener. The shared state is the workPages cursor and isRead; onCreate
 * sets isRead from the intent before initView hands it to the adapter, and the first page-1 load
 * is posted at the end of onCreate.
 */
package com.galmetra.android.defaults.dis.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.dis.adapter.CircleMessageAdapter;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.api.OnMoreListener;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.defaults.dis.view.DisCircleContract;
import com.galmetra.android.defaults.dis.view.DisSwipeMessageLayout;
import com.galmetra.android.defaults.dis.view.TbcRecyclerView;
import com.galmetra.android.defaults.dis.view.TbcSwipeRefreshLayout;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DisWorkCircleMessageActivity extends BaseAppCompatActivity
		implements DisCircleContract.View<ColleagueComment> {
	/**
	 * Paging cursor shared by refresh and load-more; getPage creates it lazily with page size 20
	 * and changes its page number in place on every call, and loadDataForPage also changes the
	 * same object.
	 */
	private Page<ColleagueComment> workPages;
	private TbcRecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private CircleMessageAdapter circleAdapter;
	private CirclePresenter<ColleagueComment> presenter;
	/**
	 * False when the launching intent carries a non-blank "isRead" extra and true otherwise; it
	 * picks the request filter in loadDataForPage and is copied into the adapter in initView.
	 */
	private boolean isRead;
	private Context mContext;
	private ImageView closeBtn;
	private TbcSwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Load type passed to getPage and compared in update2loadData: false advances the page and
	 * appends rows, true resets to page 1 and replaces the list.
	 */
	private static final boolean TYPE_UPLOADREFRESH = false;
	private static final boolean TYPE_PULLREFRESH = true;
	private TbcSwipeRefreshLayout.OnRefreshListener refreshListener;
	public static TextView deleteAll;
	private TextView mTvSideBarHint;
	/**
	 * Created during construction, so it handles messages on the activity's main thread; msg.what
	 * 1 means pull refresh and any other value means load-more, and msg.obj is the page already
	 * fetched by the worker thread.
	 */
	private Handler loadDateHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			boolean isPullRefresh = msg.what == 1;
			Page<ColleagueComment> page = (Page<ColleagueComment>) msg.obj;
			presenter.loadData(page, isPullRefresh);
		};
	};

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean read) {
		isRead = read;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitvity_dis_message);
		presenter = new CirclePresenter<>(this);
		// Example: extra "1" gives isRead false; a missing or blank extra gives isRead true.
		if (StringUtils.isNotBlank(getIntent().getStringExtra("isRead"))) {
			isRead = false;
		} else {
			isRead = true;
		}
		mContext = getApplicationContext();
		initView();
		initCloseBtn();
		// Posting defers the initial load until the swipe view's queue runs the task after
		// onCreate; calling onRefresh directly starts the page-1 fetch without a user gesture.
		recyclerView.getSwipeToRefresh().post(new Runnable() {

			@Override
			public void run() {
				recyclerView.setRefreshing(false);
				refreshListener.onRefresh();
			}
		});
	}

	private void initCloseBtn() {
		closeBtn = (ImageView) findViewById(R.id.return_btn);
		if (closeBtn != null) {
			closeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	private void initView() {
		recyclerView = (TbcRecyclerView) findViewById(R.id.dis_message_recycleView);
		deleteAll = (TextView) findViewById(R.id.right_btn);
		swipeRefreshLayout = (TbcSwipeRefreshLayout) findViewById(R.id.ptr_layout);
		recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(this));
		// Stretches the load-more progress footer to the full list width.
		recyclerView.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Runs the fetch on a new thread because loadDataForPage calls call.execute, which blocks;
		// only the finished page goes back through loadDateHandler.
		refreshListener = new TbcSwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new Thread() {
					public void run() {
						Message msg = new Message();
						Page<ColleagueComment> page = loadDataForPage(getPage(TYPE_PULLREFRESH));
						msg.obj = page;
						msg.what = 1;
						loadDateHandler.sendMessage(msg);
					};
				}.start();

			}
		};
		// 设置滑动的层监听
		recyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					// On finger lift, closes whichever swipe item DisSwipeMessageLayout currently
					// caches; returning false leaves normal list touch handling intact.
					case MotionEvent.ACTION_UP:
						DisSwipeMessageLayout viewCache = DisSwipeMessageLayout.getViewCache();
						if (null != viewCache) {
							viewCache.smoothClose();
						}
						break;
				}
				return false;
			}
		});
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Resumes Glide image requests on each scroll state change, only when called on
				// the main thread.
				if (Util.isOnMainThread()) {
					Glide.with(getApplicationContext()).resumeRequests();
				}
			}
		});
		circleAdapter = new CircleMessageAdapter(this);
		circleAdapter.setRead(isRead);
		circleAdapter.setCirclePresenter(presenter);
		recyclerView.setAdapter(circleAdapter);
	}

	@Override
	public void showProgress() {

	}

	@Override
	public void hideProgress() {

	}

	@Override
	public void showErrorMessage(final AppErrorInfo appErrorInfo) {

	}

	@Override
	// 删除指定circleId的Item
	public void update2DeleteCircle(String circleId) {
		// circleId must be non-null; a normal id removes only the first row whose commentId
		// matches, in place on the adapter's own list, while "all" clears the adapter by setting
		// null data.
		List<ColleagueComment> circleItems = circleAdapter.getDatas();
		LogUtil.debug("circleId", circleId);
		if (!circleId.equals("all")) {
			for (int i = 0; i < circleItems.size(); i++) {
				if (circleId.equals(circleItems.get(i).getCommentId())) {
					circleItems.remove(i);
					circleAdapter.notifyDataSetChanged();
					return;
				}
			}
		} else {
			circleAdapter.setDatas(null);
			circleAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void update2AddFavorite(int circlePosition) {

	}

	@Override
	public void updateUnRead(ColleagueComment colleagueComment) {

	}

	@Override
	public void update2DeleteFavort(int circlePosition, String favortId) {

	}

	@Override
	public void update2AddComment(int circlePosition, ColleagueComment addItem) {

	}

	@Override
	public void update2DeleteComment(int circlePosition, String commentId) {

	}

	@Override
	public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {

	}

	@Override
	public void update2loadData(boolean loadType, Page<ColleagueComment> pages) {
		List<ColleagueComment> datas = pages.getRows();
		if (datas.size() != 0) {
			for (ColleagueComment comment : datas) {
				LogUtil.debug("ColleagueComment", comment.toString());
			}
		}

		// A pull refresh stops the spinner and swaps in the new rows; load-more adds them to the
		// list the adapter already holds.
		if (loadType == TYPE_PULLREFRESH) {
			recyclerView.setRefreshing(false);
			this.circleAdapter.setDatas(datas);
		} else {
			circleAdapter.getDatas().addAll(datas);
		}
		circleAdapter.notifyDataSetChanged();
		// While the server reports another page, the more-listener fetches the next page on a
		// worker thread and sends it with what 0; on the last page the listener and footer are
		// removed.
		if (pages.isHasNext()) {
			recyclerView.setupMoreListener(new OnMoreListener() {
				@Override
				public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
					new Thread() {
						public void run() {
							Message msg = new Message();
							Page<ColleagueComment> page = loadDataForPage(getPage(TYPE_UPLOADREFRESH));
							msg.obj = page;
							msg.what = 0;
							loadDateHandler.sendMessage(msg);
						};
					}.start();

				}
			}, 1);
		} else {
			recyclerView.removeMoreListener();
			recyclerView.hideMoreProgress();
		}

	}

	@Override
	public void updateBackgroundBg(String imgUrl) {

	}

	@Override
	public void update2MessageUserDetail(UserInfo userInfo) {
	}

	@Override
	public void updateReward(int rewardCount, int rewardCoinCount, int position) {

	}

	@Override
	public Page<ColleagueComment> loadDataForPage(Page<ColleagueComment> page) {
		// Returns this empty Page unless the server answers code 1001 with at least one row; a
		// non-1001 code, an exception, a null body or an empty result all return it.
		Page<ColleagueComment> result = new Page<>();
		ColleagueComment colleagueComment = new ColleagueComment();
		// With isRead false the filter asks for read=false plus needUpdateRead; otherwise it sets
		// needUpdateRead and showInHistory.
		if (isRead == false) {
			colleagueComment.setRead(false);
			colleagueComment.setNeedUpdateRead(true);
		} else {
			colleagueComment.setNeedUpdateRead(true);
			colleagueComment.setShowInHistory(true);
		}
		// Sets page size 10 on the passed cursor, which replaces the 20 from getPage for later
		// calls too; rows and sort name are cleared before the page is sent as the request.
		page.setPageSize(10);
		page.setRows(null);
		page.setSortName(null);
		try {
			DiscoverService discoverService = ServiceManager.getCallService(DiscoverService.class);
			Call<ResponseModel<Page<ColleagueComment>>> call = discoverService
					.searchImColleagueCommentPage(colleagueComment, page);
			// Synchronous Retrofit call, so this method must stay off the main thread, as both
			// callers keep it.
			Response<ResponseModel<Page<ColleagueComment>>> response = call.execute();
			ResponseModel<Page<ColleagueComment>> responseModel = response.body();
			if (responseModel != null) {
				if (responseModel.getCode() == 1001) {
					Page<ColleagueComment> colleagueCommentPage = responseModel.getResult();
					if (colleagueCommentPage != null && colleagueCommentPage.getRows() != null
							&& colleagueCommentPage.getRows().size() > 0) {
						result = colleagueCommentPage;
					}
				} else {
					// code 不等于1001 数据获取失败
					LogUtil.debug("获取同事圈消息列表数据失败：searchImColleagueCommentPage", responseModel.getMsg());
				}
			}
		} catch (Exception e) {
			LogUtil.error("获取同事圈消息列表数据失败：searchImColleagueCommentPage", e);
		}

		return result;
	}

	@Override
	public void gotoElsDetail(ElsCourseInfo elsCourseInfo) {

	}

	/**
	 * Example: getPage(true) sets page 1, then two getPage(false) calls give pages 2 and 3; the
	 * same shared instance is returned each time.
	 */
	public Page<ColleagueComment> getPage(boolean reload) {
		if (workPages == null) {
			workPages = new Page<>();
			workPages.setPageSize(20);
		}
		if (reload) {
			workPages.setPageNo(1);
		} else {
			workPages.setPageNo(workPages.getPageNo() + 1);
		}
		return this.workPages;
	}
}
