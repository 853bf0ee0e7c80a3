// Stand-in for the call SDK's LayoutChangedInfo: written from this app's calls, not the SDK.
package com.valvirex.module.call.data;

import java.util.ArrayList;

/**
 * A layout change as posted on the bus: camera and content flags, the presenting participant and
 * the new layout cells.
 */
public class LayoutChangedInfo {

    private final boolean cameOn;
    private final boolean content;
    private final boolean activePresent;
    private final int presentParticipantId;
    private final ArrayList layoutInfos;

    public LayoutChangedInfo(boolean cameOn, boolean content, boolean activePresent,
                             int presentParticipantId, ArrayList layoutInfos) {
        this.cameOn = cameOn;
        this.content = content;
        this.activePresent = activePresent;
        this.presentParticipantId = presentParticipantId;
        this.layoutInfos = layoutInfos;
    }

    @Override
    public String toString() {
        return "LayoutChangedInfo{cameOn=" + cameOn + ", content=" + content + ", activePresent="
                + activePresent + ", presentParticipantId=" + presentParticipantId + ", layoutInfos="
                + layoutInfos + "}";
    }
}
