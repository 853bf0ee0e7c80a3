package com.galmetra.android.defaults.qrc;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.erm.ui.ErmWebViewActivity;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.qrc.ui.QrcodeMainActivity;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.tam.ui.TamActivitySignActivity;
import com.galmetra.android.defaults.tam.ui.TamWebViewActivity;
import com.galmetra.android.defaults.tam.ui.TamWebViewNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.galmetra.android.defaults.app.business.base.WebModulesTest.fetch;
import static com.galmetra.android.defaults.app.business.base.WebModulesTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A scanned code opens the screen its content names: an activity's sign-in, a course, an ERM or race page, a web page. */
@RunWith(RobolectricTestRunner.class)
public class QrcScanTest {

    private StubServer server;
    private QrcodeMainActivity scan;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // The home tab's more menu opens the scan screen.
        IndexActivity index = AppTestSupport.mainScreen("alice", "Alice@2024");
        AppTestSupport.tap(index.findViewById(R.id.home_more_menu_btn));
        // The more button shows a popup window rather than a dialog, so its content view is taken
        // from the application's latest popup.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        scan = AppTestSupport.open(index, menu.findViewById(R.id.home_function_menu_scan_btn), QrcodeMainActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Types the code's content and confirms, as the scan screen takes it; returns the screen it opens. */
    private Intent scan(String content) throws InterruptedException {
        View root = scan.getWindow().getDecorView();
        AppTestSupport.find(root, EditText.class, null).setText(content);
        AppTestSupport.tap(AppTestSupport.find(root, Button.class, null));
        // Gives null when the screen starts nothing, which the unknown-content test relies on.
        return AppTestSupport.nextStarted(scan);
    }

    @Test
    public void activitySignInCodeOpensTheSignScreen() throws Exception {
        Intent sign = scan("tbc://tam?type=SIGN_IN&activityId=act-1");
        assertEquals(TamActivitySignActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("act-1", sign.getStringExtra("activityId"));
        // A recognised code finishes the scan screen once it has handed off.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void activityMaterialCodesOpenTheirPages() throws Exception {
        Intent course = scan("tbc://tam?type=MICRO_COURSE&materialId=c-excel");
        assertEquals(TamWebViewActivity.class.getName(), course.getComponent().getClassName());
        // The material id goes after the "#/tiny_course/" fragment path, while the session id sits
        // in the query before the fragment.
        assertEquals("http://" + AppEnvConstants.host + "/mobile/html/mobile/trainActivity.index.do?eln_session_id="
                + MainApplication.getSessionId() + "#/tiny_course/c-excel", course.getStringExtra("web_url"));
        Intent exam = scan("tbc://tam?type=EXAM&materialId=p-1&activityId=act-1");
        // The exam fragment carries the material id and then the activity id, in that order.
        assertTrue(exam.getStringExtra("web_url").endsWith("#/common/tiny_exam/p-1/act-1"));
    }

    @Test
    public void raceCodeOpensTheRaceDetailFromTheServer() throws Exception {
        Intent race = scan("http://race.example/share.do?functionName=raceInfo&raceId=race-sales");
        assertEquals(RaceWebViewActivity.class.getName(), race.getComponent().getClassName());
        // The race intent is launched for real, so the URL checked below is the one its web view
        // loaded, not just an intent extra.
        RaceWebViewActivity screen = Robolectric.buildActivity(RaceWebViewActivity.class, race).setup().get();
        String url = web(screen).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://" + AppEnvConstants.host + "/race/html/front/raceDetail.do?eln_session_id="
                + MainApplication.getSessionId()) && url.contains("&raceId=race-sales"));
        // Fetching the loaded URL from the stub server confirms it resolves to the named race's
        // detail page.
        assertTrue(fetch(url).contains("销售技能大赛"));
    }

    @Test
    public void ermCodeOpensTheErmPageSignedIn() throws Exception {
        Intent erm = scan("http://" + AppEnvConstants.host + "/wx/html/front/index.do#/myErmDetail/erm-1");
        assertEquals(ErmWebViewActivity.class.getName(), erm.getComponent().getClassName());
        String url = erm.getStringExtra("url");
        // The session id, mobile type and corp code go into the query ahead of the fragment, and
        // the scanned link's "#/myErmDetail/erm-1" fragment stays at the end.
        assertTrue(url, url.startsWith("http://" + AppEnvConstants.host + "/wx/html/front/index.do?eln_session_id="
                + MainApplication.getSessionId() + "&mobileType=android&corp_code=samplecorp") && url.endsWith("#/myErmDetail/erm-1"));
        ErmWebViewActivity screen = Robolectric.buildActivity(ErmWebViewActivity.class, erm).setup().get();
        assertEquals(url, web(screen).getLastLoadedUrl());
        // The page fetched with that URL shows the signed-in user's name, which proves the session
        // in the query is the live one.
        assertTrue(fetch(url).contains("Alice Wang"));
    }

    @Test
    public void otherLinksOpenInTheWebViewAndInnerOnesGetTheSession() throws Exception {
        // A link on another host is passed through unchanged, with no session added.
        Intent outer = scan("https://www.example.com/news?id=1");
        assertEquals(TamWebViewNewActivity.class.getName(), outer.getComponent().getClassName());
        assertEquals("https://www.example.com/news?id=1", outer.getStringExtra("web_url"));
        // A link on the app's own host gets the session id placed first in the query, ahead of its
        // own "urlType=tbc".
        Intent inner = scan("http://" + AppEnvConstants.host + "/wx/html/front/index.do?urlType=tbc");
        assertEquals("http://" + AppEnvConstants.host + "/wx/html/front/index.do?eln_session_id="
                + MainApplication.getSessionId() + "&urlType=tbc", inner.getStringExtra("web_url"));
    }

    @Test
    public void unknownContentIsShownAndOpensNothing() throws Exception {
        // Plain digits match no known form. They open a failure dialog and leave the scan screen
        // open for another try.
        assertNull(scan("12345"));
        assertTrue(AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("哎呀！失败了，再扫一次吧"));
        assertFalse(scan.isFinishing());

        // The in-app scheme with a type it does not know also opens nothing, and a toast is shown
        // instead.
        assertNull(scan("tbc://tam?type=NEW_KIND"));
        assertEquals("type can not be null", ShadowToast.getTextOfLatestToast());
    }
}
