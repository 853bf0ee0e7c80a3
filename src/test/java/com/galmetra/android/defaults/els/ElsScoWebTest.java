package com.galmetra.android.defaults.els;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsBeforeCourseActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsChapterWebActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsChapterScoWebActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsSCORMWebActivity;
import com.galmetra.android.defaults.els.ui.detail.index.ElsMicroActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5: a SCORM course's SCO opens as a web page; when the page has loaded, its study is recorded on the server. A
 * document course and a micro course open their own pages from the course detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ElsScoWebTest {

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

    /** The web page shown, finished loading as the browser would report it. */
    private static ShadowWebView finishLoading(android.app.Activity page, int webId) throws InterruptedException {
        WebView web = (WebView) ((X5WebView) page.findViewById(webId)).getView();
        ShadowWebView shadow = shadowOf(web);
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        AppTestSupport.settle();
        return shadow;
    }

    /** Taps the SCO in the course's only chapter (the course itself, for a SCORM course) and opens the page it asks for. */
    private static ElsChapterScoWebActivity openSco(ElsDetailNewActivity detail, int index) throws Exception {
        ExpandableListView chapters = (ExpandableListView) detail.findViewById(R.id.els_detail_study_course_study_chapter_expandable_list);
        ElsExamTest.tap(detail.findViewById(R.id.els_detail_chapter_layout));
        if (chapters.getVisibility() != View.VISIBLE) { // the course-study step opens its chapter list
            ElsExamTest.tap(detail.findViewById(R.id.els_detail_study_course_study_layout));
        }
        int flat = chapters.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, index));
        View sco = chapters.getChildAt(flat - chapters.getFirstVisiblePosition());
        ElsExamTest.tap(sco.findViewById(R.id.els_expandable_child_chapter_layout));
        Intent started = AppTestSupport.nextStarted(detail);
        assertEquals(ElsChapterScoWebActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ElsChapterScoWebActivity.class, started).setup().get();
    }

    @Test
    public void scoWithoutVideoOpensItsPageAndTheLoadedPagesRecordTheStudy() throws Exception {
        ElsDetailNewActivity detail = Robolectric.buildActivity(ElsDetailNewActivity.class,
                new Intent().putExtra("courseId", "c-product-2024")).setup().get();
        AppTestSupport.settle();
        ElsExamTest.tap(detail.findViewById(R.id.els_detail_action_btn));
        // Choosing the course opens its first step, the pretest; this test goes on to the chapters.
        assertEquals(ElsBeforeCourseActivity.class.getName(), AppTestSupport.nextStarted(detail).getComponent().getClassName());

        ElsChapterScoWebActivity page = openSco(detail, 0);
        assertEquals("1.1 硬件产品", ((TextView) page.findViewById(R.id.els_chapter_sco_web_title_tv)).getText().toString());
        ShadowWebView web = finishLoading(page, R.id.els_chapter_sco_web);
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("https://" + AppEnvConstants.host
                + "/wx/html/front/index.do?eln_session_id=" + MainApplication.getSessionId()));
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().endsWith(
                "#/myCourse/c-product-2024/COURSE_COURSE_STUDY/c-product-2024-sco1/enterByCourseInfo"));
        // A link for another app is handed on, not loaded as a page.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(
                (WebView) ((X5WebView) page.findViewById(R.id.els_chapter_sco_web)).getView(), "tel:10086"));
        assertEquals("tel:10086", AppTestSupport.nextStarted(page).getDataString());
        // One SCO of two: the study step is not done, so the server gives no score yet.
        assertEquals(0f, TbcSharedpreferences.get("ELS_SHARE_INTERFACE_SCORE", -1f), 0.001f);
        // Once loaded, closing asks the page to end the study itself.
        ElsExamTest.tap(page.findViewById(R.id.return_btn));
        assertEquals("javascript:exitH5Study()", web.getLastLoadedUrl());

        // The second page completes the study step, which gives the course's score; it is kept for the page's share bridge.
        finishLoading(openSco(detail, 1), R.id.els_chapter_sco_web);
        assertEquals(ElsDetailTest.course("c-product-2024").getScore().floatValue(),
                TbcSharedpreferences.get("ELS_SHARE_INTERFACE_SCORE", -1f), 0.001f);
    }

    /** Chooses the course on its detail; its only step, the study, opens its first page, which is given back. */
    private static <T extends android.app.Activity> T chooseAndOpen(String courseId, Class<T> page) throws Exception {
        ElsDetailNewActivity detail = ElsExamTest.openDetail(courseId);
        Thread.sleep(850);
        AppTestSupport.tap(detail.findViewById(R.id.els_detail_action_btn));
        Intent started = AppTestSupport.nextStarted(detail);
        assertEquals(page.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(page, started).setup().get();
    }

    @Test
    public void documentCourseOpensItsDocumentPage() throws Exception {
        ElsChapterWebActivity page = chooseAndOpen("c-compliance", ElsChapterWebActivity.class);
        assertEquals("员工行为准则", ((TextView) page.findViewById(R.id.els_chapter_web_title_tv)).getText().toString());
        String url = shadowOf(AppTestSupport.find(page.getWindow().getDecorView(), WebView.class, null)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("#/myCourse/c-compliance/COURSE_COURSE_STUDY/ONLINEDOC"));
    }

    @Test
    public void microCourseOpensItsFirstItemFromItsCorp() throws Exception {
        ElsMicroActivity page = chooseAndOpen("c-security-basics", ElsMicroActivity.class);
        assertEquals("1 识别钓鱼邮件", ((TextView) page.findViewById(R.id.els_micro_web_title_tv)).getText().toString());
        String url = shadowOf(AppTestSupport.find(page.getWindow().getDecorView(), WebView.class, null)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("#mobileMicroCourse/content/c-security-basics/c-security-basics-m1/c-security-basics-m1/samplecorp"));
    }

    @Test
    public void scormPageTurnsToLandscapeAndBack() throws Exception {
        Intent intent = new Intent().putExtra("courseId", "c-product-2024").putExtra("scoName", "1.2 软件产品")
                .putExtra("courseStandard", "SCORM12").putExtra("resourceId", "c-product-2024-sco2")
                .putExtra("ELS", ElsDetailTest.course("c-product-2024"));
        ElsSCORMWebActivity page = Robolectric.buildActivity(ElsSCORMWebActivity.class, intent).setup().get();
        ElsExamTest.tap(page.findViewById(R.id.right_btn));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land"); // the device turns as asked
        ElsExamTest.tap(page.findViewById(R.id.right_btn));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        // Closed before the page has loaded, it simply closes.
        ElsExamTest.tap(page.findViewById(R.id.return_btn));
        assertTrue(page.isFinishing());
    }
}
