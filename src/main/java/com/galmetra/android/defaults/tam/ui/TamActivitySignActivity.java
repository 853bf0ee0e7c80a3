/*
 * Drives the sign-in page through three start states chosen in onCreate: show a finished result,
 * sign the current user into an activity, or report that nothing is open. For signing, onCreate
 * asks the presenter for the current sign, and the view methods below set the page for no sign, a
 * photo sign, a re-upload, success or a non-member. A photo sign shows a button that opens the
 * back camera and records the photo path. The camera result then uploads the photo and saves the
 * sign in one Rx chain. mPendingPhotoSign and mPhotoPath carry state from the button tap to
 * onActivityResult.
 */
package com.galmetra.android.defaults.tam.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.FileUploadUtil;
import com.galmetra.android.defaults.eim.util.EimPopupActUtil;
import com.galmetra.android.defaults.tam.api.TamService;
import com.galmetra.android.defaults.tam.domain.LaunchSignInfo;
import com.galmetra.android.defaults.tam.domain.UserSignInfo;
import com.galmetra.android.defaults.tam.presenter.TamActivitySignPresenter;
import com.galmetra.android.defaults.tam.util.TamPageUtil;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.tam.util.UserSignResult;
import com.galmetra.android.defaults.tam.view.TamActivitySignView;
import com.galmetra.android.mc.character.StringUtils;

import java.io.File;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

/**
 * 活动签到。带 "UserSignResult" 启动时显示签到结果；带 "activityId" 启动时（如扫码签到）为当前用户
 * 签到：无须拍照的直接签到，需要拍照的先拍照上传再签到。
 */
public class TamActivitySignActivity extends BaseAppCompatActivity implements TamActivitySignView {

    /**
     * Only camera results carrying this request code are handled in onActivityResult.
     */
    private static final int REQUEST_SIGN_PHOTO = 111;

    private TamActivitySignPresenter mPresenter;
    private String mActivityId;
    /**
     * The sign waiting for its photo. It is set when a photo is demanded and cleared after a
     * successful save, so a later camera result can't sign twice.
     */
    private LaunchSignInfo mPendingPhotoSign;
    /**
     * Photo file path returned when the camera was opened; onActivityResult reads it back.
     */
    private String mPhotoPath;
    /**
     * Held so onDestroy can stop the upload-and-save chain.
     */
    private Subscription mPhotoSignSubscription;

