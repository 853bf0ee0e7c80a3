// Stand-in for the video call SDK's OpenGLTextureView: written from this app's calls, not the SDK (renders no video).
package com.valvirex.sdk.otf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Render target of one video source. Without the video engine it draws a dark frame; each
 * {@link #requestRender()} redraws it.
 */
public class OpenGLTextureView extends View {

    private String sourceID;
    private boolean content;

    public OpenGLTextureView(Context context) {
        super(context);
    }

    public OpenGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getSourceID() {
        return sourceID;
    }

    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    /** @param content true when the source is shared content rather than a camera */
    public void setContent(boolean content) {
        this.content = content;
    }

    public void requestRender() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(content ? Color.DKGRAY : Color.BLACK);
    }
}
