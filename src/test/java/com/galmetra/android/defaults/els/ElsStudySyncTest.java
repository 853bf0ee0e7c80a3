package com.galmetra.android.defaults.els;

import android.widget.ExpandableListView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.util.ElsSaveStudyRecordUtil;
import com.galmetra.android.defaults.els.util.ElsSyncUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 5, the records under the players: video progress kept locally per SCO and synced to the server. */
@RunWith(RobolectricTestRunner.class)
public class ElsStudySyncTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void videoWatchedPastEachScoMinimumFinishesTheStudyStepOnSync() throws Exception {
        AppTestSupport.signIn("alice", "Alice@2024");
        // The detail screen keeps the course's SCOs locally, as the players then read them.
        ElsDetailNewActivity detail = ElsExamTest.openDetail("c-sales-101");
        // Positions and lengths are in milliseconds, so 10 * minute is 600000, ten minutes.
        int minute = 60 * 1000;
        // Three SCOs watched to the end, the fourth only half way: the study step stays open.
        for (int i = 1; i <= 3; i++) {
            ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord("c-sales-101-sco" + i, "c-sales-101", 10 * minute, 10 * minute);
        }
        ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord("c-sales-101-sco4", "c-sales-101", 5, 10);
        ElsSyncUtil.syncSingleCourseStudyRecord(detail, "c-sales-101", true);
        // Lets the sync request and its reply finish before the step is read.
        AppTestSupport.settle();
        // Passes for any step state other than COMPLETE, including none at all.
        assertTrue(!"COMPLETE".equals(ElsEvaluateTest.step("c-sales-101", "COURSE_COURSE_STUDY")));

        // A later, shorter position does not take progress back; the end of the video completes it.
        ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord("c-sales-101-sco1", "c-sales-101", 1, 10 * minute);
        ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord("c-sales-101-sco4", "c-sales-101", 10 * minute, 10 * minute);
        ElsSyncUtil.syncSingleCourseStudyRecord(detail, "c-sales-101", true);
        AppTestSupport.settle();
        assertEquals("COMPLETE", ElsEvaluateTest.step("c-sales-101", "COURSE_COURSE_STUDY"));
    }

    /** Both videos of c-service-201 (study, then exam) watched to the end: the app reports its exam step, not an evaluation it lacks. */
    @Test
    public void finishedVideosOfACourseWithoutEvaluationReportItsExamStep() throws Exception {
        AppTestSupport.signIn("alice", "Alice@2024");
        ElsDetailNewActivity detail = ElsExamTest.openDetail("c-service-201");
        ExpandableListView chapters = (ExpandableListView) detail.findViewById(R.id.els_detail_study_course_study_chapter_expandable_list);
        ElsExamTest.tap(detail.findViewById(R.id.els_detail_chapter_layout));
        ElsExamTest.pageTurned(detail);
        ElsExamTest.tap(detail.findViewById(R.id.els_detail_study_course_study_layout)); // opens the chapter list
        int minute = 60 * 1000;
        for (int i = 0; i < 2; i++) { // each video tapped in the chapter list, then played to its end
            // Child i of group 0 is turned into a flat list position. Subtracting the first
            // visible position gives its index among the laid-out children, which is what
            // getChildAt counts.
            int flat = chapters.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, i));
            ElsExamTest.tap(chapters.getChildAt(flat - chapters.getFirstVisiblePosition()).findViewById(R.id.els_expandable_child_chapter_layout));
            AppTestSupport.settle();
            ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord("c-service-201-sco" + (i + 1), "c-service-201", 10 * minute, 10 * minute);
        }
        ElsSyncUtil.syncSingleCourseStudyRecord(detail, "c-service-201", true);
        AppTestSupport.settle();
        // Keeps the last sync request that was sent. If none was sent, sent stays null and the
        // final assertion throws.
        JsonObject sent = null;
        for (StubServer.Request r : server.received) {
            if (r.path.endsWith("course/syncForApp.do")) {
                // The course's record is the first entry of clientRecords.
                sent = r.params.getAsJsonArray("clientRecords").get(0).getAsJsonObject();
            }
        }
        assertEquals("COURSE_EXAM", sent.get("currentStep").getAsString());
    }
}
