/*
 * Backs a paged photo-wall list. loadData fetches one page of posts with blocking calls, gathers
 * every user id the page mentions and caches their names and avatars in userInfo, then getItemView
 * binds each post into a recycled row. A row shows the text with a three-line collapse, one image
 * or a grid of images, the relative time, a delete action on the user's own posts, and a block of
 * likes and comments. Two popups are built once in the constructor: a like/comment menu and a
 * comment editor. The static currentPhotoWall and currentComment carry the target post from the
 * menu or a tapped comment to the editor's send button. Likes update the local model after the
 * server confirms, comments change it before the request, and deletes and sent comments reload the
 * list through updateData(true) on success.
 */
package com.galmetra.android.defaults.tam.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.PhotoGridView;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.eim.util.EimUtil;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.tam.api.TamService;
import com.galmetra.android.defaults.tam.domain.PhotoWall;
import com.galmetra.android.defaults.tam.domain.PhotoWallComment;
import com.galmetra.android.defaults.tam.ui.CommonShowImageActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.comp.scrollview.NestListView;
import com.galmetra.android.mc.comp.textview.TbcTextView;
import com.galmetra.android.mc.util.DateUtil;
import com.galmetra.android.mc.util.DensityUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

/**
 * <pre>
 * 功能描述: 照片墙adapter
 * </pre>
 */
public class TamPhotoWallAdapter extends BaseListViewAdapter<PhotoWall> {

    /**
     * Number of lines the post text shows while collapsed; measureLineCount compares the laid-out
     * line count against it to decide whether the toggle is needed.
     */
    private final static int CONTENT_MAXLINE = 3;    //默认显示3行；
    /**
     * Static, so it is shared by every adapter instance; set when the editor is opened from the
     * menu or a comment tap, and read by the send button to know which post receives the new
     * comment.
     */
    private static PhotoWall currentPhotoWall;       //当前操作的照片墙对象；
    /**
     * Comment being composed, filled with the post id, the author and, for replies, the replied-to
     * user as parentId; its content is set only when send is pressed.
     */
    private static PhotoWallComment currentComment;  //当前操作的照片墙评论；
    private InputMethodManager inputManager;         //软键盘操作对象；
    /**
     * Built once in the constructor and reused for every row; each opening replaces its click
     * listeners so they act on the post it was opened for.
     */
    private PopupWindow functionWindow;              //点赞、取消弹出窗口；
    private PopupWindow editWindow;                  //评论编辑窗口；
    private View functionPopView;
    private View editPopView;
    private LayoutInflater inflater;
    /**
     * Holder of the row being bound; getItemView sets it before setComponents, and every bind
     * helper, including loadLikeAndCmtLayout, writes into whichever holder it points at when it
     * runs.
     */
    private ViewHolder viewHolder;
    /**
     * Looked up from the edit popup each time showEditWindow runs, so it stays null until the
     * editor has been shown once.
     */
    private EditText editTv;
    /**
     * Read once at construction and compared against creator ids for post delete rights, comment
     * authors for long-press delete, and praise lists for the like state.
     */
    private String selfId = MainApplication.getUserId_2();   //当前用户id；
    private Activity activity;
    /**
     * Passed with every list query so only posts for this module are fetched.
     */
    private String activityId;     //附加ID（即App上传的照片墙的moduleId）

    //保存当前列表所有人的基本信息
    Map<String, String[]> userInfo;    // key为用户id，value【0】为用户姓名，value【1】为用户名头像url；

    /**
     * Builds both popups up front so later taps only show them; the inflater and the input manager
     * both come from the given activity.
     */
    public TamPhotoWallAdapter(TbcListView adapterView, Activity activity, String moduleId) {
        super(adapterView);
        this.activity = activity;
        this.activityId = moduleId;
        inflater = LayoutInflater.from(activity);
        // The cache lives as long as the adapter and gains entries on each loadData;
        // setUserBaseInfo never replaces an existing entry.
        userInfo = new HashMap<String, String[]>();
        inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        initFunctionWindow();
        initCmtEditWindow();
    }

