package com.galmetra.android.defaults.search.util;

import com.galmetra.android.defaults.R;

import java.util.Locale;

/**
 * 知识文件类型工具类.
 */
public class KmFileTypeUtil {

    private KmFileTypeUtil() {
    }

    /**
     * 根据文件类型（扩展名，例如 doc、pdf、mp4）得到默认封面.
     */
    public static int getFileTypeCover(String fileType) {
        if (fileType == null) {
            return R.drawable.km_file_cover_unknow;
        }
        String type = fileType.trim().toLowerCase(Locale.ENGLISH);
        if (type.startsWith(".")) {
            type = type.substring(1);
        }
        if ("doc".equals(type) || "docx".equals(type) || "wps".equals(type) || "txt".equals(type)
                || "xls".equals(type) || "xlsx".equals(type)) {
            return R.drawable.km_file_cover_doc;
        } else if ("pdf".equals(type)) {
            return R.drawable.km_file_cover_pdf;
        } else if ("ppt".equals(type) || "pptx".equals(type)) {
            return R.drawable.km_file_cover_ppt;
        } else if ("mp3".equals(type) || "wav".equals(type) || "wma".equals(type) || "aac".equals(type)
                || "m4a".equals(type) || "audio".equals(type)) {
            return R.drawable.km_file_cover_mp3;
        } else if ("mp4".equals(type) || "avi".equals(type) || "flv".equals(type) || "wmv".equals(type)
                || "mov".equals(type) || "rmvb".equals(type) || "mkv".equals(type) || "video".equals(type)) {
            return R.drawable.km_file_cover_mp4;
        } else if ("jpg".equals(type) || "jpeg".equals(type) || "png".equals(type) || "gif".equals(type)
                || "bmp".equals(type) || "pic".equals(type)) {
            return R.drawable.km_image;
        }
        return R.drawable.km_file_cover_unknow;
    }
}
