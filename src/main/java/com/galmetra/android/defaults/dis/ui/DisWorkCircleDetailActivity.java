/*
 * Shows the detail screen for one workmate-circle post and lets the user comment on it. The post
 * arrives as a serializable intent extra and is wrapped in a one-element list. The first refresh
 * posts a Page through loadDateHandler to the presenter, and the update2loadData callback fills
 * the adapter. The other update2* callbacks change adapter items in place and call
 * notifyDataSetChanged. A global layout listener estimates the keyboard height, tracks whether the
 * bottom input bar is open and scrolls the list so the selected post sits above the keyboard. On
 * close, either the deleted post id or the current post as JSON is saved to shared preferences.
 */
package com.galmetra.android.defaults.dis.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.DecodeUtils;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.adapter.CircleDetailAdapter;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.defaults.dis.util.CommonUtils;
import com.galmetra.android.defaults.dis.view.DetailCommentListView;
import com.galmetra.android.defaults.dis.view.DisCircleContract;
import com.galmetra.android.defaults.dis.view.DisDeleteDialog;
import com.galmetra.android.defaults.dis.view.DisRedPacketSuccessDialog;
import com.galmetra.android.defaults.dis.view.FullyLinearLayoutManager;
import com.galmetra.android.defaults.dis.view.TbcRecyclerView;
import com.galmetra.android.defaults.dis.view.TbcSwipeRefreshLayout;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述: 职圈详情界面
 */
public class DisWorkCircleDetailActivity extends BaseAppCompatActivity implements DisCircleContract.View<WorkmateCircleItem> {

    /**
     * Tag for the debug logs written by the keyboard layout listener and the offset calculation.
     */
    protected static final String TAG = "DisWorkCircleActivity";
    private Context mContext;
    private TbcSwipeRefreshLayout swipeRefreshLayout;
    private TbcSwipeRefreshLayout.OnRefreshListener refreshListener;
    private TbcRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CircleDetailAdapter circleAdapter;
    private LinearLayout edittextbody;// 编辑框整体
    private EditText editText;// 编辑框
    private ImageView closeBtn;// 关闭
    private TextView sendIv;// 发送
    private TextView send_max_text;
    private LinearLayout bodyLayout;//根部局

    /**
     * Layout measurements. The global layout listener and
     * measureCircleItemHighAndCommentItemOffset write these; getListviewOffset reads them to
     * compute the scroll offset.
     */
    private int screenHeight;//屏幕高度
    private int editTextBodyHeight;//edittextBody的高度
    private int currentKeyboardH;//软件盘弹起后所占高度
    private int selectCircleItemH;//选中的职圈的高度
    private int selectCommentItemOffset;//选中的评论的评论项距选中职圈底部的距离

    /**
     * Target of the next comment. Null means no target is chosen, and the send button then builds
     * a public comment on item 0. Any call to updateEditTextBodyVisible overwrites it, including
     * calls that pass null.
     */
    private CommentConfig commentConfig;//评论编辑框配置
    /**
     * True while the input bar counts as open. While it is set, a touch on the list is consumed
     * and only closes the bar.
     */
    private boolean isShow;//底部输入框是否显示
    /**
     * Reused for every refresh; its rows are always set to the same one-element list.
     */
    Page<WorkmateCircleItem> page = new Page<WorkmateCircleItem>();

    private CirclePresenter<WorkmateCircleItem> presenter;

