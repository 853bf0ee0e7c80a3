/*
 * Shows one knowledge item's download row in a RecyclerView and keeps it in step with the download
 * manager. onBindViewHolder reads the stored KnowledgeInfo for the item's id and turns its status
 * byte into the progress bar, size text, status label and action icon, storing the same byte as
 * the button's tag. update() repeats that mapping from live DownloadFileInfo callbacks, finding
 * the holder by the file URL recorded at bind time. Taps on the action button are dispatched on
 * that tag to an OnBtnClickListener, and taps on the row open a finished file. setKmInfoList must
 * be called before binding, because the single row reads that field without a null check.
 */
package com.galmetra.android.defaults.km.adapter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dm.util.DmCourseUtil;
import com.galmetra.android.defaults.dm.util.FileDownloadManager;
import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.km.presenter.KnowledgePresenter;
import com.galmetra.android.defaults.km.repository.KmLocalDataSource;
import com.galmetra.android.defaults.km.ui.KmReadActivity;
import com.galmetra.android.defaults.km.util.KmUtil;

import java.util.ArrayList;
import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;

/**
 * 下载知识详细适配器
 */
public class KmDownloadNewDetailAdapter extends RecyclerView.Adapter<KmDownloadNewDetailAdapter.TaskViewHolder> implements
		FileDownloadManager.DownloadStatusUpdater {
	/**
	 * The one detail the adapter shows; onBindViewHolder dereferences it directly, so binding
	 * before setKmInfoList throws NullPointerException.
	 */
	KmKnowledgeDetail kmKnowledgeDetail;

	public void setKmInfoList(KmKnowledgeDetail kmKnowledgeDetail) {
		this.kmKnowledgeDetail = kmKnowledgeDetail;
	}

	LayoutInflater mLayoutInflater;
	/**
	 * Holders registered during binding, searched by checkCurrentHolder through their URL tag;
	 * entries are added but never removed.
	 */
	private List<TaskViewHolder> mViewHolderList;
	Context mContext;
	private KnowledgePresenter mKnowledgePresenter;
	private String mKnowledgeId;

	public KmDownloadNewDetailAdapter(Context context, String knowledgeId, KnowledgePresenter knowledgePresenter) {

		mLayoutInflater = LayoutInflater.from(context);
		mContext = context;
		mKnowledgePresenter = knowledgePresenter;
		mKnowledgeId = knowledgeId;
		mViewHolderList = new ArrayList<>();
	}

	@Override
	public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mLayoutInflater.inflate(R.layout.km_download_detail_item, parent, false);
		TaskViewHolder holder = new TaskViewHolder(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the detail set in onBindViewHolder, and the local record is looked up
				// again on every tap rather than reusing the bound snapshot.
				KmKnowledgeDetail kmKnowledgeDetail = (KmKnowledgeDetail) v.getTag();
				KnowledgeInfo knowledgeInfo = KmLocalDataSource.getKm(kmKnowledgeDetail.getKnowledgeId());
				// Only a record whose status is -3 (complete) is opened; a missing record, a null
				// status or any other value falls through to the not-downloaded toast.
				if (knowledgeInfo != null && (knowledgeInfo.getStatus() != null && -3 == knowledgeInfo.getStatus())) {
					String path = knowledgeInfo.getFileLocalPath(); // 文件路径
					// Video and audio are played inside KmReadActivity, which receives only the
					// id; every other type is handed to KmUtil.openKmFile with the local path.
					if (knowledgeInfo.getKnowledgeType().equals("VIDEO") || knowledgeInfo.getKnowledgeType().equals("AUDIO")) {
						Intent it = new Intent();
						it.setClass(mContext, KmReadActivity.class);
						it.putExtra("id", knowledgeInfo.getKnowledgeId());
						mContext.startActivity(it);
					} else {
						try {
							KmUtil.openKmFile(path, knowledgeInfo.getKnowledgeType(), mContext);
						} catch (ActivityNotFoundException e) {
							TbcDialog tbcDialog = new TbcDialog.Builder().context(mContext).setContent(R.string.dont_find_wps)
									.setBtnList(new String[] { "确定" }).setBtnSelectListener(new TbcDialog.BtnSelectListener() {
										@Override
										public void itemSelected(String button, int position, Dialog dialog) {
											dialog.dismiss();

										}
									}).setShadow(true).build();
							tbcDialog.show();
						} catch (Exception e) {
							ActivityUtils.showShortToast(mContext, R.string.cant_open_file);
						}
					}

				} else {
					ActivityUtils.showShortToast(mContext, R.string.dont_download_km);
				}

			}
		});
		return holder;

	}

	@Override
	public void onBindViewHolder(final TaskViewHolder holder, int position) {
		KmKnowledgeDetail KnowledgeDetail = kmKnowledgeDetail;
		final String knowledgeId = KnowledgeDetail.getKnowledgeId();
		// The row click listener reads this tag to know which knowledge item was tapped.
		holder.itemView.setTag(KnowledgeDetail);
		final KnowledgeInfo knowledgeInfo;

		// The holder's own string tag is the file URL, the key update() compares with
		// DownloadFileInfo.getUrl(); if the two URLs differ, live updates never reach this row.
		holder.setTag(KnowledgeDetail.getFileUrl());

		// The contains check keeps rebinding the same holder from adding it twice.
		if (!mViewHolderList.contains(holder)) {
			mViewHolderList.add(holder);
		}

		holder.nameTextView.setText(KnowledgeDetail.getKnowledgeName());

		// This holder tag is replaced by a status byte on every path below, which the click
		// listener relies on when it unboxes the tag as a Byte.
		holder.actionBtn.setTag(holder);
		holder.actionBtn.setEnabled(true);

		// 状态: 4 下载中, -2 暂停, -3 已完成, 3 等待, -1 出错, 111 未下载
		knowledgeInfo = KmLocalDataSource.getKm(knowledgeId);
		if (knowledgeInfo == null) {
			holder.statusTextView.setText(getStatus((byte) 111));
			holder.mProgressBar.setVisibility(View.GONE);
			holder.sizeTextView.setVisibility(View.GONE);
			holder.actionBtn.setImageResource(R.drawable.dm_download_status_start);
			holder.actionBtn.setTag((byte) 111);
		} else {
			// A record with a null status is treated as 111, not downloaded.
			Byte status = knowledgeInfo.getStatus() == null ? (byte) 111 : knowledgeInfo.getStatus();
			if (4 == status) {
				holder.mProgressBar.setVisibility(View.VISIBLE);
				long fileSize = knowledgeInfo.getFileSize();
				long downloadSize = knowledgeInfo.getFileDownloadSize();
				float percent = 0f;
				// Guards against division by zero when the size is unknown. Example: 2,500,000 of
				// 10,000,000 bytes gives 0.25, shown as progress 25 of 100.
				if (0 != fileSize) {
					percent = downloadSize / (float) fileSize;
				}
				holder.mProgressBar.setMax(100);
				holder.mProgressBar.setProgress((int) (percent * 100));
				holder.sizeTextView.setVisibility(View.VISIBLE);
				holder.sizeTextView.setText(DmCourseUtil.bytes2mb(fileSize));
				holder.actionBtn.setImageResource(R.drawable.dm_download_status_pause);
				holder.actionBtn.setTag((byte) 4);
			} else if (-2 == status) {
				holder.mProgressBar.setVisibility(View.VISIBLE);
				long fileSize = knowledgeInfo.getFileSize();
				long downloadSize = knowledgeInfo.getFileDownloadSize();
				float percent = 0f;
				if (0 != fileSize) {
					percent = downloadSize / (float) fileSize;
				}
				holder.mProgressBar.setMax(100);
				holder.mProgressBar.setProgress((int) (percent * 100));
				holder.sizeTextView.setVisibility(View.VISIBLE);
				holder.sizeTextView.setText(DmCourseUtil.bytes2mb(fileSize));
				holder.actionBtn.setImageResource(R.drawable.dm_download_status_start);
				holder.actionBtn.setTag((byte) -2);
			} else if (-3 == status) {
				holder.mProgressBar.setVisibility(View.GONE);
				holder.sizeTextView.setVisibility(View.GONE);
				holder.actionBtn.setImageResource(R.drawable.dm_download_status_delete);
				holder.actionBtn.setTag((byte) -3);
			} else if (3 == status) {
				holder.mProgressBar.setVisibility(View.GONE);
				holder.sizeTextView.setVisibility(View.GONE);
				holder.actionBtn.setImageResource(R.drawable.dm_download_status_wait);
				holder.actionBtn.setTag((byte) 3);
			} else {
				holder.statusTextView.setText(getStatus((byte) 111));
				holder.mProgressBar.setVisibility(View.GONE);
				holder.sizeTextView.setVisibility(View.GONE);
				holder.actionBtn.setImageResource(R.drawable.dm_download_status_start);
				holder.actionBtn.setTag((byte) 111);
			}
			// Runs after every branch, so the label follows the real status even where a branch
			// wrote the not-downloaded text.
			holder.statusTextView.setText(getStatus(status));
		}
		holder.actionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mOnBtnClickListener) {
					// The tag is always a Byte by now, so unboxing it to byte does not fail.
					byte action = (Byte) holder.actionBtn.getTag();
					System.out.println("==KmDownloadNewDetailAdapter.onClick==" + action);
					// Starting needs only the detail, so no local record is required.
					if (111 == action) {// 开始下载
						mOnBtnClickListener.onStart(kmKnowledgeDetail);
					} else {
						// Uses the record captured at bind time, or reloads it if none existed
						// then, because a download started since binding may have created it.
						KnowledgeInfo km = knowledgeInfo == null ? KmLocalDataSource.getKm(knowledgeId) : knowledgeInfo;
						// With no local record, any action other than 111 is silently ignored.
						if (null != km) {
							if (-3 == action) {// 删除
								mOnBtnClickListener.onDelete(km.getFileUrl(), km);
							} else if (4 == action) {
								mOnBtnClickListener.onPause(km.getFileUrl());
							} else if (-2 == action) {
								mOnBtnClickListener.onContinueStart(km.getFileUrl());
							} else {// 开始下载
								mOnBtnClickListener.onStart(kmKnowledgeDetail);
							}
						}
					}
				}
			}
		});

	}

	@Override
	public int getItemCount() {
		// The adapter always shows exactly one row, the single kmKnowledgeDetail.
		return 1;
	}

	static class TaskViewHolder extends RecyclerView.ViewHolder {

		private TextView nameTextView;
		private TextView sizeTextView;
		private TextView statusTextView;
		private ProgressBar mProgressBar;
		private ImageView actionBtn;

		/**
		 * The file URL of the bound item, kept apart from the View tags and used only to match
		 * download callbacks.
		 */
		private String tag;

		/**
		 * Last status byte pushed by update(); bind does not set it.
		 */
		private byte status;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public byte getStatus() {
			return status;
		}

		public void setStatus(byte status) {
			this.status = status;
		}

		public TaskViewHolder(View itemView) {
			super(itemView);

			nameTextView = (TextView) itemView.findViewById(R.id.km_download_detail_item_sco_name);
			sizeTextView = (TextView) itemView.findViewById(R.id.km_download_detail_item_sco_size);
			statusTextView = (TextView) itemView.findViewById(R.id.km_download_detail_item_download_status);

			mProgressBar = (ProgressBar) itemView.findViewById(R.id.km_download_detail_item_download_progress);

			actionBtn = (ImageView) itemView.findViewById(R.id.km_download_detail_item_action_btn);
		}
	}

	/**
	 * Linear scan returning the first holder whose URL tag matches, or null when the URL belongs
	 * to no bound row.
	 */
	private TaskViewHolder checkCurrentHolder(String tag) {
		for (int i = 0; i < mViewHolderList.size(); i++) {
			TaskViewHolder temp = mViewHolderList.get(i);
			if (temp.getTag().equals(tag)) {
				return temp;
			}
		}
		return null;
	}

	@Override
	public void update(DownloadFileInfo downloadFileInfo, byte downloadStatus, boolean isCourse, float speed) {
		System.out.println("==00KmDownloadNewDetailAdapter.update==" + downloadStatus);
		System.out.println("==00KmDownloadNewDetailAdapter.update==" + downloadFileInfo.getUrl());
		// Course downloads are ignored here; only knowledge downloads update this row.
		if (!isCourse) {
			String tag = downloadFileInfo.getUrl();
			TaskViewHolder holder = checkCurrentHolder(tag);
			if (null != holder) {
				holder.setStatus(downloadStatus);

				if (4 == downloadStatus) {
					holder.mProgressBar.setVisibility(View.VISIBLE);
					// Sizes are narrowed to int before the ratio; the progress arithmetic
					// otherwise matches onBindViewHolder.
					int fileSize = (int) downloadFileInfo.getFileSizeLong();
					int downloadSize = (int) downloadFileInfo.getDownloadedSizeLong();
					float percent = 0f;
					if (0 != fileSize) {
						percent = downloadSize / (float) fileSize;
					}
					holder.mProgressBar.setMax(100);
					holder.mProgressBar.setProgress((int) (percent * 100));
					holder.sizeTextView.setVisibility(View.VISIBLE);
					holder.sizeTextView.setText(DmCourseUtil.bytes2mb(fileSize));
					holder.actionBtn.setImageResource(R.drawable.dm_download_status_pause);
					holder.actionBtn.setTag((byte) 4);
				} else if (-2 == downloadStatus) {
					holder.mProgressBar.setVisibility(View.VISIBLE);
					int fileSize = (int) downloadFileInfo.getFileSizeLong();
					int downloadSize = (int) downloadFileInfo.getDownloadedSizeLong();
					float percent = 0f;
					if (0 != fileSize) {
						percent = downloadSize / (float) fileSize;
					}
					holder.mProgressBar.setMax(100);
					holder.mProgressBar.setProgress((int) (percent * 100));
					holder.sizeTextView.setVisibility(View.VISIBLE);
					holder.sizeTextView.setText(DmCourseUtil.bytes2mb(fileSize));
					holder.actionBtn.setImageResource(R.drawable.dm_download_status_start);
					holder.actionBtn.setTag((byte) -2);
				} else if (-3 == downloadStatus) {
					holder.mProgressBar.setVisibility(View.GONE);
					holder.sizeTextView.setVisibility(View.GONE);
					holder.actionBtn.setImageResource(R.drawable.dm_download_status_delete);
					holder.actionBtn.setTag((byte) -3);
				} else if (3 == downloadStatus) {
					holder.mProgressBar.setVisibility(View.GONE);
					holder.sizeTextView.setVisibility(View.GONE);
					holder.actionBtn.setImageResource(R.drawable.dm_download_status_wait);
					holder.actionBtn.setTag((byte) 3);
				} else {

					// Same as in binding: this label is replaced by getStatus(downloadStatus) just
					// below.
					holder.statusTextView.setText(getStatus((byte) 111));
					holder.mProgressBar.setVisibility(View.GONE);
					holder.sizeTextView.setVisibility(View.GONE);
					holder.actionBtn.setImageResource(R.drawable.dm_download_status_start);
					holder.actionBtn.setTag((byte) 111);
				}
				holder.statusTextView.setText(getStatus(downloadStatus));
			}
		}
	}

	/**
	 * Maps a status byte to its label; 4 (downloading) and unknown codes have no case and return
	 * an empty string, leaving the progress bar as the only sign of activity.
	 */
	private String getStatus(byte status) {
		String ret = "";
		if (-3 == status) {
			ret = ResourcesUtils.getString(R.string.my_course_complete);
		} else if (-2 == status) {
			ret = ResourcesUtils.getString(R.string.paused);
		} else if (3 == status) {
			ret = ResourcesUtils.getString(R.string.wait_ing);
		} else if (111 == status) {
			ret = ResourcesUtils.getString(R.string.dm_status_undownload);
		} else if (-1 == status) {
			ret = ResourcesUtils.getString(R.string.dm_status_error);
		}
		return ret;
	}

	/**
	 * onStart gets the full detail because nothing may be stored yet; pause and resume are keyed
	 * by file URL, and delete also receives the stored record.
	 */
	public interface OnBtnClickListener {
		public void onStart(KmKnowledgeDetail knowledgeDetail);

		public void onPause(String fileUrl);

		public void onContinueStart(String fileUrl);

		public void onDelete(String fileurl, KnowledgeInfo km);
	}

	private OnBtnClickListener mOnBtnClickListener;

	/**
	 * Until a listener is set, action button taps do nothing.
	 */
	public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
		this.mOnBtnClickListener = onBtnClickListener;
	}
}
