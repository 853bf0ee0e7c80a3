/*
 * Shows one topic's comment messages in a refreshable, pageable list and runs an inline comment
 * editor over it. Pages are fetched on worker threads by loadDataForPage with a blocking request
 * that filters by the topic id from newInstance. The result goes to loadDateHandler, which calls
 * presenter.loadData on the handler's thread. update2loadData either replaces the adapter rows
 * (pull refresh) or appends them (load more). The editor bar opens for a CommentConfig and keeps
 * drafts in commentList. A global layout listener measures the keyboard, places the bar above it
 * and scrolls the chosen item into view, and onResume applies edits stored in shared preferences
 * by a detail screen.
 */
package com.galmetra.android.defaults.dis.ui.fragment;

import android.content.Context;
import android.content.Intent;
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
 * 话题列表 主页面碎片
 */
public class DisTopicCommentFragment extends Fragment implements DisCircleContract.View<WorkmateCircleItem> {

    protected static final String TAG = "DisTopicCommentFragment";

    /**
     * Set to the application context in onCreateView; used for the progress drawable and for
     * pausing Glide in onDestroy.
     */
    private Context mContext;

    /**下拉刷新加载*/
    private static final boolean TYPE_PULLREFRESH = true;
    /**上拉刷新加载*/
    private static final boolean TYPE_UPLOADREFRESH = false;
    private View mfragmentView;
    private CircleTopicAdapter circleAdapter;
    private TbcRecyclerView recyclerView;
    private TbcSwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    private CirclePresenter<WorkmateCircleItem> presenter;
    /**
     * One paging cursor for pull refresh and load more. getPage changes its page number on worker
     * threads, and loadDataForPage then rewrites its size, rows and sort name before sending it.
     */
    private Page<WorkmateCircleItem> workPages;

    /**
     * Draft texts for the editor, matched by comment type, message id and comment position.
     * hideComment appends to it, showComment reads from it, and a successful send removes the
     * matching entries.
     */
    private List<Comment> commentList = new ArrayList<>();

    private TextView send_max_text;
    private RelativeLayout bodyLayout;
    /**
     * screenHeight, editTextBodyHeight and currentKeyboardH are refreshed by the global layout
     * listener and read by getListviewOffset, so offsets use the last measured keyboard state.
     */
    private int screenHeight;
    private int editTextBodyHeight;
    private int currentKeyboardH;

