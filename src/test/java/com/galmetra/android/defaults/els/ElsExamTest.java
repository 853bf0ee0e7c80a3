/*
 * Robolectric tests of a course's pretest and exam screens. The file also holds helpers the other
 * course tests share: a paced tap, opening the detail screen, letting a pager's page turn finish,
 * and reading the current step from the server. Each test opens the detail, taps the pretest or
 * exam entry, and builds the started activity from the recorded intent. It answers questions page
 * by page through choose, submits through the latest dialog, and then reads the score shown and
 * the paper or step stored on the server. In the time-out test, the main looper's clock moves
 * ahead ten minutes instead of the paper being submitted by hand.
 */
package com.galmetra.android.defaults.els;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsAfterCourseActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsBeforeCourseActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsExamQuestionActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsExamResultActivity;
import com.galmetra.android.defaults.els.widget.AnswerListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the pretest and the exam of a course, answered on their screens and scored by the server. */
@RunWith(RobolectricTestRunner.class)
public class ElsExamTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void tap(View view) throws InterruptedException {
        // Sleeps 850 ms of real time before each tap, so every call adds close to a second to a
        // test.
        Thread.sleep(850);
        AppTestSupport.tap(view);
        // Idles the main looper after the tap, so work the tap posted has run by the time this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ElsDetailNewActivity openDetail(String courseId) throws Exception {
        // The course id travels in the "courseId" extra; settle lets the screen's server loads
        // finish before the activity is returned.
        ElsDetailNewActivity activity = Robolectric.buildActivity(ElsDetailNewActivity.class,
                new Intent().putExtra("courseId", courseId)).setup().get();
        AppTestSupport.settle();
        return activity;
    }

    /**
     * Lets a page turn of the paper play out, as the user watches it: the pager slides to its page while the screen is
     * drawn, and Robolectric draws no frames by itself, so the screen is drawn once the slide's time has passed.
     */
    static void pageTurned(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's current size; if the view had not been laid out, a
        // width or height of 0 would make Bitmap.createBitmap throw IllegalArgumentException.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        screen.draw(canvas); // the slide reaches its page
        screen.draw(canvas); // and ends there
        // Runs whatever the two draws posted to the looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the option with the given index on the paper's current page. */
    static void choose(Activity activity, int pagerId, String questionContent, int option) throws InterruptedException {
        pageTurned(activity);
        ViewGroup pager = (ViewGroup) activity.findViewById(pagerId);
        // The pager can hold several pages as children at once, so the page is found by its
        // question text rather than by the current position; endsWith lets the shown text carry
        // something before the question itself.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            CharSequence q = ((TextView) page.findViewById(R.id.els_pager_question)).getText();
            if (q.toString().endsWith(questionContent)) {
                AnswerListView answers = (AnswerListView) page.findViewById(R.id.els_pager_answer);
                // option is the child index within the answer list, counting from 0; the tap goes
                // to that item's choice layout.
                AppTestSupport.tap(answers.getChildAt(option).findViewById(R.id.els_evaluate_choice_item_layout));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails with the question text in the message when no page among the pager's children
        // shows it.
        throw new AssertionError("no page shows " + questionContent);
    }

    /** The step the server now has the signed-in user on. */
    static String currentStep(String courseId) throws Exception {
        // Reads the course's steps and items from the server and returns only the step the user is
        // on.
        return AppTestSupport.await(ServiceManager.getService(ElsService.class).listCourseStepAndItems(courseId)
                .compose(RxJavaUtil.<com.galmetra.android.defaults.els.domain.ElsCourseChapter>applySchedulersAndHandleError()))
                .getCurrentStep();
    }

    @Test
    public void pretestIsAnsweredSubmittedAndScored() throws Exception {
        AppTestSupport.signIn("carol", "Carol@2024");
        // The course is chosen through the service directly, with 0L and 0L, so the detail opens
        // on a course that is already chosen.
        AppTestSupport.await(ServiceManager.getService(ElsService.class).selectCourse("c-sales-101", 0L, 0L)
                .compose(RxJavaUtil.<com.galmetra.android.defaults.els.domain.OpenPhoneCourseStudyRecord>applySchedulersAndHandleError()));
        ElsDetailNewActivity detail = openDetail("c-sales-101");
        tap(detail.findViewById(R.id.els_detail_study_pretest_layout));
        Intent intent = AppTestSupport.nextStarted(detail);
        assertEquals(ElsBeforeCourseActivity.class.getName(), intent.getComponent().getClassName());

        ElsBeforeCourseActivity pretest = Robolectric.buildActivity(ElsBeforeCourseActivity.class, intent).setup().get();
        // The pretest has two questions in total.
        assertEquals("2", ((TextView) pretest.findViewById(R.id.els_test_total_ques_num_tv)).getText().toString());
        choose(pretest, R.id.els_before_pager, "销售沟通的第一步是？", 0);
        tap(pretest.findViewById(R.id.els_next_button));
        // After Next, the progress counter shows the second question.
        assertEquals("2", ((TextView) pretest.findViewById(R.id.els_test_current_progress_tv)).getText().toString());
        choose(pretest, R.id.els_before_pager, "提问应当以开放式问题为主。", 1);
        tap(pretest.findViewById(R.id.els_next_button));
        // After the last question, Next opens a dialog, and tapping dis_content_del in it submits
        // the paper and starts the result screen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dis_content_del));
        Intent result = AppTestSupport.nextStarted(pretest);
        assertEquals(ElsExamResultActivity.class.getName(), result.getComponent().getClassName());
        ElsExamResultActivity shown = Robolectric.buildActivity(ElsExamResultActivity.class, result).setup().get();
        // One of two right: 50, and the pretest counts as done whatever the score.
        assertEquals("50", ((TextView) shown.findViewById(R.id.els_exam_score)).getText().toString());
        assertEquals("COURSE_COURSE_STUDY", currentStep("c-sales-101"));

        // Opened again, the answered pretest shows its questions with the answers, page by page, then the result.
        ElsDetailNewActivity again = openDetail("c-sales-101");
        tap(again.findViewById(R.id.els_detail_study_pretest_layout));
        Intent review = AppTestSupport.nextStarted(again);
        // Opened again, the pretest entry starts the question review screen instead of the
        // answering screen.
        assertEquals(ElsExamQuestionActivity.class.getName(), review.getComponent().getClassName());
        ElsExamQuestionActivity answers = Robolectric.buildActivity(ElsExamQuestionActivity.class, review).setup().get();
        tap(answers.findViewById(R.id.els_next_button));
        assertEquals("2", ((TextView) answers.findViewById(R.id.els_test_current_progress_tv)).getText().toString());
        tap(answers.findViewById(R.id.els_next_button));
        // Next on the last reviewed page starts the result screen and finishes the review.
        assertEquals(ElsExamResultActivity.class.getName(), AppTestSupport.nextStarted(answers).getComponent().getClassName());
        assertTrue(answers.isFinishing());
    }

    private static ElsAfterCourseActivity openExam(String courseId) throws Exception {
        ElsDetailNewActivity detail = openDetail(courseId);
        tap(detail.findViewById(R.id.els_detail_study_posttest_layout));
        Intent intent = AppTestSupport.nextStarted(detail);
        assertEquals(ElsAfterCourseActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ElsAfterCourseActivity.class, intent).setup().get();
    }

    private static OpenCoursePaper examPaper(String courseId) throws Exception {
        return AppTestSupport.await(ServiceManager.getService(ElsService.class).loadExamPaper(courseId, "examine_paper")
                .compose(RxJavaUtil.<OpenCoursePaper>applySchedulersAndHandleError()));
    }

    @Test
    public void examAnsweredRightPassesWithFullScore() throws Exception {
        AppTestSupport.signIn("alice", "Alice@2024");
        ElsAfterCourseActivity exam = openExam("c-sales-101");
        // The exam has four questions.
        assertEquals("4", ((TextView) exam.findViewById(R.id.els_test_total_ques_num_tv)).getText().toString());
        choose(exam, R.id.els_before_pager, "销售沟通五步法的最后一步是？", 2);
        tap(exam.findViewById(R.id.els_next_button));
        // A multiple choice: a second tap takes an option back.
        choose(exam, R.id.els_before_pager, "下列哪些属于处理异议的做法？", 0);
        // Options 0, 2, 1 and 2 in turn leave 0 and 1 chosen, since the second tap on option 2
        // clears it.
        choose(exam, R.id.els_before_pager, "下列哪些属于处理异议的做法？", 2);
        choose(exam, R.id.els_before_pager, "下列哪些属于处理异议的做法？", 1);
        choose(exam, R.id.els_before_pager, "下列哪些属于处理异议的做法？", 2);
        tap(exam.findViewById(R.id.els_next_button));
        choose(exam, R.id.els_before_pager, "呈现价值时应先讲价格。", 1);
        tap(exam.findViewById(R.id.els_next_button));
        choose(exam, R.id.els_before_pager, "开放式问题通常以什么开头？", 1);
        tap(exam.findViewById(R.id.els_next_button));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dis_content_del));

        Intent result = AppTestSupport.nextStarted(exam);
        assertEquals(ElsExamResultActivity.class.getName(), result.getComponent().getClassName());
        ElsExamResultActivity shown = Robolectric.buildActivity(ElsExamResultActivity.class, result).setup().get();
        AppTestSupport.settle(); // the exam's result is loaded from the server
        // The exam's score is shown with two decimals, unlike the pretest's "50".
        assertEquals("100.00", ((TextView) shown.findViewById(R.id.els_exam_score)).getText().toString());
        OpenCoursePaper after = examPaper("c-sales-101");
        assertTrue(after.getHasAnswers());
        // The stored score is compared with 100 within 0.01.
        assertEquals(100f, after.getScore(), 0.01f);
    }

    @Test
    public void examRunningOutOfTimeSubmitsTheUnansweredPaper() throws Exception {
        AppTestSupport.signIn("alice", "Alice@2024");
        ElsAfterCourseActivity exam = openExam("c-sales-101");
        choose(exam, R.id.els_before_pager, "销售沟通五步法的最后一步是？", 2);
        // Ten minutes of exam time pass with one question answered: the paper goes in by itself.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(10));
        // The automatic submission starts the result screen and finishes the exam, just as a
        // manual submit does.
        Intent result = AppTestSupport.nextStarted(exam);
        assertNotNull(result);
        assertTrue(exam.isFinishing());
        OpenCoursePaper after = examPaper("c-sales-101");
        // One right answer out of four gives 25.
        assertEquals(25f, after.getScore(), 0.01f);
        // Below the pass mark of 60, with retakes left: the paper can be taken again.
        assertTrue(!after.getPassed() && !after.getHasAnswers());
    }
}
