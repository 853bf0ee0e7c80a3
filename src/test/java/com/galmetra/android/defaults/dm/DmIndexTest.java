/*
 * Tests the downloaded-content screens after setUp has used DmTestSupport.downloadCourse to fetch
 * all four SCOs of c-sales-101. The first test stores a paused record by hand and opens
 * DmIndexActivity from the main screen's me tab. It checks the finished course row and the
 * downloading summary, then deletes everything and checks that records and files are gone. The
 * second test opens DmCourseDetailActivity for the course, taps a SCO and plays it in
 * ElsVideoPlayerActivity under Robolectric's media player shadow. It then checks the local study
 * record and the chapter statuses the server returns afterward. setUp and tearDown reset the
 * static downloader and database state around the stub server.
 */
package com.galmetra.android.defaults.dm;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.dm.repository.DmCourseLocalDataSource;
import com.galmetra.android.defaults.dm.ui.DmCourseDetailActivity;
import com.galmetra.android.defaults.dm.ui.DmIndexActivity;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.ui.ElsScoPlayerTest;
import com.galmetra.android.defaults.els.ui.ElsVideoPlayerActivity;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The downloaded list (finished courses and the running downloads' summary row) and a downloaded course's detail. */
@RunWith(RobolectricTestRunner.class)
public class DmIndexTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        DmTestSupport.reset();
        server = AppTestSupport.startServer();
        LoginLocalDataSource.saveUserInfo(AppTestSupport.signIn("alice", "Alice@2024"));
        // Ends with four completed SCOs stored for c-sales-101, or throws an AssertionError.
        DmTestSupport.downloadCourse();
    }

    @After
    public void tearDown() throws Exception {
        DmTestSupport.reset();
        server.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void finishedCourseAndDownloadingRowAreListedThenDeleted() throws Exception {
        // A download paused in an earlier session.
        DmSco paused = new DmSco();
        // The record belongs to another course, c-service-201, with total 100 and so far 25;
        // nothing is written to its path, so it exists only as an unfinished record.
        paused.setScoId("sco-paused");
        paused.setCourseId("c-service-201");
        paused.setScoName("未完成章节");
        paused.setUrl("http://" + com.galmetra.android.defaults.app.business.constants.AppEnvConstants.host + "/files/c-sales-101-sco3.mp4");
        paused.setPath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "sco-paused").getPath());
        paused.setStatus((byte) -2);
        paused.setTotal(100L);
        paused.setSoFar(25L);
        paused.setCreateTime(1L);
        DmCourseLocalDataSource.saveDmSco(paused);
        // The finished files' paths are collected before deletion, since their records are gone
        // afterward.
        List<String> paths = new ArrayList<>();
        for (DmSco sco : DmCourseLocalDataSource.getCompletedScoList("c-sales-101")) {
            paths.add(sco.getPath());
        }

        // The me tab's offline download row opens the downloaded list.
        IndexActivity index = AppTestSupport.mainScreen();
        AppTestSupport.openTab(index, R.id.index_me_radio_btn);
        DmIndexActivity activity = AppTestSupport.open(index, index.findViewById(R.id.me_index_offline_download_rl), DmIndexActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.dm_main_listview);
        // One child is the single finished course; the paused record shows in the separate
        // downloading layout, not as a list row.
        assertTrue(DmTestSupport.waitFor(() -> list.getChildCount() == 1
                && activity.findViewById(R.id.dm_index_list_downloading_layout).getVisibility() == View.VISIBLE));
        assertEquals("销售沟通五步法", text(list.getChildAt(0), R.id.dm_index_list_item_downloaded_name_tv));
        // The count is 1, for the one unfinished record.
        assertEquals("1", text(activity.findViewById(android.R.id.content), R.id.dm_index_list_item_downloading_count_iv));
        assertEquals("未完成章节", text(activity.findViewById(android.R.id.content), R.id.dm_index_list_item_downloading_name_tv));

        DmTestSupport.click(activity.findViewById(R.id.right_btn));
        DmTestSupport.click(activity.findViewById(R.id.dm_index_all_select_btn));
        // After all-select the label counts 2, and the checks below show both the course's records
        // and the other course's paused record are removed.
        assertEquals("Delete(2)", text(activity.findViewById(android.R.id.content), R.id.dm_index_delete_btn));
        DmTestSupport.click(activity.findViewById(R.id.dm_index_delete_btn));
        DmTestSupport.clickDialogButton("Ok");

        assertTrue(DmTestSupport.waitFor(() -> activity.findViewById(R.id.dm_index_empty_view).getVisibility() == View.VISIBLE));
        // Neither the four finished records of c-sales-101 nor any unfinished record may remain.
        assertEquals(0, DmCourseLocalDataSource.getDmScoSumByCourseId("c-sales-101").size());
        assertEquals(0, DmCourseLocalDataSource.getAllUnCompletedScoList().size());
        for (String path : paths) {
            assertFalse(path + " still on disk", new File(path).exists());
        }
    }

    @Test
    public void downloadedCourseDetailPlaysItsScoFromTheLocalFile() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DmCourseDetailActivity.class).putExtra("courseId", "c-sales-101");
        DmCourseDetailActivity activity = Robolectric.buildActivity(DmCourseDetailActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.dm_course_detail_course_recyclerview);
        // Four rows, one for each SCO that downloadCourse fetched.
        assertTrue(DmTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4));
        assertEquals("销售沟通五步法", text(activity.findViewById(android.R.id.content), R.id.dm_course_detail_course_name));
        assertEquals("Dm download course chapter count 4",
                text(activity.findViewById(android.R.id.content), R.id.dm_course_detail_course_sco_downloaded_count));

        View first = list.getChildAt(0);
        String name = text(first, R.id.course_download_detail_item_sco_name);
        DmTestSupport.click(first.findViewById(R.id.course_download_detail_item_info_rl));
        // The tap only starts the player intent; it is read here and used below to build the
        // player.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ElsVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        DmSco sco = DmCourseLocalDataSource.getDmSco(play.getStringExtra("sco_id"));
        assertEquals(name, sco.getScoName());
        assertEquals("c-sales-101", play.getStringExtra("course_id"));
        // The intent's SCO must have a non-empty downloaded file at its stored path.
        assertTrue(new File(sco.getPath()).length() > 0);

        // The player plays the downloaded file to its end (Robolectric gives it ten minutes) and records the study.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        ElsVideoPlayerActivity player = Robolectric.buildActivity(ElsVideoPlayerActivity.class, play).setup().get();
        assertEquals(name, text(player.findViewById(android.R.id.content), R.id.els_video_player_sco_name));
        ElsScoPlayerTest.showSurface((SurfaceView) player.findViewById(R.id.els_video_player_videoview));
        // Eleven minutes of looper time run past the ten-minute duration, so playback reaches its
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        ElsScoStudyRecord record = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(sco.getScoId());
        assertTrue(record.getStudyComplete());
        // Back closes the player and syncs the course's study to the server.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
        // Lets the sync started by closing the player reach the stub server before the chapters
        // are read back.
        AppTestSupport.settle();
        ElsCourseChapter chapters = AppTestSupport.await(ServiceManager.getService(ElsService.class)
                .listCourseStepAndItems("c-sales-101").compose(RxJavaUtil.<ElsCourseChapter>applySchedulersAndHandleError()));
        // In the first chapter only the played SCO reads COMPLETED and every other item
        // INCOMPLETE; the failure message names the item's resource id.
        for (ElsCourseChapterItem item : chapters.getItems().get(0).getChildren()) {
            assertEquals(item.getResourceId(), item.getResourceId().equals(sco.getScoId()) ? "COMPLETED" : "INCOMPLETE",
                    item.getCompletedStatus());
        }
    }
}
