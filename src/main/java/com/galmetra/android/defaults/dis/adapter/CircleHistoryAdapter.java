/*
 * Backs a RecyclerView that shows one user's post history: a profile header in row 0, then one row
 * per WorkmateCircleItem. getItemViewType and getItemCount both shift data indexes by
 * HEADVIEW_SIZE, so adapter position p reads datas.get(p - 1). The header bind fills in userInfo
 * if none was set, loads the cover and avatar with Glide, and opens dialogs for changing the cover
 * or posting. Each item row compares its date with the item above it to decide which year and
 * month/day separators to show, then fills either a shared-link card or an image/text body. Row
 * clicks go to presenter.getColleagueDetail, throttled by the shared lastClickTime; setUserId and
 * setCirclePresenter must be called before binding.
 */
package com.galmetra.android.defaults.dis.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.dis.adapter.viewHolder.HistoryCircleViewHolder;
import com.galmetra.android.defaults.dis.adapter.viewHolder.HistoryImageViewHolder;
import com.galmetra.android.defaults.dis.adapter.viewHolder.HistoryURLViewHolder;
import com.galmetra.android.defaults.dis.domain.PhotoInfo;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleHistoryActivity;
import com.galmetra.android.defaults.dis.util.GlideCircleTransform;
import com.galmetra.android.defaults.dis.view.DisMenuChangeBackgroundDialog;
import com.galmetra.android.defaults.dis.view.DisMenuDialog;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose data list holds only posts; the header row is not part of datas and is added by
 * the position offset.
 */
public class CircleHistoryAdapter extends BaseRecycleViewAdapter<WorkmateCircleItem, RecyclerView.ViewHolder> {

	/**
	 * Shared by every row's click listener, so one accepted click blocks clicks on all rows. With
	 * clicks at 10000 ms and 11500 ms, the second is ignored (1500 < 2000); a click at 12000 ms is
	 * accepted and becomes the new reference.
	 */
	private long lastClickTime = 0;
	public static final int MIN_CLICK_DELAY_TIME = 2000;
	private UserInfo userInfo;
	private String userId;
	/**
	 * Passed to presenter.getColleagueDetail on every row click.
	 */
	public static final String FROM = "history";
	public static final int TYPE_HEAD = 0;
	/**
	 * Number of rows placed before the data; subtracting it turns an adapter position into a datas
	 * index.
	 */
	public static final int HEADVIEW_SIZE = 1;
	/**
	 * Static and overwritten with the year of each item as it binds, so it holds the year of the
	 * last item bound, not of a chosen row.
	 */
	public static String history_time_year;
	/**
	 * Static cover URL, taken from CircleAdapter.circleBgUrl or the user's custom cover on each
	 * header bind, and from the camera result when the cover is changed.
	 */
	public static String circleHistoryBgUrl;

	/**
	 * 逻辑控制展现类
	 */
	private CirclePresenter<WorkmateCircleItem> presenter;
	/**
	 * Used for Glide, the dialogs and permission checks; the click handlers cast it to Activity,
	 * so it must be one.
	 */
	private Context context;

