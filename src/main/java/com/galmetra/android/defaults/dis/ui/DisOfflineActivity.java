package com.galmetra.android.defaults.dis.ui;

import com.galmetra.android.defaults.tam.ui.TamMainFragment;

/**
 * 发现页的"线下活动"入口：线下活动列表（带状态筛选）由 TamMainFragment 提供，这里沿用同一个界面.
 */
public class DisOfflineActivity extends TamMainFragment {
}
