/*
 * Shows a paged list of a topic's posts, fetched with search type "REWARD" for the topic id given
 * in the arguments, and lets the user like, comment on, reply to and reward those posts through a
 * CirclePresenter. Loading never blocks the UI thread. The refresh listener or the more-listener
 * starts a worker thread, which calls getPage and then loadDataForPage, a synchronous request. The
 * worker posts the resulting Page to loadDateHandler with what 1 for a refresh or 0 for the next
 * page, and the handler passes it to presenter.loadData. update2loadData then replaces or appends
 * the adapter rows, and the other update2* callbacks patch single rows in circleAdapter's list in
 * place. A comment input bar is moved above the soft keyboard by a global layout listener, and
 * unsent text is kept as drafts in commentList, keyed by comment type, message id and comment
 * position.
 */
package com.galmetra.android.defaults.dis.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
 * 话题打赏 fragment
 */
public class DisTopicRewardFragment extends Fragment implements DisCircleContract.View<WorkmateCircleItem> {
    protected static final String TAG = "DisTopicCommentFragment";
    /**
     * data refresh flag
     */
    private static final boolean TYPE_PULLREFRESH = true;
    /**
     * These two flags are the loadType values handed to presenter.loadData: true marks a
     * first-page refresh that replaces the rows, false marks a following page that is appended to
     * the current rows (see update2loadData).
     */
    private static final boolean TYPE_UPLOADREFRESH = false;
    /**
     * recyclerview view
     */
    private TbcRecyclerView recyclerView;
    /**
     * swipe refresh
     */
    private TbcSwipeRefreshLayout swipeRefreshLayout;
    /**
     * swipe refresh listener
     */
    private TbcSwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * recyclerview layoutmanager
     */
    private LinearLayoutManager layoutManager;
    /**
     * adapter
     */
    private CircleTopicAdapter circleAdapter;
    /**
     * working circle model
     */
    private Page<WorkmateCircleItem> workPages;

    /**
     * application context
     */
    private Context mContext;
    /**
     * send edittext
     */
    private EditText editText;
    /**
     * Character counter under the input. EditChangedListener shows it only once the text reaches
     * 140 characters, and it then holds 140 minus the length, which is zero or negative.
     */
    private TextView send_max_text;
    /**
     * send button
     */
    private TextView sendIv;
    /**
     * comment input body
     */
    private LinearLayout edittextbody;

    /**
     * workingcircle presenter
     */
    private CirclePresenter<WorkmateCircleItem> presenter;
    /**
     * comment message config
     */
    private CommentConfig commentConfig;

    /**
     * comment list
     */
    private List<Comment> commentList = new ArrayList<>();
    /**
     * soft keyboard relative body
     */
    private RelativeLayout bodyLayout;
    /**
     * Root view height and input bar height, both captured by the layout listener whenever the
     * keyboard height changes, and later read by getListviewOffset.
     */
    private int screenHeight;
    private int editTextBodyHeight;

    /**
     * Last measured keyboard height: root view height minus the height of the visible window
     * frame. It starts at 0, so the first layout pass with any nonzero difference triggers
     * repositioning.
     */
    private int currentKeyboardH;
    /**
     * workingcircle item height
     */
    private int selectCircleItemH;
    /**
     * comment item offset
     */
    private int selectCommentItemOffset;

    /**
     * Inflated root of the fragment. Every findViewById in initView and setViewTreeObserver goes
     * through it, so both methods must run after onCreateView has inflated it.
     */
    private View mfragmentView;
    /**
     * Read from the arguments in onCreate and sent as the topic filter with every page request in
     * loadDataForPage.
     */
    private String topicId;

