/*
 * Measures free and total bytes of a filesystem path with StatFs, with variants for mounted
 * external storage and for /data. hasEnoughMemory compares a file's current length with the free
 * space of the volume its path prefix points to. getFormatSize turns a byte count into a short
 * B/K/M/G/T string.
 */
package com.galmetra.android.defaults.els.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.math.BigDecimal;

/**
 * 存储空间检测器
 */
public class MemorySpaceCheck {
	/** 获取可获取空间(单位byte) */
	public static String getAvailableSize(String path) {
		// Block counts are widened to long before multiplying. For example 2,000,000 blocks × 4096
		// bytes is 8,192,000,000, which is past the int range.
		StatFs stat = new StatFs(path);
		stat.restat(path);
		return String.valueOf(((long) stat.getAvailableBlocks()) * ((long) stat.getBlockSize()));
	}

	/** 获取可获取空间(单位byte) */
	public static double getAvailableSizes(String path) {
		StatFs stat = new StatFs(path);
		stat.restat(path);
		return Double.valueOf(((long) stat.getAvailableBlocks()) * ((long) stat.getBlockSize()));
	}

	/**
	 * 返回获取总空间(单位byte)
	 * @param path
	 * @return
	 */
	public static double getTotalSize(String path) {
		// Counts all blocks, not just the free ones.
		StatFs stat = new StatFs(path);
		stat.restat(path);
		return ((long) stat.getBlockCount()) * ((long) stat.getBlockSize());
	}

	/** 获取SD卡可获取空间(单位byte) */
	public static String getSDAvailableSize() {
		String total;
		// Returns null when external storage is not mounted, so callers must handle null.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory();
			total = getAvailableSize(path.toString());
		} else {
			total = null;
		}
		return total;
	}

	/** 获取系统可获取空间(单位byte) */
	public static String getSystemAvailableSize() {
		String total;
		// Internal storage is measured at /data.
		total = getAvailableSize("/data");
		return total;
	}

	/** 判断SD卡或者手机空间是否足够 */
	public static boolean hasEnoughMemory(String filePath) {
		boolean flag = true;
		File file = new File(filePath);
		// File.length is 0 for a path that does not exist yet, so the check then only needs free
		// space above 0.
		long fileSize = file.length();
		// The path prefix alone decides which volume is checked.
		if (filePath.startsWith("/sdcard") || filePath.startsWith("/mnt/sdcard")) { // 存在在SD卡
			// An unmounted SD card counts as not enough space, because getSDAvailableSize then
			// returns null.
			String sdAvailableSize = getSDAvailableSize();
			if (sdAvailableSize == null || Long.parseLong(sdAvailableSize) <= fileSize) {
				flag = false;
			}
		} else { // 存储在手机
			// Free space must be strictly greater than the file size.
			if (Long.parseLong(getSystemAvailableSize()) <= fileSize) {
				flag = false;
			}
		}
		return flag;
	}

	/** 获得SD卡总大小 */
	public static String getSDTotalSize() {
		String total;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory();
			// Returns formatted text such as 29.8G rather than bytes, unlike getSDAvailableSize.
			total = getFormatSize(getTotalSize(path.toString()));
		} else {
			total = null;
		}
		return total;
	}

	/** 获得系统总大小 */
	public static double getSysTotalSize() {
		double total;
		total = getTotalSize("/data");
		return total;
	}

	/**
	 * 文件大小格式转换
	 * 
	 * @param size
	 * @return
	 */
	public static String getFormatSize(double size) {
		String returnStr;
		// Each unit is 1024 of the one below. For example 1536 gives 1.5 K, and anything under
		// 1024 is printed raw, as in 512.0B.
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			returnStr = size + "B";
		} else {
			double megaByte = kiloByte / 1024;
			if (megaByte < 1) {
				BigDecimal result = new BigDecimal(Double.toString(kiloByte));
				returnStr = result.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
			} else {
				double gigaByte = megaByte / 1024;
				if (gigaByte < 1) {
					BigDecimal result = new BigDecimal(Double.toString(megaByte));
					returnStr = result.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
				} else {
					double teraBytes = gigaByte / 1024;
					if (teraBytes < 1) {
						BigDecimal result = new BigDecimal(Double.toString(gigaByte));
						returnStr = result.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
					} else {
						// Terabytes round the double directly, without the Double.toString step
						// used for smaller units.
						BigDecimal result = new BigDecimal(teraBytes);
						returnStr = result.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
					}
				}
			}
		}
		return returnStr;
	}

}
