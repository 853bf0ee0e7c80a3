/*
 * Tests the meetings list as reached from the main screen's app tile, against a fresh StubServer
 * per test. open signs in through AppTestSupport.mainScreen, taps the "视频直播" tile, checks that the
 * resulting intent targets VmActivity and builds it. meetings and findList then read the meeting
 * names from the list's adapter data, while the test also renders each row to check the names
 * reach the screen. A second user opened within the same test must see their own meetings.
 */
package com.galmetra.android.defaults.vm;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.vm.domain.VmGroup;
import com.galmetra.android.defaults.vm.domain.VmInfo;
import com.galmetra.android.defaults.vm.ui.VmActivity;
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
import static org.junit.Assert.assertTrue;

/** The meetings list (VmActivity with MeetingListAdapter): the user's meetings grouped by day. */
@RunWith(RobolectricTestRunner.class)
public class VmTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The ListView's adapter is a HeaderViewListAdapter, so the app's BaseListViewAdapter is
     * unwrapped first; each of its items is a VmGroup holding one day's meetings, flattened here
     * into names in list order.
     */
    private static List<String> meetings(VmActivity activity) {
        ListView list = findList(activity.getWindow().getDecorView());
        BaseListViewAdapter<?> adapter = (BaseListViewAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            VmGroup group = (VmGroup) adapter.getItem(i);
            // Null groups are skipped rather than failing the cast-and-read.
            if (group != null) {
                for (VmInfo m : group.getMeetings()) {
                    out.add(m.getMeetingName());
                }
            }
        }
        return out;
    }

    /**
     * Depth-first search returning the first ListView in child order, or null when the tree has
     * none.
     */
    private static ListView findList(android.view.View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** The meetings list as the user opens it: the meetings app of the main screen. */
    private static VmActivity open(String loginName, String password) throws Exception {
        IndexActivity index = AppTestSupport.mainScreen(loginName, password);
        Intent intent = AppTestSupport.tapApp(index, "视频直播");
        assertEquals(VmActivity.class.getName(), intent.getComponent().getClassName());
        // Built only after the tile's intent is checked, so a wrong tile fails on the class name
        // rather than inside VmActivity.
        VmActivity activity = Robolectric.buildActivity(VmActivity.class, intent).setup().get();
        // The list is read only after settle, once the meetings request has been answered.
        AppTestSupport.settle();
        return activity;
    }

    @Test
    public void showsTheUsersMeetings() throws Exception {
        VmActivity activity = open("alice", "Alice@2024");
        List<String> names = meetings(activity);
        assertEquals(3, names.size());
        assertTrue(names.contains("周例会"));
        ListView list = findList(activity.getWindow().getDecorView());
        List<String> shown = new ArrayList<>();
        // Rows are rendered through the outer adapter with a null convertView, so header rows are
        // included and each row gets a fresh view whose texts are collected.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.addAll(AppTestSupport.texts(list.getAdapter().getView(i, null, list)));
        }
        assertTrue(shown.toString(), shown.contains("周例会"));

        // Carol signs in on the same server within this test and must see a meeting alice's list
        // is not asserted to contain.
        assertTrue(meetings(open("carol", "Carol@2024")).contains("管理层会议"));
    }
}
