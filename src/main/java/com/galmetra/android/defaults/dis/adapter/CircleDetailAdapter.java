/*
 * Binds workmate-circle posts to RecyclerView rows. A post that carries a share object gets a
 * link-share layout, and any other post gets an image layout. onBindViewHolder first fills the
 * parts every row has: avatar, name, time, text, the like, comment and reward summaries, and the
 * delete or reward button. It then fills either the share card or the picture grid, and wires
 * click handlers that open activities or dialogs or call the CirclePresenter. Every handler and
 * the popup listener share the presenter, so setCirclePresenter must run before the first bind.
 */
package com.galmetra.android.defaults.dis.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.dis.adapter.viewHolder.CircleDetailImageViewHolder;
import com.galmetra.android.defaults.dis.adapter.viewHolder.CircleDetailURLViewHolder;
import com.galmetra.android.defaults.dis.adapter.viewHolder.CircleDetailViewHolder;
import com.galmetra.android.defaults.dis.domain.ActionItem;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.domain.PhotoInfo;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.defaults.dis.ui.DisRewardDetailActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleHistoryActivity;
import com.galmetra.android.defaults.dis.ui.ImagePagerActivity;
import com.galmetra.android.defaults.dis.util.FormatCurrentDataUtil;
import com.galmetra.android.defaults.dis.util.GlideCircleTransform;
import com.galmetra.android.defaults.dis.view.CommentDialog;
import com.galmetra.android.defaults.dis.view.CommentListView;
import com.galmetra.android.defaults.dis.view.DisDeleteDialog;
import com.galmetra.android.defaults.dis.view.DisRedPacketDialog;
import com.galmetra.android.defaults.dis.view.ExpandTextView;
import com.galmetra.android.defaults.dis.view.MultiImageView;
import com.galmetra.android.defaults.dis.view.PraiseListView;
import com.galmetra.android.defaults.dis.view.SnsPopupWindow;
import com.galmetra.android.defaults.live.util.CircleToLiveUtil;
import com.galmetra.android.defaults.qtk.ui.QtkAlbumDetailActivity;
import com.galmetra.android.defaults.qtk.util.CircleOpenTrackUtil;
import com.galmetra.android.defaults.qrc.util.QrcResultDispenseCenter;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态信息圈adapter
 * <p>
 * V7包下的RecyclerView使用， 
 * 支持图片和URL分享 
 */
public class CircleDetailAdapter extends BaseRecycleViewAdapter<WorkmateCircleItem, RecyclerView.ViewHolder> {
    /**
     * intent跳转key
     */
    public static final String CREATEBY = "createBy";
    /**
     * Extra keys read by DisWorkCircleHistoryActivity. The avatar click puts the poster's id under
     * CREATEBY and the nickname under NAME, or empty strings for both when the poster's nickname
     * matches the current user's.
     */
    public static final String NAME = "name";
    public String faceUrl;
    public String circleBgUrl;
    public int count;
    /**
     * Holds the nickname of the most recently bound item; onBindViewHolder reassigns it on every
     * bind and writes it into the row's name view.
     */
    private String name;
    /**
     * Creator id of the most recently bound item, exposed through getCircleId and setCircleId; any
     * value set from outside is replaced at the next bind.
     */
    private String createBy;
    /**
     * Shared by the handlers of all rows; onBindViewHolder calls getUserScoreInfo on it without a
     * null check, while the comment and popup handlers check for null first.
     */
    private CirclePresenter<WorkmateCircleItem> presenter;

    /**
     * Used for Glide requests, dialogs, resources and the startActivity calls in every handler
     * created during binding.
     */
    private Context context;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCircleId() {
        return createBy;
    }

    public void setCircleId(String circleId) {
        this.createBy = circleId;
    }

    /**
     * Accepts a raw CirclePresenter and stores it in the typed field through an unchecked
     * conversion; call it before the adapter binds any row.
     */
    public void setCirclePresenter(CirclePresenter presenter) {
        this.presenter = presenter;
    }

    public CircleDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns 1 for a post that carries a share object and 2 for every other post;
     * onCreateViewHolder and the switch at the end of onBindViewHolder both depend on these two
     * values.
     */
    @Override
    public int getItemViewType(int position) {
        WorkmateCircleItem workmateCircleItem = this.datas.get(position);
        if (workmateCircleItem.getImColleagueShare() != null) {
            return 1;//转发分享
        } else {
            return 2;//图片
        }
    }

