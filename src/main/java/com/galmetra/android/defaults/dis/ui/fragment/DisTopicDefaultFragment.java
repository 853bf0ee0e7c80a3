/*
 * Shows the posts of one discussion topic as a paged, pull-to-refresh list and hosts an inline
 * comment box for them. Pages are fetched by loadDataForPage on a worker thread with a blocking
 * service call, and the result is posted to loadDateHandler, which passes it and a refresh flag to
 * the presenter on the handler's thread. update2loadData then replaces or extends the adapter data
 * and arms or removes the load-more listener, while the other update methods patch single items in
 * the adapter's list and redraw it. Comment drafts are kept per target in commentList. A global
 * layout listener tracks the keyboard height to move the comment box and scroll the chosen post
 * above it.
 */
package com.galmetra.android.defaults.dis.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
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

public class DisTopicDefaultFragment extends Fragment implements DisCircleContract.View<WorkmateCircleItem> {

  /**
   * Used as the log tag for the list offset debug output in getListviewOffset.
   */
  protected final static String TAG = "DisTopicCommentFragment";
  private TbcRecyclerView recyclerView;
  private CircleTopicAdapter circleAdapter;
  /**
   * Draft store for the comment box: hideComment appends the current text under the active
   * CommentConfig, showComment restores the text of entries whose type, messageId and
   * commentPosition match, and a send removes matching entries. Several entries can share one key;
   * in showComment the last match wins.
   */
  private List<Comment> commentList = new ArrayList<>();
  private CirclePresenter<WorkmateCircleItem> presenter;
  private LinearLayoutManager layoutManager;
  private RelativeLayout bodyLayout;
  private TextView sendIv;
  private TextView send_max_text;
  private LinearLayout edittextbody;
  private View mfragmentView;
  /**
   * screenHeight, editTextBodyHeight and currentKeyboardH are refreshed by the global layout
   * listener; selectCircleItemH and selectCommentItemOffset by
   * measureCircleItemHighAndCommentItemOffset. getListviewOffset combines all five.
   */
  private int screenHeight;
  private int editTextBodyHeight;
  private int currentKeyboardH;
  private int selectCircleItemH;
  private int selectCommentItemOffset;
  private EditText editText;
  private CommentConfig commentConfig;
  private TbcSwipeRefreshLayout.OnRefreshListener refreshListener;
  /**
   * Arguments for getPage: true restarts at page 1, false moves to the next page.
   */
  private static final boolean TYPE_PULLREFRESH = true;
  private static final boolean TYPE_UPLOADREFRESH = false;
  private TbcSwipeRefreshLayout swipeRefreshLayout;
  private Context mContext;
  /**
   * Single page cursor shared by refresh and load-more; created lazily by getPage.
   */
  private Page<WorkmateCircleItem> workPages;

  /**
   * Built in a field initializer, so it is bound to the looper of the thread that constructs the
   * fragment, and handleMessage runs there. Worker threads send what=1 for a pull refresh and
   * what=0 for load-more, with the fetched Page in obj.
   */
  private Handler loadDateHandler = new Handler() {
    public void handleMessage(android.os.Message msg) {
      boolean isPullToRefresh = false;
      if (msg.what == 1) {
        isPullToRefresh = true;
      }
      Page<WorkmateCircleItem> backPages = (Page<WorkmateCircleItem>) msg.obj;
      presenter.loadData(backPages, isPullToRefresh);
    }

    ;
  };

  private String topicId;

