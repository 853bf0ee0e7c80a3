/*
 * Shared helpers for the download tests. waitFor pumps Robolectric's main looper while real
 * download threads run. reset clears static state in FileDownloader, FileDownloadManager, DaoUtil
 * and RxAndroid by reflection, so a test does not inherit the previous test's tasks, listeners or
 * session. downloadCourse uses courseIntent and click to download a whole course through its
 * screen. SlowFileServer is a local HTTP server whose slow body lets tests pause and resume. Tests
 * call reset in setUp and tearDown and rely on waitFor for each asynchronous outcome.
 */
package com.galmetra.android.defaults.dm;

import com.galmetra.android.defaults.AppTestSupport;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.DaoSession;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.dm.repository.DmCourseLocalDataSource;
import com.galmetra.android.defaults.dm.util.FileDownloadManager;
import com.galmetra.android.defaults.els.ui.ElsDownloadNewActivity;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.wlf.filedownloader.FileDownloader;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

import static org.robolectric.Shadows.shadowOf;

/** For the download tests: waiting on downloads, and resetting the downloader's and database's static state. */
public final class DmTestSupport {

    private DmTestSupport() {
    }

    /** Runs the main looper until the condition holds (false after about 15 seconds). */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // 750 rounds of 20 ms looper time plus a 20 ms real sleep give about 15 s of wall time,
        // letting download threads progress while posted UI work runs.
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Checked after idling, so work posted during the last round is already visible.
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Forgets the downloader's tasks and listeners, the download manager's updaters and the open database session,
     * which live in static fields from one test to the next, and RxAndroid's cached main-thread scheduler.
     */
    public static void reset() throws Exception {
        // The keys are download URLs; they are copied to an array first so deleting tasks does not
        // walk the live key set.
        Map<?, ?> tasks = (Map<?, ?>) field(FileDownloader.class, "TASKS").get(null);
        for (Object url : tasks.keySet().toArray()) {
            FileDownloader.delete((String) url, false, null);
        }
        ((Collection<?>) field(FileDownloader.class, "STATUS_LISTENERS").get(null)).clear();
        ((Collection<?>) field(FileDownloader.class, "CHANGE_LISTENERS").get(null)).clear();
        field(FileDownloader.class, "sMainHandler").set(null, null);
        ((List<?>) field(FileDownloadManager.class, "updaterList").get(FileDownloadManager.getImpl())).clear();
        Field session = field(DaoUtil.class, "sDaoSession");
        // The open database is closed first; dropping only the session reference would leave it
        // open.
        if (session.get(null) != null) {
            ((DaoSession) session.get(null)).getDatabase().close();
        }
        session.set(null, null);
        AndroidSchedulers.reset();
    }

    /** The intent ElsDetailNewActivity opens a course's download screen with, for the course c-sales-101. */
    public static Intent courseIntent() {
        ElsCourseInfo course = new ElsCourseInfo();
        course.setId("c-sales-101");
        course.setCourseTitle("销售沟通五步法");
        course.setCourseStandard("THREESCREEN");
        // The course id goes both inside the serialized ElsCourseInfo and as its own extra.
        return new Intent(RuntimeEnvironment.getApplication(), ElsDownloadNewActivity.class)
                .putExtra("courseInfo", course).putExtra("courseId", course.getId()).putExtra("from", "ELS_DETAIL");
    }

    /** Downloads the four SCOs of c-sales-101 through its download screen ("download all"). */
    public static void downloadCourse() throws Exception {
        ElsDownloadNewActivity activity = Robolectric.buildActivity(ElsDownloadNewActivity.class, courseIntent()).setup().get();
        // The wait's result is ignored: if the adapter never appears, the tap below still runs and
        // the completion wait fails instead.
        waitFor(() -> ((android.widget.ExpandableListView) activity.findViewById(R.id.els_download_listview)).getExpandableListAdapter() != null);
        click(activity.findViewById(R.id.els_download_all));
        // Four completed SCOs is the whole course; anything less after about 15 s is reported as
        // an AssertionError.
        if (!waitFor(() -> DmCourseLocalDataSource.getCompletedDmScoSumByCourseId("c-sales-101") == 4)) {
            throw new AssertionError("the course did not download");
        }
        activity.finish();
    }

