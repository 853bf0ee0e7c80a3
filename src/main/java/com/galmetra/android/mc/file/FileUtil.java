/*
 * Static helper that returns the text after the last dot of a file name.
 */
package com.galmetra.android.mc.file;

/**
 * <p>
 *      文件工具
 * </p>
 */
public class FileUtil {

	private FileUtil() {
	}

	/**
	 * 获取文件扩展名（不含点），例如 "photo.JPG" 得到 "JPG"；没有扩展名时返回原文件名
	 */
	public static String getExtensionName(String fileName) {
		if (fileName != null && fileName.length() > 0) {
			int dot = fileName.lastIndexOf('.');
			// A trailing dot or no dot returns the name unchanged: "a.tar.gz" gives "gz", "file."
			// gives "file.", and null and "" come back as they are.
			if (dot > -1 && dot < fileName.length() - 1) {
				return fileName.substring(dot + 1);
			}
		}
		return fileName;
	}
}
