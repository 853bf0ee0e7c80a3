package com.galmetra.android.defaults.els.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.DmCourse;
import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.dm.DmTestSupport;
import com.galmetra.android.defaults.dm.repository.DmCourseLocalDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A course's download screen: its chapters' files download and are stored with the course. */
@RunWith(RobolectricTestRunner.class)
public class CourseDownloadTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        DmTestSupport.reset();
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
    }

    @After
    public void tearDown() throws Exception {
        DmTestSupport.reset();
        server.stop();
    }

    @Test
    public void downloadAllStoresEveryScoWithTheCourse() throws Exception {
        ElsDownloadNewActivity activity = Robolectric.buildActivity(ElsDownloadNewActivity.class, DmTestSupport.courseIntent()).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.els_download_listview);
        assertTrue(DmTestSupport.waitFor(() -> list.getExpandableListAdapter() != null));
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());

        DmTestSupport.click(activity.findViewById(R.id.els_download_all));
        assertTrue("not all SCOs completed", DmTestSupport.waitFor(
                () -> DmCourseLocalDataSource.getCompletedDmScoSumByCourseId("c-sales-101") == 4));

        DmCourse course = DmCourseLocalDataSource.getDmCourse("c-sales-101");
        assertEquals("销售沟通五步法", course.getCourseName());
        List<DmSco> scos = DmCourseLocalDataSource.getCompletedScoList("c-sales-101");
        for (DmSco sco : scos) {
            File file = new File(sco.getPath());
            assertTrue(file + " missing", file.exists());
            assertEquals(file.length(), (long) sco.getTotal());
        }
        assertEquals(262144L, new File(DmCourseLocalDataSource.getDmSco("c-sales-101-sco1").getPath()).length());
        assertTrue(DmTestSupport.waitFor(() -> activity.findViewById(R.id.els_news_badge_tv).getVisibility() == View.GONE));
    }
}
