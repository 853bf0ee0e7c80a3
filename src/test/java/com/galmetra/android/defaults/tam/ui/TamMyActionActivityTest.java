/*
 * Tests the activity hub and the screens it leads to, under Robolectric against a StubServer with
 * one user signed in. Package-level helpers are shared with the other tam tests: kickoff builds
 * the Intent for one finished activity, texts, waitForText and clickText read and act on whole
 * view trees, and findList locates the first ListView in a window. Each test builds one screen,
 * settles it, and checks either the shown text, list rows read from the adapter, or the Intent a
 * tap starts. The sign test must run its steps in order, because the first sign-in changes what
 * the server reports to the later steps.
 */
package com.galmetra.android.defaults.tam.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.qrc.ui.QrcodeMainActivity;
import com.galmetra.android.defaults.tam.domain.ActMatRel;
import com.galmetra.android.defaults.tam.domain.UserScoreInfo;
import com.galmetra.android.defaults.tam.util.TamActivitySignCtrl;
import com.galmetra.android.defaults.tam.util.UserSignResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 3: the activity hub and what it leads to: signing in, notices, the score board, contacts, the review. */
@RunWith(RobolectricTestRunner.class)
public class TamMyActionActivityTest {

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
     * Every screen that needs an activity gets these five extras; callers add their own on top,
     * e.g. the review test adds the chat flags.
     */
    static Intent kickoff(Class<?> screen) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen)
                .putExtra("activityId", "act-kickoff").putExtra("activityName", "年度启动会")
                .putExtra("activity_group_id", "grp-kickoff").putExtra("activity_charge_preson_id", "u-carol")
                .putExtra("activityState", "FINISHED");
    }

    /**
     * Joins every text under the decor view into one string through the list's toString, so a
     * contains check can match any fragment of any shown text.
     */
    static String texts(Activity activity) {
        return AppTestSupport.texts(activity.getWindow().getDecorView()).toString();
    }

    /** Settles the main looper until the screen shows this text (about 10 seconds at most); returns what it shows. */
    static String waitForText(Activity activity, String text) throws InterruptedException {
        // Settles at most 20 times and stops early once the text appears; the final texts are
        // returned either way, so the caller's assertion can print them.
        for (int i = 0; i < 20 && !texts(activity).contains(text); i++) {
            AppTestSupport.settle();
        }
        return texts(activity);
    }

    /** Clicks the first view of the tree whose text is this. */
    static boolean clickText(View view, String text) {
        // A matching TextView returns the tap's result directly, and when that is false the search
        // goes on with the later siblings.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return AppTestSupport.tap(view);
        }
        // Children are searched in index order, so the first match in a depth-first walk is the
        // one clicked.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void hubShowsTheUserAndOpensItsScreens() throws Exception {
        TamMyActionActivity hub = Robolectric.buildActivity(TamMyActionActivity.class, kickoff(TamMyActionActivity.class)).setup().get();
        // The hub shows the signed-in user's name right after setup, before any settle.
        assertTrue(texts(hub), texts(hub).contains("Alice Wang"));

        AppTestSupport.tap(hub.findViewById(R.id.tam_my_action_score));
        Intent score = AppTestSupport.nextStarted(hub);
        assertEquals(TamUserScoreAcitvity.class.getName(), score.getComponent().getClassName());
        // The score screen receives the signed-in user's id.
        assertEquals("u-alice", score.getStringExtra("userId"));
        AppTestSupport.tap(hub.findViewById(R.id.tam_my_action_actionreview));
        assertEquals(TamActionReviewActivity.class.getName(), AppTestSupport.nextStarted(hub).getComponent().getClassName());
        AppTestSupport.tap(hub.findViewById(R.id.tam_action_classmates_layout));
        assertEquals(TamAlumniActivity.class.getName(), AppTestSupport.nextStarted(hub).getComponent().getClassName());
        AppTestSupport.tap(hub.findViewById(R.id.tam_my_action_photo_wall));
        // For the photo wall, only the Intent's activity id is checked, not its target class.
        assertEquals("act-kickoff", AppTestSupport.nextStarted(hub).getStringExtra("activityId"));
    }

    @Test
    public void signingInToTheRunningSignScoresAndIsKept() throws Exception {
        // The Intent has no component; Robolectric builds the screen from the class passed to
        // buildActivity.
        Intent intent = new Intent().putExtra("activityId", "act-book");
        TamActivitySignActivity sign = Robolectric.buildActivity(TamActivitySignActivity.class, intent).setup().get();
        // The first sign gets rank 1 and 2 points, and waitForText keeps settling until that
        // message appears.
        String shown = waitForText(sign, "您是第1个签到的 获得2积分");
        assertTrue(shown, shown.contains("您是第1个签到的 获得2积分"));

        // Signed now: the sign message opens the result again, with the same rank.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // The controller runs on a plain Activity so that only the Intent it starts matters; that
        // Intent carries the result as a Serializable extra.
        new TamActivitySignCtrl(chat, "读书分享会").goToReViewSign("act-book", "sign-book-1", "u-alice");
        Intent result = AppTestSupport.nextStarted(chat);
        UserSignResult signResult = (UserSignResult) result.getSerializableExtra("UserSignResult");
        assertEquals(Integer.valueOf(1), signResult.getSignRanking());
        assertEquals(Integer.valueOf(2), signResult.getSignScore());

        // No sign left to do: the sign screen says so.
        TamActivitySignActivity again = Robolectric.buildActivity(TamActivitySignActivity.class, intent).setup().get();
        // The same Intent now finds the sign already made, so the screen reports none running;
        // this relies on the sign made earlier in this test.
        shown = waitForText(again, "当前没有进行中的签到");
        assertTrue(shown, shown.contains("当前没有进行中的签到"));
    }

    @Test
    public void aSignNotYetMadeOpensTheScanner() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        new TamActivitySignCtrl(chat, "读书分享会").goToSign("act-book", "sign-book-1", "u-alice");
        // For a sign not yet made, goToSign starts the QR scanner instead of a result, tagged
        // through the enter_from extra.
        Intent scan = AppTestSupport.nextStarted(chat);
        assertEquals(QrcodeMainActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("TAM_SIGN", scan.getStringExtra("enter_from"));
    }

    @Test
    public void aNonMemberIsOfferedToSignUpOnTheDetailPage() throws Exception {
        TamActivitySignActivity sign = Robolectric.buildActivity(TamActivitySignActivity.class,
                new Intent().putExtra("activityId", "act-run")).setup().get();
        // Settling lets the screen learn that the user is not a member of this activity and show
        // its dialog.
        AppTestSupport.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // clickText walks the dialog's decor view for the OK string resource and must find and tap
        // it.
        assertTrue(clickText(dialog.getWindow().getDecorView(), sign.getString(R.string.app_ok)));
        Intent detail = AppTestSupport.nextStarted(sign);
        assertEquals(TamActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("act-run", detail.getStringExtra("activityId"));
    }

    @Test
    public void reviewListsThePublishedMicroActivitiesNewestFirst() throws Exception {
        TamActionReviewActivity review = Robolectric.buildActivity(TamActionReviewActivity.class,
                kickoff(TamActionReviewActivity.class)).setup().get();
        AppTestSupport.settle();
        ListView list = (ListView) review.findViewById(R.id.tam_action_detail_listview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof ActMatRel) {
                titles.add(((ActMatRel) list.getItemAtPosition(i)).getMaterialTitle());
            }
        }
        // The order is asserted exactly, so any change in sorting fails here.
        assertEquals(java.util.Arrays.asList("启动会知识小测验", "下次活动的主题", "会场：总部三楼大会议室"), titles);
    }

    @Test
    public void scoreBoardRanksTheMembersAndOpensAnothersScore() throws Exception {
        TamScoreBoardActivity board = Robolectric.buildActivity(TamScoreBoardActivity.class,
                new Intent().putExtra("activityId", "act-kickoff")).setup().get();
        AppTestSupport.settle();
        // findList searches the whole window, so no view id is needed for the board's list.
        ListView list = findList((ViewGroup) board.getWindow().getDecorView());
        List<String> rows = new ArrayList<>();
        int bob = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof UserScoreInfo) {
                UserScoreInfo row = (UserScoreInfo) list.getItemAtPosition(i);
                // Each row is flattened to its rank, name and total score joined by spaces,
                // matching the strings asserted below.
                rows.add(row.getRanking() + " " + row.getUserName() + " " + row.getTotalScore());
                // Remembers the position of the member with that user id and stays -1 when that
                // member is absent.
                bob = "u-bob".equals(row.getUserId()) ? i : bob;
            }
        }
        assertEquals(java.util.Arrays.asList("1 Bob Li 13", "2 Alice Wang 8", "3 Carol Zhang 3"), rows);
        list.performItemClick(null, bob, 0);
        Intent other = AppTestSupport.nextStarted(board);
        assertEquals("u-bob", other.getStringExtra("userId"));
        // The opened score page also gets isManager set to true; false is only the default used if
        // the extra were missing.
        assertTrue(other.getBooleanExtra("isManager", false));
    }

    @Test
    public void contactDetailsShowTheMember() throws Exception {
        Intent intent = kickoff(TamContactInfoDetailActivity.class).putExtra("userId", "u-bob").putExtra("userName", "Bob Li");
        TamContactInfoDetailActivity contact = Robolectric.buildActivity(TamContactInfoDetailActivity.class, intent).setup().get();
        AppTestSupport.settle();
        String shown = texts(contact);
        // Both the department text and the e-mail address must appear among the shown texts.
        assertTrue(shown, shown.contains("Support") && shown.contains("bob@demo.example"));
        // Alice is no manager: she may not mute anybody.
        assertFalse(shown, shown.contains("禁言"));
    }

    /**
     * Depth first in child order: the first ListView found wins, whether it is a direct child or
     * deeper, and null is returned when the tree has none.
     */
    static ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup && findList((ViewGroup) child) != null) {
                return findList((ViewGroup) child);
            }
        }
        return null;
    }
}
