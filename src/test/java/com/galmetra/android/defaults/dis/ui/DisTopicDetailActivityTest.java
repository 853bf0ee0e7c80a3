/*
 * Opens a topic page for the seeded topic and checks which posts each of its four tabs lists. The
 * rows helper polls the fragment manager until a fragment of the wanted class has a view whose
 * list holds data. tab taps a tab by its place in the layout, so both helpers depend on the view
 * tree order the test uses.
 */
package com.galmetra.android.defaults.dis.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.adapter.BaseRecycleViewAdapter;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.ui.fragment.DisTopicCommentFragment;
import com.galmetra.android.defaults.dis.ui.fragment.DisTopicDefaultFragment;
import com.galmetra.android.defaults.dis.ui.fragment.DisTopicPraiseFragment;
import com.galmetra.android.defaults.dis.ui.fragment.DisTopicRewardFragment;
import com.galmetra.android.defaults.dis.view.TbcRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** A topic's page: its title and its posts under the newest, comment, praise and reward tabs. */
@RunWith(RobolectricTestRunner.class)
public class DisTopicDetailActivityTest {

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

    @SuppressWarnings("unchecked")
    private static List<WorkmateCircleItem> rows(DisTopicDetailActivity activity, Class<? extends Fragment> type) throws Exception {
        // Runs up to 40 settle rounds. Each round looks at every attached fragment, skips other
        // classes and fragments whose view is not created yet, and returns the first non-empty
        // data list.
        for (int i = 0; i < 40; i++) {
            AppTestSupport.settle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    RecyclerView list = ((TbcRecyclerView) f.getView().findViewById(R.id.dis_recyler_view)).getRecyclerView();
                    // The cast is unchecked; the adapter's item type is taken to be
                    // WorkmateCircleItem.
                    List<WorkmateCircleItem> rows = ((BaseRecycleViewAdapter<WorkmateCircleItem, ?>) list.getAdapter()).getDatas();
                    if (rows != null && !rows.isEmpty()) {
                        return rows;
                    }
                }
            }
        }
        // Fails with the fragment's class name after 40 rounds with no rows.
        throw new AssertionError("no rows in " + type.getSimpleName());
    }

    private static void tab(DisTopicDetailActivity activity, int position) {
        // The layout root is the first child of the content frame, and its second child holds the
        // tabs in order; positions 1 to 3 used below open the comment, praise and reward tabs.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        AppTestSupport.tap(((ViewGroup) root.getChildAt(1)).getChildAt(position));
    }

    @Test
    public void topicPostsUnderEachTab() throws Exception {
        // A post's topic opens the page so.
        DisTopicDetailActivity topic = Robolectric.buildActivity(DisTopicDetailActivity.class,
                new Intent().putExtra("topicId", "topic-spring")).setup().get();
        List<WorkmateCircleItem> newest = rows(topic, DisTopicDefaultFragment.class);
        // The newest tab lists two posts, msg-1 before msg-share.
        assertEquals(2, newest.size());
        assertEquals("msg-1", newest.get(0).getMessageId());
        assertEquals("msg-share", newest.get(1).getMessageId());
        ViewGroup root = (ViewGroup) ((ViewGroup) topic.findViewById(android.R.id.content)).getChildAt(0);
        // The topic title is the second child of the root's first child.
        assertEquals("#春季学习月", ((TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(1)).getText().toString());

        tab(topic, 1);
        // Each tab's fragment loads its own list, so rows is polled again for each tab.
        assertEquals("msg-1", rows(topic, DisTopicCommentFragment.class).get(0).getMessageId());
        tab(topic, 2);
        assertEquals("msg-1", rows(topic, DisTopicPraiseFragment.class).get(0).getMessageId());
        // msg-share is the only one rewarded.
        tab(topic, 3);
        assertEquals("msg-share", rows(topic, DisTopicRewardFragment.class).get(0).getMessageId());
    }
}
