/*
 * Builds and creates the app's cache directories: image, object, AR and per-course or per-document
 * download folders under app-specific external storage when it can be used, otherwise under the
 * internal cache, plus a database folder next to the internal files directory. Every public getter
 * goes through one of two private builders, which create the directory when it is missing and
 * return it, so callers can write into it at once.
 */
package com.galmetra.android.defaults.app.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存路径工具类
 */
public class AppPathUtil {

    /**
     * Subfolder names appended to the base cache path chosen by the builders below.
     */
    private static final String IMAGE = "image";
    private static final String OBJECT = "object";
    private static final String DOWNLOAD = "download";
    private static final String DB = "databases";
    private static final String ARFILE = "arfile";
    public static final String COURSE = "course";
    public static final String DOCUMENT = "document";

    /**
     * 获取图片缓存目录
     *
     * @param context
     * @return
     */
    public static File getImageDiskCacheDir(Context context) {
        return getDiskCacheDir(context, IMAGE);
    }

    /**
     * 获取对象缓存目录
     *
     * @param context
     * @return
     */
    public static File getObjectDiskCacheDir(Context context) {
        return getDiskCacheDir(context, OBJECT);
    }

    /**
     * 获取数据库缓存目录
     *
     * @param context
     * @return
     */
    public static File getDbCacheDir(Context context) {
        return getInternalCacheDir(context, DB);
    }

    /**
     * 获取课件下载缓存目录
     *
     * @param context
     * @return
     */
    public static File getCourseCacheDir(Context context,
                                         String courseId) {
        // For courseId "42" this yields <base>/download/course/42; a null courseId is concatenated
        // as the text "null".
        return getDiskCacheDir(context, DOWNLOAD + File.separator
                + COURSE + File.separator + courseId);
    }

    /**
     * 获取课件下载缓存目录路径
     *
     * @param context
     * @return
     */
    public static String getCourseCacheDirPath(Context context,
                                               String courseId) {
        return getDiskCacheDir(context, DOWNLOAD + File.separator
                + COURSE + File.separator + courseId).getPath();
    }

    /**
     * 获取文档下载缓存目录
     *
     * @param context
     * @return
     */
    public static File getDocumentCacheDir(Context context,
                                           String knowledgeId) {
        return getDiskCacheDir(context, DOWNLOAD + File.separator
                + DOCUMENT + File.separator
                + knowledgeId);
    }

    /**
     * 获取文档下载缓存目录路径
     *
     * @param context
     * @return
     */
    public static String getDocumentCacheDirPath(Context context,
                                                 String knowledgeId) {
        return getDocumentCacheDir(context, knowledgeId).getPath();
    }

    /**
     * 获取AR文件缓存目录
     *
     * @param context
     * @return
     */
    public static File getARFileCacheDir(Context context) {
        return getDiskCacheDir(context, ARFILE);
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private AppPathUtil() {
    }

    private static File getDiskCacheDir(Context context, String uniqueName) {

        // Passing "" asks for the root of the app-specific external files directory, which can be
        // null when external storage is unavailable.
        File externalCacheDirFile = context.getExternalFilesDir("");

        String cachePath;
        // External storage is used when it is mounted or built in and its directory is non-null;
        // in every other case the internal cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            if (externalCacheDirFile != null) {
                cachePath = externalCacheDirFile.getPath();
            } else {
                cachePath = context.getCacheDir().getPath();
            }
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        File file = new File(cachePath + File.separator + uniqueName);
        if (!file.exists()) {
            // The result of mkdirs is ignored, so if creation fails the returned File points to a
            // directory that does not exist.
            file.mkdirs();
        }
        return file;
    }

    private static File getInternalCacheDir(Context context, String uniqueName) {
        // The sibling folder is derived by text replacement, for example /data/data/pkg/files
        // becomes /data/data/pkg/databases; every occurrence of "files" in the absolute path is
        // replaced, not only the last segment.
        File file = new File(context.getFilesDir().getAbsolutePath().replace("files", uniqueName));
        if (!file.exists()) {
            file.mkdirs();

        }
        return file;
    }

}
