/*
 * Lists a course's chapters and their SCOs for download, shows a badge with the download count and
 * the free storage, and starts single or bulk downloads. onCreate reads the course and a caller
 * tag from the intent, adds this activity to FileDownloadManager's status updaters, wires the
 * buttons and asks the presenter for the chapter list and the count, and the same load runs again
 * on every resume. The list and the badge are filled through the ElsDownloadNewView methods
 * showChapterList and updateDownloadCount. Both download buttons go through the presenter's
 * checkAndSaveCourseAndScoList, while downloadAll and dowloadSingle are the view callbacks that
 * hand SCOs to FileDownloadManager. Progress comes back through update, which refreshes the row
 * state and the count, and mIsHandled records that a download was started so it can be reported to
 * a DM_COURSE_DETAIL caller.
 */
package com.galmetra.android.defaults.els.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dm.ui.DmCourseDetailActivity;
import com.galmetra.android.defaults.dm.ui.DmIndexActivity;
import com.galmetra.android.defaults.dm.util.FileDownloadManager;
import com.galmetra.android.defaults.els.adapter.ElsDownloadListAdapter;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.presenter.ElsDownloadNewPresenter;
import com.galmetra.android.defaults.els.util.MemorySpaceCheck;
import com.galmetra.android.defaults.els.view.ElsDownloadNewView;
import com.galmetra.android.defaults.els.widget.CustomExpandableListView;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;