	public CircleHistoryAdapter(Context context) {
		super();
		this.context = context;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Id of the user whose history is shown; when no userInfo is set, header binding compares it
	 * with the logged-in user, so it must be non-null by then.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * When set, the header shows this profile; when left null, the header bind falls back to the
	 * logged-in user.
	 */
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	/**
	 * Takes a raw CirclePresenter. Header binding for another user's history and every row click
	 * call into it.
	 */
	public void setCirclePresenter(CirclePresenter presenter) {
		this.presenter = presenter;
	}
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return TYPE_HEAD;
		}
		WorkmateCircleItem item = datas.get(position - HEADVIEW_SIZE);
		// 1: shared link item, 2: image/text item
		return  item.getImColleagueShare() != null
				? 1
				: 2;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder;
		if(viewType == TYPE_HEAD) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dis_work_history_headview, parent,
					false);
			viewHolder = new HeaderViewHolder(view);
		}else {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dis_history_work_clrcle_item, parent, false);
			if (viewType == 1) {
				viewHolder = new HistoryURLViewHolder(view);
			} else {
				viewHolder = new HistoryImageViewHolder(view);
			}
		}
		return viewHolder;
	}

	/**
	 * Shows the post menu. Permission requests use code 1 for camera and 3 for storage, which the
	 * hosting Activity receives in its permission callback; when a permission is missing, the
	 * dialog still closes and the action is not retried here.
	 */
	private void initAddBtn() {
		final DisMenuDialog disMenuDialog = new DisMenuDialog(context);
		disMenuDialog.show();
		disMenuDialog.dis_camera_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//打开系统相机
				if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, 1);
				} else {
					// The camera result is stored in a static field of
					// DisWorkCircleHistoryActivity for that activity to read later.
					DisWorkCircleHistoryActivity.cameraPicList = TamUtil.openCamera((Activity) context);
				}
				disMenuDialog.dismiss();
			}
		});
		disMenuDialog.dia_alum_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//打开系统相册
				if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
				} else {
					// Both static path lists are replaced with new empty lists before the album
					// opens, and those same lists are handed to openSystemAlbum.
					DisWorkCircleHistoryActivity.photoImgPathList = new ArrayList<String>();
					DisWorkCircleHistoryActivity.cameraImgPathList = new ArrayList<String>();
					TamUtil.openSystemAlbum((Activity) context,DisWorkCircleHistoryActivity.cameraImgPathList,DisWorkCircleHistoryActivity.photoImgPathList);
				}
				disMenuDialog.dismiss();
			}
		});
		disMenuDialog.dis_text_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A text-only post opens the send screen with no extras.
				Intent intent = new Intent(context, DisColleagueSendActivity.class);
				context.startActivity(intent);
				disMenuDialog.dismiss();
			}
		});
		disMenuDialog.cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disMenuDialog.dismiss();
			}
		});

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (getItemViewType(position) == TYPE_HEAD) {
			final HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
			// With no profile set, viewing another user requests that user's details and hides the
			// today-post button, while the user's own history shows it. This visibility is set
			// only while userInfo is null.
			if(userInfo == null ) {
				if(!userId.equals(MainApplication.getUserInfo().getUserId())){
					presenter.getMessageUserDetail(userId);
					holder.dis_history_today_post_rel.setVisibility(View.GONE);
				}else {
					holder.dis_history_today_post_rel.setVisibility(View.VISIBLE);
				}
			}
			// After this fallback, userInfo is non-null, so the presenter request above runs only
			// on the first header bind.
			if(userInfo == null ){
				userInfo = MainApplication.getUserInfo();
			}
			String headImg = userInfo.getFaceUrl();
			String name = userInfo.getNickName();
			userInfo.getCustomClgBgUrl();
			userInfo.getLocalCustomBgPath();
			String con = userInfo.getOrganizeName();
			String tel = userInfo.getMobile();
			String mail = userInfo.getEmail();
			// The cover prefers CircleAdapter's static URL when it is not blank, otherwise the
			// user's custom cover URL; on a load error Glide shows dis_main_custom_cover.
			circleHistoryBgUrl = CircleAdapter.circleBgUrl;
			if( StringUtils.isNotBlank(circleHistoryBgUrl)){
				Glide.with(context)
						.load(circleHistoryBgUrl)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.error(R.drawable.dis_main_custom_cover)
						.into(holder.dis_history_head_view_iv);
			}else {
				circleHistoryBgUrl = userInfo.getCustomClgBgUrl();
				Glide.with(context)
						.load(circleHistoryBgUrl)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.error(R.drawable.dis_main_custom_cover)
						.into(holder.dis_history_head_view_iv);
			}
			// Tapping the cover opens the change-background dialog, which uses the same permission
			// codes 1 and 3 as the post menu.
			holder.dis_history_head_view_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//更换背景框
					final DisMenuChangeBackgroundDialog changeDialog = new DisMenuChangeBackgroundDialog(context);
					changeDialog.show();
					changeDialog.dis_camera_tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//打开系统相机
							if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
								ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, 1);
							} else {
								// Stores the camera result in the static cover URL; the next
								// header bind overwrites it from CircleAdapter or userInfo.
								circleHistoryBgUrl = TamUtil.openBackCamera((Activity) context);
							}
							changeDialog.dismiss();
						}
					});
					changeDialog.dia_alum_tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//打开系统相册
							if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
								ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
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
			// The avatar is cropped to a circle; an empty URL shows the default head image
			// directly, without a load.
			if (StringUtils.isNotEmpty(headImg)) {
				Glide.with(context)
						.load(headImg)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.transform(new GlideCircleTransform(context))
						.error(R.drawable.user_head_img_default_cover)
						.into(holder.dis_history_head_user_face);
			} else {
				holder.dis_history_head_user_face.setImageResource(R.drawable.user_head_img_default_cover);
			}
			// Every branch writes the field, including "" or the bare label, so a recycled header
			// never keeps another profile's text; the department and phone labels stay visible
			// even when their values are blank.
			if (StringUtils.isNotBlank(name)) {
				holder.dis_history_user_name.setText(name);
			} else{
				holder.dis_history_user_name.setText("");
			}
			if (StringUtils.isNotBlank(con)) {
				holder.dis_history_user_department.setText("部门："+con);
			} else{
				holder.dis_history_user_department.setText("部门：");
			}
			if (StringUtils.isNotBlank(tel)) {
				holder.dis_history_user_tel.setText("手机："+tel);
			} else{
				holder.dis_history_user_tel.setText("手机：");
			}
			if (StringUtils.isNotBlank(mail)) {
				holder.dis_history_user_mail.setText(mail);
			} else{
				holder.dis_history_user_mail.setText("");
			}
			//今日发表
			holder.dis_history_today_post_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initAddBtn();
				}
			});
			
		} else {
			// From here on, position is the datas index, so 0 means the first post.
			position -= HEADVIEW_SIZE;
			final HistoryCircleViewHolder holder = (HistoryCircleViewHolder) viewHolder;
			final WorkmateCircleItem circleItem = datas.get(position);
			String content = circleItem.getContent();
			// Dates are formatted as yyyy-MM-dd and split on "-", giving year, two-digit month and
			// two-digit day, so the month label reads like "03月".
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String historyTime = sdf.format(circleItem.getCreateTime());
			String history_time[] = historyTime.split("-");
			history_time_year = history_time[0];
			//第一条
			if (position == 0) {
				Long curDate = System.currentTimeMillis();
				String nowTime = sdf.format(curDate);
				String now_time[] = nowTime.split("-");
				if (!history_time[0].equals(now_time[0])) {
					holder.dis_history_40.setVisibility(View.VISIBLE);
					holder.history_year_text.setVisibility(View.VISIBLE);
					holder.history_year_text.setText(history_time[0] + "年");
				}else {
					if (userInfo.equals(MainApplication.getUserInfo())) {
						holder.dis_history_40.setVisibility(View.GONE);
						holder.history_year_text.setVisibility(View.GONE);
					}
				}
				if (nowTime.equals(historyTime)) {
					if (userInfo.equals(MainApplication.getUserInfo())) {
						holder.dis_history_20.setVisibility(View.GONE);
						holder.dis_history_40.setVisibility(View.GONE);
						holder.history_year_text.setVisibility(View.GONE);
						holder.history_month_text.setVisibility(View.GONE);
						holder.history_day_text.setVisibility(View.GONE);
					}else {
						holder.dis_history_20.setVisibility(View.VISIBLE);
						holder.dis_history_40.setVisibility(View.GONE);
						holder.history_year_text.setVisibility(View.GONE);
						holder.history_month_text.setVisibility(View.VISIBLE);
						holder.history_day_text.setVisibility(View.VISIBLE);
						holder.history_month_text.setText(history_time[1] + "月");
						holder.history_day_text.setText(history_time[2] + "日");
					}
					
				}else{
					holder.dis_history_20.setVisibility(View.VISIBLE);
					holder.dis_history_40.setVisibility(View.GONE);
					holder.history_month_text.setVisibility(View.VISIBLE);
					holder.history_day_text.setVisibility(View.VISIBLE);
					holder.history_month_text.setText(history_time[1] + "月");
					holder.history_day_text.setText(history_time[2] + "日");
				}
			}
			// Each later post is compared with the one above it. If the previous post was from the
			// prior year, the year label shows and, because the full dates also differ, the
			// month/day labels show too; if both posts share the same date, all date labels are
			// hidden, so one date heads a run of same-day posts.
			if (position > 0) {
				final WorkmateCircleItem circleItemAbove = datas.get(position - 1);
				String historyTimeAbove = sdf.format(circleItemAbove.getCreateTime());
				String history_time_above[] = historyTimeAbove.split("-");
				//时间比较
				if (!history_time[0].equals(history_time_above[0])) {
					holder.dis_history_40.setVisibility(View.VISIBLE);
					holder.dis_history_20.setVisibility(View.GONE);
					holder.history_year_text.setVisibility(View.VISIBLE);
					holder.history_year_text.setText(history_time[0] + "年");
				} else {
					holder.dis_history_40.setVisibility(View.GONE);
					holder.dis_history_20.setVisibility(View.GONE);
					holder.history_year_text.setVisibility(View.GONE);
				}
				if (historyTime.equals(historyTimeAbove)) {
					holder.dis_history_20.setVisibility(View.GONE);
					holder.dis_history_40.setVisibility(View.GONE);
					holder.history_month_text.setVisibility(View.GONE);
					holder.history_day_text.setVisibility(View.GONE);
				} else {
					holder.dis_history_20.setVisibility(View.VISIBLE);
					holder.dis_history_40.setVisibility(View.GONE);
					holder.history_month_text.setVisibility(View.VISIBLE);
					holder.history_day_text.setVisibility(View.VISIBLE);
					holder.history_month_text.setText(history_time[1] + "月");
					holder.history_day_text.setText(history_time[2] + "日");
				}
			}
			// holder.viewType picks the body: case 1 is a link card, case 2 is a picture or text
			// post.
			switch (holder.viewType) {
				case 1:
					if (holder instanceof HistoryURLViewHolder) {
						// The link card shows the stub, hides the plain text view, and shows the
						// caption only when the content is not empty.
						holder.viewStub.setVisibility(View.VISIBLE);
						((HistoryURLViewHolder) holder).dis_history_work_content.setVisibility(View.GONE);
						if (!TextUtils.isEmpty(content)) {
							((HistoryURLViewHolder) holder).history_content_text.setText(content);
						}
						((HistoryURLViewHolder) holder).history_content_text.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
						String linkImg = circleItem.getImColleagueShare().getImageUrl();
						String linkTitle = circleItem.getImColleagueShare().getShareTitle();
						String linkDescription = circleItem.getImColleagueShare().getShareDescription();
						String linkType = circleItem.getImColleagueShare().getResourceType();
						((HistoryURLViewHolder) holder).urlContentTv.setText(linkTitle);
						((HistoryURLViewHolder) holder).urlContentDescriptionTv.setVisibility(View.GONE);
						// KM uses a fallback title string and a fixed icon; els and QA use fixed
						// icons; QTK_TRACK, QTK_ALBUM and live_mobile load the link image and show
						// the description; any other type loads the link image.
						if ("KM".equals(linkType)) {
							if(StringUtils.isNotEmpty(linkTitle)) {
								((HistoryURLViewHolder) holder).urlContentTv.setText(linkTitle);
							}else {
								((HistoryURLViewHolder) holder).urlContentTv.setText(R.string.dis_share_no_title_default);
							}
							Glide.with(context)
									.load(R.drawable.dis_message_default_km_img)
									.error(R.drawable.dis_work_share_default_img)
									.into(((HistoryURLViewHolder) holder).urlImageIv);
						} else if ("els".equals(linkType)) {
							Glide.with(context)
									.load(R.drawable.dis_message_default_course_img)
									.error(R.drawable.dis_work_share_default_img)
									.into(((HistoryURLViewHolder) holder).urlImageIv);
						} else if ("QA".equals(linkType)) {
							Glide.with(context)
									.load(R.drawable.dis_message_default_qa_img)
									.error(R.drawable.dis_work_share_default_img)
									.into(((HistoryURLViewHolder) holder).urlImageIv);
						} else if ("QTK_TRACK".equals(linkType) || "QTK_ALBUM".equals(linkType)) {
							Glide.with(context)
									.load(linkImg)
									.error(R.drawable.dis_work_share_default_img)
									.into(((HistoryURLViewHolder) holder).urlImageIv);
							((HistoryURLViewHolder) holder).urlContentTv.setText(linkTitle);
							((HistoryURLViewHolder) holder).urlContentDescriptionTv.setVisibility(View.VISIBLE);
							((HistoryURLViewHolder) holder).urlContentDescriptionTv
									.setText(linkDescription);
						} else if ("live_mobile".equals(linkType)) {
							Glide.with(context)
									.load(linkImg)
									.error(R.drawable.live_list_item_default_cover)
									.into(((HistoryURLViewHolder) holder).urlImageIv);
							((HistoryURLViewHolder) holder).urlContentTv.setText(linkTitle);
							((HistoryURLViewHolder) holder).urlContentDescriptionTv.setVisibility(View.VISIBLE);
							((HistoryURLViewHolder) holder).urlContentDescriptionTv
									.setText(linkDescription);
						} else {
							Glide.with(context)
									.load(linkImg)
									.error(R.drawable.dis_work_share_default_img)
									.into(((HistoryURLViewHolder) holder).urlImageIv);
						}
						((HistoryURLViewHolder) holder).urlBody.setVisibility(View.VISIBLE);
						((HistoryURLViewHolder) holder).urlBody.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								long nowClickTime = System.currentTimeMillis();
								if (nowClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
									lastClickTime = nowClickTime;
									presenter.getColleagueDetail(
											circleItem.getMessageId(), context,FROM);
								}
							}
						});
					}
					break;
				case 2:
					if (holder instanceof HistoryImageViewHolder) {
						holder.viewStub.setVisibility(View.VISIBLE);
						// Picture URLs are wrapped in PhotoInfo objects, but only the first
						// picture is loaded into the single image view.
						List<PhotoInfo> photos = new ArrayList<>();
						if(circleItem.getPictures() != null && !circleItem.getPictures().isEmpty()) {
							for(int i =0; i<circleItem.getPictures().size();i++) {
								PhotoInfo photoInfo = new PhotoInfo();
								photoInfo.url = circleItem.getPictures().get(i);
								photos.add(photoInfo);
							}
						if (!TextUtils.isEmpty(content)){
							((HistoryImageViewHolder) holder).history_content_text.setText(content);
						}
						((HistoryImageViewHolder) holder).history_content_text.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
						((HistoryImageViewHolder) holder).historyImageView.setVisibility(View.VISIBLE);
						((HistoryImageViewHolder) holder).dis_history_work_content.setVisibility(View.GONE);
						((HistoryImageViewHolder) holder).history_content_text.setBackgroundColor(Color.WHITE);
						Glide.with(context)
								.load(photos.get(0).url)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(((HistoryImageViewHolder) holder).historyImageView);
						} else {
							// A post without pictures hides the stub and shows its content in the
							// plain text view.
							holder.viewStub.setVisibility(View.GONE);
							((HistoryImageViewHolder) holder).dis_history_work_content.setVisibility(View.VISIBLE);
							((HistoryImageViewHolder) holder).dis_history_work_content.setText(content);
						}
					}
					((HistoryImageViewHolder) holder).dis_history_item_lv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							long nowClickTime = System.currentTimeMillis();
							if (nowClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
								lastClickTime = nowClickTime;
								presenter.getColleagueDetail(
										circleItem.getMessageId(), context,FROM);
							}
						}
					});
					break;
			}
		}
	}
    /**
     * 获取当前view所在的Activity
     *
     * @param view 当前view
     * @return Activity
     */
    public static Activity getActivityFromView(View view) {
        // Walks the ContextWrapper chain through getBaseContext until it reaches an Activity, and
        // returns null if the chain ends first.
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

	@Override
	public int getItemCount() {

		// Adds one header row to the post count; an empty list still yields 1 (header only), but a
		// null list yields 0, so no header is shown.
		return datas == null ? 0 : datas.size() + HEADVIEW_SIZE;
	}


	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);

	}

	/**
	 * Looks up the header views once, when the holder is created.
	 */
	public class HeaderViewHolder extends RecyclerView.ViewHolder {
		public TextView dis_history_user_department,dis_history_user_tel,dis_history_user_mail,dis_history_user_name;
		public ImageView dis_history_head_user_face,dis_history_head_view_iv,dis_history_today_post_btn;
		public RelativeLayout dis_history_today_post_rel;
		public HeaderViewHolder(View itemView) {
			super(itemView);
			dis_history_user_department = (TextView) itemView.findViewById(R.id.dis_history_user_department);
			dis_history_user_tel = (TextView) itemView.findViewById(R.id.dis_history_user_tel);
			dis_history_user_mail = (TextView) itemView.findViewById(R.id.dis_history_user_mail);
			dis_history_user_name = (TextView) itemView.findViewById(R.id.dis_history_user_name);
			dis_history_head_user_face = (ImageView) itemView.findViewById(R.id.dis_history_head_user_face);
			dis_history_head_view_iv = (ImageView) itemView.findViewById(R.id.dis_history_head_view_iv);
			//今日发表按钮
			dis_history_today_post_rel = (RelativeLayout) itemView.findViewById(R.id.dis_history_today_post_rel);
			dis_history_today_post_btn = (ImageView) itemView.findViewById(R.id.dis_history_today_post_btn);
		}
	}
}