    /**
     * Filled by measureCircleItemHighAndCommentItemOffset. If the selected row is not on screen,
     * the values from the previous measurement stay in place.
     */
    private int selectCircleItemH;
    private int selectCommentItemOffset;
    private String topicId;
    private TextView sendIv;
    private EditText editText;
    private LinearLayout edittextbody;
    /**
     * The target of the open editor, set by each updateEditTextBodyVisible call. The send button
     * and the layout listener read it, so it must be set before the bar is shown.
     */
    private CommentConfig commentConfig;
    private TbcSwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * A Handler built without a Looper argument binds to the looper of the thread that creates the
     * fragment. Worker threads post loaded pages here so that adapter updates happen on that
     * thread.
     */
    private Handler loadDateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            boolean type;
            // what 1 comes from the pull-refresh thread and 0 from the load-more thread. The flag
            // is passed to presenter.loadData as the refresh-or-append choice.
            if (msg.what == 1) {
                type = true;
            } else {
                type = false;
            }
            Page<WorkmateCircleItem> workPage = (Page<WorkmateCircleItem>) msg.obj;
            presenter.loadData(workPage, type);
        }
    };

    /**
     * Stores the topic id under "topic". onCreate reads it back, so the fragment must be created
     * through this factory for getArguments to hold it.
     */
    public static DisTopicCommentFragment newInstance(String topicId) {
        DisTopicCommentFragment fragment = new DisTopicCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("topic",topicId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topicId = getArguments().getString("topic");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mfragmentView = inflater.inflate(R.layout.dis_topic_comment_fragment, container, false);
        // The presenter is created before initView because initView hands it to the adapter and to
        // the send button.
        presenter = new CirclePresenter<>(this);
        presenter.getUserScoreInfo();
        mContext = MainApplication.getContext();
        initView();
        // Posting to the swipe view runs the first load after the view is attached. It reuses
        // refreshListener, so the first request asks for page 1 exactly like a pull refresh.
        recyclerView.getSwipeToRefresh().post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setRefreshing(false);
                refreshListener.onRefresh();
            }
        });
        return mfragmentView;
    }

    /**Fragment销毁状态*/
    @Override
    public void onDestroy() {
        // Glide.with must be called on the main thread, hence the check. Image requests are paused
        // before the presenter is released.
        if (Util.isOnMainThread()) {
            Glide.with(mContext).pauseRequests();
        }
        if (presenter != null) {
            presenter.recycle();
        }
        super.onDestroy();
    }

    //点赞 回复 刷新 初始化布局控件
    private void initView() {
        //RecyclerView初始化
        recyclerView = (TbcRecyclerView)mfragmentView.findViewById(R.id.dis_recyler_view);
        swipeRefreshLayout = (TbcSwipeRefreshLayout)mfragmentView.findViewById(R.id.ptr_layout);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The drag distance is given in dp and converted to pixels through DensityUtil.
        swipeRefreshLayout.setEndTarget(DensityUtil.dip2px(MainApplication.getContext(), 20));
        DisProgressDrawable disDrawable = new DisProgressDrawable(mContext, swipeRefreshLayout);
        disDrawable.setBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.dis_loading));
        swipeRefreshLayout.setProgressView(disDrawable);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(0xffffffff);
        recyclerView.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // While the editor bar is visible, any touch on the list closes it and consumes the event.
        // The first tap therefore only dismisses the editor and does not reach the list.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                if (edittextbody.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE, commentConfig);
                    result = true;
                }
                return result;
            }
        });
        refreshListener = new TbcSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadDataForPage runs a blocking network call, so it runs on a new thread. Only
                // the Message crosses back to the handler's thread, and the unread-count request
                // is started from the same worker.
                new Thread() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        // getPage(TYPE_PULLREFRESH) resets the shared cursor to page 1 before the
                        // request.
                        Page<WorkmateCircleItem> workPage = loadDataForPage(getPage(TYPE_PULLREFRESH));
                        msg.obj = workPage;
                        msg.what = 1;
                        presenter.getUnreadCountFace();
                        loadDateHandler.sendMessage(msg);
                    }
                }.start();
            }
        };
        recyclerView.setRefreshListener(refreshListener);
        //列表滑动监听，设置Glide恢复加载图片
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is resumed on every scroll state change.
                if (Util.isOnMainThread()) {
                    Glide.with(getActivity()).resumeRequests();
                }
            }
        });

        //创建Adapter实例 设置适配器
        //设置Item子项监听回调
        circleAdapter = new CircleTopicAdapter(getActivity());
        circleAdapter.setCirclePresenter(presenter);
        recyclerView.setAdapter(circleAdapter);
        circleAdapter.setItemListener(new RecycleViewItemListener() {
            @Override
            public void onItemClick(int position) {
                LogUtil.debug("position"," "+position);
            }
            @Override
            public boolean onItemLongClick(int position) {
                LogUtil.debug("position"," long"+position);
                return false;
            }
        });

        //点赞回复      初始化编辑框，弹出软键盘，发送消息
        sendIv = (TextView)mfragmentView.findViewById(R.id.sendIv);
        edittextbody = (LinearLayout)mfragmentView.findViewById(R.id.editTextBodyLl);

        // Hidden at start; it becomes visible only through updateEditTextBodyVisible with
        // View.VISIBLE.
        edittextbody.setVisibility(View.GONE);
        // Tapping anywhere on the bar moves focus into the input field.
        edittextbody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.requestFocus();
            }
        });
        editText = (EditText)mfragmentView.findViewById(R.id.dis_workmate_circle_editView);
        send_max_text = (TextView) mfragmentView.findViewById(R.id.send_max_text);

        editText.addTextChangedListener(new EditChangedListener());
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 140 matches charMaxNum in EditChangedListener. The length is measured on the raw
                // text, before trimming.
                if (editText.getText().length() <= 140) {
                    if (presenter != null) {
                        String content = editText.getText().toString().trim();
                        // Whitespace-only input shows a toast and returns early, so the editor
                        // stays open with its text.
                        if (TextUtils.isEmpty(content)) {
                            Toast.makeText(getActivity(),"评论内容不能为空...",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The trimmed text is encoded through DecodeUtils before the presenter
                        // sends it for the stored target.
                        presenter.addMessageComment(commentConfig.messageId, commentConfig,DecodeUtils.encodeMessage(content.toString()));
                    }

                    // Removes the drafts that match the current target, so reopening the editor
                    // for it does not bring back the sent text.
                    for (int i = 0; i < commentList.size(); i++) {
                        if (commentList.get(i).getCommentConfig().commentType == commentConfig.commentType &&
                                commentList.get(i).getCommentConfig().messageId.equals(commentConfig.messageId) &&
                                commentList.get(i).getCommentConfig().commentPosition == commentConfig.commentPosition) {
                            commentList.remove(i);
                        }
                    }

                    // The field is cleared before hiding, so the draft that hideComment stores for
                    // this target is empty.
                    editText.setText("");
                    updateEditTextBodyVisible(View.GONE, commentConfig);
                } else {
                    // Text over 140 characters opens a dialog and leaves both the text and the
                    // editor untouched.
                    DisDeleteDialog deleteDialog = new DisDeleteDialog(getActivity(), "", null, "字数应该在140字以内", ResourcesUtils.getString(R.string.ok));
                    deleteDialog.show();
                }

            }
        });
        setViewTreeObserver();
    }

    private void setViewTreeObserver() {
        bodyLayout = (RelativeLayout) mfragmentView.findViewById(R.id.dis_topic_circle_body);
        // The keyboard height is the root view height minus the bottom of the visible display
        // frame. For example, a root of 1920 with r.bottom at 1100 gives keyboardH 820.
        final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int screenH = bodyLayout.getRootView().getHeight();
                int keyboardH = screenH - r.bottom;

                // Layout passes happen often. Repositioning only when the measured keyboard height
                // changes avoids repeated scrolling.
                if (keyboardH == currentKeyboardH) {//有变化时才处理
                    return;
                }

                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                editTextBodyHeight = edittextbody.getHeight();

                // Scrolls the selected item so that it ends at the offset from getListviewOffset,
                // using the heights just stored.
                if (layoutManager != null && commentConfig != null) {
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition, getListviewOffset(commentConfig));
                }
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                int w_screen = wm.getDefaultDisplay().getWidth();
                int h_screen = wm.getDefaultDisplay().getHeight();
                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                editTextBodyHeight = edittextbody.getHeight();

                // Places the bar's top half its height above the keyboard's top edge. With screen
                // 1920, keyboard 820 and bar height 120, scrollY = 1920 - 820 - 60 = 1040.
                float scrollY = screenHeight - currentKeyboardH-editTextBodyHeight/2;


                // A difference under 200 px counts as a closed keyboard. The open editor is
                // closed, which saves a draft, and the bar is moved to the display height minus
                // its own height.
                if (keyboardH < 200) {//说明是隐藏键盘的情况
                    if (edittextbody.getVisibility() == View.VISIBLE) {
                        updateEditTextBodyVisible(View.GONE, commentConfig);
                    }
                    edittextbody.setY (h_screen-editTextBodyHeight );
                    return;
                }else{
                    // With the keyboard open, the bar is moved to scrollY and the selected item is
                    // scrolled again using the new heights.
                    edittextbody.setY(scrollY);
                    if (layoutManager != null && commentConfig != null){
                        layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition, getListviewOffset(commentConfig));
                    }
                }
            }
        });
    }

    /**
     * 更新未读消息信息
     * @param colleagueComment
     */
    @Override
    public void updateUnRead(ColleagueComment colleagueComment) {
        // Null input is ignored. Otherwise the adapter's faceUrl and count fields are set and the
        // whole list is redrawn.
        if(colleagueComment!=null) {
            circleAdapter.faceUrl=colleagueComment.getFaceUrl();
            circleAdapter.count=colleagueComment.getCount();
            circleAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 刪除動态
     * 根据动态id删除动态
     * @param circleId
     */
    @Override
    public void update2DeleteCircle(String circleId) {
        // Only the first item whose message id equals circleId is removed, and the list is redrawn
        // only when a match is found.
        List<WorkmateCircleItem> circleItems=circleAdapter.getDatas();
        for(int i=0;i<circleItems.size();i++){
            if(circleId.equals(circleItems.get(i).getMessageId())){
                circleItems.remove(i);
                circleAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 点赞后后刷新
     * 点赞成功后在该条动态的点赞列表中添加一个点赞信息的对象
     *
     * @param circlePosition
     */
    @Override
    public void update2AddFavorite(int circlePosition) {
        // circlePosition indexes the adapter's list directly. A new agree entry holding the
        // current user's nick name is appended, and the list is created when the item has none
        // yet.
        WorkmateCircleItem item = circleAdapter.getDatas().get(circlePosition);
        //点完赞，就就拉入我自己
        item.setMyAgree(true);
        ColleagueComment favortItem = new ColleagueComment();
        favortItem.setNickName(MainApplication.getUserInfo().getNickName());
        List<ColleagueComment> items;
        if(item.getImColleagueAgreeList()==null) {
            items= new ArrayList<ColleagueComment>();
        }else{
            items=item.getImColleagueAgreeList();
        }
        items.add(favortItem);
        item.setImColleagueAgreeList(items);
        circleAdapter.notifyDataSetChanged();//日后可优化部分刷新

    }

    /**
     * 取消点赞后刷新
     * 取消点赞成功后，找到对应动态的点赞列表，删除取消点赞人
     * @param circlePosition
     * @param favortId
     */
    @Override
    public void update2DeleteFavort(int circlePosition, String favortId) {
        // The item is marked as not agreed in every case. favortId is compared with each entry's
        // nick name, the first match is removed, and the list is redrawn only when a match is
        // found.
        WorkmateCircleItem item = circleAdapter.getDatas().get(circlePosition);
        List<ColleagueComment> items=item.getImColleagueAgreeList();
        item.setMyAgree(false);
        for (int i=0;items!=null&&i<items.size();i++){
            if(favortId.equals(items.get(i).getNickName())){
                items.remove(i);
                circleAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 评论成功后刷新
     * 评论成功后在对应动态的评论列表中一个评论信息对象
     * @param circlePosition
     * @param addItem
     */
    @Override
    public void update2AddComment(int circlePosition, ColleagueComment addItem) {
        // A null addItem changes nothing. Otherwise it is appended to the item's comment list,
        // which is created if absent.
        if (addItem != null) {
            LogUtil.debug("addItem",circlePosition+addItem.toString());
            WorkmateCircleItem item = circleAdapter.getDatas().get(circlePosition);
            List<ColleagueComment> items;
            if(item.getImColleagueCommentList()==null){
                items=new ArrayList<ColleagueComment>();
            }else{
                items=item.getImColleagueCommentList();
            }
            items.add(addItem);
            item.setImColleagueCommentList(items);
            circleAdapter.notifyDataSetChanged();//日后可优化部分刷新
        }

    }

    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
        // The item's comment list is iterated without a null check, so it must exist. Only the
        // first comment with a matching id is removed.
        WorkmateCircleItem item = circleAdapter.getDatas().get(circlePosition);
        List<ColleagueComment> items=item.getImColleagueCommentList();
        for(int i=0;i<items.size();i++){
            if(commentId.equals(items.get(i).getCommentId())){
                items.remove(i);
                circleAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 获取消息列表，判断是否是下拉刷新
     * @param  loadType true 下拉刷新 否则获取更多
     * @param  pages 消息列表
     */
    @Override
    public void update2loadData(boolean loadType, Page<WorkmateCircleItem> pages) {
        List<WorkmateCircleItem> datas = pages.getRows();
        if (datas.size() != 0) {
            for (WorkmateCircleItem item : datas) {
                LogUtil.debug("workmateCircleItem", item.toString());
            }
        }
        // On a pull refresh the adapter rows are replaced and the spinner is stopped. On load more
        // the rows are appended to the adapter's own list.
        if (loadType) {
            recyclerView.setRefreshing(false);
            circleAdapter.setDatas(datas);

        } else {
            circleAdapter.getDatas().addAll(datas);
        }
        circleAdapter.notifyDataSetChanged();
        // While the server reports more pages, a more-listener is installed with 1 as its last
        // argument. When there are none, the listener is removed and the more-progress view is
        // hidden.
        if (pages.isHasNext()) {
            recyclerView.setupMoreListener(new OnMoreListener() {
                @Override
                public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                    // load more
                    new Thread() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            // getPage(TYPE_UPLOADREFRESH) moves the shared cursor to the next page
                            // number. The result is posted with what 0, so the presenter treats it
                            // as an append.
                            Page<WorkmateCircleItem> workPage = loadDataForPage(getPage(TYPE_UPLOADREFRESH));
                            msg.obj = workPage;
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

    /**暂无查看用户信息*/
    @Override
    public void update2MessageUserDetail(UserInfo userInfo) {

    }

    /**
     * Left empty; no background image is applied here.
     */
    @Override
    public void updateBackgroundBg(String imgUrl) {

    }

    /**
     *赏金红包弹窗
     * @param rewardCount
     * @param rewardCoinCount
     * @param position
     */
    @Override
    public void updateReward(int rewardCount, int rewardCoinCount, int position) {
        // Shows the reward dialog, then adds the reward to the item's counters through
        // updateBackReward.
        WorkmateCircleItem workmateCircleItem = circleAdapter.getDatas().get(position);
        DisRedPacketSuccessDialog redPacketSuccessDialog=new DisRedPacketSuccessDialog(getActivity());
        redPacketSuccessDialog.show();
        updateBackReward(rewardCount,rewardCoinCount,position);
    }

    /**
     * 分页加载数据
     * @param page
     * @return
     */
    @Override
    public Page<WorkmateCircleItem> loadDataForPage(Page<WorkmateCircleItem> page) {
        // An empty Page is returned when the body is null, the code is not 1001, the rows are null
        // or empty, or any exception occurs. Callers cannot tell a failure from an empty page.
        Page<WorkmateCircleItem> resultPage = new Page<WorkmateCircleItem>();
        // The page size is forced to 10, and rows and sort name are cleared, so the request
        // carries only paging fields.
        page.setPageSize(10);
        page.setRows(null);
        page.setSortName(null);

        WorkmateCircleItem searchCondition = new WorkmateCircleItem();
        // The search condition limits results to type "COMMENT" for this fragment's topicId.
        searchCondition.setSearchType("COMMENT");
        searchCondition.setTopicId(topicId);

        Call<ResponseModel<Page<WorkmateCircleItem>>> getWorkmateCircleCall;
        try {
            DiscoverService discoverService = ServiceManager.getCallService(DiscoverService.class);
            getWorkmateCircleCall = discoverService.searchTopicMessagePage(page, searchCondition);
            // execute() blocks until the response arrives, so this method must not run on the main
            // thread.
            ResponseModel<Page<WorkmateCircleItem>> responseModel = getWorkmateCircleCall.execute().body();
            if (responseModel != null) {
                if (responseModel.getCode() == 1001) {
                    Page<WorkmateCircleItem>  workmateCircleItemPage = responseModel.getResult();
                    if (workmateCircleItemPage != null &&
                            workmateCircleItemPage.getRows() != null &&
                            workmateCircleItemPage.getRows().size() > 0) {
                        resultPage = workmateCircleItemPage;
                    }
                } else {
                    LogUtil.debug("获取获取话题分页失败，接口为：searchTopicMessagePage", responseModel.getMsg());
                }
            }

        } catch (Exception e) {
            LogUtil.error(">>>>>>>>", e);
        }

        return resultPage;
    }

    @Override
    public void gotoElsDetail(ElsCourseInfo elsCourseInfo) {
        // The course info is passed to the detail activity under the extra key "courseinfo".
        Intent intent = new Intent(getActivity(), ElsDetailNewActivity.class);
        intent.putExtra("courseinfo", elsCourseInfo);
        startActivity(intent);
    }

    /**加载更多 刷新点击获取更多处理工作*/
    public Page<WorkmateCircleItem> getPage(boolean pullRefresh){
        // Creates the cursor once with page size 10. A refresh sets page 1 and load more adds one,
        // so refresh, more, more gives pages 1, 2, 3, and the next refresh returns to 1.
        if(workPages == null){
            workPages = new Page<WorkmateCircleItem>();
            workPages.setPageSize(10);
        }
        if(pullRefresh){
            workPages.setPageNo(1);
        }else{
            workPages.setPageNo(workPages.getPageNo() + 1);
        }
        return workPages;
    }

    /**
     * These four contract callbacks are empty, so progress, toast and error calls from the
     * presenter have no visible effect on this screen.
     */
    @Override
    public void showProgress(){

    }

    @Override
    public void hideProgress(){

    }

    @Override
    public void showToast(String msg){

    }
    @Override
    public void showErrorMessage(AppErrorInfo errorInfo){

    }

    /**获取到底滑动到底部ITEM偏移量方法*/
    private int getListviewOffset(CommentConfig commentConfig) {
        // Returns the list offset for scrollToPositionWithOffset as screenHeight -
        // selectCircleItemH - keyboard - bar height. For example, 1920 - 400 - 820 - 120 = 580. A
        // null config gives 0.
        int listviewOffset = 0;
        if (commentConfig == null){
            return 0;
        }

        int softInputH = currentKeyboardH;
        listviewOffset = screenHeight-selectCircleItemH-softInputH-editTextBodyHeight;

        // For a reply, the distance from the chosen comment to the bottom of its row is added, so
        // the comment itself lands just above the bar.
        if(commentConfig.commentType == CommentConfig.Type.REPLY ) {
            listviewOffset = listviewOffset + selectCommentItemOffset;
        }
        LogUtil.debug("DisTopicCommentFragment", "listviewOffset : "+listviewOffset);
        return listviewOffset;
    }

    /**软键盘消息回复判断滑动处理*/
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig == null){
            return;
        }

        // LayoutManager children cover only laid-out rows, so the child index is circlePosition
        // minus the first visible position. A row that is off screen gives null.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        //只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition - firstPosition);

        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }

        if (commentConfig.commentType == CommentConfig.Type.REPLY && selectCircleItem != null) {
            //回复评论的情况

            CommentListView commentLv = (CommentListView)selectCircleItem.findViewById(R.id.commentList);
            if (commentLv == null) {
                //找不到commentLv
                return;
            }
            // Walks up from the comment view to the row, adding at each level the parent's height
            // minus the child's bottom. For example, a comment ending at 200 in a list 300 high
            // gives 100, and that list ending at 500 in a row 600 high adds 100, for a total of
            // 200.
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

    /** 对文本内容的监听 */
    class EditChangedListener implements TextWatcher {

        private CharSequence temp;// 监听前的文本

        /**
         * The same 140-character limit that the send button checks.
         */
        private final int charMaxNum = 140;


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            /** 判断有没有输入内容来更改发送按钮样式 */
            if (s.length() > 0) {
                sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit_text_in));
            } else {
                sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));
            }

        /** 设置文字显示*/
            if(s.length() > charMaxNum){
                send_max_text.setVisibility(View.VISIBLE);
                send_max_text.setText(String.valueOf(charMaxNum - s.length()));
                send_max_text.setTextColor(getResources().getColor(R.color.color_FD3259));
            }else if (s.length() == charMaxNum){
                send_max_text.setVisibility(View.VISIBLE);
                send_max_text.setText(String.valueOf(charMaxNum - s.length()));
                send_max_text.setTextColor(getResources().getColor(R.color.praise_item));
            }else {
                send_max_text.setVisibility(View.GONE);
            }
        }

    }

    private void uploadCustomBg(String path) {
        presenter.upBackGroundImg(path);
    }

    /**更新红包金额*/
    private void updateBackReward(int rewardCount, long rewardCoinCount,int position ){
        // With no stored person count, the reward sets both the count and the amount. When a count
        // exists, it is kept and the coins are added to the tip amount, so 50 plus 10 gives 60.
        WorkmateCircleItem item = circleAdapter.getDatas().get(position);

        int personCount;
        long rewardCoinCount2;

        if(item.getPersons()==null){
            personCount = rewardCount;
            rewardCoinCount2=rewardCoinCount;
        }else{
            personCount = item.getPersons();
            rewardCoinCount2=item.getTipAmount() + rewardCoinCount;
        }
        item.setPersons(personCount);
        item.setTipAmount(rewardCoinCount2);
        circleAdapter.notifyDataSetChanged();//日后可优化部分刷新
    }

    /**发布评论更新数据方法*/
    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // The config is stored even when null, but a null config neither shows nor hides the bar.
        // The row is measured before showing so that the layout listener can use the heights.
        this.commentConfig = commentConfig;
        if (commentConfig != null){
            measureCircleItemHighAndCommentItemOffset(commentConfig);

            if (View.VISIBLE == visibility) {
                edittextbody.setVisibility(View.VISIBLE);
                showComment();
            } else if (View.GONE == visibility) {
                hideComment();
            }
        }
    }

    /**发布评论数据操作*/
    private void showComment() {
        // Looks for a draft with the same type, message id and comment position. The loop does not
        // stop at a match, so the last matching draft, the most recently appended one, fills the
        // field.
        editText.requestFocus();
        boolean isfind=false;
        if(commentList!=null&&commentList.size() != 0){
            for(Comment comment : commentList){
                if(comment.getCommentConfig().commentType == commentConfig.commentType &&
                        comment.getCommentConfig().messageId.equals(commentConfig.messageId) &&
                        comment.getCommentConfig().commentPosition == commentConfig.commentPosition){
                    editText.setText(comment.getComment());
                    editText.setSelection(comment.getComment().length());
                    isfind=true;
                }
            }
        }

        // With no draft found, an empty placeholder draft is recorded for this target and the
        // field is cleared.
        if(!isfind){
            Comment comment = new Comment();
            comment.setCommentConfig(commentConfig);
            comment.setComment("");
            editText.setText("");
            commentList.add(comment);
        }

        if(editText.getText().length()>0){
            sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit_text_in));
        }else {
            sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));
        }

        // A reply shows the replied user's nick name as the hint; a public comment shows a generic
        // prompt.
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //回复评论
            editText.setHint("回复" + commentConfig.replyUser.getNickName() + ":");
        } else if (commentConfig.commentType == CommentConfig.Type.PUBLIC) {
            //评论动态
            editText.setHint("写下你的想法吧...");
        }
        CommonUtils.showSoftInput(editText.getContext(), editText);
    }

    /**收起评论存储数据*/
    private void hideComment() {
        //保存草稿
        Comment comment = new Comment();
        comment.setCommentConfig(commentConfig);
        comment.setComment(editText.getText().toString());
        commentList.add(comment);

        editText.setText("");
        edittextbody.setVisibility(View.GONE);

        CommonUtils.hideSoftInput(editText.getContext(), editText);

    }

    @Override
    public void onResume() {
        super.onResume();
        List<WorkmateCircleItem> items = circleAdapter.getDatas();
        // Reads results left by the detail screen. A stored circle id removes the matching rows.
        // Otherwise, an item that parses from the stored JSON replaces the rows with the same
        // message id.
        WorkmateCircleItem item = new Gson().fromJson(TbcSharedpreferences.get("DIS_WORK_CIRCLE_DETAIL", "") , WorkmateCircleItem.class);
        String circleId = TbcSharedpreferences.get("DIS_WORK_CIRCLE_DETAIL_CIRCLE_ID" , "");
        if (StringUtils.isNotEmpty(circleId)) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).hasMsgId(circleId)) {
                    items.remove(i);
                }
            }
        } else if (item != null) {
            for (int i = 0; i < items.size(); i++) {
                if (item.getMessageId().equals(items.get(i).getMessageId())) {
                    items.set(i, item);
                }
            }
        }

        // Both keys are cleared after use, so a stored change is applied only once.
        TbcSharedpreferences.remove("DIS_WORK_CIRCLE_DETAIL");
        TbcSharedpreferences.remove("DIS_WORK_CIRCLE_DETAIL_CIRCLE_ID");
        circleAdapter.notifyDataSetChanged();
    }
}