public class ElsDownloadNewActivity extends BaseMVPActivity<ElsDownloadNewPresenter>
        implements ElsDownloadNewView, FileDownloadManager.DownloadStatusUpdater {
    private ElsDownloadListAdapter mAdapter;
    private List<ElsCourseChapterItem> mChapterItemList;
    /**
     * Flat list of the course's SCOs from the last showChapterList. downloadAll walks it and every
     * download request passes it to the presenter. It is null until showChapterList has run.
     */
    private List<ElsScoInfo> mScoInfoList;
    @BindView(R.id.return_btn)
    ImageView mReturnBtn;
    @BindView(R.id.els_download_title_layout)
    RelativeLayout mTitleLayout;
    @BindView(R.id.els_download_listview)
    CustomExpandableListView mListview;
    @BindView(R.id.els_download_all)
    TextView mDownloadAllBtn;
    @BindView(R.id.els_news_badge_tv)
    TextView mNewsBadgeTv;
    @BindView(R.id.els_search_answer)
    LinearLayout mSeeDownloadBtn;
    @BindView(R.id.memorySize)
    TextView mMemorySize;
    /**
     * Comes from the courseInfo extra and may be null, in which case mCourseId stays null too.
     */
    private ElsCourseInfo mCourseInfo;
    private String mCourseId;
    /**
     * Caller tag from the intent; the values ELS_DETAIL and DM_COURSE_DETAIL decide what the
     * see-downloads button and back do.
     */
    private String mFrom;
    private double mDownloadSize;
    private String mSystemMemorySize;
    final private int DM_INDEX_CODE = 1001;
    /**
     * Becomes true once any download is started and is put into the result when the caller is
     * DM_COURSE_DETAIL.
     */
    private boolean mIsHandled = false;
    @BindView(R.id.els_downloaded_bottom_layout)
    RelativeLayout mBottomLayout;

    @Override
    protected ElsDownloadNewPresenter initPresenter() {
        return new ElsDownloadNewPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");
        setContentView(R.layout.els_download_new_activity);
        // initData must run first, because it fills mCourseInfo, mCourseId and mFrom, which
        // loadData and the click handlers read.
        initData();
        setComponents();
        loadData();

    }

    private void initData() {
        // These listeners are registered on every onCreate. onDestroy unregisters the file-change
        // listener and removes this activity from the status updaters.
        FileDownloader.registerDownloadStatusListener(FileDownloadManager.getImpl().mOnFileDownloadStatusListener);
        FileDownloader.registerDownloadFileChangeListener(FileDownloadManager.getImpl().mOnDownloadFileChangeListener);
        FileDownloadManager.getImpl().addDownloadStatusUpdater(this);
        Intent intent = getIntent();
        mCourseInfo = (ElsCourseInfo) intent.getSerializableExtra("courseInfo");
        if (mCourseInfo != null) {
            mCourseId = mCourseInfo.getId();
        }
        mFrom = intent.getStringExtra("from");
        System.out.println("===ElsDownloadNewActivity.initData==" + mFrom);
    }

    private void setComponents() {
        mReturnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        mSeeDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that TbcFastClickUtil judges a fast double click does nothing.
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    // From the course detail this opens the download index; from the DM course
                    // detail it returns to that caller with isHandled and isClose=true and closes;
                    // any other tag does nothing.
                    if ("ELS_DETAIL".equals(mFrom)) {
                        Intent intent = new Intent(ElsDownloadNewActivity.this, DmIndexActivity.class);
                        startActivity(intent);
                    } else if ("DM_COURSE_DETAIL".equals(mFrom)) {
                        Intent intent = new Intent(ElsDownloadNewActivity.this, DmCourseDetailActivity.class);
                        intent.putExtra("isHandled", mIsHandled);
                        intent.putExtra("isClose", true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                }
            }
        });
        mDownloadAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    // Passes an empty URL and a null SCO, unlike the row click, which passes the
                    // tapped SCO and its URL.
                    startDownloading("", null);
                }
            }
        });
        // The storage text is computed once here, so it does not change while the screen stays
        // open.
        mSystemMemorySize = getSdAvailableSize(this);
        mMemorySize.setText(ResourcesUtils.getString(R.string.rom_can_used,
                MemorySpaceCheck.getFormatSize(mDownloadSize), mSystemMemorySize));
        mListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so the chapters that showChapterList
                // expands cannot be collapsed by tapping.
                return true;
            }
        });
    }

    @Override
    public void updateDownloadCount(long count) {
        // Zero hides the badge; any other count shows it, so a count of 5 shows the text 5.
        if (count == 0) {
            mNewsBadgeTv.setVisibility(View.GONE);
        } else {
            mNewsBadgeTv.setVisibility(View.VISIBLE);
            mNewsBadgeTv.setText(String.valueOf(count));
        }
    }

    private void getDownloadCount() {
        ((ElsDownloadNewPresenter) mPresenter).getDownloadCount(mCourseId);
    }

    private void loadData() {
        ((ElsDownloadNewPresenter) mPresenter).loadData(mCourseInfo);
        ((ElsDownloadNewPresenter) mPresenter).getDownloadCount(mCourseId);
    }

    //获取sd卡剩余空间
    public String getSdAvailableSize(Context context) {
        // Free space is the block size times the free block count, and both are long so the
        // product does not overflow: 4096 bytes × 1,000,000 blocks = 4,096,000,000 bytes, which is
        // past the int range, before formatFileSize turns it into a readable string.
        StatFs sf = new StatFs("/mnt/sdcard");
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        return (Formatter.formatFileSize(context, blockSize * availCount));
    }

    @Override
    public void showChapterList(List<ElsCourseChapterItem> chapterItemList, List<ElsScoInfo> scoInfoList) {

        mChapterItemList = chapterItemList;
        mScoInfoList = scoInfoList;
        // When no SCO list arrives, the course's SCO count is set to 0.
        mCourseInfo.setScoSize(scoInfoList != null ? scoInfoList.size() : 0);
        // A new adapter is built on each call, so the row-click listener below has to be set again
        // each time.
        mAdapter = new ElsDownloadListAdapter(chapterItemList, this);
        mListview.setAdapter(mAdapter);
        if (mChapterItemList != null) {
            // Expands every chapter so that all SCO rows are visible at once.
            for (int i = 0; i < mChapterItemList.size(); i++) {
                mListview.expandGroup(i);
            }
        }
        mAdapter.setOnScoItemClickListener(new ElsDownloadListAdapter.OnScoItemClickListener() {
            @Override
            public void onScoClick(String url, ElsScoInfo scoInfo) {
                startDownloading(url, scoInfo);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every download path ends here, so mIsHandled is set for each SCO that is started.
     */
    private void startDownload(String url, final ElsScoInfo scoInfo) {
        FileDownloadManager.getImpl().startDownloadCourse(url, scoInfo, mCourseId, this);
        mIsHandled = true;
    }

    @Override
    public void downloadAll() {
        // A null list starts nothing and leaves mIsHandled unchanged; an empty list still sets it.
        if (mScoInfoList != null) {
            for (int i = 0; i < mScoInfoList.size(); i++) {
                ElsScoInfo elsScoInfo = mScoInfoList.get(i);
                startDownload(elsScoInfo.getVideoUrl(), elsScoInfo);
            }
            mIsHandled = true;
        }

    }


    @Override
    public void dowloadSingle(String url, ElsScoInfo scoInfo) {
        startDownload(url, scoInfo);
        mIsHandled = true;
    }

    private void startDownloading(final String url, final ElsScoInfo scoInfo) {
        ((ElsDownloadNewPresenter) mPresenter).checkAndSaveCourseAndScoList(mCourseInfo, mScoInfoList, url, scoInfo);
    }

    private void handleBack() {
        // RESULT_OK is set only for a DM_COURSE_DETAIL caller after a download was started;
        // otherwise the screen closes with the default result.
        if ("DM_COURSE_DETAIL".equals(mFrom) && mIsHandled) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the list and the badge after the user returns from
        // another screen.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the change listener and the updater added in initData, so update stops reaching
        // this activity.
        FileDownloader.unregisterDownloadFileChangeListener(FileDownloadManager.getImpl().mOnDownloadFileChangeListener);
        FileDownloadManager.getImpl().removeDownloadStatusUpdater(this);
    }

    @Override
    public void update(DownloadFileInfo fileInfo, byte status, boolean isCourse, float downloadSpeed) {
        System.out.println("==ElsDownloadNewActivity.update==" + status);
        // Only course downloads are handled, and the file name is used as the SCO id that finds
        // the row.
        if (isCourse) {
            String scoId = fileInfo.getFileName();
            // Statuses 3 and -3 go to the adapter unchanged and 8 is shown as 0, and each of the
            // three also refreshes the badge count; any other status changes nothing.
            if (3 == status) {
                if (mAdapter != null) {
                    mAdapter.setDownloadStatus(scoId, (byte) 3);
                }
            getDownloadCount();
            } else if (-3 == status) {
                if (mAdapter != null) {
                    mAdapter.setDownloadStatus(scoId, (byte) -3);
                }
            getDownloadCount();
            } else if (8 == status) {
                if (mAdapter != null) {
                    mAdapter.setDownloadStatus(scoId, (byte) 0);
                }
            getDownloadCount();
            }
        }
    }
}
