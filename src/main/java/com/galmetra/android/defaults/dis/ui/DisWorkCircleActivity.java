/*
 * Shows a paged feed of colleague-circle posts in a pull-to-refresh list, and lets the user like,
 * comment, reply and start new posts from camera photos, album images or plain text. Each page is
 * fetched on a plain background thread through loadDataForPage and sent to loadDateHandler on the
 * main thread, which hands it to the CirclePresenter; the presenter's callbacks (the update2*
 * methods) then edit the adapter's item list in place and redraw it. Comment input is driven by
 * the shared commentConfig: updateEditTextBodyVisible stores it and measures the target item, and
 * a global layout listener scrolls the list whenever the keyboard height changes, using heights
 * kept in fields. Unsent text is kept per target in commentList. Picker, camera and crop results
 * come back through onActivityResult and are told apart by request code.
 */
package com.galmetra.android.defaults.dis.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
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
import android.widget.RelativeLayout;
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
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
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
import com.galmetra.android.defaults.dis.util.DiscoverUtil;
import com.galmetra.android.defaults.dis.view.CommentListView;
import com.galmetra.android.defaults.dis.view.DisCircleContract;
import com.galmetra.android.defaults.dis.view.DisDeleteDialog;
import com.galmetra.android.defaults.dis.view.DisMenuDialog;
import com.galmetra.android.defaults.dis.view.DisProgressDrawable;
import com.galmetra.android.defaults.dis.view.DisRedPacketSuccessDialog;
import com.galmetra.android.defaults.dis.view.TbcRecyclerView;
import com.galmetra.android.defaults.dis.view.TbcSwipeRefreshLayout;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 同事圈
 */
public class DisWorkCircleActivity extends BaseAppCompatActivity implements DisCircleContract.View<WorkmateCircleItem> {
    protected static final String TAG = "DisWorkCircleActivity";
    private TbcRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TbcSwipeRefreshLayout swipeRefreshLayout;
    private CircleAdapter circleAdapter;
    private RelativeLayout titleLayout;
    private RelativeLayout bodyLayout;
    private LinearLayout edittextbody;
    private EditText editText;
    private ImageView closeBtn;
    private TextView sendIv;
    private TextView send_max_text;
    private CommentConfig commentConfig;
    private Page<WorkmateCircleItem> workPages;
    private CirclePresenter<WorkmateCircleItem> presenter;
    private TbcSwipeRefreshLayout.OnRefreshListener refreshListener;
    private Context mContext;
    /**
     * Values for the loadType flag of update2loadData and the meaning of msg.what in
     * loadDateHandler: true (what 1) replaces the list with a fresh first page, false (what 0)
     * appends the next page.
     */
    private static final boolean TYPE_PULLREFRESH = true;
    private static final boolean TYPE_UPLOADREFRESH = false;
    //相机权限返回码
    private static final int CAMERA_REQUESTPERMISSIONCODE = 1;
    /**
     * Request code passed to requestPermissions when album access is missing; the camera path uses
     * CAMERA_REQUESTPERMISSIONCODE instead.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 3;
    /**
     * Pixel heights shared between methods: the global layout listener sets screenHeight,
     * currentKeyboardH and editTextBodyHeight, measureCircleItemHighAndCommentItemOffset sets the
     * last two, and getListviewOffset combines all of them into a scroll offset.
     */
    private int screenHeight;
    private int currentKeyboardH;
    private int editTextBodyHeight;
    private int selectCircleItemH;
    private int selectCommentItemOffset;
    /**
     * Holds the list returned by TamUtil.openCamera; when request code 100 comes back it is copied
     * into cameraImgPathList, and request code 111 appends CircleAdapter.cameraPic to it.
     */
    List<String> cameraPicList = new ArrayList<>();
    /**
     * Draft comments, each keyed by comment type, messageId and commentPosition of its
     * CommentConfig; hideComment appends an entry each time, so one target can have several
     * entries.
     */
    private List<Comment> commentList = new ArrayList<>();
    /**
     * Image paths forwarded to DisColleagueSendActivity; onActivityResult and refreshList reassign
     * these lists rather than only editing them, so the references held here change.
     */
    ArrayList<String> cameraImgPathList = new ArrayList<>();
    ArrayList<String> photoImgPathList = new ArrayList<>();
    ArrayList<String> gridImgPathList = new ArrayList<>();


