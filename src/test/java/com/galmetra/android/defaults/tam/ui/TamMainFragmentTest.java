/*
 * Builds TamMainFragment as an activity under Robolectric, lets it settle against a StubServer
 * with a signed-in user, and reads the list through its adapter items. Only ActInfo rows are kept,
 * so other item types are skipped. One test clicks rows found by name and checks that the started
 * Intent depends on the activity's state: a detail page, or a group chat resolved through the
 * package manager. The other test opens the filter popup, picks the all-activities entry and
 * checks the full list in order.
 */
package com.galmetra.android.defaults.tam.ui;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.eim.ui.EimChatActivity;
import com.galmetra.android.defaults.tam.domain.ActInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the activity home lists the user's activities and the open ones, and opens each by its state. */
@RunWith(RobolectricTestRunner.class)
public class TamMainFragmentTest {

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

    /**
     * Returns the first ActInfo row with that name; other tests in the package share this helper,
     * and it throws rather than returning -1 so that a missing row fails with its name.
     */
    static int position(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof ActInfo && name.equals(((ActInfo) item).getActivityName())) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Positions holding other item types are skipped, so the result can be shorter than getCount.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof ActInfo) {
                names.add(((ActInfo) list.getItemAtPosition(i)).getActivityName());
            }
        }
        return names;
    }

    @Test
    public void listsOwnAndOpenActivitiesAndOpensThemByState() throws Exception {
        TamMainFragment activity = Robolectric.buildActivity(TamMainFragment.class).setup().get();
        AppTestSupport.settle();
        ListView list = (ListView) activity.findViewById(R.id.tam_main_listview);
        List<String> names = names(list);
        // containsAll checks membership only; the filter test checks the exact order.
        assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("春季健步走", "读书分享会", "年度启动会")));

        // Not started yet: the detail page.
        list.performItemClick(null, position(list, "读书分享会"), 0);
        Intent detail = AppTestSupport.nextStarted(activity);
        assertEquals(TamActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page is keyed by the activity's id extra.
        assertEquals("act-book", detail.getStringExtra("activityId"));

        // Under way or over: the activity's group chat, which the app's chat screen answers.
        list.performItemClick(null, position(list, "年度启动会"), 0);
        Intent chat = AppTestSupport.nextStarted(activity);
        // The chat is addressed through the data URI's targetId, while the extras carry the
        // activity's id and its state.
        assertEquals("grp-kickoff", chat.getData().getQueryParameter("targetId"));
        assertEquals("act-kickoff", chat.getStringExtra("activityId"));
        assertEquals("FINISHED", chat.getStringExtra("activityState"));
        // resolveActivity with flags 0 matches the Intent against the manifest's filters, which is
        // how the app's chat screen is shown to answer it.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(chat, 0);
        assertEquals(EimChatActivity.class.getName(), target.activityInfo.name);
    }

    @Test
    public void theAllFilterListsEveryActivity() throws Exception {
        TamMainFragment activity = Robolectric.buildActivity(TamMainFragment.class).setup().get();
        AppTestSupport.settle();
        AppTestSupport.tap(activity.findViewById(R.id.tam_offline_selector_btn));
        // The filter menu is a popup window, fetched from the application's shadow as the latest
        // one shown.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppTestSupport.tap(menu.findViewById(R.id.dis_offline_all_activity));
        // Settling again lets the filtered reload finish before the names are read.
        AppTestSupport.settle();
        // The exact list is asserted in order, so any extra, missing or reordered activity fails.
        assertEquals(java.util.Arrays.asList("春季健步走", "读书分享会", "年度启动会"),
                names((ListView) activity.findViewById(R.id.tam_main_listview)));
    }
}
