/*
 * Drives the colleague-circle screen under Robolectric against a StubServer started fresh for each
 * test, and checks both what the rows show and what the server recorded. setUp starts the server
 * and signs in alice through the session code before any screen is built. The static
 * CircleAdapter.circleBgUrl is cleared both before and after each test. Screens are opened either
 * directly or through the main screen's discover tab, and both ways wait until the adapter holds
 * its first page. Server state is read by reflection from the stub's JSON data through serverData,
 * post and coins.
 */
package com.galmetra.android.defaults.dis.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.dis.adapter.viewHolder.CircleViewHolder;
import com.galmetra.android.defaults.dis.adapter.viewHolder.URLViewHolder;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.view.TbcRecyclerView;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The colleague circle: pages of posts, praise, comments, replies, deleting, the background. */
@RunWith(RobolectricTestRunner.class)
public class DisWorkCircleActivityTest {

    /**
     * Started in setUp and stopped in tearDown; its JSON data is what the assertions read after
     * each action.
     */
    private StubServer server;
    /**
     * Set only by open or openFromDiscoverTab, so adapter(), row() and menu() need one of those
     * called first.
     */
    private DisWorkCircleActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
        // circleBgUrl is static and outlives a test in the same JVM; it must start as null because
        // changeTheCircleBackground waits for it to become non-null as the sign that the upload
        // finished.
        CircleAdapter.circleBgUrl = null;
    }

    @After
    public void tearDown() {
        // Stopping frees the port taken by start(0), so the next test's startServer gets a new
        // server and fresh data.
        server.stop();
        CircleAdapter.circleBgUrl = null;
    }

    private CircleAdapter adapter() {
        // Casts on each call, so it sees whatever adapter the RecyclerView holds at that moment.
        return (CircleAdapter) list.getAdapter();
    }

    private void open() throws Exception {
        // An empty intent opens the circle of the signed-in user's own corp.
        activity = Robolectric.buildActivity(DisWorkCircleActivity.class, new Intent()).setup().get();
        list = ((TbcRecyclerView) activity.findViewById(R.id.dis_recyler_view)).getRecyclerView();
        // Each settle runs the looper 25 times, sleeping 10 ms real time each, so up to 40 rounds
        // wait roughly 10 s for the first page; on timeout the loop just ends and the test's own
        // assertions report the failure.
        for (int i = 0; i < 40 && adapter().getDatas().isEmpty(); i++) {
            AppTestSupport.settle();
        }
    }

    /** The user's way in: main screen, discover tab, 同事圈. */
    private void openFromDiscoverTab() throws Exception {
        IndexActivity index = AppTestSupport.mainScreen("alice", "Alice@2024");
        AppTestSupport.openTab(index, R.id.index_coop_radio_btn);
        // AppTestSupport.open taps the discover entry, checks that it starts
        // DisWorkCircleActivity, and builds the screen from the intent the app made.
        activity = AppTestSupport.open(index, index.findViewById(R.id.discover_work_of_workmate_layout), DisWorkCircleActivity.class);
        list = ((TbcRecyclerView) activity.findViewById(R.id.dis_recyler_view)).getRecyclerView();
        // Same wait for the first page as in open().
        for (int i = 0; i < 40 && adapter().getDatas().isEmpty(); i++) {
            AppTestSupport.settle();
        }
    }

    /** The laid-out row of a post, scrolled into view. */
    private CircleViewHolder row(String messageId) throws Exception {
        // Looks the post up by messageId in the adapter's data, not among the laid-out views, so
        // it also finds posts that are scrolled off screen.
        List<WorkmateCircleItem> items = adapter().getDatas();
        for (int i = 0; i < items.size(); i++) {
            if (messageId.equals(items.get(i).getMessageId())) {
                // Adapter positions put HEADVIEW_SIZE header rows ahead of the posts; if that were
                // 1, data index 2 would be adapter position 3. Scrolling first makes RecyclerView
                // bind the row, because findViewHolderForAdapterPosition finds only laid-out rows.
                list.scrollToPosition(i + CircleAdapter.HEADVIEW_SIZE);
                AppTestSupport.settle();
                return (CircleViewHolder) list.findViewHolderForAdapterPosition(i + CircleAdapter.HEADVIEW_SIZE);
            }
        }
        // Reached only when no post in the pages loaded so far has that messageId.
        throw new AssertionError("no row for " + messageId);
    }

    private JsonObject post(String messageId) throws Exception {
        // Looks in circlePosts under content.samplecorp; the tests read the underscore fields
        // (_agrees, _comments, _tips, _deleted) that the server keeps on each post. Returns null
        // when nothing matches.
        for (JsonElement e : server_corp().getAsJsonArray("circlePosts")) {
            if (messageId.equals(e.getAsJsonObject().get("messageId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** What the server stand-in holds (its data is not public). */
    static JsonObject serverData(StubServer server) throws Exception {
        java.lang.reflect.Field data = StubServer.class.getDeclaredField("data");
        // setAccessible is needed because the field is private; Field.get returns the object held
        // at that moment, so calling this after an action reads the server's state at that point.
        data.setAccessible(true);
        return (JsonObject) data.get(server);
    }

    private JsonObject server_corp() throws Exception {
        // Posts are grouped by corp code, and the tests only use samplecorp, the corp the sign-ins
        // use.
        return serverData(server).getAsJsonObject("content").getAsJsonObject("samplecorp");
    }

    private void menu(CircleViewHolder row, int item) throws Exception {
        // The popup menu only exists once snsBtn has been tapped. Child 0 toggles praise and child
        // 1 opens the comment bar, as the tests use them.
        AppTestSupport.tap(row.snsBtn);
        AppTestSupport.tap(((ViewGroup) row.snsPopupWindow.getContentView()).getChildAt(item));
        // Lets the server answer arrive and the row rebind before the caller asserts.
        AppTestSupport.settle();
    }

    @Test
    public void pagesThroughThePostsWithTheirPraiseAndComments() throws Exception {
        open();
        // The first page holds 10 posts, newest first, with msg-1 on top.
        assertEquals(10, adapter().getDatas().size());
        assertEquals("msg-1", adapter().getDatas().get(0).getMessageId());
        List<String> texts = AppTestSupport.texts(row("msg-1").itemView);
        assertTrue(texts.toString(), texts.contains("今天完成了《销售沟通五步法》，第三步「倾听」最有用！"));
        // Praise is shown as "♥ " plus the name, comments as "name: text", and replies as "name 回复
        // name: text".
        assertTrue(texts.toString(), texts.contains("♥ Carol"));
        assertTrue(texts.toString(), texts.contains("Carol: 同感，倾听比说更重要。"));
        assertTrue(texts.toString(), texts.contains("Alice 回复 Carol: 谢谢！"));
        assertTrue(AppTestSupport.texts(row("msg-share").itemView).contains("1人已打赏，共5光华币"));

        // Scrolling to the last adapter position triggers the load of the next page; the loop
        // waits while the count is still 10.
        list.scrollToPosition(adapter().getItemCount() - 1);
        for (int i = 0; i < 20 && adapter().getDatas().size() == 10; i++) {
            AppTestSupport.settle();
        }
        // The second page adds 3 posts: 10 + 3 = 13.
        assertEquals(13, adapter().getDatas().size());
    }

    @Test
    public void praiseThenTakeItBack() throws Exception {
        open();
        // The first tap adds the user id u-alice to the post's _agrees on the server.
        menu(row("msg-3"), 0);
        assertEquals("u-alice", post("msg-3").getAsJsonArray("_agrees").get(0).getAsJsonObject().get("userId").getAsString());
        assertTrue(AppTestSupport.texts(row("msg-3").itemView).contains("♥ Alice"));

        // The same menu item now takes the praise back, leaving _agrees empty and removing the "♥
        // Alice" line.
        menu(row("msg-3"), 0);
        assertEquals(0, post("msg-3").getAsJsonArray("_agrees").size());
        assertFalse(AppTestSupport.texts(row("msg-3").itemView).contains("♥ Alice"));
    }

    @Test
    public void commentReplyAndDeleteOwnComment() throws Exception {
        open();
        menu(row("msg-2"), 1);
        EditText edit = (EditText) activity.findViewById(R.id.dis_workmate_circle_editView);
        // Menu item 1 shows the comment bar editTextBodyLl holding the edit field.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.editTextBodyLl).getVisibility());
        // The padding spaces are deliberate: the server stores "真漂亮", so the text is trimmed
        // before it is sent.
        edit.setText("  真漂亮  ");
        AppTestSupport.tap(activity.findViewById(R.id.sendIv));
        AppTestSupport.settle();
        JsonArray comments = post("msg-2").getAsJsonArray("_comments");
        assertEquals("真漂亮", comments.get(0).getAsJsonObject().get("content").getAsString());
        assertTrue(AppTestSupport.texts(row("msg-2").itemView).contains("Alice: 真漂亮"));

        // carol's comment on msg-1 is not alice's: a click answers it.
        AppTestSupport.tap(row("msg-1").commentList.getChildAt(0));
        // The click on another user's comment opens the bar as a reply to it.
        edit.setText("不客气");
        AppTestSupport.tap(activity.findViewById(R.id.sendIv));
        AppTestSupport.settle();
        // msg-1 already has two comments (Carol's and Alice's reply), so the new reply is at index
        // 2 and points at cmt-1.
        JsonObject reply = post("msg-1").getAsJsonArray("_comments").get(2).getAsJsonObject();
        assertEquals("cmt-1", reply.get("originalCommentId").getAsString());
        assertTrue(AppTestSupport.texts(row("msg-1").itemView).contains("Alice 回复 Carol: 不客气"));

        // alice's own comment on msg-3 offers delete.
        AppTestSupport.tap(row("msg-3").commentList.getChildAt(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup items = (ViewGroup) dialog.findViewById(android.R.id.content);
        // The dialog's item list is the first child of its content, and its second entry is
        // delete.
        View delete = ((ViewGroup) items.getChildAt(0)).getChildAt(1);
        AppTestSupport.tap(delete);
        AppTestSupport.settle();
        // Deleting removes the comment from _comments on the server, which leaves msg-3 with none.
        assertEquals(0, post("msg-3").getAsJsonArray("_comments").size());
        assertFalse(AppTestSupport.texts(row("msg-3").itemView).toString().contains("已报名"));
    }

    @Test
    public void commentLongerThan140IsNotSent() throws Exception {
        open();
        menu(row("msg-2"), 1);
        StringBuilder text = new StringBuilder();
        // 141 characters is one more than the 140 allowed.
        for (int i = 0; i < 141; i++) {
            text.append('字');
        }
        ((EditText) activity.findViewById(R.id.dis_workmate_circle_editView)).setText(text);
        // The counter shows what remains: 140 - 141 = -1.
        assertEquals("-1", ((android.widget.TextView) activity.findViewById(R.id.send_max_text)).getText().toString());
        AppTestSupport.tap(activity.findViewById(R.id.sendIv));
        AppTestSupport.settle();
        // Nothing reaches the server, and a dialog states the 140-character limit instead.
        assertEquals(0, post("msg-2").getAsJsonArray("_comments").size());
        assertTrue(AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("字数应该在140字以内"));
    }

    @Test
    public void deleteOwnPost() throws Exception {
        open();
        CircleViewHolder own = row("msg-1");
        // Only the user's own post (msg-1) shows delete; msg-2 belongs to another user.
        assertEquals(View.VISIBLE, own.deleteBtn.getVisibility());
        assertEquals(View.GONE, row("msg-2").deleteBtn.getVisibility());
        AppTestSupport.tap(row("msg-1").deleteBtn);
        // The first tap only opens a confirmation dialog, and dis_content_del confirms it.
        AppTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dis_content_del));
        AppTestSupport.settle();
        // The server marks the post _deleted rather than dropping it, and the reloaded list no
        // longer starts with msg-1.
        assertTrue(post("msg-1").get("_deleted").getAsBoolean());
        assertFalse("msg-1".equals(adapter().getDatas().get(0).getMessageId()));
    }

    @Test
    public void changeTheCircleBackground() throws Exception {
        open();
        // Granting storage access first means the album choice goes straight to the picker, with
        // no permission request in between.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        list.scrollToPosition(0);
        AppTestSupport.settle();
        // Adapter position 0 is the header, whose image opens the background choices.
        AppTestSupport.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dis_headView_img));
        AppTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dis_alum_tv));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // The crop screen answers request 500 with the cropped picture's path.
        File picture = new File(activity.getCacheDir(), "bg.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent cropped = new Intent().putExtra("MODIFY_PORTRAIT", picture.getPath());
        activity.onActivityResult(500, Activity.RESULT_OK, cropped);
        for (int i = 0; i < 20 && CircleAdapter.circleBgUrl == null; i++) {
            AppTestSupport.settle();
        }
        // On failure the message lists the requests the server received.
        assertNotNull(server.received.toString(), CircleAdapter.circleBgUrl);
        String stored = serverData(server).getAsJsonArray("users").get(0).getAsJsonObject().get("customClgBgUrl").getAsString();
        // Only the part from "/files/" on is compared; for a stored value ending in
        // "/files/a.png", the adapter's URL must end with "/files/a.png".
        assertTrue(stored, CircleAdapter.circleBgUrl.endsWith(stored.substring(stored.indexOf("/files/"))));
    }

    private long coins(int user) throws Exception {
        // Users are indexed in server order; the tests treat 0 as the signed-in giver and 1 as the
        // author of msg-2.
        return serverData(server).getAsJsonArray("users").get(user).getAsJsonObject()
                .getAsJsonObject("_statistics").get("coinAmount").getAsLong();
    }

    private JsonObject onlyTip(String messageId) throws Exception {
        JsonArray tips = post(messageId).getAsJsonArray("_tips");
        // Fails unless exactly one tip was recorded, so a duplicate send would show up.
        assertEquals(1, tips.size());
        return tips.get(0).getAsJsonObject();
    }

    @Test
    public void rewardAPostWithAPresetAmount() throws Exception {
        open();
        CircleViewHolder bobs = row("msg-2");
        // Rewarding is offered on other users' posts only, never on the user's own msg-1.
        assertEquals(View.GONE, row("msg-1").rewardBtn.getVisibility());
        assertEquals(View.VISIBLE, bobs.rewardBtn.getVisibility());
        AppTestSupport.tap(row("msg-2").rewardBtn);
        AppTestSupport.settle();
        Dialog packet = ShadowDialog.getLatestDialog();
        // The packet dialog shows the giver's balance of 120 coins.
        assertTrue(AppTestSupport.texts(packet.getWindow().getDecorView()).contains("当前可用光华币：120"));
        AppTestSupport.tap(packet.findViewById(R.id.coin_linear_five));
        AppTestSupport.tap(packet.findViewById(R.id.reward_btn));
        // After choosing the preset and tapping reward, a confirmation dialog appears; its button
        // sends the tip.
        AppTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dis_confirm_dialog_reward_btn));
        AppTestSupport.settle();

        assertEquals(5, onlyTip("msg-2").get("amount").getAsInt());
        // The giver drops from 120 to 115 and the author rises by the same 5 to 265, and a success
        // dialog follows.
        assertEquals(115, coins(0));
        assertEquals(265, coins(1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.galmetra.android.defaults.dis.view.DisRedPacketSuccessDialog);
        assertTrue(AppTestSupport.texts(row("msg-2").itemView).contains("1人已打赏，共5光华币"));
    }

    @Test
    public void anotherAmountIsCappedAtTheBalance() throws Exception {
        open();
        AppTestSupport.tap(row("msg-2").rewardBtn);
        AppTestSupport.settle();
        // "Another amount" replaces the packet dialog with an input dialog.
        AppTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.another_coin_num));
        Dialog another = ShadowDialog.getLatestDialog();
        EditText input = (EditText) another.findViewById(R.id.dis_work_another_coin_input);
        input.setText("500");
        // The input caps typed values at the balance: 500 becomes 120.
        assertEquals("120", input.getText().toString());
        input.setText("7");
        AppTestSupport.tap(another.findViewById(R.id.dis_another_coin_dialog_reward_btn));
        AppTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dis_confirm_dialog_reward_btn));
        AppTestSupport.settle();
        assertEquals(7, onlyTip("msg-2").get("amount").getAsInt());
        // 120 - 7 = 113.
        assertEquals(113, coins(0));
    }

    /** From the discover tab, Carol's short post shows its whole text, not zero lines and a "全文" toggle. */
    @Test
    public void aShortPostShowsItsWholeTextWithoutAToggle() throws Exception {
        openFromDiscoverTab();
        CircleViewHolder row = row("msg-3");
        List<String> texts = AppTestSupport.texts(row.contentTv);
        assertEquals(java.util.Collections.singletonList("下周读书分享会报名开始了，欢迎大家来！"), texts);
        // A height above zero shows the text was actually laid out, not collapsed to zero lines.
        assertTrue(row.contentTv.findViewById(R.id.contentText).getHeight() > 0);
    }

    /** Tapping her own face on the circle opens Alice's history, whose rows show her posts that have no pictures. */
    @Test
    public void theHistoryShowsPostsWithoutPictures() throws Exception {
        openFromDiscoverTab();
        // The face view sits in the header row at adapter position 0.
        View face = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dis_headView_face);
        DisWorkCircleHistoryActivity history = AppTestSupport.open(activity, face, DisWorkCircleHistoryActivity.class);
        RecyclerView rows = ((TbcRecyclerView) history.findViewById(R.id.dis_history_recycle)).getRecyclerView();
        AppTestSupport.settle();
        // The history list needs a scroll before its first post row is bound.
        rows.scrollToPosition(1);
        AppTestSupport.settle();
        assertTrue(AppTestSupport.texts(rows).toString(),
                AppTestSupport.texts(rows).contains("今天完成了《销售沟通五步法》，第三步「倾听」最有用！"));
    }

    /** A link that Carol shares carries the reader's session only when it points at the platform's own host. */
    @Test
    public void aSharedLinkCarriesTheSessionOnlyToThePlatformHost() throws Exception {
        // Carol publishes both links through the service directly; openFromDiscoverTab then signs
        // alice in from the welcome screen, so the session read afterwards is the reader's.
        AppTestSupport.signIn("carol", "Carol@2024");
        share("外部资料", "http://files.example.org/km/1.html?x=1");
        share("平台资料", "http://" + AppEnvConstants.host + "/km/html/2.html?x=2");
        openFromDiscoverTab();
        String session = MainApplication.getSessionId();
        assertFalse(linkOpened("外部资料").contains(session));
        // On the platform's own host the session is added as the eln_session_id parameter.
        assertTrue(linkOpened("平台资料").contains("eln_session_id=" + session));
    }

    private static void share(String title, String url) throws Exception {
        // A KM share with a title and a URL, wrapped in a post whose text is the title; linkOpened
        // later finds the post by that text.
        ColleagueShare link = new ColleagueShare();
        link.setResourceType("KM");
        link.setShareTitle(title);
        link.setShareUrl(url);
        WorkmateCircleItem post = new WorkmateCircleItem();
        post.setContent(title);
        post.setImColleagueShare(link);
        AppTestSupport.await(ServiceManager.getService(DiscoverService.class).publishColleagueMsgWithShare(post)
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError()));
    }

    /** The address the web page opens with when the reader taps the shared link of the post with this text. */
    private String linkOpened(String content) throws Exception {
        // Finds the post by its text, taps the link body of its row, and returns the url extra of
        // the screen that the tap starts.
        for (WorkmateCircleItem item : adapter().getDatas()) {
            if (content.equals(item.getContent())) {
                AppTestSupport.tap(((URLViewHolder) row(item.getMessageId())).urlBody);
                return AppTestSupport.nextStarted(activity).getStringExtra("url");
            }
        }
        throw new AssertionError("no post " + content);
    }
}
