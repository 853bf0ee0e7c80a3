/*
 * Robolectric test that sends two entrance events through CkEventColectionUtil after a sign-in and
 * finds them among the requests the StubServer recorded. The uploads arrive asynchronously, so the
 * test keeps running the main looper until both are recorded. It then tells them apart by event
 * id, because their arrival order is not fixed.
 */
package com.galmetra.android.defaults.ck;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.ck.constants.EventId;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Event collection: each event goes to the server with the common data and its own parameters. */
@RunWith(RobolectricTestRunner.class)
public class EventCollectionTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears RxAndroid's cached main-thread scheduler so the next test builds its own.
        AndroidSchedulers.reset();
    }

    /**
     * The openEventCollection parameter of each recorded event upload, in arrival order; other
     * requests, such as the sign-in calls, are skipped.
     */
    private List<String> events() {
        List<String> out = new ArrayList<>();
        for (StubServer.Request r : server.received) {
            if (r.path.endsWith("ps/saveOrUpdateEventCollection.do")) {
                out.add(r.str("openEventCollection"));
            }
        }
        return out;
    }

    @Test
    public void bannerAndScanEventsReachTheServer() throws Exception {
        new CkEventColectionUtil().pushEntranceBannerData("pop-1");
        new CkEventColectionUtil().pushEntranceScanData("http://demo.example.com/qr", "QR_CODE");
        // Up to 50 rounds of settle, each about half a second of main-looper time, stopping as
        // soon as both uploads are recorded.
        for (int i = 0; i < 50 && events().size() < 2; i++) {
            AppTestSupport.settle();
        }
        List<String> events = events();
        assertEquals(2, events.size());
        String banner = events.get(0).contains(EventId.ENTRANCE_BANNER) ? events.get(0) : events.get(1);
        // The == comparison is by reference: banner is one of the two list elements, so it tells
        // which one was picked, and scan takes the other.
        String scan = banner == events.get(0) ? events.get(1) : events.get(0);
        assertTrue(banner, banner.contains("\"param1\":\"pop-1\"") && banner.contains("\"corpCode\":\"samplecorp\""));
        assertTrue(scan, scan.contains(EventId.ENTRANCE_SCAN) && scan.contains("\"param2\":\"QR_CODE\""));
    }
}
