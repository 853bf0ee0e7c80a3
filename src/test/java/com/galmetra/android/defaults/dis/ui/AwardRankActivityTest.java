/*
 * Robolectric test that opens the award ranking screen and the shop screen after a sign-in and
 * checks the URLs their web views loaded against the StubServer's host. Both screens hold a
 * com.tencent.smtt.sdk WebView whose first child is read as the platform WebView. Its shadow then
 * reports the last URL passed to loadUrl.
 */
package com.galmetra.android.defaults.dis.ui;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reward ranking and the welfare shop: pages on the corp's own host. */
@RunWith(RobolectricTestRunner.class)
public class AwardRankActivityTest {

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
     * Expects the X5 view's first child to be the platform WebView; the cast fails otherwise.
     */
    private static String loaded(ViewGroup x5) {
        return shadowOf((WebView) x5.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void rankingAndWelfarePagesOpen() throws Exception {
        // The type extra must end the ranking URL as rankType, here WEEK.
        AwardRankActivity rank = Robolectric.buildActivity(AwardRankActivity.class,
                new Intent().putExtra("type", "WEEK")).setup().get();
        String url = loaded((ViewGroup) rank.findViewById(R.id.award_rank_list_webView));
        assertTrue(url, url.contains(AppEnvConstants.host + "/im/html/colleague/awardRank.do?"));
        assertTrue(url, url.contains("corp_code=samplecorp") && url.endsWith("&rankType=WEEK"));

        GuanghuafuliActivity shop = Robolectric.buildActivity(GuanghuafuliActivity.class, new Intent()).setup().get();
        // The shop's web view is found by walking the window's view tree rather than by an id.
        ViewGroup web = findWeb((ViewGroup) shop.getWindow().getDecorView());
        String shopUrl = shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl();
        assertTrue(shopUrl, shopUrl.contains(AppEnvConstants.host + "/imall/html/user/mobile/mobileIndex.do?"));
        assertTrue(shopUrl, shopUrl.contains("&corp_code=samplecorp"));
    }

    /**
     * Depth-first search for the first X5 web view in layout order. Each child is checked before
     * the search descends into it, and the group passed in is never tested itself. Returns null
     * when none is found, and the caller would then fail on getChildAt.
     */
    private static ViewGroup findWeb(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof com.tencent.smtt.sdk.WebView) {
                return (ViewGroup) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                ViewGroup found = findWeb((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