    /**
     * new instance dis topic reward fragment
     *
     * @param topicId
     * @return
     */
    public static DisTopicRewardFragment newInstance(String topicId) {
        // Stores the topic id under the key "topic", which onCreate reads back. A fragment built
        // without these arguments fails in onCreate, because getArguments() is then null.
        DisTopicRewardFragment fragment = new DisTopicRewardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("topic", topicId);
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mfragmentView = inflater.inflate(R.layout.dis_topic_comment_fragment, container, false);
        // The presenter is created before initView because the adapter and the send button
        // listener use it.
        presenter = new CirclePresenter<>(this);
        // Application context. It is used for the progress drawable and for pausing Glide in
        // onDestroy.
        mContext = MainApplication.getContext();
        presenter.getUserScoreInfo();
        // init view
        initView();
        // refresh data
        recyclerView.getSwipeToRefresh().post(new Runnable() {
            @Override
            public void run() {
                // Calls the listener directly instead of simulating a pull, so the first page
                // loads with the spinner turned off. post() delays this until the refresh view has
                // been attached.
                recyclerView.setRefreshing(false);
                refreshListener.onRefresh();
            }
        });
        return mfragmentView;
    }

    @Override
    public void onDestroy() {
        // Glide.with must be called on the main thread. Requests paused here are resumed by the
        // scroll listener through the activity's request manager.
        if (Util.isOnMainThread()) {
            Glide.with(mContext).pauseRequests();
        }
        if (presenter != null) {
            presenter.recycle();
        }
        super.onDestroy();
    }

