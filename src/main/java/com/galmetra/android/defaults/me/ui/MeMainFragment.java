/*
 * Builds the user's "me" home tab: it inflates the layout, wires rows and buttons to profile,
 * sign-in, coin, course, learning-file, collection, download, content, purchase, task and settings
 * screens, and fills the header and statistics from MeMainPresenter callbacks through MeMainView.
 * Base user info is requested once, when the view is created. Scores, and the sign-in state when
 * sign-in is enabled, are requested again on each resume while the fragment is showing.
 * onHiddenChanged forwards hide and show to onPause and onResume, so showing the tab again after a
 * fragment transaction also refreshes it.
 */
package com.galmetra.android.defaults.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.dm.ui.DmIndexActivity;
import com.galmetra.android.defaults.me.domain.UserStatistics;
import com.galmetra.android.defaults.me.presenter.MeMainPresenter;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.me.view.MeMainView;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;

import java.text.DecimalFormat;

/**
 *  首页 -我-首页
 */
public class MeMainFragment extends BaseMVPFragment<MeMainPresenter> implements MeMainView {

    private ImageView mFaceIv;
    private TextView mUserNameTv;
    private TextView mLevelTv;
    private TextView mOrganizeNameTv;
    private Button mSignInBtn;
    private LinearLayout mStudyScoreLayout;
    private TextView mStudyScoreTv;
    private LinearLayout mFinishPeriodLayout;
    private TextView mStudyTimeTv;
    private LinearLayout mCoinAmountLayout;
    private TextView mCoinCountTv;
    private LinearLayout mLearnTimeLayout;
    private TextView mLearnTimeTv;
    private LinearLayout mUseableCreditLayout;
    private TextView mCrediCanuseTv;
    private LinearLayout mTotalCreditLayout;
    private TextView mCreditTotalTv;
    /**
     * Read once per view creation; decides whether loadRefreshData asks for the sign-in state.
     */
    private boolean mIsSignEnabled;
    /**
     * Starts true so the first onResume loads data; only onHiddenChanged changes it.
     */
    private boolean mIsShowing = true;
    private View mFragmentView;

    @Override protected MeMainPresenter initPresenter() {
        return new MeMainPresenter(this);
    }

    public static MeMainFragment newInstance() {
        return new MeMainFragment();
    }

