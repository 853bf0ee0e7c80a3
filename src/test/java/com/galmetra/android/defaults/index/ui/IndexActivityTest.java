/*
 * Tests the main screen against a stub server whose data is read from a file, optionally with one
 * extra Android release added so the version prompt can be driven. Each test starts its own server
 * through startServer, signs in where a stored login is needed, then builds IndexActivity with a
 * chosen intent and lets it settle. Tab switches go through tab, which taps a bottom button and
 * reads the texts of whichever fragment is visible. tearDown stops any server and clears the
 * application's user info, so a login does not carry over to the next test.
 */
package com.galmetra.android.defaults.index.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.dis.ui.DiscoverMainFragment;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.me.ui.MeMainFragment;
import com.galmetra.android.defaults.nc.ui.NoticeCenterActivity;
import com.galmetra.android.defaults.res.ui.ResIndexFragment;
import com.galmetra.android.defaults.task.ui.TaskIndexFragment;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: the stored login it needs, its five tabs with their first data, the version check and push extras. */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    private StubServer server;

    @After
    public void tearDown() {
        // server stays null if a test failed before its server was created.
        if (server != null) {
            server.stop();
        }
        MainApplication.setUserInfo(null);
    }

    /** Starts the stand-in, with one more Android release (version, minimum version) when version is not null. */
    private void startServer(String version, String minVersion) throws Exception {
        com.google.gson.JsonObject data = StubServer.loadData(new File("stubs/server/data.json"));
        if (version != null) {
            JsonObject release = new JsonObject();
            release.addProperty("appId", "pengxin");
            release.addProperty("terminal", "Android");
            release.addProperty("version", version);
            release.addProperty("_minVersion", minVersion);
            release.addProperty("url", "http://{{host}}/files/cloud-study-" + version + ".apk");
            release.addProperty("releaseNotes", "新增学习地图");
            // The release is appended to the existing appVersions array, so the data file must
            // already hold that array.
            data.getAsJsonArray("appVersions").add(release);
        }
        server = new StubServer(data);
        // The port that start returns is written into the app's host, so the app's requests reach
        // this server.
        AppEnvConstants.host = "127.0.0.1:" + server.start(0);
        // baseUrl is built from host, so host must be set first.
        AppEnvConstants.baseUrl = "http://" + AppEnvConstants.host + "/" + AppEnvConstants.baseDir + "/";
    }

    /** Signs alice in from the welcome screen, which stores the login. */
    private void signIn() throws Exception {
        AppTestSupport.signInFromWelcome("alice", "Alice@2024");
    }

    private IndexActivity index(Intent intent) throws Exception {
        // setup takes the activity through create, start and resume, and settle then lets its
        // first loads finish before the test looks at it.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, intent).setup().get();
        AppTestSupport.settle();
        return index;
    }

    /**
     * Only one tab fragment is expected to be visible; the first visible one must have the
     * expected type, or the assertion fails without searching further.
     */
    private static List<String> shownTab(IndexActivity index, Class<? extends Fragment> type) {
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertEquals(type, f.getClass());
                return AppTestSupport.texts(f.getView());
            }
        }
        // Reached only when no fragment is visible at all.
        throw new AssertionError("no tab shown");
    }

    private static List<String> tab(IndexActivity index, int button, Class<? extends Fragment> type) throws Exception {
        AppTestSupport.tap(index.findViewById(button));
        AppTestSupport.settle();
        // Settled twice, so that work queued during the first pass also runs before the fragment
        // is read.
        AppTestSupport.settle();
        return shownTab(index, type);
    }

    @Test
    public void withoutAStoredLoginItSendsToLogin() throws Exception {
        startServer(null, null);
        // No signIn here, so no login is stored and the login screen must be the first activity
        // started.
        IndexActivity index = index(new Intent());
        assertEquals(LoginActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFiveTabsEachShowTheirFirstData() throws Exception {
        startServer(null, null);
        signIn();
        IndexActivity index = index(new Intent());
        // A null next activity shows that the stored login was accepted and the screen did not
        // redirect to login.
        assertNull(shadowOf(index).getNextStartedActivity());
        assertTrue(shownTab(index, HomeFragment.class).contains("Demo Corp 第一季度销售冠军揭晓"));
        assertTrue(tab(index, R.id.index_task_radio_btn, TaskIndexFragment.class).contains("销售沟通五步法"));
        assertTrue(tab(index, R.id.index_study_radio_btn, ResIndexFragment.class).contains("金牌客服训练营"));
        tab(index, R.id.index_coop_radio_btn, DiscoverMainFragment.class);
        // The discovery tab's news badge and the bottom bar's badge must both show the same unread
        // count.
        assertEquals("3", ((TextView) index.findViewById(R.id.dis_news_badge_tv)).getText().toString());
        assertEquals("3", ((TextView) index.findViewById(R.id.index_dis_badge)).getText().toString());
        List<String> me = tab(index, R.id.index_me_radio_btn, MeMainFragment.class);
        assertTrue(me.toString(), me.contains("Alice Wang") && me.contains("Sales") && me.contains("86.5"));
        // Tapping back to the daily tab must show HomeFragment again; tab asserts the type itself.
        tab(index, R.id.index_daily_radio_btn, HomeFragment.class);
    }

    @Test
    public void theNoticeButtonOpensTheNoticeCentreWithTheUnreadCounts() throws Exception {
        startServer(null, null);
        signIn();
        IndexActivity index = index(new Intent());
        NoticeCenterActivity notices = AppTestSupport.open(index, index.findViewById(R.id.home_msg_notice_btn), NoticeCenterActivity.class);
        List<String> texts = AppTestSupport.texts(notices.getWindow().getDecorView());
        // alice has not read one notice each of the exams, surveys and courses.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("课程中心", "我的考试", "问卷调查")));
        // Each of the three categories shows an unread count of 1, so "1" must appear exactly
        // three times among the texts.
        assertEquals(texts.toString(), 3, java.util.Collections.frequency(texts, "1"));
    }

    @Test
    public void aNewerReleaseIsOfferedAndABelowMinimumClientMustUpdate() throws Exception {
        startServer("1.2", "1.0");
        signIn();
        index(new Intent());
        Dialog offer = ShadowDialog.getLatestDialog();
        List<String> texts = AppTestSupport.texts(offer.getWindow().getDecorView());
        // Relies on the dialog's text order putting the message second, after the title.
        String content = texts.get(1);
        assertTrue(content, content.contains("1.2") && content.contains("新增学习地图"));
        assertTrue(texts.contains(RuntimeEnvironment.getApplication().getString(R.string.cancel)));
        // button finds the cancel view by its text, so the tap goes to whatever view shows that
        // string.
        AppTestSupport.tap(button(offer, R.string.cancel));
        assertFalse(offer.isShowing());

        // The server is restarted with a release whose minimum equals its version, and the login
        // is stored again against the new host.
        server.stop();
        startServer("2.0", "2.0");
        signIn();
        index(new Intent());
        Dialog force = ShadowDialog.getLatestDialog();
        assertFalse(AppTestSupport.texts(force.getWindow().getDecorView()).contains(RuntimeEnvironment.getApplication().getString(R.string.cancel)));
        // The forced dialog offers no cancel button and also cannot be dismissed by cancelling.
        assertFalse(shadowOf(force).isCancelable());
    }

    @Test
    public void aPushedLinkOpensItsPage() throws Exception {
        startServer(null, null);
        signIn();
        IndexActivity index = index(new Intent().putExtra("messageType", "custom_link").putExtra("messageValue", "https://demo.example.com/notice/7"));
        Intent page = shadowOf(index).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page url keeps the pushed link and must gain a query that includes from=push; the
        // '?' right after the link shows the link had no query of its own.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith("https://demo.example.com/notice/7?"));
        assertTrue(page.getStringExtra("url").contains("from=push"));
    }

    private static View button(Dialog dialog, int textRes) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches by containment and ignores case, so the first match is
        // taken; an absent text makes get(0) throw IndexOutOfBoundsException.
        dialog.getWindow().getDecorView().findViewsWithText(found, RuntimeEnvironment.getApplication().getString(textRes), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}
