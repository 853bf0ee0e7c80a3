/*
 * Checks the advert shown after a successful sign-in. Tapping its image opens AdWebViewActivity,
 * whose return button leads on to IndexActivity. An untouched advert hands over to IndexActivity
 * by itself after a delay on the main looper. Every test reaches AdActivity by signing in through
 * WelcomeActivity, and the push extras given at sign-in are expected to arrive unchanged at
 * IndexActivity. Time is moved forward explicitly with idleFor on Robolectric's main looper.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.index.ui.IndexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start-up advert the corp configured: tapped it opens its page, otherwise the main screen follows. */
@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the user that the sign-in in advert left on MainApplication, so the next test
        // starts signed out.
        MainApplication.setUserInfo(null);
    }

    /** Signs in from the welcome screen with push extras, which opens the advert. */
    private AdActivity advert() throws Exception {
        // The messageType and messageValue extras do not choose the advert. They are carried along
        // and asserted on the intent that finally opens IndexActivity.
        Intent intent = new Intent().putExtra("corpCode", "samplecorp").putExtra("loginName", "alice").putExtra("passWord", "Alice@2024")
                .putExtra("messageType", "PUBLISH_MATERIAL").putExtra("messageValue", "m-1");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        Intent ad = AppTestSupport.nextStarted(welcome);
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        // AdActivity is built from the exact intent WelcomeActivity started, so it sees the same
        // extras a real launch would.
        return Robolectric.buildActivity(AdActivity.class, ad).setup().get();
    }

    @Test
    public void tappingTheAdvertOpensItsPageAndLeavingItOpensTheMainScreen() throws Exception {
        AdActivity ad = advert();
        AppTestSupport.tap(ad.findViewById(R.id.uc_ad_img));
        Intent page = shadowOf(ad).getNextStartedActivity();
        assertEquals(AdWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("春季学习月", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").startsWith("https://demo.example.com/campaign/spring-learning?"));
        assertTrue(page.getStringExtra("url").contains("from=AD"));
        // the timer no longer opens the main screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(ad).getNextStartedActivity());

        // The title and url extras of the captured intent drive the page: the title must appear
        // among its texts, and the url must be the last one its WebView loaded.
        AdWebViewActivity web = Robolectric.buildActivity(AdWebViewActivity.class, page).setup().get();
        assertTrue(AppTestSupport.texts(web.getWindow().getDecorView()).contains("春季学习月"));
        WebView webView = findWebView(web.getWindow().getDecorView());
        assertEquals(page.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
        AppTestSupport.tap(web.findViewById(R.id.return_btn));
        Intent index = shadowOf(web).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), index.getComponent().getClassName());
        assertEquals("PUBLISH_MATERIAL", index.getStringExtra("messageType"));
        assertEquals("m-1", index.getStringExtra("messageValue"));
    }

    @Test
    public void untouchedTheAdvertOpensTheMainScreenAfterThreeSeconds() throws Exception {
        AdActivity ad = advert();
        // Two seconds plus two seconds brackets the hand-over. Nothing is started after the first
        // two, IndexActivity is started by four, and AdActivity is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(ad).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent index = shadowOf(ad).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), index.getComponent().getClassName());
        assertEquals("m-1", index.getStringExtra("messageValue"));
        assertTrue(ad.isFinishing());
    }

    /**
     * Depth-first search over the view tree that returns the first WebView it meets, or null when
     * the tree holds none.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