    /** A user's tap, past the app's 800 ms guard against double taps. */
    public static void click(View view) throws Exception {
        // Zeroing the static last-click time makes the app's guard treat every tap as the first
        // one.
        field(TbcFastClickUtil.class, "mLastClickTime").set(null, 0L);
        AppTestSupport.tap(view);
        // Idling runs what the click posted to the main looper before the caller checks the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button with this text in the dialog shown last. */
    public static void clickDialogButton(String text) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The button is looked up by its text anywhere in the dialog's window.
        View button = AppTestSupport.find(dialog.getWindow().getDecorView(), TextView.class, text);
        if (button == null) {
            throw new AssertionError("no button " + text);
        }
        click(button);
    }

    /**
     * A file server that sends its file slowly (1 KB each 100 ms) until {@link #release()}, and answers a Range
     * request at once, so a download can be seen running, paused and resumed.
     */
    public static final class SlowFileServer {
        /**
         * The bytes are the letters a to z repeating, so index 27 holds 'b'.
         */
        public final byte[] content;
        private final HttpServer server;
        /**
         * A count of 1 means slow mode; release or stop drops it to 0, and the remaining chunks
         * then go out with no sleep.
         */
        private final CountDownLatch gate = new CountDownLatch(1);
        /**
         * Each GET's Range header in arrival order, or "null" when none was sent; copy-on-write
         * because handler threads add while the test reads.
         */
        public final List<String> ranges = new java.util.concurrent.CopyOnWriteArrayList<>();

        public SlowFileServer(int size) throws Exception {
            content = new byte[size];
            for (int i = 0; i < size; i++) {
                content[i] = (byte) ('a' + i % 26);
            }
            // Port 0 lets the system pick a free port, which url() reads back.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // A cached pool lets a paused connection's handler and a resuming request run at the
            // same time.
            server.setExecutor(Executors.newCachedThreadPool());
            server.createContext("/", exchange -> {
                try {
                    if ("HEAD".equals(exchange.getRequestMethod())) {
                        exchange.getResponseHeaders().set("Content-Length", String.valueOf(content.length));
                        // A length of -1 means no body: the HEAD answer carries only
                        // Content-Length.
                        exchange.sendResponseHeaders(200, -1);
                        return;
                    }
                    String range = exchange.getRequestHeaders().getFirst("Range");
                    ranges.add(String.valueOf(range));
                    if (range != null) {
                        // All non-digits are dropped, so bytes=40960- gives from 40960; for the
                        // 262144-byte file the reply is 206 with the remaining 221184 bytes
                        // written at once.
                        int from = Integer.parseInt(range.replaceAll("[^0-9]", ""));
                        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
                        exchange.sendResponseHeaders(206, content.length - from);
                        try (OutputStream os = exchange.getResponseBody()) {
                            os.write(content, from, content.length - from);
                        }
                        return;
                    }
                    // Without a Range the whole body goes out in 1 KB chunks, each flushed and
                    // followed by 100 ms while the gate is closed: 256 chunks, about 25.6 s, for
                    // the tests' 256 KB file.
                    exchange.sendResponseHeaders(200, content.length);
                    OutputStream os = exchange.getResponseBody();
                    for (int at = 0; at < content.length; at += 1024) {
                        os.write(content, at, Math.min(1024, content.length - at));
                        os.flush();
                        if (gate.getCount() > 0) {
                            Thread.sleep(100);
                        }
                    }
                    os.close();
                } catch (Exception e) {
                    // the client went away (a pause)
                } finally {
                    // Runs on every path, including the early HEAD and Range returns and a failed
                    // write.
                    exchange.close();
                }
            });
            server.start();
        }

        public String url(String name) {
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
        }

        public void release() {
            gate.countDown();
        }

        public void stop() {
            // Opening the gate first ends the sleeps, so running handlers finish quickly before
            // the server stops with no delay.
            gate.countDown();
            server.stop(0);
        }
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared on that class itself; setAccessible lets
        // private and static fields be read and set.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
