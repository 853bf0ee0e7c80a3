/*
 * Shows the full course list for a search keyword and opens a course after checking access.
 * onCreate sets the shared view-more layout, titles it, wires a SearchMainViewMoreCourseAdapter to
 * the list and hooks up the back button. A tap on a row sends the course id to
 * ElsService.checkUserCanLoadCourseForMobile. Depending on HomeFragment.checkIsZoDZCorp, the
 * answer opens the course, shows a no-permission toast, or hands the id on to ElsNativeUtil.
 * Errors appear as a toast with the error cause.
 */
package com.galmetra.android.defaults.search.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.search.adapter.SearchMainViewMoreCourseAdapter;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.AppInfoUtil;

import rx.Observable;
import rx.Observer;

public class SearchMainViewMoreCourseActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_main_view_more);
        initTitle();
        initListView();
        initFinishBtn(R.id.return_btn);
    }

    private void initTitle() {
        TextView titleTextView = (TextView) findViewById(R.id.search_main_view_more_type_name);
        titleTextView.setText(ResourcesUtils.getString(R.string.dm_course));
    }

    private void initListView() {
        // The keyword arrives in the launching intent under the key keyWord; a missing extra gives
        // null, which is passed to the adapter unchanged.
        String keyWord = getIntent().getStringExtra("keyWord");
        TbcListView listView = (TbcListView) findViewById(R.id.search_main_view_more_list_view);
        SearchMainViewMoreCourseAdapter adapter = new SearchMainViewMoreCourseAdapter(listView, this, keyWord);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the adapter, so each row is expected to hold an ElsCourseInfo.
                // The refresh flag passed on is always false here.
                ElsCourseInfo elsCourseInfo = (ElsCourseInfo) parent.getAdapter().getItem(position);
                checkUserCanLoadCourse(elsCourseInfo, false, elsCourseInfo.getId());
            }
        });
        // Asks the adapter for its data once the adapter and the click listener are in place.
        adapter.updateData(true);

    }

    public void checkUserCanLoadCourse(final ElsCourseInfo elsCourseInfo, boolean isCallBackFragRefresh, String courseId) {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        // Client details sent with the check are the app's version name from AppInfoUtil and an OS
        // flag set to the literal and.
        AppClientInfo clientInfo = new AppClientInfo();
        clientInfo.setClientVersion(AppInfoUtil.getVersionName(MainApplication.getInstance()));
        clientInfo.setOsFlag("and");
        Observable<ResponseModel<ElsCourseVerification>> elsCourseVerificationObservable = elsService.checkUserCanLoadCourseForMobile(courseId, isCallBackFragRefresh, clientInfo);
        elsCourseVerificationObservable.compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe(new Observer<ElsCourseVerification>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                String errorMsg = appErrorInfo.getCause();
                // An empty or missing cause shows no toast, so a failed check gives the user no
                // visible response.
                if (StringUtils.isNotEmpty(errorMsg)) {
                    ActivityUtils.showCenterShortToast(SearchMainViewMoreCourseActivity.this, errorMsg);
                }
            }

            @Override
            public void onNext(ElsCourseVerification elsCourseVerification) {
                boolean hasAuth = false;
                // A null hasAuth counts as no permission.
                if (elsCourseVerification.getHasAuth() == null) {
                    hasAuth = false;
                } else {
                    hasAuth = elsCourseVerification.getHasAuth();
                }

                // When HomeFragment.checkIsZoDZCorp is set, the result is decided here: no
                // permission gives a toast, otherwise the course opens with the returned resource
                // protocol. When it is not set, the verification result is not read further and
                // the course id goes to ElsNativeUtil.checkUserCanLoadCourse with false.
                if (HomeFragment.checkIsZoDZCorp) {
                    if (!hasAuth) {
                        ActivityUtils.showShortToast(SearchMainViewMoreCourseActivity.this, R.string.have_no_permission);
                    } else {
                        ElsNativeUtil.openElsMainActivity(SearchMainViewMoreCourseActivity.this, elsCourseInfo, elsCourseVerification.getResourceProtocol());
                    }
                } else {
                    ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(), false, SearchMainViewMoreCourseActivity.this);
                }
            }
        });
    }
}
