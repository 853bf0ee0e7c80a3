/*
 * Shows a list of hot-ranking courses for the "MONTH" period and sends a tapped course through a
 * permission check before opening it. onCreateView sets mFragment, then builds the list and wires
 * an ElsListAdapter whose load callback calls loadHotRankCourseList, then starts the first load. A
 * tap stores the course in the static elsCourseInfo and gives the adapter to the host
 * ElsIndexActivity before calling ElsNativeUtil.checkUserCanLoadCourse. The view callbacks
 * checkUserCanLoadCourse and showCourseInfo then use that stored course or mFragment, so a tap and
 * onCreateView must come first. onDestroyView clears the fragment's child manager through
 * reflection.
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
import java.util.List;

import retrofit2.Call;

/**
 * 热门排行课程列表
 */
public class ElsTopRankingFragment extends BaseMVPFragment<ElsCourseInfoPresenter>
        implements ElsCourseInfoView {
    private TbcListView listview;
    private ElsListAdapter elsTopRankingAdapter;
    private Fragment mFragment;
    /**
     * Static, so the last tapped course is shared by every instance and outlives this fragment.
     * checkUserCanLoadCourse dereferences it, so a tap must have set it before that callback runs.
     */
    private static ElsCourseInfo elsCourseInfo;

    public static ElsTopRankingFragment newInstance() {
        ElsTopRankingFragment elscourseFragment = new ElsTopRankingFragment();
        return elscourseFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_top_ranking_fragment, container, false);
        // Runs before initView because the click listener and the view callbacks read mFragment.
        initData();
        initView(view);
        return view;
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        listview = (TbcListView) view.findViewById(R.id.top_ranking_courses_list);
        elsTopRankingAdapter = new ElsListAdapter(listview, getContext());
        listview.setAdapter(elsTopRankingAdapter);
        elsTopRankingAdapter.setOnLoadListener(new ElsListAdapter.onLoadListener() {
            @Override
            public Page<ElsCourseInfo> onLoad(Page<ElsCourseInfo> page) throws Exception {
                // The request runs synchronously with execute(), and its exceptions leave through
                // the throws clause. A null body, or any code other than 1001, leaves list null,
                // and the page is still returned with null rows.
                List<ElsCourseInfo> list = null;
                String processType="MONTH";
                Call<ResponseModel<List<ElsCourseInfo>>> call = ServiceManager.getCallService(ElsService.class)
                        .loadHotRankCourseList(processType);
                ResponseModel<List<ElsCourseInfo>> elsBaseInfoListResponseModel = call.execute().body();
                if (elsBaseInfoListResponseModel!=null){
                    if(elsBaseInfoListResponseModel.getCode() == 1001){
                        list=elsBaseInfoListResponseModel.getResult();
                    }else {
                        LogUtil.debug("获取热门排行课程列表接口为：loadHotRankCourseList",elsBaseInfoListResponseModel.getMsg());
                    }
                }
                page.setRows(list);
                return page;
            }
        });
        // Called only after the load listener is set, so the first load already has onLoad to use.
        elsTopRankingAdapter.updateData(true);
        listview.setOnItemClickListener(new TbcFastClickUtil() {
            @Override
            protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                elsCourseInfo = (ElsCourseInfo) parent.getItemAtPosition(position);
                if (elsCourseInfo != null) {
                    ((ElsIndexActivity) getActivity()).listAdapter = elsTopRankingAdapter;
                    // The second argument comes from the course status. The course id and the host
                    // activity go along with it.
                    ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(), ElsNativeUtil.getCheckUserCanLoadCourse(elsCourseInfo.getCourseStatus()), mFragment.getActivity());

                }
            }
        });
    }


    /**
     * 初始化数据
     */
    private void initData() {
        mFragment = this;
    }


    @Override
    protected ElsCourseInfoPresenter initPresenter() {
        return new ElsCourseInfoPresenter(this);
    }


    @Override
    public void showCourseInfo(ElsCourseInfo courseInfo) {
        Intent intent = new Intent();
        intent.setClass(mFragment.getActivity(),
                ElsDetailNewActivity.class);
        Bundle bundle = new Bundle();
        // The course goes to ElsDetailNewActivity as a Serializable extra under the key
        // "courseinfo".
        bundle.putSerializable("courseinfo", courseInfo);
        intent.putExtras(bundle);
        mFragment.startActivity(intent);

    }

    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {
        boolean hasAuth;
        // A null getHasAuth counts as no permission, so a null Boolean is never unboxed.
        if (elsCourseVerification.getHasAuth() == null) {
            hasAuth = false;
        } else {
            hasAuth = elsCourseVerification.getHasAuth();
        }
        // The permission result is only acted on here when HomeFragment.checkIsZoDZCorp is true.
        // Otherwise the check is sent again for the stored course.
        if (HomeFragment.checkIsZoDZCorp) {
            if (!hasAuth) {
                //没有权限，提示
                ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
            } else {
                ElsNativeUtil.openElsMainActivity(mFragment, elsCourseInfo, elsCourseVerification.getResourceProtocol());
            }
        } else {
            // 先判断是不是有权限进行学习
            ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(), ElsNativeUtil.getCheckUserCanLoadCourse(elsCourseInfo.getCourseStatus()), mFragment.getActivity());
        }
    }

    @Override
    public void showOpenPhoneCourseStudyRecord(ElsCourseInfo elsCourseInfo) {

    }

    @Override
    public void showApplyCourse() {

    }

    @Override
    public void showErrorMessage(AppErrorInfo errorMessageInfo) {
        // Any error code that contains this text shows the no-permission toast. All other errors
        // go to the base class handling.
        if (errorMessageInfo.getErrorCode().contains("user has no privilege with this course"))  {
            ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
        }else {
            super.showErrorMessage(errorMessageInfo);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            // Sets the private mChildFragmentManager field of the support Fragment to null once
            // the view is gone. If that field is missing, NoSuchFieldException is rethrown
            // unchecked, which crashes the fragment.
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
