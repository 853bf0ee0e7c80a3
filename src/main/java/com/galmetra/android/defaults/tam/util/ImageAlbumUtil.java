/*
 * Lists every image in the device's external media store as ImageAlbum objects, each carrying only
 * the file path read from the DATA column. One query is run, its rows are read in cursor order,
 * and the cursor is closed after the read. A null cursor and an empty result both give an empty
 * list, never null.
 */
package com.galmetra.android.defaults.tam.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.galmetra.android.defaults.tam.domain.ImageAlbum;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 手机图片 帮助类
 **/

public class ImageAlbumUtil {

    public static List<ImageAlbum> getAlbumList( Context context ) {
        ContentResolver mContentResolver = context.getContentResolver();
        List<ImageAlbum> albumList = new ArrayList<ImageAlbum>();

        String[] picProjection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA
        };
        // Null selection, selection arguments and sort order select all rows, in the provider's
        // default order.
        Cursor picCursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picProjection,
                null, null, null);

        if (picCursor != null) {
            int photoPathIndex = picCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            if (picCursor.moveToFirst()) {
                do {
                    String thumbPath = picCursor.getString(photoPathIndex);
                    ImageAlbum albumInfo = new ImageAlbum();
                    albumInfo.setImagePath(thumbPath);
                    albumList.add(albumInfo);
                } while (picCursor.moveToNext());
            }
            picCursor.close();
        }

        return albumList;
    }
}
