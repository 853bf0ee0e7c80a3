/*
 * Shows one course's offline content: its title, cover and chapter counts, and a list of
 * downloaded items that can be played, selected and deleted. onCreate reads the course id,
 * subscribes to download updates, wires the listeners and asks the presenter for course info, the
 * first downloading file and the completed list. Manage mode reveals the bottom bar and lets items
 * be collected in mSelectedScoList, which drives the delete count and the all-select label. A
 * delete or an OK result from the download screen sets mIsHandeld, so leaving then returns
 * RESULT_OK.
 */
package com.galmetra.android.defaults.dm.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dm.adapter.DmCourseDetailListAdapter;
import com.galmetra.android.defaults.dm.domain.DmDocument;
import com.galmetra.android.defaults.dm.presenter.DmCourseDetailPresenter;
import com.galmetra.android.defaults.dm.util.FileDownloadManager;
import com.galmetra.android.defaults.dm.view.DmCourseDetailView;
import com.galmetra.android.defaults.els.ui.ElsDownloadNewActivity;
import com.galmetra.android.defaults.els.ui.ElsVideoPlayerActivity;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.net.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;

public class DmCourseDetailActivity extends BaseMVPActivity<DmCourseDetailPresenter> implements DmCourseDetailView, FileDownloadManager.DownloadStatusUpdater {
    @BindView(R.id.return_btn)
    ImageView mReturnBtn;
    @BindView(R.id.dm_course_detail_title_tv)
    TextView mTitleTv;
    @BindView(R.id.dm_course_detail_manage_btn)
    TextView mManageBtn;

    @BindView(R.id.dm_course_detail_course_cover)
    ImageView mCourseCover;
    @BindView(R.id.dm_course_detail_course_name)
    TextView mCourseName;
    @BindView(R.id.dm_course_detail_course_sco_total_count)
    TextView mScoTotalCount;
    @BindView(R.id.dm_course_detail_course_sco_downloaded_count)
    TextView mScoDownloadedCount;
    @BindView(R.id.dm_course_detail_course_download_more_btn)
    TextView mDownloadMoreBtn;
    @BindView(R.id.dm_course_detail_course_recyclerview)
    RecyclerView mRecyclerview;

    @BindView(R.id.dm_course_detail_course_all_select_btn)
    TextView mAllSelectBtn;
    @BindView(R.id.dm_course_detail_course_delete_btn)
    TextView mDeleteBtn;
    @BindView(R.id.dm_course_detail_course_bottom_layout)
    RelativeLayout mBottomLayout;

    /**
     * Read from the "courseId" extra and passed to the course queries and to the player.
     */
    private String mcourseId;
    private DmCourseDetailListAdapter mAdapter;
    private ElsCourseInfo mCourseInfo;
    /**
     * Flipped by mManageBtn and forced back to false after a delete.
     */
    private boolean mInManageMode = false;
    /**
     * True while at least one item is selected, not only when all are; it decides the all-select
     * label and what the next press of that button does.
     */
    private boolean mHasSelected = false;
    /**
     * Items currently checked; emptied whenever manage mode is switched either way.
     */
    private List<DmSco> mSelectedScoList;
    /**
     * Last completed list from the presenter, null until it arrives. Manage mode can only be
     * entered when it is non-empty, and select-all copies it wholesale.
     */
    private List<DmSco> mCompletedScoList;
    /**
     * Matched in onActivityResult to recognise the download screen's answer.
     */
    private final int ELS_DOWNLOAD_REQUESET_CODE = 1110;
    /**
     * When set, leaving this page returns RESULT_OK to the caller.
     */
    private boolean mIsHandeld = false;

