/*
 * Shows the user's novice tasks with a progress line and a banner linking to a web page. The
 * presenter reloads the data on every onResume and sends it to loadMyTaskInfoSuccess. That
 * callback sets the banner's visibility, fills the progress text with done and total counts, and
 * gives the tasks to the adapter.
 */
package com.galmetra.android.defaults.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.mapper.NoviceTask;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.me.adapter.MeMyTaskAdapter;
import com.galmetra.android.defaults.me.presenter.MeMyTaskPresenter;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.android.defaults.me.view.MeMyTaskView;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.util.List;

public class MeMyTaskActivity extends BaseMVPActivity<MeMyTaskPresenter> implements MeMyTaskView {

    private RecyclerView mRecycler;
    private ImageView mBanner;
    private MeMyTaskAdapter mAdapter;
    private TextView novice_task_rate;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_my_task);
        initView();
        initData();
    }

    private void initView() {
        initFinishBtn(R.id.return_btn);
        novice_task_rate = (TextView) findViewById(R.id.novice_task_rate);
        mBanner = (ImageView) findViewById(R.id.novice_task_banner);
        mRecycler = (RecyclerView) findViewById(R.id.novice_task_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new MeMyTaskAdapter();
        mRecycler.setAdapter(mAdapter);
        // Turns off the recycler's own nested scrolling and stops it from taking focus.
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.setFocusable(false);
    }

    private void initData() {
        mBanner.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Taps that TbcFastClickUtil counts as a fast double click are ignored, so a quick
                // second tap does not open the page twice.
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    Intent intent = new Intent(MeMyTaskActivity.this,  MeFunctionWebViewActivity.class);
                    // The URL and the title both come from the same function key, and the URL is
                    // formatted with "NOVICE".
                    String url = LinkUtil.getFormatLink(MeUtil.getFunctionLink("guang_hua_fulishe"), "NOVICE");
                    String title = MeUtil.getFunctionTitle("guang_hua_fulishe");
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    MeMyTaskActivity.this.startActivity(intent);
                }
            }
        });
    }

    @Override protected MeMyTaskPresenter initPresenter() {
        return new MeMyTaskPresenter(this);
    }

    @Override public void loadMyTaskInfoSuccess(List<NoviceTask> noviceTasks) {
        // The banner's visibility is set only when the task data arrives, based on
        // MainApplication.isshowFuLiShe().
        mBanner.setVisibility(MainApplication.isshowFuLiShe()?View.VISIBLE:View.GONE);
        // The format takes the done count and then the total. For example, 5 tasks with 2 done
        // gives the arguments 2 and 5.
        String showStr = getString(R.string.novice_progress, NoviceTaskUtil.getDoneTaskCount(noviceTasks), noviceTasks.size());
        //更改新手任务
        novice_task_rate.setText(showStr);
        mAdapter.addData(noviceTasks);
    }

    @Override protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the progress is refreshed after returning from the web page.
        // The null check skips the load when no presenter has been set.
        if(mPresenter!=null){
            mPresenter.loadData();
        }
    }
}
