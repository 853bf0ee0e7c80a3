/*
 * Shows one VIP course package, with its cover, title, expiry date and description, and lists the
 * courses it contains. The package comes in through the intent, and the presenter fetches the full
 * details again on every onResume, so the list refreshes each time the screen comes back. Tapping
 * a contained course starts a permission check through ElsNativeUtil. checkUserCanLoadCourse
 * receives a verification result and either opens the course or shows a no-permission toast.
 */
package com.galmetra.android.defaults.vip.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.vip.domain.VipCourseDetailInfo;
import com.galmetra.android.defaults.vip.domain.VipCourseInfo;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

public class VipCourseDetailActivity extends BaseMVPActivity<VipCourseDetailPresenter> implements VipCourseDetailView {

    /**
     * Intent extra key under which the list screen passes the chosen VipCourseInfo.
     */
    public static final String VIP_COURSE_DETAIL = "vip_course_detail";

    private RecyclerView mRecycler;
    private VipCourseDetailAdapter mAdapter;
    /**
     * The package passed in by the list screen; onResume sends it to the presenter to fetch
     * details.
     */
    private VipCourseInfo vip_course_info;

    private ImageView mImg;
    private TextView mTitle;
	private TextView mExpire;
	private TextView mDesc;
    private ElsCourseInfo mElsCourseInfo;

    @Override
    protected VipCourseDetailPresenter initPresenter() {
        return new VipCourseDetailPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_course_detail);
        initParams();
        initView();
        initEvent();
    }

    private void initParams() {
        vip_course_info = (VipCourseInfo) getIntent().getSerializableExtra(VIP_COURSE_DETAIL);
        // finish() only schedules the close, so initView and initEvent still run after this.
        if (vip_course_info == null) {
            finish();
        }
    }

    private void initView() {
        initFinishBtn(R.id.return_btn);
        mImg = (ImageView) findViewById(R.id.vip_course_detail_img);
        mTitle = (TextView) findViewById(R.id.vip_course_detail_title);
        mExpire = (TextView) findViewById(R.id.vip_course_detail_expire);
        mDesc = (TextView) findViewById(R.id.vip_course_detail_desc);
        mRecycler = (RecyclerView) findViewById(R.id.vip_course_detail_recycler);
    }

    private void initEvent() {
        mAdapter = new VipCourseDetailAdapter();
        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecycler.setAdapter(mAdapter);
        // Turns off nested scrolling and focus on the list of contained courses so it does not
        // take over scrolling or focus from the surrounding layout.
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.setFocusable(false);
        mAdapter.setOnItemClickListener(new VipCourseDetailAdapter.OnItemClickListener<VipCourseDetailInfo.CourseListBean>() {
            @Override
            public void onClick(View view, VipCourseDetailInfo.CourseListBean bean) {
                if (bean != null) {
                    // Taps that follow each other too closely are ignored, so one double tap
                    // starts only one permission check.
                    if (TbcFastClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    // Passes the tapped course's id and this activity to the permission check.
                    ElsNativeUtil.checkUserCanLoadCourse(bean.getCourseId(), null, VipCourseDetailActivity.this);
                }
            }
        });
    }

	/**
	 * 根据课程权限校验结果打开课程或提示无权限
	 * @param elsCourseVerification
	 */
	@Override
	public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {
		// A missing hasAuth value counts as no permission.
		boolean hasAuth= elsCourseVerification.getHasAuth() == null ? false : elsCourseVerification.getHasAuth();
		// When the static HomeFragment flag is set, the result decides directly between a toast
		// and opening the course with the returned resource protocol.
		if (HomeFragment.checkIsZoDZCorp) {
			if (!hasAuth) {
				ActivityUtils.showShortToast(this,
						R.string.have_no_permission);
			} else{
				ElsNativeUtil.openElsMainActivity(this, mElsCourseInfo, elsCourseVerification.getResourceProtocol());
			}
		} else {
			// When the flag is not set, the check is issued again through ElsNativeUtil using
			// mElsCourseInfo's id.
			ElsNativeUtil.checkUserCanLoadCourse(mElsCourseInfo.getId(), null, this);
		}
	}

    @Override
    public void getGoodsInfoSuccess(VipCourseDetailInfo s) {
        ImageLoader.setImageView(mImg,s.getGoodsPic(),R.drawable.vip_course_list_default_img,this);
        mTitle.setText(s.getGoodsTitle().trim());
        // Shows the expiry date in the "valid until" text; getExpireTime must not be null because
        // it is trimmed.
        mExpire.setText(String.format("课程有效期至%s",s.getExpireTime().trim()));
        mDesc.setText(s.getIntroduce());
        // The description is hidden when it is null or empty.
        mDesc.setVisibility(TextUtils.isEmpty(s.getIntroduce()) ? View.GONE:View.VISIBLE);
        // The adapter's items are only replaced when the course list has entries, so an empty or
        // null list leaves the rows already shown in place.
        if (s.getCourseList() != null && s.getCourseList().size() > 0){
            mAdapter.addItems(s.getCourseList());
        }
    }

    @Override
    public void getGoodsInfoFail(String error) {
        // The error text comes from the model, either the cause of a failed request or its fixed
        // data-error message.
        Toast.makeText(this,error,Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so each return to this screen fetches fresh
        // details and study progress.
        mPresenter.getGoodsInfo(vip_course_info);
    }
}
