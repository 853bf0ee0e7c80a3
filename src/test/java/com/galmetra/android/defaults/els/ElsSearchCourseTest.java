/*
 * Drives course search and its keyword history from the index screen's search box. open() builds
 * an index activity, taps its search entry, and builds ElsSearchCourseMainActivity from the intent
 * it started. search() types a keyword and taps the search control. The history is kept in shared
 * preferences under "search_history_els", so keywords saved by one open() are listed by the next.
 * tearDown empties that value before stopping the server. The tests cover results, newest-first
 * order, clearing, deleting a row while the list is filtered, and the ten-keyword limit with no
 * duplicates.
 */
package com.galmetra.android.defaults.els;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.ui.ElsIndexActivity;
import com.galmetra.android.defaults.els.ui.search.ElsSearchCourseMainActivity;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: course search by keyword, with its history kept and cleared. */
@RunWith(RobolectricTestRunner.class)
public class ElsSearchCourseTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
    }

    @After
    public void tearDown() {
        // Empties the stored history so keywords from this test are not listed by the next one.
        TbcSharedpreferences.save("search_history_els", "");
        server.stop();
    }

    /**
     * Each call builds new activities, so the history shown is read from what earlier searches
     * stored, not kept from a previous screen.
     */
    private ElsSearchCourseMainActivity open() throws Exception {
        ElsIndexActivity index = Robolectric.buildActivity(ElsIndexActivity.class, new Intent()).setup().get();
        AppTestSupport.tap(index.findViewById(R.id.els_search_course_ll));
        Intent intent = AppTestSupport.nextStarted(index);
        return Robolectric.buildActivity(ElsSearchCourseMainActivity.class, intent).setup().get();
    }

    /**
     * Setting the text alone does not search; tapping the view with id els_search_course_ll in the
     * search screen runs the search with the focused field's text.
     */
    private static void search(ElsSearchCourseMainActivity activity, String keyword) {
        EditText edit = (EditText) activity.findViewById(R.id.search_course_keyword_edittext);
        // The user's tap focuses the field (Robolectric keeps the activity's focus apart).
        edit.requestFocus();
        shadowOf(activity).setCurrentFocus(edit);
        edit.setText(keyword);
        AppTestSupport.tap(activity.findViewById(R.id.els_search_course_ll));
    }

    /** The keyword a history row shows. */
    private static String row(ListView history, int i) {
        // A fresh row view is built from the adapter instead of reading laid-out children, so any
        // position can be read whether shown or not.
        View view = history.getAdapter().getView(i, null, history);
        return ((TextView) view.findViewById(R.id.search_main_history_item_content)).getText().toString();
    }

    @Test
    public void keywordFindsCoursesAndIsKeptInTheHistoryUntilCleared() throws Exception {
        ElsSearchCourseMainActivity activity = open();
        search(activity, "销售");
        TbcListView list = (TbcListView) activity.findViewById(R.id.search_course_list_view);
        // The first keyword matches three courses; waitRows polls until the result rows arrive.
        assertEquals(3, ElsIndexTest.waitRows(list, 3));
        assertEquals("销售沟通五步法", ((ElsCourseInfo) list.getItemAtPosition(list.getHeaderViewsCount())).getCourseTitle());
        // A second search replaces the results, leaving one row.
        search(activity, "excel");
        assertEquals(1, ElsIndexTest.waitRows(list, 1));

        // Opened again, the screen lists both keywords, newest first; clearing empties it for good.
        activity = open();
        ListView history = (ListView) activity.findViewById(R.id.search_main_history_listview);
        // Both keywords are listed, and the latest, "excel", comes first.
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("excel", row(history, 0));
        AppTestSupport.tap(activity.findViewById(R.id.search_main_history_clear));
        assertEquals(0, history.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.search_main_history_clear).getVisibility());
        // After clearing, the stored value is the empty list text "[]" rather than an empty
        // string.
        assertEquals("[]", TbcSharedpreferences.get("search_history_els", ""));
    }

    /** With a letter typed that filters the history, deleting the row shown removes that keyword, not another one. */
    @Test
    public void deletingAFilteredHistoryRowRemovesThatKeyword() throws Exception {
        ElsSearchCourseMainActivity activity = open();
        search(activity, "销售");
        search(activity, "excel");
        activity = open();
        ((EditText) activity.findViewById(R.id.search_course_keyword_edittext)).setText("销");
        ListView history = (ListView) activity.findViewById(R.id.search_main_history_listview);
        // Runs pending main-thread work so the filtered history is in place before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("销售", row(history, 0));
        // In the filtered list the first-searched keyword is at row 0, but in the full list it is
        // at row 1 behind "excel"; deleting by the full list's index 0 would remove "excel"
        // instead, which the check below rules out.
        AppTestSupport.tap(history.getChildAt(0).findViewById(R.id.search_main_history_item_delete_btn));

        history = (ListView) open().findViewById(R.id.search_main_history_listview);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("excel", row(history, 0));
    }

    @Test
    public void historyKeepsTheTenLatestKeywordsOnceEach() throws Exception {
        ElsSearchCourseMainActivity activity = open();
        // Eleven keywords exceed the limit of ten, so k1 drops out and k11 down to k2 are kept,
        // newest first.
        for (int i = 1; i <= 11; i++) {
            search(activity, "k" + i);
        }
        // Searching k5 again moves it to the front without a second copy: k5, k11, k10, k9, k8,
        // k7, k6, k4, k3, k2, still ten rows.
        search(activity, "k5");
        ListView history = (ListView) open().findViewById(R.id.search_main_history_listview);
        assertEquals(10, history.getAdapter().getCount());
        assertEquals("k5", row(history, 0));
        assertEquals("k11", row(history, 1));
        assertEquals("k2", row(history, 9));
    }
}
