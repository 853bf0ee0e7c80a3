/*
 * Shows the courses of the category returned by ElsCategoriesResultMainActivity.getCategoryId() in
 * a list filled by ElsCategoriesAdapter, which is given the key "publishDate". Tapping a row
 * stores that course in elsCourseInfo and asks ElsNativeUtil to check whether the user may open
 * it. The presenter then reports back through the ElsCourseInfoView callbacks. showCourseInfo
 * opens the detail screen. checkUserCanLoadCourse either opens the course or shows a toast, and it
 * depends on a row having been tapped first, because it reads the stored course.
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

public class ElsRecentUpdateFragment extends BaseMVPFragment<ElsCourseInfoPresenter> implements ElsCourseInfoView {
    private TbcListView listView;
    private ElsCategoriesAdapter adapter;
    /**
     * Holds this fragment. It is set in initData and used by the click listener and the callbacks
     * to reach the host activity.
     */
    private Fragment mFragment;
    /**
     * The course from the last tapped row. It stays null until a tap, and checkUserCanLoadCourse
     * reads it.
     */
    private ElsCourseInfo elsCourseInfo;
    /**
     * Static, so all instances of this fragment share it, and each tap overwrites it.
     */
    private static String courseId;

    /**
     * @return 分类列表实例
     */
    public static ElsRecentUpdateFragment newInstance() {
        return new ElsRecentUpdateFragment();
    }

    /**
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     * @return fragment view
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.recent_update_fragment, container, false);
        // initData runs first so that mFragment is set before any click handler built in initView
        // can use it.
        initData();
        initView(view);
        return view;
    }

    /**
     * 初始化数据
     *
     */
    private void initData() {
        mFragment = this;
    }

    private void initView(View view) {
        listView = (TbcListView) view.findViewById(R.id.category_result_newest_courses_list);
        String categoryId = ElsCategoriesResultMainActivity.getCategoryId();
        adapter = new ElsCategoriesAdapter(listView, getContext(), "publishDate", categoryId);
        listView.setAdapter(adapter);
        adapter.updateData(true);

        listView.setOnItemClickListener(new TbcFastClickUtil() {
            @Override
            protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                // The null check skips positions that return no course object.
                elsCourseInfo = (ElsCourseInfo) parent.getItemAtPosition(position);
                if (elsCourseInfo != null) {
                    courseId = elsCourseInfo.getId();
                    ((ElsCategoriesResultMainActivity) getActivity()).adapter = adapter;
                    // Sends the course id, a value derived from the course status, and the host
                    // activity.
                    ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(),
                            ElsNativeUtil.getCheckUserCanLoadCourse(elsCourseInfo.getCourseStatus()), mFragment.getActivity());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected ElsCourseInfoPresenter initPresenter() {
        return new ElsCourseInfoPresenter(this);
    }

    @Override
    public void showCourseInfo(ElsCourseInfo elsCourseInfo) {
        Intent intent = new Intent();
        // The detail screen receives the whole course, serialized under the key "courseinfo".
        intent.setClass(mFragment.getActivity(), ElsDetailNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseinfo", elsCourseInfo);
        intent.putExtras(bundle);
        mFragment.startActivity(intent);
    }

    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {
        // A null permission flag counts as no permission, so null and false behave the same.
        boolean hasAuth = elsCourseVerification.getHasAuth() == null ? false : elsCourseVerification.getHasAuth();
        // getHasAuth：true 有权限，false：无权限
        if(HomeFragment.checkIsZoDZCorp){
            if (!hasAuth) {
                ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
            } else {
                // Opens the last tapped course with the resource protocol from the verification
                // result.
                ElsNativeUtil.openElsMainActivity(mFragment, elsCourseInfo, elsCourseVerification.getResourceProtocol());
            }
        }
        else{
            ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(),
                    ElsNativeUtil.getCheckUserCanLoadCourse(elsCourseInfo.getCourseStatus()), mFragment.getActivity());
        }
    }

    @Override
    public void showOpenPhoneCourseStudyRecord(ElsCourseInfo openPhoneCourseStudyRecord) {
        
    }

    @Override
    public void showApplyCourse() {
        
    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        // Matches a substring of the error code. Only that text gives the no-permission toast;
        // every other error goes to the base class handling.
        if(appErrorInfo.getErrorCode().contains("user has no privilege with this course")){
            ActivityUtils.showShortToast(getContext(),R.string.have_no_permission);
        }else{
            super.showErrorMessage(appErrorInfo);
        }
    }
}