    public List<String> getCameraPicList() {
        return cameraPicList;
    }

    /**
     * Replaces the reference only; the camera menu item later overwrites it again with the list
     * from TamUtil.openCamera.
     */
    public void setCameraPicList(List<String> cameraPicList) {
        this.cameraPicList = cameraPicList;
    }


    public ArrayList<String> getCameraImgPathList() {
        return cameraImgPathList;
    }

    public void setCameraImgPathList(ArrayList<String> cameraImgPathList) {
        this.cameraImgPathList = cameraImgPathList;
    }


    public ArrayList<String> getPhotoImgPathList() {
        return photoImgPathList;
    }

    public void setPhotoImgPathList(ArrayList<String> photoImgPathList) {
        this.photoImgPathList = photoImgPathList;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_work_circle);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        presenter = new CirclePresenter<>(this);

        mContext = this.getApplicationContext();

        // The extra defaults to false, so the novice task is marked complete only when the
        // launching intent sets it to true.
        boolean isNoviceTask = getIntent().getBooleanExtra("TASK_SEND_COLLEAGUE_CIRCLE", false);
        if (isNoviceTask) {
            NoviceTaskUtil.noviceTaskCompleted(this, "TASK_SEND_COLLEAGUE_CIRCLE", "colleague_circle");
        }

