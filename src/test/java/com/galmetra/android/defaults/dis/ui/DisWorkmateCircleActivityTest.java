/*
 * Opens the web-based circle screen and checks that the URL it loads carries the corp code and the
 * current session id. It then checks that the right button, the JavaScript bridge and the back
 * button each do their part. webView digs the WebView out of the window's view tree.
 */
package com.galmetra.android.defaults.dis.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The circle as a web page: opened with the user's session, its buttons and its bridge open the compose screens. */
@RunWith(RobolectricTestRunner.class)
public class DisWorkmateCircleActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A depth-first search that returns the first WebView found, or null when the tree has none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void loadsTheCirclePageWithTheSessionAndOpensTheComposeScreens() throws Exception {
        DisWorkmateCircleActivity circle = Robolectric.buildActivity(DisWorkmateCircleActivity.class, new Intent()).setup().get();
        WebView web = webView(circle.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the prefix is compared, so the cloud_version value at the end is not checked.
        assertTrue(url, url.startsWith("http://" + AppEnvConstants.host + "/im/html/colleague/colleague.index.do?app_id=CloudStudy&mobileType=android"
                + "&corp_code=samplecorp&eln_session_id=" + MainApplication.getSessionId() + "&cloud_version="));

        // The right button opens the compose screen used by the picture tests.
        AppTestSupport.tap(circle.findViewById(R.id.right_btn));
        assertEquals(DisColleagueSendActivity.class.getName(), shadowOf(circle).getNextStartedActivity().getComponent().getClassName());

        ((DisWorkmateCircleActivity) shadowOf(web).getJavascriptInterface("mobile_android")).goToNextPage();
        // The bridge registered as mobile_android is the activity itself; its goToNextPage opens a
        // different compose screen from the one the right button opens.
        assertEquals(DisSendColleagueActivity.class.getName(), AppTestSupport.nextStarted(circle).getComponent().getClassName());

        // Back finishes the screen.
        AppTestSupport.tap(circle.findViewById(R.id.return_btn));
        assertTrue(circle.isFinishing());
    }
}
