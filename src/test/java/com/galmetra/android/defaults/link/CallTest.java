/*
 * Dials a terminal number through LinkConnectionTest's helpers, builds the call screen from the
 * intent the dial produced, then taps mute and hang-up and checks the SDK's microphone state, the
 * toast, and that the screen finishes. setUp signs in against the stub server and gives media a
 * length, and tearDown calls enableMic(false, false) on the shared SDK instance before stopping
 * the server.
 */
package com.galmetra.android.defaults.link;

import android.content.Intent;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.link.ui.CallActivity;
import com.galmetra.android.defaults.link.ui.LinkConnectionActivity;
import com.valvirex.sdk.otf.NemoSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The call (CallActivity with VideoFragment): it starts connecting, mute toggles the microphone, hang-up ends it. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
        // Robolectric plays no media: the ring tone the call screen loads is given a length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void tearDown() {
        NemoSDK.getInstance().enableMic(false, false);
        server.stop();
    }

    @Test
    public void callToATerminalConnectsAndHangsUp() throws Exception {
        LinkConnectionActivity connection = LinkConnectionTest.dial("61000001");
        Intent intent = LinkConnectionTest.nextScreen(connection);
        CallActivity call = Robolectric.buildActivity(CallActivity.class, intent).setup().get();
        // Settling lets the screen load the terminal's name before its texts are read.
        AppTestSupport.settle();
        assertTrue(AppTestSupport.texts(call.getWindow().getDecorView()).contains("一号会议室"));

        // The microphone must start unmuted, so the tap is seen to change it.
        assertFalse(NemoSDK.getInstance().isMicMuted());
        AppTestSupport.tap(call.findViewById(R.id.link_sound));
        // No settle between the tap and this check, so the mute must already have taken effect
        // during the tap.
        assertTrue(NemoSDK.getInstance().isMicMuted());

        AppTestSupport.tap(call.findViewById(R.id.link_hangup));
        AppTestSupport.settle();
        assertEquals(call.getString(R.string.link_call_end), ShadowToast.getTextOfLatestToast());
        assertTrue(call.isFinishing());
    }
}
