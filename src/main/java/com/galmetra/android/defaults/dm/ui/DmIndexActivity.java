/*
 * Shows the download manager's home screen: finished downloads in a RecyclerView, and unfinished
 * downloads as a single row with the first task's name, byte progress, state and the task count.
 * The presenter loads both lists and answers through showList, showDownloadingLayout or
 * hideDownloadingLayout. FileDownloader events arrive through update, which refreshes the row when
 * the event's URL matches the first task and reloads both lists when a task completes or is
 * deleted. In manage mode, the adapter's selection, mSelectedDocumentList and
 * mHasDownloadingLayoutSelected together drive mHasSelected, the select-all label and the delete
 * count. A confirmed delete pauses and removes files before the presenter drops the database rows.
 */
package com.galmetra.android.defaults.dm.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.mapper.DmCourse;
import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dm.adapter.DmIndexListAdapter;
import com.galmetra.android.defaults.dm.domain.DmDocument;
import com.galmetra.android.defaults.dm.presenter.DmIndexPresenter;
import com.galmetra.android.defaults.dm.util.DmCourseUtil;
import com.galmetra.android.defaults.dm.util.FileDownloadManager;
import com.galmetra.android.defaults.dm.view.DmIndexView;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.km.ui.KmReadActivity;
import com.galmetra.android.defaults.km.util.KmUtil;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;

/**
 * DmIndexView lets the presenter push lists back into this screen, and DownloadStatusUpdater lets
 * FileDownloadManager forward download events to update. Registration happens in initData and
 * removal in onDestroy.
 */
public class DmIndexActivity extends BaseMVPActivity<DmIndexPresenter> implements DmIndexView, FileDownloadManager.DownloadStatusUpdater {
    /**
     * These package-private fields are assigned by the generated ViewBinder from the
     * dm_index_activity layout and set back to null when it unbinds.
     */
    @BindView(R.id.dm_main_listview)
    RecyclerView mListview;
    @BindView(R.id.dm_main_select_bottom_layout)
    RelativeLayout mSelectBottomLayout;
    @BindView(R.id.right_btn)
    TextView mEditBtn;
    @BindView(R.id.dm_index_list_item_check_btn)
    ImageView mDownloadingItemCheckBtn;//正在下载 条目的 编辑按钮
    @BindView(R.id.dm_index_delete_btn)
    TextView mDeleteBtn;
    @BindView(R.id.dm_index_all_select_btn)
    TextView mAllSelectBtn;
    @BindView(R.id.dm_index_list_downloading_layout)
    LinearLayout mDownloadingLayout;
    @BindView(R.id.dm_index_list_item_downloading_count_iv)
    TextView mDownloadingTaskCountTv;
    @BindView(R.id.dm_index_list_item_downloading_name_tv)
    TextView mFirstDownloadingTaskNameTv;
    @BindView(R.id.dm_index_list_item_downloading_progressbar)
    ProgressBar mDownloadingTaskProgressBar;
    @BindView(R.id.dm_index_list_item_progress_tv)
    TextView mDownloadingTaskProgressTv;
    @BindView(R.id.dm_index_list_item_downloading_state_tv)
    TextView mDownloadingTaskStateTv;
    @BindView(R.id.dm_index_empty_view)
    RelativeLayout mEmptyView;
    private DmIndexListAdapter mAdapter;
    /**
     * Last list passed to showList. Select-all copies it wholesale into mSelectedDocumentList.
     */
    private List<DmDocument> mDownloadedDocumentList;
    private List<DmDocument> mAllDownloadingDocumentList;
    /**
     * Finished documents chosen in manage mode, kept in step with the adapter's selection by id.
     * It drives the delete count and supplies the URLs, paths and rows that a delete removes.
     */
    private List<DmDocument> mSelectedDocumentList;
    private boolean mInManageMode = false;//是否在管理状态  false:默认，表示非管理
    private boolean mHasDownloadingLayoutSelected = false;//第一个选项是否有选择    false:默认，表示未选中
    /**
     * checkHasSelected recomputes it as a non-empty selection or a selected downloading row. The
     * select-all button also flips it directly.
     */
    private boolean mHasSelected = false;//是否有选择项   false:默认，表示无选择
    /**
     * URL of the first unfinished task shown in the summary row, set by showDownloadingLayout.
     * update compares each event's URL against it.
     */
    private String mFirstTaskUrl = "";
    /**
     * Request codes for startActivityForResult. onActivityResult reloads both lists for either
     * code when the result is RESULT_OK.
     */
    private final int DOWNLOADING_PAGE_CODE = 1330;//下载中列表code
    private final int DETAIL_PAGE_CODE = 1331;//已经下载课程 详情页面code


