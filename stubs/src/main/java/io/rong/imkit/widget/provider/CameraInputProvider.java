// Stand-in for the RongCloud IM SDK's CameraInputProvider: written from this app's calls, not the SDK.
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import io.rong.imkit.RongContext;
import io.rong.message.ImageMessage;

import java.io.File;

/**
 * Takes a photo with the camera app and sends it to the conversation.
 */
public class CameraInputProvider extends InputProvider.ExtendProvider {

    public static final int REQUEST_TAKE_PHOTO = 0x5202;

    private File mPhotoFile;

    public CameraInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable getPluginIcon(Context context) {
        return context.getResources().getDrawable(android.R.drawable.ic_menu_camera);
    }

    @Override
    public CharSequence getPluginTitle(Context context) {
        return "拍照";
    }

    @Override
    public void onPluginClick(View view) {
        Context context = view.getContext();
        if (!(context instanceof Activity)) {
            return;
        }
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        mPhotoFile = new File(dir, "rong_photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
        try {
            ((Activity) context).startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (Exception e) {
            mPhotoFile = null;
            Toast.makeText(context, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_TAKE_PHOTO) {
            return false;
        }
        // Only a photo that was really written is sent.
        if (resultCode == Activity.RESULT_OK && mPhotoFile != null && mPhotoFile.exists()) {
            sendToCurrentConversation(ImageMessage.obtain(Uri.fromFile(mPhotoFile)), null);
        }
        mPhotoFile = null;
        return true;
    }
}