    @Override
    protected DmCourseDetailPresenter initPresenter() {
        return new DmCourseDetailPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm_course_detail_activity);
        // initData runs before loadData because the presenter queries need mcourseId, and before
        // any listener can touch mSelectedScoList.
        initData();
        setComponents();
        loadData();
    }

    private void initData() {

        // Registers this screen for update callbacks; the registration is undone in onDestroy.
        FileDownloadManager.getImpl().addDownloadStatusUpdater(this);
        FileDownloader.registerDownloadStatusListener(FileDownloadManager.getImpl().mOnFileDownloadStatusListener);

        mcourseId = getIntent().getStringExtra("courseId");
        mSelectedScoList = new ArrayList<DmSco>();
    }

    private void setComponents() {
        mReturnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DmCourseDetailListAdapter(null, this);
        mRecyclerview.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new DmCourseDetailListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(String mScoId) {
                // Rapid repeat taps are ignored, so the player is not opened twice.
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    Intent intent = new Intent();
                    intent.putExtra("sco_id", mScoId);
                    intent.putExtra("course_id", mcourseId);
                    System.out.println("==DmCourseDetailActivity.onItemClick==" + mScoId + "==" + mcourseId);
                    intent.setClass(DmCourseDetailActivity.this, ElsVideoPlayerActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemSelect(boolean hasBeenSelected, DmSco mSco) {
                // The adapter reports whether the item was already selected, so the same tap
                // toggles it both in the adapter's marks and in mSelectedScoList.
                if (hasBeenSelected) {
                    //已经被选中，则再次点击的时候，取消选中
                    mAdapter.removeSelectedById(mSco.getScoId());
                    mAdapter.notifyDataSetChanged();
                    if (mSelectedScoList != null)
                        mSelectedScoList.remove(mSco);
                } else {
                    mAdapter.setSelectedById(mSco.getScoId());
                    mAdapter.notifyDataSetChanged();
                    mSelectedScoList.add(mSco);
                }
                mHasSelected = ListUtil.isNotEmptyList(mSelectedScoList) ? true : false;

                updateAllSelectBtnText();
                updateDeleteBtn();

                System.out.println("==DmCourseDetailActivity.onItemSelect==" + mSelectedScoList.size());
            }
        });

        // 根据网络情况变换文字颜色
        if (NetUtils.isNetworkConnected(MainApplication.getInstance())) {
            // Connectivity is checked once, when the screen is built.
            mDownloadMoreBtn.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
        } else {
            mDownloadMoreBtn.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
        }

        mDownloadMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DmCourseDetailActivity.this, ElsDownloadNewActivity.class);
                // The whole course object and its id go to the download screen, and the "from" tag
                // names this screen as the caller. Its answer comes back through onActivityResult
                // with ELS_DOWNLOAD_REQUESET_CODE.
                intent.putExtra("courseInfo", mCourseInfo);
                intent.putExtra("courseId", mCourseInfo.getId());
                intent.putExtra("from", "DM_COURSE_DETAIL");
                startActivityForResult(intent,ELS_DOWNLOAD_REQUESET_CODE);
            }
        });
        mManageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    //如果没有已经下载的，则不能点击，管理-> 取消
                    if (ListUtil.isNotEmptyList(mCompletedScoList)) {
                        // Flipped only when something has been downloaded, so an empty course
                        // never enters manage mode.
                        mInManageMode = !mInManageMode;
                        setManageMode(mInManageMode);
                    }

                }
            }
        });

        mAllSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    // With nothing selected, a press selects every completed item. With any
                    // selection, even a partial one, it clears all.
                    mHasSelected = !mHasSelected;
                    setAllSelectMode(mHasSelected);
                }
            }
        });

        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    // An empty selection shows no dialog.
                    if (ListUtil.isNotEmptyList(mSelectedScoList)) {
                        showDeleteConfirmDialog();
                    }
                }
            }
        });
    }

    /**
     * 展示删除确认对话框
     */
    private void showDeleteConfirmDialog() {
        TbcDialog.Builder builder = new TbcDialog.Builder();
        TbcDialog dialog = builder.context(this).setContent(R.string.dm_delete_confirm_tip).setBtnList(new String[]{ResourcesUtils.getString(R.string.cancel), ResourcesUtils.getString(R.string.ok)}).setBtnSelectListener(new TbcDialog.BtnSelectListener() {
            @Override
            public void itemSelected(String btnText, int position, Dialog selectDialog) {
                // Position 1 is the second entry, ok, following the order given to setBtnList.
                // Either button dismisses the dialog.
                if (position == 1) {
                    deleteScoList();
                }
                selectDialog.dismiss();
            }
        }).setShadow(true).build();
        dialog.show();
    }

    /**
     * 删除已经下载的资源
     */
    private void deleteScoList() {
        // Files are removed first. Then manage mode is left, which also empties the selection, and
        // the completed list is queried again so the list and counts reflect the removal.
        FileDownloadManager.getImpl().deleteDownloadedScoList(mSelectedScoList);

        mInManageMode = false;
        setManageMode(false);
        mPresenter.getCompletedFileList(mcourseId);

        mIsHandeld = true;
    }

    /**
     * 设置页面管理模式
     */
    private void setManageMode(boolean isInManageMode) {
        if (isInManageMode) {
            mManageBtn.setText(ResourcesUtils.getString(R.string.cancel));
            mBottomLayout.setVisibility(View.VISIBLE);
            mAdapter.setEditMode(true);
            mAdapter.notifyDataSetChanged();
        } else {
            mManageBtn.setText(ResourcesUtils.getString(R.string.app_manage));
            mBottomLayout.setVisibility(View.GONE);
            mAdapter.setEditMode(false);
            mAdapter.notifyDataSetChanged();
        }
        // Switching mode in either direction starts from an empty selection, and the delete label
        // is recomputed to match.
        if (mSelectedScoList != null)
            mSelectedScoList.clear();

        updateDeleteBtn();
        updateAllSelectBtnText();
    }

    /**
     * 更新全选按钮文字
     */
    private void updateAllSelectBtnText() {
        if (mHasSelected) {//已经全选，显示 全不选
            mAllSelectBtn.setText(ResourcesUtils.getString(R.string.cancel_select_all));
        } else {
            mAllSelectBtn.setText(ResourcesUtils.getString(R.string.all_select));
        }
    }

    /**
     * 设置全部选择标记
     */
    private void setAllSelectMode(boolean isAllSelected) {
        if (isAllSelected) {
            mAdapter.setAllSelected();
            mAdapter.notifyDataSetChanged();
            // Clear followed by addAll replaces the selection with every completed item, so
            // repeated presses never stack duplicates.
            mSelectedScoList.clear();
            mSelectedScoList.addAll(mCompletedScoList);

            mHasSelected = true;
        } else {
            mAdapter.removeAllSelected();
            mAdapter.notifyDataSetChanged();
            if (mSelectedScoList != null)
                mSelectedScoList.clear();

            mHasSelected = false;
        }

        updateDeleteBtn();
        updateAllSelectBtnText();
    }

    /**
     * 更新删除按钮文字
     */
    private void updateDeleteBtn() {
        // Example: three selected items give the delete text followed by "(3)", while none gives
        // the plain text.
        int selectCount = 0; //已经被选中的数量
        if (ListUtil.isNotEmptyList(mSelectedScoList)) {
            selectCount = mSelectedScoList.size();
        }
        if (selectCount == 0) {
            mDeleteBtn.setText(ResourcesUtils.getString(R.string.delete));
        } else {
            mDeleteBtn.setText(ResourcesUtils.getString(R.string.delete) + "(" + selectCount + ")");
        }
    }
    private void loadData() {
        // All three requests are issued at once; nothing here waits for one answer before sending
        // the next.
        mPresenter.getCourseBaseInfo(mcourseId);
        mPresenter.getFirstDownloadingFile();
        mPresenter.getCompletedFileList(mcourseId);
    }

    @Override
    public void showCourseBaseInfo(ElsCourseInfo courseInfo) {
        // Kept for the download button, which forwards both the object and its id.
        mCourseInfo = courseInfo;
        mTitleTv.setText(courseInfo.getCourseTitle());
        mCourseName.setText(courseInfo.getCourseTitle());
        ImageLoader.setRoundCornerCoverImage(mCourseCover, courseInfo.getCoverPath(), R.drawable.els_cover_default_transverse_img);
        mScoTotalCount.setText(ResourcesUtils.getString(R.string.course_sco_count, courseInfo.getScoSize()));
    }

    @Override
    public void updateDownloadingFileList(List<DmDocument> downloadingFileList) {

    }

    @Override
    public void updateCompletedScoList(List<DmSco> completedScoList) {
        mCompletedScoList = completedScoList;
        // The manage button is disabled while there is nothing downloaded.
        mManageBtn.setEnabled(!ListUtil.isEmptyList(completedScoList));
    }

    @Override
    public void showCompletedFileList(List<DmSco> result) {
        mScoDownloadedCount.setText(ResourcesUtils.getString(R.string.dm_download_course_chapter_count, result.size()));
        // The count and the adapter both come from result, so they change together.
        mAdapter.updateData(result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK answer from the download screen ends with mIsHandeld true, whatever the isHandled
        // extra held. If isClose is set, this page also finishes at once with RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == ELS_DOWNLOAD_REQUESET_CODE) {
            if (data != null) {
                boolean isHandled = data.getBooleanExtra("isHandled", false);
                mIsHandeld = isHandled;
                boolean isClose = data.getBooleanExtra("isClose", false);
                if (isClose) {
                    setResult(RESULT_OK);
                    finish();

                }
            }
            mIsHandeld = true;
        }

    }

    @Override
    public void update(DownloadFileInfo downloadFileInfo, byte status, boolean isCourse,
                       float downloadSpeed) {
        // Only course downloads matter here. When one reaches the status marked as complete, the
        // completed list is reloaded so the new item appears.
        if (isCourse) {
            downloadFileInfo.getFileName();
            if (-3 == status) {//下载完毕
                mPresenter.getCompletedFileList(mcourseId);
            }
        }
    }

    private void handleBack() {
        // Shared by the return button and the hardware back key, so both report the same result.
        if (mIsHandeld) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key down so that handleBack sets the result instead of the default
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops download callbacks from reaching a destroyed screen; pairs with the registration
        // in initData.
        FileDownloadManager.getImpl().removeDownloadStatusUpdater(this);
    }
}
