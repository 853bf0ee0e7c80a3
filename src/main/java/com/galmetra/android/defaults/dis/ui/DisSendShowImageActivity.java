package com.galmetra.android.defaults.dis.ui;

import com.galmetra.android.defaults.tam.ui.CommonShowImageActivity;

/**
 * 发表动态时查看/删除已选图片：与 CommonShowImageActivity 是同一个界面
 * （extras "url"、"position"、"delete_image"，删除后把剩下的图片作为结果返回）.
 */
public class DisSendShowImageActivity extends CommonShowImageActivity {
}