    /**
     * Both view types inflate the same dis_work_circle_detail layout; only the holder class
     * differs, with type 1 giving the URL holder and any other value the image holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.dis_work_circle_detail, parent, false);
        RecyclerView.ViewHolder holder;

        if (viewType == 1) {
            holder = new CircleDetailURLViewHolder(view);
        } else {
            holder = new CircleDetailImageViewHolder(view);
        }
        return holder;
    }

    /**
     * Binds the common parts of the row first and the type-specific card last. Every listener is
     * created anew on each bind and captures this item and position, so a recycled holder carries
     * no handlers from its previous item.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {

        // Runs on every bind, so each time a row is bound, including when scrolling brings it back
        // into view, the presenter is asked again.
        presenter.getUserScoreInfo();

        // Captured at bind time and handed to dialogs and the presenter, so those calls refer to
        // the row's position as of this bind.
        final int circlePosition = position;
        // Both holder classes from onCreateViewHolder are treated as CircleDetailViewHolder, which
        // supplies the shared views used below.
        final CircleDetailViewHolder holder = (CircleDetailViewHolder) holder1;
        final WorkmateCircleItem circleItem = datas.get(position);
        final String circleId = circleItem.getMessageId();
        // Overwrites the adapter-wide fields, so getName and getCircleId afterwards describe this
        // item.
        this.createBy = circleItem.getCreateBy();
        this.name = circleItem.getNickName();
        final String headImg = circleItem.getFaceUrl();
        final String content = circleItem.getContent();
        final List<ColleagueComment> favortDatas = circleItem.getImColleagueAgreeList();
        final List<ColleagueComment> commentsDatas = circleItem.getImColleagueCommentList();
        // These three flags decide below whether the like, comment and reward area appears at all
        // and which of its parts are shown.
        final boolean hasFavort = circleItem.hasFavort();
        final boolean hasComment = circleItem.hasComment();
        final boolean hasReward = circleItem.hasReward();
        //处理头像
        if (!headImg.equals("NO_FACE_URL")) {
            // The value NO_FACE_URL marks a post without an avatar and gets the default cover
            // directly. Any other value is loaded with a circular transform, a colour placeholder
            // while loading and the same default cover on error.
            Glide.with(context).load(headImg).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.color.bg_no_photo)
                    .transform(new GlideCircleTransform(context))
                    .error(R.drawable.user_head_img_default_cover)
                    .into(holder.headIv);
        } else {
            holder.headIv.setImageResource(R.drawable.user_head_img_default_cover);
        }

        //处理姓名
        holder.nameTv.setText(name);

        //处理时间
        holder.timeTv.setText(FormatCurrentDataUtil.getDateDiff(circleItem.getCreateTime()));

        //头像点击事件
        holder.headIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DisWorkCircleHistoryActivity.class);
                // The current user is matched here by nickname against
                // MainApplication.getUserName, while the delete and reward choice below matches by
                // id through getUserId_2.
                if (circleItem.getNickName().equals(MainApplication.getUserName())) {
                    intent.putExtra(CREATEBY, "");
                    intent.putExtra(NAME, "");
                } else {
                    intent.putExtra(CREATEBY, circleItem.getCreateBy());
                    intent.putExtra(NAME, circleItem.getNickName());
                }
                context.startActivity(intent);
            }
        });

        // 处理内容
        if (!TextUtils.isEmpty(content)) {
            // The item's messageIsMy flag is used as the stored expand state. It is applied before
            // setText, and the listener writes every toggle back, so a row bound again after
            // scrolling reopens in the state the user left it.
            holder.contentTv.setExpand(circleItem.isMessageIsMy());
            holder.contentTv.setExpandStatusListener(new ExpandTextView.ExpandStatusListener() {
                @Override
                public void statusChange(boolean isExpand) {
                    circleItem.setMessageIsMy(isExpand);
                }
            });
            holder.contentTv.setText(content);
        }
        // Visibility is set on every bind, including the empty case, so a recycled row that showed
        // text hides it when the new post has none.
        holder.contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

        // 图标处理
        if (circleItem.getCreateBy().equals(MainApplication.getUserId_2())) {
            // The user's own post (creator equals getUserId_2) shows delete and never reward. For
            // other posts delete is hidden, and reward appears only when
            // MainApplication.isIsShowCurrent() is true.
            holder.rewardBtn.setVisibility(View.GONE);
            holder.deleteBtn.setVisibility(View.VISIBLE);
        } else {
            if (MainApplication.isIsShowCurrent()) {
                holder.rewardBtn.setVisibility(View.VISIBLE);
            } else {
                holder.rewardBtn.setVisibility(View.GONE);
            }
            holder.deleteBtn.setVisibility(View.GONE);
        }

        // 删除按钮
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog receives the presenter and the message id; the delete happens inside
                // DisDeleteDialog, not in this adapter.
                DisDeleteDialog disDeleteDialog = new DisDeleteDialog(context, circleId, presenter,
                        "确认删除该状态吗？", ResourcesUtils.getString(R.string.delete));
                disDeleteDialog.show();
            }
        });
        // 打赏按钮
        holder.rewardBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog gets the sender (getUserId_2), the receiver (the post's creator) and
                // the bind-time position. The tap is also reported through CkEventColectionUtil
                // with the message id and creator.
                DisRedPacketDialog disRedPacketDialog = new DisRedPacketDialog(context, circleId, presenter,
                        MainApplication.getUserId_2(), circleItem.getCreateBy(), position);
                disRedPacketDialog.show();
                CkEventColectionUtil ckEventColectionUtil = new CkEventColectionUtil();
                ckEventColectionUtil.pushReward(circleId, null, circleItem.getCreateBy());
            }
        });

        // When a post has no likes, comments or rewards, the whole block is hidden and its inner
        // lists are left as they were. Otherwise each part is shown or hidden by its own flag, and
        // the block is made visible at the end.
        if (!hasFavort && !hasComment && !hasReward) {
            holder.digCommentBody.setVisibility(View.GONE);
        } else {
            // 处理点赞列表
            if (hasFavort) {
                holder.praiseListView.setOnItemClickListener(new PraiseListView.OnItemClickListener() {

                    @Override
                    public void onClick(int position) {
                    }
                });
                holder.praiseListView.setDatas(favortDatas);
                holder.praiseListView.setVisibility(View.VISIBLE);
            } else {
                holder.praiseListView.setVisibility(View.GONE);
            }
            // 处理评论列表
            if (hasComment) {
                holder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int commentPosition) {

                        // commentPosition indexes the same commentsDatas list passed to setDatas
                        // below, so the click maps back to the tapped comment.
                        ColleagueComment commentItem = commentsDatas.get(commentPosition);
                        // A non-null commentIsMy opens CommentDialog for that comment. A null
                        // value starts a REPLY to the comment's author through the presenter's
                        // input box, carrying both the post position and the comment position.
                        if (commentItem.getCommentIsMy() != null) {
                            CommentDialog dialog = new CommentDialog(context, presenter,
                                    commentItem, circlePosition);
                            dialog.show();
                        } else {
                            if (presenter != null) {
                                CommentConfig config = new CommentConfig();
                                config.circlePosition = circlePosition;
                                config.commentPosition = commentPosition;
                                config.commentType = CommentConfig.Type.REPLY;
                                config.replyUser = commentItem;
                                config.messageId = circleId;
                                LogUtil.debug("CommentConfig", config.toString());
                                presenter.showEditTextBody(config);
                            }
                        }
                    }
                });
                holder.commentList.setDatas(commentsDatas);
                holder.commentList.setVisibility(View.VISIBLE);
            } else {
                holder.commentList.setVisibility(View.GONE);
            }

            if (hasReward) {
                //打赏金额
                String tipAmount = String.valueOf(circleItem.getTipAmount());
                //打赏人数
                String tipCount = String.valueOf(circleItem.getPersons());

                holder.rewardLinear.setVisibility(View.VISIBLE);

                // Example: getPersons 3 and getTipAmount 50 give the text 3人已打赏，共50光华币;
                // String.valueOf turns both numbers into text.
                holder.allRewardText.setText(tipCount + "人已打赏，共" + tipAmount + "光华币");

                holder.rewardLinear.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the reward detail screen, keyed only by the post's message id.
                        Intent intent = new Intent(context, DisRewardDetailActivity.class);
                        intent.putExtra("MESSAGE_ID", circleItem.getMessageId()); //消息ID
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.rewardLinear.setVisibility(View.GONE);
            }
            holder.digCommentBody.setVisibility(View.VISIBLE);
        }

        // The divider shows only when likes and comments are both present; rewards play no part. A
        // post with likes and rewards but no comments therefore has no divider.
        holder.digLine.setVisibility((hasFavort && hasComment) ? View.VISIBLE : View.GONE);

        final SnsPopupWindow snsPopupWindow = holder.snsPopupWindow;
        // The favour id is looked up by the current user's nickname and is used only when a popup
        // tap removes a like.
        String favortId = circleItem.getCurUserFavortId(MainApplication.getUserInfo().getNickName());
        // The first action's title holds the like state for the popup: 取消 when getMyAgree is true,
        // and 赞 when it is false or null. PopupItemClickListener later reads this title to choose
        // between add and delete, so the two strings must stay in step.
        if (circleItem.getMyAgree() != null && circleItem.getMyAgree() == true) {
            snsPopupWindow.getmActionItems().get(0).mTitle = "取消";
        } else {
            snsPopupWindow.getmActionItems().get(0).mTitle = "赞";
        }
        snsPopupWindow.update();
        // Each bind creates a fresh listener carrying this row's item, position and favour id, and
        // with it a fresh debounce timer.
        snsPopupWindow.setmItemClickListener(new PopupItemClickListener(circlePosition, circleItem, favortId));
        holder.snsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snsPopupWindow.showPopupWindow(view);
            }
        });

        // Dispatches on the holder's own viewType. The instanceof check in each case makes a
        // holder of the other class skip the card code entirely.
        switch (holder.viewType) {
            //转发内容
            case 1:
                if (holder instanceof CircleDetailURLViewHolder) {
                    // getImColleagueShare is non-null here for type-1 rows, because
                    // getItemViewType picks type 1 only in that case.
                    final String linkType = circleItem.getImColleagueShare().getResourceType();
                    String linkImg = circleItem.getImColleagueShare().getImageUrl();
                    String linkTitle = circleItem.getImColleagueShare().getShareTitle();
                    String linkDescription = circleItem.getImColleagueShare().getShareDescription();

                    //初始化
                    ((CircleDetailURLViewHolder) holder).urlContentDescriptionTv.setVisibility(View.GONE);
                    ((CircleDetailURLViewHolder) holder).urlContentTv.setText(linkTitle);

                    //处理标题
                    if (linkType.equals("KM")) {
                        // KM shares fall back to a default title string when the title is empty
                        // and use a fixed image. els and QA shares also use fixed images, and none
                        // of these three loads an image through Glide.
                        if (StringUtils.isNotEmpty(linkTitle)) {
                            ((CircleDetailURLViewHolder) holder).urlContentTv.setText(linkTitle);
                        } else {
                            ((CircleDetailURLViewHolder) holder).urlContentTv.setText(R.string.dis_share_no_title_default);
                        }
                        ((CircleDetailURLViewHolder) holder).urlImageIv.setBackground(context.getResources().getDrawable(R.drawable.dis_message_default_km_img));
                    }
                    //处理图片
                    else if (linkType.equals("els")) {
                        ((CircleDetailURLViewHolder) holder).urlImageIv
                                .setBackground(context.getResources().getDrawable(R.drawable.dis_message_default_course_img));
                    }
                    //问答分享
                    else if (linkType.equals("QA")) {
                        ((CircleDetailURLViewHolder) holder).urlImageIv
                                .setBackground(context.getResources().getDrawable(R.drawable.dis_message_default_qa_img));
                    }
                    //播客分享
                    else if ("QTK_TRACK".equals(linkType) || linkType.equals("QTK_ALBUM")) {
                        // Podcast tracks and albums, and live shares, load the share image and
                        // show the description line hidden at the start of this case. Any other
                        // type loads the image with the generic share fallback and keeps the
                        // description hidden.
                        Glide.with(context).load(linkImg)
                                .error(R.drawable.dis_work_share_default_img)
                                .into(((CircleDetailURLViewHolder) holder).urlImageIv);
                        //播客内容描述
                        ((CircleDetailURLViewHolder) holder).urlContentDescriptionTv.setVisibility(View.VISIBLE);
                        ((CircleDetailURLViewHolder) holder).urlContentDescriptionTv.setText(linkDescription);
                    }
                    //直播分享
                    else if ("live_mobile".equals(linkType)) {
                        Glide.with(context).load(linkImg).error(R.drawable.live_list_item_default_cover)
                                .into(((CircleDetailURLViewHolder) holder).urlImageIv);
                        //直播内容描述
                        ((CircleDetailURLViewHolder) holder).urlContentDescriptionTv.setVisibility(View.VISIBLE);
                        ((CircleDetailURLViewHolder) holder).urlContentDescriptionTv.setText(linkDescription);
                    }
                    else {
                        Glide.with(context).load(linkImg).error(R.drawable.dis_work_share_default_img)
                                .into(((CircleDetailURLViewHolder) holder).urlImageIv);
                    }

                    ((CircleDetailURLViewHolder) holder).urlBody.setVisibility(View.VISIBLE);
                    ((CircleDetailURLViewHolder) holder).urlBody.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tap behaviour is chosen by the same resource type as the card's
                            // look. A type not listed below does nothing when tapped.
                            if (linkType.equals("els")) {
                                String[] els = circleItem.getImColleagueShare().getShareUrl().split(":");
                                ElsCourseInfo elsCourseInfo = new ElsCourseInfo();
                                elsCourseInfo.setCourseTitle(circleItem.getImColleagueShare().getShareTitle());
                                elsCourseInfo.setCoverImgUrl(circleItem.getImColleagueShare().getImageUrl());
                                // The course opens through presenter.gotoElsDetail, using the
                                // share's resource id.
                                elsCourseInfo.setId(circleItem.getImColleagueShare().getResourceId());
                                elsCourseInfo.setOnline(true);
                                // 跳转到课程详情
                                presenter.gotoElsDetail(elsCourseInfo.getId());
                            } else if (linkType.equals("QA")) {
                                // QA, KM and STUDY_BILL open the same web view with the share URL
                                // plus a session id, the app version and the platform. The added
                                // parameters begin with &, so the share URL must already contain a
                                // query. Example: a URL ending in ?id=7 becomes
                                // ?id=7&eln_session_id=<id>&cloud_version=<version>&mobileType=android.
                                Intent intent = new Intent(context, AppWebViewActivity.class);
                                intent.putExtra("url", circleItem.getImColleagueShare().getShareUrl() + "&eln_session_id="
                                        + QrcResultDispenseCenter.sessionIdFor(circleItem.getImColleagueShare().getShareUrl())
                                        + "&cloud_version=" + AppInfoUtil.getVersionName(context) + "&mobileType=android");
                                intent.putExtra("title", "问答");
                                intent.putExtra("channel", "FIND");
                                intent.putExtra("FROM", "WorkCircle");
                                context.startActivity(intent);
                            } else if (linkType.equals("KM")) {
                                Intent intent = new Intent(context, AppWebViewActivity.class);
                                intent.putExtra("url", circleItem.getImColleagueShare().getShareUrl()
                                        + "&eln_session_id=" + QrcResultDispenseCenter.sessionIdFor(circleItem.getImColleagueShare().getShareUrl())
                                        + "&cloud_version=" + AppInfoUtil.getVersionName(context) + "&mobileType=android");
                                intent.putExtra("title", "资料分享");
                                intent.putExtra("channel", "FIND");
                                intent.putExtra("FROM", "WorkCircle");
                                context.startActivity(intent);
                            } else if (linkType.equals("STUDY_BILL")) {
                                // Unlike the QA and KM cases, the study-bill page takes the
                                // version from the application instance rather than from context
                                // and sends no FROM extra.
                                Intent intent = new Intent(context, AppWebViewActivity.class);
                                intent.putExtra("url", circleItem.getImColleagueShare().getShareUrl()
                                        + "&eln_session_id=" + QrcResultDispenseCenter.sessionIdFor(circleItem.getImColleagueShare().getShareUrl())
                                        + "&cloud_version=" + AppInfoUtil.getVersionName(MainApplication.getInstance()) + "&mobileType=android");
                                intent.putExtra("title", "年中学习账单");
                                intent.putExtra("channel", "FIND");
                                context.startActivity(intent);
                            } else if ("QTK_ALBUM".equals(linkType)) {
                                // Albums open QtkAlbumDetailActivity with an empty dimension;
                                // tracks and live shares are handed to helper utilities along with
                                // the resource id.
                                Intent intent = new Intent();
                                intent.putExtra("album_id", circleItem.getImColleagueShare().getResourceId());
                                intent.putExtra("dimension", "");
                                intent.setClass(context, QtkAlbumDetailActivity.class);
                                context.startActivity(intent);
                            } else if ("QTK_TRACK".equals(linkType)) {
                                CircleOpenTrackUtil.enterQtkPlayActivity(circleItem.getImColleagueShare().getResourceId(), context);
                            } else if ("live_mobile".equals(linkType)) {
                                CircleToLiveUtil.enterLiveDetailActivity(circleItem.getImColleagueShare().getResourceId(), context);
                            }
                        }
                    });
                }
                break;
            //图片内容
            case 2:
                if (holder instanceof CircleDetailImageViewHolder) {
                    // Each picture URL is wrapped in a PhotoInfo. A null picture list gives an
                    // empty list, so the grid is hidden.
                    final List<PhotoInfo> photos = new ArrayList<>();

                    if (circleItem.getPictures() != null) {
                        //将图片地址转化为PhotoInfo
                        for (int i = 0; i < circleItem.getPictures().size(); i++) {
                            PhotoInfo photoInfo = new PhotoInfo();
                            photoInfo.url = circleItem.getPictures().get(i);
                            photos.add(photoInfo);
                        }
                    }
                    //处理图片
                    if (photos != null && photos.size() > 0) {
                        ((CircleDetailImageViewHolder) holder).multiImageView.setVisibility(View.VISIBLE);
                        ((CircleDetailImageViewHolder) holder).multiImageView.setList(photos);
                        ((CircleDetailImageViewHolder) holder).multiImageView
                                .setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // Builds the pager intent from the full URL list, the
                                        // tapped index, the view's measured size, and its
                                        // on-screen position and size as the locationX, locationY,
                                        // width and height extras.
                                        ImagePagerActivity.ImageSize imageSize =
                                                new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                                        //将photos中的url转化成一个List<String> list
                                        List<String> list = new ArrayList<String>();
                                        for (PhotoInfo photoInfo : photos) {
                                            list.add(photoInfo.url);
                                        }

                                        Intent intent = new Intent(context, ImagePagerActivity.class);
                                        intent.putStringArrayListExtra("imgurls", new ArrayList<String>(list));
                                        intent.putExtra("position", position);
                                        intent.putExtra("imagesize", imageSize);

                                        // 处理view在屏幕中的偏移量
                                        int[] location = new int[2];
                                        view.getLocationOnScreen(location);
                                        intent.putExtra("locationX", location[0]);
                                        intent.putExtra("locationY", location[1]);
                                        intent.putExtra("width", view.getWidth());
                                        intent.putExtra("height", view.getHeight());

                                        context.startActivity(intent);

                                    }
                                });
                    } else {
                        ((CircleDetailImageViewHolder) holder).multiImageView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null data list counts as zero rows, so the adapter can be attached before any data is
        // set.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }


    /**
     * popup监听事件
     */
    private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {

        /**
         * Time of the last accepted like tap; it starts at 0, so the first tap passes the 700 ms
         * check.
         */
        private long mLasttime = 0L;

        private int mCirclePosition;

        private WorkmateCircleItem mCircleItem;

        /**
         * Read only by the deleteFavort call, when a tap removes the user's like.
         */
        private String mFavorId;

        public PopupItemClickListener(int circlePosition, WorkmateCircleItem CircleItem, String favorId) {
            mFavorId = favorId;
            mCirclePosition = circlePosition;
            mCircleItem = CircleItem;
        }

        @Override
        public void onItemClick(ActionItem actionitem, int position) {
            // Position 0 toggles the like and position 1 opens a public comment box; any other
            // position does nothing.
            switch (position) {
                case 0: // 点赞 / 取消点赞
                    // A tap within 700 ms of the last accepted one is dropped without updating
                    // mLasttime. Example: a tap accepted at 1000, a tap at 1500 (500 ms later) is
                    // ignored, and a tap at 1750 (750 ms later) is accepted.
                    if ((System.currentTimeMillis() - mLasttime) < 700) {
                        return;
                    }

                    mLasttime = System.currentTimeMillis();
                    if (presenter != null) {
                        // The action title set during binding decides the outcome: 赞 adds a like,
                        // and any other title removes one using the stored favour id.
                        if ("赞".equals(actionitem.mTitle.toString())) {
                            presenter.addFavort(mCircleItem, mCirclePosition);
                        } else {
                            presenter.deleteFavort(mCircleItem, mCirclePosition, mFavorId);
                        }
                    }
                    break;
                case 1: // 评论
                    if (presenter != null) {
                        // A PUBLIC comment carries only the message id and the post position.
                        // Unlike the REPLY config built in the comment list handler, it sets no
                        // comment position and no reply user.
                        CommentConfig config = new CommentConfig();
                        config.messageId = mCircleItem.getMessageId();
                        config.circlePosition = mCirclePosition;
                        config.commentType = CommentConfig.Type.PUBLIC;
                        presenter.showEditTextBody(config);
                    }
                    break;
            }
        }
    }

}
