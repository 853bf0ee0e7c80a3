/*
 * Shows the newest selectable courses, sorted by publishDate with ten per request, and starts the
 * permission check for a tapped course. Pages come from listMyCanSelectCourse with its two extra
 * arguments passed as null, and only code 1001 with rows yields a page. A tap stores the course in
 * a static field and gives this adapter to ElsIndexActivity. The verification result in
 * checkUserCanLoadCourse then opens that course, shows a no-permission toast or repeats the check,
 * depending on HomeFragment.checkIsZoDZCorp. Error messages mentioning a missing privilege also
 * become that toast.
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

/**e-learning
 * 最新内容区
 */
public class ElsNewestFragment extends BaseMVPFragment<ElsCourseInfoPresenter> implements ElsCourseInfoView {
    /**
     * The adapter is public, and the same instance is also assigned to
     * ElsIndexActivity.listAdapter on each tap.
     */
    public ElsListAdapter elsNewestAdapter;
    private Fragment mFragment;
    private TbcListView listView;
    /**
     * The field is static and shared by all instances of this fragment. It holds the last tapped
     * course, which checkUserCanLoadCourse reads when the verification result arrives.
     */
    private static ElsCourseInfo elsCourseInfo;

    public static ElsNewestFragment newInstance() { return new ElsNewestFragment(); }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initData sets mFragment before initView builds the click listener that uses it.
        View view = inflater.inflate(R.layout.activity_newest_els_fragment, container, false);
        initData();
        initView(view);
        return view;
    }

    private void initData() {
        mFragment = this;
    }

    private void initView(View view) {

        listView = (TbcListView) view.findViewById(R.id.all_courses_list);
        elsNewestAdapter = new ElsListAdapter(listView, getContext());

        listView.setAdapter(elsNewestAdapter);
        elsNewestAdapter.setOnLoadListener(new ElsListAdapter.onLoadListener() {
            @Override
            public Page<ElsCourseInfo> onLoad(Page<ElsCourseInfo> page) throws Exception {
                // Unlike the featured list, rows are not cleared here, and the sort name is
                // publishDate.
                page.setPageSize(10);
                page.setSortName("publishDate");
                ElsService els = ServiceManager.getCallService(ElsService.class);
                Call<ResponseModel<Page<ElsCourseInfo>>> call = els.listMyCanSelectCourse(page,null,null);
                // This blocking call runs on whatever thread the adapter uses for onLoad. Network
                // failures propagate as the declared Exception.
                ResponseModel<Page<ElsCourseInfo>> body = call.execute().body();
                if (body != null) {
                    // A result is returned only for code 1001 with at least one row. An empty
                    // page, a failure code (logged with the server message) or a missing body
                    // returns null.
                    if (body.getCode() == 1001) {
                        Page<ElsCourseInfo> elsCourseInfoPage = body.getResult();
                        if (elsCourseInfoPage != null && elsCourseInfoPage.getRows() != null && elsCourseInfoPage.getRows().size() > 0) {
                            return elsCourseInfoPage;
                        }
                    } else {
                        LogUtil.debug("查询课程中心最新课程，接口为：course/listMyCanSelectCourse", body.getMsg());
                        return null;
                    }
                    return null;
                }
                return null;
            }
        });
        // Runs after setOnLoadListener, since that listener is what supplies the rows.
        elsNewestAdapter.updateData(true);
        listView.setOnItemClickListener(new TbcFastClickUtil() {
            @Override
            protected void onNoDoubleClick( AdapterView<?> adapterView, View view, int position, long id) {
                // A double-click guard calls this once per tap. Positions without an item are
                // ignored.
                elsCourseInfo = (ElsCourseInfo) adapterView.getItemAtPosition(position);
                if (null != elsCourseInfo) {
                    ((ElsIndexActivity) getActivity()).listAdapter = elsNewestAdapter;
                    boolean checkClassOrCourseUserCanLoadCourse = ElsNativeUtil.getCheckUserCanLoadCourse(elsCourseInfo.getCourseStatus());
                    ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(), checkClassOrCourseUserCanLoadCourse, mFragment.getActivity());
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
        // A null hasAuth is treated as no permission.
        if (elsCourseVerification.getHasAuth() == null) {
            valueStatus = false;
        } else {
            valueStatus = elsCourseVerification.getHasAuth();
        }
        // With checkIsZoDZCorp set, the stored course opens with the returned resource protocol or
        // the toast appears. Without it, the same course id and status-derived flag are sent for
        // checking again.
        if (HomeFragment.checkIsZoDZCorp) {
            if(!valueStatus){
                ActivityUtils.showShortToast(getContext(),R.string.have_no_permission);
            }else{
                //跳转到课程详情
                ElsNativeUtil.openElsMainActivity(mFragment, elsCourseInfo, elsCourseVerification.getResourceProtocol());
            }
        } else {
            ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(), ElsNativeUtil.getCheckUserCanLoadCourse(elsCourseInfo.getCourseStatus()), mFragment.getActivity());
        }
    }

    /**
     * Left empty: this list does nothing with study-record or course-application results.
     */
    @Override
    public void showOpenPhoneCourseStudyRecord(ElsCourseInfo openPhoneCourseStudyRecord) {

    }

    @Override
    public void showApplyCourse() {

    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        // Any error code containing this phrase becomes the no-permission toast. All other errors
        // go to the base handler.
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
            // Clears the private child-manager field of the support Fragment after the base
            // teardown. Reflection failures are wrapped in RuntimeException and thrown from
            // onDestroyView.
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
