/*
 * Covers the newer my-course screen, whose filters live in FilterPopupWindow's static sortName,
 * courseStatus and courseStudyType fields. These statics outlive each activity, so tearDown
 * empties them and the next test starts unfiltered. The first test reaches the screen from the me
 * tab, applies the completed filter, confirms it and opens a course. The second test picks three
 * options and checks that reset empties all three fields.
 */
package com.galmetra.android.defaults.me;

import android.content.Intent;
import android.widget.ListView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.me.ui.MeMyCourseActivity;
import com.galmetra.android.defaults.me.util.FilterPopupWindow;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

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
import static org.robolectric.Shadows.shadowOf;

/** My courses: the user's courses, the sort and status filters, and opening one. */
@RunWith(RobolectricTestRunner.class)
public class MeMyCourseActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
    }

    @After
    public void tearDown() {
        server.stop();
        FilterPopupWindow.sortName = "";
        FilterPopupWindow.courseStatus = "";
        FilterPopupWindow.courseStudyType = "";
    }

    private static List<String> courseIds(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MyCourseStudy) {
                ids.add(((MyCourseStudy) item).getCourseId());
            }
        }
        return ids;
    }

    @Test
    public void listsFiltersAndOpensCourses() throws Exception {
        // Reached from the me tab's My courses row, shown as the corp has the app.
        IndexActivity index = AppTestSupport.mainScreen("alice", "Alice@2024");
        AppTestSupport.openTab(index, R.id.index_me_radio_btn);
        MeMyCourseActivity activity = AppTestSupport.open(index, index.findViewById(R.id.me_index_course_rl), MeMyCourseActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.my_course_listview);
        assertEquals(3, courseIds(list).size());

        AppTestSupport.tap(activity.findViewById(R.id.relative_classification_course));
        // The popup is found through the application shadow's latest popup window, whose content
        // view holds the option, confirm and reset buttons.
        android.view.View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppTestSupport.tap(popup.findViewById(R.id.my_els_popup_complete));
        AppTestSupport.tap(popup.findViewById(R.id.my_els_popup_filter_sure));
        // The list is read only after the confirm tap and a settle.
        AppTestSupport.settle();
        list = (ListView) activity.findViewById(R.id.my_course_listview);
        assertEquals("[c-excel]", courseIds(list).toString());
        // The chosen status is also saved to preferences under FilterPopupWindow.MCOURSESTATUS.
        assertEquals("HAS_ENDED", TbcSharedpreferences.get(FilterPopupWindow.MCOURSESTATUS, ""));

        // performItemClick counts header views in its position, so passing getHeaderViewsCount()
        // clicks the first course row, c-excel.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent next = AppTestSupport.nextStarted(activity);
        assertEquals("com.galmetra.android.defaults.els.ui.ElsDetailNewActivity", next.getComponent().getClassName());
        // The course detail is opened with the clicked course's id as the courseId extra.
        assertEquals("c-excel", next.getStringExtra("courseId"));
    }

    @Test
    public void resetClearsEveryFilter() throws Exception {
        MeMyCourseActivity activity = Robolectric.buildActivity(MeMyCourseActivity.class, new Intent()).setup().get();
        AppTestSupport.settle();
        AppTestSupport.tap(activity.findViewById(R.id.relative_classification_course));
        android.view.View v = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppTestSupport.tap(v.findViewById(R.id.my_els_popup_recent_expire));
        AppTestSupport.tap(v.findViewById(R.id.my_els_popup_underway));
        AppTestSupport.tap(v.findViewById(R.id.my_els_popup_required));
        // Each tap sets one static right away, before any confirm: recent expiry gives LIMITTIME,
        // underway gives STUDY,HAS_EXPIRED and required gives MUST.
        assertEquals("LIMITTIME STUDY,HAS_EXPIRED MUST", FilterPopupWindow.sortName + " " + FilterPopupWindow.courseStatus + " " + FilterPopupWindow.courseStudyType);
        AppTestSupport.tap(v.findViewById(R.id.my_els_popup_filter_reset));
        // With all three fields empty, the joined string is only the two separating spaces.
        assertEquals("  ", FilterPopupWindow.sortName + " " + FilterPopupWindow.courseStatus + " " + FilterPopupWindow.courseStudyType);
    }
}
