// Stand-in for the live SDK's RTC VHRenderView: written from this app's calls, not the SDK (renders no video).
package com.pelvador.vhallrtc.client;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows one stream of an interactive room; the stand-in shows a black area.
 */
public class VHRenderView extends View {

    public VHRenderView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public VHRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }
}
