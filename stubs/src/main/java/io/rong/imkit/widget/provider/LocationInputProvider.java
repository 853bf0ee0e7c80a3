// Stand-in for the RongCloud IM SDK's LocationInputProvider: written from this app's calls, not the SDK.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Toast;

import io.rong.imkit.RongContext;
import io.rong.message.LocationMessage;

/**
 * Sends the device's last known position to the conversation.
 */
public class LocationInputProvider extends InputProvider.ExtendProvider {

    public LocationInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable getPluginIcon(Context context) {
        return context.getResources().getDrawable(android.R.drawable.ic_menu_mylocation);
    }

    @Override
    public CharSequence getPluginTitle(Context context) {
        return "位置";
    }

    @Override
    public void onPluginClick(View view) {
        // The real kit asks the app's LocationProvider for a place; this stub instead sends the
        // newest last-known fix from the enabled providers, without a place name.
        Context context = view.getContext();
        Location best = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            try {
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            } catch (SecurityException e) {
                best = null;
            }
        }
        if (best == null) {
            Toast.makeText(context, "无法获取当前位置", Toast.LENGTH_SHORT).show();
            return;
        }
        sendToCurrentConversation(LocationMessage.obtain(best.getLatitude(), best.getLongitude(), null), null);
    }
}
