/*
 * Checks four things against stub-server data: the audio home reached from the main screen's
 * discover tab, its favorites tab, the recent plays screen, and the search screen's hot words.
 * Setup sets the audio SDK's base URL to the stub host and signs in. tearDown releases the player
 * and clears the URL, so no test starts with a shared player or endpoint.
 */
package com.galmetra.android.defaults.qtk;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.qtk.ui.QtkIndexActivity;
import com.galmetra.android.defaults.qtk.ui.QtkRecentPlayActivity;
import com.galmetra.android.defaults.qtk.ui.QtkSearchActivity;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Audio home (square and favorites), recent plays and search. */
@RunWith(RobolectricTestRunner.class)
public class QtkIndexActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        CommonRequest.baseUrl = "http://" + AppEnvConstants.host + "/xm/";
        AppTestSupport.signIn("alice", "Alice@2024");
    }

    @After
    public void tearDown() {
        XmPlayerManager.getInstance(RuntimeEnvironment.getApplication()).release();
        CommonRequest.baseUrl = null;
        server.stop();
    }

    @Test
    public void squareThenFavorites() throws Exception {
        // Reached from the discover tab's audio entry, which the corp's setting turns on.
        IndexActivity index = AppTestSupport.mainScreen("alice", "Alice@2024");
        AppTestSupport.openTab(index, R.id.index_coop_radio_btn);
        // open taps the audio entry and returns the activity it starts, which the test then reads
        // directly.
        QtkIndexActivity activity = AppTestSupport.open(index, index.findViewById(R.id.discover_time_light_layout), QtkIndexActivity.class);
        // The square lists albums from the stub server inside the home's container view.
        List<String> square = AppTestSupport.texts(activity.findViewById(R.id.qtk_index_container));
        assertTrue(square.toString(), square.containsAll(java.util.Arrays.asList("职场沟通 30 讲", "时间管理入门", "健康办公指南")));
        // the mini player bar shows the last played track
        assertTrue(AppTestSupport.texts(activity.findViewById(R.id.qtk_index_play_float_container)).contains("第2讲 提问"));

        // The right tab loads favorites into an expandable list with two groups, tracks first and
        // albums second.
        AppTestSupport.tap(activity.findViewById(R.id.qtk_index_right_scope));
        AppTestSupport.settle();
        ExpandableListAdapter favorites = ((ExpandableListView) activity.findViewById(R.id.qtk_my_track_exlistview)).getExpandableListAdapter();
        // Group labels carry their item count in parentheses, here one track and one album.
        assertEquals("我喜欢的音频(1)", favorites.getGroup(0));
        assertEquals("第1讲 倾听", ((Track) favorites.getChild(0, 0)).getTrackTitle());
        assertEquals("我喜欢的专辑(1)", favorites.getGroup(1));
        assertEquals("时间管理入门", ((Album) favorites.getChild(1, 0)).getAlbumTitle());
    }

    @Test
    public void recentPlaysShowTheLatestRecord() throws Exception {
        // Built with an empty intent, the recent plays screen still loads the signed-in user's
        // latest record.
        QtkRecentPlayActivity activity = Robolectric.buildActivity(QtkRecentPlayActivity.class, new Intent()).setup().get();
        AppTestSupport.settle();
        List<String> texts = AppTestSupport.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("第2讲 提问"));
    }

    @Test
    public void searchShowsHotWords() throws Exception {
        // Hot words appear before anything is typed.
        QtkSearchActivity activity = Robolectric.buildActivity(QtkSearchActivity.class, new Intent()).setup().get();
        AppTestSupport.settle();
        List<String> hot = AppTestSupport.texts(activity.getWindow().getDecorView());
        assertTrue(hot.toString(), hot.contains("时间管理"));
    }
}