    /**
     * Fetches one page with two blocking execute() calls, first the posts and then contacts for
     * every user they mention. It returns null if the list call throws, has no body or returns a
     * code other than 1001. A failed contact call still returns the page, only without names and
     * avatars for users not cached yet.
     */
    @Override
    public Page<PhotoWall> loadData(Page<PhotoWall> page) {
        Page<PhotoWall> result = null;
        // The page object itself is sent as a request argument, so its rows are cleared first and
        // only paging fields go along with it.
        page.setRows(null);
        try {
            TamService tamService = ServiceManager.getCallService(TamService.class);
            //获取照片墙集合
            Call<ResponseModel<Page<PhotoWall>>> call = tamService.listAllPhotoWall(page, activityId);
            ResponseModel<Page<PhotoWall>> resultModel = call.execute().body();
            // 1001 is the code this class treats as success for both the list call and the contact
            // call.
            if (null != resultModel && resultModel.getCode() == 1001) {
                result = resultModel.getResult();
                //获取所有需要的用户ids；
                List<String> needsUserIds = getNeedsUserIds(result);
                //调用接口，获取相应的用户信息；
                Call<ResponseModel<List<EimContacts>>> callUser = EimUtil.loadContactsWithPinyinByUserIdsCall(needsUserIds);
                // The id list may hold repeats, since getNeedsUserIds collects ids without
                // removing duplicates.
                ResponseModel<List<EimContacts>> modelUser = callUser.execute().body();
                if (null != modelUser && modelUser.getCode() == 1001) {
                    setUserBaseInfo(modelUser.getResult());
                }
            }
        } catch (Exception e) {
            // If the failure comes after the list arrived, result is already set, so the page is
            // still returned without fresh contact data.
            LogUtil.error("获取照片墙列表失败，接口为：", e);
        }
        return result;
    }

    /*获取需要用户信息照片墙中相关用户*/
    private List<String> getNeedsUserIds(Page<PhotoWall> result) {
        // Collects, per post, the creator, each praising user and, per comment, its author and the
        // parentId user it replies to, skipping empty ids. Example: a post by A liked by B, with
        // one reply from C to A, yields [A, B, C, A].
        List<String> userIds = new ArrayList<>();
        for (int i = 0; i < result.getRows().size(); i++) {
            //获取照片墙的创建者Id
            PhotoWall photoWall = result.getRows().get(i);
            String createUser = photoWall.getCreateBy();
            if (StringUtils.isNotEmpty(createUser)) {
                userIds.add(createUser);
            }
            //获取点赞用户的ids；
            if (ListUtil.isNotEmptyList(photoWall.getPraiseUserIds())) {
                List<String> praiseUserIds = photoWall.getPraiseUserIds();
                for (int j = 0; j < praiseUserIds.size(); j++) {
                    String likeUser = praiseUserIds.get(j);
                    if (StringUtils.isNotEmpty(likeUser)) {
                        userIds.add(likeUser);
                    }
                }
            }
            //获取评论人的ids；
            if (ListUtil.isNotEmptyList(photoWall.getPhotoWallCommentList())) {
                List<PhotoWallComment> photoWallComments = photoWall.getPhotoWallCommentList();
                for (int j = 0; j < photoWallComments.size(); j++) {
                    PhotoWallComment photoWallComment = photoWallComments.get(j);
                    String commentUser = photoWallComment.getCreateBy();
                    if (StringUtils.isNotEmpty(commentUser)) {
                        userIds.add(commentUser);
                    }
                    // parentId holds a user id here, not a comment id: the reply handler stores
                    // the replied-to comment's author in it.
                    String repeatUser = photoWallComment.getParentId();
                    if (StringUtils.isNotEmpty(repeatUser)) {
                        userIds.add(repeatUser);
                    }
                }
            }
        }
        return userIds;
    }

