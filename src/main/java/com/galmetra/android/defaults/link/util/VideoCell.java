package com.galmetra.android.defaults.link.util;

import android.content.Context;
import android.util.AttributeSet;

import com.valvirex.sdk.otf.OpenGLTextureView;

/**
 * 视频画面单元: the render view of one remote participant, remembered by participant id so the
 * group view can match it to later video info.
 */
public class VideoCell extends OpenGLTextureView {

    /**
     * It is 0 until setParticipantId is called, so an unassigned cell reports id 0.
     */
    private int participantId;

    public VideoCell(Context context) {
        super(context);
    }

    public VideoCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getParticipantId() {
        return participantId;
    }

    public void setParticipantId(int participantId) {
        this.participantId = participantId;
    }
}
