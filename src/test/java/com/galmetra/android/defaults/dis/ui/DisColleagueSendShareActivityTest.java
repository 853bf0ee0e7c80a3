/*
 * Drives the share compose screen end to end against a local stub server. Each test builds a share
 * intent for a resource, types text and taps send, then reads the server's stored data to see what
 * was posted. The first test also opens the circle list screen to check that the new post shows up
 * there. The second checks the 300-character limit and the OK result code. setUp starts the server
 * and signs in for each test, and the static shareConfirm flag is reset on both ends so a value
 * set by one test cannot carry into the next.
 */
package com.galmetra.android.defaults.dis.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.view.TbcRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a course or a document to the circle: a shared link with up to 300 characters of text. */
@RunWith(RobolectricTestRunner.class)
public class DisColleagueSendShareActivityTest {

    /**
     * A fresh stub server per test; posts() reads its data, so counts taken before and after a
     * send compare the same store.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
        AppWebViewActivity.shareConfirm = false;
    }

    @After
    public void tearDown() {
        server.stop();
        AppWebViewActivity.shareConfirm = false;
    }

    /** The intent a course or document page starts the share screen with. */
    private static Intent share(String type, String id, String title) {
        // The title doubles as the description. The image URL is left empty so the screen falls
        // back to its default cover, which the first test checks.
        ColleagueShare share = new ColleagueShare();
        share.setShareTitle(title);
        share.setShareDescription(title);
        share.setShareUrl("http://127.0.0.1/share/" + id);
        share.setImageUrl("");
        share.setResourceId(id);
        share.setResourceType(type);
        Bundle bundle = new Bundle();
        // The screen reads the share from this extra key, so ColleagueShare must stay
        // Serializable.
        bundle.putSerializable("shareKmDetail", share);
        return new Intent().putExtras(bundle);
    }

    private JsonArray posts() throws Exception {
        // Read again on each call, so it reflects posts the send just made rather than an earlier
        // snapshot.
        return DisWorkCircleActivityTest.serverData(server).getAsJsonObject("content").getAsJsonObject("samplecorp").getAsJsonArray("circlePosts");
    }

    @Test
    public void aSharedCourseIsPostedAndShownInTheCircle() throws Exception {
        // The count before sending; the new post is expected to be appended at index before.
        int before = posts().size();
        DisColleagueSendShareActivity send = Robolectric.buildActivity(DisColleagueSendShareActivity.class,
                share("els", "c-sales-advanced", "大客户销售策略")).setup().get();
        assertEquals("大客户销售策略", ((TextView) send.findViewById(R.id.km_share_title)).getText().toString());
        ((EditText) send.findViewById(R.id.dis_share_et_content)).setText("  值得一学  ");
        AppTestSupport.tap(send.findViewById(R.id.right_btn));
        // Polls for at most 40 settle rounds until the screen finishes after the async send; the
        // assertTrue below fails if it never does.
        for (int i = 0; i < 40 && !send.isFinishing(); i++) {
            AppTestSupport.settle();
        }
        assertTrue(send.isFinishing());
        // Set by the send screen on success, after setUp had forced it false.
        assertTrue(AppWebViewActivity.shareConfirm);
        assertEquals(before + 1, posts().size());
        JsonObject post = posts().get(before).getAsJsonObject();
        assertEquals("值得一学", post.get("content").getAsString());
        JsonObject link = post.getAsJsonObject("imColleagueShare");
        assertEquals("els", link.get("resourceType").getAsString());
        assertEquals("c-sales-advanced", link.get("resourceId").getAsString());
        assertEquals("els", link.get("imageUrl").getAsString()); // no cover: the default one

        // A new circle screen loads from the same server, so the fresh post is read back through
        // the real list flow.
        DisWorkCircleActivity circle = Robolectric.buildActivity(DisWorkCircleActivity.class, new Intent()).setup().get();
        RecyclerView list = ((TbcRecyclerView) circle.findViewById(R.id.dis_recyler_view)).getRecyclerView();
        CircleAdapter adapter = (CircleAdapter) list.getAdapter();
        for (int i = 0; i < 40 && adapter.getDatas().isEmpty(); i++) {
            AppTestSupport.settle();
        }
        // The new post is the first data row, ahead of the seeded ones.
        WorkmateCircleItem first = adapter.getDatas().get(0);
        assertEquals("值得一学", first.getContent());
        assertEquals("大客户销售策略", first.getImColleagueShare().getShareTitle());
        // Adapter positions count the header rows first, so data row 0 sits at position
        // HEADVIEW_SIZE; scrolling there gets its view holder bound.
        list.scrollToPosition(CircleAdapter.HEADVIEW_SIZE);
        AppTestSupport.settle();
        assertTrue(AppTestSupport.texts(list.findViewHolderForAdapterPosition(CircleAdapter.HEADVIEW_SIZE).itemView)
                .contains("大客户销售策略"));
    }

    @Test
    public void aDocumentShareReturnsOkAndOverThreeHundredCharactersIsNotSent() throws Exception {
        int before = posts().size();
        DisColleagueSendShareActivity send = Robolectric.buildActivity(DisColleagueSendShareActivity.class,
                share("KM", "km-1", "")).setup().get();
        // An empty title is shown as the default title string instead.
        assertEquals(send.getString(R.string.dis_share_no_title_default),
                ((TextView) send.findViewById(R.id.km_share_title)).getText().toString());
        StringBuilder text = new StringBuilder();
        // 301 characters, one over the limit.
        for (int i = 0; i < 301; i++) {
            text.append('字');
        }
        EditText edit = (EditText) send.findViewById(R.id.dis_share_et_content);
        edit.setText(text);
        // The counter shows the characters left: 300 - 301 = -1.
        assertEquals("-1", ((TextView) send.findViewById(R.id.dis_share_tv_word_count)).getText().toString());
        AppTestSupport.tap(send.findViewById(R.id.right_btn));
        AppTestSupport.settle();
        // Over the limit the send is stopped with a warning dialog, nothing reaches the server and
        // the screen stays open.
        assertTrue(AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("字数应该在300字以内"));
        assertEquals(before, posts().size());
        assertFalse(send.isFinishing());

        edit.setText(text.substring(1));
        // With 300 characters the counter reads 300 - 300 = 0, which is allowed.
        assertEquals("0", ((TextView) send.findViewById(R.id.dis_share_tv_word_count)).getText().toString());
        // Waits just past MIN_CLICK_DELAY_TIME so the second tap does not fall within that
        // interval of the first.
        Thread.sleep(DisColleagueSendShareActivity.MIN_CLICK_DELAY_TIME + 50);
        AppTestSupport.tap(send.findViewById(R.id.right_btn));
        for (int i = 0; i < 40 && !send.isFinishing(); i++) {
            AppTestSupport.settle();
        }
        // A document share finishes with RESULT_OK for the page that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        assertEquals(before + 1, posts().size());
        assertNotNull(posts().get(before).getAsJsonObject().getAsJsonObject("imColleagueShare"));
    }
}
