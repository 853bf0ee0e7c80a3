/*
 * Checks the micro course flows end to end against a stub server: the course center, a course
 * summary and choosing it, the task list with studying and unlocking, and rating and removing a
 * finished course. Screens are built one after another from the intent the previous one started,
 * and server state is read back through TmcService calls that course and await resolve on the test
 * thread. clickable and list find views by shown text or by type in the view tree, so most rows
 * are reached without ids. Every tap follows a 900 ms pause.
 */
package com.galmetra.android.defaults.tmc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsChapterScoWebActivity;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tmc.api.TmcService;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.domain.UserPraiseRecord;
import com.galmetra.android.defaults.tmc.ui.TmcActionReviewActivity;
import com.galmetra.android.defaults.tmc.ui.TmcCourseMultitaskAndDetailsActivity;
import com.galmetra.android.defaults.tmc.ui.TmcCourseSummaryActivity;
import com.galmetra.android.defaults.tmc.ui.TmcMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Micro courses: the course center, a course's summary and choosing it, its tasks with unlocking, and the review. */
@RunWith(RobolectricTestRunner.class)
public class TmcTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static TimeMicroCourse course(String courseId) throws Exception {
        // Fetches the course through the same schedulers and error handling that
        // applySchedulersAndHandleError adds and waits for the result; the tests call it after an
        // action to see what the server kept.
        return AppTestSupport.await(ServiceManager.getService(TmcService.class).findTmCourseByCourseId(courseId)
                .compose(RxJavaUtil.<TimeMicroCourse>applySchedulersAndHandleError()));
    }

    /** The view holding the text, or the nearest parent that takes clicks. */
    private static View clickable(View root, String text) {
        View view = AppTestSupport.find(root, TextView.class, text);
        assertNotNull(text + " in " + AppTestSupport.texts(root), view);
        // Climbs through the parents until one has a click listener; if none has, the walk ends at
        // the root view, which is then returned.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null if the tree has
     * none.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void courseCenterShowsTagsAndCoursesAndChoosingACourseOpensItsTasks() throws Exception {
        IndexActivity index = AppTestSupport.mainScreen("alice", "Alice@2024");
        // tapApp taps the app shown under the name from getAppDefaultName and returns the intent
        // it started; the center is then built from that intent.
        Intent open = AppTestSupport.tapApp(index, MobileAppUtil.getAppDefaultName("els_course_center", "微课"));
        assertEquals(TmcMainActivity.class.getName(), open.getComponent().getClassName());
        TmcMainActivity center = Robolectric.buildActivity(TmcMainActivity.class, open).setup().get();
        AppTestSupport.settle();
        List<String> texts = AppTestSupport.texts(center.getWindow().getDecorView());
        for (String shown : new String[]{"入职", "信息安全", "七天入职微课", "信息安全小知识"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }

        ListView courses = list(center.getWindow().getDecorView());
        Thread.sleep(900);
        // The second list child is the security course, as the courseId extra checked below shows.
        courses.performItemClick(courses.getChildAt(1), 1, 1);
        Intent summaryIntent = AppTestSupport.nextStarted(center);
        assertEquals(TmcCourseSummaryActivity.class.getName(), summaryIntent.getComponent().getClassName());
        assertEquals("tmc-security", summaryIntent.getStringExtra("courseId"));

        TmcCourseSummaryActivity summary = Robolectric.buildActivity(TmcCourseSummaryActivity.class, summaryIntent).setup().get();
        AppTestSupport.settle();
        texts = AppTestSupport.texts(summary.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("密码、钓鱼邮件与数据分级。") && texts.contains("2. 识别钓鱼邮件"));
        Thread.sleep(900);
        AppTestSupport.tap(clickable(summary.getWindow().getDecorView(), "选课学习"));
        Intent study = AppTestSupport.nextStarted(summary);
        assertEquals(TmcCourseMultitaskAndDetailsActivity.class.getName(), study.getComponent().getClassName());
        // Choosing marks the course selected both in the extra passed on and, as course reads
        // back, on the server.
        assertTrue(((TimeMicroCourse) study.getSerializableExtra("TimeMicroCourse")).isSelected());
        assertTrue(course("tmc-security").isSelected());
    }

    @Test
    public void aTaskOpensItsCourseAndStudyingItMarksTheTaskDone() throws Exception {
        IndexActivity index = AppTestSupport.mainScreen("alice", "Alice@2024");
        TmcMainActivity center = Robolectric.buildActivity(TmcMainActivity.class,
                AppTestSupport.tapApp(index, MobileAppUtil.getAppDefaultName("els_course_center", "微课"))).setup().get();
        AppTestSupport.settle();
        ListView courses = list(center.getWindow().getDecorView());
        Thread.sleep(900);
        courses.performItemClick(courses.getChildAt(0), 0, 0);
        TmcCourseSummaryActivity summary = Robolectric.buildActivity(TmcCourseSummaryActivity.class,
                AppTestSupport.nextStarted(center)).setup().get();
        AppTestSupport.settle();
        Thread.sleep(900);
        // This course's summary offers 继续学习 where the other course offered 选课学习, and it leads
        // straight to the task screen.
        AppTestSupport.tap(clickable(summary.getWindow().getDecorView(), "继续学习"));
        ActivityController<TmcCourseMultitaskAndDetailsActivity> tasks = Robolectric.buildActivity(
                TmcCourseMultitaskAndDetailsActivity.class, AppTestSupport.nextStarted(summary)).setup();
        AppTestSupport.settle();

        Thread.sleep(900);
        AppTestSupport.tap(clickable(tasks.get().getWindow().getDecorView(), "2. 第二天：组织架构"));
        Intent opened = AppTestSupport.nextStarted(tasks.get());
        assertEquals(ElsDetailNewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("tmc-onboarding-2", opened.getStringExtra("courseId"));
        // The task screen is paused and stopped while the course runs, so that restart and resume
        // below bring it back the way returning from the course would.
        tasks.pause().stop();
        ElsDetailNewActivity detail = Robolectric.buildActivity(ElsDetailNewActivity.class, opened).setup().get();
        AppTestSupport.settle();
        Thread.sleep(900);
        AppTestSupport.tap(detail.findViewById(R.id.els_detail_action_btn));
        AppTestSupport.settle();
        // Chosen, the course starts its study: the task's only SCO, a page that records the study once loaded.
        Intent sco = AppTestSupport.nextStarted(detail);
        assertEquals(ElsChapterScoWebActivity.class.getName(), sco.getComponent().getClassName());
        ElsChapterScoWebActivity page = Robolectric.buildActivity(ElsChapterScoWebActivity.class, sco).setup().get();
        WebView web = (WebView) ((X5WebView) page.findViewById(R.id.els_chapter_sco_web)).getView();
        // The page's client is called by hand with the loaded address, because a Robolectric
        // WebView never finishes loading on its own; this call is what records the study.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        AppTestSupport.settle();

        // Bringing the task screen back makes it show the new progress: two of three tasks done.
        tasks.restart().resume();
        AppTestSupport.settle();
        List<String> texts = AppTestSupport.texts(tasks.get().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("已完成 2/3"));
        // The state text sits two entries after the task title in the collected texts, so this
        // offset follows the row's layout order.
        assertEquals("已完成", texts.get(texts.indexOf("2. 第二天：组织架构") + 2));
    }

    @Test
    public void aLockedTaskIsUnlockedWithCredits() throws Exception {
        // This test builds the task screen directly instead of going through the main screen, so
        // it signs in on its own.
        AppTestSupport.signIn("alice", "Alice@2024");
        TmcCourseMultitaskAndDetailsActivity activity = Robolectric.buildActivity(TmcCourseMultitaskAndDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TmcCourseMultitaskAndDetailsActivity.class)
                        .putExtra("TimeMicroCourse", course("tmc-onboarding"))).setup().get();
        AppTestSupport.settle();
        List<String> texts = AppTestSupport.texts(activity.getWindow().getDecorView());
        // One task is done and a later task shows its unlock cost of 1 credit.
        assertTrue(texts.toString(), texts.contains("已完成 1/3") && texts.contains("1积分解锁"));

        Thread.sleep(900);
        AppTestSupport.tap(clickable(activity.getWindow().getDecorView(), "1积分解锁"));
        AppTestSupport.settle();
        // The unlock first asks for confirmation in an AlertDialog, and its positive button sends
        // the unlock.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        AppTestSupport.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        AppTestSupport.settle();
        assertEquals(activity.getString(com.galmetra.android.defaults.R.string.tmc_unlock_success), ShadowToast.getTextOfLatestToast());
        texts = AppTestSupport.texts(activity.getWindow().getDecorView());
        assertFalse(texts.toString(), texts.contains("1积分解锁"));
        // The server's credit balance must then read 23.0, compared with a 0.001 tolerance because
        // the value is a double.
        assertEquals(23.0, AppTestSupport.await(ServiceManager.getService(TmcService.class).loadUserCurrentIntegral()
                .compose(RxJavaUtil.<Double>applySchedulersAndHandleError())), 0.001);
    }

    @Test
    public void aFinishedCourseIsRatedOnceAndRemoved() throws Exception {
        // Signs in as another test user, whose review screen for the security course starts with
        // one vote on each side.
        AppTestSupport.signIn("carol", "Carol@2024");
        TmcActionReviewActivity activity = Robolectric.buildActivity(TmcActionReviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TmcActionReviewActivity.class)
                        .putExtra("courseId", "tmc-security").putExtra("courseName", "信息安全小知识")).setup().get();
        AppTestSupport.settle();
        View root = activity.getWindow().getDecorView();
        Thread.sleep(900);
        AppTestSupport.tap(clickable(root, "有用 (1)"));
        AppTestSupport.settle();
        // After the vote, the useful button's text gains a check mark and its count rises to 2,
        // and both buttons are disabled, so only one vote can be cast.
        Button useful = (Button) AppTestSupport.find(root, TextView.class, "\u2713 有用 (2)");
        assertNotNull(AppTestSupport.texts(root).toString(), useful);
        assertFalse(useful.isEnabled());
        assertFalse(AppTestSupport.find(root, TextView.class, "没用 (1)").isEnabled());
        UserPraiseRecord record = AppTestSupport.await(ServiceManager.getService(TmcService.class)
                .findPraiseCountAndPraiseStatus("tmc-security").compose(RxJavaUtil.<UserPraiseRecord>applySchedulersAndHandleError()));
        // The server keeps the vote as USEFUL.
        assertEquals("USEFUL", record.getStatus());

        Thread.sleep(900);
        AppTestSupport.tap(clickable(root, "删除课程"));
        // Deleting also asks for confirmation; once it is confirmed, the screen finishes and the
        // server no longer has the course selected.
        AppTestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        AppTestSupport.settle();
        assertTrue(activity.isFinishing());
        assertFalse(course("tmc-security").isSelected());
    }
}
