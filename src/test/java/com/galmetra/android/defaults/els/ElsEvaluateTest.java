/*
 * Checks the course evaluation screen against a fresh StubServer for each test. A user signed in
 * through the session code opens a course's detail screen through ElsExamTest.openDetail and taps
 * its evaluate step, and the screen is built from the intent the app started. The tests set the
 * stars and answer options, tap the first Button of the screen to submit, then read the result
 * back from the server: the course average through ElsDetailTest.course and the step's status
 * through step. When the submission is refused, the screen stays open and the step is not
 * COMPLETE.
 */
package com.galmetra.android.defaults.els;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.ui.detail.index.ElsEvaluateActivity;
import com.galmetra.android.defaults.els.widget.AnswerListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Course evaluation: the stars and the evaluation paper, sent from the study tab's evaluate step. */
@RunWith(RobolectricTestRunner.class)
public class ElsEvaluateTest {

    /**
     * Started before each test and stopped after it, so ratings and step statuses never carry over
     * between tests.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ElsEvaluateActivity openEvaluate(String courseId) throws Exception {
        // Opens the course's detail screen through ElsExamTest.openDetail.
        ElsDetailNewActivity detail = ElsExamTest.openDetail(courseId);
        ElsExamTest.tap(detail.findViewById(R.id.els_detail_study_course_evaluate_layout));
        Intent intent = AppTestSupport.nextStarted(detail);
        // Checks that the evaluate step starts ElsEvaluateActivity before building it from that
        // same intent.
        assertEquals(ElsEvaluateActivity.class.getName(), intent.getComponent().getClassName());
        ElsEvaluateActivity evaluate = Robolectric.buildActivity(ElsEvaluateActivity.class, intent).setup().get();
        AppTestSupport.settle();
        return evaluate;
    }

    @Test
    public void evaluationWithStarsFinishesTheStepAndRatesTheCourse() throws Exception {
        AppTestSupport.signIn("alice", "Alice@2024");
        ElsEvaluateActivity evaluate = openEvaluate("c-excel");
        View root = evaluate.getWindow().getDecorView();
        // The rating is set on the bar directly, with no touch; the first RatingBar in the tree is
        // taken.
        AppTestSupport.find(root, RatingBar.class, null).setRating(3);
        AnswerListView options = AppTestSupport.find(root, AnswerListView.class, null);
        // The first question offers three choices, and the second one is picked.
        assertEquals(3, options.getChildCount());
        AppTestSupport.tap(options.getChildAt(1).findViewById(R.id.els_evaluate_choice_item_layout));
        // The first Button found in the tree is the submit button.
        ElsExamTest.tap(AppTestSupport.find(root, Button.class, null));
        AppTestSupport.settle();

        assertTrue(evaluate.isFinishing());
        // 4.5 over fourteen earlier raters and three stars: 4.4.
        assertEquals(4.4f, ElsDetailTest.course("c-excel").getAvgPoint(), 0.001f);
        assertEquals("COMPLETE", step("c-excel", "COURSE_EVALUATE"));
    }

    @Test
    public void evaluationWithoutStarsIsNotSent() throws Exception {
        AppTestSupport.signIn("alice", "Alice@2024");
        ElsEvaluateActivity evaluate = openEvaluate("c-sales-101");
        View root = evaluate.getWindow().getDecorView();
        // No stars are set here, only the first choice is picked.
        AppTestSupport.tap(AppTestSupport.find(root, AnswerListView.class, null).getChildAt(0).findViewById(R.id.els_evaluate_choice_item_layout));
        ElsExamTest.tap(AppTestSupport.find(root, Button.class, null));
        AppTestSupport.settle();

        assertTrue(!evaluate.isFinishing());
        // The average stays at 4.6 because nothing was sent.
        assertEquals(4.6f, ElsDetailTest.course("c-sales-101").getAvgPoint(), 0.001f);
        assertTrue(!"COMPLETE".equals(step("c-sales-101", "COURSE_EVALUATE")));
    }

    @Test
    public void aClearedSuggestionCountsAsUnansweredAgain() throws Exception {
        AppTestSupport.signIn("alice", "Alice@2024");
        ElsEvaluateActivity evaluate = openEvaluate("c-sales-101");
        View root = evaluate.getWindow().getDecorView();
        AppTestSupport.find(root, RatingBar.class, null).setRating(4);
        AppTestSupport.tap(AppTestSupport.find(root, AnswerListView.class, null).getChildAt(0).findViewById(R.id.els_evaluate_choice_item_layout));
        // The second question asks for a suggestion in words.
        View row = AppTestSupport.find(root, android.support.v7.widget.RecyclerView.class, null).getChildAt(1);
        android.widget.EditText suggestion = AppTestSupport.find(row, android.widget.EditText.class, null);
        // Typing then clearing checks that an emptied field counts as unanswered again, not just
        // one never touched.
        suggestion.setText("多讲案例");
        suggestion.setText("");
        // Resetting means getLatestDialog can only return a dialog shown by the submit tap.
        org.robolectric.shadows.ShadowDialog.reset();
        ElsExamTest.tap(AppTestSupport.find(root, Button.class, null));
        AppTestSupport.settle();

        // The question left empty is pointed out before anything is sent.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.galmetra.android.defaults.els.widget.TbcShowDialog);
        assertTrue(!evaluate.isFinishing());
        assertTrue(!"COMPLETE".equals(step("c-sales-101", "COURSE_EVALUATE")));
    }

    /** The status the server gives a step of the course for the signed-in user. */
    static String step(String courseId, String appType) throws Exception {
        // Fetches the course's chapter with its steps through ElsService and waits for it, then
        // returns the finish status of the first step with that appType, or null if there is none.
        for (com.galmetra.android.defaults.els.domain.ElsCourseStep s : AppTestSupport.await(
                com.galmetra.android.defaults.app.core.net.util.ServiceManager.getService(com.galmetra.android.defaults.els.api.ElsService.class)
                        .listCourseStepAndItems(courseId)
                        .compose(com.galmetra.android.defaults.app.core.net.util.RxJavaUtil.<com.galmetra.android.defaults.els.domain.ElsCourseChapter>applySchedulersAndHandleError()))
                .getStep()) {
            if (appType.equals(s.getAppType())) {
                return s.getFinishStatus();
            }
        }
        return null;
    }
}
