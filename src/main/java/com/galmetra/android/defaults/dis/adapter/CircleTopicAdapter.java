/*
 * Renders a feed of workmate circle posts in a RecyclerView, choosing a share-link row or a
 * picture row for each post by whether it carries a share object. onBindViewHolder fills the
 * fields common to both rows, then the share or picture section, and wires every tap to an
 * activity launch, a dialog or a call on the CirclePresenter. Likes, comments and rewards go
 * through that presenter, which must be set with setCirclePresenter before such taps can act. Each
 * bind creates fresh listeners that capture the row position and item, so handlers always act on
 * the data bound last.
 */
package com.galmetra.android.defaults.dis.adapter;

import android.app.Activity;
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
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.live.util.CircleToLiveUtil;
import com.galmetra.android.defaults.qtk.ui.QtkAlbumDetailActivity;
import com.galmetra.android.defaults.qtk.util.CircleOpenTrackUtil;
import com.galmetra.android.defaults.qrc.util.QrcResultDispenseCenter;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class CircleTopicAdapter extends BaseRecycleViewAdapter<WorkmateCircleItem, RecyclerView.ViewHolder> {

	/**
	 * Used for Glide loads, resource lookups and startActivity; the "els" share tap casts it to
	 * Activity, so that path needs an Activity context.
	 */
	private Context context;

	/**
	 * May stay null; the like and comment handlers check for null, while the delete, reward and
	 * comment dialogs receive it as it is.
	 */
	private CirclePresenter<WorkmateCircleItem> presenter;

	public static final int TYPE_HEAD = 0;

	/**
	 * Intent extra key for the author's nickname when opening the history screen.
	 */
	public static final String NAME = "name";

	/**
	 * Intent extra key for the author's id when opening the history screen.
	 */
	public static final String CREATEBY = "createBy";

	public static final String ISREAD = "isRead";
	
	public static final int HEADVIEW_SIZE = 1;

	public String faceUrl;
	
	public int count;

	/**
	 * Should be called before any row is tapped, since every handler reads this field at tap time.
	 */
	public void setCirclePresenter(CirclePresenter presenter) {
		this.presenter = presenter;
	}

	public CircleTopicAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns 1 for a post with a share object and 2 for a plain post; onCreateViewHolder and
		// the switch in onBindViewHolder rely on these two numbers.
		WorkmateCircleItem info = datas.get(position);
		return info.getImColleagueShare() == null ? 2 : 1;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Both row kinds inflate the same layout; only the holder class differs, and it decides
		// which section the bind fills.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dis_work_circle_item, parent, false);
		RecyclerView.ViewHolder viewHolder;
		if (viewType == 1) {
			viewHolder = new URLViewHolder(view);
		} else {
			viewHolder = new ImageViewHolder(view);
		}

		return viewHolder;
	}

	@SuppressWarnings("unused")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

		// Both holder classes built in onCreateViewHolder are handled here through
		// CircleViewHolder; this cast throws if either of them does not extend it.
		CircleViewHolder holder = (CircleViewHolder) viewHolder;

		final WorkmateCircleItem circleItem = datas.get(position);

		final String circleId = circleItem.getMessageId();
		final String name = circleItem.getNickName();
		final String headImg = circleItem.getFaceUrl();
		String content = circleItem.getContent();
		final List<ColleagueComment> favortDatas = circleItem.getImColleagueAgreeList();
		final List<ColleagueComment> commentsDatas = circleItem.getImColleagueCommentList();
		boolean hasFavort = circleItem.hasFavort();
		boolean hasComment = circleItem.hasComment();

		boolean hasReward = circleItem.hasReward();

		boolean hasTopic = circleItem.hasTopic();
		
		// The topic tag is set or hidden on every bind because holders are recycled and would
		// otherwise keep a tag from an earlier post.
		if(hasTopic){
			holder.dis_circle_topic.setVisibility(View.VISIBLE);
			holder.dis_circle_topic.setText("#"+circleItem.getTopicTitle());
			holder.dis_circle_topic.setBackground(context.getResources().getDrawable(R.drawable.round_f3f3f3_text));
			holder.dis_circle_topic.setTextColor(context.getResources().getColor(R.color.praise_item));
		}else{
			holder.dis_circle_topic.setVisibility(View.GONE);
		}

		// "NO_FACE_URL" marks a post with no avatar, and the default cover is used directly
		// instead of a network load.
		if(!headImg.equals("NO_FACE_URL")){
			Glide.with(context).load(headImg).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.color.bg_no_photo).transform(new GlideCircleTransform(context)).error(R.drawable.user_head_img_default_cover).into(holder.headIv);
		}else{
			holder.headIv.setImageResource(R.drawable.user_head_img_default_cover);
		}

		holder.nameTv.setText(name);

		holder.timeTv.setText(FormatCurrentDataUtil.getDateDiff(circleItem.getCreateTime()));

		holder.headIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, DisWorkCircleHistoryActivity.class);
				intent.putExtra(CREATEBY, circleItem.getCreateBy());
				intent.putExtra(NAME, circleItem.getNickName());
				context.startActivity(intent);
			}
		});

		// setExpand runs before setText so the text is laid out in the saved state; the listener
		// writes each toggle back into the item, so a recycled row shows it as the user left it.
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

		// Visibility is set outside the block above so a recycled row that showed text hides it
		// when the new post has none.
		holder.contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

		// The author sees delete and never reward; other users see reward only while
		// MainApplication.isIsShowCurrent() is true.
		if (circleItem.getCreateBy().equals(MainApplication.getUserId_2())) {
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
		holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DisDeleteDialog disDeleteDialog = new DisDeleteDialog(context, circleId, presenter, "确认删除该状态吗？", ResourcesUtils.getString(R.string.delete));
				disDeleteDialog.show();
			}
		});
		holder.rewardBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog gets the current user, the author and the row position; a reward
				// event is also pushed for collection each time the dialog opens.
				DisRedPacketDialog disRedPacketDialog = new DisRedPacketDialog(context, circleId, presenter, MainApplication.getUserId_2(), circleItem.getCreateBy(), position);
				disRedPacketDialog.show();
				CkEventColectionUtil collectionUtil = new CkEventColectionUtil();
				collectionUtil.pushReward(circleId, null, circleItem.getCreateBy());
			}
		});

		// The whole interaction area is shown when at least one of likes, comments or rewards
		// exists, and each part inside is then shown or hidden on its own.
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
				holder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
					@Override
					public void onItemClick(int commentPosition) {
						ColleagueComment commentItem = commentsDatas.get(commentPosition);
						// A comment with a non-null getCommentIsMy opens CommentDialog; any other
						// comment opens the reply editor aimed at that comment's author.
						if (commentItem.getCommentIsMy() != null) {
							CommentDialog dialog = new CommentDialog(context, presenter, commentItem, position);
							dialog.show();
						} else {
							if (presenter != null) {
								CommentConfig config = new CommentConfig();
								// circlePosition is the post's row and commentPosition is the
								// tapped comment's index within it, so the presenter can locate
								// both.
								config.circlePosition = position;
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

			holder.digCommentBody.setVisibility(View.VISIBLE);

			if (hasReward) {
				// With 3 persons and a tip amount of 50 the line reads "3人已打赏，共50光华币"; a null or
				// zero count hides the line even though hasReward is true.
				if (circleItem.getPersons() != null && circleItem.getPersons() > 0) {
					String tipNumber = String.valueOf(circleItem.getTipAmount());
					holder.rewardLinear.setVisibility(View.VISIBLE);
					String customers = String.valueOf(circleItem.getPersons());
					holder.allRewardText.setText(customers + "人已打赏，共" + tipNumber + "光华币");
				} else {
					holder.rewardLinear.setVisibility(View.GONE);
				}

				// The tap opens the reward details for this post, keyed by its message id under
				// "MESSAGE_ID".
				holder.rewardLinear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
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

		// The divider appears only when both the like list and the comment list are shown.
		holder.digLine.setVisibility(hasFavort && hasComment ? View.VISIBLE : View.GONE);
		final SnsPopupWindow snsPopupWindow = holder.snsPopupWindow;

		// The like id is looked up by the current user's nickname and handed to the popup listener
		// so an unlike can remove that exact entry.
		String curUserFavortId = circleItem.getCurUserFavortId(MainApplication.getUserInfo().getNickName());

		// Item 0's title doubles as state: PopupItemClickListener compares it with "赞" to choose
		// add or delete, so both strings must stay in step.
		if (circleItem.getMyAgree() != null && circleItem.getMyAgree()) {
			((ActionItem) snsPopupWindow.getmActionItems().get(0)).mTitle = "取消";
		} else {
			((ActionItem) snsPopupWindow.getmActionItems().get(0)).mTitle = "赞";
		}
		// Refreshes the popup so the new title shows when it next opens.
		snsPopupWindow.update();
		// A new listener per bind binds the popup to this row's position, item and like id.
		snsPopupWindow.setmItemClickListener(new PopupItemClickListener(position, circleItem, curUserFavortId));

		holder.snsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				snsPopupWindow.showPopupWindow(view);
			}
		});

		// Only the switch case matching the holder's viewType fills its section, and the
		// instanceof check keeps the casts inside from failing.
		switch (holder.viewType) {
			case 1:
				if (holder instanceof URLViewHolder) {
					final String type = circleItem.getImColleagueShare().getResourceType();
					String title = circleItem.getImColleagueShare().getShareTitle();
					String description = circleItem.getImColleagueShare().getShareDescription();
					String pic = circleItem.getImColleagueShare().getImageUrl();
					((URLViewHolder) holder).urlContentTv.setText(title);
					((URLViewHolder) holder).urlDescriptionTv.setVisibility(View.GONE);
					// A "KM" share gets a default title when it has none; "KM", "els" and "QA" use
					// fixed images, other types load the share's own picture, and only QTK and
					// live shares show the description.
					if ("KM".equals(type)) {
						if (StringUtils.isNotEmpty(title)) {
							((URLViewHolder) holder).urlContentTv.setText(title);
						} else {
							((URLViewHolder) holder).urlContentTv.setText(R.string.dis_share_no_title_default);
						}
						Glide.with(context).load(R.drawable.dis_message_default_km_img).error(R.drawable.dis_work_share_default_img).into(((URLViewHolder) holder).urlImageIv);
					} else if ("els".equals(type)) {
						Glide.with(context).load(R.drawable.dis_message_default_course_img).error(R.drawable.dis_work_share_default_img).into(((URLViewHolder) holder).urlImageIv);
					} else if ("QA".equals(type)) {
						Glide.with(context).load(R.drawable.dis_message_default_qa_img).error(R.drawable.dis_work_share_default_img).into(((URLViewHolder) holder).urlImageIv);
					} else if ("QTK_TRACK".equals(type) || type.equals("QTK_ALBUM")) {
						Glide.with(context).load(pic).error(R.drawable.dis_work_share_default_img).into(((URLViewHolder) holder).urlImageIv);
						((URLViewHolder) holder).urlDescriptionTv.setVisibility(View.VISIBLE);
						((URLViewHolder) holder).urlDescriptionTv.setText(description);
					}else if("live_mobile".equals(type)){
						Glide.with(context).load(pic).error(R.drawable.live_list_item_default_cover).into(((URLViewHolder) holder).urlImageIv);
						((URLViewHolder) holder).urlDescriptionTv.setVisibility(View.VISIBLE);
						((URLViewHolder) holder).urlDescriptionTv.setText(description);
					} else {
						Glide.with(context).load(pic).error(R.drawable.dis_work_share_default_img).into(((URLViewHolder) holder).urlImageIv);
					}

					((URLViewHolder) holder).urlBody.setVisibility(View.VISIBLE);
					holder = (URLViewHolder) holder;
					((URLViewHolder) holder).urlBody.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (type.equals("els")) {
								String code = circleItem.getImColleagueShare().getShareUrl().split(":")[0];
								// Only the course id from this object reaches
								// checkUserCanLoadCourse, which also takes the context as an
								// Activity.
								ElsCourseInfo elsCourseInfo = new ElsCourseInfo();
								elsCourseInfo.setCourseTitle(circleItem.getImColleagueShare().getShareTitle());
								elsCourseInfo.setCoverImgUrl(circleItem.getImColleagueShare().getImageUrl());
								elsCourseInfo.setId(circleItem.getImColleagueShare().getResourceId());
								elsCourseInfo.setOnline(true);
								ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(), null, (Activity) context);
							} else if (type.equals("QA")) {
								String url = circleItem.getImColleagueShare().getShareUrl();
								if (url != null) {
									int spliteLength = url.indexOf("#") < 0 ? url.length() : url.indexOf("#");

									// Session parameters go before the "#" fragment
									String mUrl = circleItem.getImColleagueShare().getShareUrl().substring(0, spliteLength);
									StringBuilder sb = new StringBuilder(mUrl);
									sb.append("?eln_session_id=");
									sb.append(QrcResultDispenseCenter.sessionIdFor(url));
									sb.append("&mobileType=android");
									sb.append("&cloud_version=" + AppInfoUtil.getVersionName(context)).append(url.substring(spliteLength, url.length()));
									String result = sb.toString();
									Intent intent = new Intent(context, AppWebViewActivity.class);
									intent.putExtra("url", result);
									intent.putExtra("title", "问答");
									intent.putExtra("channel", "FIND");
									intent.putExtra("FROM", "WorkCircle");
									context.startActivity(intent);
								}
							} else if (type.equals("KM")) {
								Intent intent = new Intent(context, AppWebViewActivity.class);
								// The session, version and platform parameters are joined with
								// "&", so the share URL is expected to already contain a query
								// string.
								intent.putExtra("url", circleItem.getImColleagueShare().getShareUrl() + "&eln_session_id=" + QrcResultDispenseCenter.sessionIdFor(circleItem.getImColleagueShare().getShareUrl()) + "&cloud_version=" + AppInfoUtil.getVersionName(context) + "&mobileType=android");
								intent.putExtra("title", "资料分享");
								intent.putExtra("channel", "FIND");
								intent.putExtra("FROM", "WorkCircle");
								context.startActivity(intent);
							} else if (type.equals("STUDY_BILL")) {
								Intent intent = new Intent(context, AppWebViewActivity.class);
								// Same parameters as the "KM" branch, but the version comes from
								// the application instance and no "FROM" extra is added.
								intent.putExtra("url", circleItem.getImColleagueShare().getShareUrl() + "&eln_session_id=" + QrcResultDispenseCenter.sessionIdFor(circleItem.getImColleagueShare().getShareUrl()) + "&cloud_version=" + AppInfoUtil.getVersionName(MainApplication.getInstance()) + "&mobileType=android");
								intent.putExtra("title", "年中学习账单");
								intent.putExtra("channel", "FIND");
								context.startActivity(intent);
							} else if ("QTK_ALBUM".equals(type)) {
								Intent intent = new Intent();
								intent.putExtra("album_id", circleItem.getImColleagueShare().getResourceId());
								intent.putExtra("dimension", "");
								intent.setClass(context, QtkAlbumDetailActivity.class);
								context.startActivity(intent);
							} else if ("QTK_TRACK".equals(type)) {
								// Track and live shares pass only the resource id to helpers that
								// open their screens.
								CircleOpenTrackUtil.enterQtkPlayActivity(circleItem.getImColleagueShare().getResourceId(), context);
							} else if ("live_mobile".equals(type)){
								CircleToLiveUtil.enterLiveDetailActivity(circleItem.getImColleagueShare().getResourceId(),context);
							}
						}
					});
				}
				break;
			case 2:
				if (holder instanceof ImageViewHolder) {
					// Picture URLs are wrapped in PhotoInfo for MultiImageView; the list is final
					// so the click handler below can rebuild the URL list from it.
					final List<PhotoInfo> photos = new ArrayList<>();

					if (circleItem.getPictures() != null) {
						for (int i = 0; i < circleItem.getPictures().size(); i++) {
							PhotoInfo photoInfo = new PhotoInfo();
							photoInfo.url = circleItem.getPictures().get(i);
							photos.add(photoInfo);
						}
					}

					if (photos != null && photos.size() > 0) {
						((ImageViewHolder) holder).multiImageView.setVisibility(View.VISIBLE);
						((ImageViewHolder) holder).multiImageView.setList(photos);
						holder = (ImageViewHolder) holder;
						((ImageViewHolder) holder).multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
							@Override
							public void onItemClick(View view, int position) {
								// The measured size, on-screen location and drawn size of the
								// tapped thumbnail go to the pager along with every URL and the
								// tapped index.
								ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
								List<String> photoUrls = new ArrayList<>();
								for (PhotoInfo photoInfo : photos) {
									photoUrls.add(photoInfo.url);
								}
								Intent intent = new Intent(context, ImagePagerActivity.class);
								intent.putStringArrayListExtra("imgurls", new ArrayList<>(photoUrls));
								intent.putExtra("position", position);
								intent.putExtra("imagesize", imageSize);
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
						holder = (ImageViewHolder) holder;
						((ImageViewHolder) holder).multiImageView.setVisibility(View.GONE);
					}
				}
				break;
			default:
				break;

		}
	}

	@Override
	public int getItemCount() {
		// A null data list counts as empty, so the RecyclerView shows no rows instead of failing.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
	}

	private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
		/**
		 * Time of the last accepted like tap; each bind creates a new listener, so this resets
		 * whenever the row is rebound.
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

		@Override
		public void onItemClick(ActionItem actionitem, int position) {

			switch (position) {
				case 0:
					// Ignore repeated taps within 700 ms
					if (System.currentTimeMillis() - mLasttime < 700) {
						return;
					}
					// Only taps that pass the 700 ms check update the time, so steady tapping
					// fires again 700 ms after the last accepted tap.
					mLasttime = System.currentTimeMillis();
					if (presenter != null) {
						// The title set during bind picks the call: "赞" adds a like, and any other
						// title removes the like found by mFavorId.
						if ("赞".equals(actionitem.mTitle.toString())) {
							presenter.addFavort(mCircleItem, mCirclePosition);
						} else {
							presenter.deleteFavort(mCircleItem, mCirclePosition, mFavorId);
						}
					}
					break;
				// Item 1 opens a top-level comment on the post, so no comment position or reply
				// target is set.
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
}
