// Stand-in for the live SDK's WebinarInfo: written from this app's calls, not the SDK.
package com.pelvador.business.data;

/**
 * The live room an interactive session belongs to: the room id, the viewer's join id and the
 * token that admits to the interactive room.
 */
public class WebinarInfo {
    public String webinar_id;
    public String join_id;
    public String enterToken;
}
