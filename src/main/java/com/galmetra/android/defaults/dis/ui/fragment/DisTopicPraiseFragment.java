/*
 * Shows a pull-to-refresh, paged list of posts for one topic, fetched with search type "AGREE",
 * and a pop-up comment box for replying to them. Each load runs loadDataForPage on a new
 * background thread with the shared page cursor from getPage, then posts the page to
 * loadDateHandler, which passes it with a refresh-or-append flag to the presenter on the main
 * thread; update2loadData then replaces or extends the adapter's list. The other update2*
 * callbacks patch single posts in the adapter's list in place and refresh it. Unsent comment text
 * is kept as drafts in commentList, keyed by comment type, message id and comment position. A
 * global layout listener tracks the soft keyboard height, so the comment box can be placed above
 * the keyboard and the selected post scrolled into view.
 */
package com.galmetra.android.defaults.dis.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.DecodeUtils;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.adapter.CircleTopicAdapter;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.api.OnMoreListener;
import com.galmetra.android.defaults.dis.api.RecycleViewItemListener;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.Comment;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.defaults.dis.util.CommonUtils;
import com.galmetra.android.defaults.dis.util.DensityUtil;
import com.galmetra.android.defaults.dis.view.CommentListView;
import com.galmetra.android.defaults.dis.view.DisCircleContract;
import com.galmetra.android.defaults.dis.view.DisDeleteDialog;
import com.galmetra.android.defaults.dis.view.DisProgressDrawable;
import com.galmetra.android.defaults.dis.view.DisRedPacketSuccessDialog;
import com.galmetra.android.defaults.dis.view.TbcRecyclerView;
import com.galmetra.android.defaults.dis.view.TbcSwipeRefreshLayout;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Implements the circle view contract, so the presenter created in onCreateView drives the list
 * and comment callbacks below.
 */
public class DisTopicPraiseFragment extends Fragment implements DisCircleContract.View<WorkmateCircleItem> {
	protected static final String TAG = "DisTopicCommentFragment";
	/**
	 * The two load flags are carried through Message.what as 1 for pull refresh and 0 for load
	 * more, then mapped back in loadDateHandler.
	 */
	private static final boolean TYPE_PULLREFRESH = true;
	private static final boolean TYPE_UPLOADREFRESH = false;

	private CircleTopicAdapter circleAdapter;
	/**
	 * Single page cursor shared by pull refresh and load more; getPage mutates it from the
	 * background loading threads.
	 */
	private Page<WorkmateCircleItem> workPages;
	private LinearLayoutManager layoutManager;
	private TbcRecyclerView recyclerView;
	private TbcSwipeRefreshLayout swipeRefreshLayout;
	private View mfragmentView;
	//上下文
	private Context mContext;
	private TbcSwipeRefreshLayout.OnRefreshListener refreshListener;
	//评论输入框
	private EditText editText;
	private LinearLayout edittextbody;
	private TextView send_max_text;
	private RelativeLayout bodyLayout;
	//参数传过来的话题ID
	private String topicId;
	//评论条目的配置信息
	private CommentConfig commentConfig;
	/**
	 * Draft store for the comment box; hideComment appends on every close, so several drafts for
	 * the same target can coexist.
	 */
	private List<Comment> commentList = new ArrayList<Comment>();
	/**
	 * Measured by measureCircleItemHighAndCommentItemOffset and read by getListviewOffset together
	 * with the keyboard and box heights below.
	 */
	private int selectCircleItemH;
	private int selectCommentItemOffset;
	private int currentKeyboardH;
	private int screenHeight;
	
	private TextView sendIv;
	//编辑框显示的高度
	private int editTextBodyHeight;


	private CirclePresenter<WorkmateCircleItem> presenter;

