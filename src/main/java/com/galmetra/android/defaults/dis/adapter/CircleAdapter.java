/*
 * Renders the work-circle feed as a RecyclerView list: a header row for the signed-in user, then
 * one row per WorkmateCircleItem in the inherited datas list. getItemViewType sends position 0 to
 * the header and each later position to datas[position - HEADVIEW_SIZE], choosing a share-link row
 * or an image row. onBindViewHolder fills the chosen holder and wires click handlers. These open
 * detail activities, show dialogs, or pass like, comment, reward and delete actions to the
 * CirclePresenter. The static circleBgUrl and cameraPic, and the public count and faceUrl fields,
 * are shared state that callers set or read around the header row.
 */
package com.galmetra.android.defaults.dis.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.dis.adapter.viewHolder.CircleViewHolder;
import com.galmetra.android.defaults.dis.adapter.viewHolder.ImageViewHolder;
import com.galmetra.android.defaults.dis.adapter.viewHolder.URLViewHolder;
import com.galmetra.android.defaults.dis.domain.ActionItem;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.domain.PhotoInfo;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.defaults.dis.ui.DisRewardDetailActivity;
import com.galmetra.android.defaults.dis.ui.DisTopicDetailActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleHistoryActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleMessageActivity;
import com.galmetra.android.defaults.dis.ui.ImagePagerActivity;
import com.galmetra.android.defaults.dis.util.FormatCurrentDataUtil;
import com.galmetra.android.defaults.dis.util.GlideCircleTransform;
import com.galmetra.android.defaults.dis.view.CommentDialog;
import com.galmetra.android.defaults.dis.view.CommentListView;
import com.galmetra.android.defaults.dis.view.DisDeleteDialog;
import com.galmetra.android.defaults.dis.view.DisMenuChangeBackgroundDialog;
import com.galmetra.android.defaults.dis.view.DisRedPacketDialog;
import com.galmetra.android.defaults.dis.view.ExpandTextView;
import com.galmetra.android.defaults.dis.view.MultiImageView;
import com.galmetra.android.defaults.dis.view.PraiseListView;
import com.galmetra.android.defaults.dis.view.SnsPopupWindow;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.live.util.CircleToLiveUtil;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.qtk.ui.QtkAlbumDetailActivity;
import com.galmetra.android.defaults.qtk.util.CircleOpenTrackUtil;
import com.galmetra.android.defaults.qrc.util.QrcResultDispenseCenter;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作圈
 */
public class CircleAdapter extends BaseRecycleViewAdapter<WorkmateCircleItem, RecyclerView.ViewHolder> {
    /**
     * Used for inflating, Glide loads and starting activities. Several handlers cast it to
     * Activity for permission requests, the camera and course opening, so the adapter must be
     * built with an Activity context.
     */
    private Context context;
    /**
     * Gets like, comment, delete, reward and score calls. It stays null until setCirclePresenter
     * runs. The popup and comment-reply paths check for null; the header score call and the
     * dialogs pass or use it as it is.
     */
    private CirclePresenter<WorkmateCircleItem> presenter;
    /**
     * 新消息总条数
     */
    public int count;
    /**
     * 新消息头像
     */
    public String faceUrl;

    /**
     * Number of rows before the first data item. Bind and type lookups subtract it to turn a list
     * position into a datas index, and getItemCount adds it back.
     */
    public static final int HEADVIEW_SIZE = 1;

    /**
     * View type of the header row. Feed rows use 1 for an item with a share attached and 2
     * otherwise.
     */
    public static final int TYPE_HEAD = 0;

    /**
     * Static, so one cover URL is shared by every adapter instance. When blank it is filled from
     * the user's custom background URL on the first header bind, and later header binds reuse that
     * value.
     */
    public static String circleBgUrl;
    /**
     * Holds the value returned by TamUtil.openBackCamera when the header's camera option starts
     * the camera. It is static, so the value outlives this adapter instance while the camera
     * activity runs.
     */
    public static String cameraPic;
    /**
     * Extra keys used when starting the history and message activities; the receiving activities
     * must read the same keys.
     */
    public static final String CREATEBY = "createBy";
    public static final String NAME = "name";
    public static final String ISREAD = "isRead";

    /**
     * Takes a raw CirclePresenter and stores it in the typed field. Call it before rows are bound,
     * because the header bind may call the presenter directly.
     */
    public void setCirclePresenter(CirclePresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Only stores the context. The data list and presenter come in through separate calls.
     */
    public CircleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Position 0 is always the header. Other positions look up their item at an offset of one:
     * position 3 reads datas[2], and a non-null share object gives type 1 while anything else
     * gives type 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        }