    /*用户基本信息存储到map集合中*/
    private void setUserBaseInfo(List<EimContacts> contacts) {
        // Stores each contact as [name, faceUrl] under its user id. An id already cached with a
        // non-empty array keeps its first values; for example, if u1 is cached, a new contact for
        // u1 changes nothing.
        for (int i = 0; i < contacts.size(); i++) {
            EimContacts contact = contacts.get(i);
            String userId = contact.getUserId();
            if (userInfo.get(userId) == null || userInfo.get(userId).length == 0) {
                String[] userInfoVo = new String[]{contact.getUserName(), contact.getFaceUrl()};
                userInfo.put(userId, userInfoVo);
            }
        }
    }

    /**
     * Left empty: rows are bound only through getItemView.
     */
    @Override
    protected void updateMainView(Message msg) {
    }

    /**
     * Standard holder recycling: a new row inflates the layout and stores a fresh ViewHolder as
     * its tag, a recycled row reads that tag back; either way viewHolder points at this row before
     * setComponents binds the item at position.
     */
    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tam_photo_wall_list_item, null);
            initCompoments(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final PhotoWall photoWall = itemList.get(position);
        setComponents(photoWall);
        return convertView;
    }

    /*初始化组件*/
    private void initCompoments(View convertView) {
        // Looks up every child view once per inflated row and stores the holder as the row's tag,
        // so recycled rows skip the lookups.
        viewHolder = new ViewHolder();
        //获取界面各项组件
        viewHolder.headImg = (ImageView) convertView.findViewById(R.id.tam_photo_wall_item_head);
        viewHolder.userNameTv = (TextView) convertView.findViewById(R.id.tam_photo_wall_item_name);
        viewHolder.contentTv = (TextView) convertView.findViewById(R.id.tam_photo_wall_item_content);
        viewHolder.moreBtn = (TextView) convertView.findViewById(R.id.tam_photo_wall_item_more_btn);
        viewHolder.picsGridview = (PhotoGridView) convertView.findViewById(R.id.tam_photo_wall_item_pics_gridview);
        viewHolder.singlePic = (ImageView) convertView.findViewById(R.id.tam_photo_wall_item_single_pic);
        viewHolder.timeTv = (TextView) convertView.findViewById(R.id.tam_photo_wall_item_time);
        viewHolder.deleteTv = (TbcTextView) convertView.findViewById(R.id.tam_photo_wall_item_delete);
        viewHolder.functionBtn = (ImageView) convertView.findViewById(R.id.tam_photo_wall_item_function);
        viewHolder.likeAndCmtLayout = (LinearLayout) convertView.findViewById(R.id.tam_photo_wall_item_like_cmt_layout);
        viewHolder.likeLayout = (RelativeLayout) convertView.findViewById(R.id.tam_photo_wall_item_like_users_layout);
        viewHolder.likeUsersTv = (TextView) convertView.findViewById(R.id.tam_photo_wall_item_like_users);
        viewHolder.line = convertView.findViewById(R.id.tam_photo_wall_item_line);
        viewHolder.cmtsListview = (NestListView) convertView.findViewById(R.id.tam_photo_wall_item_comments_listview);
        convertView.setTag(viewHolder);
    }

    /*组件赋值*/
    private void setComponents(final PhotoWall photoWall) {
        // Name and avatar are set only when the creator's id was cached in userInfo by loadData.
        if (userInfo.get(photoWall.getCreateBy()) != null) {
            String[] infos = userInfo.get(photoWall.getCreateBy());
            viewHolder.userNameTv.setText(infos[0]);
            ImageLoader.setRoundImageView(viewHolder.headImg, infos[1], R.drawable.tam_photo_wall_head_default, activity);
        }
        //设置内容
        String contentStr = photoWall.getContent();
        if (StringUtils.isNotBlank(contentStr)) {
            viewHolder.contentTv.setVisibility(View.VISIBLE);
            viewHolder.contentTv.setText(contentStr);
        } else {
            viewHolder.contentTv.setVisibility(View.GONE);
        }
        //文章行数的处理
        if (photoWall.getContentLineStatus() == 0) {
            // Measuring waits for layout, so the toggle's visibility for an unmeasured post is
            // decided later inside the posted Runnable.
            measureLineCount(viewHolder.moreBtn, viewHolder.contentTv, photoWall);
        } else if (photoWall.getContentLineStatus() == 1) {
            viewHolder.moreBtn.setVisibility(View.GONE);
        } else if (photoWall.getContentLineStatus() == 2) {
            viewHolder.moreBtn.setVisibility(View.VISIBLE);
            // moreContent true means expanded: the button offers the brief view and the text has
            // no line limit.
            if (photoWall.isMoreContent()) {
                viewHolder.moreBtn.setText(R.string.tam_photo_wall_content_brief);
                viewHolder.contentTv.setMaxLines(Integer.MAX_VALUE);
            } else {
                viewHolder.moreBtn.setText(R.string.tam_photo_wall_content_complete);
                viewHolder.contentTv.setMaxLines(CONTENT_MAXLINE);
            }
        }
        viewHolder.moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the expanded flag on the model and redraws the whole list, so the status-2
                // branch above applies the new line limit and button text.
                photoWall.setMoreContent(!photoWall.isMoreContent());
                notifyDataSetChanged();
            }
        });

        //根据图片url集合的大小来适配是单张图片的显示还是多张图片的显示；
        final List<String> picUrls = photoWall.getImagePathList();
        if (ListUtil.isNotEmptyList(picUrls)) {
            // Exactly one image goes into the single ImageView; two or more fill the grid.
            if (1 == picUrls.size()) {
                //单张的显示；
                viewHolder.picsGridview.setVisibility(View.GONE);
                viewHolder.singlePic.setVisibility(View.VISIBLE);
                // The thumbnail is requested by appending /small to the stored URL, while
                // showImage appends /normal for the viewer.
                String singePicUrl = picUrls.get(0)+"/small";
                Glide.with(activity)
                        .load(singePicUrl)
                        .placeholder(R.drawable.graph_cover_default_img)
                        .into(viewHolder.singlePic);
                viewHolder.singlePic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImage(0, picUrls);
                    }
                });
            } else {
                //多张的显示；
                viewHolder.singlePic.setVisibility(View.GONE);
                viewHolder.picsGridview.setVisibility(View.VISIBLE);
                // A new grid adapter is made on every bind, so recycled rows always show the
                // current post's images.
                viewHolder.picsGridview.setAdapter(new GridviewImageAdapter(picUrls, activity));
                viewHolder.picsGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击显示图片
                    public void onItemClick(AdapterView<?> arg0, View arg1, int listPosition, long arg3) {
                        showImage(listPosition, picUrls);
                    }
                });
            }
        } else {
            //不显示；
            viewHolder.singlePic.setVisibility(View.GONE);
            viewHolder.picsGridview.setVisibility(View.GONE);
        }
        //时间
        Long time = photoWall.getCreateTime();
        // createTime is epoch milliseconds turned into a Date; formatDateSpace produces the
        // displayed time text.
        viewHolder.timeTv.setText(DateUtil.formatDateSpace(new Date(time)));
        //删除按钮的显示
        if (selfId.equals(photoWall.getCreateBy())) {
            viewHolder.deleteTv.setVisibility(View.VISIBLE);
            viewHolder.deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteConfirmDialog(photoWall);
                }
            });
        } else {
            viewHolder.deleteTv.setVisibility(View.GONE);
        }

        // The tapped button is passed as the anchor, and its screen position places the menu.
        viewHolder.functionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFunctionWindow(view, photoWall);
            }
        });
        // ALL redraws both the like block and the comment block of this row.
        loadLikeAndCmtLayout(photoWall, FunctionEnum.ALL);
    }

    /*
    * 加载点赞列表和评论列表布局
    * */
    private void loadLikeAndCmtLayout(final PhotoWall photoWall, FunctionEnum type) {
        // Rebuilds the like and comment section in the current viewHolder; type limits which half
        // is redrawn, while the section's visibility and the divider are always recomputed.
        // hadPraise is derived from the praise list only when the model has no value yet, so a
        // state set by handleLike survives later binds.
        List<String> praisedUserIds = photoWall.getPraiseUserIds();
        if (null == photoWall.getHadPraise()) {
            photoWall.setHadPraise(ListUtil.isNotEmptyList(praisedUserIds) && praisedUserIds.contains(selfId));
        }
        final List<PhotoWallComment> commentList = photoWall.getPhotoWallCommentList();
        // The section hides only when both the praise list and the comment list are null or empty.
        if (ListUtil.isEmptyList(praisedUserIds) && ListUtil.isEmptyList(commentList)) {
            viewHolder.likeAndCmtLayout.setVisibility(View.GONE);
        } else {
            viewHolder.likeAndCmtLayout.setVisibility(View.VISIBLE);
            //点赞列表的判断显示
            if (FunctionEnum.ALL.equals(type) || FunctionEnum.LIKE.equals(type)) {
                if (ListUtil.isNotEmptyList(praisedUserIds)) {
                    viewHolder.likeLayout.setVisibility(View.VISIBLE);
                    List<String> praisedUserNames = new ArrayList<String>();
                    for (int i = 0; i < praisedUserIds.size(); i++) {
                        // Likers without a cached contact are left out of the shown names instead
                        // of appearing by id.
                        String[] userInfos = userInfo.get(praisedUserIds.get(i));
                        if (userInfos != null)
                            praisedUserNames.add(userInfos[0]);
                    }
                    String praisedUsers = ListUtil.parseToStr(praisedUserNames);
                    viewHolder.likeUsersTv.setText(praisedUsers);

                    if (null == photoWall.getHadPraise() && praisedUserIds.contains(selfId)) {
                        photoWall.setHadPraise(true);
                    }
                } else {
                    viewHolder.likeLayout.setVisibility(View.GONE);
                }
            }
            //评论列表的判断显示
            if (FunctionEnum.ALL.equals(type) || FunctionEnum.COMMENT.equals(type)) {
                if (ListUtil.isNotEmptyList(commentList)) {
                    viewHolder.cmtsListview.setVisibility(View.VISIBLE);
                    // The comment adapter gets the same userInfo map that holds authors and
                    // replied-to users.
                    viewHolder.cmtsListview.setAdapter(new TamPhotoWallCommentAdapter(commentList, userInfo, activity));
                    viewHolder.cmtsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Tapping a comment starts a reply: the new comment takes the post id,
                            // stores the tapped comment's author as parentId, and makes this post
                            // the send target.
                            showEditWindow();
                            PhotoWallComment comment = commentList.get(position);
                            currentComment = new PhotoWallComment();
                            currentComment.setPhotoWallId(comment.getPhotoWallId());
                            currentComment.setParentId(comment.getCreateBy());
                            currentComment.setCreateBy(selfId);
                            currentPhotoWall = photoWall;
                        }
                    });
                    //删除评论；
                    viewHolder.cmtsListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                            PhotoWallComment comment = commentList.get(position);
                            // Only the user's own comments open the delete dialog; returning true
                            // consumes every long press, so no click follows it.
                            if (selfId.equals(comment.getCreateBy())) {
                                showDeleteCommentDialog(photoWall, comment, position);
                            }
                            return true;
                        }
                    });
                } else {
                    viewHolder.cmtsListview.setVisibility(View.GONE);
                }
            }

            // The divider shows only when both likes and comments are present.
            if (ListUtil.isNotEmptyList(praisedUserIds) && ListUtil.isNotEmptyList(commentList)) {
                viewHolder.line.setVisibility(View.VISIBLE);
            } else {
                viewHolder.line.setVisibility(View.GONE);
            }
        }

    }

    /*显示图片*/
    private void showImage(int position, List<String> picUrls) {
        // Builds full-size URLs by appending /normal to each stored URL and opens the viewer at
        // the tapped index with saving enabled.
        ArrayList<String> normalUrlList = new ArrayList<String>();
        for (int i = 0; i < picUrls.size(); i++) {
            normalUrlList.add(picUrls.get(i)+"/normal");
        }
        Intent intent = new Intent(activity, CommonShowImageActivity.class);
        intent.putStringArrayListExtra("url", normalUrlList);
        intent.putExtra("save_img", true);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    /*删除照片墙确认弹窗*/
    private void showDeleteConfirmDialog(final PhotoWall photoWall) {
        final String photoWallId = photoWall.getPhotoWallId();
        String msg = ResourcesUtils.getString(R.string.tam_photo_wall_delete_confirm);
        TbcDialog tbcDialog = new TbcDialog.Builder().context(activity).setContent(msg)
                .setBtnList(new int[]{R.string.app_cancel, R.string.app_ok})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String btnText, int pos, Dialog dialog) {
                        // The button list puts cancel first, so index 1 is OK; any button closes
                        // the dialog.
                        if (pos == 1) {
                            deletePhotoWall(photoWallId);
                        }
                        dialog.dismiss();
                    }
                })
                .setShadow(true).build();
        tbcDialog.show();
    }

    /*
    * 删除照片墙
    * */
    private void deletePhotoWall(String id) {
        // The post stays in the list until the server answers; onNext reloads the list through
        // updateData(true), and the empty onError leaves the list unchanged on failure.
        TamService tamService = ServiceManager.getService(TamService.class);
        Observable<ResponseModel<Integer>> deleteCount = tamService.deletePhotoWallById(id);

        deleteCount.compose(RxJavaUtil.<Integer>applySchedulersAndHandleError()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer integer) {
                updateData(true);
            }
        });

    }

    /*删除照片墙评论确认对话框*/
    private void showDeleteCommentDialog(final PhotoWall photoWall, final PhotoWallComment photoWallComment, final int positon) {
        String msg = ResourcesUtils.getString(R.string.tam_photo_wall_comment_delete_confirm);
        TbcDialog tbcDialog = new TbcDialog.Builder().context(activity).setContent(msg)
                .setBtnList(new int[]{R.string.app_cancel, R.string.app_ok})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String btnText, int pos, Dialog dialog) {
                        if (pos == 1) {
                            String photoWallCommentId = photoWallComment.getCommentId();
                            //删除本地数据
                            photoWall.getPhotoWallCommentList().remove(positon);
                            loadLikeAndCmtLayout(photoWall, FunctionEnum.COMMENT);
                            notifyDataSetChanged();

                            //删除服务器数据
                            deletePhotoWallComment(photoWallCommentId);
                        }
                        dialog.dismiss();
                    }
                })
                .setShadow(true).build();
        tbcDialog.show();
    }

    /*
    * 删除照片墙评论
    * */
    private void deletePhotoWallComment(String id) {
        // On success the whole list is reloaded, replacing the locally edited data; onError is
        // empty.
        TamService tamService = ServiceManager.getService(TamService.class);
        Observable<ResponseModel<Integer>> deleteCount = tamService.deletePhotoWallCommentById(id);

        deleteCount.compose(RxJavaUtil.<Integer>applySchedulersAndHandleError()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer integer) {
                updateData(true);
            }
        });

    }

    /*点赞和评论窗口的初始化*/
    private void initFunctionWindow() {
        // The menu is half the screen wide; the background drawable together with
        // outside-touchable lets a tap outside close it.
        functionPopView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tam_photo_wall_function_pop_window, null);
        functionWindow = new PopupWindow(functionPopView, DensityUtils.getScreenWidth(activity) / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        functionWindow.setBackgroundDrawable(new BitmapDrawable());
        functionWindow.setAnimationStyle(R.style.photo_wall_like_cmt_popupAnimation);
        functionWindow.setFocusable(true);
        functionWindow.setOutsideTouchable(true);
    }

    /*点赞和评论窗口的显示*/
    private void showFunctionWindow(View parentView, PhotoWall photoWall) {
        // Places the menu left of the anchor: its right edge sits 30 px left of the anchor's left
        // edge and its top 20 px above the anchor's top. Example: anchor at x=900 on a 1080 px
        // screen gives width 540 and x=330.
        int x[] = new int[2];
        parentView.getLocationOnScreen(x);
        functionWindow.showAtLocation(parentView, Gravity.NO_GRAVITY,
                x[0] - functionWindow.getWidth() - 30, x[1] - 20);

        TextView likeTv = (TextView) functionPopView.findViewById(R.id.tam_photo_wall_fun_like_tv);
        // hadPraise was filled while the row was bound; when already liked, the label offers
        // cancel instead of like.
        boolean hadPraised = photoWall.getHadPraise();
        if (hadPraised) {
            likeTv.setText(R.string.tam_photo_wall_like_cancel);
        } else {
            likeTv.setText(R.string.tam_photo_wall_like);
        }

        LinearLayout likeBtn = (LinearLayout) functionPopView.findViewById(R.id.tam_photo_wall_fun_like_btn);
        likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleLike(photoWall);
                functionWindow.dismiss();
            }
        });
        LinearLayout cmtBtn = (LinearLayout) functionPopView.findViewById(R.id.tam_photo_wall_fun_cmt_btn);
        cmtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示EditText
                showEditWindow();
                //实例化评论对象；
                currentComment = new PhotoWallComment();
                // A top-level comment carries no parentId, unlike the reply built when a comment
                // is tapped.
                currentComment.setPhotoWallId(photoWall.getPhotoWallId());
                currentComment.setCreateBy(selfId);
                currentPhotoWall = photoWall;
                editTv.requestFocus();
                inputManager.showSoftInputFromInputMethod(editTv.getWindowToken(), 0);
                functionWindow.dismiss();
            }
        });
    }

	/*评论编辑窗口的初始化*/
    @SuppressLint("WrongConstant")
    private void initCmtEditWindow() {
        // The editor spans the screen width; ADJUST_RESIZE lets its window resize when the
        // keyboard opens.
        editPopView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tam_photo_wall_cmt_edit_pop_window, null);
        editWindow = new PopupWindow(editPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        editWindow.setBackgroundDrawable(new BitmapDrawable());
        editWindow.setFocusable(true);
        editWindow.setOutsideTouchable(true);
        editWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
    }

    /*评论编辑窗口的显示*/
    private void showEditWindow() {
        // showAtLocation needs this view only for its window token, so the host activity must
        // contain tam_photo_wall_full_layout.
        editWindow.showAtLocation((View) activity.findViewById(R.id.tam_photo_wall_full_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        editTv = (EditText) editPopView.findViewById(R.id.tam_photo_wall_cmt_et);

        //延时一段时间后，键盘弹出来。
        Timer timers = new Timer();
        // After 500 ms a Timer thread toggles the keyboard, giving the popup time to appear first;
        // the toggle shows it when hidden.
        timers.schedule(new TimerTask() {
            @Override
            public void run() {
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);

        final Button sendCommentBtn = (Button) editPopView.findViewById(R.id.tam_photo_cmt_send_btn);
        // Send starts disabled each time; the watcher below enables it only for non-blank text.
        sendCommentBtn.setEnabled(false);
        sendCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment is appended and drawn before the request so it shows at once; a
                // successful request later reloads the whole list.
                editWindow.dismiss();
                currentComment.setContent(editTv.getText().toString());
                //实时本地更新
                if (null == currentPhotoWall.getPhotoWallCommentList()) {
                    List<PhotoWallComment> commentList = new ArrayList<>();
                    commentList.add(currentComment);
                    currentPhotoWall.setPhotoWallCommentList(commentList);
                } else {
                    currentPhotoWall.getPhotoWallCommentList().add(currentComment);
                }
                loadLikeAndCmtLayout(currentPhotoWall, FunctionEnum.COMMENT);
                notifyDataSetChanged();
                // Clearing the field fires the watcher, which disables send again.
                editTv.setText("");
                //发评论请求
                sendComment(currentComment);
            }
        });

        // A watcher is added on each showing of the same EditText, and every one of them performs
        // the same enable check.
        editTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                sendCommentBtn.setEnabled(StringUtils.isNotBlank(editTv.getText().toString()));
            }
        });
    }

    /*点赞请求*/
    private void handleLike(final PhotoWall photoWall) {
        // Sends the opposite of the current like state and, only on success, flips hadPraise, adds
        // or removes selfId in the praise list and redraws the like half. Example: hadPraise false
        // sends praise=true, then selfId is appended.
        String photoWallId = photoWall.getPhotoWallId();
        boolean praise = !photoWall.getHadPraise();

        TamService tamService = ServiceManager.getService(TamService.class);
        Observable<ResponseModel<Void>> observable = tamService.praisePhotoWall(photoWallId, praise);
        observable.compose(RxJavaUtil.<Void>applySchedulersAndHandleError()).subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The cause is shown as a centered toast only when non-empty; the model keeps its
                // old like state.
                AppErrorInfo info = ThrowableUtil.throwableToAppErrorInfo(e);
                String error = info.getCause();
                if (StringUtils.isNotEmpty(error)) {
                    ActivityUtils.showCenterShortToast(activity, error);
                }
            }

            @Override
            public void onNext(Void aVoid) {
                List<String> praiseUserIds = photoWall.getPraiseUserIds();
                // A post with no likes gets a fresh list, stored back onto the model below.
                if (praiseUserIds == null) {
                    praiseUserIds = new ArrayList<String>();
                }
                //更新本地界面数据
                if (photoWall.getHadPraise()) {
                    photoWall.setHadPraise(false);
                    // List.remove(Object) drops the first matching id only.
                    praiseUserIds.remove(selfId);
                } else {
                    photoWall.setHadPraise(true);
                    praiseUserIds.add(selfId);
                }
                photoWall.setPraiseUserIds(praiseUserIds);
                //本地数据更新加载列表
                loadLikeAndCmtLayout(photoWall, FunctionEnum.LIKE);
                notifyDataSetChanged();
            }
        });
    }

    /*发评论请求*/
    private void sendComment(PhotoWallComment photoWallComment) {
        // Sends the comment already shown locally; success reloads the list, while failure logs
        // and toasts the cause and leaves the local comment in place.
        TamService tamService = ServiceManager.getService(TamService.class);
        Observable<ResponseModel<String>> observable = tamService.savePhotoWallComment(photoWallComment);
        observable.compose(RxJavaUtil.<String>applySchedulersAndHandleError()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                LogUtil.debug("------->", errorInfo.getCause());
                ActivityUtils.showShortToast(activity, errorInfo.getCause());
            }

            @Override
            public void onNext(String s) {
                LogUtil.debug("--------->", s);
                updateData(true);
            }
        });
    }

    /*设置textView默认显示行数相关属性*/
    private void measureLineCount(final TextView more, final TextView content, final PhotoWall photoWall) {
        // post() defers the count until the TextView has been laid out, since getLineCount is zero
        // before layout. Example: five lines exceed three, so the status becomes 2, the text is
        // cut to three lines and the toggle shows; two lines give status 1.
        content.post(new Runnable() {
            @Override
            public void run() {
                int currentLineCount = content.getLineCount();
                if (currentLineCount > CONTENT_MAXLINE) {
                    photoWall.setContentLineStatus(2);
                    content.setMaxLines(CONTENT_MAXLINE);
                    more.setVisibility(View.VISIBLE);
                } else {
                    photoWall.setContentLineStatus(1);
                    more.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 功能描述: 枚举类型：LIKE：点赞，更新请求；  COMMENT：评论，更新请求; ALL：点赞和评论，更新请求；
     */
    private enum FunctionEnum {
        /**
         * Selects which half of the like and comment section loadLikeAndCmtLayout redraws.
         */
        LIKE, COMMENT, ALL
    }

    /**
     * 功能描述: ViewHolder缓冲列表组件
     */
    private static class ViewHolder {
        /**
         * Views looked up once per inflated row and kept as the row's tag, so rebinding a recycled
         * row skips findViewById.
         */
        ImageView headImg;
        TextView userNameTv;
        TextView timeTv;
        TextView contentTv;
        TextView moreBtn;
        PhotoGridView picsGridview;
        ImageView singlePic;
        TextView deleteTv;
        NestListView cmtsListview;
        LinearLayout likeAndCmtLayout;
        RelativeLayout likeLayout;
        TextView likeUsersTv;
        ImageView functionBtn;
        /**
         * Divider between the like block and the comment block.
         */
        View line;
    }
}
