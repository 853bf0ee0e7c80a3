/*
 * Exercises three reminder and post screens against the stub server: the reminder list, a post's
 * detail opened from a reminder, and a user's history. The list helper waits for a screen's
 * RecyclerView to fill. alice reads the signed-in user's record from the server data, so the tests
 * check both what is shown and what the screen wrote back, such as the read and hidden reminder
 * ids.
 */
package com.galmetra.android.defaults.dis.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.adapter.BaseRecycleViewAdapter;
import com.galmetra.android.defaults.dis.view.TbcRecyclerView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The circle's reminders (unread, clear all), a post's detail opened from one, and a user's own posts. */
@RunWith(RobolectricTestRunner.class)
public class DisWorkCircleMessageActivityTest {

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
     * Polls for up to 40 settle rounds until an adapter is set and has items, then settles once
     * more so the rows' view holders are bound before they are read.
     */
    private static RecyclerView list(android.app.Activity activity, int id) throws Exception {
        RecyclerView list = ((TbcRecyclerView) activity.findViewById(id)).getRecyclerView();
        for (int i = 0; i < 40 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            AppTestSupport.settle();
        }
        AppTestSupport.settle();
        return list;
    }

    private JsonObject alice() throws Exception {
        // The first user in the server data is the one setUp signed in.
        return DisWorkCircleActivityTest.serverData(server).getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @Test
    public void unreadRemindersAreReadThenClearedAll() throws Exception {
        // The circle's "n new messages" bar opens the screen so.
        DisWorkCircleMessageActivity messages = Robolectric.buildActivity(DisWorkCircleMessageActivity.class,
                new Intent().putExtra("isRead", "false")).setup().get();
        RecyclerView list = list(messages, R.id.dis_message_recycleView);
        // With isRead "false" the list holds the three unread reminders.
        assertEquals(3, list.getAdapter().getItemCount());
        List<String> first = AppTestSupport.texts(list.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(first.toString(), first.contains("Carol"));
        // Showing them recorded all three as read on the server.
        assertEquals(3, alice().getAsJsonArray("_circleRead").size());

        // The right button opens a dialog whose delete entry clears the list.
        AppTestSupport.tap(messages.findViewById(R.id.right_btn));
        AppTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.deleteTv));
        AppTestSupport.settle();
        assertEquals(0, list.getAdapter().getItemCount());
        // Clearing records all three reminders as hidden for the user.
        assertEquals(3, alice().getAsJsonArray("_circleHidden").size());
    }

    @Test
    public void aReminderOpensItsPostsDetail() throws Exception {
        // No isRead extra here; the first row's content view is what opens the detail.
        DisWorkCircleMessageActivity messages = Robolectric.buildActivity(DisWorkCircleMessageActivity.class,
                new Intent()).setup().get();
        RecyclerView list = list(messages, R.id.dis_message_recycleView);
        AppTestSupport.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content));
        Intent detail = AppTestSupport.nextStarted(messages);
        assertNotNull(detail);
        assertEquals(DisWorkCircleDetailActivity.class.getName(), detail.getComponent().getClassName());

        // Built from the started intent, so the detail screen gets whatever the reminder passed.
        DisWorkCircleDetailActivity activity = Robolectric.buildActivity(DisWorkCircleDetailActivity.class, detail).setup().get();
        RecyclerView rows = list(activity, R.id.dis_recyler_detail);
        List<String> texts = AppTestSupport.texts(rows.findViewHolderForAdapterPosition(0).itemView);
        // The first detail row shows the post text, a comment and a reply, with the reply prefixed
        // by the replied-to user's name.
        assertTrue(texts.toString(), texts.contains("今天完成了《销售沟通五步法》，第三步「倾听」最有用！"));
        assertTrue(texts.toString(), texts.contains("同感，倾听比说更重要。"));
        assertTrue(texts.toString(), texts.contains("回复 Carol: 谢谢！"));
    }

    @Test
    public void historyShowsOnlyTheUsersOwnPosts() throws Exception {
        DisWorkCircleHistoryActivity history = Robolectric.buildActivity(DisWorkCircleHistoryActivity.class,
                new Intent().putExtra("createBy", "u-alice").putExtra("name", "Alice")).setup().get();
        // createBy selects whose posts are listed, and name is passed alongside it.
        RecyclerView list = list(history, R.id.dis_history_recycle);
        // For the signed-in user's own id the title shows the own-album heading, not the passed
        // name.
        assertEquals("我的相册", ((android.widget.TextView) history.findViewById(R.id.dis_history_user_name_title)).getText().toString());
        List<?> rows = ((BaseRecycleViewAdapter<?, ?>) list.getAdapter()).getDatas();
        // Two of the seeded posts belong to that user.
        assertEquals(2, rows.size());
        // The edit button is visible on one's own history.
        assertEquals(View.VISIBLE, history.findViewById(R.id.dis_work_history_edit).getVisibility());
    }
}
