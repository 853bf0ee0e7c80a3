/*
 * Drives a real download of one SCO through FileDownloadManager against a local SlowFileServer,
 * then checks it through DmDownloadingActivity and the stored DmSco records. Each test first calls
 * startSco, which waits until the stored status reaches 4. The test then either builds the
 * activity and taps its rows, or stops the file server to break the transfer. Downloader, database
 * session and listeners live in static fields, so setUp and tearDown both call
 * DmTestSupport.reset. The 256 KB file goes out in 1 KB steps 100 ms apart, about 25.6 s, so the
 * download is still running while the screen is inspected.
 */
package com.galmetra.android.defaults.dm;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.dm.repository.DmCourseLocalDataSource;
import com.galmetra.android.defaults.dm.ui.DmDownloadingActivity;
import com.galmetra.android.defaults.dm.util.FileDownloadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.wlf.filedownloader.FileDownloader;

import java.io.File;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The downloading list: a running download's progress, pause and resume, delete; and a download that fails. */
@RunWith(RobolectricTestRunner.class)
public class DmDownloadingTest {

    private StubServer server;
    private DmTestSupport.SlowFileServer files;

    @Before
    public void setUp() throws Exception {
        DmTestSupport.reset();
        server = AppTestSupport.startServer();
        // 256 * 1024 = 262144 bytes, the size the finished file is checked against below.
        files = new DmTestSupport.SlowFileServer(256 * 1024);
    }

    @After
    public void tearDown() throws Exception {
        // Resetting first deletes the downloader's tasks and closes the database session; stopping
        // files then opens its gate so no handler thread is left sleeping.
        DmTestSupport.reset();
        files.stop();
        server.stop();
    }

    /** Starts a SCO's download as the course's download screen does. */
    private String startSco(String scoId) throws Exception {
        // DmTestSupport.reset clears FileDownloader's status listeners between tests, so the
        // manager's listener has to be registered again before each download starts.
        FileDownloader.registerDownloadStatusListener(FileDownloadManager.getImpl().mOnFileDownloadStatusListener);
        ElsScoInfo sco = new ElsScoInfo();
        sco.setScoId(scoId);
        sco.setScoName("慢速章节 " + scoId);
        String url = files.url(scoId + ".mp4");
        FileDownloadManager.getImpl().startDownloadCourse(url, sco, "c-sales-101", RuntimeEnvironment.getApplication());
        // Blocks until the stored record's status is 4, for about 15 s at most, so every test
        // begins with the record saved.
        assertTrue(DmTestSupport.waitFor(() -> status(scoId) == 4));
        return url;
    }

    private static byte status(String scoId) {
        DmSco sco = DmCourseLocalDataSource.getDmSco(scoId);
        // A missing record or a null status reads as 0, so the waits can poll before the record
        // exists without a NullPointerException.
        return sco == null || sco.getStatus() == null ? 0 : sco.getStatus();
    }

    private static View row(DmDownloadingActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.dm_downloading_listview);
        // getChildAt is null until the list has laid out a row, which is why the tests wait on
        // row(...) != null first.
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void runningDownloadShowsProgressPausesResumesAndFinishes() throws Exception {
        startSco("sco-slow");
        DmDownloadingActivity activity = Robolectric.buildActivity(DmDownloadingActivity.class).setup().get();
        // A speed text ending in KB/s shows the download running on screen.
        assertTrue(DmTestSupport.waitFor(() -> row(activity, 0) != null
                && text(row(activity, 0), R.id.dm_downloading_list_item_speed_tv).endsWith("KB/s")));
        View row = row(activity, 0);
        assertEquals("慢速章节 sco-slow", text(row, R.id.dm_downloading_list_item_name_tv));

        DmTestSupport.click(row.findViewById(R.id.dm_downloading_list_item_layout));
        assertTrue(DmTestSupport.waitFor(() -> status("sco-slow") == -2));
        assertEquals("Paused", text(row, R.id.dm_downloading_list_item_speed_tv));
        DmSco paused = DmCourseLocalDataSource.getDmSco("sco-slow");
        // With 262144 bytes sent 1 KB per 100 ms, the pause lands partway, so the bytes so far lie
        // strictly between 0 and the full size.
        assertTrue(paused.getSoFar() > 0 && paused.getSoFar() < 256 * 1024);

        DmTestSupport.click(row.findViewById(R.id.dm_downloading_list_item_layout));
        // The second tap resumes; the server answers a Range request in one write, so the download
        // can finish within the wait.
        assertTrue(DmTestSupport.waitFor(() -> status("sco-slow") == -3));
        // The last request's Range header must start at the paused offset: 40960 bytes so far
        // would give bytes=40960-.
        assertEquals("bytes=" + paused.getSoFar() + "-", files.ranges.get(files.ranges.size() - 1));
        File done = new File(paused.getPath());
        assertEquals(256 * 1024, done.length());
        // Once finished, the row leaves the list and the empty view shows.
        assertTrue(DmTestSupport.waitFor(() -> activity.findViewById(R.id.dm_downloading_empty_view).getVisibility() == View.VISIBLE));
    }

    @Test
    public void deletingADownloadRemovesItsRowAndFile() throws Exception {
        startSco("sco-del");
        DmDownloadingActivity activity = Robolectric.buildActivity(DmDownloadingActivity.class).setup().get();
        assertTrue(DmTestSupport.waitFor(() -> row(activity, 0) != null));
        String path = DmCourseLocalDataSource.getDmSco("sco-del").getPath();

        // The manage button switches the rows to selection, which is why the next row tap raises
        // the delete label to Delete(1).
        DmTestSupport.click(activity.findViewById(R.id.dm_downloading_manage_btn));
        DmTestSupport.click(row(activity, 0).findViewById(R.id.dm_downloading_list_item_layout));
        assertEquals("Delete(1)", ((TextView) activity.findViewById(R.id.dm_index_delete_btn)).getText().toString());
        DmTestSupport.click(activity.findViewById(R.id.dm_index_delete_btn));
        DmTestSupport.clickDialogButton("Ok");

        assertTrue(DmTestSupport.waitFor(() -> DmCourseLocalDataSource.getDmSco("sco-del") == null));
        // Neither the file nor its .temp partner may remain on disk.
        assertTrue(DmTestSupport.waitFor(() -> !new File(path).exists() && !new File(path + ".temp").exists()));
        assertTrue(DmTestSupport.waitFor(() -> activity.findViewById(R.id.dm_downloading_empty_view).getVisibility() == View.VISIBLE));
    }

    @Test
    public void aBrokenDownloadIsStoredAndShownAsFailed() throws Exception {
        startSco("sco-broken");
        // Stopping the server while it is still sending the body slowly cuts the transfer short.
        files.stop();
        assertTrue(DmTestSupport.waitFor(() -> status("sco-broken") == -1));
        // A failed SCO does not count as completed for its course.
        assertEquals(0, DmCourseLocalDataSource.getCompletedDmScoSumByCourseId("c-sales-101"));

        // The activity is built only after the failure, so its row comes from the stored record.
        DmDownloadingActivity activity = Robolectric.buildActivity(DmDownloadingActivity.class).setup().get();
        assertTrue(DmTestSupport.waitFor(() -> row(activity, 0) != null));
        assertEquals("慢速章节 sco-broken", text(row(activity, 0), R.id.dm_downloading_list_item_name_tv));
    }
}
