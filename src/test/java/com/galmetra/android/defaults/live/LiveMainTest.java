package com.galmetra.android.defaults.live;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.ui.LiveDetailActivity;
import com.galmetra.android.defaults.live.ui.LiveMainActivity;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The live list (LiveMainActivity): signs in to the live service and pages the living, coming and finished broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class LiveMainTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the list screen as the study tab's live entry does, with the pages loaded. */
    static LiveMainActivity open() throws Exception {
        // An empty Intent, as the list needs no extras to load its pages.
        LiveMainActivity activity = Robolectric.buildActivity(LiveMainActivity.class, new Intent()).setup().get();
        AppTestSupport.settle();
        return activity;
    }

    /** The list of one tab (0 living, 1 coming, 2 finished), once the pager has made it; listId 0 for the living tab. */
    static ListView list(LiveMainActivity activity, int tab, int listId) throws Exception {
        // Switched without the slide: Robolectric draws no frames, so a smooth scroll would leave the pager on its
        // first page, with the tab's list beside the screen.
        ((ViewPager) activity.findViewById(R.id.live_main_view_pager)).setCurrentItem(tab, false);
        // Lets the newly shown page load before its list is looked up.
        AppTestSupport.settle();
        ListView list = null;
        // Only the living tab passes 0; the other tabs' lists have ids.
        if (listId != 0) {
            list = (ListView) activity.findViewById(listId);
        } else {
            // the living tab's list is built in code, as the fragment's whole view
            for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // If more than one such fragment exists, the last one found wins.
                if (f instanceof com.galmetra.android.defaults.live.ui.LiveBroadcastFragment) {
                    list = (ListView) f.getView();
                }
            }
        }
        // Fails here, not with a NullPointerException in the caller.
        assertNotNull(list);
        return list;
    }

    static List<String> names(ListView list) {
        // Assumes the list has header or footer views, so its adapter is a HeaderViewListAdapter;
        // any other adapter throws ClassCastException.
        BaseListViewAdapter<?> adapter = (BaseListViewAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Null items are left out, so after one, indexes here no longer match adapter
            // positions.
            if (item != null) {
                out.add(((PelvaDorActivityInfo) item).getActivityName());
            }
        }
        return out;
    }

    @Test
    public void comingBroadcastsListSoonestFirstAndOpenTheirDetail() throws Exception {
        AppTestSupport.signIn("alice", "Alice@2024");
        LiveMainActivity activity = open();
        // Opening the list updates the live service's user with the signed-in user's id.
        assertTrue(server.received.stream().anyMatch(r -> r.path.endsWith("live/updateUser.do")
                && r.params.getAsJsonObject("openPelvaDorUser").get("userId").getAsString().equals("u-alice")));
        ListView will = list(activity, 1, R.id.live_will_listview);
        assertEquals(java.util.Arrays.asList("培训计划说明会", "销售技巧答疑"), names(will));

        // Position equal to the header count is the first item, the soonest coming broadcast.
        will.performItemClick(will.getChildAt(will.getHeaderViewsCount()), will.getHeaderViewsCount(), 0);
        Intent detail = AppTestSupport.nextStarted(activity);
        assertEquals(LiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        PelvaDorActivityInfo info = detail.getParcelableExtra(LiveDetailActivity.VHALLACTIVITYINFO_EXTRA);
        assertEquals("room-plan", info.getRoomId());
        assertEquals("WAIT", info.getStatus());
    }

    @Test
    public void finishedBroadcastsPageByTen() throws Exception {
        AppTestSupport.signIn("alice", "Alice@2024");
        LiveMainActivity activity = open();
        ListView finished = list(activity, 2, R.id.live_finish_listview);
        List<String> first = names(finished);
        // The first page holds ten finished broadcasts.
        assertEquals(10, first.size());
        assertEquals("年度启动会回放", first.get(0));

        // the footer shows once the list is scrolled to its end
        finished.setSelection(finished.getCount() - 1);
        AppTestSupport.settle();
        // Tapping the footer loads the next page, which adds one: 10 + 1 = 11.
        AppTestSupport.tap(((com.galmetra.android.mc.comp.listview.TbcListView) finished).footerView);
        AppTestSupport.settle();
        List<String> all = names(finished);
        assertEquals(11, all.size());
        assertEquals("年中总结会", all.get(10));
    }

    @Test
    public void onlyCreatorsSeeTheCreateButton() throws Exception {
        AppTestSupport.signIn("alice", "Alice@2024");
        // The create button's visibility follows the signed-in user's role; the same screen is
        // reopened for each user.
        assertEquals(View.GONE, open().findViewById(R.id.live_main_create_live_ll).getVisibility());
        AppTestSupport.signIn("carol", "Carol@2024");
        assertEquals(View.VISIBLE, open().findViewById(R.id.live_main_create_live_ll).getVisibility());
    }
}
