/*
 * Shows the user's courses in a TbcListView through MeLastStudyAdapter, with search, filtering and
 * opening a course. Tapping a row builds an ElsCourseInfo and asks ElsNativeUtil to check access.
 * The answer comes back through checkUserCanLoadCourse, which either opens the course or shows a
 * no-permission toast. The filter popup reports the chosen sort, status and study type through the
 * static FilterPopupWindow callback getQueryCondition, which swaps in a freshly loaded adapter.
 * onDestroy resets those stored filter values. A result with code 513 from another screen removes
 * deselected courses from the current list.
 */
package com.galmetra.android.defaults.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.ui.search.ElsSearchCourseMainActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.view.ElsCourseInfoView;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.me.adapter.MeLastStudyAdapter;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.me.util.FilterPopupWindow;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.List;

/**
 * 我的课程活动
 *
 */

public class MeMyCourseActivity extends BaseMVPActivity<ElsCourseInfoPresenter> implements ElsCourseInfoView, FilterPopupWindow.CallBack
{

    /**
     * Replaced by a new instance each time the filter changes, so anything holding the old adapter
     * sees stale data.
     */
    private MeLastStudyAdapter meLastStudyAdapter;

    private boolean hasSelectCourse;

    private String courseId;

    public static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Time of the last accepted row tap, compared against an 800 ms gap in the item listener.
     */
    private long lastClickTime = 0;

    private ImageView imgeViewTips; // 首次提示图片

    private TbcListView listview;

    private RelativeLayout relative_classification_course; //弹出 popupwindow RelativeLayout

    private FilterPopupWindow mFilterPopupWindow; // popupwindow 自定义类

    private View my_els_popup_view;

    private EditText my_els_search_course;

    private LinearLayout els_search_course_ll;

    /**
     * Built from the last accepted tap. checkUserCanLoadCourse reads it later, so that callback
     * relies on a tap having set it first.
     */
    private ElsCourseInfo elsCourseInfo;

