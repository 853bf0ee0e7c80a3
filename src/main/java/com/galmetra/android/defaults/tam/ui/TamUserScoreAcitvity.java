/*
 * Shows one user's scores for a training activity: a list whose header carries the user's name,
 * rank, total score and round avatar. The activity id, user id, avatar URL and manager flag come
 * from the launching intent and are read first, because the title, the scoreboard button and the
 * list adapter all depend on them. The presenter is built with this activity as its
 * TamUserScoreView; loadData asks it for the score info, and it is expected to hand the result
 * back through showUserScoreInfo, which fills the header that the adapter was given earlier.
 */
package com.galmetra.android.defaults.tam.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.tam.adapter.TamUserScoreAdapter;
import com.galmetra.android.defaults.tam.domain.UserScoreInfo;
import com.galmetra.android.defaults.tam.presenter.TamUserScorePresenter;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.tam.view.TamUserScoreView;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * 个人成绩、查看他人成绩 Activity
 */
public class TamUserScoreAcitvity extends BaseAppCompatActivity implements TamUserScoreView {
    private TamUserScorePresenter mTamUserScorePresenter;
    private TbcListView mTamUserScoreListView;
    private TamUserScoreAdapter mTamUserScoreAdapter;
    /**
     * Inflated once in initComponents and handed to the adapter; showUserScoreInfo later writes
     * into this same view instead of creating a new header.
     */
    private View mHeader;
    private String faceUrl;
    private String activityId;
    private String userId;
    private boolean mIsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tam_user_score);

        // initData must run before initComponents, which reads activityId, userId and mIsManager,
        // and before loadData, which needs the presenter created here.
        initData();
        initComponents();

        loadData();
    }

    private void initData() {
        mTamUserScorePresenter = new TamUserScorePresenter(this);

        Intent intent = getIntent();
        activityId = intent.getStringExtra("activityId");
        userId = intent.getStringExtra("userId");
        faceUrl = intent.getStringExtra("faceUrl");
        // A missing extra defaults to false, so callers that do not pass the flag get the
        // personal-score layout with the scoreboard button.
        mIsManager = intent.getBooleanExtra("isManager", false);
    }

    private void initComponents() {
        initFinishBtn(R.id.return_btn);
        TextView titleTv = (TextView) findViewById(R.id.tam_user_score_title);
        TextView scoreBoardBtn = (TextView) findViewById(R.id.right_btn);
        scoreBoardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TamUtil.navigateToScoreBoard(activityId, TamUserScoreAcitvity.this);
            }
        });

        // Managers see a detail title with no scoreboard button; everyone else gets the own-score
        // title plus a button that opens the scoreboard for the same activity id.
        if (mIsManager) {
            titleTv.setText(ResourcesUtils.getString(R.string.tam_score_detail));
            scoreBoardBtn.setVisibility(View.GONE);
        } else {
            titleTv.setText(ResourcesUtils.getString(R.string.tam_my_score));
            scoreBoardBtn.setVisibility(View.VISIBLE);
        }

        mTamUserScoreListView = (TbcListView) findViewById(R.id.tam_my_score_listview);
        mHeader = LayoutInflater.from(this).inflate(R.layout.tam_user_score_header, null);

        mTamUserScoreAdapter = new TamUserScoreAdapter(this, mTamUserScoreListView, mHeader, activityId, userId);
        mTamUserScoreListView.setAdapter(mTamUserScoreAdapter);
        mTamUserScoreAdapter.updateData(true);
    }

    private void loadData() {
        mTamUserScorePresenter.loadData(activityId, userId);
    }

    @Override
    public void showUserScoreInfo(UserScoreInfo scoreInfo) {
        TextView name = (TextView) mHeader.findViewById(R.id.tam_my_score_header_username);
        TextView rank = (TextView) mHeader.findViewById(R.id.tam_my_score_header_rank);
        TextView score = (TextView) mHeader.findViewById(R.id.tam_my_score_header_score);
        final ImageView userHeader = (ImageView) mHeader.findViewById(R.id.tam_my_score_header);

        // A null result leaves the header untouched, including the avatar, which is only loaded in
        // this branch.
        if (scoreInfo != null) {
            // Each null field becomes an empty string, so the header never shows the text "null".
            name.setText(scoreInfo.getUserName() != null ? "" + scoreInfo.getUserName() : "");
            rank.setText(scoreInfo.getRanking() != null ? "" + scoreInfo.getRanking() : "");
            // intValue() drops any fractional part, so a total of 87.5 is shown as 87.
            score.setText(scoreInfo.getTotalScore() != null ? "" + scoreInfo.getTotalScore().intValue() : "");

            // The avatar URL comes from the intent, not from scoreInfo; the default cover image is
            // shown while loading and again if loading fails.
            Glide.with(this).load(faceUrl).asBitmap().centerCrop()
                    // 设置占位图
                    .placeholder(R.drawable.user_head_img_default_cover)
                    // 设置错误占位图
                    .error(R.drawable.user_head_img_default_cover).into(new BitmapImageViewTarget(userHeader) {
                // Overriding setResource wraps the decoded bitmap in a circular drawable before it
                // reaches the ImageView, giving a round avatar instead of the square
                // center-cropped bitmap.
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(getResources(),
                                    resource);
                    circularBitmapDrawable.setCircular(true);
                    userHeader.setImageDrawable(circularBitmapDrawable);
                }
            });
        }
    }
}
