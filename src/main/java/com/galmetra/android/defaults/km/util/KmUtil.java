/*
 * Static helpers for knowledge files. They build the local download path, format byte counts as
 * megabytes, map a file-type extension to a cover drawable or a MIME type, and build ACTION_VIEW
 * intents that open a local file. getFileTypeCover and getFileOpenType share the same
 * case-insensitive branches (doc/docx, ppt/pptx, pdf, mp4, mp3), each with a fallback for other
 * types. openKmFile joins getFileOpenType with showOpenTypeDialog to start a viewer.
 */
package com.galmetra.android.defaults.km.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.AppPathUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.Locale;

public class KmUtil {

    /**
     * 知识本地下载路径
     */
    public static String getKmLocalPath(String knowledgeName, String fileType) {
        File file = AppPathUtil.getDocumentCacheDir(MainApplication.getInstance(), "");
        // The path is the document cache directory plus name and lowercased type. For example,
        // "Guide" and "PDF" give ".../Guide.pdf". A null fileType throws.
        return new File(file.getPath(), knowledgeName + "." + fileType.toLowerCase(Locale.getDefault())).getPath();
    }

    /**
     * 将byte转换为mb
     *
     * @param bytes
     */
    public static String bytes2mb(long bytes) {

        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        // Divides by 1048576 to two decimals, always rounding up. For example, 1,500,000 bytes
        // gives 1.4305…, which becomes "1.44MB". Zero bytes gives "0.0MB".
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        return (returnValue + "MB");
    }

    /**
     * 获取打开word文件的intent
     */
    public static Intent getWordFileIntent(String filePath) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        // NEW_TASK lets the intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 设置intent的data和Type属性。
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setDataAndType(uri, "application/msword");
        return intent;
    }

    /**
     * 获取知识文件图标id
     *
     * @param fileTypeName 文件类型
     * @return 知识文件图标资源id
     */
    public static int getFileTypeCover(String fileTypeName) {
        // Anything not matched below keeps the unknown cover. equalsIgnoreCase lets "PPT" and
        // "ppt" match alike, but a null type throws.
        int coverId = R.drawable.km_file_cover_unknow;
        if (fileTypeName.equalsIgnoreCase("doc") || fileTypeName.equalsIgnoreCase("docx")) {
            coverId = R.drawable.km_file_cover_doc;
        } else if (fileTypeName.equalsIgnoreCase("pptx") || fileTypeName.equalsIgnoreCase("PPT")) {
            coverId = R.drawable.km_file_cover_ppt;
        } else if (fileTypeName.equalsIgnoreCase("pdf")) {
            coverId = R.drawable.km_file_cover_pdf;
        } else if (fileTypeName.equalsIgnoreCase("mp4")) {
            coverId = R.drawable.km_file_cover_mp4;
        } else if (fileTypeName.equalsIgnoreCase("mp3")) {
            coverId = R.drawable.km_file_cover_mp3;
        }
        return coverId;
    }

    /**
     * 打开文件-获取文件类型
     *
     * @param fileTypeName 文件类型
     * @return MIME类型
     */
    public static String getFileOpenType(String fileTypeName) {
        // The wildcard fallback lets the system offer any app for unknown types.
        String openType = "*/*";
        if (fileTypeName.equalsIgnoreCase("doc") || fileTypeName.equalsIgnoreCase("docx")) {
            openType = "application/msword";
        } else if (fileTypeName.equalsIgnoreCase("pptx") || fileTypeName.equalsIgnoreCase("PPT")) {
            openType = "application/vnd.ms-powerpoint";
        } else if (fileTypeName.equalsIgnoreCase("pdf")) {
            openType = "application/pdf";
        } else if (fileTypeName.equalsIgnoreCase("mp4")) {
            openType = "video/*";
        } else if (fileTypeName.equalsIgnoreCase("mp3")) {
            openType = "audio/*";
        }
        return openType;
    }

    /**
     * 调用Intent打开pdf、powerpoint、word、音频、视频等格式文件
     *
     * @param fileType 文件类型
     */
    public static void openKmFile(String filesPath, String fileType, Context context) {
        //对于不同的文件类型，有不同的文件打开方式，因此这里需要判断文件的类型和以何种方式打开
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // The intent that is started comes from showOpenTypeDialog with the MIME type for the
        // extension. startActivity throws if no installed app handles it.
        context.startActivity(showOpenTypeDialog(filesPath, getFileOpenType(fileType)));
    }

    /**
     * 执行打开文件跳转，适用于所有formatType类型
     */
    public static Intent showOpenTypeDialog(String param, String formatType) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new File(param));
        /* 设置intent的file与MimeType */
        intent.setDataAndType(uri, formatType);
        return intent;
    }

}
