/*
 * Plays an album's second track through the play screen and drives pause, resume, next, previous
 * and the play list dialog. It also shares an album to the colleague circle and checks the request
 * body sent. Setup gives every media source a fixed duration through Robolectric's media player
 * shadow, so playback can start without real audio. The share test first loads the cloud setting
 * from the stub server and saves it locally before opening the album.
 */
package com.galmetra.android.defaults.qtk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.qtk.service.QtkPlayService;
import com.galmetra.android.defaults.qtk.ui.QtkAlbumDetailActivity;
import com.galmetra.android.defaults.qtk.ui.QtkPlayActivity;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.google.gson.JsonObject;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The play screen's controls and play list, and an album shared to the colleague circle. */
@RunWith(RobolectricTestRunner.class)
public class QtkPlayActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        CommonRequest.baseUrl = "http://" + AppEnvConstants.host + "/xm/";
        AppTestSupport.signIn("alice", "Alice@2024");
        // Any data source reports 600000 ms (ten minutes) of media and a zero preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    @After
    public void tearDown() {
        XmPlayerManager.getInstance(RuntimeEnvironment.getApplication()).release();
        CommonRequest.baseUrl = null;
        server.stop();
    }

    /**
     * Builds the album screen for an id and waits for its loads, like the opener in the album
     * detail test.
     */
    private static QtkAlbumDetailActivity album(String id) throws Exception {
        QtkAlbumDetailActivity activity = Robolectric.buildActivity(QtkAlbumDetailActivity.class,
                new Intent().putExtra(QtkAlbumDetailActivity.ALBUM_ID, id)).setup().get();
        AppTestSupport.settle();
        return activity;
    }

    private static String trackName(QtkPlayActivity activity) {
        return ((TextView) activity.findViewById(R.id.qtk_play_track_name)).getText().toString();
    }

    @Test
    public void pauseNextPreviousAndThePlayList() throws Exception {
        QtkAlbumDetailActivity album = album("9001");
        RecyclerView tracks = (RecyclerView) album.findViewById(R.id.qtk_album_tracks_recyclerview);
        tracks.scrollToPosition(1); // the second track, scrolled into view
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.tap(tracks.findViewHolderForAdapterPosition(1).itemView);
        // The play screen is built from the exact intent the album screen started, so it receives
        // the same extras.
        Intent intent = AppTestSupport.nextStarted(album);
        QtkPlayActivity activity = Robolectric.buildActivity(QtkPlayActivity.class, intent).setup().get();
        AppTestSupport.settle();
        assertEquals("第2讲 提问", trackName(activity));
        assertEquals("职场沟通 30 讲", ((TextView) activity.findViewById(R.id.qtk_play_album_name)).getText().toString());
        // Playing state is read from the play service's static instance, not from the screen.
        assertTrue(QtkPlayService.getInstance().isPlaying());

        // The same view toggles: the first tap pauses and the second resumes.
        AppTestSupport.tap(activity.findViewById(R.id.qtk_play_track_play_pause_view));
        AppTestSupport.settle();
        assertFalse(QtkPlayService.getInstance().isPlaying());
        AppTestSupport.tap(activity.findViewById(R.id.qtk_play_track_play_pause_view));
        AppTestSupport.settle();
        assertTrue(QtkPlayService.getInstance().isPlaying());

        // Next moves from track 2 to track 3. The two previous taps below then step back to track
        // 1 before one settle.
        AppTestSupport.tap(activity.findViewById(R.id.qtk_play_next_track_view));
        AppTestSupport.settle();
        assertEquals("第3讲 反馈", trackName(activity));
        AppTestSupport.tap(activity.findViewById(R.id.qtk_play_pre_track_view));
        AppTestSupport.tap(activity.findViewById(R.id.qtk_play_pre_track_view));
        AppTestSupport.settle();
        assertEquals("第1讲 倾听", trackName(activity));

        // the play list opens newest first; a row plays that track
        AppTestSupport.tap(activity.findViewById(R.id.qtk_play_track_list));
        AppTestSupport.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.qtk_play_popupwindow_recyclerview);
        // Only rows starting with "第" are track titles. They appear in reverse order, so the
        // second row holds track 2.
        assertEquals(Arrays.asList("第3讲 反馈", "第2讲 提问", "第1讲 倾听"),
                QtkSearchActivityTest.rows(list).stream().filter(t -> t.startsWith("第")).collect(java.util.stream.Collectors.toList()));
        AppTestSupport.tap(list.getChildAt(1));
        AppTestSupport.settle();
        // Picking a row closes the dialog and starts that track playing.
        assertFalse(dialog.isShowing());
        assertEquals("第2讲 提问", trackName(activity));
        assertTrue(QtkPlayService.getInstance().isPlaying());
    }

    @Test
    public void albumIsSharedToTheColleagueCircle() throws Exception {
        // await blocks on the observable, so the setting is stored before the album screen is
        // built.
        CloudSetting setting = AppTestSupport.await(ServiceManager.getService(UcService.class).loadCloudSetting("1.0", "android")
                .compose(RxJavaUtil.<CloudSetting>applySchedulersAndHandleError()));
        WelcomeLocalDataSource.saveCloudSetting(setting);
        QtkAlbumDetailActivity album = album("9001");
        // The title bar's right button opens the share screen, which shows the album's title.
        AppTestSupport.tap(album.findViewById(R.id.right_btn));
        Intent intent = AppTestSupport.nextStarted(album);
        assertEquals(DisColleagueSendShareActivity.class.getName(), intent.getComponent().getClassName());

        DisColleagueSendShareActivity share = Robolectric.buildActivity(DisColleagueSendShareActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.texts(share.getWindow().getDecorView()).contains("职场沟通 30 讲"));
        ((TextView) share.findViewById(R.id.dis_share_et_content)).setText("推荐这个专辑");
        AppTestSupport.tap(share.findViewById(R.id.right_btn));
        AppTestSupport.settle();
        // Takes the first publish request the stub server recorded; get fails the test if none was
        // sent.
        StubServer.Request sent = server.received.stream()
                .filter(r -> r.path.endsWith("im/publishColleagueMsgWithShare.do")).findFirst().get();
        // The share sits under openColleagueMessage and then imColleagueShare in the posted JSON.
        // It carries the resource type and the album id.
        JsonObject shared = sent.params.getAsJsonObject("openColleagueMessage").getAsJsonObject("imColleagueShare");
        assertEquals("QTK_ALBUM", shared.get("resourceType").getAsString());
        assertEquals("9001", shared.get("resourceId").getAsString());
        // Sending finishes the share screen.
        assertTrue(share.isFinishing());
    }
}
