/*
 * Tests ElsDownloadNewActivity against a StubServer, with the local download store reset through
 * DmTestSupport before and after each test. One test opens the screen from
 * DmTestSupport.courseIntent and downloads all chapters. The other reaches it as a user would: a
 * home banner image, then the course detail, its more menu and the download entry, after which a
 * single chapter row is tapped. Downloads finish asynchronously, so each test polls
 * DmCourseLocalDataSource with waitFor until the completed SCO count for c-sales-101 reaches the
 * expected number. Then it checks the stored records against the files on disk.
 */
package com.galmetra.android.defaults.els.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.DmCourse;
import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.dm.DmTestSupport;
import com.galmetra.android.defaults.dm.repository.DmCourseLocalDataSource;
import com.galmetra.android.defaults.index.ui.IndexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A course's download screen: its chapters' files download and are stored with the course. */
@RunWith(RobolectricTestRunner.class)
public class CourseDownloadTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Resetting before the server starts keeps leftover download records from counting toward
        // this test's completed sums.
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
        // The adapter is set only after the course's chapters load, so it is polled for instead of
        // read at once.
        assertTrue(DmTestSupport.waitFor(() -> list.getExpandableListAdapter() != null));
        // The course has two chapter groups.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());

        DmTestSupport.click(activity.findViewById(R.id.els_download_all));
        // Four completed SCOs across the two chapters means every one of them finished, not just
        // some.
        assertTrue("not all SCOs completed", DmTestSupport.waitFor(
                () -> DmCourseLocalDataSource.getCompletedDmScoSumByCourseId("c-sales-101") == 4));

        DmCourse course = DmCourseLocalDataSource.getDmCourse("c-sales-101");
        assertEquals("销售沟通五步法", course.getCourseName());
        List<DmSco> scos = DmCourseLocalDataSource.getCompletedScoList("c-sales-101");
        // For each completed SCO, the file at its stored path must exist, and its length must
        // equal the stored total, so the record matches what was written.
        for (DmSco sco : scos) {
            File file = new File(sco.getPath());
            assertTrue(file + " missing", file.exists());
            assertEquals(file.length(), (long) sco.getTotal());
        }
        // The first SCO's file is checked against the exact byte count expected from the server.
        assertEquals(262144L, new File(DmCourseLocalDataSource.getDmSco("c-sales-101-sco1").getPath()).length());
        // The badge is polled until it is hidden once the downloads are done.
        assertTrue(DmTestSupport.waitFor(() -> activity.findViewById(R.id.els_news_badge_tv).getVisibility() == View.GONE));
    }

    @Test
    public void tappingOneChapterDownloadsThatChapterAlone() throws Exception {
        // Home banner (the course) -> its detail -> more -> download, as a user reaches it.
        IndexActivity index = AppTestSupport.mainScreen("alice", "Alice@2024");
        ViewPager banner = (ViewPager) index.findViewById(R.id.home_extension_bar_pager);
        ElsDetailNewActivity detail = AppTestSupport.open(index,
                AppTestSupport.find(banner, ImageView.class, null), ElsDetailNewActivity.class);
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        DmTestSupport.click(detail.findViewById(R.id.els_detail_menu_btn));
        // The more button opens its menu as a dialog, which is fetched as the latest one shown.
        Dialog menu = ShadowDialog.getLatestDialog();
        DmTestSupport.click(menu.findViewById(R.id.els_more_menu_download_btn));
        Intent opened = AppTestSupport.nextStarted(detail);
        assertEquals(ElsDownloadNewActivity.class.getName(), opened.getComponent().getClassName());
        ElsDownloadNewActivity activity = Robolectric.buildActivity(ElsDownloadNewActivity.class, opened).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.els_download_listview);
        // The chapter row is looked up by its title text, which only exists once the list has been
        // filled.
        assertTrue(DmTestSupport.waitFor(() -> AppTestSupport.find(list, TextView.class, "1.2 提问的技巧") != null));

        // The tap goes to the title's parent, the row that contains the text, rather than to the
        // text view itself.
        DmTestSupport.click((View) AppTestSupport.find(list, TextView.class, "1.2 提问的技巧").getParent());
        assertTrue("the chapter did not download", DmTestSupport.waitFor(
                () -> DmCourseLocalDataSource.getCompletedDmScoSumByCourseId("c-sales-101") == 1));
        assertEquals("销售沟通五步法", DmCourseLocalDataSource.getDmCourse("c-sales-101").getCourseName());
        AppTestSupport.settle();
        List<DmSco> scos = DmCourseLocalDataSource.getCompletedScoList("c-sales-101");
        assertEquals(1, scos.size());
        // The single completed SCO is the tapped chapter's, c-sales-101-sco2, not the first one in
        // the course.
        assertEquals("c-sales-101-sco2", scos.get(0).getScoId());
        assertTrue(new File(scos.get(0).getPath()).exists());
    }
}
