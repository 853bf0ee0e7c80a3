/*
 * Shows the download detail screen for one knowledge item and passes the list's row buttons on to
 * the download library. onCreate binds the views and builds the adapter, wires the back button,
 * then registers the shared download status listener and asks the presenter to load the item whose
 * id came in the intent. When the presenter calls showKnowledge back, the header is filled, the
 * adapter gets the detail, joins the FileDownloadManager's status updaters and is attached to the
 * list. onDestroy removes it from those updaters. Row actions call FileDownloader and the local
 * data source directly, and a delete reloads the item through the presenter.
 */
package com.galmetra.android.defaults.km.ui;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.dm.util.FileDownloadManager;
import com.galmetra.android.defaults.km.adapter.KmDownloadNewDetailAdapter;
import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.km.model.KmDownloadModel;
import com.galmetra.android.defaults.km.presenter.KnowledgePresenter;
import com.galmetra.android.defaults.km.repository.KmLocalDataSource;
import com.galmetra.android.defaults.km.util.KmUtil;
import com.galmetra.android.defaults.km.view.knowledgeView;

import org.wlf.filedownloader.FileDownloader;

/**
 * @des 我的下载-详情
 */
public class KnowledgeDownloadActivity extends BaseMVPActivity<KnowledgePresenter> implements knowledgeView {

    /**
     * Intent extra key that callers use to pass the knowledge id read in initData.
     */
    public static final String KNOWLEDGEID = "knowledgeId";
    KmDownloadNewDetailAdapter adapter;
    /**
     * Last detail received in showKnowledge.
     */
    KmKnowledgeDetail detail;
    String knowledgeId;

    private TextView kmNameTextView;
    private ImageView kmCoverImageView;
    private RecyclerView mRecyclerview;

    private ImageView returnBtn;     //返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_download);
        // initView runs before initData, so the adapter and its button listener already exist when
        // loadData leads to showKnowledge, which uses the adapter.
        initView();
        initReturnBtn();
        initData();

    }

    private void initReturnBtn() {
        returnBtn = (ImageView) findViewById(R.id.return_btn);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected KnowledgePresenter initPresenter() {
        return new KnowledgePresenter(this);
    }

    private void initData() {
        // Hooks the manager's status listener into FileDownloader so that download progress
        // reaches the manager, which forwards it to the updaters added in showKnowledge.
        FileDownloader.registerDownloadStatusListener(FileDownloadManager.getImpl().mOnFileDownloadStatusListener);
        knowledgeId = getIntent().getStringExtra(KNOWLEDGEID);
        // The result comes back through showKnowledge.
        mPresenter.loadData(knowledgeId);//加载basic信息
    }

    private void initView() {
        //封面
        kmCoverImageView = (ImageView) findViewById(R.id.km_download_detail_km_cover);
        //标题
        kmNameTextView = (TextView) findViewById(R.id.km_download_detail_km_name);
        mRecyclerview = (RecyclerView) findViewById(R.id.km_download_detail_recyclerview);

        adapter = new KmDownloadNewDetailAdapter(this, knowledgeId, mPresenter);
        adapter.setOnBtnClickListener(new KmDownloadNewDetailAdapter.OnBtnClickListener() {
            @Override
            public void onDelete(String url, KnowledgeInfo knowledgeInfo) {
                // Removes the local record first, then pauses the task before deleting it, then
                // removes the saved file at its local path.
                KmLocalDataSource.deleteKmInfo(knowledgeInfo.getKnowledgeId());
                FileDownloader.pause(url);//先暂停
                FileDownloader.delete(url, true, null);//再删除
                FileDownloadManager.getImpl().deleteFile(knowledgeInfo.getFileLocalPath());
                // Reloading runs showKnowledge again, so the list shows the item without its
                // removed download.
                mPresenter.loadData(knowledgeId);//重新加载数据
            }

            @Override
            public void onStart(KmKnowledgeDetail kmKnowledgeDetail) {
                // Starts the download and raises the item's download count.
                FileDownloadManager.getImpl().startDownloadKm(kmKnowledgeDetail.getFileUrl(), kmKnowledgeDetail, KnowledgeDownloadActivity.this);
                KmDownloadModel.addNumber(kmKnowledgeDetail.getKnowledgeId());
                // Coins go to the uploader only when someone other than the uploader downloads.
                // TextUtils.equals also counts two null ids as equal, so no coin is added in that
                // case.
                if (!TextUtils.equals(MainApplication.getUserId_2(), kmKnowledgeDetail.getUserId())) {
                    KmDownloadModel.addGuangCoin(kmKnowledgeDetail.getUserId(), kmKnowledgeDetail.getKnowledgeId());
                }
            }

            @Override
            public void onPause(String url) {
                System.out.println("==KnowledgeDownloadActivity.onPause");
                FileDownloader.pause(url);
            }

            @Override
            public void onContinueStart(String url){
                System.out.println("==KnowledgeDownloadActivity.onContinueStart");
                FileDownloader.start(url);
            }

        });
    }

    @Override
    public void showKnowledge(KmKnowledgeDetail kmKnowledgeDetail) {
        detail = kmKnowledgeDetail;
        //文件类型
        String type = detail.getFileType();
        //设置封面图片
        ImageLoader.setImageView(kmCoverImageView, kmKnowledgeDetail.getCoverPath(), KmUtil.getFileTypeCover(type), this);
        //头部设置名称
        kmNameTextView.setText(kmKnowledgeDetail.getKnowledgeName());
        // The adapter gets the full detail and is registered for status updates before it is
        // attached, so rows can show progress as soon as they bind.
        adapter.setKmInfoList(kmKnowledgeDetail);
        //加入下载监听的observable
        FileDownloadManager.getImpl().addDownloadStatusUpdater(adapter);

        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mRecyclerview.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the adapter so the manager stops pushing updates to this destroyed screen.
        FileDownloadManager.getImpl().removeDownloadStatusUpdater(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key press-down is consumed and closes the screen. Every other key goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.finish();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }
}
