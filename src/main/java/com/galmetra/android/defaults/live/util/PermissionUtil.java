/*
 * Provides two static helpers. One checks a runtime permission and requests it when it is missing.
 * The other launches the system camera, pointing it at a newly named file in the app's image cache
 * directory, and returns that file's path.
 */
package com.galmetra.android.defaults.live.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;

import java.io.File;
import java.util.UUID;

public class PermissionUtil {
    /**
     * 检查是否拥有某权限，未拥有时发起权限请求
     * @param requestCode  请求标识
     * @param permission  权限
     * @param activity 界面
     * @return 是否拥有
     */
    public static boolean hasPermission(int requestCode, String permission , Activity activity) {
        // The method returns false both when the permission is denied and when a request has just
        // been sent. The user's answer arrives later through the activity's
        // onRequestPermissionsResult with the same requestCode.
        boolean has_permission = false;

        int hasPermission = ActivityCompat.checkSelfPermission(activity , permission);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            //请求权限
            ActivityCompat.requestPermissions(activity,
                    new String[]{permission},requestCode);
        }else{
            has_permission = true ;
        }
        return has_permission ;
    }

    //打开系统相机
    public static String openCamera(Activity activity){
        // A random UUID with its dashes removed gives a 32-character name, so each call targets a
        // different .png file.
        String fileName = UUID.randomUUID().toString().replace("-","") + ".png";
        File picFile = new File(AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance()), fileName);
        String photoPath = picFile.getPath();
        //调用系统相机
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
            // The camera result comes back to the activity's onActivityResult with request code
            // 200.
            activity.startActivityForResult(intent, 200);
        }catch(Exception e){
            LogUtil.error("打开系统照相机异常",e);
        }
        // The path is returned even if the launch failed, so the file may never be written.
        return photoPath;
    }
}
