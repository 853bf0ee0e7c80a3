// Stand-in for the RongCloud IM SDK's ImageInputProvider: written from this app's calls, not the SDK.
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

/**
 * Picks a picture from the gallery and sends it to the conversation.
 */
public class ImageInputProvider extends InputProvider.ExtendProvider {

    public static final int REQUEST_PICK_IMAGE = 0x5201;

    public ImageInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable getPluginIcon(Context context) {
        return context.getResources().getDrawable(android.R.drawable.ic_menu_gallery);
    }

    @Override
    public CharSequence getPluginTitle(Context context) {
        return "图片";
    }

    @Override
    public void onPluginClick(View view) {
        Context context = view.getContext();
        if (!(context instanceof Activity)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            ((Activity) context).startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (Exception e) {
            Toast.makeText(context, "无法打开相册", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            sendToCurrentConversation(ImageMessage.obtain(uri), null);
        }
        return true;
    }
}