    /**
     * init view
     */
    private void initView() {
        recyclerView = (TbcRecyclerView) mfragmentView.findViewById(R.id.dis_recyler_view);
        swipeRefreshLayout = (TbcSwipeRefreshLayout) mfragmentView.findViewById(R.id.ptr_layout);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        //下拉刷新的图片 start
        DisProgressDrawable drawable = new DisProgressDrawable(mContext, swipeRefreshLayout);
        Resources resources = getResources();
        // This bitmap is drawn by DisProgressDrawable as the pull-to-refresh indicator.
        Bitmap clock = BitmapFactory.decodeResource(resources, R.drawable.dis_loading);
        drawable.setBitmap(clock);
        swipeRefreshLayout.setProgressView(drawable);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        //下拉刷新时的动画位置
        swipeRefreshLayout.setEndTarget(DensityUtil.dip2px(MainApplication.getContext(), 20));
        //下拉刷新的图片 end
        //加载更多的样式设置
        recyclerView.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // While the input bar is visible, a touch on the list hides the bar (hideComment saves the
        // typed text as a draft) and returns true, so the list does not also scroll or click.
        // Otherwise false lets the RecyclerView handle the touch.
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
        //初次加载
        refreshListener = new TbcSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadDataForPage makes a blocking network call, so it runs on a new thread.
                // getPage(true) resets the page number to 1, and what 1 tells the handler to
                // replace the rows. getUnreadCountFace is also started from this worker thread.
                new Thread() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        Page<WorkmateCircleItem> workmateCircleItemPage = loadDataForPage(getPage(true));
                        msg.obj = workmateCircleItemPage;
                        msg.what = 1;
                        presenter.getUnreadCountFace();
                        loadDateHandler.sendMessage(msg);
                    }
                }.start();

            }
        };
        // Connects the pull gesture of the TbcRecyclerView to the same listener that runs the
        // first load.
        recyclerView.setRefreshListener(refreshListener);
        //recyclerview滚动监听
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Resumes image loading on every scroll state change. The destroyed-activity check
                // matters because Glide.with(activity) rejects a destroyed activity.
                if (Util.isOnMainThread() && !getActivity().isDestroyed()) {
                    Glide.with(getActivity()).resumeRequests();
                }
            }
        });
        circleAdapter = new CircleTopicAdapter(getActivity());
        circleAdapter.setCirclePresenter(presenter);
        recyclerView.setAdapter(circleAdapter);
        // Both item callbacks only log the position. A long click returns false, so it is not
        // consumed.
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
        // The bar stays hidden until updateEditTextBodyVisible is called with VISIBLE and a
        // non-null config.
        edittextbody.setVisibility(View.GONE);
        // Tapping anywhere on the bar, not only on the field, moves focus to the text field.
        edittextbody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.requestFocus();
            }
        });
        editText = (EditText) mfragmentView.findViewById(R.id.dis_workmate_circle_editView);
        send_max_text = (TextView) mfragmentView.findViewById(R.id.send_max_text);
        // The watcher keeps the send button background and the 140-character counter in step with
        // the text.
        editText.addTextChangedListener(new EditChangedListener());
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked on the untrimmed length and matches charMaxNum in
                // EditChangedListener. For example, 141 characters open the dialog below and leave
                // the text untouched.
                if (editText.getText().length() <= 140) {
                    if (presenter != null) {

                        String content = editText.getText().toString().trim();
                        // Whitespace-only text shows a toast and returns before anything is
                        // cleared, so the input and its draft stay as they are.
                        if (TextUtils.isEmpty(content)) {
                            Toast.makeText(getActivity(), "评论内容不能为空...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The trimmed text is encoded with DecodeUtils.encodeMessage before
                        // sending. commentConfig carries the target message id and type, and it
                        // was last set by updateEditTextBodyVisible.
                        presenter.addMessageComment(commentConfig.messageId, commentConfig, DecodeUtils.encodeMessage(content.toString()));
                    }
                    // Drops the stored drafts for the comment target just sent, matched on type,
                    // message id and comment position, so reopening that target does not restore
                    // sent text.
                    for (int i = 0; i < commentList.size(); i++) {
                        if (commentList.get(i).getCommentConfig().commentType == commentConfig.commentType) {
                            if (commentList.get(i).getCommentConfig().messageId.equals(commentConfig.messageId)) {
                                if (commentList.get(i).getCommentConfig().commentPosition == commentConfig.commentPosition) {
                                    commentList.remove(i);
                                }
                            }
                        }
                    }
                    // The field is cleared before hiding because hideComment saves the current
                    // text as a new draft. Clearing first makes that saved draft empty.
                    editText.setText("");
                    updateEditTextBodyVisible(View.GONE, commentConfig);
                } else {
                    // Over the limit, a one-button dialog is shown and the typed text is kept so
                    // the user can shorten it.
                    DisDeleteDialog disDeleteDialog = new DisDeleteDialog(getActivity(), "", null, "字数应该在140字以内", ResourcesUtils.getString(R.string.ok));
                    disDeleteDialog.show();
                }
            }
        });
        //set area view tree observer
        setViewTreeObserver();
    }


    /**
     * handler to pass loaded data to presenter
     */
    private Handler loadDateHandler = new Handler() {
        // The no-argument Handler is bound to the looper of the thread that builds the fragment,
        // so handleMessage does not run on the worker threads that post to it.
        @Override
        public void handleMessage(final Message msg) {
            boolean loadType = true;
            // what 1 is posted by the refresh listener and selects replace mode. Any other value,
            // which is 0 from the more-listener, selects append mode.
            if (msg.what == 1) {
                loadType = TYPE_PULLREFRESH;
            } else {
                loadType = TYPE_UPLOADREFRESH;
            }
            // msg.obj comes from loadDataForPage, which returns an empty Page rather than null
            // when the request fails.
            final Page<WorkmateCircleItem> datas = (Page<WorkmateCircleItem>) msg.obj;
            presenter.loadData(datas, loadType);
        }
    };

    /**
     * set view treeObserver
     */
    private void setViewTreeObserver() {

        bodyLayout = (RelativeLayout) mfragmentView.findViewById(R.id.dis_topic_circle_body);
        final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        // This listener runs on every layout pass of the body. The work inside is limited to
        // passes where the computed keyboard height differs from the last one.
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);

                int screenH = bodyLayout.getRootView().getHeight();
                // Example: a 1920 px root view with a visible frame from top 0 to bottom 1200
                // gives 720 px of keyboard. With the keyboard closed, only system bars remain, so
                // the difference is small.
                int keyboardH = screenH - (r.bottom - r.top);

                if (keyboardH != currentKeyboardH) {
                    currentKeyboardH = keyboardH;
                    screenHeight = screenH;
                    editTextBodyHeight = edittextbody.getHeight();
                    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    wm.getDefaultDisplay().getWidth();
                    int height = wm.getDefaultDisplay().getHeight();
                    currentKeyboardH = keyboardH;
                    screenHeight = screenH;
                    editTextBodyHeight = edittextbody.getHeight();
                    // Bar position while the keyboard is open. With screenHeight 1920, keyboard
                    // 720 and a 100 px bar: 1920 - 720 - 50 = 1150.
                    float scollY = screenHeight - currentKeyboardH - editTextBodyHeight / 2;
                    // A height under 200 px is treated as keyboard closed. An open bar is hidden,
                    // the bar is pinned to display height minus its own height, and the list is
                    // not scrolled.
                    if (keyboardH < 200) {
                        if (edittextbody.getVisibility() == View.VISIBLE) {
                            updateEditTextBodyVisible(View.GONE, commentConfig);
                        }
                        edittextbody.setY(height - editTextBodyHeight);
                        return;
                    } else {
                        edittextbody.setY(scollY);

                    }


                    // When the keyboard opens for a comment, the post being answered is scrolled
                    // so it sits above the bar. The offset comes from getListviewOffset and the
                    // measurements in measureCircleItemHighAndCommentItemOffset.
                    if (layoutManager != null && commentConfig != null) {
                        layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition, getListviewOffset(commentConfig));
                    }
                }
            }
        });
    }


    /**
     * 更新小红点
     *
     * @param colleagueComment
     */

    @Override
    public void updateUnRead(ColleagueComment colleagueComment) {
        // A null result is ignored. Otherwise the avatar url and count fields are written straight
        // into the adapter before it redraws.
        if (colleagueComment != null) {
            circleAdapter.faceUrl = colleagueComment.getFaceUrl();
            circleAdapter.count = colleagueComment.getCount();
            circleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * update local message for delete
     *
     * @param circleId
     */
    @Override
    public void update2DeleteCircle(String circleId) {
        // Removes only the first row whose message id equals circleId, then stops. circleId must
        // not be null.
        List<WorkmateCircleItem> circleItems = circleAdapter.getDatas();
        for (int i = 0; i < circleItems.size(); i++) {
            if (circleId.equals(circleItems.get(i).getMessageId())) {
                circleItems.remove(i);
                circleAdapter.notifyDataSetChanged();
                break;
            }
        }

    }

    /**
     * 点赞
     *
     * @param circlePosition
     */
    @Override
    public void update2AddFavorite(int circlePosition) {
        // circlePosition indexes the adapter list directly. The current user is added to the agree
        // list as an entry holding only a nickname, and the list is created if it is null.
        WorkmateCircleItem item = circleAdapter.getDatas().get(circlePosition);
        item.setMyAgree(true);
        ColleagueComment colleagueComment = new ColleagueComment();
        colleagueComment.setNickName(MainApplication.getUserInfo().getNickName());
        List<ColleagueComment> items;
        if (item.getImColleagueAgreeList() == null) {
            items = new ArrayList<>();
        } else {
            items = item.getImColleagueAgreeList();
        }
        items.add(colleagueComment);
        item.setImColleagueAgreeList(items);
        circleAdapter.notifyDataSetChanged();
    }

    /**
     * 取消点赞, remove the favorite with the given nickname and update listview
     *
     * @param circlePosition
     * @param favortId
     */
    @Override
    public void update2DeleteFavort(int circlePosition, String favortId) {
        // favortId is compared with each entry's nickname, not with an id. myAgree is cleared even
        // if no entry matches, but the adapter redraws only when an entry was removed.
        WorkmateCircleItem item = circleAdapter.getDatas().get(circlePosition);
        List<ColleagueComment> items = item.getImColleagueAgreeList();
        item.setMyAgree(false);
        for (int i = 0; items != null && i < items.size(); i++) {
            if (favortId.equals(items.get(i).getNickName())) {
                items.remove(i);
                circleAdapter.notifyDataSetChanged();
                break;
            }
        }

    }

    /**
     * update local message for addcomment
     *
     * @param circlePosition
     * @param addItem
     */
    @Override
    public void update2AddComment(int circlePosition, ColleagueComment addItem) {
        // A null addItem is ignored. Otherwise it is appended to the post's comment list, which is
        // created if it is absent.
        if (addItem != null) {
            LogUtil.debug("addItem", circlePosition + addItem.toString());
            WorkmateCircleItem item = circleAdapter.getDatas().get(circlePosition);
            List<ColleagueComment> items;
            if (item.getImColleagueCommentList() == null) {
                items = new ArrayList<>();
            } else {
                items = item.getImColleagueCommentList();
            }
            items.add(addItem);
            item.setImColleagueCommentList(items);
            circleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * update local message for deletecomment
     *
     * @param circlePosition
     * @param commentId
     */
    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
        // Requires the post at circlePosition to have a non-null comment list. Only the first
        // comment with a matching id is removed.
        final WorkmateCircleItem item = circleAdapter.getDatas().get(circlePosition);
        List<ColleagueComment> items = item.getImColleagueCommentList();
        for (int i = 0; i < items.size(); i++) {
            if (commentId.equals(items.get(i).getCommentId())) {
                items.remove(i);
                circleAdapter.notifyDataSetChanged();
                break;
            }
        }

    }

    /**
     * show or hide the comment input
     *
     * @param visibility
     */
    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig config) {
        // The config is stored even when it is null, but a null config skips both measuring and
        // the visibility change. Measuring runs before showing so the scroll offset uses the
        // current row. Values other than VISIBLE and GONE only update the config.
        commentConfig = config;
        if (commentConfig != null) {
            measureCircleItemHighAndCommentItemOffset(commentConfig);
            if (View.VISIBLE == visibility) {
                edittextbody.setVisibility(View.VISIBLE);
                showComment();
            } else if (View.GONE == visibility) {
                hideComment();
            }
        }
    }

    /**
     * 显示评论
     */
    private void showComment() {
        // Looks for a stored draft with the same type, message id and comment position. Matches
        // found later in the loop overwrite earlier ones, so the most recently saved draft is
        // restored, with the cursor at its end.
        editText.requestFocus();
        Boolean isfind = false;
        if (commentList != null) {
            if (commentList.size() != 0) {
                for (Comment comment1 : commentList) {
                    if (comment1.getCommentConfig().commentType == commentConfig.commentType) {
                        if (comment1.getCommentConfig().messageId.equals(commentConfig.messageId)) {
                            if (comment1.getCommentConfig().commentPosition == commentConfig.commentPosition) {
                                editText.setText(comment1.getComment());
                                editText.setSelection(comment1.getComment().length());
                                isfind = true;
                            }
                        }
                    }
                }
            }
        }
        // If no draft matches, an empty draft for this target is appended and the field is
        // cleared. Without this, the field could show text left over from another post.
        if (isfind == false) {
            Comment comment = new Comment();
            comment.setCommentConfig(commentConfig);
            comment.setComment("");
            editText.setText("");
            commentList.add(comment);
        }
        if (editText.getText().length() > 0) {
            sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit_text_in));
        } else {
            sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));
        }
        // REPLY needs replyUser to be set, for example a hint of "回复" + nickname + ":". PUBLIC
        // uses the general prompt.
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            editText.setHint("回复" + commentConfig.replyUser.getNickName() + ":");
        } else if (commentConfig.commentType == CommentConfig.Type.PUBLIC) {
            editText.setHint("写下你的想法吧...");
        }
        CommonUtils.showSoftInput(editText.getContext(), editText);
    }

    /**
     * 在隐藏评论的时候保存草稿
     */
    private void hideComment() {
        // Every hide appends a new draft entry without replacing older ones for the same target.
        // showComment's lookup depends on the last entry winning.
        Comment comment = new Comment();
        comment.setCommentConfig(commentConfig);
        comment.setComment(editText.getText().toString());
        commentList.add(comment);
        editText.setText("");
        edittextbody.setVisibility(View.GONE);
        CommonUtils.hideSoftInput(editText.getContext(), editText);


    }

    /**
     * The progress, toast and error callbacks of the view contract do nothing here, so presenter
     * failures show nothing in this fragment.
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
    public void showErrorMessage(AppErrorInfo errorInfo) {

    }

    /**
     * recyclerview 分页刷新数据
     *
     * @param workmateCircleItemPage
     */
    @Override
    public void update2loadData(boolean loadType, Page<WorkmateCircleItem> workmateCircleItemPage) {

        // getRows must be non-null here. The loop only logs each item.
        List<WorkmateCircleItem> datas = workmateCircleItemPage.getRows();
        if (datas.size() != 0) {
            for (WorkmateCircleItem item : datas) {
                LogUtil.debug("workmateCircleItem", item.toString());
            }
        }
        // Replace mode stops the refresh spinner and swaps in the new rows. Append mode adds to
        // the adapter's own list in place.
        if (loadType) {
            recyclerView.setRefreshing(false);
            circleAdapter.setDatas(datas);
        } else {
            circleAdapter.getDatas().addAll(datas);
        }
        circleAdapter.notifyDataSetChanged();
        // The more-listener is installed again after every page that reports more pages, with a
        // threshold of 1. Once a page reports no next page, the listener and the loading footer
        // are removed, so no further page is requested.
        if (workmateCircleItemPage.isHasNext()) {
            recyclerView.setupMoreListener(new OnMoreListener() {
                @Override
                public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                    new Thread() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            // getPage(false) moves to the next page number. what 0 makes the
                            // handler append the rows instead of replacing them.
                            Page<WorkmateCircleItem> workmateCircleItemPage = loadDataForPage(getPage(false));
                            msg.obj = workmateCircleItemPage;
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


    /**
     * Counter rules: 140 characters show "0" in the praise_item colour; 145 show "-5" in
     * color_FD3259; fewer than 140 hide the counter. The send button also switches background as
     * soon as the field is non-empty.
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;
        private final int charMaxNum = 140;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit_text_in));
            } else {
                sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));
            }
            if (s.length() > charMaxNum) {
                send_max_text.setVisibility(View.VISIBLE);
                send_max_text.setText(String.valueOf(charMaxNum - s.length()));
                send_max_text.setTextColor(getResources().getColor(R.color.color_FD3259));
            } else if (s.length() == charMaxNum) {
                send_max_text.setVisibility(View.VISIBLE);
                send_max_text.setText(String.valueOf(charMaxNum - s.length()));
                send_max_text.setTextColor(getResources().getColor(R.color.praise_item));
            } else {
                send_max_text.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void update2MessageUserDetail(UserInfo userInfo) {
    }

    @Override
    public void updateBackgroundBg(String backgroundImgUrl) {
    }

    /**
     * Shows the success dialog first, then updates the reward counts of the row at position
     * through updateBackReward.
     */
    @Override
    public void updateReward(int rewardCount, int rewardCoinCount, int position) {
        WorkmateCircleItem item = circleAdapter.getDatas().get(position);
        DisRedPacketSuccessDialog disRedPacketSuccessDialog = new DisRedPacketSuccessDialog(getActivity());
        disRedPacketSuccessDialog.show();
        updateBackReward(rewardCount, rewardCoinCount, position);
    }

    @Override
    public Page<WorkmateCircleItem> loadDataForPage(Page<WorkmateCircleItem> workPages) {
        // Blocks on a Retrofit execute() call; in this class it is called only from worker
        // threads. The shared page object passed in is changed in place: page size 10, with rows
        // and sort name cleared before sending. The filter item carries search type "REWARD" and
        // the topic id.
        Page<WorkmateCircleItem> workmateCircleItemPage = new Page<WorkmateCircleItem>();
        workPages.setPageSize(10);
        workPages.setRows(null);
        workPages.setSortName(null);
        WorkmateCircleItem workmateCircleItem = new WorkmateCircleItem();
        workmateCircleItem.setSearchType("REWARD");
        workmateCircleItem.setTopicId(topicId);
        try {
            DiscoverService service = ServiceManager.getCallService(DiscoverService.class);
            Call<ResponseModel<Page<WorkmateCircleItem>>> call;
            call = service.searchTopicMessagePage(workPages, workmateCircleItem);
            ResponseModel<Page<WorkmateCircleItem>> model = call.execute().body();
            if (model != null) {
                // Only code 1001 with at least one row returns the server page. A null body, any
                // other code, empty rows or an exception all return an empty Page.
                if (model.getCode() == 1001) {
                    workmateCircleItemPage = model.getResult();
                    if (workmateCircleItemPage == null || workmateCircleItemPage.getRows() == null || workmateCircleItemPage.getRows().size() <= 0) {
                        workmateCircleItemPage = new Page<>();
                    }
                } else {
                    LogUtil.debug("获取获取话题分页失败，接口为：searchTopicMessagePage", model.getMsg());
                }
            }
        } catch (Exception e) {
            LogUtil.error(">>>>>>>>", e);
        }
        return workmateCircleItemPage;
    }

    /**
     * 去课程
     *
     * @param elsCourseInfo
     */
    @Override
    public void gotoElsDetail(ElsCourseInfo elsCourseInfo) {
        // Opens the course detail screen with the course passed under the extra key "courseinfo".
        Intent intent = new Intent(getActivity(), ElsDetailNewActivity.class);
        intent.putExtra("courseinfo", elsCourseInfo);
        startActivity(intent);
    }


    /**
     * 获取page
     *
     * @param ifpull 上拉还是下拉
     * @return
     */
    public Page<WorkmateCircleItem> getPage(boolean ifpull) {
        // Creates the page object on first use with size 10 and then reuses it for every request.
        // true resets to page 1 and false adds one, so a refresh followed by two load-mores
        // requests pages 1, 2 and 3.
        if (workPages == null) {
            workPages = new Page<WorkmateCircleItem>();
            workPages.setPageSize(10);
        }
        if (ifpull) {
            workPages.setPageNo(1);
        } else {
            workPages.setPageNo(workPages.getPageNo() + 1);
        }
        return workPages;
    }

    /**
     * Offset that places the post so its bottom edge lands just above the input bar. With screen
     * 1920, item 400, keyboard 720 and bar 100, it is 700. A reply adds selectCommentItemOffset,
     * for example 150, giving 850, so the answered comment sits above the bar instead.
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return 0;
        }
        int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight;
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            listviewOffset += selectCommentItemOffset;
        }
        LogUtil.debug("DisTopicCommentFragment", "listviewOffset : " + listviewOffset);
        return listviewOffset;
    }

    /**
     * measure circle item high
     *
     * @param commentConfig
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return;
        }
        // getChildAt indexes attached rows only. If the post is scrolled off screen the lookup
        // returns null, and the previous measurements are kept.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        // getChildAt indexes the currently attached children, not adapter positions, so the
        // adapter position is shifted by the first visible position.
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition - firstPosition);
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }
        if (commentConfig.commentType == CommentConfig.Type.REPLY && selectCircleItem != null) {
            // This branch runs only when the lookup above found an attached row.
            CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
            if (commentLv == null) {
                return;
            }
            // For a reply, walks up from the comment row to the post row and sums each parent's
            // height minus the child's bottom. Example: a comment ending at 80 in a 200 px list
            // adds 120, and a list ending at 600 in a 650 px row adds 50, for a total of 170 px
            // between the comment's bottom and the row's bottom.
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


    /**
     * upload img to server
     *
     * @param imgPath
     */
    private void uploadCustomBg(String imgPath) {
        presenter.upBackGroundImg(imgPath);
    }

    /**
     * If the row already has a reward count, that count is kept and the new coins are added to its
     * tip amount. Otherwise both values come from the arguments. Example: 3 persons and 50 coins,
     * rewarded with (1, 10), become 3 persons and 60 coins.
     */
    private void updateBackReward(int rewardCount, long rewardCoinCount, int position) {
        WorkmateCircleItem item = circleAdapter.getDatas().get(position);
        if (item.getPersons() != null) {
            rewardCount = item.getPersons();
            rewardCoinCount = item.getTipAmount() + rewardCoinCount;
        }
        item.setPersons(rewardCount);
        item.setTipAmount(rewardCoinCount);
        circleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies changes that a detail screen left in shared preferences. A deleted circle id
        // takes precedence over an edited item, and Gson returns null for the empty default.
        List<WorkmateCircleItem> items = circleAdapter.getDatas();
        WorkmateCircleItem item = new Gson().fromJson(TbcSharedpreferences.get("DIS_WORK_CIRCLE_DETAIL", ""), WorkmateCircleItem.class);
        String circleId = TbcSharedpreferences.get("DIS_WORK_CIRCLE_DETAIL_CIRCLE_ID", "");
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
        // Both keys are cleared after use, so each change is applied only once, even on later
        // resumes.
        TbcSharedpreferences.remove("DIS_WORK_CIRCLE_DETAIL");
        TbcSharedpreferences.remove("DIS_WORK_CIRCLE_DETAIL_CIRCLE_ID");
        circleAdapter.notifyDataSetChanged();
    }

}
