/*
 * Opens the activity review screen with the kickoff Intent from TamMyActionActivityTest plus micro
 * site and chat flags, then walks its list. A published vote row opens a result web page, a header
 * row labelled as the micro site opens a page titled with the activity's name, and the title bar's
 * right button starts the activity's group chat. A second test builds the screen without the chat
 * flag and checks that the button is hidden.
 */
package com.galmetra.android.defaults.tam.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.eim.ui.EimChatActivity;
import com.galmetra.android.defaults.tam.domain.ActMatRel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The review statistics: each published micro activity opens its result page; the micro site and the group chat. */
@RunWith(RobolectricTestRunner.class)
public class TamActionReviewActivityTest {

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

    /** The list's row at a position as it shows, scrolled into view; null for one that can't be scrolled to. */
    private static View shown(ListView list, int position) {
        // setSelection scrolls the row into the window and idling runs the layout pass; the
        // position minus the first visible position then indexes the row among the ListView's
        // attached children, and getChildAt gives null when that index is out of range.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void aRowOpensItsResultsAndTheHeaderTheMicroSite() throws Exception {
        Intent intent = TamMyActionActivityTest.kickoff(TamActionReviewActivity.class)
                .putExtra("mircoSet", true).putExtra("normalChatEnable", true);
        TamActionReviewActivity review = Robolectric.buildActivity(TamActionReviewActivity.class, intent).setup().get();
        AppTestSupport.settle();
        ListView list = (ListView) review.findViewById(R.id.tam_action_detail_listview);
        // Stays -1 if no ActMatRel with that id is listed; if the id appears more than once, the
        // last position wins.
        int vote = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof ActMatRel && "am-kickoff-vote".equals(((ActMatRel) list.getItemAtPosition(i)).getActMatId())) {
                vote = i;
            }
        }
        View row = shown(list, vote);
        assertTrue(AppTestSupport.texts(row).toString(), AppTestSupport.texts(row).contains("下次活动的主题"));
        AppTestSupport.tap(row);
        Intent result = shadowOf(review).getNextStartedActivity();
        assertEquals(TamWebViewActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("下次活动的主题", result.getStringExtra("web_title"));
        // The URL's fragment ends with the vote's id, the activity id and the material id as path
        // segments.
        assertTrue(result.getStringExtra("web_url"),
                result.getStringExtra("web_url").contains("#/tiny_material_result/quick_vote/vote-kickoff-1/act-kickoff/am-kickoff-vote"));

        // The micro site is a row above the published items.
        View header = null;
        // Scans positions until a shown row carries the micro site label; rows that come back null
        // are passed over.
        for (int i = 0; i < list.getCount() && header == null; i++) {
            View above = shown(list, i);
            header = above != null && AppTestSupport.texts(above).contains("活动微站") ? above : null;
        }
        assertTrue(header != null);
        AppTestSupport.tap(header);
        assertEquals("年度启动会", shadowOf(review).getNextStartedActivity().getStringExtra("web_title"));

        AppTestSupport.tap(review.findViewById(R.id.right_btn));
        Intent chat = shadowOf(review).getNextStartedActivity();
        // The chat Intent may be implicit, in which case the activity the package manager resolves
        // is compared instead, so both forms pass.
        assertEquals(EimChatActivity.class.getName(), chat.getComponent() != null ? chat.getComponent().getClassName()
                : review.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        // The group id travels as the targetId query parameter of the Intent's data URI.
        assertEquals("grp-kickoff", chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void withoutGroupChatThereIsNoChatButton() throws Exception {
        TamActionReviewActivity review = Robolectric.buildActivity(TamActionReviewActivity.class,
                TamMyActionActivityTest.kickoff(TamActionReviewActivity.class)).setup().get();
        // Without normalChatEnable, the right button is already GONE right after setup, with no
        // settle.
        assertEquals(View.GONE, review.findViewById(R.id.right_btn).getVisibility());
    }
}
