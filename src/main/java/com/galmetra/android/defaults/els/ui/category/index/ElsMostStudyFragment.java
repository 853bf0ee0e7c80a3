/*
 * Lists the most-studied courses of the current category as the third tab of the category screen
 * and starts opening a tapped course. When the view is created, the list adapter is built with the
 * sort key "popularity" and the category id from the hosting activity's static field. A tap
 * records the course, hands this list's adapter to the activity so its onActivityResult can pass
 * it to ElsNativeUtil.changeStatus, and asks ElsNativeUtil whether the user may load the course.
 * The checkUserCanLoadCourse callback works on the course recorded by that tap.
 */
package com.galmetra.android.defaults.els.ui.category.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.els.adapter.ElsCategoriesAdapter;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.ui.category.ElsCategoriesResultMainActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.view.ElsCourseInfoView;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * 学习最多
 */
public class ElsMostStudyFragment extends BaseMVPFragment<ElsCourseInfoPresenter> implements ElsCourseInfoView {
    private ElsCategoriesAdapter adapter;
    private TbcListView listView;
    /**
     * Holds this fragment itself; it is set in initData and used to reach the activity and start
     * screens.
     */
    private Fragment mFragment;
    /**
     * The course tapped last, read by checkUserCanLoadCourse.
     */
    private ElsCourseInfo elsCourseInfo;
    /**
     * Static, so the id of the last tapped course is shared by every instance of this fragment.
     */
    private static String courseId;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.most_study_fragment, container, false);
        initData();
        initView(view);
        return view;
    }

    private void initData() {
        mFragment = ElsMostStudyFragment.this;
    }

    private void initView(View view) {
        listView = (TbcListView) view.findViewById(R.id.category_result_most_study_courses_list);
        // Read when the view is created, so the activity must have stored its category id before
        // then; otherwise the adapter receives null.
        String categoryId = ElsCategoriesResultMainActivity.getCategoryId();
        adapter = new ElsCategoriesAdapter(listView, getContext(), "popularity", categoryId);
        listView.setAdapter(adapter);
        adapter.updateData(true);
        listView.setOnItemClickListener(new TbcFastClickUtil() {
            @Override
            protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                elsCourseInfo = (ElsCourseInfo) parent.getItemAtPosition(position);

                // Taps on positions without a course do nothing.
                if (elsCourseInfo != null) {
                    // Stored before the activity receives this adapter and before the access check
                    // starts.
                    courseId = elsCourseInfo.getId();
                    ((ElsCategoriesResultMainActivity) getActivity()).adapter = adapter;
                    ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(),
                            ElsNativeUtil.getCheckUserCanLoadCourse(elsCourseInfo.getCourseStatus()),
                            mFragment.getActivity());
                }
            }
        });
    }

    /**
     * The category activity creates one instance of this tab when it is constructed.
     */
    public static ElsMostStudyFragment newInstance() {
        return new ElsMostStudyFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Starts the detail screen, passing the course as a serializable extra under "courseinfo".
     */
    @Override
    public void showCourseInfo(ElsCourseInfo courseInfo) {
        Intent intent = new Intent();
        intent.setClass(mFragment.getActivity(), ElsDetailNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseinfo", courseInfo);
        intent.putExtras(bundle);
        mFragment.startActivity(intent);
    }

    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification els) {
        boolean hasAuth;
        // A null permission flag is treated as false.
        if (els.getHasAuth() == null) {
            hasAuth = false;
        } else {
            hasAuth = els.getHasAuth();
        }
        // With HomeFragment.checkIsZoDZCorp set, the result is acted on here: without access a
        // toast is shown, and with access the course opens using the returned resource protocol.
        // Without the flag, the stored course is checked again through ElsNativeUtil.
        if (HomeFragment.checkIsZoDZCorp) {
            if (!hasAuth) {
                ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
            } else {
                ElsNativeUtil.openElsMainActivity(mFragment, elsCourseInfo, els.getResourceProtocol());
            }
        } else {
            ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(),
                    ElsNativeUtil.getCheckUserCanLoadCourse(elsCourseInfo.getCourseStatus()),
                    mFragment.getActivity());
        }
    }

    @Override
    public void showOpenPhoneCourseStudyRecord(ElsCourseInfo courseInfo) {

    }

    @Override
    public void showApplyCourse() {

    }

    @Override
    public void showErrorMessage(AppErrorInfo info) {
        // Errors whose code contains this message show the no-permission toast; all others fall
        // through to the base fragment.
        if (info.getErrorCode().contains("user has no privilege with this course")) {
            ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
        } else {
            super.showErrorMessage(info);
        }

    }

    /**
     * Creates a presenter that reports back to this fragment through ElsCourseInfoView.
     */
    @Override
    protected ElsCourseInfoPresenter initPresenter() {
        return new ElsCourseInfoPresenter(this);
    }
}
