/*
 * Shows the list of unfinished downloads, lets the user start or pause each item or all of them,
 * and in manage mode lets the user select items and delete them after a confirmation. onCreate
 * registers the download listener, wires the views and adapter, then asks the presenter for the
 * list. The presenter answers through showDownloadingFileList and, after a delete, through
 * onDeleteFileSuccess, which leaves manage mode and reloads. Selection is kept twice, in the
 * adapter for drawing and in mSelectedList for the delete count and the presenter call, so each
 * path that changes one also changes the other. Once a delete was requested, leaving by the return
 * button or the back key sets RESULT_OK.
 */
package com.galmetra.android.defaults.dm.ui;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dm.adapter.DmDownloadingListAdapter;
import com.galmetra.android.defaults.dm.domain.DmDocument;
import com.galmetra.android.defaults.dm.presenter.DmDownloadingPresenter;
import com.galmetra.android.defaults.dm.repository.DmLocalDataSource;
import com.galmetra.android.defaults.dm.util.FileDownloadManager;
import com.galmetra.android.defaults.dm.view.DmDownloadingView;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.util.ArrayList;
import java.util.List;

import org.wlf.filedownloader.FileDownloader;

/**
 * 下载中界面
 */
public class DmDownloadingActivity extends BaseMVPActivity<DmDownloadingPresenter>
		implements DmDownloadingView {

	@BindView(R.id.return_btn)
	ImageView          mReturnBtn;
	@BindView(R.id.dm_downloading_manage_btn)
	TextView           mManageBtn;
	@BindView(R.id.dm_downloading_pause_all_btn)
	TextView           mPauseAllBtn;
	@BindView(R.id.dm_downloading_listview)
	RecyclerView mListview;
	@BindView(R.id.dm_downloading_select_btn)
	TextView mAllSelectBtn;
	@BindView(R.id.dm_index_delete_btn)
	TextView           mDeleteBtn;
	@BindView(R.id.dm_downloading_select_bottom_layout)
	RelativeLayout     mSelectBottomLayout;
	@BindView(R.id.dm_downloading_empty_view)
	RelativeLayout     mEmptyView;
	private DmDownloadingListAdapter mAdapter;
	private List<DmDocument>         mDownloadingFileList;
	/**
	 * Items the user has checked in manage mode; this is what the delete count shows and what is
	 * handed to the presenter for deletion.
	 */
	private List<DmDocument>         mSelectedList;
	/**
	 * 标记是否为管理模式
	 */
	private boolean                  mInManageMode = false;
	/**
	 * 标记是否已选择条目
	 */
	private boolean                  mHasSelected  = false;
	/**
	 * True when the pause-all button is showing its start-all state; the button flips it, and it
	 * is reset from the item statuses each time the list is shown.
	 */
	private boolean                  mIsAllPuase   = false;
	/**
	 * Set once a deletion has been requested, so that handleBack reports RESULT_OK to the caller.
	 */
	private boolean                  mIsHandled    = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dm_downloading_activity);
		// The lists are created before the listeners that use them, and loadData runs last so the
		// adapter and views exist when the presenter delivers the list.
		initData();
		initComponents();
		loadData();
	}

	@Override
	protected DmDownloadingPresenter initPresenter() {
		return new DmDownloadingPresenter(this);
	}

	private void initData() {
		FileDownloader.registerDownloadStatusListener(FileDownloadManager.getImpl().mOnFileDownloadStatusListener);
		mDownloadingFileList = new ArrayList<>();
		mSelectedList = new ArrayList<>();
	}

	private void initComponents() {
		initFinishBtn(R.id.return_btn);
		mReturnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handleBack();
			}
		});

		mListview.setLayoutManager(new LinearLayoutManager(this));
		mAdapter = new DmDownloadingListAdapter(mPresenter, this);
		mListview.setAdapter(mAdapter);

		//添加下载状态更新侦听
		FileDownloadManager.getImpl().addDownloadStatusUpdater(mAdapter);

		mAdapter.setOnItemClickListener(new DmDownloadingListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(String url, byte status) {
				// A status of 4 pauses the item's download by url; any other status starts it.
				if (4 != status) {
					//开始下载
					FileDownloader.start(url);
				} else {
					//暂停下载
					FileDownloader.pause(url);
				}
			}

			@Override
			public void onItemSelected(boolean isSelect, DmDocument dmDocument) {
				// isSelect is the item's state before the tap, so true removes the selection and
				// false adds it, keeping the adapter and mSelectedList in step.
				if (isSelect) {
					mAdapter.removeSelectedById(dmDocument.getId());
					mAdapter.notifyDataSetChanged();
					if (mSelectedList != null) {
						mSelectedList.remove(dmDocument);
					}
				} else {
					mAdapter.setSelectedById(dmDocument.getId());
					mAdapter.notifyDataSetChanged();
					mSelectedList.add(dmDocument);
				}
				// After any single toggle, the all-select label follows whether anything is
				// selected at all, not whether every item is.
				mHasSelected = ListUtil.isNotEmptyList(mSelectedList);
				updateAllSelectBtnText();
				updateDeleteBtn();
			}
		});

		mPauseAllBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TbcFastClickUtil.isFastDoubleClick()) {
					return;
				}
				// The flag is flipped before acting, so the button then offers the opposite of the
				// action just taken.
				mIsAllPuase = !mIsAllPuase;
				setPauseAllBtnState(mIsAllPuase);
				if (mIsAllPuase) {
					pauseAll();
				} else {
					startAll();
				}
			}
		});

		mManageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TbcFastClickUtil.isFastDoubleClick()) {
					return;
				}
				// Manage mode can't be entered when there is nothing to manage.
				if (!ListUtil.isNotEmptyList(mDownloadingFileList)) {
					return;
				}
				mInManageMode = !mInManageMode;
				setManageMode(mInManageMode);
			}
		});

		mAllSelectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TbcFastClickUtil.isFastDoubleClick()) {
					return;
				}
				// mHasSelected doubles as the all-select toggle: when anything is selected, the
				// button clears everything; otherwise it selects every item.
				mHasSelected = !mHasSelected;
				setAllSelectMode(mHasSelected);
			}
		});
		mDeleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TbcFastClickUtil.isFastDoubleClick()) {
					return;
				}
				if (!ListUtil.isNotEmptyList(mSelectedList)) {
					return;
				}
				showDeleteConfirmDialog();
			}
		});

	}

	private void checkAndShowEmptyView() {
		// The list's visibility, set in showDownloadingFileList, decides this: an empty list hides
		// the pause-all button and shows the empty view.
		if (mListview.getVisibility() == View.GONE) {
			mEmptyView.setVisibility(View.VISIBLE);
			mPauseAllBtn.setVisibility(View.GONE);
		} else {
			mEmptyView.setVisibility(View.GONE);
			mPauseAllBtn.setVisibility(View.VISIBLE);
		}

	}

	private void handleBack() {
		if (mIsHandled) {
			setResult(RESULT_OK);
		}
		finish();
	}

	/**
	 * 显示删除确认对话框
	 */
	private void showDeleteConfirmDialog() {
		TbcDialog dialog = new TbcDialog.Builder()
				.context(this)
				.setContent(R.string.dm_delete_confirm_tip)
				.setBtnList(new String[] { ResourcesUtils.getString(R.string.cancel) , ResourcesUtils.getString(R.string.ok) })
				.setBtnSelectListener(new TbcDialog.BtnSelectListener() {
					@Override
					public void itemSelected(String btnText, int position, Dialog dialog) {
						// The buttons are cancel at index 0 and ok at index 1, and the dialog is
						// dismissed whichever one is pressed.
						if (position == 1) {//点击确定按钮
							deleteSelectedTaskList();
						}
						dialog.dismiss();
					}
				}).setShadow(true).build();
		dialog.show();

	}

	private void deleteSelectedTaskList() {
		mPresenter.deleteUnCompletedDocumentList(mSelectedList);
		// The flag is set when the request is made, before the presenter reports success.
		mIsHandled = true;
	}

	/**
	 * 切换管理模式
	 */
	private void setManageMode(boolean isManageMode) {
		if (isManageMode) {
			mManageBtn.setText(ResourcesUtils.getString(R.string.cancel));
			mSelectBottomLayout.setVisibility(View.VISIBLE);
			//设置adapater为管理模式
			mAdapter.setEditMode(true);
			mAdapter.notifyDataSetChanged();
		} else {
			mManageBtn.setText(ResourcesUtils.getString(R.string.app_manage));
			mSelectBottomLayout.setVisibility(View.GONE);
			//设置adapater为非管理模式
			mAdapter.setEditMode(false);
			mAdapter.notifyDataSetChanged();

		}
		// Switching mode in either direction empties the selection, and the labels are refreshed
		// to match.
		if (mSelectedList != null) {
			mSelectedList.clear();
		}
		updateDeleteBtn();
		updateAllSelectBtnText();
	}

	private void setAllSelectMode(boolean isAllSelected) {
		if (isAllSelected) {
			mAdapter.setAllSelected();
			mAdapter.notifyDataSetChanged();
			// The selection becomes a copy of the whole current list, replacing anything picked
			// one by one.
			mSelectedList.clear();
			mSelectedList.addAll(mDownloadingFileList);
			mHasSelected = true;
		} else {
			mAdapter.removeAllSelected();
			mAdapter.notifyDataSetChanged();
			if (mSelectedList != null) {
				mSelectedList.clear();
			}
			mHasSelected = false;
		}
		updateDeleteBtn();
		updateAllSelectBtnText();
	}

	/**
	 * 更新删除按钮状态
	 */
	private void updateDeleteBtn() {
		int selectCount = 0;
		if (ListUtil.isNotEmptyList(mSelectedList)) {
			selectCount = mSelectedList.size();
		}
		// With three items selected, the label reads the delete string followed by (3); with none,
		// it reads the bare string.
		if (selectCount == 0) {
			mDeleteBtn.setText(ResourcesUtils.getString(R.string.delete));
		} else {
			mDeleteBtn.setText(ResourcesUtils.getString(R.string.delete) + "(" + selectCount + ")");
		}

	}

	/**
	 * 更新全选按钮状态
	 */
	private void updateAllSelectBtnText() {
		if (mHasSelected) {
			mAllSelectBtn.setText(ResourcesUtils.getString(R.string.cancel_select_all));
		} else {
			mAllSelectBtn.setText(ResourcesUtils.getString(R.string.all_select));
		}

	}

	/**
	 * 将任务全部暂停
	 */
	private void pauseAll() {
		FileDownloader.pauseAll();
	}

	/**
	 * 将任务全部添加到下载中
	 */
	private void startAll() {
		// Start-all reads the unfinished list from local storage rather than the list on screen.
		List<DmDocument> downloadingFileList = DmLocalDataSource.getDownloadingFileList();
		FileDownloadManager.getImpl().startAll(downloadingFileList);
	}

	/**
	 * 设置全部暂停按钮状态
	 */
	private void setPauseAllBtnState(boolean isAllPuase) {
		// True shows the start icon and start-all text, and false shows the pause icon and
		// pause-all text.
		if (isAllPuase) {
			//按钮左侧图标
			Drawable drawableLeft = getResources().getDrawable(R.drawable.dm_start_icon);
			//这一步必须要做,否则不会显示.
			drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());

			mPauseAllBtn.setCompoundDrawables(drawableLeft, null, null, null);
			mPauseAllBtn.setText(ResourcesUtils.getString(R.string.dm_start_all));
		} else {
			//按钮左侧图标
			Drawable drawableLeft = getResources().getDrawable(R.drawable.dm_pause_icon);
			//这一步必须要做,否则不会显示.
			drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());

			mPauseAllBtn.setCompoundDrawables(drawableLeft, null, null, null);
			mPauseAllBtn.setText(ResourcesUtils.getString(R.string.dm_pause_all));
		}
	}

	private void loadData() {
		mPresenter.getDownloadingFileList();
	}

	@Override
	public void getDownloadingFileListSuccess(List<DmDocument> downloadingFileList) {

	}

	@Override
	public void showDownloadingFileList(List<DmDocument> downloadingFileList) {
		mDownloadingFileList = downloadingFileList;
		if (ListUtil.isNotEmptyList(downloadingFileList)) {
			mListview.setVisibility(View.VISIBLE);
			mAdapter.updateData(downloadingFileList);
		} else {
			mListview.setVisibility(View.GONE);
		}
		checkAndShowEmptyView();
		// Example: if one item's sco or knowledge status is 4, checkIsAllPaused returns false and
		// the button offers pause-all; an empty list counts as all paused.
		boolean isAllPaused = checkIsAllPaused(downloadingFileList);
		setPauseAllBtnState(isAllPaused);
		mIsAllPuase = isAllPaused;
	}

	/**
	 * 任一条目状态为4时返回false，否则返回true
	 */
	private boolean checkIsAllPaused(List<DmDocument> downloadingFileList) {
		// A null or empty list returns true, as does a list where no item has either status equal
		// to 4; null infos and null statuses are skipped.
		if (downloadingFileList != null) {
			for (int i = 0; i < downloadingFileList.size(); i++) {
				DmDocument dmDocument = downloadingFileList.get(i);
				DmSco scoInfo = dmDocument.getScoInfo();
				KnowledgeInfo kmInfo = dmDocument.getKmInfo();
				if (scoInfo != null && scoInfo.getStatus() != null && 4 == scoInfo.getStatus().byteValue()
						|| kmInfo != null && kmInfo.getStatus() != null && 4 == kmInfo.getStatus().byteValue()) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void onDeleteFileSuccess() {
		//刷新列表
		mInManageMode = false;
		// Leaving manage mode also clears mSelectedList before the list is fetched again.
		setManageMode(false);
		mPresenter.getDownloadingFileList();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled on key down so that the result flag is applied the same way as for the
		// return button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			handleBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addDownloadStatusUpdater call in initComponents, so the manager stops
		// updating this adapter.
		FileDownloadManager.getImpl().removeDownloadStatusUpdater(mAdapter);
	}

}