    /**
     * Static, so every instance shares it; it is passed to the first access check made when a row
     * is tapped.
     */
    private static boolean isAllow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The window flag is added before super.onCreate and the layout are set up.
        AppCommonUtil.addWindowFlagSecure(getWindow(), "els_mobile_my_course"); // 防止截屏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_els_main);
        initView();
    }

    @Override
    protected ElsCourseInfoPresenter initPresenter()
    {
        return new ElsCourseInfoPresenter(this);
    }

    /**
     * 初始化界面
     */
    private void initView()
    {
        initBtn();
        initSearchBtn();

        // Registered through a static setter, so filter choices go to whichever instance set
        // itself last.
        FilterPopupWindow.setCallBack(this);

        my_els_popup_view = findViewById(R.id.my_els_popup_view);

        imgeViewTips = (ImageView) findViewById(R.id.my_els_tips_imageview);

        // The first-time tip is shown until it is tapped. The tap stores false, so the tip stays
        // hidden on later visits.
        Boolean isShow = TbcSharedpreferences.get("my_els_tips_imageview", true);
        if (isShow) {
            imgeViewTips.setVisibility(View.VISIBLE);
        } else {
            imgeViewTips.setVisibility(View.GONE);
        }
        imgeViewTips.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TbcSharedpreferences.save("my_els_tips_imageview", false);
                imgeViewTips.setVisibility(View.GONE);

            }
        });

        listview = (TbcListView) findViewById(R.id.my_course_listview);
        relative_classification_course = (RelativeLayout) findViewById(R.id.relative_classification_course);
        // Initial query: sort "STUDYTIME", status from MeUtil.getStudySchedule("全部"), and an empty
        // study type. getQueryCondition later rebuilds the adapter with the same argument order.
        meLastStudyAdapter = new MeLastStudyAdapter(listview, this, "STUDYTIME", MeUtil.getStudySchedule("全部"), "");
        listview.setAdapter(meLastStudyAdapter);
        // When the adapter has no rows, the list shows the my_course_have_no_data layout.
        listview.setEmptyView(View.inflate(this, R.layout.my_course_have_no_data, null));
        meLastStudyAdapter.updateData(true);
        // 点击课程查看详情
        listview.setOnItemClickListener(new TbcFastClickUtil()
        {

            @Override
            protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A second time gate on top of TbcFastClickUtil. For example, taps at 0 ms and 500
                // ms open only once, while a tap at 900 ms is accepted.
                if ((System.currentTimeMillis() - lastClickTime) >= 800) {
                    lastClickTime = System.currentTimeMillis();
                    MyCourseStudy myCourseStudy = (MyCourseStudy) parent.getItemAtPosition(position);
                    courseId = myCourseStudy.getCourseId();
                    elsCourseInfo = new ElsCourseInfo();
                    elsCourseInfo.setId(myCourseStudy.getCourseId());
                    elsCourseInfo.setCourseTitle(myCourseStudy.getCourseName());
                    elsCourseInfo.setCoverImgUrl(myCourseStudy.getCouserImage());
                    if (myCourseStudy != null) {
                         // The access result arrives asynchronously in checkUserCanLoadCourse,
                         // which uses the elsCourseInfo set just above.
                         ElsNativeUtil.checkUserCanLoadCourse(courseId, isAllow, MeMyCourseActivity.this);
                    }
                }
            }
        });
        relative_classification_course.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // A new popup is created on every click and anchored below my_els_popup_view.
                mFilterPopupWindow = new FilterPopupWindow(MeMyCourseActivity.this);
                mFilterPopupWindow.showFilterPopup(my_els_popup_view);
            }
        });
    }

    private void initBtn()
    {
        findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void initSearchBtn()
    {

        my_els_search_course = (EditText) findViewById(R.id.my_els_search_course);
        // Both the search field and its container open the same search screen, tagged with
        // navigateType "MeMyCourseActivity".
        my_els_search_course.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MeMyCourseActivity.this, ElsSearchCourseMainActivity.class);
                intent.putExtra("navigateType", "MeMyCourseActivity");
                startActivity(intent);
            }
        });

        els_search_course_ll = (LinearLayout) findViewById(R.id.els_search_course_ll);
        els_search_course_ll.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MeMyCourseActivity.this, ElsSearchCourseMainActivity.class);
                intent.putExtra("navigateType", "MeMyCourseActivity");
                startActivity(intent);
            }
        });

    }

    /**
     * 展示查询到的课程信息
     *
     * @param elsCourseInfo
     */
    @Override
    public void showCourseInfo(ElsCourseInfo elsCourseInfo)
    {
        Intent intent = new Intent();
        intent.setClass(MeMyCourseActivity.this, ElsDetailNewActivity.class);
        Bundle bundle = new Bundle();
        // The course is passed to the detail screen as a Serializable under the key "courseinfo".
        bundle.putSerializable ("courseinfo", elsCourseInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification)
    {
        // A null authorization flag is treated as no permission.
        boolean hasAuth = elsCourseVerification.getHasAuth() == null ? false : elsCourseVerification.getHasAuth();
        // When the static HomeFragment flag is set, the server's hasAuth decides between a toast
        // and opening the course with the returned resource protocol.
        if (HomeFragment.checkIsZoDZCorp) {
            // 课程权限控制
            if (!hasAuth) {
                ActivityUtils.showShortToast(this, R.string.have_no_permission);
            } else {
                ElsNativeUtil.openElsMainActivity(MeMyCourseActivity.this, elsCourseInfo,
                        elsCourseVerification.getResourceProtocol());
            }
        } else {
             // When the flag is not set, the check is sent again for the same course, this time
             // with null instead of isAllow.
             ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(), null, this);
        }
    }

    @Override
    public void showOpenPhoneCourseStudyRecord(ElsCourseInfo elsCourseInfo)
    {

    }

    @Override
    public void showApplyCourse()
    {

    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo)
    {
        // Matches on a substring of the error code; only that case shows the no-permission toast,
        // and every other error goes to the base handling.
        if (appErrorInfo.getErrorCode().contains("user has no privilege with this course")) { // 若在els服务器中没有权限

            ActivityUtils.showShortToast(this, R.string.have_no_permission);
        } else {
            super.showErrorMessage(appErrorInfo);
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Resets all three stored filter selections to empty strings when the screen is destroyed.
        TbcSharedpreferences.save(FilterPopupWindow.MSORTNAME, ""); // 课程排序方式和课程状态选中的
        TbcSharedpreferences.save(FilterPopupWindow.MCOURSESTATUS, ""); // 课程排序方式和课程状态选中的
        TbcSharedpreferences.save(FilterPopupWindow.MCOURSESTUDYTYPE, ""); // 课程排序方式和课程状态选中的
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 513 is handled, and a null data Intent is ignored.
        if (resultCode == 513) {
            if (data != null) {
                hasSelectCourse = data.getBooleanExtra("hasSelectCourse", false);
                courseId = data.getStringExtra("courseId"); // 获取取消选课、选课课程id
                List<MyCourseStudy> arrayList = meLastStudyAdapter.getData();
                for (int i = 0; i < arrayList.size(); i++) {
                    // A row is removed only when its course id equals the returned id and the
                    // returned hasSelectCourse is false; courses still selected stay in the list.
                    if (arrayList.get(i).getCourseId().equals(courseId) && (hasSelectCourse == false)) {
                        arrayList.remove(i);
                    }
                }
                // Refreshes the list after the in-place removals, since they were made directly on
                // the adapter's own list.
                meLastStudyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 返回课程排序方式和课程状态
     *
     */
    @Override
    public void getQueryCondition(String sortNameOne, String courseStatus, String courseStudyType)
    {
        String courseName = sortNameOne; // 课程排序方式
        LogUtil.debug("okhttp====", sortNameOne + "courseStatus==" + courseStatus + "  courseStudyType==" + courseStudyType);
        // The sort value is passed in the same position as "STUDYTIME" in the initial adapter. A
        // new adapter is set rather than updating the old one, and updateData(true) reloads it
        // with the new conditions.
        meLastStudyAdapter = new MeLastStudyAdapter(listview, this, courseName, courseStatus, courseStudyType);
        listview.setAdapter(meLastStudyAdapter);
        meLastStudyAdapter.updateData(true);
    }

}
