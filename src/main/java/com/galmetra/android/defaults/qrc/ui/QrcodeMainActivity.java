/*
 * Screen where the user types or pastes QR code content and submits it to QrcResultDispenseCenter.
 * onCreate reads the intent extras into fields and then builds the layout in code: a page with a
 * hint, a single-line URI-style input and a confirm button. The button trims the input and passes
 * it to handleScanResult. That method rejects blank text and picks the dispatch variant by whether
 * an operation type was supplied.
 */
package com.galmetra.android.defaults.qrc.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.qrc.util.QrcResultDispenseCenter;
import com.galmetra.android.mc.character.StringUtils;

/**
 * 扫一扫.
 * <p>
 * There is no camera decoder in this build, so the screen takes the code's content as text (typed or
 * pasted) and hands it to {@link QrcResultDispenseCenter} exactly as a decoded code would be.
 * Extras: "enter_from" (where the scan was opened), and for a TMS sign "optType" and "signId".
 */
public class QrcodeMainActivity extends BaseAppCompatActivity {

    private String mEnterFrom;
    /**
     * This is only set for TMS sign scans. A non-empty value selects the five-argument dispatch,
     * which also carries mSignId.
     */
    private String mOptType;
    private String mSignId;
    private EditText mCodeEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        setContentView(buildContentView());
    }

    private void initData() {
        mEnterFrom = getIntent().getStringExtra("enter_from");
        mOptType = getIntent().getStringExtra("optType");
        mSignId = getIntent().getStringExtra("signId");
        if (StringUtils.isEmpty(mEnterFrom)) {
            // With no enter_from but optType present, the source is "TMS". With neither extra
            // present, it is "SCAN".
            mEnterFrom = StringUtils.isNotEmpty(mOptType) ? "TMS" : "SCAN";
        }
    }

    private View buildContentView() {
        LinearLayout root = buildPage("扫一扫", Color.WHITE);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(dp(16), dp(24), dp(16), dp(16));
        // Height 0 with weight 1 makes the content fill whatever height the root page leaves after
        // its own children.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        TextView hintTv = new TextView(this);
        hintTv.setText("请输入二维码内容");
        hintTv.setTextColor(ResourcesUtils.getColor(R.color.app_title_text_color));
        hintTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        content.addView(hintTv);

        mCodeEditText = new EditText(this);
        // The URI input variation suits URL-like codes. Only the button submits, because no editor
        // action listener is set for Done.
        mCodeEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        mCodeEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mCodeEditText.setSingleLine(true);
        LinearLayout.LayoutParams editLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        editLp.topMargin = dp(12);
        content.addView(mCodeEditText, editLp);

        Button okBtn = new Button(this);
        okBtn.setText(R.string.ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming stops whitespace picked up while pasting from reaching the dispatch
                // center.
                handleScanResult(mCodeEditText.getText().toString().trim());
            }
        });
        LinearLayout.LayoutParams okLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        okLp.topMargin = dp(16);
        content.addView(okBtn, okLp);
        return root;
    }

    /**
     * 把二维码内容交给分发中心处理；TMS签到时带上签到id和操作类型.
     */
    private void handleScanResult(String result) {
        // Blank input shows a toast and dispatches nothing.
        if (StringUtils.isBlank(result)) {
            ActivityUtils.showShortToast(this, "二维码内容不能为空");
            return;
        }
        // Only mOptType decides the variant; mSignId is passed as read, even when null.
        if (StringUtils.isNotEmpty(mOptType)) {
            QrcResultDispenseCenter.dispenseResult(mEnterFrom, this, result, mSignId, mOptType);
        } else {
            QrcResultDispenseCenter.dispenseResult(mEnterFrom, this, result);
        }
    }
}