        // initView must run first: it creates refreshListener, the adapter and the input views
        // that initCloseBtn and the posted runnable below use.
        initView();
        initCloseBtn();
        //获取数据
        recyclerView.getSwipeToRefresh().post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after the list is attached; it shows the spinner and calls the
                // same listener a manual pull does, so the first page loads through the normal
                // refresh path.
                recyclerView.setRefreshing(true);
                refreshListener.onRefresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Glide.with may only be called on the main thread, so the pause is skipped otherwise; it
        // pauses requests on the application-context manager, which outlives this activity.
        if (Util.isOnMainThread()) {
            Glide.with(this.getApplicationContext()).pauseRequests();
        }
        // presenter is created in onCreate, so the check only matters if onCreate did not finish.
        if (presenter != null) {
            presenter.recycle();
        }
        super.onDestroy();
    }

    //运行在UI线程的handler，用于更新ContentView
    private Handler loadDateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Created without a Looper argument while the activity is built, so messages are
            // handled on the main thread. what 1 marks a pull refresh; obj is always a Page here
            // because both senders in this class put one there, which makes the unchecked cast
            // hold.
            boolean isPullRefresh = msg.what == 1;
            Page<WorkmateCircleItem> page = (Page<WorkmateCircleItem>) msg.obj;
            //更新数据ContentView
            presenter.loadData(page, isPullRefresh);
        }
    };

    private void initCloseBtn() {
        closeBtn = (ImageView) findViewById(R.id.return_btn);
        // return_btn is optional in the layout; right_btn below is used without a check, so it
        // must be present.
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        ImageView editText = (ImageView) findViewById(R.id.right_btn);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds and shows a new menu dialog.
                initAddBtn();
            }
        });
    }

    /**
     * 右上角加号菜单操作
     */
    private void initAddBtn() {
        // The dialog's own views get their listeners after show(); every branch below ends by
        // dismissing it.
        final DisMenuDialog disMenuDialog = new DisMenuDialog(DisWorkCircleActivity.this);
        disMenuDialog.show();

        //点击拍照
        disMenuDialog.dis_camera_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 跳转到相机选取图片
                 */

                if (ActivityCompat.checkSelfPermission(DisWorkCircleActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Without camera permission this tap only asks for it; the camera is not
                    // opened in the same tap.
                    ActivityCompat.requestPermissions(DisWorkCircleActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            CAMERA_REQUESTPERMISSIONCODE);
                } else {
                    // The previous capture list is emptied, then the field takes the new list that
                    // openCamera returns; onActivityResult reads it when request code 100 returns.
                    if (ListUtil.isNotEmptyList(cameraPicList)) {
                        cameraPicList.clear();
                    }
                    cameraPicList = TamUtil.openCamera(DisWorkCircleActivity.this);
                }
                disMenuDialog.dismiss();
            }
        });

        //打开系统相册
        disMenuDialog.dia_alum_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(DisWorkCircleActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(DisWorkCircleActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                } else {
                    // Fresh lists are handed to openSystemAlbum, so earlier lists already given to
                    // other code are not changed by this pick.
                    photoImgPathList = new ArrayList<>();
                    cameraImgPathList = new ArrayList<>();
                    TamUtil.openSystemAlbum(DisWorkCircleActivity.this, cameraImgPathList, photoImgPathList);
                }
                disMenuDialog.dismiss();
            }
        });

        //点击纯文本
        disMenuDialog.dis_text_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A text-only post opens the send screen with no image-path extras.
                Intent intent = new Intent(DisWorkCircleActivity.this, DisColleagueSendActivity.class);
                startActivity(intent);
                disMenuDialog.dismiss();
            }
        });

        //点击取消
        disMenuDialog.cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMenuDialog.dismiss();
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {

        recyclerView = (TbcRecyclerView) findViewById(R.id.dis_recyler_view);
        swipeRefreshLayout = (TbcSwipeRefreshLayout) findViewById(R.id.ptr_layout);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //自定义刷新图标
        DisProgressDrawable drawable = new DisProgressDrawable(mContext, swipeRefreshLayout);
        // The bitmap is drawn by DisProgressDrawable as the custom refresh spinner.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dis_loading);
        drawable.setBitmap(bitmap);
        // 196 dp is converted to pixels for the current density and used as the spinner's end
        // position.
        swipeRefreshLayout.setEndTarget(DensityUtil.dip2px(MainApplication.getContext(), 196));
        swipeRefreshLayout.setProgressView(drawable);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        // Stretches the load-more progress view to the full list width.
        recyclerView.getMoreProgressView().getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        //if clicked list view,edittext layout and send button will gone
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the comment bar is open, a touch on the list only closes it and consumes
                // the event (true), so that touch neither scrolls nor clicks; otherwise false lets
                // the list handle it.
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
                // loadDataForPage makes a blocking network call, so each refresh runs on a new
                // thread and returns the result through loadDateHandler instead of touching views
                // here.
                new Thread() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        //更新数据后并刷新
                        Page<WorkmateCircleItem> page;
                        page = loadDataForPage(getPage(true));
                        msg.obj = page;
                        //如果是下拉更新
                        msg.what = 1;
                        // Runs on this worker thread before the page is posted; the presenter
                        // answers through updateUnRead.
                        presenter.getUnreadCountFace();
                        //发送到主线程更新数据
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
                // Called on every scroll state change; it resumes Glide requests that onDestroy or
                // other code may have paused.
                if (Util.isOnMainThread()) {
                    Glide.with(DisWorkCircleActivity.this.getApplicationContext()).resumeRequests();
                }
            }
        });
        circleAdapter = new CircleAdapter(this);
        circleAdapter.setCirclePresenter(presenter);
        recyclerView.setAdapter(circleAdapter);
        // Item taps only log the position; the long-click handler returns false, so the long click
        // is not consumed.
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

        sendIv = (TextView) findViewById(R.id.sendIv);
        edittextbody = (LinearLayout) findViewById(R.id.editTextBodyLl);
        // The comment bar starts hidden and is shown only through updateEditTextBodyVisible.
        edittextbody.setVisibility(View.GONE);
        edittextbody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editText field is assigned on the next lines, after this listener is set;
                // that works because the field is read at click time, not when the listener is
                // made.
                editText.requestFocus();
            }
        });
        editText = (EditText) findViewById(R.id.dis_workmate_circle_editView);
        send_max_text = (TextView) findViewById(R.id.send_max_text);
        editText.addTextChangedListener(new EditChangedListener()
        );

        //send a comment to colleague circle
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 140 limit is checked on the raw text, spaces included, the same count the
                // TextWatcher shows; longer text opens a dialog and nothing is sent, and the text
                // is kept.
                if (editText.getText().length() <= 140) {
                    if (presenter != null) {
                        // Whitespace-only input shows a toast and returns with the bar still open;
                        // otherwise the trimmed text goes through DecodeUtils.encodeMessage and is
                        // sent for commentConfig.messageId.
                        String content = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            //评论内容不能为空
                            Toast.makeText(DisWorkCircleActivity.this, "评论内容不能为空...", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            //发表评论
                            presenter.addMessageComment(commentConfig.messageId, commentConfig, DecodeUtils.encodeMessage(content.toString()));
                        }
                    }
                    // Drops stored drafts for the target just sent to, so reopening that target
                    // starts empty.
                    for (int i = 0; i < commentList.size(); i++) {
                        if (commentList.get(i).getCommentConfig().commentType == commentConfig.commentType && commentList.get(i).getCommentConfig().messageId.equals(commentConfig.messageId) && commentList.get(i).getCommentConfig().commentPosition == commentConfig.commentPosition) {
                            commentList.remove(i);
                        }
                    }
                    // Clearing the text before closing means the entry hideComment stores for this
                    // target has empty text.
                    editText.setText("");
                    updateEditTextBodyVisible(View.GONE, commentConfig);
                } else {
                    DisDeleteDialog disDeleteDialog = new DisDeleteDialog(DisWorkCircleActivity.this, "", null, "字数应该在140字以内", ResourcesUtils.getString(R.string.ok));
                    disDeleteDialog.show();
                }
            }
        });
        // Attached last, when edittextbody and layoutManager already exist, because the layout
        // callback reads both.
        setViewTreeObserver();
    }

    private void setViewTreeObserver() {
        bodyLayout = (RelativeLayout) findViewById(R.id.dis_workmate_circle_body);
        final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        // Detects keyboard height changes from layout passes and then scrolls the selected post
        // into view above the comment bar.
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            // r is the part of the window not covered by system UI such as the soft keyboard; its
            // bottom rises when the keyboard opens.
            bodyLayout.getWindowVisibleDisplayFrame(r);
            int statusBarH = getStatusBarHeight();//status bar 高度
            int screenH = bodyLayout.getRootView().getHeight();
            //如果两次高度不一致
            if (r.top != statusBarH) {
                //状态栏透明和评论框处理
                r.top = statusBarH;
            }
            // r.top is forced to the status bar height above, whatever the window reports.
            // Example: screenH 1920, status bar 72, r.bottom 1100 gives 1920 - (1100 - 72) = 892;
            // with no keyboard and r.bottom 1920 the result is 72, not 0.
            int keyboardH = screenH - (r.bottom - r.top);
            LogUtil.debug(TAG, "screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);
            // Acts only on a change; the scroll below causes another layout pass, which would
            // otherwise start this handler again without end.
            if (keyboardH == currentKeyboardH) {//有变化时才处理，否则会陷入死循环
                return;
            }
            currentKeyboardH = keyboardH;
            screenHeight = screenH;//应用屏幕高度
            // Read here on each change; it is 0 while the bar is GONE.
            editTextBodyHeight = edittextbody.getHeight();
            if (layoutManager != null && commentConfig != null) {
                // Adds one to circlePosition, the same shift used in
                // measureCircleItemHighAndCommentItemOffset, so the scroll targets the adapter
                // position of the selected post.
                layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + 1, getListviewOffset(commentConfig));
            }
        }
    });
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name; 0 is returned when the resource is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void updateUnRead(ColleagueComment colleagueComment) {
        //更新头顶人物状态
        if (colleagueComment != null) {
            // Sets the adapter's public fields and redraws the whole list; a null value changes
            // nothing.
            circleAdapter.faceUrl = colleagueComment.getFaceUrl();
            circleAdapter.count = colleagueComment.getCount();
            circleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (no repeat) is handled; with the comment bar open it just
        // closes the bar and is consumed, otherwise normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //处理物理返回按键在评论框存在情况下
            if (edittextbody != null && edittextbody.getVisibility() == View.VISIBLE) {
                updateEditTextBodyVisible(View.GONE, commentConfig);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void update2DeleteCircle(String circleId) {
        //数据更新
        List<WorkmateCircleItem> circleItems = circleAdapter.getDatas();
        // Removes only the first item with the given messageId, directly from the adapter's own
        // list; with no match there is no redraw.
        for (int i = 0; i < circleItems.size(); i++) {
            if (circleId.equals(circleItems.get(i).getMessageId())) {
                circleItems.remove(i);
                circleAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 点赞后更新本地数据
     *
     * @param circlePosition
     */
    @Override
    public void update2AddFavorite(int circlePosition) {

        // circlePosition indexes the adapter's data list directly, with no +1 shift. The like is
        // added as an entry holding only the current user's nickname, and a missing list is
        // created first.
        WorkmateCircleItem item = circleAdapter.getDatas().get(circlePosition);
        item.setMyAgree(true);
        ColleagueComment colleagueComment = new ColleagueComment();
        colleagueComment.setNickName(MainApplication.getUserInfo().getNickName());
        //数据更新
        final List<ColleagueComment> items;
        if (item.getImColleagueAgreeList() == null) {
            items = new ArrayList<>();
        } else {
            items = item.getImColleagueAgreeList();
        }

        items.add(colleagueComment);
        item.setImColleagueAgreeList(items);
        circleAdapter.notifyDataSetChanged();
    }

    @Override
    public void update2DeleteFavort(int circlePosition, String favortId) {
        // myAgree is cleared even when no entry matches. Entries are matched by comparing favortId
        // with nickName, and only the first match is removed; a null list is tolerated.
        WorkmateCircleItem item = circleAdapter.getDatas().get(circlePosition);
        final List<ColleagueComment> items = item.getImColleagueAgreeList();
        item.setMyAgree(false);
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
        // A null item is ignored; otherwise it is appended to the post's comment list, which is
        // created first when missing.
        if (addItem != null) {
            LogUtil.debug("addItem", circlePosition + addItem.toString());
            WorkmateCircleItem item = circleAdapter.getDatas().get(circlePosition);
            final List<ColleagueComment> items;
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

    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
        // Removes only the first comment whose commentId matches; there is no redraw when none
        // matches.
        WorkmateCircleItem item = circleAdapter.getDatas().get(circlePosition);
        final List<ColleagueComment> items = item.getImColleagueCommentList();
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
        // The config is stored even when null, and then nothing else happens, so the bar's
        // visibility stays as it was. Values other than VISIBLE or GONE only measure.
        this.commentConfig = commentConfig;
        if (null != commentConfig) {
            //计算commentItem的偏移
            measureCircleItemHighAndCommentItemOffset(commentConfig);
            if (View.VISIBLE == visibility) {
                edittextbody.setVisibility(View.VISIBLE);
                showComment();
            } else if (View.GONE == visibility) {
                hideComment();
            }
        }
    }

    private void showComment() {

        // Restores a stored draft for this target; the loop does not stop at the first match, so
        // the last matching entry's text ends up in the box.
        editText.requestFocus();
        boolean isfind = false;
        if (commentList != null && commentList.size() != 0) {
            for (Comment comment1 : commentList) {
                if (comment1.getCommentConfig().commentType == commentConfig.commentType && comment1.getCommentConfig().messageId.equals(commentConfig.messageId) && comment1.getCommentConfig().commentPosition == commentConfig.commentPosition) {
                    editText.setText(comment1.getComment());
                    editText.setSelection(comment1.getComment().length());
                    isfind = true;
                }
            }
        }
        // With no draft found, an empty entry is recorded for this target and the box is cleared.
        if (!isfind) {
            Comment comment = new Comment();
            comment.setCommentConfig(commentConfig);
            comment.setComment("");
            editText.setText("");

            commentList.add(comment);
        }
        // The send button's background shows whether there is text, matching what afterTextChanged
        // does on later edits.
        if (editText.getText().length() > 0) {
            sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit_text_in));
        } else {
            sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));
        }
        // Replies use the replied user's nickname as the hint; other types keep the previous hint.
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            editText.setHint("回复" + commentConfig.replyUser.getNickName() + ":");
        } else if (commentConfig.commentType == CommentConfig.Type.PUBLIC) {
            editText.setHint(getString(R.string.dis_work_circle_write_down_you_ideas));
        }
        CommonUtils.showSoftInput(editText.getContext(), editText);
    }

    private void hideComment() {
        // Stores the current text as a new draft entry on each close; older entries for the same
        // target stay, and showComment picks the last one.
        Comment comment = new Comment();
        comment.setCommentConfig(commentConfig);
        comment.setComment(editText.getText().toString());
        commentList.add(comment);
        editText.setText("");
        edittextbody.setVisibility(View.GONE);
        CommonUtils.hideSoftInput(editText.getContext(), editText);
    }

    @Override
    public void update2loadData(boolean loadType, Page<WorkmateCircleItem> pages) {
        // Rows are logged one by one for debugging only.
        final List<WorkmateCircleItem> datas = pages.getRows();
        if (datas.size() != 0) {
            for (WorkmateCircleItem item : datas) {
                LogUtil.debug("workmateCircleItem", item.toString());
            }
        }
        // A pull refresh stops the spinner and replaces the adapter's data; loading more appends
        // to the list object the adapter already holds.
        if (loadType == TYPE_PULLREFRESH) {
            recyclerView.setRefreshing(false);
            circleAdapter.setDatas(datas);
        } else {
            //加载更多并跑进此方法
            circleAdapter.getDatas().addAll(datas);
        }
        circleAdapter.notifyDataSetChanged();
        // The load-more listener is installed again after every page that reports a next page, and
        // removed together with its progress view on the last page.
        if (pages.isHasNext()) {
            recyclerView.setupMoreListener(new OnMoreListener() {
                @Override
                public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                    // Same worker-thread pattern as the refresh listener, but getPage(false) moves
                    // to the next page number and what 0 makes the handler append.
                    new Thread() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            //获取更多的数据
                            Page<WorkmateCircleItem> page;
                            page = loadDataForPage(getPage(false));
                            msg.obj = page;
                            //如果是上拉更新
                            msg.what = 0;
                            //发送到主线程更新数据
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

    @Override
    public void updateBackgroundBg(String imgUrl) {
        // The new background is stored both in the adapter and in the application's user info, so
        // other screens reading that user info see it.
        circleAdapter.circleBgUrl = imgUrl;
        MainApplication.getUserInfo().setCustomClgBgUrl(imgUrl);
        circleAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateReward(int rewardCount, int rewardCoinCount, int position) {
        // Shows the success dialog, then updates the post's reward counters in place.
        WorkmateCircleItem item = circleAdapter.getDatas().get(position);
        DisRedPacketSuccessDialog disRedPacketSuccessDialog = new DisRedPacketSuccessDialog(DisWorkCircleActivity.this);
        disRedPacketSuccessDialog.show();
        updateBackReward(rewardCount, rewardCoinCount, position);
    }

    @Override
    public Page<WorkmateCircleItem> loadDataForPage(Page<WorkmateCircleItem> page) {
        Page<WorkmateCircleItem> result = new Page<>();
        page.setPageSize(10);
        page.setRows(null);
        page.setSortName(null);
        try {
            DiscoverService discoverService = ServiceManager.getCallService(DiscoverService.class);
            Response<ResponseModel<Page<WorkmateCircleItem>>> response = discoverService.searchColleagueMessagePage(page).execute();
            ResponseModel<Page<WorkmateCircleItem>> resInfo = response.body();
            if (resInfo != null) {
                if (resInfo.getCode() == 1001) {
                    Page<WorkmateCircleItem> workmateCircleItemPage = resInfo.getResult();
                    if (workmateCircleItemPage != null && workmateCircleItemPage.getRows() != null && workmateCircleItemPage.getRows().size() > 0) {
                        result = workmateCircleItemPage;

                    }
                } else {
                    LogUtil.debug("获取同事圈信息失败：workmateCircleItemPage", resInfo.getMsg());
                }
            }
        } catch (Exception e) {
            LogUtil.error("获取同事圈信息失败：workmateCircleItemPage", e);
        }
        return result;
    }

    @Override
    public void showProgress() {
        // 这里员工圈不需要展示 Loading
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
    }

    @Override
    public void gotoElsDetail(ElsCourseInfo elsCourseInfo) {
        Intent intent = new Intent(this, ElsDetailNewActivity.class);
        intent.putExtra("courseinfo", elsCourseInfo);
        startActivity(intent);
    }

    /**
     * Keeps one shared Page for paging. reload sets pageNo to 1; otherwise it adds one, e.g. 1
     * after a refresh, then 2 on the first load-more.
     */
    public Page<WorkmateCircleItem> getPage(boolean reload) {

        if (workPages == null) {
            workPages = new Page<>();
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
     * 计算弹出输入框之后list应该滑动的距离
     *
     * @param commentConfig
     * @return 返回偏移量
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        // Offset for scrollToPositionWithOffset, measured from the list's top to the post's top.
        // Example: 1920 - 400 (post) - 892 (keyboard) - 120 (bar) = 508, so the post's bottom
        // lands at 908, just above the bar, which starts at 1920 - 892 - 120 = 908.
        if (commentConfig == null) {
            return 0;
        }
        //这里如果你的listview上面还有其它占高度的控件，则需要减去该控件高度，listview的headview除外。
        int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight;
        // For a reply, the offset grows by the gap between the chosen comment and the post's
        // bottom, so that comment, not the post's bottom, lines up above the bar.
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //回复评论的情况
            listviewOffset = listviewOffset + selectCommentItemOffset;
        }
        LogUtil.debug(TAG, "listviewOffset : " + listviewOffset);

        return listviewOffset;
    }

    /**
     * 计算评论框当前离所要进行评论的comment下方的距离
     *
     * @param commentConfig
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {


        if (commentConfig == null) {
            return;
        }
        // getChildAt uses the index among attached views, so the adapter position is turned into a
        // view index. Example: circlePosition 3 and first visible 2 gives child 2. A post not on
        // screen gives null and the previous height is kept.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        //只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition + 1 - firstPosition);
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }

        if (commentConfig.commentType == CommentConfig.Type.REPLY && selectCircleItem != null) {
            //回复评论
            CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    // Walks up from the comment, adding each parent's height minus the child's
                    // bottom. Example: comment bottom 200 in a list 300 high adds 100; list bottom
                    // 700 in a post 760 high adds 60; total 160. It stops at the post view.
                    View parentView = selectCommentItem;
                    do {
                        int subItemBottom = parentView.getBottom();
                        //获取到要回复的View
                        parentView = (View) parentView.getParent();
                        if (parentView != null) {
                            //getBottom Distance the selected CommentItem
                            selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                        }
                    } while (parentView != null && parentView != selectCircleItem);
                }
            }
        }
    }


    /**
     * 设置顶部背景图
     *
     * @param path
     */
    private void uploadCustomBg(String path) {
        //upload background image
        presenter.upBackGroundImg(path);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 0 is RESULT_CANCELED, so a cancelled capture is ignored. The capture list is
        // copied into a fresh camera list, stale album paths are cleared, and the send screen
        // opens with the camera paths.
        if (requestCode == 100 && resultCode != 0) {
            /**
             * 拍照返回处理结果
             */
            cameraImgPathList = new ArrayList<>();
            cameraImgPathList.addAll(cameraPicList);
            if (ListUtil.isNotEmptyList(photoImgPathList)) {
                photoImgPathList.clear();
            }
            Intent intent = new Intent(DisWorkCircleActivity.this, DisColleagueSendActivity.class);
            intent.putStringArrayListExtra("camera_img_path_list", cameraImgPathList);

            startActivity(intent);
        } else if (requestCode == 200 && data != null) {
            // A missing or empty result becomes an empty list; camera paths are cleared, and the
            // album paths are sent under a different extra key from the camera case.
            List<String> photoDataList = data.getStringArrayListExtra("photo_img_path_list");
            if (ListUtil.isEmptyList(photoDataList)) {
                photoDataList = new ArrayList<>();
            }
            if (ListUtil.isNotEmptyList(cameraImgPathList)) {
                cameraImgPathList.clear();
            }
            photoImgPathList = new ArrayList<>();
            photoImgPathList.addAll(photoDataList);
            Intent intent = new Intent(DisWorkCircleActivity.this, DisColleagueSendActivity.class);
            intent.putStringArrayListExtra("PHOTO_IMG_PATH_LIST", photoImgPathList);
            startActivity(intent);
        } else if (requestCode == 16 && data != null) {
            // The returned list replaces gridImgPathList, and refreshList then keeps only paths
            // still present in it.
            gridImgPathList = data.getStringArrayListExtra("grid_img_path_list");
            refreshList();
        }
        //相机拍出的修改bg图片返回
        else if (requestCode == 111 && resultCode != 0) {
            // The path kept in CircleAdapter.cameraPic is recorded, then cropped before it can
            // become the background.
            cameraPicList.add(CircleAdapter.cameraPic);
            new DiscoverUtil().openCropActivity(this, CircleAdapter.cameraPic);
        }
        //相册取出的图片修改背景图返回
        else if (requestCode == 222 && resultCode != 0) {
            if (data != null) {
                // A cancelled or empty album pick is skipped; otherwise the chosen image goes to
                // cropping.
                new DiscoverUtil().systemAlbumJumpToCropActivity(this, data);
            }

        }
        //最终截图返回的修改背景图片
        else if (requestCode == 500 && data != null) {
            // The cropped path is uploaded as the background only when RETURN_TYPE is absent and a
            // path exists.
            Bundle bundle = data.getExtras();
            String path = bundle.getString("MODIFY_PORTRAIT");
            String returnType = bundle.getString("RETURN_TYPE");
            if (returnType == null){
                if (path != null) {
                    uploadCustomBg(path);
                }
            }
        }

    }

    /**
     * 悬赏成功之后
     */
    private void updateBackReward(int rewardCount, long rewardCoinCount, int position) {
        // rewardCoinCount arrives as int from updateReward and is widened to long here.
        WorkmateCircleItem item = circleAdapter.getDatas().get(position);
        int persons;
        long tipAmount;
        // With no person count yet, both values come from the reward; otherwise the person count
        // is kept and only the amount grows, e.g. 2 persons and 50 plus 30 gives 2 persons and 80.
        if (item.getPersons() == null) {
            persons = rewardCount;
            tipAmount = rewardCoinCount;
        } else {
            persons = item.getPersons();
            tipAmount = item.getTipAmount() + rewardCoinCount;
        }
        item.setPersons(persons);
        item.setTipAmount(tipAmount);
        circleAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //删除动态，通过选中对象找到要删除的下标并删除
        List<WorkmateCircleItem> items = circleAdapter.getDatas();
        // Reads two preference entries. A stored circle id removes every matching item; otherwise
        // a stored item replaces each item with the same messageId.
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

        // Both entries are removed after use, so each change is applied only once.
        TbcSharedpreferences.remove("DIS_WORK_CIRCLE_DETAIL");
        TbcSharedpreferences.remove("DIS_WORK_CIRCLE_DETAIL_CIRCLE_ID");
        circleAdapter.notifyDataSetChanged();
    }

    private void refreshList() {
        // With no grid paths left, both lists are cleared in place; otherwise they are rebuilt to
        // keep only paths still in the grid, in grid order. Example: grid [b], camera [a, b] gives
        // camera [b].
        if (ListUtil.isEmptyList(gridImgPathList)) {
            //no img cache
            clearList();
        } else {
            ArrayList<String> newCameraImgPathList = new ArrayList<>();
            ArrayList<String> newPhotoImgPathList = new ArrayList<>();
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
            cameraImgPathList = newCameraImgPathList;
            photoImgPathList = newPhotoImgPathList;
        }

    }

    private void clearList() {
        // Clears in place, so any other holder of these list objects sees them empty too.
        cameraImgPathList.clear();
        photoImgPathList.clear();
    }

    /**
     * Keeps the send button's look and the character counter in step with the comment text, on the
     * same 140 limit that the send button checks.
     */
    class EditChangedListener implements TextWatcher {

        private CharSequence temp;//监听前的文本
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

            // The send button's background shows whether the box holds any text.
            if (s.length() > 0) {
                sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit_text_in));
            } else {
                sendIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));
            }

            // Over the limit the counter shows a negative remainder, e.g. 145 characters shows -5;
            // exactly 140 shows 0 in another color; below 140 the counter is hidden.
            if (s.length() > 140) {
                send_max_text.setVisibility(View.VISIBLE);
                send_max_text.setText(String.valueOf(140 - s.length()));
                send_max_text.setTextColor(getResources().getColor(R.color.color_FD3259));

            } else if (s.length() == 140) {
                send_max_text.setVisibility(View.VISIBLE);
                send_max_text.setText(String.valueOf(140 - s.length()));
                send_max_text.setTextColor(getResources().getColor(R.color.praise_item));

            } else {
                send_max_text.setVisibility(View.GONE);
            }
        }

    }

}
