/*
 * Shows featured courses in a paged list and starts the permission check when one is tapped. The
 * adapter's load listener fetches each page with listExcellentCourse and returns it only for code
 * 1001 with at least one row; otherwise it returns null. A tap stores the course in the static
 * elsCourseInfo, gives the adapter to ElsIndexActivity and calls
 * ElsNativeUtil.checkUserCanLoadCourse. When the verification result arrives in
 * checkUserCanLoadCourse, it reads that stored course to open it or to show a no-permission toast.
 * Error messages about a missing privilege become the same toast.
 */
package com.galmetra.android.defaults.els.ui.index;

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
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.els.adapter.ElsListAdapter;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.ui.ElsIndexActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.view.ElsCourseInfoView;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.lang.reflect.Field;

import retrofit2.Call;

/**
 * 精品课程内容区
 */
public class ElsExcellentFragment extends BaseMVPFragment<ElsCourseInfoPresenter> implements ElsCourseInfoView {
    private ElsListAdapter elsExcellentAdapter;
    private Fragment mFragment;
    private TbcListView listview;
    /**
     * The field is static, so all instances of this class share it. It holds the last tapped
     * course, and checkUserCanLoadCourse relies on it when the verification result arrives.
     */
    private static ElsCourseInfo elsCourseInfo;

    public static ElsExcellentFragment newInstance() {
        return new ElsExcellentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // initData runs first so that mFragment is set before the listeners created in initView
        // can use it.
        View view = inflater.inflate(R.layout.activity_excellent_course_fragment, container, false);
        initData();
        initView(view);
        return view;
    }

    private void initView(final View view) {
        //此段加载精品课程列表
        listview = (TbcListView) view.findViewById(R.id.excellent_courses_list);
        elsExcellentAdapter = new ElsListAdapter(listview, getContext());
        listview.setAdapter(elsExcellentAdapter);
        //网络加载
        elsExcellentAdapter.setOnLoadListener(new ElsListAdapter.onLoadListener() {
            @Override
            public Page<ElsCourseInfo> onLoad(Page<ElsCourseInfo> page) throws Exception {
                // Each request asks for 10 rows and clears the rows and sort name, so only the
                // paging fields of the page object go with the call.
                page.setPageSize(10);
                page.setRows(null);
                page.setSortName(null);
                ElsService elsService = ServiceManager.getCallService(ElsService.class);
                //获取服务list
                Call<ResponseModel<Page<ElsCourseInfo>>> call = elsService.listExcellentCourse(page);
                //获取服务返回结果
                ResponseModel<Page<ElsCourseInfo>> body = call.execute().body();
                if (body != null) {
                    // Only code 1001 with a non-empty page returns rows. An empty page, any other
                    // code (logged with the server message) and a missing body all return null.
                    if (body.getCode() == 1001) {
                        Page<ElsCourseInfo> elsCourseInfoPage = body.getResult();
                        if (elsCourseInfoPage != null && elsCourseInfoPage.getRows() != null && elsCourseInfoPage.getRows().size() > 0) {
                            return elsCourseInfoPage;
                        }
                    } else {
                        LogUtil.debug("获取精品课程列表失败，接口为：listExcellentCourse", body.getMsg());
                        return null;
                    }
                    return null;
                }
                return null;
            }
        });
        // Runs after the load listener is set, since that listener is the only source of rows
        // here.
        elsExcellentAdapter.updateData(true);
        listview.setOnItemClickListener(new TbcFastClickUtil() {

            @Override
            protected void onNoDoubleClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Taps arrive here through TbcFastClickUtil's onNoDoubleClick. A position with no
                // item does nothing.
                elsCourseInfo = (ElsCourseInfo) adapterView.getItemAtPosition(position);
                if (null != elsCourseInfo) {
                    ((ElsIndexActivity) getActivity()).listAdapter = elsExcellentAdapter;
                    // The course status decides which check flag is sent along with the course id.
                    boolean checkClassOrCourseUserCanLoadCourse = ElsNativeUtil.getCheckUserCanLoadCourse(elsCourseInfo.getCourseStatus());
                    ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(), checkClassOrCourseUserCanLoadCourse, mFragment.getActivity());
                }
            }
        });
    }

    private void initData() {
        mFragment = this;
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
    public void showCourseInfo(final ElsCourseInfo elsCourseInfo) {
        Intent intent = new Intent();
        intent.setClass(mFragment.getActivity(), ElsDetailNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseinfo", elsCourseInfo);
        intent.putExtras(bundle);
        mFragment.startActivity(intent);
    }

    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {
        boolean valueStatus;
        // A missing hasAuth counts as no permission.
        if (elsCourseVerification.getHasAuth() == null) {
            valueStatus = false;
        } else {
            valueStatus = elsCourseVerification.getHasAuth();
        }
        // When HomeFragment.checkIsZoDZCorp is set, the result decides the outcome: open the
        // stored course with the returned resource protocol, or show the no-permission toast.
        // Otherwise the check is sent again for the stored course with the same status-derived
        // flag.
        if (HomeFragment.checkIsZoDZCorp) {
            if (!valueStatus) {
                ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
            } else {
                //跳转到课程详情
                ElsNativeUtil.openElsMainActivity(mFragment, elsCourseInfo, elsCourseVerification.getResourceProtocol());
            }
        } else {
            ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(), ElsNativeUtil.getCheckUserCanLoadCourse(elsCourseInfo.getCourseStatus()), mFragment.getActivity());
        }
    }

    /**
     * Left empty: this list takes no action on study-record results.
     */
    @Override
    public void showOpenPhoneCourseStudyRecord(ElsCourseInfo openPhoneCourseStudyRecord) {

    }

    @Override
    public void showApplyCourse() {

    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        // Matches text inside the error code, so any code containing this phrase shows the short
        // no-permission toast. Every other error uses the base handling.
        if (appErrorInfo.getErrorCode().contains("user has no privilege with this course")) {
            ActivityUtils.showShortToast(this.getContext(), R.string.have_no_permission);
        } else {
            super.showErrorMessage(appErrorInfo);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // After the base teardown, the support Fragment's private mChildFragmentManager is set
            // to null through reflection. If the field is absent or cannot be accessed, the
            // checked exception is rethrown unchecked and view destruction crashes.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this,null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
