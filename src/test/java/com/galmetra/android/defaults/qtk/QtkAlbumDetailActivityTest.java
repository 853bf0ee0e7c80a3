/*
 * Opens an album detail screen by album id against the stub server and checks its title, track
 * order, sort toggle, playback of a tapped track and the favorite toggle. Setup points the audio
 * SDK's request base URL at the stub host under "/xm/" before signing in. tearDown releases the
 * player and clears that base URL, so the next test inherits neither.
 */
package com.galmetra.android.defaults.qtk;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.qtk.ui.QtkAlbumDetailActivity;
import com.galmetra.android.defaults.qtk.ui.QtkPlayActivity;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An album: cover and counts, its tracks sorted either way, favorite on and off, and playing a track. */
@RunWith(RobolectricTestRunner.class)
public class QtkAlbumDetailActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // A static field, so it must be set before any activity builds requests, and it is reset
        // in tearDown.
        CommonRequest.baseUrl = "http://" + AppEnvConstants.host + "/xm/";
        AppTestSupport.signIn("alice", "Alice@2024");
    }

    @After
    public void tearDown() {
        // The player manager is obtained per application; releasing it stops any playback started
        // in this test.
        XmPlayerManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).release();
        CommonRequest.baseUrl = null;
        server.stop();
    }

    /**
     * Keeps only rows shaped like "2. title" and drops the prefix up to the first space, so "2.
     * 第2讲 提问" gives "第2讲 提问". Rows without that numbering, such as headers, are skipped.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (String t : QtkSearchActivityTest.rows(list)) {
            if (t.matches("\\d+\\. .*")) {
                out.add(t.substring(t.indexOf(' ') + 1));
            }
        }
        return out;
    }

    private QtkAlbumDetailActivity open(String albumId) throws Exception {
        QtkAlbumDetailActivity activity = Robolectric.buildActivity(QtkAlbumDetailActivity.class,
                new Intent().putExtra(QtkAlbumDetailActivity.ALBUM_ID, albumId)).setup().get();
        // Lets the album and track loads from the stub server finish before the caller reads any
        // views.
        AppTestSupport.settle();
        return activity;
    }

    @Test
    public void tracksSortEitherWayAndPlay() throws Exception {
        QtkAlbumDetailActivity activity = open("9001");
        List<String> texts = AppTestSupport.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("职场沟通 30 讲"));
        RecyclerView tracks = (RecyclerView) activity.findViewById(R.id.qtk_album_tracks_recyclerview);
        assertEquals("[第1讲 倾听, 第2讲 提问, 第3讲 反馈]", titles(tracks).toString());
        // The sort row reverses the order on the first tap and restores it on the second.
        AppTestSupport.tap(activity.findViewById(R.id.qtk_album_tracks_sort_ll));
        AppTestSupport.settle();
        assertEquals("[第3讲 反馈, 第2讲 提问, 第1讲 倾听]", titles(tracks).toString());
        AppTestSupport.tap(activity.findViewById(R.id.qtk_album_tracks_sort_ll));
        AppTestSupport.settle();
        assertEquals("[第1讲 倾听, 第2讲 提问, 第3讲 反馈]", titles(tracks).toString());

        // The holder for position 1 exists only once that row is laid out; idling the main looper
        // runs the layout after the scroll.
        tracks.scrollToPosition(1); // the second track, scrolled into view
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.tap(tracks.findViewHolderForAdapterPosition(1).itemView);
        Intent next = AppTestSupport.nextStarted(activity);
        assertEquals(QtkPlayActivity.class.getName(), next.getComponent().getClassName());
        // Tapping a row both starts the play screen and makes that track the player's current
        // sound.
        Track current = (Track) XmPlayerManager.getInstance(activity).getCurrSound();
        assertEquals("第2讲 提问", current.getTrackTitle());
    }

    @Test
    public void favoriteOnAndOff() throws Exception {
        QtkAlbumDetailActivity activity = open("9001");
        View like = activity.findViewById(R.id.qtk_album_detail_album_like_ll);
        TextView status = (TextView) activity.findViewById(R.id.qtk_album_detail_album_like_status);
        String before = status.getText().toString();
        AppTestSupport.tap(like);
        AppTestSupport.settle();
        // Each tap must reach the server as a request, checked through the stub's recorded paths.
        assertTrue(server.received.stream().anyMatch(r -> r.path.endsWith("ucm/addMyFavorite.do")));
        String liked = status.getText().toString();
        // The label's wording is not fixed here, so the test only requires it to change and then,
        // after the second tap, to match the starting text again.
        assertTrue(before + " / " + liked, !before.equals(liked));
        AppTestSupport.tap(like);
        AppTestSupport.settle();
        assertTrue(server.received.stream().anyMatch(r -> r.path.endsWith("ucm/removeMyFavorite.do")));
        assertEquals(before, status.getText().toString());
    }
}
