/*
 * Robolectric tests that build the welcome screen from different launch intents against a local
 * StubServer and check which screen it starts next. Each test calls startServer first: it loads
 * the data file, optionally empties samplecorp's adverts, starts the server and points
 * AppEnvConstants at it, and the app then reads that address. Only after that does next() build
 * the activity and return the intent it started. The back-key test drives the exit dialog by hand
 * instead. tearDown stops the server and clears the user, session id and secret key kept
 * statically in MainApplication, so no sign-in carries into the next test.
 */
package com.galmetra.android.defaults.uc.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainActivity;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start screen: sso sign-in, the advert branch, no login given, and Back. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Null until startServer runs, so a test that fails before starting it leaves nothing to stop.
     */
    private StubServer server;

    @After
    public void tearDown() {
        // Guards the case where a test failed before startServer assigned the field.
        if (server != null) {
            server.stop();
        }
        // These MainApplication values are static and outlive the activity, so they are reset
        // after every test.
        MainApplication.setUserInfo(null);
        MainApplication.setSessionId(null);
        MainApplication.setSecretKey(null);
    }

    /** Starts the stand-in on its data file, without the corp's adverts when noAdverts. */
    private void startServer(boolean noAdverts) throws Exception {
        // The path is relative to the working directory the tests run in.
        JsonObject data = StubServer.loadData(new File("stubs/server/data.json"));
        if (noAdverts) {
            // With an empty adverts array the welcome screen has nothing to show, which is what
            // the direct-to-main-screen test relies on. The other tests keep the adverts, so a
            // successful sign-in lands on AdActivity.
            data.getAsJsonObject("content").getAsJsonObject("samplecorp").add("adverts", new JsonArray());
        }
        server = new StubServer(data);
        AppEnvConstants.host = "127.0.0.1:" + server.start(0);
        AppEnvConstants.baseUrl = "http://" + AppEnvConstants.host + "/" + AppEnvConstants.baseDir + "/";
    }

    /**
     * HMAC-SHA1 of the text under the shared "demo-sso-key", Base64-encoded; a sign over any other
     * text (such as a different timestamp) will not match what the server computes.
     */
    private static String ssoSign(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("demo-sso-key".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * timestamp goes in as a long extra and must equal the one inside the signed text for the sign
     * to be accepted.
     */
    private static Intent sso(String sign, long timestamp) {
        return new Intent("sso").putExtra("corpCode", "samplecorp").putExtra("loginName", "carol")
                .putExtra("sign", sign).putExtra("timestamp", timestamp);
    }

    private static Intent next(Intent intent) throws Exception {
        // setup() runs the activity through create, start and resume, which is where the welcome
        // screen decides where to go.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        Intent next = AppTestSupport.nextStarted(activity);
        assertNotNull("the welcome screen opened no next screen", next);
        return next;
    }

    @Test
    public void ssoSignsInWithTheSignedTimestamp() throws Exception {
        startServer(false);
        long ts = System.currentTimeMillis();
        // The same ts is signed and sent, so the sign matches; with adverts present the user lands
        // on AdActivity, and the signed-in user id is "u-carol".
        Intent next = next(sso(ssoSign("corpCode=samplecorp&loginName=carol&timestamp=" + ts), ts));
        assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u-carol", MainApplication.getUserId_2());
    }

    @Test
    public void ssoWithABadSignGoesToLoginWithTheServersError() throws Exception {
        startServer(false);
        long ts = System.currentTimeMillis();
        // The text is signed with ts + 1 but the intent carries ts, so the server rejects the sign
        // and the app falls back to the login screen.
        Intent next = next(sso(ssoSign("corpCode=samplecorp&loginName=carol&timestamp=" + (ts + 1)), ts));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The error toast is raised by the login screen, so it has to be built from the returned
        // intent before the latest toast is read.
        Robolectric.buildActivity(LoginActivity.class, next).setup();
        assertEquals("单点登录签名错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAnAdvertTheMainScreenOpensDirectly() throws Exception {
        startServer(true);
        // Plain name and password with no sign; messageType and messageValue must be passed on
        // unchanged to the main screen.
        Intent intent = new Intent().putExtra("corpCode", "samplecorp").putExtra("loginName", "alice")
                .putExtra("passWord", "Alice@2024").putExtra("messageType", "custom_link").putExtra("messageValue", "http://x");
        Intent next = next(intent);
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("custom_link", next.getStringExtra("messageType"));
        assertEquals("http://x", next.getStringExtra("messageValue"));
    }

    @Test
    public void withNoLoginGivenItOpensTheLoginScreen() throws Exception {
        startServer(false);
        // An empty intent gives neither sso data nor a password, so the login screen is the only
        // way on.
        Intent next = next(new Intent());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeavingTheApp() throws Exception {
        startServer(false);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, new Intent()).setup().get();
        // The first Back press only opens the confirmation dialog; cancelling must close it
        // without finishing the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppTestSupport.texts(dialog.getWindow().getDecorView()).contains(RuntimeEnvironment.getApplication().getString(R.string.app_exit_tips)));
        AppTestSupport.tap(button(dialog, R.string.app_cancel));
        assertTrue(!dialog.isShowing());

        // The second Back press, confirmed with OK, finishes the activity and starts MainActivity
        // with exit=true.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppTestSupport.tap(button(ShadowDialog.getLatestDialog(), R.string.app_ok));
        assertTrue(activity.isFinishing());
        Intent exit = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // With an empty launch intent the welcome screen has already started LoginActivity during
        // setup, so earlier started intents are skipped until the MainActivity one.
        while (exit != null && !MainActivity.class.getName().equals(exit.getComponent().getClassName())) {
            exit = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(exit);
        assertTrue(exit.getBooleanExtra("exit", false));
    }

    /** The dialog's button showing the given text. */
    static View button(Dialog dialog, int textRes) {
        // Finds the button by its displayed string; the assertion fails if no view or several
        // views in the dialog carry that text.
        String text = RuntimeEnvironment.getApplication().getString(textRes);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return found.get(0);
    }
}
