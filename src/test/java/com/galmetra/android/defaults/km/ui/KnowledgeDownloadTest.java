/*
 * Tests the knowledge download screen for one document against the stub server. The row starts
 * undownloaded, a tap on its action button downloads the file into local storage and sends side
 * requests to the server, and a second tap deletes both the file and the local record.
 * DmTestSupport is reset before and after each test, and every asynchronous step is awaited
 * through waitFor rather than a single settle. received scans the server's log of requests to
 * confirm the side calls.
 */
package com.galmetra.android.defaults.km.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.dm.DmTestSupport;
import com.galmetra.android.defaults.km.repository.KmLocalDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A knowledge document's download screen: download it (counted, its author rewarded), then delete it. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeDownloadTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        DmTestSupport.reset();
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
    }

    @After
    public void tearDown() throws Exception {
        DmTestSupport.reset();
        server.stop();
    }

    /**
     * A request matches when its path ends with the given path and its parameters, as text,
     * contain the value anywhere, so a value inside a longer parameter also matches.
     */
    private boolean received(String path, String value) {
        for (StubServer.Request r : server.received) {
            if (r.path.endsWith(path) && r.params.toString().contains(value)) {
                return true;
            }
        }
        return false;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadsListsAndDeletesAKnowledgeDocument() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KnowledgeDownloadActivity.class)
                .putExtra(KnowledgeDownloadActivity.KNOWLEDGEID, "km-handbook");
        KnowledgeDownloadActivity activity = Robolectric.buildActivity(KnowledgeDownloadActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.km_download_detail_recyclerview);
        // The list fills asynchronously; waitFor returning false means the condition never held,
        // which fails the assertion.
        assertTrue(DmTestSupport.waitFor(() -> list.getChildCount() == 1));
        assertEquals("员工手册 2024.pdf", text(activity.findViewById(android.R.id.content), R.id.km_download_detail_km_name));
        View row = list.getChildAt(0);
        assertEquals("Dm status undownload", text(row, R.id.km_download_detail_item_download_status));

        DmTestSupport.click(row.findViewById(R.id.km_download_detail_item_action_btn));
        // The null check comes first because the record does not exist until the download saves
        // it; the test then waits for its status byte to become -3.
        assertTrue(DmTestSupport.waitFor(() -> KmLocalDataSource.getKm("km-handbook") != null
                && Byte.valueOf((byte) -3).equals(KmLocalDataSource.getKm("km-handbook").getStatus())));
        KnowledgeInfo km = KmLocalDataSource.getKm("km-handbook");
        // The expected path ends with the .pdf extension twice.
        assertTrue(km.getFileLocalPath().endsWith("/document/km-handbook/员工手册 2024.pdf.pdf"));
        // Both the file on disk and the recorded size must be 48000 bytes.
        assertEquals(48000, new File(km.getFileLocalPath()).length());
        assertEquals(Long.valueOf(48000), km.getFileSize());
        assertTrue(DmTestSupport.waitFor(() -> "已完成".equals(text(row, R.id.km_download_detail_item_download_status))));
        // The finished download must also raise the document's download count and update coins for
        // the account id u-carol.
        assertTrue(received("km/addDownloadNumber.do", "km-handbook"));
        assertTrue(received("mc/updateCoinAmount.do", "u-carol"));

        // The same button now deletes, since the row shows a finished download.
        DmTestSupport.click(row.findViewById(R.id.km_download_detail_item_action_btn));
        assertTrue(DmTestSupport.waitFor(() -> KmLocalDataSource.getKm("km-handbook") == null));
        // km was read before the delete, so its path still names the removed file.
        assertFalse(new File(km.getFileLocalPath()).exists());
        // The first child is looked up again rather than reusing row, since the list may bind a
        // new view after the delete.
        assertTrue(DmTestSupport.waitFor(() -> "Dm status undownload".equals(
                text(list.getChildAt(0), R.id.km_download_detail_item_download_status))));
    }
}
