/*
 * An event hub screen: it reads the event's identifiers from the launching intent, shows the
 * current user's avatar, name and organisation from MainApplication.getUserInfo(), and wires four
 * rows that open the review, classmates, score and photo-wall screens. onCreate's order matters:
 * initData fills the fields that the click listeners read later, and initUserInfo binds the views
 * before updateUserInfo writes to them. Each row forwards its own subset of the extras, under the
 * same keys they were received with.
 */
package com.galmetra.android.defaults.tam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ImageLoader;

public class TamMyActionActivity extends BaseAppCompatActivity {
    private ImageView photoImageView;
    private TextView usernameTextView;
    private TextView organizenameTextView;
    private String activityId;
    private String activityName;
    private String activityState;
    private String groupId;
    private String managerIds;
    private String mFaceUrl;
    /**
     * Read from the "mircoSet" extra, false when absent, and passed on under the same key to the
     * review screen.
     */
    private Boolean mircoMyAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tam_my_action);
        initData();
        returnBtn();
        initUserInfo();
        getUserInfo();
        initBtn();
    }

    private void initData() {
        Intent intent = getIntent();

        activityId = intent.getStringExtra("activityId");
        // The manager ids and the group id arrive under these keys and are passed on unchanged to
        // the review and classmates screens.
        managerIds = intent.getStringExtra("activity_charge_preson_id");
        groupId = intent.getStringExtra("activity_group_id");

        activityName = intent.getStringExtra("activityName");

        mircoMyAction = intent.getBooleanExtra("mircoSet", false);
        activityState = intent.getStringExtra("activityState");
    }

    private void initUserInfo() {
        photoImageView = (ImageView) findViewById(R.id.tam_my_action_head_show_image);
        usernameTextView = (TextView) findViewById(R.id.tam_my_action_username);
        organizenameTextView = (TextView) this.findViewById(R.id.tam_my_action_username_organizename);
    }


    private void getUserInfo() {
        UserInfo userInfo = MainApplication.getUserInfo();

        updateUserInfo(userInfo);

    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo(UserInfo user) {
        // With no user, only a toast is shown; the views keep their layout defaults and mFaceUrl
        // stays null.
        if (user == null) {
            ActivityUtils.showShortToast(this, "获取个人信息失败");
        } else {
            // Kept in a field because the score row forwards it as "faceUrl"; if the user info was
            // missing, that value is null.
            mFaceUrl = user.getFaceUrl();

            // The default head image is given to ImageLoader for use when the avatar URL gives no
            // image.
            ImageLoader.setRoundImageView(photoImageView, mFaceUrl, R.drawable.user_head_img_default_cover, this);
            usernameTextView.setText(user.getUserName());
            organizenameTextView.setText(user.getOrganizeName());
        }
    }

    private void initBtn() {
        tamActionReview();
        tamAlumni();
        tamUserScore();
        tamPhotoWall();

    }

    private void returnBtn() {
        initFinishBtn(R.id.return_btn);
    }

    /**
     * 活动回顾
     */
    private void tamActionReview() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.tam_my_action_actionreview);
        relativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TamMyActionActivity.this, TamActionReviewActivity.class);
                intent.putExtra("activityId", activityId);
                // This is the only row that forwards the "mircoSet" flag, the activity name and
                // the activity state.
                intent.putExtra("mircoSet", mircoMyAction);
                intent.putExtra("activity_group_id", groupId);
                intent.putExtra("activityName", activityName);
                intent.putExtra("activity_charge_preson_id", managerIds);
                intent.putExtra("activityState", activityState);
                TamMyActionActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * 我的积分
     */
    private void tamUserScore() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.tam_my_action_score);
        relativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TamMyActionActivity.this, TamUserScoreAcitvity.class);
                intent.putExtra("activityId", activityId);
                // The user id comes from MainApplication.getUserId_2() rather than from the
                // UserInfo used for the header.
                intent.putExtra("userId", MainApplication.getUserId_2());
                intent.putExtra("faceUrl", mFaceUrl);
                TamMyActionActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * 所有的同学
     */
    private void tamAlumni() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.tam_action_classmates_layout);
        relativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TamMyActionActivity.this, TamAlumniActivity.class);
                intent.putExtra("activityId", activityId);
                intent.putExtra("activity_group_id", groupId);
                intent.putExtra("activity_charge_preson_id", managerIds);
                TamMyActionActivity.this.startActivity(intent);
            }
        });
    }
    /**
     * 活动风采
     */
    private void tamPhotoWall() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.tam_my_action_photo_wall);
        relativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TamMyActionActivity.this, TamPhotoWallActivity.class);
                // The photo wall receives only the activity id.
                intent.putExtra("activityId", activityId);
                TamMyActionActivity.this.startActivity(intent);
            }
        });
    }
}
