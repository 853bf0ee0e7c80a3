/*
 * Provides one static helper that returns a path for a new photo file, named by the current time,
 * under the app's picture directory.
 */
package com.galmetra.android.defaults.tam.util;

import android.content.Context;
import android.os.Environment;

import com.galmetra.android.defaults.MainApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照等共用的文件工具
 */
public class QaAndWbCommunal {

    /**
     * The private constructor blocks instances; the class is only a holder for the static method.
     */
    private QaAndWbCommunal() {
    }

    /**
     * 为一张新照片生成文件：放在应用的图片目录（不可用时为缓存目录），以拍摄时间命名。
     * 只建目录，不建文件，文件由相机写入。
     */
    public static File generateFile() {
        Context context = MainApplication.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // under the cache directory.
        if (dir == null) {
            dir = new File(context.getCacheDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Locale.US keeps the digits ASCII whatever the device locale. Two calls within the same
        // millisecond get the same name.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        return new File(dir, name);
    }
}
