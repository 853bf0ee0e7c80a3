/*
 * Shows one contact's profile. The name from the starting intent shows first, then organisation,
 * mobile, email and head once the presenter returns the user. A message button opens a private
 * chat. When the current user manages the activity and the contact is neither a manager nor the
 * user, a mute button appears once the mute status arrives. Each tap on it sends a mute or unmute
 * request based on the last status shown.
 */
package com.galmetra.android.defaults.tam.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.eim.util.EimUtil;
import com.galmetra.android.defaults.tam.presenter.TamContactInfoDetailPresenter;
import com.galmetra.android.defaults.tam.util.TamPageUtil;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.tam.view.TamContactInfoDetailView;
import com.galmetra.android.mc.character.StringUtils;

/**
 * 活动联系人详情：头像、姓名、部门和联系方式，可发消息；活动管理员还可在活动群中禁言或解除禁言。
 * Extras: "userId", "userName", "activity_charge_preson_id", "activity_group_id".
 */
public class TamContactInfoDetailActivity extends BaseAppCompatActivity implements TamContactInfoDetailView {

    private TamContactInfoDetailPresenter mPresenter;
    private String mUserId;
    private String mUserName;
    private String mGroupId;
    /**
     * Computed once in onCreate, and false when userId or the group id is missing. It gates both
     * the status request and whether the mute button is ever shown.
     */
    private boolean mCanGag;
    /**
     * Last status reported by showUserGagStatus; it chooses between the mute and unmute requests
     * on tap.
     */
    private boolean mIsGaged;

    private ImageView mHeadIv;
    private TextView mNameTv;
    private TextView mOrganizeTv;
    private TextView mMobileTv;
    private TextView mEmailTv;
    private Button mGagBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserId = getIntent().getStringExtra("userId");
        mUserName = getIntent().getStringExtra("userName");
        mGroupId = getIntent().getStringExtra("activity_group_id");
        // The manager id string, used only for the mute check.
        String managerIds = getIntent().getStringExtra("activity_charge_preson_id");
        // Only activity managers may mute, and never themselves or the other managers.
        mCanGag = StringUtils.isNotEmpty(mGroupId) && TamUtil.isCurrentUserManager(managerIds)
                && !TamUtil.isManager(managerIds, mUserId)
                && mUserId != null && !mUserId.equals(MainApplication.getUserId_2());
        initComponents();
        mPresenter = new TamContactInfoDetailPresenter(this);
        mPresenter.getUserWithStatisticsByUserId(mUserId);
        // The status is fetched only when muting is allowed; otherwise the button stays hidden.
        if (mCanGag) {
            mPresenter.getIsUserGaged(mUserId, mGroupId);
        }
    }

    /**
     * Builds a scrollable column: a white header with head and name, three label-value rows, then
     * the chat and mute buttons.
     */
    private void initComponents() {
        LinearLayout page = TamPageUtil.createPage(this, "详细资料");
        ScrollView scrollView = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content);
        TamPageUtil.addContent(page, scrollView);

        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(Color.WHITE);
        int padding = TamPageUtil.dp(this, 16);
        header.setPadding(padding, padding, padding, padding);
        mHeadIv = new ImageView(this);
        LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(TamPageUtil.dp(this, 60),
                TamPageUtil.dp(this, 60));
        headParams.rightMargin = padding;
        header.addView(mHeadIv, headParams);
        mNameTv = new TextView(this);
        mNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mNameTv.setTextColor(Color.parseColor("#333333"));
        // The intent's name shows until the fetched profile supplies a non-empty one.
        mNameTv.setText(mUserName);
        header.addView(mNameTv);
        content.addView(header);

        mOrganizeTv = addInfoRow(content, "部门");
        mMobileTv = addInfoRow(content, "手机");
        mEmailTv = addInfoRow(content, "邮箱");

        Button chatBtn = addButton(content, "发消息");
        chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat title is the name currently on screen, which may be the fetched one.
                EimUtil.navigateToPrivateChatActivity(TamContactInfoDetailActivity.this, mUserId,
                        mNameTv.getText().toString());
            }
        });
        mGagBtn = addButton(content, "禁言");
        // Hidden until showUserGagStatus runs with muting allowed.
        mGagBtn.setVisibility(View.GONE);
        mGagBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mIsGaged is only as fresh as the last status report; the tap itself doesn't
                // change it here.
                if (mIsGaged) {
                    mPresenter.cancelGagUser(mUserId, mGroupId);
                } else {
                    mPresenter.gagUser(mUserId, mGroupId);
                }
            }
        });
        setContentView(page);
        // Loads with no URL so the default head shows until the profile arrives.
        loadHead(null);
    }

    /**
     * Returns the value view so callers can fill it in later.
     */
    private TextView addInfoRow(LinearLayout content, String label) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackgroundColor(Color.WHITE);
        int padding = TamPageUtil.dp(this, 14);
        row.setPadding(padding, padding, padding, padding);
        TextView labelTv = new TextView(this);
        labelTv.setText(label);
        labelTv.setTextColor(Color.parseColor("#999999"));
        // A 64dp minimum width lines the values up in one column.
        labelTv.setMinWidth(TamPageUtil.dp(this, 64));
        row.addView(labelTv);
        TextView valueTv = new TextView(this);
        valueTv.setTextColor(Color.parseColor("#333333"));
        row.addView(valueTv);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A top margin of 1 raw pixel, not dp, lets a sliver of background show between the white
        // rows as a divider.
        params.topMargin = 1;
        content.addView(row, params);
        return valueTv;
    }

    private Button addButton(LinearLayout content, String text) {
        Button button = new Button(this);
        button.setText(text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = TamPageUtil.dp(this, 16);
        // There is no bottom margin; stacked buttons are spaced by their 16dp top margins.
        params.setMargins(margin, margin, margin, 0);
        content.addView(button, params);
        return button;
    }

    /**
     * Same round head as the classmate rows: centre crop, the default image on failure, and a
     * circle drawn in setResource.
     */
    private void loadHead(String faceUrl) {
        Glide.with(this).load(faceUrl).asBitmap().centerCrop()
                .placeholder(R.drawable.user_head_img_default_cover)
                .error(R.drawable.user_head_img_default_cover)
                .into(new BitmapImageViewTarget(mHeadIv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        drawable.setCircular(true);
                        mHeadIv.setImageDrawable(drawable);
                    }
                });
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // A null profile leaves the page as it is.
        if (userInfo == null) {
            return;
        }
        if (StringUtils.isNotEmpty(userInfo.getUserName())) {
            mNameTv.setText(userInfo.getUserName());
        }
        // A missing field clears its row to an empty string.
        mOrganizeTv.setText(valueOrEmpty(userInfo.getOrganizeName()));
        mMobileTv.setText(valueOrEmpty(userInfo.getMobile()));
        mEmailTv.setText(valueOrEmpty(userInfo.getEmail()));
        loadHead(userInfo.getFaceUrl());
    }

    @Override
    public void showUserGagStatus(boolean isGaged) {
        // Stored even when the button stays hidden.
        mIsGaged = isGaged;
        // The button text names the action the next tap will take: 解除禁言 while muted, 禁言 otherwise.
        if (mCanGag) {
            mGagBtn.setVisibility(View.VISIBLE);
            mGagBtn.setText(isGaged ? "解除禁言" : "禁言");
        }
    }

    private static String valueOrEmpty(String value) {
        return value != null ? value : "";
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }
}