    /**
     * Always holds exactly the post passed in, at index 0. The default comment config reads its
     * message id from that index.
     */
    private List<WorkmateCircleItem> workmateCircleItems;
    private String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_work_detail);
        // Created before initView, because initView hands the presenter to the adapter.
        presenter = new CirclePresenter<>(this);
        mContext = getApplicationContext();
        Intent intent = getIntent();
        from = intent.getStringExtra("FROM");
        // If the extra is missing, a null element goes into the list and is used at index 0.
        WorkmateCircleItem workmateCircleItem = (WorkmateCircleItem) intent.getSerializableExtra("workmateCircleItem");
        workmateCircleItems = new ArrayList<>();
        workmateCircleItems.add(workmateCircleItem);
        // initView must run before the refresh Runnable is posted, because the Runnable calls
        // refreshListener, which initView assigns.
        initView();
        initCloseBtn();
        // Posting defers the first load to a later pass of the main message queue, after onCreate
        // returns. It calls the listener directly, so no swipe gesture is needed.
        recyclerView.getSwipeToRefresh().post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setRefreshing(false);
                refreshListener.onRefresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pauses Glide requests on the application context. initView resumes them under the same
        // main-thread check.
        if (Util.isOnMainThread()) {
            Glide.with(getApplicationContext()).pauseRequests();
        }
        if (presenter != null) {
            presenter.recycle();
        }
        super.onDestroy();
    }

    private void initCloseBtn() {
        closeBtn = (ImageView) findViewById(R.id.return_btn);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing null makes finishActivity save the current first item instead of a
                    // deleted id.
                    finishActivity(null);
                }

            });
        }
    }

    private void initView() {
        recyclerView = (TbcRecyclerView) findViewById(R.id.dis_recyler_detail);
        layoutManager = new FullyLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout = (TbcSwipeRefreshLayout) findViewById(R.id.ptr_layout);
        // -1 is LayoutParams.MATCH_PARENT, so the load-more progress view spans the full width.
        recyclerView.getMoreProgressView().getLayoutParams().width = -1;
        refreshListener = new TbcSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh never fetches other posts. It sends the same one-item list through the
                // handler to the presenter.
                page.setRows(workmateCircleItems);
                Message message = new Message();
                message.obj = page;
                loadDateHandler.sendMessage(message);
            }
        };
        bodyLayout = (LinearLayout) findViewById(R.id.dis_workmate_circle_detail);
        // 点击recycleview隐藏输入框
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so a tap that closes the input bar is not
                // also handled by the list.
                if (isShow) {
                    updateEditTextBodyVisible(View.GONE, commentConfig);
                    return true;
                }
                return false;
            }
        });
        if (Util.isOnMainThread()) {
            Glide.with(getApplicationContext()).resumeRequests();
        }
        // Both overrides only call super, so scrolling has no extra effect here.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        circleAdapter = new CircleDetailAdapter(this);
        circleAdapter.setCirclePresenter(presenter);
        recyclerView.setAdapter(circleAdapter);

        sendIv = (TextView) findViewById(R.id.sendIv);
        edittextbody = (LinearLayout) findViewById(R.id.editTextBodyLl);
        editText = (EditText) findViewById(R.id.dis_workmate_circle_editView);
        // Starts without focus so the keyboard is not raised when the screen opens.
        editText.clearFocus();
        edittextbody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.requestFocus();
            }
        });
        send_max_text = (TextView) findViewById(R.id.send_max_text);
        editText.addTextChangedListener(new EditChangedListener());
        editText.setHint("写下你的想法吧...");
        // 发送评论
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit counts raw characters, including surrounding whitespace, while the
                // emptiness check below uses trimmed text. For example, 141 characters open the
                // dialog even if some are spaces.
                if (editText.getText().length() <= 140) {
                    if (presenter != null) {
                        String content = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            Toast.makeText(DisWorkCircleDetailActivity.this, "评论内容不能为空...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // With no reply or comment target chosen, this defaults to a public
                        // comment on the post at position 0.
                        if (commentConfig == null) {
                            commentConfig = new CommentConfig();
                            commentConfig.messageId = workmateCircleItems.get(0).getMessageId();
                            commentConfig.circlePosition = 0;
                            commentConfig.commentType = CommentConfig.Type.PUBLIC;
                        }
                        // The content is encoded with DecodeUtils.encodeMessage before sending.
                        // The message id is passed both on its own and inside the config.
                        presenter.addMessageComment(commentConfig.messageId, commentConfig, DecodeUtils.encodeMessage(content.toString()));
                    }
                    // Passing the current config keeps it set after sending, so a later send
                    // reuses the same target. Only the layout listener's keyboard-hidden branch
                    // clears it by passing null.
                    updateEditTextBodyVisible(View.GONE, commentConfig);
                } else {
                    DisDeleteDialog disDeleteDialog = new DisDeleteDialog(DisWorkCircleDetailActivity.this, "", null, "字数应该在" + 140 + "字以内", ResourcesUtils.getString(R.string.ok));
                    disDeleteDialog.show();
                }
            }
        });
        // Registered last, because the listener reads edittextbody's height and both views must
        // already be bound.
        setViewTreeObserver();
    }

    /**
     * Created during construction on the main thread, so messages are handled there. Each one
     * forwards its Page to presenter.loadData with loadType true.
     */
    private Handler loadDateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Page<WorkmateCircleItem> page = (Page<WorkmateCircleItem>) msg.obj;
            presenter.loadData(page, true);
        }
    };

    /**
     * 关闭Activity
     */
    private void finishActivity(String circleId) {
        // A non-empty circleId means the post was deleted, and only its id is saved. Otherwise the
        // adapter's first item is serialized with Gson under a separate key, which requires the
        // adapter to hold at least one item.
        if (StringUtils.isNotEmpty(circleId)) {
            TbcSharedpreferences.save("DIS_WORK_CIRCLE_DETAIL_CIRCLE_ID", circleId );
        } else {
            TbcSharedpreferences.save("DIS_WORK_CIRCLE_DETAIL", new Gson().toJson(circleAdapter.getDatas().get(0)));
        }
        finish();
    }

    /**
     * 设置键盘弹出和隐藏导致页面变化的监听
     */
    private void setViewTreeObserver() {
        bodyLayout = (LinearLayout) findViewById(R.id.dis_workmate_circle_detail);
        // The listener fires on every layout pass of this view tree, including the passes caused
        // by the keyboard opening or closing.
        ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // 获取当前页面窗口的显示范围
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = getStatusBarHeight();// 状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();// 屏幕高度
                // r.top is forced to the status bar height so the visible height is measured below
                // the status bar.
                if (r.top != statusBarH) {
                    // 以状态栏高度修正r.top
                    r.top = statusBarH;
                }
                // Example: screenH 1920, r.top 60, r.bottom 1000 gives 1920 - 940 = 980, so the
                // keyboard is up. With no keyboard, r.bottom 1920 gives 1920 - 1860 = 60.
                int keyboardH = screenH - (r.bottom - r.top);
                LogUtil.debug(TAG, "screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);
                // Layout passes are frequent, so work is done only when the computed height
                // differs from the last one stored.
                if (keyboardH == currentKeyboardH) {// 有变化时才处理
                    return;
                }
                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                editTextBodyHeight = edittextbody.getHeight();
                // Below 150 px the difference is treated as system bars only, so the keyboard
                // counts as hidden. In the example above, 60 < 150. Passing null clears
                // commentConfig.
                if (keyboardH < 150) {// 说明对话框隐藏键盘
                    updateEditTextBodyVisible(View.GONE, null);
                    //清除editText的焦点
                    editText.clearFocus();
                    isShow = false;
                    return;
                }
                // 偏移listview
                if (count == 0) {
                    isShow = false;
                } else {
                    editText.requestFocus();
                    isShow = true;
                }
                count++;
                // Positions the selected post so its bottom sits just above the input bar, using
                // the offset from getListviewOffset.
                if (layoutManager != null && commentConfig != null) {
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition, getListviewOffset(commentConfig));
                }
            }
        });
    }

    //键盘弹起的次数，第一次弹起时不视为输入框显示
    private int count = 0;

    /**
     * Reads the platform status_bar_height dimension and returns 0 if the resource is not found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    @Override
    public void updateUnRead(ColleagueComment colleagueComment) {
        // A null comment is ignored. Otherwise the adapter's unread avatar and count are set and
        // the list is redrawn.
        if (colleagueComment != null) {
            circleAdapter.faceUrl = colleagueComment.getFaceUrl();
            circleAdapter.count = colleagueComment.getCount();
            circleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Updates the send button background and the remaining-character counter as the user types.
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;
        /**
         * Same 140-character limit as the send button check.
         */
        private final int charMaxNum = 140;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // temp was captured in beforeTextChanged. A non-empty value selects the active send
            // background.
            if (temp.length() > 0) {
                sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit_text_in));
            } else {
                sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));
            }

            // Remaining count is 140 minus the current length. For example, 145 characters show
            // "-5" in the warning color, exactly 140 shows "0" in the other color, and anything
            // shorter hides the counter.
            if (temp.length() > charMaxNum) {
                send_max_text.setVisibility(View.VISIBLE);
                send_max_text.setText(String.valueOf(charMaxNum - s.length()));
                send_max_text.setTextColor(getResources().getColor(R.color.color_FD3259));
            } else if (temp.length() == charMaxNum) {
                send_max_text.setVisibility(View.VISIBLE);
                send_max_text.setText(String.valueOf(charMaxNum - s.length()));
                send_max_text.setTextColor(getResources().getColor(R.color.praise_item));
            } else {
                send_max_text.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press event (repeat count 0) saves state. super is still called for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishActivity(null);
        }
        return super.onKeyDown(keyCode, event);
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
    public void update2DeleteCircle(String circleId) {
        // After a delete, the id is saved and the screen closes.
        finishActivity(circleId);
    }

    @Override
    public void update2AddFavorite(int circlePosition) {
        // Marks the post as liked by the user and appends an entry carrying the current user's
        // nickname.
        WorkmateCircleItem item = circleAdapter.getDatas().get(circlePosition);
        item.setMyAgree(true);
        ColleagueComment colleagueComment = new ColleagueComment();
        colleagueComment.setNickName(MainApplication.getUserInfo().getNickName());
        // Creates the like list when the item has none, then stores it back on the item.
        List<ColleagueComment> items = item.getImColleagueAgreeList() == null ? new ArrayList<>() : item.getImColleagueAgreeList();
        items.add(colleagueComment);
        item.setImColleagueAgreeList(items);
        circleAdapter.notifyDataSetChanged();
    }

    @Override
    public void update2DeleteFavort(int circlePosition, String favortId) {
        WorkmateCircleItem item = circleAdapter.getDatas().get(circlePosition);
        List<ColleagueComment> items = item.getImColleagueAgreeList();
        item.setMyAgree(false);
        // A null list is tolerated. Removal matches favortId against each entry's nickname and
        // removes only the first match; the list is redrawn only when a match is found.
        for (int i = 0; items != null && i < items.size(); i++) {
            if (favortId.equals(items.get(i).getNickName())) {
                items.remove(i);
                circleAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void update2AddComment(int circlePosition, ColleagueComment addItem) {
        // A null comment is not added, but the input text is still cleared below.
        if (addItem != null) {
            LogUtil.debug("addItem", circlePosition + addItem.toString());
            WorkmateCircleItem item = circleAdapter.getDatas().get(circlePosition);
            List<ColleagueComment> items = item.getImColleagueCommentList() == null ? new ArrayList<>() : item.getImColleagueCommentList();
            items.add(addItem);
            item.setImColleagueCommentList(items);
            circleAdapter.notifyDataSetChanged();
        }
        editText.setText("");
    }

    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
        // Removes only the first comment whose id matches, and redraws only when one is found.
        WorkmateCircleItem item = circleAdapter.getDatas().get(circlePosition);
        List<ColleagueComment> items = item.getImColleagueCommentList();
        for (int i = 0; i < items.size(); i++) {
            if (commentId.equals(items.get(i).getCommentId())) {
                items.remove(i);
                circleAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // Stores the new target, which may be null, and measures the selected views before
        // anything is shown. The keyboard layout listener later uses these measurements for
        // scrolling.
        this.commentConfig = commentConfig;
        measureCircleItemHighAndCommentItemOffset(commentConfig);
        if (View.VISIBLE == visibility) {
            editText.requestFocus();
            if (editText.getText().length() > 0) {
                sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit_text_in));
            } else {
                sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));
            }
            // Sets a reply hint with the replied user's nickname or the default public hint.
            // Either branch then sets the inactive send background, replacing the one chosen from
            // the text length above.
            if (commentConfig.commentType == CommentConfig.Type.REPLY) {
                // 回复人
                editText.setHint("回复" + commentConfig.replyUser.getNickName() + ":");
                sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));
            } else if (commentConfig.commentType == CommentConfig.Type.PUBLIC) {
                editText.setHint("写下你的想法吧...");
                sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));
            }
            //弹出键盘
            isShow = true;
            CommonUtils.showSoftInput(editText.getContext(), editText);
        } else if (View.GONE == visibility) {
            // Closing resets the hint and send background and hides the keyboard, but keeps the
            // typed text.
            isShow = false;
            editText.setHint("写下你的想法吧...");
            editText.clearFocus();
            sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));
            //隐藏键盘
            CommonUtils.hideSoftInput(editText.getContext(), editText);
        }
    }

    @Override
    public void update2loadData(boolean loadType, Page<WorkmateCircleItem> pages) {
        // Each item is logged, then the adapter's data is replaced wholesale.
        List<WorkmateCircleItem> datas = pages.getRows();
        if ((datas != null) && (datas.size() != 0)) {
            for (WorkmateCircleItem item : datas) {
                LogUtil.debug("workmateCircleItem", item.toString());
            }
        }
        circleAdapter.setDatas(datas);
        circleAdapter.notifyDataSetChanged();
        // The screen has no paging, so the load-more listener is removed and its progress view
        // hidden after every load.
        recyclerView.removeMoreListener();
        recyclerView.hideMoreProgress();
    }
    @Override
    public void update2MessageUserDetail(UserInfo userInfo) {

    }

    @Override
    public void updateReward(int rewardCount, int rewardCoinCount, int position) {
        // Shows the success dialog first, then updates the totals. If the item has no persons
        // count yet, both values come from the callback. Otherwise persons is kept and the coin
        // count is added, e.g. a tip of 10 plus 5 gives 15.
        WorkmateCircleItem item = circleAdapter.getDatas().get(position);
        DisRedPacketSuccessDialog disRedPacketSuccessDialog = new DisRedPacketSuccessDialog(this);
        disRedPacketSuccessDialog.show();
        Integer persons;
        Long tipAmount;
        if (item.getPersons() == null) {
            persons = rewardCount;
            tipAmount = (long) rewardCoinCount;
        } else {
            persons = item.getPersons();
            tipAmount = item.getTipAmount() + rewardCoinCount;
        }
        item.setPersons(persons);
        item.setTipAmount(tipAmount);
        circleAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateBackgroundBg(String imgUrl) {
        // Stores the background image URL on the adapter and redraws the list.
        circleAdapter.circleBgUrl = imgUrl;
        circleAdapter.notifyDataSetChanged();
    }

    @Override
    public Page<WorkmateCircleItem> loadDataForPage(Page<WorkmateCircleItem> page) {
        // Ignores its argument and returns a new Page whose rows are the same one-element list.
        Page<WorkmateCircleItem> result = new Page<>();
        result.setRows(workmateCircleItems);
        return result;
    }

    /**
     * 获取_listview的偏移值
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return 0;
        }
        // Example: screen 1920, item 400, keyboard 800, input bar 120 gives 600. The item's top is
        // placed 600 px down, so its bottom meets the top of the input bar.
        int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight;
        // For a reply, the distance from the comment to the item's bottom is added, so the chosen
        // comment, not the item's bottom, lines up with the input bar.
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            // 如果是回复评论 需要偏移
            listviewOffset = listviewOffset + selectCommentItemOffset;
        }
        LogUtil.debug(TAG, "listviewOffset : " + listviewOffset);
        return listviewOffset;
    }


    /**
     * 测量偏移量
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        // Null config returns early and leaves the previous measurements unchanged.
        if (commentConfig == null) {
            return;
        }
        // circlePosition is used as an index among the views the layout manager currently has
        // attached. If no view is there, the old height is kept.
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition);
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            // 回复评论的情况
            DetailCommentListView commentLv = (DetailCommentListView) selectCircleItem
                    .findViewById(R.id.commentList);
            if (commentLv != null) {
                // 找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    // 选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    View parentView = selectCommentItem;
                    // Walks up from the comment view, adding at each level the gap between a
                    // view's bottom and its parent's height. It stops at the post's root view or
                    // when no parent remains. Example: a comment ending at 200 in a 300-high list
                    // adds 100, and that list ending at 500 in a 550-high item adds 50, for 150
                    // total.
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

    @Override
    public void gotoElsDetail(ElsCourseInfo elsCourseInfo) {
        // Opens the course detail screen with the course passed under the "courseinfo" extra.
        Intent intent = new Intent(this, ElsDetailNewActivity.class);
        intent.putExtra("courseinfo", elsCourseInfo);
        startActivity(intent);
    }
}