   /* ---------------------------生命周期相关 方法---------------------------------------*/

    /**
     * 请参照父类泛型
     */
    @Override
    protected DmIndexPresenter initPresenter() {
        // The presenter receives this activity as its view, so its load calls come back through
        // this class's DmIndexView callbacks.
        return new DmIndexPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: setComponents uses the views of this layout and creates mAdapter, and
        // showList needs that adapter when loadData's results arrive.
        setContentView(R.layout.dm_index_activity);
        initData();
        setComponents();
        loadData();

    }

    /**
     * 初始化数据
     */
    private void initData() {
        //注册下载状态  更新接口
        FileDownloadManager.getImpl().addDownloadStatusUpdater(this);
        //注册监听，用于回调 下载状态
        FileDownloader.registerDownloadStatusListener(FileDownloadManager.getImpl().mOnFileDownloadStatusListener);
        //选中 列表的数据集
        mSelectedDocumentList = new ArrayList<>();

    }

    /**
     * 设置组件
     */
    private void setComponents() {
        //关闭按钮
        initFinishBtn(R.id.return_btn);
        //编辑
        mEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                //没有数据不能 点击
                if (mEmptyView.getVisibility() == View.VISIBLE) {
                    return;
                }
                // The flag is flipped first because setManageMode only changes the UI and does not
                // touch mInManageMode. Both directions also reset all selection state.
                mInManageMode = !mInManageMode;
                setManageMode(mInManageMode);
            }
        });
        //列表适配器设置
        mListview.setLayoutManager(new LinearLayoutManager(this));//设置布局管理器
        // mAdapter exists only from here on; showList and the selection handlers depend on it.
        mAdapter = new DmIndexListAdapter(this);
        mListview.setAdapter(mAdapter);
        // 设置列表条目点击事件，进入课程详情页面
        mAdapter.setOnItemClickListener(new DmIndexListAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected(boolean isSelected, DmDocument dmDocument) {
                // isSelected is the item's state before the tap. When true, the id is removed from
                // the adapter and the document from mSelectedDocumentList; when false, both are
                // added.
                if (isSelected) {
                    //条目移除
                    mAdapter.removeSelectedById(dmDocument.getId());
                    System.out.println("==DmIndexActivity.onItemSelected=dmdocument.id=" + dmDocument.getId());
                    mAdapter.notifyDataSetChanged();
                    if (mSelectedDocumentList != null) {
                        mSelectedDocumentList.remove(dmDocument);
                    }
                } else {
                    mAdapter.setSelectedById(dmDocument.getId());
                    mAdapter.notifyDataSetChanged();
                    mSelectedDocumentList.add(dmDocument);
                }
                // checkHasSelected must run before updateAllSelectBtnText, which reads the
                // mHasSelected value it has just computed.
                checkHasSelected();
                updateAllSelectBtnText();
                updateDeleteBtn();
                System.out.println("==DmCourseDetailActivity.onItemSelect==" + mSelectedDocumentList.size());
            }

            @Override
            public void onCourseClick(String courseId) {
                Intent intent = new Intent();
                // The course id goes in the courseId extra. A RESULT_OK return under
                // DETAIL_PAGE_CODE triggers loadData.
                intent.setClass(DmIndexActivity.this, DmCourseDetailActivity.class);
                intent.putExtra("courseId", courseId);
                //已下载课程详情页面
                startActivityForResult(intent, DETAIL_PAGE_CODE);
            }

            @Override
            public void onKmClick(KnowledgeInfo km) {
                //表示下载完成
                if (km != null && km.getStatus() != null && km.getStatus() == -3) {
                    // Reached only when km and its status are non-null and the status is -3. VIDEO
                    // and AUDIO items open by knowledge id in KmReadActivity; any other type opens
                    // from its local path through KmUtil.
                    String path = km.getFileLocalPath();
                    if (km.getKnowledgeType().equals("VIDEO") || km.getKnowledgeType().equals("AUDIO")) {
                        Intent intent = new Intent();
                        intent.setClass(DmIndexActivity.this, KmReadActivity.class);
                        intent.putExtra("id", km.getKnowledgeId());
                        DmIndexActivity.this.startActivity(intent);
                    } else {
                        try {
                            KmUtil.openKmFile(path, km.getKnowledgeType(), DmIndexActivity.this);
                        } catch (ActivityNotFoundException e) {
                            // ActivityNotFoundException is caught before the general Exception so
                            // it gets its own dialog, whose single button only dismisses it. Any
                            // other failure shows a short toast instead.
                            TbcDialog dialog = new TbcDialog.Builder().context(DmIndexActivity.this)
                                    .setContent(R.string.dont_find_wps).setBtnList("确定")
                                    .setBtnSelectListener(new TbcDialog.BtnSelectListener() {

                                        public void itemSelected(String text, int index, Dialog alert) {
                                            alert.dismiss();
                                        }
                                    }).setShadow(true).build();
                            dialog.show();

                        }catch (Exception e){
                            ActivityUtils.showShortToast(DmIndexActivity.this,R.string.cant_open_file);
                        }
                    }
                } else {
                    //未下载完成，出现提示信息
                    ActivityUtils.showShortToast(DmIndexActivity.this, R.string.dont_download_km);
                }
            }
        });
        //全选
        mAllSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                // mHasSelected doubles as the select-all toggle. If anything at all is selected
                // the tap clears everything; otherwise it selects everything.
                mHasSelected = !mHasSelected;
                setAllSelectMode(mHasSelected);
            }
        });
        //删除按钮
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                if (!mHasSelected) {
                    return;//没有选中 直接返回
                }
                showDeleteConfirmDialog();
            }
        });
        //正在下载条目
        mDownloadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                // In manage mode a tap only toggles the row's own selection. Otherwise it opens
                // the unfinished-download list, and a RESULT_OK return from there reloads both
                // lists.
                if (mInManageMode) {
                    mHasDownloadingLayoutSelected = !mHasDownloadingLayoutSelected;
                    //管理状态，点击只是选中
                    setDownloadingLayoutSelect(mHasDownloadingLayoutSelected);
                } else {
                    //正在下载 列表
                    Intent intent = new Intent();
                    intent.setClass(DmIndexActivity.this, DmDownloadingActivity.class);
                    startActivityForResult(intent, DOWNLOADING_PAGE_CODE);
                }
            }
        });
    }

    /**
     * 设置下载中 选项 是否选中
     *
     * @param isSelected
     */
    private void setDownloadingLayoutSelect(boolean isSelected) {
        // Shared by the row tap and select-all. It updates the check image, mHasSelected and both
        // button labels, but never sets mHasDownloadingLayoutSelected; each caller sets that flag
        // itself.
        setDownloadingCheckBtnSelected(isSelected);//设置 按钮现时效果
        checkHasSelected();
        updateAllSelectBtnText();
        updateDeleteBtn();
    }

    /**
     * 检查是否有选择项
     */
    private void checkHasSelected() {
        // Example: one finished document selected with the row unselected gives true. An empty
        // list with the row unselected gives false.
        mHasSelected = ListUtil.isNotEmptyList(mSelectedDocumentList) || mHasDownloadingLayoutSelected;
    }

    /**
     * @param isSelected 是否选中
     * @param btnView    选择按钮
     */
    public void setSelected(boolean isSelected, ImageView btnView) {
        // Swaps btnView between the selected and the unselected drawable. The row's own check
        // image goes through setDownloadingCheckBtnSelected instead.
        if (isSelected) {
            btnView.setImageResource(R.drawable.dm_btn_selected);
        } else {
            btnView.setImageResource(R.drawable.dm_btn_unselected);
        }
    }

    /**
     * 检查并显示空白页面
     */
    private void checkAndShowEmptyView() {
        //第一个listview为空，并且下载列表不显示，则显示空视图
        if (mListview.getVisibility() == View.GONE && mDownloadingLayout.getVisibility() == View.GONE) {
            // The empty view appears only when both the finished list and the downloading row are
            // GONE, so this must run after either visibility changes. The edit button ignores taps
            // while the empty view is visible.
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置管理模式
     *
     * @param isManage true表示管理模式，false表示非管理模式
     */
    private void setManageMode(boolean isManage) {
        // Both branches switch the edit label, the bottom bar, the adapter's edit mode and the
        // row's check button. Afterwards this activity's selection state is cleared either way, so
        // entering or leaving manage mode starts with nothing selected here.
        if (isManage) {
            mEditBtn.setText(ResourcesUtils.getString(R.string.cancel));
            mSelectBottomLayout.setVisibility(View.VISIBLE);
            mAdapter.setEditMode(true);
            mAdapter.notifyDataSetChanged();

            downloadedSetEditMode(true);
        } else {
            mEditBtn.setText(ResourcesUtils.getString(R.string.app_manage));
            mSelectBottomLayout.setVisibility(View.GONE);
            mAdapter.setEditMode(false);
            mAdapter.notifyDataSetChanged();

            downloadedSetEditMode(false);
        }
        if (mSelectedDocumentList != null) {
            mSelectedDocumentList.clear();
        }
        // The row flag and its check image are reset before the counts and texts are refreshed.
        mHasDownloadingLayoutSelected = false;
        setDownloadingCheckBtnSelected(false);
        checkHasSelected();
        updateDeleteBtn();
        updateAllSelectBtnText();
    }

    /**
     * 检查并设置编辑模板，条件：
     * 1.处于管理状态
     * 2.正在下载条目 已经移除
     * 3.已选中内容 无条目
     */
    private void checkAndSetEditMode() {
        // Leaves manage mode on its own once the row is gone and no finished document is selected;
        // it is called after each list or row refresh. mInManageMode is reset here because
        // setManageMode does not change it.
        if (mInManageMode && mDownloadingLayout.getVisibility() == View.GONE && ListUtil.isEmptyList(mSelectedDocumentList)) {
            //返回非管理模板
            setManageMode(false);
            //设定状态为 非管理
            mInManageMode = false;
        }
    }

    /**
     * 全选模式
     *
     * @param isAllSelected true表示全选，false表示全不选
     */
    private void setAllSelectMode(boolean isAllSelected) {
        // Marks every adapter item and copies the whole finished list. The downloading row joins
        // the selection only while it is visible.
        if (isAllSelected) {
            mAdapter.setAllSelected();
            mAdapter.notifyDataSetChanged();
            // The list is cleared before addAll so a repeated select-all does not duplicate
            // entries. With 2 of 5 already selected the result is 5, not 7.
            mSelectedDocumentList.clear();
            mSelectedDocumentList.addAll(mDownloadedDocumentList);
            //全选 加上 下载中
            if (mDownloadingLayout.getVisibility() == View.VISIBLE) {
                setDownloadingLayoutSelect(true);
                // The flag is set after setDownloadingLayoutSelect, so the delete count computed
                // inside that call leaves out the row. The updateDeleteBtn call at the end of this
                // method recounts it.
                mHasDownloadingLayoutSelected = true;
            }
            mHasSelected = true;
        } else {
            // Deselecting always clears the row's check image, even when the row is hidden.
            mAdapter.removeAllSelected();
            mAdapter.notifyDataSetChanged();
            //全不选 加上 下载中
            setDownloadingLayoutSelect(false);
            mHasDownloadingLayoutSelected = false;
            if (mSelectedDocumentList != null) {
                mSelectedDocumentList.clear();
            }
            mHasSelected = false;
        }
        updateDeleteBtn();
        updateAllSelectBtnText();
    }

    /**
     * 根据选择 更改　全选按钮的文本显示
     */
    private void updateAllSelectBtnText() {
        // The label depends on whether anything is selected, not on whether everything is. A
        // single selected item already shows the cancel-select-all text.
        if (mHasSelected) {
            //表示当前 选中，则按钮文本显示：取消全选
            mAllSelectBtn.setText(ResourcesUtils.getString(R.string.cancel_select_all));
        } else {
            //表示当前 没有选中，则按钮文本显示：全选
            mAllSelectBtn.setText(ResourcesUtils.getString(R.string.all_select));
        }
    }

    /**
     * 显示删除提示框
     */
    private void showDeleteConfirmDialog() {
        TbcDialog dialog = new TbcDialog.Builder().context(DmIndexActivity.this)
                .setContent(R.string.dm_delete_confirm_tip).setBtnList(ResourcesUtils.getString(R.string.cancel), ResourcesUtils.getString(R.string.ok))
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {

                    @Override
                    public void itemSelected(String text, int index, Dialog alert) {
                        // Index 1 is the second button, the OK entry from setBtnList; index 0 only
                        // dismisses the dialog. After deleting, manage mode is left and
                        // mInManageMode reset separately, because setManageMode does not change
                        // that flag.
                        if (index == 1) {
                            deleteSelectedTasks();
                            setManageMode(false);
                            mInManageMode = false;
                        }
                        alert.dismiss();

                    }
                }).setShadow(true).build();
        dialog.show();
    }

    /**
     * 根据已选中项  删除并取消下载中的任务
     */
    private void deleteDownloadedFiles() {
        // Collects the URLs and local paths of every selected finished document. It pauses those
        // URLs, removes them from the downloader together with their temp files, then deletes each
        // local path through FileDownloadManager.
        List<DmDocument> dmDocumentList = new ArrayList<>();
        dmDocumentList.addAll(mSelectedDocumentList);
        Map<String, List<String>> map = getDownloadedFileUrls(dmDocumentList);
        List<String> urls = map.get("urls");
        FileDownloader.pause(urls);

        //删除已下载的文件、删除指定下载路径的缓存文件（.temp）
        FileDownloader.delete(urls, true, null);
        // Paths come as a separate list because a course adds one path per SCO, while a km
        // document adds at most one.
        List<String> paths = map.get("paths");
        for (int i = 0; i < paths.size(); i++) {
            FileDownloadManager.getImpl().deleteFile(paths.get(i));

        }
    }

    /**
     * 删除已 下载完成条目，从数据库
     */
    private void deleteDownloadedDataSource() {
        List<DmDocument> dmDocumentList = new ArrayList<>();
        dmDocumentList.addAll(mSelectedDocumentList);
        // The presenter deletes the database rows for a copy of the current selection.
        mPresenter.deleteCompletedDocumentList(dmDocumentList);
    }

    /**
     * Order: every downloading task is deleted (not only the one shown in the row), then the files
     * of the selected finished documents, then their rows. This must run before
     * setManageMode(false), which clears mSelectedDocumentList.
     */
    private void deleteSelectedTasks() {
        //删除正在下载项
        if (mHasDownloadingLayoutSelected) {
            deleteAllDownloadingTasks();
        }
        //删除已下载项 从缓存文件
        deleteDownloadedFiles();
        //删除已完成条目  从数据库
        deleteDownloadedDataSource();
    }


    /**
     * 请求数据
     * 1.已完成下载列表
     * 2.正在下载中列表
     */
    private void loadData() {
        // Requests both lists; the results come back through this class's DmIndexView callbacks.
        mPresenter.loadDownloadedDocuments();
        mPresenter.getUnCompletedDocumentsList();
    }

    /**
     * 编辑 下载完成列表样式
     *
     * @param isSelected true 则表示 显示 编辑样式，false表示不显示编辑样式
     */
    private void downloadedSetEditMode(boolean isSelected) {
        //有正在下载 条目
        if (mDownloadingLayout.getVisibility() != View.GONE) {
            // Changes the check button only while the row is present. A hidden row keeps whatever
            // visibility its check button already had.
            if (isSelected) {
                mDownloadingItemCheckBtn.setVisibility(View.VISIBLE);
            } else {
                mDownloadingItemCheckBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置下载中  编辑状态按钮
     *
     * @param isSelected
     */
    private void setDownloadingCheckBtnSelected(boolean isSelected) {
        if (isSelected) {
            mDownloadingItemCheckBtn.setImageResource(R.drawable.dm_btn_selected);
        } else {
            mDownloadingItemCheckBtn.setImageResource(R.drawable.dm_btn_unselected);
        }
    }


    /* ---------------------------回调 方法---------------------------------------*/

    /**
     * 显示已下载 列表
     *
     * @param dmDocuments
     */
    @Override
    public void showList(List<DmDocument> dmDocuments) {
        // The list is stored before the emptiness check, so select-all later copies exactly this
        // list. The adapter gets new items only for a non-empty list; an empty result just hides
        // the RecyclerView.
        mDownloadedDocumentList = dmDocuments;//设定 已下载 列表
        if (ListUtil.isNotEmptyList(dmDocuments)) {
            //有已下载条目
            mListview.setVisibility(View.VISIBLE);
            mAdapter.setElsCourseInfos(dmDocuments);
        } else {
            //无已下载条目
            mListview.setVisibility(View.GONE);
        }
        //判断是否为空，设置编辑模式
        checkAndSetEditMode();
        // checkAndSetEditMode runs before checkAndShowEmptyView; both read the visibility set just
        // above.
        checkAndShowEmptyView();
    }

    /**
     * 隐藏正在下载条目
     */
    @Override
    public void hideDownloadingLayout() {
        // Clearing the row flag removes the row from the delete count. checkAndSetEditMode may
        // then leave manage mode if no finished document is selected.
        mDownloadingLayout.setVisibility(View.GONE);
        mHasDownloadingLayoutSelected = false;
        updateDeleteBtn();
        checkAndSetEditMode();
        checkAndShowEmptyView();
    }

    /**
     * 显示 下载中 列表中第一条目的 进度
     *
     * @param dmDocuments
     */
    @Override
    public void showDownloadingLayout(List<DmDocument> dmDocuments) {
        // Expects at least one document. The first one fills the row, and its URL is kept so
        // update can match later events.
        mAllDownloadingDocumentList = dmDocuments;
        //表示有进行下载任务
        DmDocument dmDocument = dmDocuments.get(0);//获取第一个 文件信息

        mFirstTaskUrl = dmDocument.getUrl();
        System.out.println("==DmIndexActivity.showDownloadingLayout==" + mFirstTaskUrl);
        mDownloadingLayout.setVisibility(View.VISIBLE);
        mDownloadingTaskCountTv.setText(String.valueOf(dmDocuments.size()));
        // Course documents take their name, sizes and status from their SCO info; every other type
        // takes them from its knowledge info.
        if ("course".equals(dmDocument.getType())) {
            //获取第一条目的 进度信息
            DmSco dmSco = dmDocument.getScoInfo();
            mFirstDownloadingTaskNameTv.setText(dmSco.getScoName());
            // A null size counts as 0, and a total of 0 leaves progress at 0 instead of dividing
            // by zero. Example: soFar 5242880 and total 20971520 give 0.25, which shows as 25 of
            // 100.
            long total;
            if (dmSco.getTotal() != null) {
                total = dmSco.getTotal();
            } else {
                total = 0;
            }
            long soFar;
            if (dmSco.getSoFar() != null) {
                soFar = dmSco.getSoFar();
            } else {
                soFar = 0;
            }
            float progress = 0;
            if (0 != total) {
                progress = (float) soFar / total;
            }

            mDownloadingTaskProgressBar.setVisibility(View.VISIBLE);
            mDownloadingTaskProgressBar.setMax(100);
            // The int cast truncates, so a progress of 0.999 shows as 99.
            mDownloadingTaskProgressBar.setProgress((int) (100 * progress));
            mDownloadingTaskProgressTv.setText(DmCourseUtil.bytes2mb(soFar) + " / " + DmCourseUtil.bytes2mb(total));

            // Status 4 only recolours the state text and keeps its previous text. Any other status
            // gets the hint colour and getStatus's label.
            Byte status = dmSco.getStatus();
			//重试状态
			if (4 == status) {
				mDownloadingTaskStateTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
			}else {
				mDownloadingTaskStateTv.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
				String stateStr = getStatus(status);
				mDownloadingTaskStateTv.setText(stateStr);
			}
        } else {
            //获取第一条目的 进度信息
            KnowledgeInfo km = dmDocument.getKmInfo();
            mFirstDownloadingTaskNameTv.setText(km.getKnowledgeName());
            mFirstDownloadingTaskNameTv.setText(km.getKnowledgeName());
            long total;
            if (km.getFileSize() != null) {
                total = km.getFileSize();
            } else {
                total = 0;
            }
            long soFar;
            if (km.getFileDownloadSize() != null) {
                soFar = km.getFileDownloadSize();
            } else {
                soFar = 0;
            }
            float progress = 0;
            if (0 != total) {
                progress = (float) soFar / total;
            }

            mDownloadingTaskProgressBar.setVisibility(View.VISIBLE);
            mDownloadingTaskProgressBar.setMax(100);
            mDownloadingTaskProgressBar.setProgress((int) (100 * progress));
            mDownloadingTaskProgressTv.setText(DmCourseUtil.bytes2mb(soFar) + " / " + DmCourseUtil.bytes2mb(total));
            // Same as the course branch, except that status 4 also switches the bar to the red
            // drawable and other statuses restore the normal drawable.
            Byte status = km.getStatus();
			//重试状态
			if (4 == status) {
                mDownloadingTaskStateTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
                Drawable drawable = ResourcesUtils.getDrawable(R.drawable.dm_progressbar_red);
                mDownloadingTaskProgressBar.setProgressDrawable(drawable);
			}else {
                mDownloadingTaskStateTv.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
                String stateStr = getStatus(status);
                mDownloadingTaskStateTv.setText(stateStr);
                Drawable drawable = ResourcesUtils.getDrawable(R.drawable.dm_progressbar);
                mDownloadingTaskProgressBar.setProgressDrawable(drawable);
            }
        }
        // With the row now visible, this call cannot leave manage mode.
        checkAndSetEditMode();
    }

    /**
     * Maps -3, -2 and 3 to labels. Any other value gives an empty string, which clears the state
     * text.
     */
    private String getStatus(byte status) {
        String statusStr = "";
        //-3:下载完成的状态
        if (-3 == status) {
            statusStr = ResourcesUtils.getString(R.string.my_course_complete);
        } else if (-2 == status) {//-2: 表示暂停 状态
            statusStr = ResourcesUtils.getString(R.string.paused);
        } else if (3 == status) {
            statusStr = ResourcesUtils.getString(R.string.wait_ing);
        }
        return statusStr;
    }

    private void updateDeleteBtn() {
        // The count is the selected finished documents plus one for the downloading row, however
        // many tasks that row stands for. Example: 2 documents and the row show Delete(3); nothing
        // selected shows plain Delete.
        int completedSelectCount = 0;
        if (ListUtil.isNotEmptyList(mSelectedDocumentList)) {
            completedSelectCount = mSelectedDocumentList.size();
        }
        int allSelectedCount;
        if (mHasDownloadingLayoutSelected) {
            allSelectedCount = completedSelectCount + 1;
        } else {
            allSelectedCount = completedSelectCount;
        }
        if (allSelectedCount == 0) {
            mDeleteBtn.setText(ResourcesUtils.getString(R.string.delete));
        } else {
            mDeleteBtn.setText(ResourcesUtils.getString(R.string.delete) + "(" + allSelectedCount + ")");
        }
    }

    /**
     * 删除全部 正在下载条目
     */
    private void deleteAllDownloadingTasks() {
        // 先暂停全部下载
        FileDownloader.pauseAll();
        //数据库操作
        mPresenter.deleteAllUnCompletedDocumentList();
    }

    /**
     * 获取已下载文件的 URL集合
     *
     * @param dmDocuments
     * @return
     */
    private Map<String, List<String>> getDownloadedFileUrls(List<DmDocument> dmDocuments) {
        // Returns two lists under the keys urls and paths. A course adds the URL and path of each
        // SCO in its course info, a km document adds its URL and its local path when one is known,
        // and other types add nothing. Example: a course with 3 SCOs plus one km file give 4 URLs
        // and up to 4 paths.
        Map<String, List<String>> map = new HashMap<>();
        List<String> downloadedFileUrlList = new ArrayList<>();
        List<String> downloadedFilePathList = new ArrayList<>();
        if (ListUtil.isNotEmptyList(dmDocuments)) {
            for (int i = 0; i < dmDocuments.size(); i++) {
                DmDocument dmDocument = dmDocuments.get(i);
                if ("course".equals(dmDocument.getType())) {
                    DmCourse courseInfo = dmDocument.getCourseInfo();
                    if (courseInfo != null) {
                        List<DmSco> scoList = courseInfo.getScoList();
                        if (scoList != null) {
                            for (int j = 0; j < scoList.size(); j++) {
                                DmSco dmSco = scoList.get(j);
                                String url = dmSco.getUrl();
                                System.out.println("==DmIndexActivity.getDownloadedFileUrls==" + url);
                                downloadedFileUrlList.add(url);
                                downloadedFilePathList.add(dmSco.getPath());
                            }
                        }
                    }
                } else if ("km".equals(dmDocument.getType())) {
                    String url = dmDocument.getUrl();
                    System.out.println("==DmIndexActivity.getDownloadedFileUrls==" + url);
                    downloadedFileUrlList.add(url);
                    KnowledgeInfo kmInfo = dmDocument.getKmInfo();
                    if (kmInfo != null && kmInfo.getFileLocalPath() != null) {
                        downloadedFilePathList.add(kmInfo.getFileLocalPath());
                    }
                }
            }
        }
        map.put("urls", downloadedFileUrlList);
        map.put("paths", downloadedFilePathList);
        return map;
    }

    /**
     * 获取返回数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes reload both lists, and only on RESULT_OK; a cancelled return leaves
        // the screen as it was.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == DETAIL_PAGE_CODE) {
                //已下载 页面返回，获取数据，获取已下载 和 正在下载文件列表
                loadData();
            } else if (requestCode == DOWNLOADING_PAGE_CODE) {
                //正在下载
                loadData();
            }
        }
    }

    /**
     * 回调 服务
     *
     * @param downloadFileInfo
     * @param status
     * @param downloadType
     * @param speed
     */
    @Override
    public void update(DownloadFileInfo downloadFileInfo, byte status, boolean downloadType, float speed) {
        // Called for every download event, not just the first task's. Only the summary row depends
        // on the URL match.
        String url = downloadFileInfo.getUrl();

        System.out.println("==00DmIndexActivity.update==" + status + "==" + url + "===" + mFirstTaskUrl);
        // Only events for the task shown in the row refresh it. Events for other tasks still
        // trigger the reloads below for status -3 or 8.
        if (mFirstTaskUrl.equals(url)) {
            System.out.println("==DmIndexActivity.update=gengxin");
            //表示有在下载
            //下载任务进度条
            mDownloadingTaskProgressBar.setVisibility(View.VISIBLE);
            long total = downloadFileInfo.getFileSizeLong();
            long soFar = downloadFileInfo.getDownloadedSizeLong();
            float progress = 0;
            if (0 != total) {
                progress = (float) soFar / total;
            }
            mDownloadingTaskProgressBar.setMax(100);
            mDownloadingTaskProgressBar.setProgress((int) (100 * progress));
            mDownloadingTaskProgressTv.setText(DmCourseUtil.bytes2mb(soFar) + " / " + DmCourseUtil.bytes2mb(total));

			//请重试状态
			if (4 == status) {
				// Speed is rounded to two decimals: 12.3456 becomes 1235 / 100f = 12.35, shown as
				// 12.35KB/s.
				String speedStr = Math.round(speed * 100) / 100f + "KB/s";
				mDownloadingTaskStateTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
				mDownloadingTaskStateTv.setText(speedStr);
				Drawable drawable = ResourcesUtils.getDrawable(R.drawable.dm_progressbar_red);
				mDownloadingTaskProgressBar.setProgressDrawable(drawable);
			}else {
				mDownloadingTaskStateTv.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
				String stateStr = getStatus(status);
				mDownloadingTaskStateTv.setText(stateStr);
				Drawable drawable = ResourcesUtils.getDrawable(R.drawable.dm_progressbar);
				mDownloadingTaskProgressBar.setProgressDrawable(drawable);
			}
        }
        // For status -3 or 8 both lists are reloaded whatever the URL, so the row and the finished
        // list follow tasks that finish or are removed.
        if (-3 == status) {
            //已完成状态
            mPresenter.loadDownloadedDocuments();
            mPresenter.getUnCompletedDocumentsList();
        } else if (8 == status) {
            //删除状态
            mPresenter.loadDownloadedDocuments();
            mPresenter.getUnCompletedDocumentsList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops FileDownloadManager from calling update on this destroyed activity.
        FileDownloadManager.getImpl().removeDownloadStatusUpdater(this);
    }
}
