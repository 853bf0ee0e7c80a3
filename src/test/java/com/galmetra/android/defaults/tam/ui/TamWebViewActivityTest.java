/*
 * Checks the training activity web screens. Each screen is built with Robolectric, and the test
 * reads the last address its WebView loaded through the shadow and then drives the JavaScript
 * bridge object registered on that view. The two webView helpers find the WebView by searching the
 * view tree, for screens where the test does not reach it by an id. Bridge calls are checked
 * through their effects: a started intent read with nextStarted, a static finished-material id, or
 * the screen finishing.
 */
package com.galmetra.android.defaults.tam.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.WebModulesTest;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.eim.util.EimPopupActUtil;
import com.galmetra.android.defaults.tam.api.TamWebViewActivityJsInterface;
import com.galmetra.android.defaults.tam.util.TamUtil;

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

/** Job 6 (and the detail page of job 2): the activity web pages, the address they load and their JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class TamWebViewActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
    }

    @After
    public void tearDown() {
        // finishedMaterialId is static and is set through the bridge in the first test, so it is
        // cleared here to keep it from reaching later tests.
        EimPopupActUtil.finishedMaterialId = null;
        server.stop();
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null if the tree has
     * none; a view that is itself a WebView is returned without looking at its children.
     */
    static WebView webView(View view) {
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

    static WebView webView(Activity activity) {
        // Starts from the decor view, so the whole window is searched and not only the content
        // area.
        return webView(activity.getWindow().getDecorView());
    }

    @Test
    public void resultPageLoadsTheLinkAndItsBridgeOpensPhotosAndKeepsTheFinishedMaterial() throws Exception {
        // The link is built from the material type, activity id, vote id, material id and title.
        // The assertion below shows the type lower-cased and the vote, activity and material ids
        // joined in the fragment after the session id.
        String url = TamUtil.getActionResultLink("QUICK_VOTE", "act-kickoff", "vote-kickoff-1", "am-kickoff-vote", "下次活动的主题");
        Intent intent = new Intent().putExtra("web_url", url).putExtra("web_title", "下次活动的主题");
        TamWebViewActivity page = Robolectric.buildActivity(TamWebViewActivity.class, intent).setup().get();
        assertEquals("下次活动的主题", ((android.widget.TextView) page.findViewById(R.id.tam_webview_title_tv)).getText().toString());
        WebView web = webView(page);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(url, url.startsWith("http://" + AppEnvConstants.host + "/mobile/html/mobile/trainActivity.index.do?eln_session_id="
                + MainApplication.getSessionId() + "#/tiny_material_result/quick_vote/vote-kickoff-1/act-kickoff/am-kickoff-vote"));

        // The bridge is registered under the name mobile_android, and the cast requires it to be a
        // TamWebViewActivityJsInterface.
        TamWebViewActivityJsInterface bridge = (TamWebViewActivityJsInterface) shadowOf(web).getJavascriptInterface("mobile_android");
        bridge.getFinishedMaterial("am-kickoff-vote");
        // takeFinishedMaterialId returns the id that getFinishedMaterial stored just before.
        assertEquals("am-kickoff-vote", EimPopupActUtil.takeFinishedMaterialId());
        // The second argument is a JSON array of image addresses. The first argument matches the
        // array's second entry, which gives position 1 in the started intent.
        bridge.getMicroCourseUrl("http://h/b.png", "[\"http://h/a.png\",\"http://h/b.png\"]");
        Intent show = AppTestSupport.nextStarted(page);
        assertEquals(CommonShowImageActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(1, show.getIntExtra("position", -1));
        // This bridge call finishes the screen, as isFinishing shows.
        bridge.goToActivityListPage();
        assertTrue(page.isFinishing());
    }

    @Test
    public void newPageAddsTheSessionToAScannedAddress() throws Exception {
        String scanned = "http://" + AppEnvConstants.host + "/wx/html/front/index.do?activityId=act-kickoff#/tmsActivity/act-kickoff";
        TamWebViewNewActivity page = Robolectric.buildActivity(TamWebViewNewActivity.class,
                new Intent().putExtra("web_url", scanned)).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.tam_new_web)).getLastLoadedUrl();
        // The scanned address gains the session id, mobileType and corp_code right after the
        // question mark, and its own query and fragment follow after an ampersand, as the endsWith
        // check shows.
        assertTrue(loaded, loaded.startsWith("http://" + AppEnvConstants.host + "/wx/html/front/index.do?eln_session_id="
                + MainApplication.getSessionId() + "&mobileType=android&corp_code=samplecorp"));
        assertTrue(loaded, loaded.endsWith("&activityId=act-kickoff#/tmsActivity/act-kickoff"));
    }

    @Test
    public void detailPageLoadsTheActivityAndItsBridgeOpensItByState() throws Exception {
        TamActivityDetailActivity detail = Robolectric.buildActivity(TamActivityDetailActivity.class,
                new Intent().putExtra("activityId", "act-run")).setup().get();
        WebView web = webView(detail);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("#/activity_detail/act-run"));
        String html = WebModulesTest.fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(html, html.contains("<section id=\"/activity_detail/act-run\"><h2>春季健步走</h2>"));
        // The bridge name comes from a constant on the screen and its type is not named here, so
        // the method is looked up and called by reflection.
        Object bridge = shadowOf(web).getJavascriptInterface(TamActivityDetailActivity.JSOBJECTNAME);
        // After signing up on the page, the page opens the activity as it now stands.
        bridge.getClass().getMethod("openActivityByState", String.class).invoke(bridge,
                "{\"activityId\":\"act-run\",\"activityName\":\"春季健步走\",\"status\":\"IN_PROGRESS\",\"groupId\":\"grp-run\",\"chargePersonid\":\"u-carol\"}");
        // The chat screen is reached through a URI whose targetId query parameter is the groupId
        // from the JSON, and the status is passed along as activityState.
        Intent chat = AppTestSupport.nextStarted(detail);
        assertEquals("grp-run", chat.getData().getQueryParameter("targetId"));
        assertEquals("IN_PROGRESS", chat.getStringExtra("activityState"));
    }

    @Test
    public void notJoinedPageShowsTheSign() throws Exception {
        TamActivityNoJoinActivity page = Robolectric.buildActivity(TamActivityNoJoinActivity.class,
                new Intent().putExtra("signId", "sign-run-1")).setup().get();
        String loaded = shadowOf(webView(page)).getLastLoadedUrl();
        // Only the host and the fragment ending in the sign id are checked, so the path and query
        // may differ.
        assertTrue(loaded, loaded.contains(AppEnvConstants.host) && loaded.endsWith("#/tamActivityNoJoin/sign-run-1"));
    }
}
