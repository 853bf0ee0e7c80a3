/*
 * Shows the courses of one category in a list that can be sorted by publish date, rating or
 * popularity, plus a panel of child categories passed in by the launching Intent. initData reads
 * the Intent extras before initView builds the views, because initView uses the title, child list
 * and categoryId. Tapping a course stores it in the static elsCourseInfo and passes its id and
 * status to ElsNativeUtil.checkUserCanLoadCourse; the checkUserCanLoadCourse callback here reads
 * that same static field. A result with code 513 updates the selection status of matching courses
 * in the list adapter's data.
 */
package com.galmetra.android.defaults.els.ui.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.els.adapter.ElsCategoriesAdapter;
import com.galmetra.android.defaults.els.adapter.ElsCategoriesRecyclerAdapter;
import com.galmetra.android.defaults.els.constants.ElsCategory;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.ui.search.ElsSearchCourseMainActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.util.FlowLayoutManager;
import com.galmetra.android.defaults.els.view.ElsCourseInfoView;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.util.List;

/**
 * 课程分类主页
 */
@SuppressWarnings("WeakerAccess")
public class ElsCategoriesMainActivity extends BaseMVPActivity<ElsCourseInfoPresenter> implements ElsCourseInfoView, View.OnClickListener {
    private RelativeLayout relativeLayoutUpdate;
    private RelativeLayout relativeLayoutClassifition;
    private TextView tvUpdate;
    private TextView tvClassition;
    private ImageView imageViewUpdate;
    private ImageView imageViewClassition;
    private ImageView imageViewPopWindow;
    private ImageView imageViewFenLeiPopWindow;
    private ImageView viewUpdate;
    private ImageView viewClassition;
    private LinearLayout linearLayoutUpdate;
    private TbcListView listView;
    private ElsCategoriesAdapter adapter;
    private RecyclerView recyclerView;
    private TextView tvRecentUpdate;
    private TextView tvGoodComment;
    private TextView tvMostStudy;
    private String title = "";
    private TextView tv_title;
    private TextView tvNoClassifition;
    /**
     * Null when the Intent has no "childcategories" extra; that null decides whether the recycler
     * is built and whether the classification tab shows tvNoClassifition instead.
     */
    List<ElsCategory> list;
    private ImageView searchBtn;
    /**
     * When true, onResume reloads the list once and resets it to false.
     */
    private boolean isUpdate = false;
    /**
     * Replaced in initData by the "categoryId" extra, which is null if the extra is absent; it is
     * passed to every list adapter and to the search screen.
     */
    private String categoryId = "";
    /**
     * Id of the course named in the most recent 513 result.
     */
    private String courseId = "";

