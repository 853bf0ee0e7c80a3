// Stand-in for the video call SDK's RosterWrapper: written from this app's calls, not the SDK.
package com.valvirex.sdk.otf;

import java.util.ArrayList;
import java.util.List;

/**
 * The participants of a call as reported on a roster change.
 */
public class RosterWrapper {

    private final List<Roster> rosters;

    public RosterWrapper(List<Roster> rosters) {
        this.rosters = rosters != null ? rosters : new ArrayList<Roster>();
    }

    public int getParticipantsNum() {
        return rosters.size();
    }

    public List<Roster> getRosters() {
        return rosters;
    }
}
