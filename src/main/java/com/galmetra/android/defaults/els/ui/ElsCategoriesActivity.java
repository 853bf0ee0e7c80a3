/*
 * Shows the courses of one category, taking its title and id from the launching intent, and gates
 * opening a course on a permission check. A click stores the chosen course in the static
 * elsCourseInfo and asks ElsNativeUtil to check it. The answer returns through
 * checkUserCanLoadCourse, which reads that stored course to open it or show a no-permission toast.
 * A result from a later screen updates the list via ElsNativeUtil.changeStatus, and a privilege
 * error from the presenter becomes the same toast.
 */
package com.galmetra.android.defaults.els.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.els.adapter.ElsCategoriesListAdapter;
import com.galmetra.android.defaults.els.constants.ElsCategory;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.view.ElsCourseInfoView;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.util.List;

/**
 * @Description: 单个分类课程
 */
public class ElsCategoriesActivity extends BaseMVPActivity<ElsCourseInfoPresenter> implements ElsCourseInfoView {
    private boolean hasSelectCourse;
    /**
     * Starts empty and is overwritten only by a 513 activity result; it becomes null if that
     * result carries no courseId.
     */
    private String courseId = "";

    @Override
    protected ElsCourseInfoPresenter initPresenter() {
        return new ElsCourseInfoPresenter(this);
    }

    private TextView mTextView;
    private String title;
    private String categoryId;
    private List<ElsCategory> list;
    private TbcListView mTbcListView;

    private ElsCategoriesListAdapter mElsCategoriesListAdapter;

    /**
     * Static, holding the last clicked course for the checkUserCanLoadCourse callback; every
     * instance of this screen shares it.
     */
    private static ElsCourseInfo elsCourseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");
        setContentView(R.layout.els_categories_activity);
        // initData must run before initView, which reads title and categoryId to set the header
        // and build the adapter.
        initData();
        initView();
        initbtn();
    }

    private void initView() {
        mTextView = (TextView) findViewById(R.id.els_categories_title);
        mTextView.setText(title);

        mTbcListView = (TbcListView) findViewById(R.id.els_categories_listview);
        // The adapter is built from the list view, this screen, the string publishDate and the
        // category id from the intent.
        mElsCategoriesListAdapter = new ElsCategoriesListAdapter(mTbcListView, this, "publishDate", categoryId);
        mTbcListView.setAdapter(mElsCategoriesListAdapter);
        mTbcListView.setEmptyView(View.inflate(this, R.layout.my_course_have_no_data, null));
        mElsCategoriesListAdapter.updateData(true);

        mTbcListView.setOnItemClickListener(new TbcFastClickUtil() {
            @Override
            protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item is ignored, which leaves the previously stored course in place.
                elsCourseInfo = (ElsCourseInfo) parent.getItemAtPosition(position);
                if (elsCourseInfo != null) {
                    ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(),
                            ElsNativeUtil.getCheckUserCanLoadCourse(elsCourseInfo.getCourseStatus()),
                            ElsCategoriesActivity.this);
                }
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("categorytitle");
        list = (List<ElsCategory>) intent.getSerializableExtra("childcategories");
        categoryId = intent.getStringExtra("categoryId");

    }

    private void initbtn() {
        findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 513 with non-null data is handled; hasSelectCourse defaults to false
        // when the extra is missing, and both values go to ElsNativeUtil.changeStatus with the
        // adapter.
        if (resultCode == 513) {
            if (data != null) {
                hasSelectCourse = data.getBooleanExtra("hasSelectCourse", false);
                courseId = data.getStringExtra("courseId");
                ElsNativeUtil.changeStatus(hasSelectCourse, courseId, mElsCategoriesListAdapter);
            }
        }
    }

    @Override
    public void showCourseInfo(final ElsCourseInfo courseInfo) {

    }

    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {
        // A null hasAuth counts as no permission. With checkIsZoDZCorp set, hasAuth decides
        // between the toast and opening the stored course with the returned resource protocol;
        // otherwise the same check is issued again for the stored course.
        Boolean hasAuth = elsCourseVerification.getHasAuth() == null ? false : elsCourseVerification.getHasAuth();
        if(HomeFragment.checkIsZoDZCorp){
            if(!hasAuth) {
                ActivityUtils.showShortToast(this, R.string.have_no_permission);
            }else {
                ElsNativeUtil.openElsMainActivity(this, elsCourseInfo, elsCourseVerification.getResourceProtocol());
            }
        }else {
            ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(),
                    ElsNativeUtil.getCheckUserCanLoadCourse(elsCourseInfo.getCourseStatus()),
                    ElsCategoriesActivity.this);
        }


    }

    @Override
    public void showOpenPhoneCourseStudyRecord(ElsCourseInfo elsCourseInfo) {

    }

    @Override
    public void showApplyCourse() {

    }

    @Override
    public void showErrorMessage(final AppErrorInfo errorInfo) {
        // The privilege message is matched as a substring of the error code; any other error goes
        // to the base handling.
        if (errorInfo.getErrorCode().contains("user has no privilege with this course")) {
            ActivityUtils.showShortToast(this, R.string.have_no_permission);
        } else {
            super.showErrorMessage(errorInfo);
        }
    }

}