    private boolean hasSelectCourse;
    /**
     * Static, so it is shared by all instances of this activity; it holds the last tapped course
     * so checkUserCanLoadCourse can open it or check it again later.
     */
    private static ElsCourseInfo elsCourseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");
        setContentView(R.layout.activity_child_categories_main);
        // Must come before initView, which reads title, list and categoryId.
        initData();
        initView();
        initbtn();
        initSearchBtn();
    }

    @Override
    protected ElsCourseInfoPresenter initPresenter() {
        return new ElsCourseInfoPresenter(this);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_child_categories_title);
        tv_title.setText(title);
        relativeLayoutUpdate = (RelativeLayout) findViewById(R.id.relative_child_categories_update);
        relativeLayoutClassifition = (RelativeLayout) findViewById(R.id.relative_child_categories_classification);
        tvUpdate = (TextView) findViewById(R.id.tv_child_categories_update);
        tvClassition = (TextView) findViewById(R.id.tv_child_categories_classification);
        imageViewUpdate = (ImageView) findViewById(R.id.image_recent_update);
        imageViewClassition = (ImageView) findViewById(R.id.image_classification);
        viewUpdate = (ImageView) findViewById(R.id.view_recent_update);
        viewClassition = (ImageView) findViewById(R.id.view_classification);
        relativeLayoutUpdate.setOnClickListener(this);
        relativeLayoutClassifition.setOnClickListener(this);
        linearLayoutUpdate = (LinearLayout) findViewById(R.id.linear_recent_update);
        listView = (TbcListView) findViewById(R.id.child_categories_courses_list);
        tvRecentUpdate = (TextView) findViewById(R.id.tv_recent_update);
        tvGoodComment = (TextView) findViewById(R.id.tv_good_comment);
        tvMostStudy = (TextView) findViewById(R.id.tv_most_study);
        tvNoClassifition = (TextView) findViewById(R.id.tv_no_classifition);
        recyclerView = (RecyclerView) findViewById(R.id.child_categories_courses_recyclerview);
        imageViewPopWindow = (ImageView) findViewById(R.id.image_child_categories_pop_img);
        imageViewFenLeiPopWindow = (ImageView) findViewById(R.id.image_fenlei_pop_img);
        initImagePopWindow();
        initImageFenLeiPopWindow();
        initNoClassifition();
        // The child category panel is only set up when a list was passed; otherwise the
        // classification tab falls back to the no-classification text.
        if (list != null) {
            recyclerViewMethod();
        }
        // The first load uses "publishDate", matching the recent-update option that the header
        // shows at start.
        adapter = new ElsCategoriesAdapter(listView, this, "publishDate", categoryId);
        listView.setAdapter(adapter);
        adapter.updateData(true);
        // Each of the three sort options follows the same steps: it colours only its own label
        // with the theme colour, copies its label into the header, closes the dropdown, and builds
        // a fresh adapter for its sort key. The list then holds only results for the new key.
        tvRecentUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvRecentUpdate.setTextColor(getResources().getColor(R.color.themeColor));
                tvGoodComment.setTextColor(getResources().getColor(R.color.app_text_gray));
                tvMostStudy.setTextColor(getResources().getColor(R.color.app_text_gray));
                tvUpdate.setText(R.string.els_recent_update);
                linearLayoutUpdate.setVisibility(View.GONE);
                // The field is reassigned, so onResume and onActivityResult always act on the
                // adapter of the last chosen sort.
                adapter = new ElsCategoriesAdapter(listView, ElsCategoriesMainActivity.this, "publishDate", categoryId);
                listView.setAdapter(adapter);
                adapter.updateData(true);
            }
        });
        tvGoodComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvRecentUpdate.setTextColor(getResources().getColor(R.color.app_text_gray));
                tvGoodComment.setTextColor(getResources().getColor(R.color.themeColor));
                tvMostStudy.setTextColor(getResources().getColor(R.color.app_text_gray));
                tvUpdate.setText(R.string.els_good_reputation);
                linearLayoutUpdate.setVisibility(View.GONE);
                adapter = new ElsCategoriesAdapter(listView, ElsCategoriesMainActivity.this, "topRated", categoryId);
                listView.setAdapter(adapter);
                adapter.updateData(true);
            }
        });
        tvMostStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvRecentUpdate.setTextColor(getResources().getColor(R.color.app_text_gray));
                tvGoodComment.setTextColor(getResources().getColor(R.color.app_text_gray));
                tvMostStudy.setTextColor(getResources().getColor(R.color.themeColor));
                tvUpdate.setText(R.string.els_most_study);
                linearLayoutUpdate.setVisibility(View.GONE);
                adapter = new ElsCategoriesAdapter(listView, ElsCategoriesMainActivity.this, "popularity", categoryId);
                listView.setAdapter(adapter);
                adapter.updateData(true);
            }
        });
        // Item taps go through onNoDoubleClick of TbcFastClickUtil instead of a plain listener.
        listView.setOnItemClickListener(new TbcFastClickUtil() {
            @Override
            protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped course is kept in the static field before the check starts; null
                // items are ignored and leave the previous value in place.
                elsCourseInfo = (ElsCourseInfo) parent.getItemAtPosition(position);
                if (elsCourseInfo != null) {
                    ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(),
                            ElsNativeUtil.getCheckUserCanLoadCourse(elsCourseInfo.getCourseStatus()),
                            ElsCategoriesMainActivity.this);
                }
            }
        });
    }

    /**
     * Tapping the empty-classification text closes the dropdown and switches the header back to
     * the update-tab state.
     */
    private void initNoClassifition() {
        tvNoClassifition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayoutUpdate.setVisibility(View.GONE);
                relativeMethod();
            }
        });
    }

    private void initImageFenLeiPopWindow() {
        imageViewFenLeiPopWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayoutUpdate.setVisibility(View.GONE);
                relativeMethod();
            }
        });
    }

    /**
     * Unlike the other two handlers, this one only closes the dropdown and leaves the tab
     * highlighting unchanged.
     */
    private void initImagePopWindow() {
        imageViewPopWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayoutUpdate.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Child categories are laid out by FlowLayoutManager; the recycler is made non-focusable.
     */
    private void recyclerViewMethod() {
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new FlowLayoutManager());
        // This local adapter is separate from the adapter field, which always refers to the course
        // list adapter.
        ElsCategoriesRecyclerAdapter adapter = new ElsCategoriesRecyclerAdapter(list, this);
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("categorytitle");
        // Unchecked cast of the serialized extra; the result is null if the extra is absent.
        list = (List<ElsCategory>) intent.getSerializableExtra("childcategories");
        categoryId = intent.getStringExtra("categoryId");
    }

    private void initSearchBtn() {
        searchBtn = (ImageView) findViewById(R.id.right_btn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen gets the current categoryId and a navigateType naming this
                // activity.
                Intent intent = new Intent();
                intent.putExtra("categoryId", categoryId);
                intent.putExtra("navigateType", "ElsCategoriesMainActivity");
                intent.setClass(ElsCategoriesMainActivity.this, ElsSearchCourseMainActivity.class);
                startActivity(intent);
            }
        });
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_child_categories_update:
                linearLayoutUpdate.setVisibility(View.VISIBLE);
                relativeMethod();
                break;
            case R.id.relative_child_categories_classification:
                if (list == null) {
                    tvNoClassifition.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                imageViewFenLeiPopWindow.setVisibility(View.VISIBLE);
                viewUpdate.setVisibility(View.GONE);
                viewClassition.setVisibility(View.VISIBLE);
                linearLayoutUpdate.setVisibility(View.GONE);
                tvUpdate.setTextColor(getResources().getColor(R.color.gray));
                tvClassition.setTextColor(getResources().getColor(R.color.themeColor));
                imageViewUpdate.setImageResource(R.drawable.me_course_down_not_select_new);
                imageViewClassition.setImageResource(R.drawable.els_sort_selected);
                break;
            default:
                break;
        }
        // Runs for every click routed here, including unknown ids, so the list background turns
        // gray each time.
        listView.setBackgroundColor(getResources().getColor(R.color.app_background_gray));
    }


    /**
     * Puts the header into the update-tab state and hides all classification views; it does not
     * touch the dropdown, so each caller sets linearLayoutUpdate visibility itself.
     */
    private void relativeMethod() {
        tvUpdate.setTextColor(getResources().getColor(R.color.themeColor));
        tvClassition.setTextColor(getResources().getColor(R.color.gray));
        imageViewUpdate.setImageResource(R.drawable.me_course_down_select_new);
        imageViewClassition.setImageResource(R.drawable.els_sort_not_select);
        recyclerView.setVisibility(View.GONE);
        tvNoClassifition.setVisibility(View.GONE);
        imageViewFenLeiPopWindow.setVisibility(View.GONE);
        viewUpdate.setVisibility(View.VISIBLE);
        viewClassition.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter is never null here, because initView always creates it during onCreate.
        if (isUpdate) {
            adapter.updateData(true);
            isUpdate = false;
        }
    }

    @Override
    public void showCourseInfo(ElsCourseInfo elsCourseInfo) {
        Intent intent = new Intent();
        intent.setClass(this, ElsDetailNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseinfo", elsCourseInfo);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    @Override
    public void showOpenPhoneCourseStudyRecord(ElsCourseInfo openPhoneCourseStudyRecord) {
    }

    @Override
    public void showApplyCourse() {
    }

    /**
     * Relies on elsCourseInfo having been set by an earlier list tap. A null hasAuth counts as
     * false.
     */
    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification courseVerification) {
        boolean hasAuth = courseVerification.getHasAuth() == null ? false : courseVerification.getHasAuth();
        // With HomeFragment.checkIsZoDZCorp true, a course without permission shows a toast;
        // otherwise the course opens with the returned resource protocol. With the flag false, the
        // same check is started again for the stored course.
        if (HomeFragment.checkIsZoDZCorp) {
            if (!hasAuth) {
                ActivityUtils.showShortToast(this, R.string.have_no_permission);
            } else {
                ElsNativeUtil.openElsMainActivity(this, elsCourseInfo, courseVerification.getResourceProtocol());
            }
        } else {
            ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(),
                    ElsNativeUtil.getCheckUserCanLoadCourse(elsCourseInfo.getCourseStatus()),
                    ElsCategoriesMainActivity.this);
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        // Matched by substring within the error code. Any other error goes to the base class
        // handling.
        if (appErrorInfo.getErrorCode().contains("user has no privilege with this course")) {
            ActivityUtils.showShortToast(this, R.string.have_no_permission);
        } else {
            super.showErrorMessage(appErrorInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: the result carries hasSelectCourse=true and courseId "c1", so every loaded
        // course with id "c1" becomes "SELECTED". If hasSelectCourse is missing it defaults to
        // false, which gives "UNCHECKED". Other result codes, or a null Intent, are ignored.
        if (resultCode == 513 && data != null) {
            hasSelectCourse = data.getBooleanExtra("hasSelectCourse", false);
            courseId = data.getStringExtra("courseId");
            // These are the items of the current adapter, so only courses loaded under the active
            // sort are updated.
            List<ElsCourseInfo> elsCourseinfos = adapter.getData();
            String courseStatus = hasSelectCourse ? "SELECTED" : "UNCHECKED";
            for (ElsCourseInfo info : elsCourseinfos) {
                // The loop does not stop at the first match, so duplicate ids all receive the new
                // status.
                if (info.getId().equals(courseId)) {
                    info.setCourseStatus(courseStatus);
                }
            }
            // Needed because the status is changed in place on the data objects, and the list only
            // redraws after being notified.
            adapter.notifyDataSetChanged();
        }
    }
}
