/*
 * Tests the call SDK behind the call screens against the stub server. In the first test a dialed
 * terminal leads to the call screen, and the SDK's call info, read through engine, must show the
 * connecting state, the mute and, after hang-up, an empty call list. The second test checks
 * RequestSigner on its own and against the server's login endpoint, which answers 200 only for a
 * matching signature. The third posts events on the SDK bus and reads the network state the engine
 * holds. setUp passes the server's authority to android.utils.e.a, and tearDown passes null there,
 * calls enableMic(false, false) and stops the server.
 */
package com.galmetra.android.defaults.link;

import android.content.Intent;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.link.ui.CallActivity;
import com.galmetra.android.defaults.link.ui.LinkConnectionActivity;
import com.valvirex.rxbus.BusEvent;
import com.valvirex.sdk.ServerHost;
import com.valvirex.sdk.otf.NemoSDK;
import com.valvirex.sdk.signing.RequestSigner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The call SDK under the call screens: the account signs in at the host ServerHost picks (this machine, by the
 * android.utils.e setting) with a RequestSigner signature, and the call goes through the committed CallModule and
 * its processor, whose events give the state the call screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CallSdkTest {

    private StubServer server;
    private String host;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
        // The authority is the host and port of the app's base url, the form that ServerHost is
        // compared with below.
        host = java.net.URI.create(com.galmetra.android.defaults.app.business.constants.AppEnvConstants.baseUrl).getAuthority();
        android.utils.e.a(host);
        // Gives media a short length, since Robolectric plays none and the call screen loads a
        // ring tone.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void tearDown() {
        NemoSDK.getInstance().enableMic(false, false);
        android.utils.e.a((String) null);
        server.stop();
    }

    private static String engine() {
        return NemoSDK.getInstance().getCallModule().getCallSdkInfo().replace("\\u003d", "=");
    }

    @Test
    public void signedSignInThenCallThroughTheCallModule() throws Exception {
        // The host passed in setUp must be the one ServerHost reports.
        assertEquals(host, ServerHost.getHost());
        LinkConnectionActivity connection = LinkConnectionTest.dial("61000001");
        Intent intent = LinkConnectionTest.nextScreen(connection);
        // carol holds 10000001 in data-link.json, so alice's account is the next number
        assertEquals("10000002", intent.getStringExtra("myNumber"));

        CallActivity call = Robolectric.buildActivity(CallActivity.class, intent).setup().get();
        AppTestSupport.settle();
        assertTrue(AppTestSupport.texts(call.getWindow().getDecorView()).contains("一号会议室"));
        // The engine's remote uri must be the meeting id that the dial step put into the intent.
        assertTrue(engine(), engine().contains("\"remoteUri\":\"" + intent.getStringExtra("meetingId") + "\""));
        assertTrue(engine(), engine().contains("\"state\":\"CALL_STATE_CONNECTING\""));

        AppTestSupport.tap(call.findViewById(R.id.link_sound));
        AppTestSupport.settle();
        assertTrue(NemoSDK.getInstance().isMicMuted());
        assertTrue(engine(), engine().contains("\"audioEvent\":\"microphone mute\""));
        assertTrue(engine(), engine().contains("\"mute_MeidaType_Audio\":true"));

        AppTestSupport.tap(call.findViewById(R.id.link_hangup));
        AppTestSupport.settle();
        assertEquals(call.getString(R.string.link_call_end), ShadowToast.getTextOfLatestToast());
        assertTrue(call.isFinishing());
        // After hang-up the engine must hold no calls at all.
        assertTrue(engine(), engine().contains("\"calls\":{}"));
    }

    @Test
    public void signatureCoversPathQueryAndSecret() throws Exception {
        String base = "https://dev.videocloud.example/api/rest/external/v3/nemo/login?";
        RequestSigner signer = new RequestSigner();
        // The arguments are an empty first value, the HTTP method, the secret and the full url
        // with its query.
        String a = signer.sign("", "GET", "c2FtcGxlLXNkay1zZWNyZXQ", base + "timestamp=1&extUserId=u-carol&appId=galmetra-cloud-study");
        // the query is signed sorted by key, so its order does not matter
        assertEquals(a, signer.sign("", "GET", "c2FtcGxlLXNkay1zZWNyZXQ", base + "appId=galmetra-cloud-study&extUserId=u-carol&timestamp=1"));
        // A different secret must give a different signature.
        assertFalse(a.equals(signer.sign("", "GET", "other", base + "appId=galmetra-cloud-study&extUserId=u-carol&timestamp=1")));
        // A url with no query gives null rather than a signature.
        assertNull(signer.sign("", "GET", "c2FtcGxlLXNkay1zZWNyZXQ", "https://dev.videocloud.example/api/rest/external/v3/nemo/login"));

        String query = "http://" + host + "/api/rest/external/v3/nemo/login?appId=galmetra-cloud-study&extUserId=u-carol&timestamp=1&signature=";
        // The signature was made over a url on another host, yet the server accepts it, so the
        // host is not part of what is signed.
        assertEquals(200, status(query + a));
        String other = signer.sign("", "GET", "c2FtcGxlLXNkay1zZWNyZXQ", base + "appId=galmetra-cloud-study&extUserId=u-alice&timestamp=1");
        // A signature made for another extUserId does not match this query's user and is refused
        // with 400.
        assertEquals(400, status(query + other));
        // One extra leading character, url-encoded, spoils the signature, and the request is
        // refused as well.
        assertEquals(400, status(query + URLEncoder.encode("x" + a, "UTF-8")));
    }

    /**
     * Only the status code is read; the body is never fetched.
     */
    private static int status(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        int code = c.getResponseCode();
        c.disconnect();
        return code;
    }

    @Test
    public void networkReachesTheEngineOnlyWhilePushIsConnected() throws Exception {
        NemoSDK sdk = NemoSDK.getInstance();
        sdk.getBus();
        AppTestSupport.settle();
        // the network monitor's state (1000), as it posts it for a Wi-Fi address
        sdk.getBus().post(BusEvent.obtain(1000, new android.util.a(1, InetAddress.getByName("127.0.0.3"), "WIFI")));
        AppTestSupport.settle();
        // A Wi-Fi state on its own leaves the network unavailable to the engine.
        assertTrue(engine(), engine().contains("available=false"));
        // the push socket connects from another address: that address is the one the engine is given
        sdk.getBus().post(BusEvent.obtain(2000, 1, InetAddress.getByName("127.0.0.2")));
        AppTestSupport.settle();
        assertTrue(engine(), engine().contains("type=1, address=127.0.0.2, name=WIFI, available=true"));
        // A 2000 event with 0 and no address takes availability away again.
        sdk.getBus().post(BusEvent.obtain(2000, 0, 0, null));
        AppTestSupport.settle();
        assertTrue(engine(), engine().contains("available=false"));
    }
}