  /**
   * The topic id is stored under the "topic" key, which onCreate reads back; creating the fragment
   * another way leaves getArguments() null and onCreate fails.
   */
  public static DisTopicDefaultFragment newInstance(String topicId) {
    DisTopicDefaultFragment fragment = new DisTopicDefaultFragment();
    Bundle bundle = new Bundle();
    bundle.putString("topic", topicId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    topicId = getArguments().getString("topic");
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {
    mfragmentView = inflater.inflate(R.layout.dis_topic_comment_fragment, container, false);
    // The presenter must exist before initView, which hands it to the adapter, and mContext must
    // be set before initView builds the progress drawable from it.
    presenter = new CirclePresenter<WorkmateCircleItem>(this);
    presenter.getUserScoreInfo();
    mContext = MainApplication.getContext();
    initView();

    // Posting to the refresh view defers the first load until the view is attached; calling the
    // listener directly starts the initial page-1 fetch without waiting for a user pull.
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

    // Glide.with needs the main thread, so the pause is skipped elsewhere; requests are resumed
    // again by the scroll listener.
    if (Util.isOnMainThread()) {
      Glide.with(mContext).pauseRequests();
    }
    if (presenter != null) {
      presenter.recycle();
    }
    super.onDestroy();
  }

  private void initView() {

    recyclerView = (TbcRecyclerView) mfragmentView.findViewById(R.id.dis_recyler_view);
    swipeRefreshLayout = (TbcSwipeRefreshLayout) mfragmentView.findViewById(R.id.ptr_layout);
    layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    DisProgressDrawable drawable = new DisProgressDrawable(mContext, swipeRefreshLayout);
    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dis_loading);
    drawable.setBitmap(bitmap);
    swipeRefreshLayout.setProgressView(drawable);
    swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
    swipeRefreshLayout
        .setEndTarget(DensityUtil.dip2px(MainApplication.getContext(), 20));
    // Stretches the load-more progress view to the full list width.
    recyclerView.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

    // While the comment box is open, any touch on the list closes it and is consumed, so that
    // touch does not also scroll or click the list.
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

        // loadDataForPage blocks on the network, so it runs here off the main thread; the result
        // reaches the presenter through loadDateHandler, and getUnreadCountFace is also called
        // from this worker thread.
        new Thread() {
          public void run() {
            android.os.Message dataMeg = new android.os.Message();
            Page<WorkmateCircleItem> pages = loadDataForPage(getPage(TYPE_PULLREFRESH));
            dataMeg.obj = pages;
            dataMeg.what = 1;
            presenter.getUnreadCountFace();
            loadDateHandler.sendMessage(dataMeg);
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
        // Each scroll state change resumes Glide requests, but only on the main thread because
        // Glide.with requires it there.
        if (Util.isOnMainThread()) {
          Glide.with(getActivity()).resumeRequests();
        }
      }
    });

    circleAdapter = new CircleTopicAdapter(getActivity());
    circleAdapter.setCirclePresenter(presenter);
    recyclerView.setAdapter(circleAdapter);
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

    sendIv = (TextView) mfragmentView.findViewById(R.id.sendIv);
    edittextbody = (LinearLayout) mfragmentView.findViewById(R.id.editTextBodyLl);
    edittextbody.setVisibility(View.GONE);
    edittextbody.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        editText.requestFocus();
      }
    });
    editText = (EditText) mfragmentView.findViewById(R.id.dis_workmate_circle_editView);
    send_max_text = (TextView) mfragmentView.findViewById(R.id.send_max_text);
    editText.addTextChangedListener(new EditChangedListener());
    sendIv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        // The 140 limit is checked on the raw text length, whitespace included, while the
        // emptiness check uses the trimmed text. If the presenter is null nothing is sent, but the
        // draft is still cleared and the box closed.
        if (editText.getText().length() <= 140) {
          if (presenter != null) {
            String content = editText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
              Toast.makeText(getActivity(), "评论内容不能为空...", Toast.LENGTH_SHORT).show();
              return;
            }
            // The trimmed text is encoded with DecodeUtils before being passed with the target
            // message id and config.
            presenter.addMessageComment(commentConfig.messageId, commentConfig,
                DecodeUtils.encodeMessage(content.toString()));
          }
          // Drops the stored drafts for the target just sent, matched on type, messageId and
          // commentPosition, so the sent text is not restored the next time the box opens.
          for (int i = 0; i < commentList.size(); i++) {
            if (commentList.get(i).getCommentConfig().commentType == commentConfig.commentType) {
              if (commentList.get(i).getCommentConfig().messageId
                  .equals(commentConfig.messageId) && commentList.get(i).getCommentConfig()
                  .commentPosition == commentConfig.commentPosition) {
                // 删除文本暂时记录
                commentList.remove(i);
              }
            }
          }
          // Clearing first means hideComment then records an empty draft for this target.
          editText.setText("");
          updateEditTextBodyVisible(View.GONE, commentConfig);

        } else {
          // Over 140 characters the text is kept and only a notice dialog is shown.
          DisDeleteDialog disDeleteDialog = new DisDeleteDialog(getActivity(), "", null,
              "字数应该在140字以内", ResourcesUtils.getString(R.string.ok));
          disDeleteDialog.show();
        }
      }
    });
    setViewTreeObserver();
  }

  /**
   * Detects the soft keyboard from layout changes of the body layout, since the fragment gets no
   * direct keyboard event.
   */
  private void setViewTreeObserver() {
    bodyLayout = (RelativeLayout) mfragmentView.findViewById(R.id.dis_topic_circle_body);
    ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
    swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

      @Override
      public void onGlobalLayout() {
        Rect r = new Rect();

        bodyLayout.getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenH = bodyLayout.getRootView().getHeight();
        // Root height minus visible bottom is the height the keyboard covers. Example: root 1920,
        // visible bottom 1100 gives 820.
        int keyH = screenH - r.bottom;
        // keyH is the keyboard height, so the body below only runs when that height differs from
        // the last value seen; repeated layouts at the same height do nothing.
        if (keyH != currentKeyboardH) {

          currentKeyboardH = keyH;
          screenHeight = screenH;//应用屏幕的高度
          // The box height is read on each keyboard change because it depends on its current
          // layout.
          editTextBodyHeight = edittextbody.getHeight();

          WindowManager wm = (WindowManager) DisTopicDefaultFragment.this.getContext()
              .getSystemService(Context.WINDOW_SERVICE);
          //宽度
          int width = wm.getDefaultDisplay().getWidth();
          //高度
          int height = wm.getDefaultDisplay().getHeight();

          currentKeyboardH = keyH;
          screenHeight = screenH;
          editTextBodyHeight = edittextbody.getHeight();

          // editTextBodyHeight / 2 is integer division before the float conversion. Example: 1920
          // - 820 - 120/2 = 1040.
          float circleListY = screenHeight - currentKeyboardH - editTextBodyHeight / 2;

          // Under 200 px counts as no keyboard: an open box is closed and the box is parked at the
          // bottom of the default display height.
          if (keyH < 200) {
            if (edittextbody.getVisibility() == View.VISIBLE) {
              updateEditTextBodyVisible(View.GONE, commentConfig);
            }
            edittextbody.setY(height - editTextBodyHeight);
          } else {
            edittextbody.setY(circleListY);
            // With the keyboard up, the chosen post is scrolled so it sits just above the
            // repositioned box; skipped when no comment target has been set yet.
            if (layoutManager != null && commentConfig != null) {
              layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition,
                  getListviewOffset(commentConfig));
            }
          }
        }
      }
    });
  }

  /**
   * Progress, toast and error callbacks from the presenter have no effect in this fragment.
   */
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

  @Override
  public void updateUnRead(ColleagueComment colleagueComment) {
    // Copies the unread face URL and count straight into the adapter's public fields; a null
    // argument leaves them unchanged.
    if (colleagueComment != null) {
      circleAdapter.faceUrl = colleagueComment.getFaceUrl();
      circleAdapter.count = colleagueComment.getCount();
      circleAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void update2DeleteCircle(String circleId) {
    // Removes the first post whose message id equals circleId and redraws; circleId must be
    // non-null, and an unknown id changes nothing.
    List<WorkmateCircleItem> circleItems = circleAdapter.getDatas();
    for (int i = 0; i < circleItems.size(); i++) {
      if (circleId.equals(circleItems.get(i).getMessageId())) {
        circleItems.remove(i);
        circleAdapter.notifyDataSetChanged();
        break;
      }
    }
  }

  @Override
  public void updateBackgroundBg(String bgUrl) {
  }

  @Override
  public void update2AddFavorite(int circlePosition) {
    // circlePosition indexes the adapter's data list directly and must be in range. The new like
    // entry carries only the current user's nick name, and a missing like list is created so the
    // entry has a home.
    WorkmateCircleItem item = circleAdapter.getDatas().get(circlePosition);
    item.setMyAgree(true);

    ColleagueComment imColleagueAgree = new ColleagueComment();
    imColleagueAgree.setNickName(MainApplication.getUserInfo().getNickName());

    List<ColleagueComment> colleagueCommentList;
    if (item.getImColleagueAgreeList() == null) {
      colleagueCommentList = new ArrayList<ColleagueComment>();
    } else {
      colleagueCommentList = item.getImColleagueAgreeList();
    }
    colleagueCommentList.add(imColleagueAgree);
    item.setImColleagueAgreeList(colleagueCommentList);
    circleAdapter.notifyDataSetChanged();
  }

  @Override
  public void update2DeleteFavort(int circlePosition, String favorId) {
    WorkmateCircleItem item = circleAdapter.getDatas().get(circlePosition);
    // favorId is compared with nick names, matching how update2AddFavorite builds entries. myAgree
    // is cleared even if no entry matches, and the adapter is notified only when an entry is
    // removed.
    List<ColleagueComment> colleagueCommentList = item.getImColleagueAgreeList();
    item.setMyAgree(false);
    for (int i = 0; colleagueCommentList != null && i < colleagueCommentList.size(); i++) {
      if (favorId.equals(colleagueCommentList.get(i).getNickName())) {
        colleagueCommentList.remove(i);
        circleAdapter.notifyDataSetChanged();
        break;
      }
    }
  }

  @Override
  public void update2AddComment(int circlePosition, ColleagueComment addItem) {
    // A null comment is ignored, so the list is neither changed nor redrawn.
    if (addItem != null) {  //有人评论
      LogUtil.debug("addItem", circlePosition + addItem.toString());
      WorkmateCircleItem item = circleAdapter.getDatas().get(circlePosition);
      List<ColleagueComment> imColleagueCommentList;
      if (item.getImColleagueCommentList() == null) {
        imColleagueCommentList = new ArrayList<ColleagueComment>();
      } else {
        imColleagueCommentList = item.getImColleagueCommentList();
      }
      imColleagueCommentList.add(addItem);
      item.setImColleagueCommentList(imColleagueCommentList);
      circleAdapter.notifyDataSetChanged();
    }
  }

  /**
   * 删除评论成功
   *
   * @param circlePosition
   */
  @Override
  public void update2DeleteComment(int circlePosition, String favorId) {
    // Removes the first comment whose comment id equals favorId; the post's comment list must be
    // non-null here.
    WorkmateCircleItem item = circleAdapter.getDatas().get(circlePosition);
    List<ColleagueComment> imColleagueCommentList = item.getImColleagueCommentList();
    for (int i = 0; i < imColleagueCommentList.size(); i++) {
      if (favorId.equals(imColleagueCommentList.get(i).getCommentId())) {
        imColleagueCommentList.remove(i);
        circleAdapter.notifyDataSetChanged();
        break;
      }
    }
  }

  @Override
  public void updateReward(int rewardCount, int rewardCoinCount, final int position) {
    // Shows the reward success dialog first, then adds the reward figures to the item at position.
    WorkmateCircleItem item = circleAdapter.getDatas().get(position);
    DisRedPacketSuccessDialog disRedPacketSuccessDialog = new DisRedPacketSuccessDialog(
        getActivity());
    disRedPacketSuccessDialog.show();
    updateBackReward(rewardCount, rewardCoinCount, position);
  }

  @Override
  public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
    // The config is stored even when null, and then nothing else happens, since every later step
    // needs a target.
    this.commentConfig = commentConfig;
    if (commentConfig != null) {
      // Measuring happens before showing so the heights used by getListviewOffset belong to the
      // selected post; visibility values other than VISIBLE and GONE only remeasure.
      measureCircleItemHighAndCommentItemOffset(commentConfig);
      if (View.VISIBLE == visibility) {
        edittextbody.setVisibility(View.VISIBLE);
        showComment();
      } else if (View.GONE == visibility) {
        hideComment();
      }
    }
  }

  @Override
  public void update2loadData(boolean loadType, Page<WorkmateCircleItem> backPages) {
    // The page's row list must be non-null here.
    List<WorkmateCircleItem> datas = backPages.getRows();
    if (datas.size() != 0) {
      for (WorkmateCircleItem workmateCircleItem : datas) {
        LogUtil.debug("workmateCircleItem", workmateCircleItem.toString());
      }
    }
    // true replaces the adapter data and stops the refresh spinner; false appends the rows after
    // the existing ones.
    if (loadType) {
      recyclerView.setRefreshing(false);
      circleAdapter.setDatas(datas);
    } else {
      circleAdapter.getDatas().addAll(datas);
    }
    circleAdapter.notifyDataSetChanged();
    // Load-more fetches use getPage(TYPE_UPLOADREFRESH) and what=0, so the handler reports them as
    // non-refresh loads.
    if (backPages.isHasNext()) {    //当还有分页时，设置分页监听，否则取消分页监听使用同一个视图
      recyclerView.setupMoreListener(new OnMoreListener() {
        @Override
        public void onMoreAsked(int numberOfItems, int numberBeforeMore, int lastVisibleItem) {
          new Thread() {
            public void run() {
              android.os.Message dataMeg = new android.os.Message();
              Page<WorkmateCircleItem> pages = loadDataForPage(getPage(TYPE_UPLOADREFRESH));
              dataMeg.obj = pages;
              dataMeg.what = 0;
              loadDateHandler.sendMessage(dataMeg);
            }
          }.start();
        }
      }, 1);
    } else {
      // On the last page the load-more listener is removed and its progress view hidden, so
      // scrolling to the end no longer fetches.
      recyclerView.removeMoreListener();
      recyclerView.hideMoreProgress();
    }
  }

  @Override
  public Page<WorkmateCircleItem> loadDataForPage(Page<WorkmateCircleItem> page) {
    Page<WorkmateCircleItem> workPage = new Page<>();
    page.setPageSize(10);
    page.setRows(null);
    page.setSortName(null);
    WorkmateCircleItem circleItem = new WorkmateCircleItem();
    circleItem.setTopicId(topicId);

    try {
      DiscoverService discoverService = ServiceManager.getCallService(DiscoverService.class);
      Call<ResponseModel<Page<WorkmateCircleItem>>> workPageModel = discoverService
          .searchTopicMessagePage(page, circleItem);
      ResponseModel<Page<WorkmateCircleItem>> responseModel = workPageModel.execute().body();
      if (responseModel != null) {
        if (responseModel.getCode() == 1001) {
          Page<WorkmateCircleItem> workmateCircleItemPage = responseModel.getResult();
          if (workmateCircleItemPage != null && workmateCircleItemPage.getRows() != null
              && workmateCircleItemPage.getRows().size() > 0) {
            workPage = workmateCircleItemPage;
          }
        } else {
          LogUtil.debug("获取获取话题分页失败，接口为：searchTopicMessagePage", responseModel.getMsg());
        }
      }
    } catch (Exception e) {
      LogUtil.error(">>>>>>>>", e);
    }
    return workPage;
  }

  @Override
  public void update2MessageUserDetail(UserInfo userInfo) {
  }

  @Override
  public void gotoElsDetail(ElsCourseInfo elsCourseInfo) {

    Intent intent = new Intent(getActivity(), ElsDetailNewActivity.class);
    intent.putExtra("courseinfo", elsCourseInfo);
    startActivity(intent);
  }

  /**
   * Example: a refresh sets pageNo to 1, the next two load-more calls give 2 then 3. The same
   * object is returned every time, so loadDataForPage's changes to it persist.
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
   * Requires a non-null commentConfig, which updateEditTextBodyVisible guarantees; a REPLY config
   * also needs a non-null replyUser for the hint.
   */
  private void showComment() {
    editText.requestFocus();
    boolean isfind = false;
    if (commentList != null && commentList.size() != 0) {
      for (Comment comment1 : commentList) {
        if (comment1.getCommentConfig().commentType == commentConfig.commentType) {
          if (comment1.getCommentConfig().messageId.equals(commentConfig.messageId) && comment1
              .getCommentConfig().commentPosition == commentConfig.commentPosition) {
            editText.setText(comment1.getComment());
            editText.setSelection(comment1.getComment().length());
            isfind = true;
          }
        }
      }
    }
    // With no stored draft for this target an empty one is added, so the box opens blank.
    if (!isfind) {
      Comment comment = new Comment();
      comment.setCommentConfig(commentConfig);
      comment.setComment("");
      editText.setText("");
      commentList.add(comment);
    }

    // Sets the send button background to match whether restored text is present; the text watcher
    // does the same on later edits.
    if (editText.getText().length() > 0) {
      sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit_text_in));
    } else {
      sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));
    }
    if (commentConfig.commentType == CommentConfig.Type.REPLY) {
      editText.setHint("回复" + commentConfig.replyUser.getNickName() + ":");
    } else if (commentConfig.commentType == CommentConfig.Type.PUBLIC) {
      editText.setHint("写下你的想法吧...");
    }
    // The keyboard is shown last, after focus and text are set, so its arrival triggers the layout
    // listener that positions the box.
    CommonUtils.showSoftInput(editText.getContext(), editText);
  }

  /**
   * Each call appends a new draft rather than updating an existing one for the same target.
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

  private void uploadCustomBg(String backImgUrl) {
    presenter.upBackGroundImg(backImgUrl);
  }

  /* 修改收到打赏的列表状态*/
  private void updateBackReward(int rewardCount, long rewardCoinCount, int position) {
    WorkmateCircleItem item = circleAdapter.getDatas().get(position);
    // With no recorded persons both values are set from the arguments; otherwise the coin count is
    // added to the stored tip amount. Example: stored 50 plus 10 gives 60.
    if (item.getPersons() == null) {
      item.setPersons(rewardCount);
      item.setTipAmount(rewardCoinCount);
    } else {
      item.setPersons(item.getPersons());
      item.setTipAmount(item.getTipAmount() + rewardCoinCount);
    }
    circleAdapter.notifyDataSetChanged();
  }


  /**
   * Null config yields 0.
   */
  private int getListviewOffset(CommentConfig commentConfig) {
    if (commentConfig == null) {
      return 0;
    }
    // Offset from the list top at which the post's top is placed so its bottom meets the comment
    // box. Example: 1920 - 400 (post) - 820 (keyboard) - 120 (box) = 580.
    int listviewOffset =
        screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight;
    if (commentConfig.commentType == CommentConfig.Type.REPLY) {
      //回复评论的情况
      listviewOffset = listviewOffset + selectCommentItemOffset;
    }
    LogUtil.debug(TAG, "listviewOffset : " + listviewOffset);
    return listviewOffset;
  }

  private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
    if (commentConfig == null) {
      return;
    }

    // getChildAt on the layout manager only covers attached rows, so the index is made relative to
    // the first visible position; a post off screen gives null and the previous heights stay in
    // use.
    int firstPosition = layoutManager.findFirstVisibleItemPosition();
    //只能返回当前可见区域（列表可滚动）的子项
    View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition - firstPosition);
    if (selectCircleItem != null) {
      selectCircleItemH = selectCircleItem.getHeight();
    }

    if (commentConfig.commentType == CommentConfig.Type.REPLY && selectCircleItem != null) {
      CommentListView commentLv = (CommentListView) selectCircleItem
          .findViewById(R.id.commentList);
      if (commentLv == null) {
        return;
      }
      //获取评论item的view
      View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
      if (selectCommentItem != null) {
        //选择的commentItem距选择的CircleItem底部的距离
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

  /**
   * Updates the send button background and the remaining-character counter as the comment text
   * changes.
   */
  class EditChangedListener implements TextWatcher {

    private CharSequence temp;// 监听前的文本
    private final int charMaxNum = 140;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      if (s.length() > 0) {
        sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit_text_in));
      } else {
        sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));
      }
      // Over the limit the counter shows a negative remainder, for example 145 characters shows
      // -5; at exactly 140 it shows 0 in a different color; below the limit it is hidden.
      if (s.length() > charMaxNum) {
        send_max_text.setVisibility(View.VISIBLE);
        send_max_text.setText(String.valueOf(charMaxNum - s.length()));
        send_max_text
            .setTextColor(getResources().getColor(R.color.color_FD3259));
      } else if (s.length() == charMaxNum) {
        send_max_text.setVisibility(View.VISIBLE);
        send_max_text.setText(String.valueOf(charMaxNum - s.length()));
        send_max_text
            .setTextColor(getResources().getColor(R.color.praise_item));
      } else {
        send_max_text.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Applies changes made on the post detail screen, passed back through two shared preference
    // keys, to the adapter's list.
    List<WorkmateCircleItem> items = circleAdapter.getDatas();
    // Gson returns null for an empty string, so no saved detail leaves item null.
    WorkmateCircleItem item = new Gson()
        .fromJson(TbcSharedpreferences.get("DIS_WORK_CIRCLE_DETAIL", ""), WorkmateCircleItem.class);
    String circleId = TbcSharedpreferences.get("DIS_WORK_CIRCLE_DETAIL_CIRCLE_ID","") ;
    // A saved circle id means the post was deleted there, and removal takes priority over the
    // updated copy.
    if(StringUtils.isNotEmpty(circleId)){
      for (int i = 0; i < items.size(); i++) {
        if (items.get(i).hasMsgId(circleId)) {
          items.remove(i);
        }
      }
    }else if (item != null) {
      // Otherwise every post whose message id matches is replaced with the saved copy.
      for (int i = 0; i < items.size(); i++) {
        if (item.getMessageId().equals(items.get(i).getMessageId())) {
          items.set(i, item);
        }
      }
    }
    // Both keys are cleared so the same change is applied only once.
    TbcSharedpreferences.remove("DIS_WORK_CIRCLE_DETAIL");
    TbcSharedpreferences.remove("DIS_WORK_CIRCLE_DETAIL_CIRCLE_ID");
    circleAdapter.notifyDataSetChanged();
  }
}
