package com.galmetra.android.defaults.dis.ui;

/**
 * 发表同事圈动态：与 DisColleagueSendActivity 是同一个界面（同样的 extras 和返回），
 * 这个名字供 H5 版同事圈页面的"发表"按钮使用.
 */
public class DisSendColleagueActivity extends DisColleagueSendActivity {
}