	/**
	 * The topic id is stored under the "topic" key, which onCreate reads back.
	 */
	public static DisTopicPraiseFragment newInstance(String topicId) {
		DisTopicPraiseFragment disTopicCommentFragment = new DisTopicPraiseFragment();
		Bundle bundle = new Bundle();
		bundle.putString("topic", topicId);
		disTopicCommentFragment.setArguments(bundle);
		return disTopicCommentFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is only filled when the fragment is built through newInstance.
		topicId = getArguments().getString("topic");
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		mfragmentView = inflater.inflate(R.layout.dis_topic_comment_fragment, container, false);
		// The presenter must exist before initView, because the adapter and the send button both
		// use it.
		presenter = new CirclePresenter<WorkmateCircleItem>(this);
		presenter.getUserScoreInfo();
		mContext = MainApplication.getContext();
		initView();
		// Posting runs the first load after the view is attached; the spinner is switched off and
		// onRefresh is called directly, so the initial fetch shows no pull indicator.
		recyclerView.getSwipeToRefresh().post(new Runnable() {
			@Override
			public void run() {
				recyclerView.setRefreshing(false);
				refreshListener.onRefresh();
			}
		});

		return mfragmentView;
	}
	@Override
	public void onDestroy() {
		//回收资源
		if (Util.isOnMainThread()) {
			// Guarded so Glide.with is only reached on the main thread.
			Glide.with(mContext).pauseRequests();
		}

		if(presenter != null){
			//销毁presenter
			presenter.recycle();
		}
		super.onDestroy();
	}



	private void initView() {

		recyclerView = (TbcRecyclerView) mfragmentView.findViewById(R.id.dis_recyler_view);
		swipeRefreshLayout = (TbcSwipeRefreshLayout) mfragmentView.findViewById(R.id.ptr_layout);

		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);