    private ImageView mStateIv;
    private TextView mStateTv;
    private TextView mDetailTv;
    private Button mActionBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponents();
        mPresenter = new TamActivitySignPresenter(this);
        // A passed-in result wins over an activity id; with neither, the page says no sign is
        // open.
        UserSignResult signResult = (UserSignResult) getIntent().getSerializableExtra("UserSignResult");
        mActivityId = getIntent().getStringExtra("activityId");
        if (signResult != null) {
            showResult(signResult.getActivityName(), signResult.getSignRanking(), signResult.getSignScore(),
                    signResult.isEnablePic());
        } else if (StringUtils.isNotEmpty(mActivityId)) {
            // Placeholder text until the presenter's answer picks one of the view states.
            mStateTv.setText("正在签到…");
            mPresenter.getCurrentValidSignInfo(mActivityId);
        } else {
            showNoValidSign();
        }
    }

    /**
     * Built in code, centred in a padded column under the page title: an icon hidden until
     * success, a large state line, a detail line, and an action button hidden until a photo is
     * needed.
     */
    private void initComponents() {
        LinearLayout page = TamPageUtil.createPage(this, getString(R.string.sign_in));
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = TamPageUtil.dp(this, 24);
        // Top padding is doubled (48dp against 24dp on the other sides) to push the content lower.
        content.setPadding(padding, padding * 2, padding, padding);
        TamPageUtil.addContent(page, content);

        mStateIv = new ImageView(this);
        // INVISIBLE rather than GONE keeps the icon's 72dp space, so the text doesn't jump when
        // the icon appears.
        mStateIv.setVisibility(View.INVISIBLE);
        content.addView(mStateIv, new LinearLayout.LayoutParams(TamPageUtil.dp(this, 72), TamPageUtil.dp(this, 72)));

        mStateTv = new TextView(this);
        mStateTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mStateTv.setTextColor(Color.parseColor("#333333"));
        mStateTv.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams stateParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        stateParams.topMargin = padding;
        content.addView(mStateTv, stateParams);

        mDetailTv = new TextView(this);
        mDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mDetailTv.setTextColor(Color.parseColor("#666666"));
        mDetailTv.setGravity(Gravity.CENTER);
        content.addView(mDetailTv);

        mActionBtn = new Button(this);
        mActionBtn.setVisibility(View.GONE);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnParams.topMargin = padding;
        content.addView(mActionBtn, btnParams);
        setContentView(page);
    }

    private void showResult(String activityName, Integer ranking, Integer score, boolean withPicture) {
        mStateIv.setVisibility(View.VISIBLE);
        mStateIv.setImageResource(R.drawable.tam_sign_succeed);
        mStateTv.setText(getString(R.string.home_sign_success_text));
        StringBuilder detail = new StringBuilder();
        if (StringUtils.isNotEmpty(activityName)) {
            detail.append(activityName).append("\n");
        }
        // Rank and score lines appear only for positive values; null or 0 skips them.
        if (ranking != null && ranking > 0) {
            detail.append("您是第").append(ranking).append("个签到的").append("\n");
        }
        if (score != null && score > 0) {
            detail.append("获得").append(score).append("积分").append("\n");
        }
        if (withPicture) {
            detail.append("拍照签到");
        }
        // Each line ends in a newline and trim drops the trailing one. For example, name A, rank
        // 3, score 5 and no photo give the lines A, 您是第3个签到的 and 获得5积分 with nothing after the
        // last.
        mDetailTv.setText(detail.toString().trim());
        mActionBtn.setVisibility(View.GONE);
    }

    @Override
    public void showNoValidSign() {
        mStateIv.setVisibility(View.INVISIBLE);
        mStateTv.setText("当前没有进行中的签到");
        mDetailTv.setText("");
        mActionBtn.setVisibility(View.GONE);
    }

    @Override
    public void showPhotographSign(LaunchSignInfo launchSignInfo) {
        // Stored so the camera result knows which sign to complete.
        mPendingPhotoSign = launchSignInfo;
        mStateIv.setVisibility(View.INVISIBLE);
        mStateTv.setText("本次签到需要拍照");
        mDetailTv.setText("请拍一张现场照片完成签到");
        mActionBtn.setVisibility(View.VISIBLE);
        mActionBtn.setText("拍照签到");
        // The listener is replaced on every call, so repeated calls leave a single handler on the
        // button.
        mActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhotoPath = TamUtil.openBackCamera(TamActivitySignActivity.this);
            }
        });
    }

    /**
     * The earlier photo has to be sent again; signing works as for a first photo.
     */
    @Override
    public void showTransferSign(LaunchSignInfo launchSignInfo) {
        // Reuses the photo state in full, then overrides only the state line; the pending sign and
        // the button stay as set there.
        showPhotographSign(launchSignInfo);
        mStateTv.setText("签到照片需要重新上传");
    }

    @Override
    public void showSignSuccess(UserSignInfo userSignInfo, LaunchSignInfo launchSignInfo) {
        // Null user info leaves rank and score null, and showResult then leaves those lines out.
        Integer ranking = userSignInfo != null ? userSignInfo.getUserSignRank() : null;
        Integer score = userSignInfo != null ? userSignInfo.getScore() : null;
        // Score falls back to the launched sign's score when the user's record has none.
        if (score == null && launchSignInfo != null) {
            score = launchSignInfo.getScore();
        }
        // Marked as a photo sign only when the saved record holds a stored file id.
        boolean withPicture = userSignInfo != null && StringUtils.isNotEmpty(userSignInfo.getPicStorefileid());
        // No activity name is passed here, so the detail starts with the rank line.
        showResult(null, ranking, score, withPicture);
    }

    @Override
    public void showNotMember(AppErrorInfo errorInfo, UserSignInfo userSignInfo) {
        showNoValidSign();
        // The error cause replaces the state text, or the line is left empty when there is no
        // error info.
        mStateTv.setText(errorInfo != null ? errorInfo.getCause() : "");
        TbcDialog dialog = new TbcDialog.Builder().context(this)
                .setContent(errorInfo != null ? errorInfo.getCause() : "")
                .setBtnList(new int[]{R.string.app_cancel, R.string.app_ok})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String btnText, int pos, Dialog dialog) {
                        dialog.dismiss();
                        // Joining is done on the activity's detail page.
                        if (pos == 1) {
                            Intent intent = new Intent(TamActivitySignActivity.this, TamActivityDetailActivity.class);
                            intent.putExtra("activityId", mActivityId);
                            startActivity(intent);
                            // Finishing removes the sign page, so going back from the detail page
                            // skips it.
                            finish();
                        }
                    }
                })
                .setShadow(true).build();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Proceeds only when the request code matches, a path was recorded, the file is present on
        // disk and a sign is still pending.
        if (requestCode == REQUEST_SIGN_PHOTO && mPhotoPath != null && new File(mPhotoPath).exists()
                && mPendingPhotoSign != null) {
            signWithPhoto(mPendingPhotoSign, mPhotoPath);
        }
    }

    /**
     * Uploads the photo, then saves the sign with the stored file id.
     */
    private void signWithPhoto(final LaunchSignInfo launchSignInfo, String photoPath) {
        // Progress stays until onNext or onError hides it; onCompleted does nothing.
        showProgress();
        // The upload result feeds the save request through flatMap, so the save starts only after
        // the upload emits.
        Observable<UserSignInfo> observable = FileUploadUtil.upLoadSignGetFileResult(photoPath)
                .flatMap(new Func1<FileUploadResult, Observable<UserSignInfo>>() {
                    @Override
                    public Observable<UserSignInfo> call(FileUploadResult fileUploadResult) {
                        UserSignInfo userSignInfo = new UserSignInfo();
                        userSignInfo.setSignId(launchSignInfo.getSignId());
                        userSignInfo.setActivityId(launchSignInfo.getActivityId());
                        userSignInfo.setUserId(MainApplication.getUserId_2());
                        // A null upload result still sends a save, with no file id.
                        userSignInfo.setPicStorefileid(fileUploadResult != null ? fileUploadResult.getStoredFileId() : null);
                        TamService tamService = ServiceManager.getService(TamService.class);
                        Observable<ResponseModel<UserSignInfo>> sign = tamService.saveSignResultV2(userSignInfo);
                        // The inner save gets the error-handling transform; the outer chain gets
                        // only the schedulers.
                        return sign.compose(RxJavaUtil.<UserSignInfo>applySchedulersAndHandleError());
                    }
                });
        mPhotoSignSubscription = observable.compose(RxJavaUtil.<UserSignInfo>applySchedulers())
                .subscribe(new Observer<UserSignInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(UserSignInfo userSignInfo) {
                        hideProgress();
                        // Clears the shared hasValidSign flag once the save succeeds.
                        EimPopupActUtil.hasValidSign = false;
                        mPendingPhotoSign = null;
                        // The saved record's file id is what marks the result as a photo sign.
                        showSignSuccess(userSignInfo, launchSignInfo);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the callbacks from touching this page's views after it is destroyed.
        if (mPhotoSignSubscription != null && !mPhotoSignSubscription.isUnsubscribed()) {
            mPhotoSignSubscription.unsubscribe();
        }
        mPresenter.detachView();
        super.onDestroy();
    }
}
