/*
 * Drives the older my-course screen and reads back what it asked StubServer for. lastQuery takes
 * the last request to course/myStudyCourseList.do in server.received and joins its page sortName
 * with its condition courseStatus. pick opens a dropdown by its header and taps one item, so each
 * step changes one filter. The assertions show the other filter's value carried into the next
 * request. courseIds keeps only adapter items that are MyCourseStudy.
 */
package com.galmetra.android.defaults.me;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.me.ui.MeMyCourseActivityOld;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** The older my-course screen: its sort and status dropdowns each keep the other's choice. */
@RunWith(RobolectricTestRunner.class)
public class MeMyCourseActivityOldTest {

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

    private static List<String> courseIds(MeMyCourseActivityOld activity) {
        ListView list = (ListView) activity.findViewById(R.id.my_course_listview);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MyCourseStudy) {
                ids.add(((MyCourseStudy) item).getCourseId());
            }
        }
        return ids;
    }

    /** The sort name and status list of the last course list request. */
    private String lastQuery() {
        StubServer.Request last = null;
        // Keeps the last matching request. If there is none, last stays null and reading its
        // params below throws.
        for (StubServer.Request r : server.received) {
            if (r.path.endsWith("course/myStudyCourseList.do")) {
                last = r;
            }
        }
        JsonObject page = last.params.getAsJsonObject("page");
        JsonObject condition = last.params.getAsJsonObject("condition");
        // Gives a result such as "STUDYTIME HAS_ENDED": the sort, a space, then the
        // comma-separated statuses.
        return page.get("sortName").getAsString() + " " + condition.get("courseStatus").getAsString();
    }

    private static void pick(MeMyCourseActivityOld activity, int header, int item) throws Exception {
        AppTestSupport.tap(activity.findViewById(header));
        AppTestSupport.tap(activity.findViewById(item));
        AppTestSupport.settle();
    }

    @Test
    public void sortAndStatusFiltersKeepEachOther() throws Exception {
        MeMyCourseActivityOld activity = Robolectric.buildActivity(MeMyCourseActivityOld.class, new Intent()).setup().get();
        AppTestSupport.settle();
        assertEquals(3, courseIds(activity).size());
        // The first request uses sort STUDYTIME with all four statuses and returns three courses.
        assertEquals("STUDYTIME STUDY,NOT_STARTED,HAS_EXPIRED,HAS_ENDED", lastQuery());

        pick(activity, R.id.relative_study_schedule, R.id.textview_item_my_complete_study);
        assertEquals("已完成", ((TextView) activity.findViewById(R.id.tv_study_scheldue)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.my_course_study_schedule_linearlayout).getVisibility());
        // Choosing completed sends only HAS_ENDED, keeps STUDYTIME and narrows the list to
        // c-excel.
        assertEquals("STUDYTIME HAS_ENDED", lastQuery());
        assertEquals("[c-excel]", courseIds(activity).toString());

        pick(activity, R.id.relative_my_recent_study, R.id.textview_item_recent_expire);
        assertEquals("最近到期", ((TextView) activity.findViewById(R.id.tv_recent_study)).getText().toString());
        // Changing the sort to recent expiry gives LIMITTIME while HAS_ENDED stays, so the list is
        // unchanged.
        assertEquals("LIMITTIME HAS_ENDED", lastQuery());
        assertEquals("[c-excel]", courseIds(activity).toString());

        pick(activity, R.id.relative_study_schedule, R.id.textview_item_my_underway_course);
        // In-progress maps to two statuses, STUDY and HAS_EXPIRED, while not-started below maps to
        // NOT_STARTED alone.
        assertEquals("LIMITTIME STUDY,HAS_EXPIRED", lastQuery());
        pick(activity, R.id.relative_study_schedule, R.id.textview_item_my_no_study_course);
        assertEquals("LIMITTIME NOT_STARTED", lastQuery());
        pick(activity, R.id.relative_my_recent_study, R.id.textview_item_recent_allocation);
        // Recent allocation switches the sort to TASKTIME and leaves the status untouched.
        assertEquals("TASKTIME NOT_STARTED", lastQuery());
        pick(activity, R.id.relative_study_schedule, R.id.textview_item_all_my_course);
        // All courses restores the four statuses under the last sort, and three courses return.
        assertEquals("TASKTIME STUDY,NOT_STARTED,HAS_EXPIRED,HAS_ENDED", lastQuery());
        assertEquals(3, courseIds(activity).size());
    }
}