        WorkmateCircleItem item = datas.get(position - HEADVIEW_SIZE);
        if (item.getImColleagueShare() != null) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Header rows inflate their own layout. Both feed types inflate the same item layout and
     * differ only in the holder class, URLViewHolder for type 1 and ImageViewHolder for type 2,
     * which exposes the link or picture views.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEAD) {
            View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dis_work_headview, parent, false);
            holder = new HeaderViewHolder(headView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dis_work_circle_item, parent, false);
            if (viewType == 1) {
                holder = new URLViewHolder(view);
            } else {
                holder = new ImageViewHolder(view);
            }
        }
        return holder;
    }

    /**
     * Recomputes the view type from the position instead of trusting the holder. The header branch
     * reads the current user from MainApplication each time, so profile changes show on the next
     * bind of position 0.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_HEAD) {

            // The header's avatar, nickname and fallback cover URL all come from this UserInfo;
            // nothing in the data list feeds the header row.
            UserInfo userInfo = MainApplication.getUserInfo();
            final String headImg = userInfo.getFaceUrl();
            String name = userInfo.getNickName();

            final HeaderViewHolder holder = (HeaderViewHolder) viewHolder;

            // An empty avatar URL sets the default drawable directly instead of loading it through
            // Glide. That also clears any image a recycled holder still shows.
            if(StringUtils.isNotEmpty(headImg)){
                Glide.with(context).load(headImg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(context))
                    .error(R.drawable.user_head_img_default_cover)
                    .into(holder.dis_headView_face);
            }else {
                holder.dis_headView_face.setImageResource(R.drawable.user_head_img_default_cover);
            }

            // A non-blank cached cover is loaded as it is. Otherwise the user's custom background
            // URL is copied into the static field first. If that is also missing, Glide's error
            // drawable takes over.
            if (StringUtils.isNotBlank(circleBgUrl)) {
                Glide.with(context).load(circleBgUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.dis_main_custom_cover).into(holder.dis_headView_img);
            } else {
                circleBgUrl = userInfo.getCustomClgBgUrl();
                Glide.with(context).load(circleBgUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.dis_main_custom_cover).into(holder.dis_headView_img);
            }

            // While the current-score flag is on, every bind of the header asks the presenter for
            // score info. The presenter must therefore be set before this row binds.
            if (MainApplication.isIsShowCurrent()) {
                presenter.getUserScoreInfo();
            }

            // Tapping the cover opens a dialog with camera, album and cancel options. Each option
            // dismisses the dialog after it acts, whether or not permission was granted.
            holder.dis_headView_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final DisMenuChangeBackgroundDialog changeDialog = new DisMenuChangeBackgroundDialog(
                            context);

                    changeDialog.show();
                    changeDialog.dis_camera_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without camera permission this only asks for it with request code 1
                            // and does not open the camera. The hosting activity's permission
                            // callback receives that code, and the user has to tap again after
                            // granting.
                            if (ActivityCompat.checkSelfPermission(
                                    context,
                                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat
                                        .requestPermissions(
                                                (Activity) context,
                                                new String[]{Manifest.permission.CAMERA},
                                                1);
                            } else {
                                // The camera is opened only once the permission check passes. Its
                                // return value is kept in the static cameraPic.
                                cameraPic = TamUtil.openBackCamera((Activity) context); // 进入相机
                            }
                            changeDialog.dismiss();
                        }
                    });

                    changeDialog.dia_alum_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same pattern for the album: missing read-storage permission triggers
                            // a request with code 3, and the album opens only when permission is
                            // already held.
                            if (ActivityCompat.checkSelfPermission(context,
                                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions((Activity) context,
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        3);
                            } else {
                                TamUtil.openBackSystemAlbum((Activity) context);
                            }
                            changeDialog.dismiss();
                        }
                    });

                    changeDialog.cancelTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeDialog.dismiss();
                        }
                    });
                }
            });

            // Tapping the user's own avatar opens the history screen filtered to the current user,
            // using the same CREATEBY and NAME keys that feed rows use for their authors.
            holder.dis_headView_face.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DisWorkCircleHistoryActivity.class);
                    intent.putExtra(CREATEBY, MainApplication.getUserInfo().getUserId());
                    intent.putExtra(NAME, MainApplication.getUserInfo().getNickName());
                    context.startActivity(intent);
                }
            });

            holder.dis_headView_text.setText(name);

            // A non-zero count shows the new-message bar with the latest sender's avatar, or the
            // default when faceUrl is empty. A count of 0 hides the bar. Callers set count and
            // faceUrl and then refresh position 0.
            if (count != 0) {
                holder.dis_read_rl.setVisibility(View.VISIBLE);
                if(StringUtils.isNotEmpty(faceUrl)){
                    Glide.with(context).load(faceUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(context))
                        .error(R.drawable.user_head_img_default_cover)
                        .into(holder.dis_read_face);
                }else {
                    holder.dis_read_face.setImageResource(R.drawable.user_head_img_default_cover);
                }
                // Shows the number followed by a fixed suffix; count 5 gives "5条新消息".
                holder.dis_read_tv.setText(count + "条新消息");
                holder.dis_read_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing count before notifyItemChanged(0) makes the re-bind of the
                        // header take the hidden branch, so the bar disappears as the message
                        // screen opens.
                        count=0;
                        notifyItemChanged(0);
                        Intent intent = new Intent(context, DisWorkCircleMessageActivity.class);
                        intent.putExtra(ISREAD, "false");
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.dis_read_rl.setVisibility(View.GONE);
            }
        } else {
            // Converts the adapter position to a data index, so adapter position 1 is datas[0].
            // The final copies are captured by the click handlers below.
            final int circlePosition = position - HEADVIEW_SIZE;
            final CircleViewHolder holder = (CircleViewHolder) viewHolder;

            // favortDatas and commentsDatas are captured by the list views' listeners. A comment
            // tap therefore indexes the same list that was handed to the comment view at bind
            // time.
            final WorkmateCircleItem circleItem = datas.get(circlePosition);
            final String circleId = circleItem.getMessageId();
            String name = circleItem.getNickName();
            String headImg = circleItem.getFaceUrl();
            String content = circleItem.getContent();
            final List<ColleagueComment> favortDatas = circleItem.getImColleagueAgreeList();
            final List<ColleagueComment> commentsDatas = circleItem.getImColleagueCommentList();
            boolean hasFavort = circleItem.hasFavort();
            boolean hasComment = circleItem.hasComment();
            boolean hasReward = circleItem.hasReward();

            // The topic label is shown with a leading "#" only when the item has a topic. Tapping
            // it passes the topic id to the topic detail screen; otherwise the label is hidden so
            // recycled rows lose stale topics.
            if (circleItem.hasTopic()) {
                holder.dis_circle_topic.setVisibility(View.VISIBLE);
                holder.dis_circle_topic.setText("#" + circleItem.getTopicTitle());
                holder.dis_circle_topic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DisTopicDetailActivity.class);
                        intent.putExtra("topicId", circleItem.getTopicId());
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.dis_circle_topic.setVisibility(View.GONE);
            }

            // A null, empty or "NO_FACE_URL" avatar value is treated as missing and shows the
            // default drawable. Any other value is loaded through Glide, with a colour placeholder
            // and a circular transform.
            if (headImg != null && !headImg.isEmpty()&&!headImg.equals("NO_FACE_URL")) {
                Glide.with(context).load(headImg).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.color.bg_no_photo).transform(new GlideCircleTransform(context))
                    .error(R.drawable.user_head_img_default_cover)
                    .into(holder.headIv);
            } else {
                holder.headIv.setImageResource(R.drawable.user_head_img_default_cover);
            }

            holder.nameTv.setText(name);

            // Shows the creation time as a relative difference worked out by
            // FormatCurrentDataUtil, not the raw timestamp.
            holder.timeTv.setText(FormatCurrentDataUtil.getDateDiff(circleItem.getCreateTime()));

            holder.headIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DisWorkCircleHistoryActivity.class);
                    intent.putExtra(CREATEBY, circleItem.getCreateBy());
                    intent.putExtra(NAME, circleItem.getNickName());
                    context.startActivity(intent);
                }
            });

            // The expand listener writes back into the item's messageIsMy flag, and setExpand
            // reads it. Because the state lives on the item, a recycled holder shows the row
            // expanded or collapsed as the user left it.
            if (!TextUtils.isEmpty(content)) {
                holder.contentTv.setExpand(circleItem.isMessageIsMy());
                holder.contentTv.setExpandStatusListener(new ExpandTextView.ExpandStatusListener() {
                    @Override
                    public void statusChange(boolean isExpand) {
                        circleItem.setMessageIsMy(isExpand);
                    }

                });
                holder.contentTv.setText(content);
            }

            // Visibility is set separately from the block above, so empty content hides the text
            // view even on a recycled holder that showed text before.
            holder.contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);


                // Own posts are recognised by comparing createBy with
                // MainApplication.getUserId_2(). They get the delete button and never the reward
                // button. Other posts get reward only while the current-score flag is on, and
                // delete is hidden.
                if (circleItem != null && circleItem.getCreateBy() != null
                    && !circleItem.getCreateBy().isEmpty()
                    && circleItem.getCreateBy().equals(MainApplication.getUserId_2())) {
                holder.rewardBtn.setVisibility(View.GONE);
                holder.deleteBtn.setVisibility(View.VISIBLE);
            } else {
                // The reward button follows the same current-score flag that gates the header's
                // score request.
                if (MainApplication.isIsShowCurrent()) {
                    holder.rewardBtn.setVisibility(View.VISIBLE);
                } else {
                    holder.rewardBtn.setVisibility(View.GONE);
                }
                holder.deleteBtn.setVisibility(View.GONE);
            }

            // The delete dialog gets the message id and presenter, so the confirm step and the
            // removal call happen inside DisDeleteDialog.
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DisDeleteDialog disDeleteDialog = new DisDeleteDialog(context, circleId, presenter,
                            context.getString(R.string.discover_sure_to_delete_status),
                            ResourcesUtils.getString(R.string.delete));
                    disDeleteDialog.show();
                }
            });
            // Opens the reward dialog with the payer (the current user), the post author and the
            // row's data index. An event record is also pushed with the message id and author; its
            // middle argument is null.
            holder.rewardBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DisRedPacketDialog disRedPacketDialog = new DisRedPacketDialog(context,
                            circleId, presenter, MainApplication.getUserId_2(),
                            circleItem.getCreateBy(), circlePosition);
                    disRedPacketDialog.show();

                    CkEventColectionUtil ckEventColectionUtil = new CkEventColectionUtil();
                    ckEventColectionUtil.pushReward(circleId, null, circleItem.getCreateBy());
                }
            });

            // The combined like, comment and reward area is shown if any of the three exists and
            // hidden otherwise. Inside it, each part hides itself when its own list or data is
            // absent.
            if (hasFavort || hasComment || hasReward) {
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

                if (hasComment) {
                    // A tapped comment whose commentIsMy value is non-null opens CommentDialog.
                    // Any other comment starts a REPLY edit through the presenter, carrying the
                    // data index, comment index, the comment as reply target and the message id.
                    holder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int commentPosition) {
                            ColleagueComment commentItem = commentsDatas.get(commentPosition);
                            if (commentItem.getCommentIsMy() != null) {
                                CommentDialog dialog = new CommentDialog(context,
                                        presenter, commentItem, circlePosition);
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

                // Set here as well as in the else branch, so a recycled holder that had the area
                // hidden shows it again.
                holder.digCommentBody.setVisibility(View.VISIBLE);

                // The reward summary shows only when the person count is non-null and above 0. For
                // example, 3 people and an amount of 20 give "3人已打赏，共20光华币". A zero or null count
                // hides it even when hasReward is true.
                if (hasReward) {
                    if (circleItem.getPersons() != null && circleItem.getPersons() > 0) {
                        String tipAmount = String.valueOf(circleItem.getTipAmount());
                        holder.rewardLinear.setVisibility(View.VISIBLE);
                        String tipCount = String.valueOf(circleItem.getPersons());
                        holder.allRewardText.setText(tipCount + "人已打赏，共" + tipAmount + "光华币");
                    } else {
                        holder.rewardLinear.setVisibility(View.GONE);
                    }
                    // The tap handler is set whenever hasReward is true, even when the summary is
                    // hidden. It opens the reward detail screen with the item's message id under
                    // "MESSAGE_ID".
                    holder.rewardLinear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, DisRewardDetailActivity.class);
                            intent.putExtra("MESSAGE_ID", circleItem.getMessageId());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    holder.rewardLinear.setVisibility(View.GONE);
                }
            } else {
                holder.digCommentBody.setVisibility(View.GONE);
            }

            // The divider between the like list and the comment list appears only when both are
            // present. Otherwise one list would show a separator with nothing below it.
            holder.digLine.setVisibility((hasFavort && hasComment) ? View.VISIBLE : View.GONE);

            final SnsPopupWindow snsPopupWindow = holder.snsPopupWindow;
            // Looks up the current user's like id by nickname. The popup listener passes it to
            // deleteFavort when a like is withdrawn.
            final String curUserFavortId = circleItem.getCurUserFavortId(MainApplication.getUserInfo().getNickName());

            // The first popup action's title holds the like state. If the current user already
            // agreed it reads cancel, otherwise like, and PopupItemClickListener decides between
            // add and delete by comparing this title with the like string.
            if (circleItem.getMyAgree()!=null&&circleItem.getMyAgree()) {
                (snsPopupWindow.getmActionItems().get(0)).mTitle = context.getString(R.string.app_cancel);
            } else {
                (snsPopupWindow.getmActionItems().get(0)).mTitle = context.getString(R.string.tam_photo_wall_like);
            }

            // The popup is refreshed after its title changes and before the new listener is set.
            // It is shared per holder, so each bind must rewrite both the title and the listener
            // for the current item.
            snsPopupWindow.update();
            // A new listener is built on every bind, so the click debounce in
            // PopupItemClickListener starts fresh each time the row is rebound.
            snsPopupWindow.setmItemClickListener(new PopupItemClickListener(circlePosition, circleItem, curUserFavortId));
            holder.snsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snsPopupWindow.showPopupWindow(view);
                }
            });

            // Switches on the holder's own viewType field rather than the value from
            // getItemViewType. Case 2 fills pictures and case 1 fills the share card; the
            // instanceof checks guard the casts.
            switch (holder.viewType) {
                case 2:
                    if (holder instanceof ImageViewHolder) {
                        // Wraps each picture URL in a PhotoInfo in server order. A null picture
                        // list gives an empty list, which hides the multi-image view below.
                        final List<PhotoInfo> photos = new ArrayList<>();
                        if (circleItem.getPictures() != null) {
                            for (int i = 0; i < circleItem.getPictures().size(); i++) {
                                PhotoInfo photoInfo = new PhotoInfo();
                                photoInfo.url = circleItem.getPictures().get(i);
                                photos.add(photoInfo);
                            }
                        }
                        // The image grid is shown and filled only when at least one photo exists.
                        // Otherwise it is hidden so a recycled holder drops its old images.
                        if ((photos != null) && (photos.size() > 0)) {
                            ((ImageViewHolder) holder).multiImageView.setVisibility(View.VISIBLE);
                            ((ImageViewHolder) holder).multiImageView.setList(photos);
                            ((ImageViewHolder) holder).multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                                // The pager gets the URLs in order with the tapped index as
                                // "position". It also gets the tapped view's measured size, screen
                                // x and y and laid-out width and height, which give the starting
                                // area of the image on screen.
                                @Override
                                public void onItemClick(View view, int position) {
                                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity
                                            .ImageSize(
                                            view
                                                    .getMeasuredWidth(),
                                            view
                                                    .getMeasuredHeight());
                                    List<String> photoUrls = new ArrayList<>();
                                    for (PhotoInfo photoInfo : photos) {
                                        photoUrls.add(photoInfo.url);
                                    }
                                    Intent intent = new Intent(context,
                                            ImagePagerActivity.class);
                                    intent.putStringArrayListExtra("imgurls", new ArrayList<>(
                                            photoUrls));
                                    intent.putExtra("position", position);
                                    intent.putExtra(
                                            "imagesize",
                                            imageSize);
                                    // 提供初始化的图片区域的x.y坐标和宽高
                                    int[] location = new int[2];
                                    view.getLocationOnScreen(location);
                                    intent.putExtra("locationX", location[0]);
                                    intent.putExtra("locationY", location[1]);
                                    intent.putExtra(
                                            "width",
                                            view.getWidth());
                                    intent.putExtra(
                                            "height",
                                            view.getHeight());
                                    context.startActivity(intent);
                                }
                            });
                        } else {
                            ((ImageViewHolder) holder).multiImageView.setVisibility(View.GONE);
                        }

                    }
                    break;
                case 1:
                    // The share card always shows the title first and hides the description. Each
                    // resource type then picks its own cover image and decides whether the
                    // description is shown.
                    if (holder instanceof URLViewHolder) {
                        final String linkType = circleItem.getImColleagueShare()
                                .getResourceType();
                        String linkTitle = circleItem.getImColleagueShare().getShareTitle();
                        String linkDescription = circleItem.getImColleagueShare()
                                .getShareDescription();
                        String linkImg = circleItem.getImColleagueShare().getImageUrl();

                        ((URLViewHolder) holder).urlContentTv.setText(linkTitle);
                        ((URLViewHolder) holder).urlDescriptionTv.setVisibility(View.GONE);
                        // For "KM", an empty title is replaced by a default string. The cover is a
                        // fixed local drawable instead of the shared image URL, and "els" and "QA"
                        // likewise use fixed drawables.
                        if ("KM".equals(linkType)) {
                            if(StringUtils.isNotEmpty(linkTitle)) {   // 知识
                                ((URLViewHolder) holder).urlContentTv.setText(linkTitle);
                            }else {
                                ((URLViewHolder) holder).urlContentTv.setText(R.string.dis_share_no_title_default);
                            }

                            Glide.with(context).load(R.drawable.dis_message_default_km_img)
                                    .error(R.drawable.dis_work_share_default_img)
                                    .into(((URLViewHolder) holder).urlImageIv);
                        } else if ("els".equals(linkType)) { // 课程
                            Glide.with(context).load(R.drawable.dis_message_default_course_img)
                                    .error(R.drawable.dis_work_share_default_img)
                                    .into(((URLViewHolder) holder).urlImageIv);
                        } else if ("QA".equals(linkType)) { // 问题
                            Glide.with(context).load(R.drawable.dis_message_default_qa_img)
                                    .error(R.drawable.dis_work_share_default_img)
                                    .into(((URLViewHolder) holder).urlImageIv);
                        } else if ("QTK_TRACK".equals(linkType) || linkType.equals("QTK_ALBUM")) {
                            // "QTK_TRACK" and "QTK_ALBUM" load the shared image URL and show the
                            // description line. "live_mobile" does the same with a live-specific
                            // error cover, and every other type loads the URL with the generic
                            // error cover.
                            Glide.with(context).load(linkImg)
                                    .error(R.drawable.dis_work_share_default_img)
                                    .into(((URLViewHolder) holder).urlImageIv);
                            ((URLViewHolder) holder).urlDescriptionTv.setVisibility(View.VISIBLE);
                            ((URLViewHolder) holder).urlDescriptionTv.setText(linkDescription);
                        } else if ("live_mobile".equals(linkType)) {
                            Glide.with(context).load(linkImg)
                                .error(R.drawable.live_list_item_default_cover)
                                .into(((URLViewHolder) holder).urlImageIv);
                            ((URLViewHolder) holder).urlDescriptionTv.setVisibility(View.VISIBLE);
                            ((URLViewHolder) holder).urlDescriptionTv.setText(linkDescription);
                        } else {
                            Glide.with(context).load(linkImg)
                                .error(R.drawable.dis_work_share_default_img)
                                .into(((URLViewHolder) holder).urlImageIv);
                        }


                        ((URLViewHolder) holder).urlBody.setVisibility(View.VISIBLE);

                        ((URLViewHolder) holder).urlBody.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the target for the share type. Types that match no branch
                                // do nothing on tap.
                                if (linkType.equals("els")) {
                                    // Both "els" branches take the text before the first ':' of
                                    // the share URL as sign and build the same course info. With
                                    // checkIsZoDZCorp set, the course screen opens directly with
                                    // that sign; otherwise only the resource id goes to
                                    // checkUserCanLoadCourse, which decides from there.
                                    if (HomeFragment.checkIsZoDZCorp) {
                                        String sign = circleItem.getImColleagueShare().getShareUrl().split(":")[0];
                                        ElsCourseInfo ecise = new ElsCourseInfo();
                                        ecise.setCourseTitle(circleItem.getImColleagueShare().getShareTitle());
                                        ecise.setCoverImgUrl(circleItem.getImColleagueShare().getImageUrl());
                                        ecise.setId(circleItem.getImColleagueShare().getResourceId());
                                        ecise.setOnline(true);
                                        ElsNativeUtil.openElsMainActivity((Activity) context, ecise, sign);
                                    } else  {
                                        String sign = circleItem.getImColleagueShare().getShareUrl().split(":")[0];
                                        ElsCourseInfo ecise = new ElsCourseInfo();
                                        ecise.setCourseTitle(circleItem.getImColleagueShare().getShareTitle());
                                        ecise.setCoverImgUrl(circleItem.getImColleagueShare().getImageUrl());
                                        ecise.setId(circleItem.getImColleagueShare().getResourceId());
                                        ecise.setOnline(true);
                                        ElsNativeUtil.checkUserCanLoadCourse(ecise.getId(),null, ((Activity) context));
                                    }

                                } else if (linkType.equals("QA")) {
                                    // For "QA", the query parameters are inserted before any '#'
                                    // fragment and the fragment is added back afterwards. For
                                    // example, "base#frag" becomes
                                    // "base?eln_session_id=S&mobileType=android<lang>&cloud_version=V#frag".
                                    // With no '#', location is the full length and the suffix is
                                    // empty.
                                    String url = circleItem.getImColleagueShare()
                                            .getShareUrl();
                                    if (url != null) {
                                        int location = url.indexOf("#");
                                        if (location < 0) {
                                            location = url.length();
                                        }
                                        String oldurl = circleItem.getImColleagueShare()
                                                .getShareUrl()
                                                .substring(0, location);
                                        // Starts the query with "?" directly after the part before
                                        // '#', then appends the session id, platform, language
                                        // value and app version in that order.
                                        StringBuilder newUrl = new StringBuilder(oldurl);
                                        newUrl.append("?eln_session_id=").append(
                                                QrcResultDispenseCenter.sessionIdFor(url));
                                        newUrl.append("&mobileType=android");
                                        newUrl.append(MeUtil.appendLanguageCookie());
                                        newUrl.append("&cloud_version="
                                                + AppInfoUtil.getVersionName(context));
                                        newUrl.append(url.substring(location, url.length()));

                                        Intent intent = new Intent(context,
                                                AppWebViewActivity.class);
                                        intent.putExtra("url", newUrl.toString());
                                        intent.putExtra("title", "问答");
                                        intent.putExtra("channel", "FIND");
                                        intent.putExtra("FROM", "WorkCircle");
                                        context.startActivity(intent);
                                    }
                                } else if (linkType.equals("KM")) {
                                    Intent intent = new Intent(context,
                                            AppWebViewActivity.class);
                                    // "KM" appends its parameters with "&" directly after the
                                    // share URL, adding the session id, version, platform and
                                    // language value. "STUDY_BILL" and "imall" follow the same
                                    // pattern without the language value.
                                    intent.putExtra("url", circleItem.getImColleagueShare()
                                            .getShareUrl()
                                            + "&eln_session_id="
                                            + QrcResultDispenseCenter.sessionIdFor(circleItem.getImColleagueShare().getShareUrl())
                                            + "&cloud_version="
                                            + AppInfoUtil.getVersionName(context) + "&mobileType=android" + MeUtil.appendLanguageCookie());
                                    intent.putExtra("title", "资料分享");
                                    intent.putExtra("channel", "FIND");
                                    intent.putExtra("FROM", "WorkCircle");
                                    context.startActivity(intent);
                                } else if (linkType.equals("STUDY_BILL")) {
                                    Intent intent = new Intent(context,
                                            AppWebViewActivity.class);
                                    intent.putExtra("url", circleItem.getImColleagueShare()
                                            .getShareUrl()
                                            + "&eln_session_id="
                                            + QrcResultDispenseCenter.sessionIdFor(circleItem.getImColleagueShare().getShareUrl())
                                            + "&cloud_version="
                                            + AppInfoUtil.getVersionName(MainApplication.getInstance())
                                            + "&mobileType=android");
                                    intent.putExtra("title", "年中学习账单");
                                    intent.putExtra("channel", "FIND");
                                    context.startActivity(intent);
                                }else if ("QTK_ALBUM".equals(linkType)) {
                                    // An album share opens the album detail screen by resource id,
                                    // with an empty "dimension" and "circle" as the source page.
                                    Intent intent = new Intent();
                                    intent.putExtra("album_id", circleItem.getImColleagueShare()
                                            .getResourceId());
                                    intent.putExtra("dimension", "");
                                    intent.putExtra("FROMPAGE", "circle");
                                    intent.setClass(context,
                                            QtkAlbumDetailActivity.class);
                                    context.startActivity(intent);
                                } else if ("QTK_TRACK".equals(linkType)) {
                                    // Track and live shares go to helper utilities that take only
                                    // the resource id and the context.
                                    CircleOpenTrackUtil.enterQtkPlayActivity(circleItem.getImColleagueShare()
                                            .getResourceId(), context);
                                } else if ("live_mobile".equals(linkType)){
                                    CircleToLiveUtil.enterLiveDetailActivity(circleItem.getImColleagueShare()
                                            .getResourceId(), context);
                                } else if (linkType.equals("imall")) {
                                    Intent intent = new Intent(context,
                                            MeFunctionWebViewActivity.class);
                                    intent.putExtra("url", circleItem.getImColleagueShare()
                                            .getShareUrl()
                                            + "&eln_session_id="
                                            + QrcResultDispenseCenter.sessionIdFor(circleItem.getImColleagueShare().getShareUrl())
                                            + "&cloud_version="
                                            + AppInfoUtil.getVersionName(MainApplication.getInstance())
                                            + "&mobileType=android");
                                    context.startActivity(intent);
                                }else if (linkType.equals("Race")) {
                                    // The race URL is built from the protocol, environment host
                                    // and race detail path. It carries the global session id
                                    // rather than one looked up from the share URL, then the
                                    // version, the shared resource id as raceId, and the language
                                    // value.
                                    String protocol = GlobalH5UrlDefine.wxProtocol;
                                    String logoUrl = AppEnvConstants.host;
                                    String path = GlobalH5UrlDefine.raceDetailUrl+ "?eln_session_id=" + MainApplication.getSessionId() + "&mobileType=android";
                                    String versionName = "&cloud_version=" + AppInfoUtil.getVersionName(MainApplication.getInstance());  // 版本号
                                    String resourId = "&raceId=" + circleItem.getImColleagueShare().getResourceId();
                                    String languageUrl = MeUtil.appendLanguageCookie();    // 语言

                                    Intent intent = new Intent(context,
                                            RaceWebViewActivity.class);
                                    intent.putExtra("title", circleItem.getImColleagueShare().getShareTitle());
                                    intent.putExtra("url", protocol + logoUrl + path + versionName + resourId+ languageUrl);
                                    context.startActivity(intent);
                                }
                            }
                        });


                    }
                    break;

                default:
                    break;
            }

        }

    }

    /**
     * A null list gives 0 rows, so even the header disappears. An empty list gives 1, the header
     * alone, and n items give n + 1.
     */
    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size() + HEADVIEW_SIZE;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Handles the two popup actions for one feed row. It keeps the row's data index, item and the
     * user's like id as they were at bind time.
     */
    private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
        /**
         * Time of the last like or cancel tap that was accepted; it starts at 0 so the first tap
         * always passes.
         */
        private long mLasttime = 0;
        private int mCirclePosition;
        private WorkmateCircleItem mCircleItem;
        private String mFavorId;

        public PopupItemClickListener(int circlePosition, WorkmateCircleItem circleItem, String favorId) {
            this.mFavorId = favorId;
            this.mCirclePosition = circlePosition;
            this.mCircleItem = circleItem;
        }

        /**
         * Position 0 is like or cancel and position 1 is comment; other positions are ignored. A
         * missing presenter makes both actions do nothing.
         */
        @Override
        public void onItemClick(ActionItem actionitem, int position) {
            switch (position) {
                case 0:
                    // Taps within 700 ms of the last accepted one are dropped. A tap at 1000 ms
                    // after one at 500 ms is ignored, and one at 1300 ms goes through. Dropped
                    // taps do not move the timestamp.
                    if (System.currentTimeMillis() - mLasttime < 700) {
                        return;
                    }

                    mLasttime = System.currentTimeMillis();
                    if (presenter != null) {
                        // The action's current title picks the call: the like string sends
                        // addFavort, and any other title (the cancel string set at bind) sends
                        // deleteFavort with the saved like id.
                        if(context.getString(R.string.tam_photo_wall_like).equals(actionitem.mTitle.toString())){
                            presenter.addFavort(mCircleItem, mCirclePosition);
                        }else {
                            presenter.deleteFavort(mCircleItem, mCirclePosition,mFavorId);
                        }

                    }
                    break;
                // Starts a PUBLIC comment on the post with the message id and data index; no
                // comment index or reply target is set.
                case 1:
                    if (presenter != null) {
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

    /**
     * Holds the header row's views: the cover, the user's name and avatar, and the new-message bar
     * with its avatar, text and icon.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public ImageView dis_headView_img;
        public TextView dis_headView_text;
        public ImageView dis_headView_face;
        public ImageView dis_read_iv;
        public ImageView dis_read_face;
        public TextView dis_read_tv;
        public LinearLayout dis_read_rl;


        /**
         * Looks each view up once by id when the holder is created, so binding reuses these
         * references instead of searching again.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
            dis_read_rl = itemView.findViewById(R.id.dis_read_rl);
            dis_read_face = itemView.findViewById(R.id.dis_read_face);
            dis_read_tv = itemView.findViewById(R.id.dis_read_tv);
            dis_read_iv = itemView.findViewById(R.id.dis_read_iv);
            dis_headView_img = itemView.findViewById(R.id.dis_headView_img);
            dis_headView_text = itemView.findViewById(R.id.dis_headView_text);
            dis_headView_face = itemView.findViewById(R.id.dis_headView_face);

        }

    }
}