		DisProgressDrawable disProgressDrawable = new DisProgressDrawable(mContext, swipeRefreshLayout);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dis_loading);
		disProgressDrawable.setBitmap(bitmap);
		swipeRefreshLayout.setProgressView(disProgressDrawable);
		swipeRefreshLayout.setProgressBackgroundColorSchemeColor(0xFFFFFFFF);//设置背景的颜色为白色
		// The pull-down end target is 20 dp converted to pixels for the current density.
		swipeRefreshLayout.setEndTarget(DensityUtil.dip2px(MainApplication.getContext(), 20));//设置下拉所能达到的高度
		recyclerView.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;//设置drawble的宽度为屏幕宽度 使之垂直居中

		// While the comment box is open, a touch on the list closes it and consumes the event, so
		// that tap does not also scroll or click items.
		recyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (edittextbody.getVisibility() == View.VISIBLE) {
					updateEditTextBodyVisible(View.GONE, commentConfig);
					return true;
				}
				return false;
			}
		});
		refreshListener = new TbcSwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// loadDataForPage blocks on the network, so it runs on a new thread and the result
				// is handed back to the main thread through loadDateHandler.
				new Thread() {
					@Override
					public void run() {
						Message msg = new Message();
						// getPage(true) resets the shared cursor to page 1 before fetching.
						Page<WorkmateCircleItem> page = loadDataForPage(getPage(TYPE_PULLREFRESH));
						msg.obj = page;
						msg.what = 1;

						// The unread count request is issued from this background thread as well,
						// alongside every pull refresh.
						presenter.getUnreadCountFace();

						loadDateHandler.sendMessage(msg);
					}
				}.start();
			}
		};
		recyclerView.setRefreshListener(refreshListener);
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// only for scrolling
				if (Util.isOnMainThread()) {
					Glide.with(getActivity()).resumeRequests();
				}
			}
		});


		circleAdapter = new CircleTopicAdapter(getActivity());
		circleAdapter.setCirclePresenter(presenter);

		recyclerView.setAdapter(circleAdapter);

		// Item clicks are only logged; a long click returns false, so it is not consumed.
		circleAdapter.setItemListener(new RecycleViewItemListener() {
			@Override
			public void onItemClick(int position) {
				LogUtil.debug("position", " " + position);
			}

			@Override
			public boolean onItemLongClick(int position) {
				LogUtil.debug("position", " long" + position);
				return false;
			}
		});

		//发送按钮
		sendIv = (TextView) mfragmentView.findViewById(R.id.sendIv);
		edittextbody = (LinearLayout) mfragmentView.findViewById(R.id.editTextBodyLl);
		edittextbody.setVisibility(View.GONE);
		// Tapping anywhere on the box moves focus into the text field.
		edittextbody.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.requestFocus();
			}
		});
		editText = (EditText)  mfragmentView.findViewById(R.id.dis_workmate_circle_editView);
		send_max_text = (TextView) mfragmentView.findViewById(R.id.send_max_text);
		editText.addTextChangedListener(new EditChangedListener());

		sendIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 140 is the same limit EditChangedListener warns about; longer text opens a
				// dialog instead of sending.
				if (editText.getText().length() <= 140){
					if (presenter != null) {
						String content = editText.getText().toString().trim();
						// Whitespace-only text is rejected here, before any draft is cleared or
						// the box is closed.
						if (TextUtils.isEmpty(content)) {
							Toast.makeText(getActivity(), "评论内容不能为空...", Toast.LENGTH_SHORT).show();
							return;
						}
						// commentConfig is set by updateEditTextBodyVisible when the box opens, so
						// sending assumes the box was opened first; the text is encoded with
						// DecodeUtils before it goes out.
						presenter.addMessageComment(commentConfig.messageId, commentConfig, DecodeUtils.encodeMessage(content.toString()));
					}

					// Removes every draft for the same type, message and position; i-- keeps the
					// index on the element that slid into the removed slot, e.g. [A, A, B] with A
					// matching removes index 0 twice and leaves [B].
					for(int i=0; i<commentList.size();i++){
						if(commentList.get(i).getCommentConfig().commentType == commentConfig.commentType
								&& commentList.get(i).getCommentConfig().messageId.equals(commentConfig.messageId)
								&& commentList.get(i).getCommentConfig().commentPosition == commentConfig.commentPosition ){
							commentList.remove(i);
							i--;
						}
					}
					// Clearing before hiding makes hideComment save an empty draft for this
					// target, so reopening it starts blank.
					editText.setText("");
					updateEditTextBodyVisible(View.GONE, commentConfig);
				}else {
					DisDeleteDialog disDeleteDialog = new DisDeleteDialog(getActivity(),"",null,"字数应该在140字以内", ResourcesUtils.getString(R.string.ok));
					disDeleteDialog.show();
				}
			}
		});


		setViewTreeObserver();
	}



	/**
	 * The listener fires on every layout pass of the body view, but only acts when the measured
	 * keyboard height differs from the last one seen.
	 */
	private void setViewTreeObserver() {
		bodyLayout = (RelativeLayout) mfragmentView.findViewById(R.id.dis_topic_circle_body);
		final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
		swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				Rect r = new Rect();
				bodyLayout.getWindowVisibleDisplayFrame(r);


				int screenH = bodyLayout.getRootView().getHeight();
				// keyH is the part of the root view below the visible display frame, i.e. the
				// soft keyboard height; a value under 200 px is treated as the keyboard being closed.
				int keyH = screenH - r.bottom;


				if (keyH != currentKeyboardH) {
					currentKeyboardH = keyH;
					screenHeight = screenH;//应用屏幕的高度

					// Stored for getListviewOffset, which subtracts the box height when computing
					// the scroll offset.
					editTextBodyHeight = edittextbody.getHeight();
					WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
					wm.getDefaultDisplay().getWidth();
					// The display height is used to park the box at the bottom edge when the
					// keyboard is closed.
					int height = wm.getDefaultDisplay().getHeight();
					currentKeyboardH = keyH;
					screenHeight = screenH;

					int EdittextHeight = edittextbody.getHeight();
					//获取绝对坐标Y
					float scollY = screenHeight - currentKeyboardH - EdittextHeight/2;
					// In the closed-keyboard case an open box is hidden first, which also stores
					// its text as a draft.
					if (keyH < 200) {
						if (edittextbody.getVisibility() == View.VISIBLE) {
							updateEditTextBodyVisible(View.GONE, commentConfig);
						}
						edittextbody.setY(height - EdittextHeight);
					} else {
						edittextbody.setY(scollY);
						if (layoutManager != null && commentConfig != null) {
							// Scrolls the selected post so it ends just above the box, using the
							// offset computed from the latest measurements.
							layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition, getListviewOffset(commentConfig));
						}


					}

				}
			}
		});
	}

	/**
	 * 刷新 最新的未读数和最新的人脸位置
	 * @param colleagueComment 最新的人脸
	 */
	@Override
	public void updateUnRead(ColleagueComment colleagueComment) {
		// A null result is ignored; the face URL and count are written straight into adapter
		// fields and then redrawn.
		if(colleagueComment != null){
			circleAdapter.faceUrl = colleagueComment.getFaceUrl();
			circleAdapter.count = colleagueComment.getCount();
			circleAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 刷新 删除的帖子
	 * @param circleId 删除帖子的ID
	 */
	@Override
	public void update2DeleteCircle(String circleId){
		// Only the first post with a matching message id is removed; circleId must not be null.
		List<WorkmateCircleItem> circleItems = circleAdapter.getDatas();
		for (int i = 0; i < circleItems.size(); i++){
			if (circleId.equals(circleItems.get(i).getMessageId())){
				circleItems.remove(i);
				circleAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	/**
	 * 刷新 点赞的帖子
	 * @param circlePosition 点赞的帖子位置
	 */
	@Override
	public void update2AddFavorite(int circlePosition) {
		// circlePosition indexes the adapter's list directly and must be in range; the new agree
		// entry carries only the current user's nickname, and the list is created when the post
		// has none.
		WorkmateCircleItem item = (WorkmateCircleItem) circleAdapter.getDatas().get(circlePosition);
		item.setMyAgree(true);
		ColleagueComment ColleagueComment = new ColleagueComment();
		ColleagueComment.setNickName(MainApplication.getUserInfo().getNickName());
		List<ColleagueComment> items ;
		if (item.getImColleagueAgreeList() == null){
			items = new ArrayList<ColleagueComment>();
		}else {
			items = item.getImColleagueAgreeList();
		}
		items.add(ColleagueComment);
		item.setImColleagueAgreeList(items);
		circleAdapter.notifyDataSetChanged();
	}
	/**
	 * 刷新 取消点赞的帖子
	 * @param circlePosition 取消的帖子的位置
	 * @param favortId 取消点赞人的名字
	 */
	@Override
	public void update2DeleteFavort(int circlePosition, String favortId) {
		// The matching is by nickname; the first equal entry is removed, myAgree is cleared even
		// when none matches, and the list is only redrawn after a removal.
		WorkmateCircleItem item = (WorkmateCircleItem) circleAdapter.getDatas().get(circlePosition);
		List<ColleagueComment> items = item.getImColleagueAgreeList();
		item.setMyAgree(false);
		for (int i=0; items != null && i<items.size();i++){
			if ( favortId.equals(items.get(i).getNickName())){
				items.remove(i);
				circleAdapter.notifyDataSetChanged();
				break;
			}
		}

	}
	/**
	 * 刷新 新的评论
	 * @param circlePosition 评论的帖子的位置
	 * @param addItem 新的评论
	 */
	@Override
	public void update2AddComment(int circlePosition, ColleagueComment addItem) {
		// A null comment is ignored; otherwise it is appended to the post's comment list, which is
		// created if absent.
		if(addItem != null){
			LogUtil.debug("addItem", circlePosition + addItem.toString());
			WorkmateCircleItem item = (WorkmateCircleItem) circleAdapter.getDatas().get(circlePosition);
			List<ColleagueComment> items ;
			if (item.getImColleagueCommentList() == null){
				items = new ArrayList<ColleagueComment>();
			}else {
				items = item.getImColleagueCommentList();
			}
			items.add(addItem);
			item.setImColleagueCommentList(items);
			circleAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 刷新 删除的评论
	 * @param circlePosition 删除评论的条目位置
	 * @param commentId 删除评论的ID
	 */
	@Override
	public void update2DeleteComment(int circlePosition, String commentId) {
		// Removes the first comment with the given id and stops; the post's comment list is read
		// without a null check.
		WorkmateCircleItem item = (WorkmateCircleItem) circleAdapter.getDatas().get(circlePosition);
		List<ColleagueComment> items =  item.getImColleagueCommentList();
		for (int i=0; i<items.size();i++){
			if (commentId.equals(items.get(i).getCommentId())){
				items.remove(i);
				circleAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
		// The config is stored even when null, and in that case the box state is left untouched;
		// measuring happens before showing or hiding, so the offsets reflect the current layout.
		this.commentConfig = commentConfig;
		if(commentConfig != null){
			measureCircleItemHighAndCommentItemOffset(commentConfig);
			if(View.VISIBLE==visibility) {
				edittextbody.setVisibility(View.VISIBLE);
				showComment();

			}else if(View.GONE==visibility) {
				hideComment();
			}
		}

	}

	/**
	 * Restores the draft for the current target, or registers an empty one, then sets the button
	 * look and hint and opens the keyboard.
	 */
	private void showComment() {
		editText.requestFocus();

		boolean isfind=false;
		if(commentList!=null && commentList.size()!=0){
			// The loop does not stop at a match, so the last matching draft wins; since
			// hideComment appends, that is the most recently saved text, and the cursor is placed
			// at its end.
			for(Comment savedComment:commentList){
				if(savedComment.getCommentConfig().commentType == commentConfig.commentType
						&& savedComment.getCommentConfig().messageId.equals(commentConfig.messageId)
						&& savedComment.getCommentConfig().commentPosition == commentConfig.commentPosition ){
					editText.setText(savedComment.getComment());
					editText.setSelection(savedComment.getComment().length());
					isfind=true;
				}
			}
		}
		if(isfind==false){
			Comment comment = new Comment();
			comment.setCommentConfig(commentConfig);
			comment.setComment("");
			editText.setText("");
			commentList.add(comment);
		}


		// Same two backgrounds that afterTextChanged chooses between for empty and non-empty text.
		if(editText.getText().length()>0){

			sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit_text_in));

		}else {

			sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));

		}

		// For REPLY the hint uses replyUser's nickname, so replyUser must be set for that type.
		if (commentConfig.commentType == CommentConfig.Type.REPLY) {
			editText.setHint("回复" + commentConfig.replyUser.getNickName() + ":");
		} else if (commentConfig.commentType == CommentConfig.Type.PUBLIC) {
			editText.setHint("写下你的想法吧...");
		}
		CommonUtils.showSoftInput(editText.getContext(), editText);
	}
	/**
	 * Saves the current text as a new draft before clearing the field, which is what showComment
	 * later restores.
	 */
	private void hideComment() {
		Comment comment = new Comment();
		comment.setCommentConfig(commentConfig);
		comment.setComment(editText.getText().toString());
		commentList.add(comment);

		editText.setText("");

		edittextbody.setVisibility(View.GONE);
		CommonUtils.hideSoftInput(editText.getContext(), editText);
	}


	@Override
	public void update2loadData(final boolean loadType, final Page<WorkmateCircleItem> pages) {
		// Rows are logged one by one for debugging; getRows is expected to be non-null here.
		final List<WorkmateCircleItem> datas = pages.getRows();
		if(datas.size() !=0){
			for(WorkmateCircleItem item:datas){
				LogUtil.debug("workmateCircleItem", item.toString());
			}
		}

		// A pull refresh replaces the adapter's list and stops the spinner; load more appends to
		// the existing list.
		if (loadType) {
			recyclerView.setRefreshing(false);
			circleAdapter.setDatas(datas);
		} else {
			circleAdapter.getDatas().addAll(datas);
		}
		circleAdapter.notifyDataSetChanged();
		// While the server reports more pages, each load-more request advances the shared cursor
		// by one page and posts with what = 0; on the last page the listener and its progress view
		// are removed.
		if (pages.isHasNext()) {
			recyclerView.setupMoreListener(new OnMoreListener() {
				@Override
				public void onMoreAsked(int overallItemsCount, int itemsBeforeMore,
										int maxLastVisiblePosition) {
					new Thread() {
						@Override
						public void run() {
							Message msg = new Message();
							Page<WorkmateCircleItem> page =
									loadDataForPage(getPage(TYPE_UPLOADREFRESH));
							msg.obj = page;
							msg.what = 0;
							loadDateHandler.sendMessage(msg);
						}
					}.start();
				}
			}, 1);
		} else {
			recyclerView.removeMoreListener();
			recyclerView.hideMoreProgress();
		}
	}

	@Override
	public void update2MessageUserDetail(UserInfo userInfo) {

	}


	/**
	 * Created without an explicit Looper, so it binds to the thread that builds the fragment and
	 * delivers pages there; what = 1 means pull refresh, anything else load more.
	 */
	private Handler loadDateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			boolean loadType = msg.what == 1 ? TYPE_PULLREFRESH : TYPE_UPLOADREFRESH;
			Page<WorkmateCircleItem> page = (Page<WorkmateCircleItem>) msg.obj;
			presenter.loadData(page, loadType);

		}
	};
	/**
	 * 更新头部背景
	 *
	 * @param imgUrl 更新头部背景
	 */
	@Override
	public void updateBackgroundBg(String imgUrl) {

	}

	/**
	 * 更新打赏成功后的状态
	 *
	 * @param rewardCount    打赏的所有人数
	 * @param rewardCoinCount 打赏的豆豆数
	 * @param position       打赏的位置
	 */
	@Override
	public void updateReward(int rewardCount, int rewardCoinCount, int position) {
		// Shows the success dialog, then folds the reward into the post's counters through
		// updateBackReward.
		WorkmateCircleItem item = (WorkmateCircleItem) circleAdapter.getDatas().get(position);
		DisRedPacketSuccessDialog disRedPacketSuccessDialog = new DisRedPacketSuccessDialog(getActivity());
		disRedPacketSuccessDialog.show();
		updateBackReward(rewardCount,rewardCoinCount,position);
	}

	/**
	 * Synchronous call through Retrofit's execute, so callers must be off the main thread. The
	 * passed page is forced to 10 rows with rows and sort cleared, and the filter item carries
	 * search type "AGREE" and this topic id. The result stays a new empty Page unless the response
	 * code is 1001 and it has at least one row; other codes are logged with the server message and
	 * any exception is logged, both returning that empty Page.
	 */
	@Override
	public Page<WorkmateCircleItem> loadDataForPage(Page<WorkmateCircleItem> page) {
		//最终返回的结果
		Page<WorkmateCircleItem> result = new Page<WorkmateCircleItem>();
		page.setPageSize(10);
		page.setRows(null);
		page.setSortName(null);

		WorkmateCircleItem workmateCircleItem = new WorkmateCircleItem();
		workmateCircleItem.setSearchType("AGREE");
		workmateCircleItem.setTopicId(topicId);
		try {
			DiscoverService workmateCircleService = ServiceManager.getCallService(DiscoverService.class);
			Call<ResponseModel<Page<WorkmateCircleItem>>> call = workmateCircleService.searchTopicMessagePage(page, workmateCircleItem);
			ResponseModel<Page<WorkmateCircleItem>> response = call.execute().body();
			if (null != response) {
				if (response.getCode() == 1001) {
					Page<WorkmateCircleItem> tempPage = response.getResult();
					if (null != tempPage && tempPage.getRows() != null && tempPage.getRows().size() > 0) {
						result = tempPage;
					}
				} else {
					LogUtil.debug("获取获取话题分页失败，接口为：searchTopicMessagePage", response.getMsg());
				}
			}

		} catch (Exception e) {
			LogUtil.error(">>>>>>>>", e);

		}
		return result;
	}

	@Override
	public void gotoElsDetail(ElsCourseInfo elsCourseInfo) {
		// The course info is passed to the detail screen under the "courseinfo" extra.
		Intent intent = new Intent(getActivity(), ElsDetailNewActivity.class);
		intent.putExtra("courseinfo", elsCourseInfo);
		startActivity(intent);
	}


	@Override
	public void showProgress() {

	}

	@Override
	public void hideProgress() {

	}

	@Override
	public void showToast(String msg) {

	}

	@Override
	public void showErrorMessage(AppErrorInfo appErrorInfo) {

	}

	/**
	 * Lazily creates the cursor with page size 10; reload resets to page 1, otherwise the page
	 * number is incremented, e.g. a refresh then two load-mores request pages 1, 2 and 3.
	 */
	public Page<WorkmateCircleItem> getPage(boolean reload) {

		if (workPages == null) {
			workPages = new Page<WorkmateCircleItem>();
			workPages.setPageSize(10);
		}
		if (reload) {
			workPages.setPageNo(1);
		} else {
			workPages.setPageNo(workPages.getPageNo() + 1);
		}


		return workPages;
	}


	/**
	 * Offset from the list top at which the selected post's top is placed so its bottom meets the
	 * box, e.g. 1920 - 400 item - 800 keyboard - 100 box = 620; a REPLY adds the comment's
	 * distance from the post's bottom, e.g. 150 gives 770. A null config gives 0.
	 */
	private int getListviewOffset(CommentConfig config) {
		if (config == null)
			return 0;
		int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH
				- editTextBodyHeight;
		if (config.commentType == CommentConfig.Type.REPLY) {
			listviewOffset = listviewOffset + selectCommentItemOffset;

		}
		LogUtil.debug(TAG, "listviewOffset : " + listviewOffset);
		return listviewOffset;
	}

	/**
	 * The post height is only updated when its view is attached, so an off-screen post keeps the
	 * previous value.
	 */
	private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
		if (commentConfig == null)
			return;

		layoutManager.findFirstVisibleItemPosition();
		// findViewByPosition looks up the attached view for the adapter position, or null when
		// that item is not currently laid out.
		View selectCircleItem = layoutManager.findViewByPosition(commentConfig.circlePosition);
		if (selectCircleItem != null) {
			selectCircleItemH = selectCircleItem.getHeight();
		}

		// For a reply, walks from the comment view up through its parents until the post view,
		// adding each parent's height minus the child's bottom; e.g. bottom 200 in a 300-high list
		// plus bottom 500 in a 600-high post gives 200 pixels below the comment.
		if (commentConfig.commentType == CommentConfig.Type.REPLY && selectCircleItem != null) {
			CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
			if (commentLv != null) {
				View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
				if (selectCommentItem != null) {
					selectCommentItemOffset = 0;
					View parentView = selectCommentItem;
					do {
						int subItemBottom = parentView.getBottom();
						parentView = (View) parentView.getParent();
						if (parentView != null) {
							selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
						}
					} while (parentView != null && parentView != selectCircleItem);
				}
			}
		}
	}



	//	更新自定义头像背景
	private void uploadCustomBg(String imgUrl){
		// Passes the image URL to the presenter to set it as the background.
		presenter.upBackGroundImg(imgUrl);
	}

	/**
	 *
	 * @param rewardCount  用于更新打赏人数
	 * @param rewardCoinCount  用于更新打赏的钱
	 *
	 * @param position  用于更新数据位置
	 */
	private void updateBackReward(int rewardCount,long rewardCoinCount,int position){
		// With no stored person count, the given counts are used as they are; otherwise the stored
		// person count is kept and the coins are added to the stored tip amount, e.g. 50 + 20 =
		// 70.
		WorkmateCircleItem updateData = (WorkmateCircleItem) circleAdapter.getDatas().get(position);
		int persons;
		long tipAmount;
		if (updateData.getPersons() == null ){
			persons = rewardCount;
			tipAmount = rewardCoinCount;
		}else {
			persons = updateData.getPersons();
			tipAmount = updateData.getTipAmount()+rewardCoinCount;
		}
		updateData.setPersons(persons);
		updateData.setTipAmount(tipAmount);
		circleAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		// Reads two shared-preference keys: a non-empty circle id removes posts for which hasMsgId
		// matches it, otherwise a stored post JSON replaces posts with the same message id.
		super.onResume();

		List<WorkmateCircleItem> circleList = circleAdapter.getDatas();

		Gson gson = new Gson();

		WorkmateCircleItem disWorkmateCircleItem = gson.fromJson(TbcSharedpreferences.get("DIS_WORK_CIRCLE_DETAIL", ""), WorkmateCircleItem.class);
		String circleId = TbcSharedpreferences.get("DIS_WORK_CIRCLE_DETAIL_CIRCLE_ID", "");

		if (StringUtils.isNotEmpty(circleId)){
			for(int i=0;i< circleList.size();i++){
				if(circleList.get(i).hasMsgId(circleId)){
					circleList.remove(i);
				}
			}
		}else if(disWorkmateCircleItem != null){
			for(int i=0;i< circleList.size();i++){
				if(disWorkmateCircleItem.getMessageId().equals(circleList.get(i).getMessageId())){
					circleList.set(i, disWorkmateCircleItem);
				}
			}
		}
		// Both keys are removed after use, so each stored value is applied on one resume only.
		TbcSharedpreferences.remove("DIS_WORK_CIRCLE_DETAIL");
		TbcSharedpreferences.remove("DIS_WORK_CIRCLE_DETAIL_CIRCLE_ID");
		circleAdapter.notifyDataSetChanged();



	}



	/**
	 * 编辑框内容改变监听器
	 **/
	class EditChangedListener implements TextWatcher {
		private CharSequence temp;
		/**
		 * Same 140-character limit the send button enforces.
		 */
		private final int charMaxNum = 140;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}
		@Override
		public void afterTextChanged(Editable s) {
			// Switches the send button look between empty and non-empty text on every edit.
			if (s.length() <= 0) {

				sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));

			}else {

				sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit_text_in));

			}
			// Above the limit the counter shows the negative remainder, e.g. 145 characters show
			// -5; exactly 140 shows 0 in another colour, and shorter text hides the counter.
			if (s.length()>140){
				send_max_text.setVisibility(View.VISIBLE);
				send_max_text.setText(String.valueOf(charMaxNum - s.length()));
				send_max_text.setTextColor(getResources().getColor(R.color.color_FD3259));

			}else if (s.length()==140){
				send_max_text.setVisibility(View.VISIBLE);
				send_max_text.setText(String.valueOf(charMaxNum - s.length()));
				send_max_text.setTextColor(getResources().getColor(R.color.praise_item));

			}else {

				send_max_text.setVisibility(View.GONE);
			}

		}
	}

}
