/*
 * Lets the anchor create a live room. The whole form is built in code: a 16:9 cover picker, then
 * title, introduction and optional password fields, then a debounced create button. A picked image
 * is first copied into the app cache, because only that local path is handed on. createLive checks
 * the title and cover, fills a PelvaDorActivityInfo and passes it with the cover path to the
 * presenter. Either CreateLiveView callback ends in openDetail, which opens LiveDetailActivity for
 * the new room and closes this screen.
 */
package com.galmetra.android.defaults.live.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.live.domain.CreateActivityInfo;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.presenter.CreateLivePresenter;
import com.galmetra.android.defaults.live.util.UmengStatistics;
import com.galmetra.android.defaults.live.view.CreateLiveView;
import com.galmetra.android.mc.character.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 创建直播: the anchor picks a cover and enters a title, an introduction and an optional viewing
 * password; the cover is uploaded and the live room created, then the new room's detail screen
 * opens, from where the live is started. The screen is built in code.
 */
public class CreateLiveActivity extends BaseMVPActivity<CreateLivePresenter> implements CreateLiveView {

    /**
     * Request code that onActivityResult matches to tell the cover pick apart from other results.
     */
    private static final int REQUEST_PICK_COVER = 1;

    private ImageView mCoverImageView;
    private EditText mTitleEt;
    private EditText mIntroductionEt;
    private EditText mPasswordEt;
    /**
     * Set only after a picked image has been copied to the cache, so a non-blank value always
     * names a readable local file; createLive refuses to submit while it is blank.
     */
    private String mCoverLocalPath;
    /**
     * Time of the last accepted tap on the create button, in epoch milliseconds; 0 lets the first
     * tap through.
     */
    private long lastClickTime = 0;

