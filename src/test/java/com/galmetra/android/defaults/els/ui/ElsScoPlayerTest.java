package com.galmetra.android.defaults.els.ui;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the SCO player (opened with a course and SCO, as a course link does) plays the video and records it. */
@RunWith(RobolectricTestRunner.class)
public class ElsScoPlayerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
        // Robolectric plays no media: every video is given a length of ten minutes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void videoPlayedToTheEndIsCompleteLocallyAndOnTheServer() throws Exception {
        ElsScoPlayerActivity player = Robolectric.buildActivity(ElsScoPlayerActivity.class,
                new Intent().putExtra("courseId", "c-sales-101").putExtra(ElsScoPlayerActivity.SCOID, "c-sales-101-sco1"))
                .setup().get();
        TextView name = (TextView) player.findViewById(R.id.els_video_player_sco_name);
        // The SCO name arrives with the course data. Up to 40 settles are allowed, then the
        // assertion reports what is shown.
        for (int i = 0; i < 40 && !"1.1 如何开场".equals(name.getText().toString()); i++) {
            AppTestSupport.settle();
        }
        assertEquals("1.1 如何开场", name.getText().toString());
        // Playback needs the surface before it starts.
        showSurface((SurfaceView) player.findViewById(R.id.els_detail_video_view_player));
        // Ten minutes of video play out; at the end the player saves, syncs and closes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        // The activity finishes only after the save and sync, so this waits up to 40 settles.
        for (int i = 0; i < 40 && !player.isFinishing(); i++) {
            AppTestSupport.settle();
        }

        assertTrue(player.isFinishing());
        // FINISHPLAY tells the caller that the video was played to its end.
        assertEquals(ElsScoPlayerActivity.FINISHPLAY, shadowOf(player).getResultCode());
        // The local record after the sync is the server's.
        ElsScoStudyRecord record = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("c-sales-101-sco1");
        assertTrue(record.getStudyComplete());
    }

    /** Robolectric shows no surface: tell the video view its surface is there, as the window does. */
    public static void showSurface(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Loops over a copy, so a callback that adds or removes callbacks does not break the
        // iteration.
        for (SurfaceHolder.Callback callback : new java.util.ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }
}
