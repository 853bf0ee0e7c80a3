/*
 * Tests the extension panel of an activity group chat in EimChatActivity against the stub server,
 * once as the activity's manager and once as a member. openRunChat starts the chat through
 * TamUtil.navigateToChatActivity from a bare activity and settles until the IM client has a
 * current user. The panel is found by walking the view tree for text views three levels under a
 * HorizontalScrollView. The tests tap panel entries and fill the notice dialog. They then check
 * started intents, toasts, the notice stored in the stub server's data and the requests the server
 * received. tearDown disconnects the IM client and resets the chat extension provider, since both
 * outlive the activity.
 */
package com.galmetra.android.defaults.eim.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.tam.ui.TamActionReviewActivity;
import com.galmetra.android.defaults.tam.ui.TamWebViewActivity;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The activity group chat's panel: the manager's design and notice buttons, the member's review button. */
@RunWith(RobolectricTestRunner.class)
public class EimChatActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // No one is signed in here; each test signs in as the user whose role it checks.
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        RongIMClient.getInstance().disconnect();
        // The panel's activity entries are kept in the IM kit until a chat screen closes.
        com.galmetra.android.defaults.eim.util.EimUtil.setEimChatExtendProvider();
        server.stop();
    }

    /** Opens the group chat of the running walk (act-run, managed by carol) as the activity screens do. */
    private EimChatActivity openRunChat() throws Exception {
        // A bare Activity serves only as the launcher whose next started intent opens the chat.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TamUtil.navigateToChatActivity(from, "grp-run", "act-run", "春季健步走", "u-carol", "IN_PROGRESS", false);
        EimChatActivity chat = Robolectric.buildActivity(EimChatActivity.class, AppTestSupport.nextStarted(from)).setup().get();
        // Up to 20 settles while the IM client has no current user, then one more so work queued
        // after connecting also runs.
        for (int i = 0; i < 20 && RongIMClient.getInstance().getCurrentUserId() == null; i++) {
            AppTestSupport.settle();
        }
        AppTestSupport.settle();
        return chat;
    }

    /** The panel's entries by their titles. */
    private static List<String> panel(View view, List<String> titles) {
        // A title is a TextView, not an EditText, whose parent's parent's parent is the
        // HorizontalScrollView; other texts in the window are skipped.
        if (view instanceof TextView && !(view instanceof EditText) && view.getParent() instanceof ViewGroup
                && ((ViewGroup) view.getParent()).getParent() instanceof ViewGroup
                && ((ViewGroup) view.getParent()).getParent().getParent() instanceof android.widget.HorizontalScrollView) {
            titles.add(((TextView) view).getText().toString());
        }
        // Recurses into every child, so titles come out in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                panel(((ViewGroup) view).getChildAt(i), titles);
            }
        }
        return titles;
    }

    private static void tapPanel(Activity chat, String title) {
        List<String> titles = panel(chat.getWindow().getDecorView(), new ArrayList<String>());
        // Fails with the list of found titles when the entry is missing.
        assertTrue(titles.toString(), titles.contains(title));
        // The title check walks the whole window, while the tap is searched only inside the panel
        // that the + button shows.
        clickText(openPanel(chat), title);
    }

    /** The panel, shown once the input bar's + is tapped. */
    private static View openPanel(Activity chat) {
        AppTestSupport.tap(AppTestSupport.find(chat.getWindow().getDecorView(), android.widget.Button.class, "+"));
        // The first HorizontalScrollView in the window is taken as the panel.
        return AppTestSupport.find(chat.getWindow().getDecorView(), android.widget.HorizontalScrollView.class, null);
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // Taps the text's parent and returns what the tap returns; a false result lets the
            // search go on to later children.
            return AppTestSupport.tap(((View) view.getParent()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static EditText editIn(View view) {
        // Depth-first, so the first EditText in tree order is returned.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private JsonObject notice(String content) throws Exception {
        // The stub server's data field is private, so it is read by reflection.
        java.lang.reflect.Field data = StubServer.class.getDeclaredField("data");
        data.setAccessible(true);
        // Notices are stored as entries of actMatRels under tam and are matched by exact
        // materialTitle; null when none matches.
        for (JsonElement e : ((JsonObject) data.get(server)).getAsJsonObject("tam").getAsJsonObject("samplecorp").getAsJsonArray("actMatRels")) {
            if (content.equals(e.getAsJsonObject().get("materialTitle").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static ListView messages(Activity chat) {
        return findList(chat.getWindow().getDecorView());
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theManagerPublishesANoticeThatTheGroupShows() throws Exception {
        AppTestSupport.signIn("carol", "Carol@2024");
        EimChatActivity chat = openRunChat();
        String notice = chat.getString(R.string.public_notice);
        tapPanel(chat, notice);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The padded text checks trimming: the notice is found below under the bare title.
        editIn(dialog.getWindow().getDecorView()).setText("  明早七点湖边集合  ");
        AppTestSupport.tap(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        // Up to 20 settles until the success toast appears.
        for (int i = 0; i < 20 && !"公告已发布".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppTestSupport.settle();
        }
        assertEquals("公告已发布", ShadowToast.getTextOfLatestToast());
        JsonObject stored = notice("明早七点湖边集合");
        assertNotNull(stored);
        assertEquals("act-run", stored.get("activityId").getAsString());

        ListView list = messages(chat);
        AppTestSupport.settle();
        int last = list.getCount() - 1;
        // The last row is built straight from the adapter, so the check does not depend on the
        // list having laid it out.
        View row = list.getAdapter().getView(last, null, list);
        List<String> texts = AppTestSupport.texts(row);
        assertTrue(texts.toString(), texts.contains(notice) && texts.contains("明早七点湖边集合"));
        // A tap on the notice opens its page.
        list.performItemClick(row, last, last);
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(TamWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL must carry the stored notice's materialId.
        assertTrue(page.getStringExtra("web_url"), page.getStringExtra("web_url").contains(stored.get("materialId").getAsString()));
    }

    @Test
    public void theManagerOpensTheDesignAndAnEmptyNoticeIsNotSent() throws Exception {
        AppTestSupport.signIn("carol", "Carol@2024");
        EimChatActivity chat = openRunChat();
        tapPanel(chat, "活动设计");
        Intent design = shadowOf(chat).getNextStartedActivity();
        assertEquals(TamWebViewActivity.class.getName(), design.getComponent().getClassName());
        assertEquals("活动设计", design.getStringExtra("web_title"));
        // The URL ends with the current session id and the activity route for act-run.
        assertTrue(design.getStringExtra("web_url"), design.getStringExtra("web_url").endsWith(
                "trainActivity.index.do?eln_session_id=" + MainApplication.getSessionId() + "#/activity_detail/act-run"));

        tapPanel(chat, chat.getString(R.string.public_notice));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Whitespace only counts as empty.
        editIn(dialog.getWindow().getDecorView()).setText("   ");
        AppTestSupport.tap(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        AppTestSupport.settle();
        assertEquals("公告内容不能为空", ShadowToast.getTextOfLatestToast());
        // No request to createPublicNotice.do may have reached the stub server.
        for (StubServer.Request r : server.received) {
            assertFalse(r.path, r.path.endsWith("createPublicNotice.do"));
        }
    }

    @Test
    public void aMemberHasOnlyTheReviewWhichOpensTheActivityStatistics() throws Exception {
        AppTestSupport.signIn("alice", "Alice@2024");
        EimChatActivity chat = openRunChat();
        List<String> titles = panel(chat.getWindow().getDecorView(), new ArrayList<String>());
        // Neither manager entry appears in a member's panel.
        assertFalse(titles.toString(), titles.contains("活动设计") || titles.contains(chat.getString(R.string.public_notice)));
        // The panel's last title is taken as the review entry rather than matching a fixed text.
        assertTrue(clickText(openPanel(chat), titles.get(titles.size() - 1)));
        Intent review = shadowOf(chat).getNextStartedActivity();
        assertEquals(TamActionReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("act-run", review.getStringExtra("activityId"));
        assertEquals("grp-run", review.getStringExtra("activity_group_id"));
    }
}