    @Override
    protected CreateLivePresenter initPresenter() {
        return new CreateLivePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildContentView());
    }

    private View buildContentView() {
        LinearLayout root = buildPage("创建直播", getResources().getColor(R.color.app_background_gray));

        ScrollView scrollView = new ScrollView(this);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(form, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 makes the scroll view take all the height that buildPage's
        // other children leave free.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        mCoverImageView = new ImageView(this);
        mCoverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mCoverImageView.setImageResource(R.drawable.live_list_item_default_cover);
        mCoverImageView.setBackgroundColor(Color.LTGRAY);
        // The cover is kept at 16:9 of the screen width; for example, 1080 px wide gives 1080 * 9
        // / 16 = 607 px after integer division.
        int coverHeight = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        form.addView(mCoverImageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, coverHeight));
        TextView coverHint = new TextView(this);
        coverHint.setText("点击选择直播封面");
        coverHint.setGravity(Gravity.CENTER);
        coverHint.setTextColor(getResources().getColor(R.color.app_hint_text_color));
        coverHint.setPadding(0, dp(6), 0, dp(6));
        form.addView(coverHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // One listener is shared by the image and the hint text below it, so tapping either opens
        // the image picker.
        View.OnClickListener pickCover = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                try {
                    startActivityForResult(intent, REQUEST_PICK_COVER);
                } catch (Exception e) {
                    // startActivityForResult throws when no installed app handles
                    // ACTION_GET_CONTENT for images; a toast is shown instead of crashing.
                    ActivityUtils.showShortToast(CreateLiveActivity.this, "无法打开相册");
                }
            }
        };
        mCoverImageView.setOnClickListener(pickCover);
        coverHint.setOnClickListener(pickCover);

        mTitleEt = addInput(form, "直播标题", InputType.TYPE_CLASS_TEXT);
        mIntroductionEt = addInput(form, "直播简介", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mPasswordEt = addInput(form, "观看密码（选填）", InputType.TYPE_CLASS_TEXT);

        TextView createBtn = new TextView(this);
        createBtn.setText("创建直播");
        createBtn.setGravity(Gravity.CENTER);
        createBtn.setTextColor(Color.WHITE);
        createBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        createBtn.setBackgroundColor(getResources().getColor(R.color.blue_link));
        LinearLayout.LayoutParams createParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(46));
        createParams.setMargins(dp(15), dp(25), dp(15), dp(25));
        form.addView(createBtn, createParams);
        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps less than a second apart are dropped, so a double tap creates only one live
                // room. Because lastClickTime moves only on accepted taps, taps at 0, 400 and 1100
                // ms submit at 0 and 1100.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                createLive();
            }
        });
        return root;
    }

    /**
     * Creates a full-width white input, appends it to the form and returns it. The 1dp top margin
     * leaves a gap between stacked fields.
     */
    private EditText addInput(LinearLayout form, String hint, int inputType) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        editText.setInputType(inputType);
        editText.setBackgroundColor(Color.WHITE);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        editText.setPadding(dp(15), dp(12), dp(15), dp(12));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(1);
        form.addView(editText, params);
        return editText;
    }

    private void createLive() {
        // The title is trimmed before the blank check, so a title of only spaces counts as
        // missing.
        String liveTitle = mTitleEt.getText().toString().trim();
        if (StringUtils.isBlank(liveTitle)) {
            ActivityUtils.showShortToast(this, "请输入直播标题");
            return;
        }
        // The title is checked before the cover, so when both are missing only the title toast
        // appears.
        if (StringUtils.isBlank(mCoverLocalPath)) {
            ActivityUtils.showShortToast(this, "请选择直播封面");
            return;
        }
        PelvaDorActivityInfo activityInfo = new PelvaDorActivityInfo();
        activityInfo.setActivityName(liveTitle);
        activityInfo.setIntroduction(mIntroductionEt.getText().toString().trim());
        String password = mPasswordEt.getText().toString().trim();
        // An empty password leaves the field unset on the activity info, which makes it an open
        // room rather than one with an empty password.
        if (StringUtils.isNotEmpty(password)) {
            activityInfo.setPassword(password);
        }
        // The start time is the moment of submission in epoch milliseconds.
        activityInfo.setStartTime(System.currentTimeMillis());
        new UmengStatistics(this).recordEvent("live_create_submit");
        // The presenter receives the local cache path of the cover, not an uploaded URL, together
        // with the current user and company codes.
        mPresenter.createSingleActivity(mCoverLocalPath, MainApplication.getUserId_2(),
                MainApplication.getCorpCode(), activityInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results with no URI are ignored, and any
        // earlier cover is kept.
        if (requestCode == REQUEST_PICK_COVER && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = copyToCache(data.getData());
            if (path != null) {
                mCoverLocalPath = path;
                // The preview loads from the cached copy, so what is shown is exactly the file
                // that will be submitted.
                Glide.with(this).load(new File(path)).into(mCoverImageView);
            } else {
                ActivityUtils.showShortToast(this, "读取封面失败");
            }
        }
    }

    /**
     * 把选中的图片复制到缓存目录，得到可上传的本地路径
     */
    private String copyToCache(Uri uri) {
        // The timestamp in the name gives each pick its own cache file, so picking again never
        // overwrites the previous copy.
        File file = new File(getCacheDir(), "live_cover_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            // openInputStream can return null for some providers; null is returned so the caller
            // shows the read-failure toast.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.error("CreateLiveActivity", e);
            return null;
        } finally {
            // The streams are closed on every path, including the early null return and
            // exceptions; errors while closing are only logged.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                LogUtil.error("CreateLiveActivity", e);
            }
        }
    }

    @Override
    public void startLive(CreateActivityInfo createActivityInfo) {
        // A null result is ignored here, while createLiveSuccess passes its argument to
        // openDetail, which treats null as a failed creation.
        if (createActivityInfo != null) {
            openDetail(createActivityInfo.getvHallActivityInfo());
        }
    }

    @Override
    public void createLiveSuccess(PelvaDorActivityInfo pelvaDorActivityInfo) {
        openDetail(pelvaDorActivityInfo);
    }

    /**
     * Both callbacks end here: null shows the failure toast and keeps the form open; otherwise the
     * detail screen gets the gain flag as its own extra and the whole serializable info.
     */
    private void openDetail(PelvaDorActivityInfo activityInfo) {
        if (activityInfo == null) {
            ActivityUtils.showShortToast(this, "创建直播失败");
            return;
        }
        Intent intent = new Intent(this, LiveDetailActivity.class);
        intent.putExtra(LiveDetailActivity.ENABLEGAIN, activityInfo.getEnableGain());
        intent.putExtra(LiveDetailActivity.VHALLACTIVITYINFO_EXTRA, activityInfo);
        startActivity(intent);
        // The create form is closed, so going back from the detail screen does not return to a
        // form that was already submitted.
        finish();
    }
}
