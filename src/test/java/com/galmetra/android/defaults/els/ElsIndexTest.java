/*
 * Robolectric tests that drive ElsIndexActivity against a StubServer, which is started and signed
 * in to before each test and stopped after it. Rows are counted with waitRows, which runs the main
 * looper and polls until the list adapter holds enough course rows. Rows are tapped with clickRow,
 * which scrolls to a row and clicks its laid-out child. One test pages the default tab through its
 * load-more footer and follows a row tap to the detail screen. The other starts with the
 * "isfromres" extra on the second page, then switches to the ranking list.
 */
package com.galmetra.android.defaults.els;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.ui.ElsIndexActivity;
import com.galmetra.android.mc.comp.listview.TbcListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the course index pages through the newest, excellent and top-ranking courses. */
@RunWith(RobolectricTestRunner.class)
public class ElsIndexTest {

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

    /** Waits until the list holds n rows (counting only the adapter's items). */
    static int waitRows(android.widget.ListView list, int n) throws InterruptedException {
        // Each round advances the main looper by 20 ms and then really sleeps 20 ms, so at most
        // 300 rounds, about 6 s of sleeping, are spent before giving up.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            ListAdapter a = list.getAdapter();
            // Header and footer views, such as the load-more footer, are counted by the adapter,
            // so they are subtracted to leave only course rows.
            int rows = a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
            // Requiring i > 10 forces at least 11 rounds even when n rows appear at once, giving
            // late rows time to arrive; since rows >= n is returned as is, an assertEquals on the
            // result also catches extra rows.
            if (rows >= n && i > 10) {
                return rows;
            }
            // The sleep lets work off the main thread, such as the server reply, progress, which
            // idleFor alone does not.
            Thread.sleep(20);
        }
        // On timeout the current count is returned rather than n, so the caller's assertEquals
        // shows how many rows actually arrived.
        ListAdapter a = list.getAdapter();
        return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps the index-th course row of a list, as a user does. */
    static void clickRow(TbcListView list, int index) {
        // Adapter positions include header views, so course row 0 sits after them.
        int position = list.getHeaderViewsCount() + index;
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt indexes only laid-out rows, counted from the first visible position, so the
        // adapter position is shifted by it; setSelection and idle ensure that row is laid out.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    @Test
    public void newestTabPagesThroughTheCourses() throws Exception {
        ElsIndexActivity activity = Robolectric.buildActivity(ElsIndexActivity.class, new Intent()).setup().get();
        AppTestSupport.settle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_course);
        // With no extras, the index opens on the first page.
        assertEquals(0, pager.getCurrentItem());
        TbcListView list = (TbcListView) pager.getChildAt(0).findViewById(R.id.all_courses_list);
        assertEquals(10, waitRows(list, 10));
        list.setSelection(list.getCount() - 1); // scrolled down to the "load more" footer
        AppTestSupport.tap(list.footerView);
        // The second page adds two rows to the first ten, giving 12.
        assertEquals(12, waitRows(list, 12));
        // The course at the first row after the headers is checked once both pages are in.
        assertEquals("c-service-201", ((ElsCourseInfo) list.getItemAtPosition(list.getHeaderViewsCount())).getId());

        // A tap checks the user's access and opens the course's detail.
        clickRow(list, 0);
        Intent next = AppTestSupport.nextStarted(activity);
        assertEquals(ElsDetailNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c-service-201", next.getStringExtra("courseId"));
    }

    @Test
    public void fromResourcesOpensOnExcellentAndRanksByLearners() throws Exception {
        ElsIndexActivity activity = Robolectric.buildActivity(ElsIndexActivity.class,
                new Intent().putExtra("isfromres", true)).setup().get();
        AppTestSupport.settle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_course);
        // The "isfromres" extra makes the pager open on page 1 instead of 0.
        assertEquals(1, pager.getCurrentItem());
        TbcListView excellent = (TbcListView) activity.findViewById(R.id.excellent_courses_list);
        assertEquals(5, waitRows(excellent, 5));

        AppTestSupport.tap(activity.findViewById(R.id.relative_topranking_course));
        AppTestSupport.settle();
        TbcListView ranking = (TbcListView) activity.findViewById(R.id.top_ranking_courses_list);
        assertEquals(10, waitRows(ranking, 10));
        // The ranking list's first course row is expected to be c-excel.
        assertEquals("c-excel", ((ElsCourseInfo) ranking.getItemAtPosition(ranking.getHeaderViewsCount())).getId());
    }
}