    @Override @Nullable public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout parameters, and the fragment
        // system attaches the returned view.
        mFragmentView = inflater.inflate(R.layout.me_main_fragment, container, false);
        initData();
        initComponents();
        return mFragmentView;
    }

    private void initData() {
        mIsSignEnabled = WelcomeLocalDataSource.getEnableSign();
    }

    private void initComponents() {
        mFaceIv = mFragmentView.findViewById(R.id.me_index_user_img);
        mFaceIv.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                // The profile detail screen opens for every corp code except two fixed ones; it is
                // started for a result under request code 150.
                if(!MainApplication.getCorpCode().equals("fotonglobal") && !MainApplication.getCorpCode().equals("globalfoton")){
                    Intent intent = new Intent(getActivity(), MeDetailInfoActivity.class);
                    startActivityForResult(intent, 150);
                }
            }
        });
        mUserNameTv = mFragmentView.findViewById(R.id.me_index_user_name_tv);
        mLevelTv = mFragmentView.findViewById(R.id.me_index_level_tv);
        mOrganizeNameTv = mFragmentView.findViewById(R.id.me_index_user_organize_name_tv);
        mSignInBtn = mFragmentView.findViewById(R.id.me_index_sign_in_btn);
        mSignInBtn.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                // Opens the "sign_center" user-center module in "ME" mode whatever the button's
                // signed tag is.
                String mode = "ME";
                String appCode = "sign_center";
                MobileAppUtil.openUserCenterModule(appCode, mode, getActivity());
            }
        });
        mStudyScoreLayout = mFragmentView.findViewById(R.id.me_index_study_score_ll);
        mStudyScoreTv = mFragmentView.findViewById(R.id.me_index_study_score_tv);
        mFinishPeriodLayout = mFragmentView.findViewById(R.id.me_index_study_time_ll);
        mStudyTimeTv = mFragmentView.findViewById(R.id.me_index_study_time_tv);
        mCoinAmountLayout = mFragmentView.findViewById(R.id.me_index_coin_count_ll);
        mCoinCountTv = mFragmentView.findViewById(R.id.me_index_coin_count_tv);
        mCoinAmountLayout.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // Records a coin event first, then opens MeStudyWebActivity with studyType
                // "accountCoinDetails".
                new CkEventColectionUtil().pushCoin();
                Intent intent = new Intent(getActivity(), MeStudyWebActivity.class);
                intent.putExtra("studyType", "accountCoinDetails");
                startActivity(intent);
            }
        });
        mLearnTimeLayout = mFragmentView.findViewById(R.id.me_index_learntime_ll);
        mLearnTimeTv = mFragmentView.findViewById(R.id.me_index_learntime_tv);
        mUseableCreditLayout = mFragmentView.findViewById(R.id.me_index_creditcanuse_ll);
        mCrediCanuseTv = mFragmentView.findViewById(R.id.me_index_creditcanuse_tv);
        mTotalCreditLayout = mFragmentView.findViewById(R.id.me_index_credittotal_ll);
        mCreditTotalTv = mFragmentView.findViewById(R.id.me_index_credittotal_tv);

        // 我的课程
        RelativeLayout myCourseLayout = mFragmentView.findViewById(R.id.me_index_course_rl);
        // The row is shown only if the app code "els_mobile_my_course" is registered; the click
        // listener is attached either way.
        boolean isShowMyCourse = MobileAppUtil.appIsExistByAppCode("els_mobile_my_course");
        myCourseLayout.setVisibility(isShowMyCourse ? View.VISIBLE : View.GONE);
        myCourseLayout.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MeMyCourseActivity.class);
                startActivity(intent);
            }
        });
        // 学习档案
        RelativeLayout learningFileLayout = mFragmentView.findViewById(R.id.me_index_learning_file_rl);
        learningFileLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MeFunctionWebViewActivity with only "url" and "title", with no "from"
                // extra, so that activity loads this formatted link directly.
                String appCode = "my_learning_file";
                Intent intent = new Intent(getActivity(), MeFunctionWebViewActivity.class);
                String myLearningFileUrl = MeUtil.getFunctionLink(appCode);
                String mode = "ME";
                String externalLink = LinkUtil.getFormatLink(myLearningFileUrl, mode);
                String title = MeUtil.getFunctionTitle(appCode);
                intent.putExtra("url", externalLink);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });

        // 我的收藏
        RelativeLayout myCollectLayout = mFragmentView.findViewById(R.id.me_index_collection_rl);
        myCollectLayout.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                // Unlike the learning file, the collection link opens in the generic
                // AppWebViewActivity.
                Intent intent = new Intent(getActivity(), AppWebViewActivity.class);
                String externalLinkUrl = MeUtil.getFunctionLink("my_collection");
                String mode = "ME";
                String formatLink = LinkUtil.getFormatLink(externalLinkUrl, mode);
                String title = MeUtil.getFunctionTitle("my_collection");
                intent.putExtra("url", formatLink);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
        RelativeLayout downloadLayout = mFragmentView.findViewById(R.id.me_index_offline_download_rl);
        // 离线下载
        downloadLayout.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), DmIndexActivity.class);
                startActivity(intent);
            }
        });
        RelativeLayout myPublishAndCommentLayout = mFragmentView.findViewById(R.id.me_index_my_content_rl);
        // 我的发布与评论
        myPublishAndCommentLayout.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyContentActivity.class);
                startActivity(intent);
            }
        });
        RelativeLayout myPurchaseLayout = mFragmentView.findViewById(R.id.me_index_my_purchase_rl);

        //我的福利社
        boolean isShowMyPurchase = MainApplication.isshowFuLiShe();
        // Visibility comes from the MainApplication flag at view creation and is not updated later
        // in this class.
        myPurchaseLayout.setVisibility(isShowMyPurchase ? View.VISIBLE : View.GONE);
        myPurchaseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyStudyWalletActivity.class);
                startActivity(intent);
            }
        });
        //我的任务
        RelativeLayout myTaskLayout = mFragmentView.findViewById(R.id.me_index_my_task_rl);
        boolean isShowMyTask = MainApplication.isIsShowCurrent();
        // As with the purchase row, visibility is fixed when the view is built.
        myTaskLayout.setVisibility(isShowMyTask ? View.VISIBLE : View.GONE);
        myTaskLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MeMyTaskActivity.class);
                startActivity(intent);
            }
        });

        RelativeLayout settingsLayout = mFragmentView.findViewById(R.id.me_index_system_setting_rl);
        settingsLayout.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MeSettingActivity.class);
                startActivity(intent);
            }
        });

        // Requested once per view creation; the result arrives in showUserBaseInfo.
        mPresenter.getUserBaseInfo();
    }

    /**
     * Called from onResume while showing; the sign-in request is skipped when sign-in was disabled
     * when the view was built.
     */
    private void loadRefreshData() {
        mPresenter.getUserScoreInfo();
        if(mIsSignEnabled){
            mPresenter.getSignInState();
        }
    }

    @Override public void showUserBaseInfo(UserInfo userInfo) {
        ImageLoader.setHeadRoundImageView(mFaceIv, userInfo.getFaceUrl(), getActivity());
        mUserNameTv.setText(userInfo.getUserName());
        mOrganizeNameTv.setText(userInfo.getOrganizeName());
    }

    @Override public void showUserScoreInfo(UserStatistics userStatistics) {
        // "#0.0" gives one decimal and at least one integer digit: 12.345 shows as "12.3" and 7 as
        // "7.0".
        DecimalFormat df = new DecimalFormat("#0.0");

        Double studyScore = userStatistics.getStudyScore();
        // Each statistic follows the same rule: null hides its whole row, and a value shows the
        // row with the formatted number.
        if (studyScore != null) {
            mStudyScoreLayout.setVisibility(View.VISIBLE);
            mStudyScoreTv.setText(df.format(studyScore));
        } else {
            mStudyScoreLayout.setVisibility(View.GONE);
        }
        Double finishPeriod = userStatistics.getFinishPeriod();
        if (finishPeriod != null) {
            mFinishPeriodLayout.setVisibility(View.VISIBLE);
            mStudyTimeTv.setText(df.format(finishPeriod));
        } else {
            mFinishPeriodLayout.setVisibility(View.GONE);
        }
        Integer coinAmount = userStatistics.getCoinAmount();
        if (coinAmount != null) {
            mCoinAmountLayout.setVisibility(View.VISIBLE);
            // The coin amount is an Integer, so it is shown as is, without the one-decimal format.
            mCoinCountTv.setText(String.valueOf(coinAmount));
        } else {
            mCoinAmountLayout.setVisibility(View.GONE);
        }
        Double learnTime = userStatistics.getLearnTime();
        if (learnTime != null) {
            mLearnTimeLayout.setVisibility(View.VISIBLE);
            mLearnTimeTv.setText(df.format(learnTime));
        } else {
            mLearnTimeLayout.setVisibility(View.GONE);
        }
        Double creditCanUse = userStatistics.getCreditCanUse();
        if (creditCanUse != null) {
            mUseableCreditLayout.setVisibility(View.VISIBLE);
            mCrediCanuseTv.setText(df.format(creditCanUse));
        } else {
            mUseableCreditLayout.setVisibility(View.GONE);
        }
        Double creditTotal = userStatistics.getCreditTotal();
        if (creditTotal != null) {
            mTotalCreditLayout.setVisibility(View.VISIBLE);
            mCreditTotalTv.setText(df.format(creditTotal));
        } else {
            mTotalCreditLayout.setVisibility(View.GONE);
        }
    }

    @Override public void showUserLevel(Integer levelNumber) {
        if (mLevelTv != null) {
            // The level shows only when credit levels are enabled and the number is non-null and
            // not -1; e.g. 3 fills the me_main_user_level string with 3.
            if (WelcomeLocalDataSource.getEnableCreditLevel() && levelNumber != null
                    && (-1 != levelNumber)) {
                mLevelTv.setVisibility(View.VISIBLE);
                mLevelTv.setText(ResourcesUtils.getString(R.string.me_main_user_level, levelNumber));
            } else {
                mLevelTv.setVisibility(View.GONE);
            }
        }
    }

    @Override public void updateSignInState(boolean hasSigned) {
        // The button is made visible only here, once a sign-in state arrives; the tag keeps the
        // signed flag as a Boolean.
        mSignInBtn.setVisibility(View.VISIBLE);
        if(hasSigned){
            mSignInBtn.setBackgroundResource(R.drawable.els_select_course_btn_shape_disable);
            mSignInBtn.setText(ResourcesUtils.getString(R.string.me_main_has_signed));
            mSignInBtn.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
            mSignInBtn.setTag(true);
        }else{
            mSignInBtn.setBackgroundResource(R.drawable.els_select_course_btn_shape);
            mSignInBtn.setText(ResourcesUtils.getString(R.string.me_main_sign_in));
            mSignInBtn.setTextColor(ResourcesUtils.getColor(R.color.white));
            mSignInBtn.setTag(false);
        }
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding marks the fragment not showing before calling onPause; showing sets the flag
        // first, so the onResume it calls passes the guard and refreshes.
        if (hidden) {
            mIsShowing = false;
            onPause();
        } else {
            mIsShowing = true;
            onResume();
        }
    }

    @Override public void onResume() {
        super.onResume();
        // A lifecycle resume while the fragment is hidden skips the refresh.
        if (mIsShowing) {
            loadRefreshData();
        }
    }

    @Override public void onPause() {
        super.onPause();
    }
}
