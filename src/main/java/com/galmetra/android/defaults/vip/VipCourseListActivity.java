/*
 * Shows the user's VIP courses in a paged list, opens a detail screen for a tapped course and
 * removes a course on request. VipCourseListAdapter loads pages in the background and, once the
 * user confirms a delete, calls back into deleteCourse. A successful delete reloads the list from
 * the first page. The last delete request is kept in a field so onDestroy can cancel it, and
 * progress is shown for as long as that request runs.
 */
package com.galmetra.android.defaults.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.vip.api.VipCourseService;
import com.galmetra.android.defaults.vip.detail.VipCourseDetailActivity;
import com.galmetra.android.defaults.vip.domain.VipCourseInfo;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

public class VipCourseListActivity extends BaseAppCompatActivity {

    private TbcListView vip_courses_list;
    private VipCourseListAdapter mAdapter;
    /**
     * Holds only the most recent delete request; each call to deleteCourse replaces it.
     */
    private Subscription subscription;
    private TbcProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_course_list);
        initView();
        initEvent();
    }

    private void initView() {
        initFinishBtn(R.id.return_btn);
        vip_courses_list = (TbcListView) findViewById(R.id.vip_courses_list);
    }

    private void initEvent() {
        // The adapter gets this activity, not just a context, because its delete buttons call
        // deleteCourse here.
        mAdapter = new VipCourseListAdapter(vip_courses_list, this);
        vip_courses_list.setAdapter(mAdapter);
        // TbcFastClickUtil filters out rapid repeat taps, so one double tap opens a single detail
        // screen.
        vip_courses_list.setOnItemClickListener(new TbcFastClickUtil() {
            @Override
            protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(VipCourseListActivity.this, VipCourseDetailActivity.class);
                // The detail screen reads this back with getSerializableExtra under the same key
                // and closes itself if it is missing.
                intent.putExtra(VipCourseDetailActivity.VIP_COURSE_DETAIL,(VipCourseInfo)parent.getItemAtPosition(position));
                startActivity(intent);
            }
        });
        // The first load uses reload mode, which shows the list's loading state before any rows
        // arrive.
        mAdapter.updateData(true);
    }

    public void deleteCourse(VipCourseInfo bean) {
        VipCourseService service = ServiceManager.getService(VipCourseService.class);
        // The progress bar appears when the request is subscribed and is hidden after it completes
        // or fails, so it never stays up after the request ends.
        subscription = service.removeGoodsBySelf(bean.getOrderItemId(), bean.getCodeItemId())
                .compose(RxJavaUtil.<VipCourseInfo>applySchedulersAndHandleError())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgress();
                    }
                })
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        hideProgress();
                    }
                })
                .subscribe(new Subscriber<VipCourseInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableUtil.throwableToAppErrorInfo(e);
                    }

                    @Override
                    public void onNext(VipCourseInfo vipCourseInfo) {
                        // Each successful removal reloads the list from the first page rather than
                        // removing a single row.
                        mAdapter.updateData(true);
                    }
                });
    }

    @Override
    public void showProgress() {
        // A new progress bar is built on each call, and hideProgress only dismisses the most
        // recently built one.
        progressBar = new TbcProgressBar.Builder().createOn(this).build();
        progressBar.show();
    }

    @Override
    public void hideProgress(){
        // The null check covers a call to hideProgress made before any progress bar has been
        // created.
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending delete request, if there is one, so its callbacks do not run against
        // the destroyed screen.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
