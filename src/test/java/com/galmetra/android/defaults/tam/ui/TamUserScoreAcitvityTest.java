/*
 * Checks the user score screen under Robolectric against a stub server, with a test user signed in
 * before each test. Each test opens the screen through open, which passes the activity id, the
 * user id and the manager flag as extras and then waits for loading to settle. shown reads the
 * header texts and every UserScoreItem row into one list, so a whole screen is compared with a
 * single assertEquals. The last test runs the sign screen between two openings to show that the
 * server keeps the added score.
 */
package com.galmetra.android.defaults.tam.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.tam.domain.UserScoreItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** Job 5: one's own score and another's, with their score items; a sign adds to them. */
@RunWith(RobolectricTestRunner.class)
public class TamUserScoreAcitvityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, which tearDown stops.
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private TamUserScoreAcitvity open(String activityId, String userId, boolean other) throws Exception {
        // The isManager extra picks between one's own score (false) and another user's detail
        // (true); the first two tests tell them apart by the title and the board button.
        Intent intent = new Intent().putExtra("activityId", activityId).putExtra("userId", userId).putExtra("isManager", other);
        TamUserScoreAcitvity screen = Robolectric.buildActivity(TamUserScoreAcitvity.class, intent).setup().get();
        AppTestSupport.settle();
        return screen;
    }

    /** Header: name, rank, total; then the items as "score remark". */
    private static List<String> shown(TamUserScoreAcitvity screen) {
        ListView list = (ListView) screen.findViewById(R.id.tam_my_score_listview);
        View header = null;
        // Header views sit at the adapter's first positions, and the loop stops at the first one
        // that holds the user name view. If none does, header stays null and the reads below throw
        // a NullPointerException.
        for (int i = 0; header == null && i < list.getHeaderViewsCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            header = view.findViewById(R.id.tam_my_score_header_username) != null ? view : null;
        }
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.tam_my_score_header_username, R.id.tam_my_score_header_rank, R.id.tam_my_score_header_score}) {
            out.add(((TextView) header.findViewById(id)).getText().toString());
        }
        // getCount includes the header positions; the instanceof check skips those and any other
        // non-item row, so only score items are kept, in list order.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof UserScoreItem) {
                UserScoreItem item = (UserScoreItem) list.getItemAtPosition(i);
                // intValue drops any fraction, so a score of 5.0 shows as "5" before its remark.
                out.add(item.getScore().intValue() + " " + item.getRemark());
            }
        }
        return out;
    }

    @Test
    public void ownScoreShowsRankTotalAndItemsWithTheBoardButton() throws Exception {
        TamUserScoreAcitvity mine = open("act-kickoff", "u-alice", false);
        assertEquals(Arrays.asList("Alice Wang", "2", "8", "5 参与投票", "3 签到"), shown(mine));
        assertEquals(mine.getString(R.string.tam_my_score), ((TextView) mine.findViewById(R.id.tam_user_score_title)).getText().toString());
        AppTestSupport.tap(mine.findViewById(R.id.right_btn));
        Intent board = AppTestSupport.nextStarted(mine);
        assertEquals(TamScoreBoardActivity.class.getName(), board.getComponent().getClassName());
    }

    @Test
    public void anothersScoreIsADetailWithoutTheBoardButton() throws Exception {
        TamUserScoreAcitvity bob = open("act-kickoff", "u-bob", true);
        assertEquals(Arrays.asList("Bob Li", "1", "13", "10 测验满分", "3 签到"), shown(bob));
        assertEquals(bob.getString(R.string.tam_score_detail), ((TextView) bob.findViewById(R.id.tam_user_score_title)).getText().toString());
        assertEquals(View.GONE, bob.findViewById(R.id.right_btn).getVisibility());
    }

    @Test
    public void signingInAddsTheSignsScore() throws Exception {
        // Before signing, this activity gives rank 1, a total of 0 and no items. After the sign
        // screen shows its points text, reopening gives a total of 2 and one item worth 2.
        assertEquals(Arrays.asList("Alice Wang", "1", "0"), shown(open("act-book", "u-alice", false)));
        TamActivitySignActivity sign = Robolectric.buildActivity(TamActivitySignActivity.class,
                new Intent().putExtra("activityId", "act-book")).setup().get();
        // Waits until the sign screen shows the awarded text, so that the reopened screen below
        // reads a score that already includes the sign.
        TamMyActionActivityTest.waitForText(sign, "获得2积分");
        assertEquals(Arrays.asList("Alice Wang", "1", "2", "2 签到"), shown(open("act-book", "u-alice", false)));
    }
}
