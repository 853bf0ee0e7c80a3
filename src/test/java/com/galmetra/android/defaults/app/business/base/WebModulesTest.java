/*
 * Robolectric tests that open web-based modules through the app's own launch code and check three
 * things: the addresses their web views load, the pages the StubServer returns for those
 * addresses, and what the JavaScript bridge objects do when called directly. Each test starts a
 * fresh StubServer and signs in first, and the loaded URLs are expected to carry the session id
 * that sign-in stored. A bare Activity launches each module, and its next started intent is built
 * into the real screen. The platform WebView inside the com.tencent.smtt.sdk WebView is found by
 * walking the window's view tree, so its shadow can report loaded URLs and registered bridges.
 */
package com.galmetra.android.defaults.app.business.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.utils.ShareUtil;
import com.galmetra.android.defaults.els.ui.ElsScoPlayerActivity;
import com.galmetra.android.defaults.erm.ui.ErmWebViewActivity;
import com.galmetra.android.defaults.index.ui.ShareWebViewActivity;
import com.galmetra.android.defaults.qrc.ui.QrcodeMainActivity;
import com.galmetra.android.defaults.race.ctrl.RaceJsInterface;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.share.api.ShareJsInterface;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.wb.ui.WbMainWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web modules open their pages from the server stand-in, and answer what their pages call on the JS bridges. */
@RunWith(RobolectricTestRunner.class)
public class WebModulesTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server, loaded from the
     * data file on a free port.
     */
    private StubServer server;
    /**
     * A plain Activity with no layout, used only as the context that MobileAppUtil starts module
     * screens from; its shadow records the intents those launches make.
     */
    private Activity square;

    @Before
    public void setUp() throws Exception {
        // Order matters: signIn sends its calls to AppEnvConstants.host, which startServer has
        // just pointed at the new port.
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
        square = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens an app of the square as the user taps it, and builds the screen it starts. */
    private <T extends Activity> T open(String appCode, String appName, Class<T> screen) throws Exception {
        // The launch is expected to go through square's startActivity. If it starts nothing, the
        // next line reads a null intent and the following line throws NullPointerException.
        MobileAppUtil.openDefaultApp(square, appCode, appName, "square");
        Intent intent = shadowOf(square).getNextStartedActivity();
        // Fails before the screen is built if the app code leads to a different screen than the
        // one the test expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the app's own intent keeps the extras the launch put in it. setup() runs
        // the screen through create and resume, so its first URL is already loaded when the screen
        // is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The platform web view inside the screen's X5 web view. */
    public static WebView webView(Activity activity) {
        // Expects getView() of the X5 view to hand back the platform WebView; the cast throws
        // otherwise. If x5 finds no X5 view, it returns null and this line throws
        // NullPointerException.
        return (WebView) x5(activity.getWindow().getDecorView()).getView();
    }

    /**
     * The shadow remembers the last URL passed to loadUrl and the objects added with
     * addJavascriptInterface, which is all the tests read from it.
     */
    public static ShadowWebView web(Activity activity) {
        return shadowOf(webView(activity));
    }

    /**
     * Depth-first search that checks a view before its children and takes children in index order,
     * so the first X5 web view in layout order wins; null when there is none.
     */
    private static com.tencent.smtt.sdk.WebView x5(View view) {
        if (view instanceof com.tencent.smtt.sdk.WebView) {
            return (com.tencent.smtt.sdk.WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                com.tencent.smtt.sdk.WebView found = x5(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the server stand-in serves at the page's address (its non-ASCII characters encoded, as a browser does). */
    public static String fetch(String url) throws Exception {
        // Percent-encodes every UTF-8 byte that is negative as a signed Java byte (each byte of a
        // multi-byte character) and every space, and leaves other ASCII as it is. b & 0xff turns,
        // for example, byte -27 into 229, so it prints as %E5 rather than a sign-extended value.
        StringBuilder encoded = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            encoded.append(b < 0 || b == ' ' ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(encoded.toString()).openConnection();
        // Status 400 and above is read from the error stream. A failing assertion then shows the
        // server's error page instead of an IOException from getInputStream.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void squareAppsLoadTheirPagesFromTheServer() throws Exception {
        // Read after setUp's sign-in; the ERM URL below must contain exactly this id.
        String sid = MainApplication.getSessionId();
        // The ERM, WB and KM pages share this prefix and differ in the fragment checked after it
        // (#/myErm, #/myWb, #/myKm).
        String front = "http://" + AppEnvConstants.host + "/wx/html/front/index.do?";

        String erm = web(open("erm_my_erm", "报名中心", ErmWebViewActivity.class)).getLastLoadedUrl();
        assertTrue(erm, erm.startsWith(front) && erm.endsWith("#/myErm") && erm.contains("eln_session_id=" + sid));
        String wb = web(open("wb_user", "微博", WbMainWebViewActivity.class)).getLastLoadedUrl();
        assertTrue(wb, wb.startsWith(front) && wb.endsWith("#/myWb"));
        String km = web(open("km_user", "知识库", AppWebViewActivity.class)).getLastLoadedUrl();
        assertTrue(km, km.startsWith(front) && km.contains("corp_code=samplecorp") && km.endsWith("#/myKm"));
        // Fetching the KM URL checks that the server renders a page for the signed-in user, whose
        // display name must appear in it.
        String page = fetch(km);
        assertTrue(page, page.contains("<title>移动学习</title>") && page.contains("Alice Wang"));

        // The race module does not use the front prefix: it has its own race-mobile path and
        // carries its title in the query.
        String race = web(open("ems_race_manage", "竞赛", RaceWebViewActivity.class)).getLastLoadedUrl();
        assertTrue(race, race.startsWith("http://" + AppEnvConstants.host + "/race-mobile/mobile/index.do?titleName=竞赛"));
        String raceList = fetch(race);
        assertTrue(raceList, raceList.contains("销售技能大赛") && raceList.contains("raceDetail.do?raceId=race-sales"));
    }

    @Test
    public void ermPageIsToldWeChatPayIsMissing() throws Exception {
        ErmWebViewActivity erm = open("erm_my_erm", "报名中心", ErmWebViewActivity.class);
        // The bridge is looked up by name as a plain Object and its method is called reflectively,
        // so the test needs no compile-time reference to its class. setAccessible lets the call go
        // through even if that class is not public.
        Object bridge = web(erm).getJavascriptInterface("mobile_android");
        Method isSupportWxPay = bridge.getClass().getMethod("isSupportWxPay");
        isSupportWxPay.setAccessible(true);
        assertEquals(false, isSupportWxPay.invoke(bridge));
    }

    @Test
    public void racePageShowsItsShareButtonOnADetailAndGoesHome() throws Exception {
        RaceWebViewActivity race = open("ems_race_manage", "竞赛", RaceWebViewActivity.class);
        View share = race.findViewById(R.id.right_btn);
        ShadowWebView web = web(race);
        // Same bridge name as on the ERM screen, but the race screen must register a
        // RaceJsInterface under it, or this cast fails.
        RaceJsInterface bridge = (RaceJsInterface) web.getJavascriptInterface("mobile_android");

        // The shadow web view never loads pages, so page-finished is called by hand with a
        // raceDetail.do address. That is the kind of page on which the share button must become
        // visible.
        web.getWebViewClient().onPageFinished(webView(race), "http://h/race-mobile/mobile/raceDetail.do?raceId=race-sales");
        assertEquals(View.VISIBLE, share.getVisibility());
        bridge.imRacingHideShare(true);
        // The bridge's view changes may be posted to the main looper, so settle runs it before the
        // visibility is read.
        AppTestSupport.settle();
        assertEquals(View.GONE, share.getVisibility());
        bridge.shareToRace(true);
        AppTestSupport.settle();
        assertEquals(View.VISIBLE, share.getVisibility());

        // Tapping share makes the screen call the page's share function through a javascript: URL,
        // which the shadow records as the last load.
        AppTestSupport.tap(share);
        assertEquals("javascript:Race.share()", web.getLastLoadedUrl());
        // isFinishing turns true as soon as finish() has been called, which is what goToHomePage
        // must do here.
        bridge.goToHomePage();
        assertTrue(race.isFinishing());
    }

    @Test
    public void appPageBridgeOpensPlayerAndSignScreens() throws Exception {
        AppWebViewActivity km = open("km_user", "知识库", AppWebViewActivity.class);
        ShareJsInterface bridge = (ShareJsInterface) web(km).getJavascriptInterface("mobile_android");
        // The KM screen registers a second bridge under its own JSOBJECTNAME besides the share
        // bridge.
        assertNotNull(web(km).getJavascriptInterface(AppWebViewActivity.JSOBJECTNAME));

        // The two arguments must arrive in the player intent as the courseId and sco_id extras.
        bridge.playSco("c-excel", "sco-1");
        // nextStarted keeps running the looper until the bridge's start request shows up, or gives
        // null after about 10 seconds.
        Intent player = AppTestSupport.nextStarted(km);
        assertEquals(ElsScoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("c-excel", player.getStringExtra("courseId"));
        assertEquals("sco-1", player.getStringExtra("sco_id"));

        // With the SIGN_IN type, the second argument must reach the QR code screen as signId.
        bridge.goTms("SIGN_IN", "sign-7");
        Intent sign = AppTestSupport.nextStarted(km);
        assertEquals(QrcodeMainActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("sign-7", sign.getStringExtra("signId"));
    }

    @Test
    public void sharedKnowledgeLinkOpensItsPageWithTheSession() throws Exception {
        // The screen must append mobileType=android to this link and put the session id last.
        String shareUrl = "http://" + AppEnvConstants.host + "/wx/html/share/toKnowledgeView.do?knowledgeId=km-handbook";
        // The title is what ShareUtil.getTitle computes for the same link, so the screen gets the
        // title the app would give it.
        Intent intent = new Intent(square, ShareWebViewActivity.class)
                .putExtra("shareUrl", shareUrl).putExtra("title", ShareUtil.getTitle(shareUrl));
        ShareWebViewActivity screen = Robolectric.buildActivity(ShareWebViewActivity.class, intent).setup().get();
        ShadowWebView web = web(screen);
        String loaded = web.getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(shareUrl + "&mobileType=android")
                && loaded.endsWith("&eln_session_id=" + MainApplication.getSessionId()));
        String page = fetch(loaded);
        assertTrue(page, page.contains("员工手册 2024.pdf") && page.contains("Alice Wang"));
        // Without the session id the server's page lacks the user's name. This shows the name came
        // from the session, not from the link.
        assertFalse(fetch(shareUrl).contains("Alice Wang"));

        View share = screen.findViewById(R.id.right_btn);
        // As on the race screen, page-finished is fired by hand for the loaded URL, and that must
        // reveal the share button.
        web.getWebViewClient().onPageFinished(webView(screen), loaded);
        assertEquals(View.VISIBLE, share.getVisibility());
        AppTestSupport.tap(share);
        assertEquals("javascript:KM.share()", web.getLastLoadedUrl());
    }
}
