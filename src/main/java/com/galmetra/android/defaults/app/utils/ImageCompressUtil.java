/*
 * Shrinks a local image file for upload and returns it as an in-memory InputStream. It reads only
 * the dimensions first, decodes with a power-of-two sample size, scales the long side down to 1280
 * pixels, then JPEG-encodes at falling quality until the result is small enough or quality reaches
 * the floor. Files that cannot be decoded as images are returned unchanged as a FileInputStream.
 * The caller owns the returned stream.
 */
package com.galmetra.android.defaults.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 上传前的图片压缩
 */
public class ImageCompressUtil {

    /** 压缩后长边的最大像素 */
    private static final int MAX_SIDE = 1280;
    /** 压缩后的目标大小（字节） */
    private static final int MAX_BYTES = 300 * 1024;
    /**
     * Lowest JPEG quality the loop goes down to; below this the result is returned even if it is
     * still over MAX_BYTES.
     */
    private static final int MIN_QUALITY = 40;

    private ImageCompressUtil() {
    }

    /**
     * 读取本地图片，缩小到长边不超过 1280 像素，再以 JPEG 逐步降低质量（不低于40）直到不超过约300KB。
     * 不是图片的文件原样返回其内容；文件不存在时返回 null。
     */
    public static InputStream compressImage(String localPath) {
        if (localPath == null) {
            return null;
        }
        File file = new File(localPath);
        // A missing path or a directory gives null.
        if (!file.isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels, so huge
        // images do not have to fit in memory to be measured.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, bounds);
        Bitmap bitmap = null;
        // Files that are not decodable images leave the dimensions at zero or below, so decoding
        // is skipped and the file falls through to the raw-stream branch.
        if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = calculateInSampleSize(bounds.outWidth, bounds.outHeight);
            bitmap = BitmapFactory.decodeFile(localPath, options);
        }
        // The file is returned unchanged when it is not an image or the sampled decode failed.
        if (bitmap == null) {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                return null;
            }
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > MAX_SIDE) {
            // Example: a 2000x1500 decode gives scale 0.64 and a 1280x960 result. Math.max(1, ...)
            // keeps very thin images at least one pixel wide or high.
            float scale = (float) MAX_SIDE / longSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap may return the same object, and recycling it would then destroy
            // the bitmap still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality goes 90, 80, 70, 60, 50, 40, so there are at most six encodes, and each retry
        // starts from an empty buffer through reset().
        while (out.size() > MAX_BYTES && quality > MIN_QUALITY) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The JPEG bytes are already in the buffer, so the pixels can be released before the
        // stream is returned.
        bitmap.recycle();
        return new ByteArrayInputStream(out.toByteArray());
    }

    /** 2 的幂次采样率，使解码后的长边接近但不小于 MAX_SIDE */
    private static int calculateInSampleSize(int width, int height) {
        int sampleSize = 1;
        int longSide = Math.max(width, height);
        // Doubles only while the halved long side would stay at least MAX_SIDE. Example: 4000 px
        // gives sample 2 (4000/2 = 2000 >= 1280, 4000/4 = 1000 < 1280), so decoding yields 2000 px
        // and the exact scale-down happens later.
        while (longSide / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
