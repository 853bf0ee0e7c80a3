/*
 * Opens broadcast details the way the list screen does and checks what the operation button does
 * in each case. The cases are a password room, a full room, a finished room with a recording, an
 * anchor's coming broadcast, and a viewer tipping the host from the watch page. setUp only starts
 * the server, so each test signs in the user it needs. server.received records the requests the
 * app made, which lets tests check calls that leave nothing on screen. openFromList, nextScreen
 * and clickText are static so that BroadcastTest and CreateLiveTest can reuse them.
 */
package com.galmetra.android.defaults.live;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.ui.LiveDetailActivity;
import com.galmetra.android.defaults.live.ui.LiveMainActivity;
import com.galmetra.android.defaults.live.uilibs.Param;
import com.galmetra.android.defaults.live.uilibs.broadcast.BroadcastActivity;
import com.galmetra.android.defaults.live.uilibs.watch.WatchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.net.URL;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live detail (LiveDetailActivity), opened from the list as the list opens it. */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // There is no sign-in here, because each test chooses between a viewer and an anchor.
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the broadcast named in a tab of the list screen and opens the detail with the intent the list sends. */
    static LiveDetailActivity openFromList(int tab, int listId, String name) throws Exception {
        LiveMainActivity main = LiveMainTest.open();
        ListView list = LiveMainTest.list(main, tab, listId);
        // names indexes only the wrapped adapter's items. performItemClick counts header rows, so
        // the header count is added. With one header and the broadcast at index 2, the click goes
        // to position 3.
        int at = LiveMainTest.names(list).indexOf(name);
        assertTrue(name, at >= 0);
        int position = list.getHeaderViewsCount() + at;
        // No row view is passed, and the position doubles as the item id.
        list.performItemClick(null, position, position);
        Intent intent = AppTestSupport.nextStarted(main);
        LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
        AppTestSupport.settle();
        return detail;
    }

    private static TextView text(LiveDetailActivity a, int id) {
        return (TextView) a.findViewById(id);
    }

    @Test
    public void passwordRoomAsksForThePasswordBeforeWatching() throws Exception {
        AppTestSupport.signIn("alice", "Alice@2024");
        // A list id of 0 makes LiveMainTest.list take the living tab's list, which is built in
        // code.
        LiveDetailActivity detail = openFromList(0, 0, "管理层内部分享");
        assertEquals("管理层内部分享", text(detail, R.id.live_detail_live_title).getText().toString());
        assertEquals("Zhou Qi", text(detail, R.id.live_detail_live_guest).getText().toString());

        AppTestSupport.tap(text(detail, R.id.live_detail_operation_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = (EditText) dialog.findViewById(R.id.live_password_dialog_password_et);
        password.setText("1111");
        AppTestSupport.tap(dialog.findViewById(R.id.live_password_dialog_ok_btn));
        assertTrue(dialog.isShowing());
        // After a wrong password the dialog stays open and the OK button switches to the retry
        // label.
        assertEquals(detail.getString(R.string.input_again), ((TextView) dialog.findViewById(R.id.live_password_dialog_ok_btn)).getText().toString());

        // The retry tap comes before the new password is typed, and the following tap submits it.
        AppTestSupport.tap(dialog.findViewById(R.id.live_password_dialog_ok_btn));
        password.setText("2468");
        AppTestSupport.tap(dialog.findViewById(R.id.live_password_dialog_ok_btn));
        Intent watch = nextScreen(detail);
        assertEquals(WatchActivity.class.getName(), watch.getComponent().getClassName());
        Param param = (Param) watch.getSerializableExtra("param");
        assertEquals("room-secret", param.watchId);
        // watch_type 1 is the live watch, while the playback test expects 2.
        assertEquals(1, param.watch_type);
    }

    @Test
    public void fullRoomIsRefused() throws Exception {
        AppTestSupport.signIn("alice", "Alice@2024");
        LiveDetailActivity detail = openFromList(0, 0, "全员大会直播");
        AppTestSupport.tap(text(detail, R.id.live_detail_operation_btn));
        assertEquals(detail.getString(R.string.live_total_concurrent), ShadowToast.getTextOfLatestToast());
        AppTestSupport.settle();
        // Unlike CreateLiveTest, any started intent with a component fails here, Robolectric ones
        // included.
        for (Intent i; (i = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity()) != null; ) {
            assertEquals(null, i.getComponent());
        }
    }

    @Test
    public void finishedRoomWithRecordOpensThePlaybackAndIsRecorded() throws Exception {
        AppTestSupport.signIn("alice", "Alice@2024");
        LiveDetailActivity detail = openFromList(2, R.id.live_finish_listview, "年度启动会回放");
        assertEquals(detail.getString(R.string.live_watch_back), text(detail, R.id.live_detail_operation_btn).getText().toString());
        AppTestSupport.tap(text(detail, R.id.live_detail_operation_btn));
        Intent watch = nextScreen(detail);
        assertEquals(2, ((Param) watch.getSerializableExtra("param")).watch_type);
        AppTestSupport.settle();
        // The playback is reported to the server with the room's id and type 1.
        assertTrue(server.received.stream().anyMatch(r -> r.path.endsWith("live/saveOrUpdateReplayUser.do")
                && "room-3".equals(r.str("roomId")) && "1".equals(r.str("type"))));
        // The watch page plays the room's recorded file, which the server serves.
        WatchActivity page = Robolectric.buildActivity(WatchActivity.class, watch).setup().get();
        AppTestSupport.settle();
        ShadowVideoView player = shadowOf(AppTestSupport.find(page.getWindow().getDecorView(), VideoView.class, null));
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // The player is started on the room's recorded file under the server's files path.
        assertTrue(player.getVideoURIString(), player.getVideoURIString().endsWith("/files/live-kickoff.mp4"));
        // Opens a real connection to the video URL, so the server must still be running and
        // serving the file as video/mp4.
        assertEquals("video/mp4", new URL(player.getVideoURIString()).openConnection().getContentType());
        assertTrue(AppTestSupport.texts(page.getWindow().getDecorView()).contains("正在缓冲..."));
    }

    @Test
    public void anchorStartsTheComingBroadcast() throws Exception {
        AppTestSupport.signIn("carol", "Carol@2024");
        LiveDetailActivity detail = openFromList(1, R.id.live_will_listview, "培训计划说明会");
        assertEquals(detail.getString(R.string.live_start_live), text(detail, R.id.live_detail_operation_btn).getText().toString());
        AppTestSupport.tap(text(detail, R.id.live_detail_operation_btn));
        Intent broadcast = nextScreen(detail);
        assertEquals(BroadcastActivity.class.getName(), broadcast.getComponent().getClassName());
        Param param = (Param) broadcast.getSerializableExtra("param");
        assertEquals("room-plan", param.broId);
        // The broadcast token the anchor receives starts with the anchor's user id.
        assertTrue(param.broToken.startsWith("token-u-carol"));
        AppTestSupport.settle();
        // the server now counts it as living
        LiveMainActivity main = LiveMainTest.open();
        // A freshly loaded living tab now lists the broadcast the anchor started.
        assertTrue(LiveMainTest.names(LiveMainTest.list(main, 0, 0)).contains("培训计划说明会"));
    }

    @Test
    public void viewerTipsAHostWithCoins() throws Exception {
        AppTestSupport.signIn("alice", "Alice@2024");
        LiveDetailActivity detail = openFromList(0, 0, "产品发布会");
        AppTestSupport.tap(text(detail, R.id.live_detail_operation_btn));
        Intent intent = nextScreen(detail);
        WatchActivity watch = Robolectric.buildActivity(WatchActivity.class, intent).setup().get();
        AppTestSupport.settle();
        // Opening the watch page reports to the server through recordCloudAppDataInfo before any
        // tip is made.
        assertTrue(server.received.stream().anyMatch(r -> r.path.endsWith("live/recordCloudAppDataInfo.do")));
        clickText(watch.getWindow().getDecorView(), "打赏");
        AppTestSupport.settle();
        Dialog reward = ShadowDialog.getLatestDialog();
        // The coin balance is read only after a wait of just over a second and another settle.
        Thread.sleep(1100);
        AppTestSupport.settle();
        // The tipper starts with 120 coins. Selecting five and confirming leaves 120 minus 5,
        // which is 115.
        assertEquals("120", ((TextView) reward.findViewById(R.id.live_reward_surplus_coin)).getText().toString());
        AppTestSupport.tap(reward.findViewById(R.id.live_reward_select_five));
        AppTestSupport.tap(reward.findViewById(R.id.live_reward_submit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppTestSupport.tap(confirm.findViewById(R.id.live_reward_confirm));
        AppTestSupport.settle();
        assertEquals(115, AppTestSupport.await(com.galmetra.android.defaults.app.core.net.util.ServiceManager
                .getService(com.galmetra.android.defaults.live.api.PelvaDorLiveService.class).getUserStatisticsNew("u-alice")
                .compose(com.galmetra.android.defaults.app.core.net.util.RxJavaUtil.<com.galmetra.android.defaults.me.domain.UserStatistics>applySchedulersAndHandleError()))
                .getCoinAmount().intValue());
        // The sign-in switches to the host before the host's statistics are read, and the host's
        // balance is expected to be 85.
        AppTestSupport.signIn("carol", "Carol@2024");
        assertEquals(85, AppTestSupport.await(com.galmetra.android.defaults.app.core.net.util.ServiceManager
                .getService(com.galmetra.android.defaults.live.api.PelvaDorLiveService.class).getUserStatisticsNew("u-carol")
                .compose(com.galmetra.android.defaults.app.core.net.util.RxJavaUtil.<com.galmetra.android.defaults.me.domain.UserStatistics>applySchedulersAndHandleError()))
                .getCoinAmount().intValue());
    }

    /** The next screen the activity opens (permission requests passed over). */
    static Intent nextScreen(android.app.Activity activity) throws Exception {
        // Reads up to five started intents and skips those with no component or with a component
        // in a Robolectric package. It returns the first app intent, or null when the queue runs
        // dry or all five were skipped.
        for (int i = 0; i < 5; i++) {
            Intent intent = AppTestSupport.nextStarted(activity);
            if (intent == null || intent.getComponent() != null && !intent.getComponent().getPackageName().startsWith("org.robolectric")) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Taps every TextView in the tree whose whole text matches. A match stops only its own branch,
     * and when nothing matches, nothing is tapped and no error is raised.
     */
    static void clickText(android.view.View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            AppTestSupport.tap(root);
            return;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
