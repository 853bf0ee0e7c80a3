/*
 * Lets the user pick the app language from four rows and applies it by restarting the app. On
 * creation it marks the row that matches the stored language preference. A tap stores a language
 * code and a matching cookie value in TbcSharedpreferences, then asks LanguageUtil to apply the
 * configuration. It then launches MainActivity in a fresh task and finishes. The return button
 * closes the screen without saving anything.
 */
package com.galmetra.android.defaults.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.MainActivity;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.me.util.LanguageUtil;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

/**
 * 更换语言类型 Activity
 */
public class MeChangeLanguageActivity extends BaseAppCompatActivity
        implements View.OnClickListener{
    /**
     * 简体中文 点击事件
     */
    private LinearLayout simple_chinese;
    /**
     * 繁体中文 点击事件
     */
    private LinearLayout chinese;
    /**
     * 美式英语 点击事件
     */
    private LinearLayout english;
    /**
     * 日语 点击事件
     */
    private LinearLayout japan;
    /**
     * 返回按钮 点击事件
     */
    private ImageView return_btn;
    /**
     * 语言类型
     */
    private String newLanguage = "zh";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_change_language);

        initView();

    }

    private void initView() {
        simple_chinese = (LinearLayout) findViewById(R.id.simple_chinese);
        chinese = (LinearLayout) findViewById(R.id.chinese);
        english = (LinearLayout) findViewById(R.id.english);
        japan = (LinearLayout) findViewById(R.id.japan);
        return_btn = (ImageView) findViewById(R.id.return_btn);

        simple_chinese.setOnClickListener(this);
        english.setOnClickListener(this);
        japan.setOnClickListener(this);
        return_btn.setOnClickListener(this);
        chinese.setOnClickListener(this);

        // Falls back to zh when nothing is stored, so on first use the simplified Chinese row is
        // marked.
        String language = TbcSharedpreferences.get("language","zh");
        ImageView image = null;
        switch (language) {
            case "zh":
                image = (ImageView) findViewById(R.id.simple_chinese_img);
                break;
            // Two traditional Chinese codes share one row, but onClick writes only zh-rTW for that
            // row.
            case "zh-rhK":
            case "zh-rTW":
                image = (ImageView) findViewById(R.id.chinese_img);
                break;
            case "en":
                image = (ImageView) findViewById(R.id.english_img);
                break;
            case "ja":
                image = (ImageView) findViewById(R.id.japan_img);
                break;
            default:
                image = (ImageView) findViewById(R.id.simple_chinese_img);
                break;
        }
        // Every branch assigns image, and unknown codes mark the simplified Chinese row.
        image.setBackground(getResources().getDrawable(R.drawable.collect_language));

        // This replaces the listener set above, so the return button only finishes and never
        // reaches onClick. In onClick it would hit the default branch and reset the language to
        // zh.
        return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.simple_chinese://简体中文
                // Each case writes two keys that must change together. language is the code
                // initView matches, and languageCookie is a locale-style value such as zh_CN.
                TbcSharedpreferences.save("language","zh");
                TbcSharedpreferences.save("languageCookie","zh_CN");
                break;
            case R.id.chinese://繁体中文
                TbcSharedpreferences.save("language","zh-rTW");
                TbcSharedpreferences.save("languageCookie","ft_CN");
                break;
            case R.id.english://美式英语
                TbcSharedpreferences.save("language","en");
                TbcSharedpreferences.save("languageCookie","en_US");
                break;
            case R.id.japan://日语
                TbcSharedpreferences.save("language","ja");
                TbcSharedpreferences.save("languageCookie","ja_JP");
                break;
            default:
                // Any other clicked id resets to simplified Chinese.
                TbcSharedpreferences.save("language","zh");
                TbcSharedpreferences.save("languageCookie","zh_CN");
                break;


        }

        // Runs only after both values for the chosen language have been saved.
        LanguageUtil.getInstance().setConfiguration();

        Intent it = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so no screen created under the old
        // language stays behind MainActivity.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(it);
        finish();
    }
}
