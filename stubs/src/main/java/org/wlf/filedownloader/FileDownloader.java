// Stand-in for the FileDownloader SDK's FileDownloader: written from this app's calls, not the SDK.
package org.wlf.filedownloader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener.DetectBigUrlFileFailReason;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener.FileDownloadStatusFailReason;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files by url with OkHttp: at most {@value #MAX_RUNNING} at a time, each written to
 * "path.temp" and renamed to its final path when complete, so a paused task resumes with an HTTP
 * Range request from the bytes already on disk. Tasks are keyed by url and kept for the life of the
 * process. Every listener is called on the main thread.
 */
public final class FileDownloader {

    private static final String TAG = "FileDownloader";
    private static final int MAX_RUNNING = 2;
    private static final int MAX_RETRY_TIMES = 2;
    private static final long PROGRESS_INTERVAL_MS = 500;
    private static final Pattern CONTENT_DISPOSITION_NAME =
            Pattern.compile("filename\\*?=\\s*\"?(?:UTF-8'')?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);

    /**
     * Tasks live only in this in-memory map and are gone when the process ends, whereas the
     * library keeps its download records in a database, so they are still there after a restart.
     */
    private static final Map<String, Task> TASKS = new LinkedHashMap<>();
    private static final CopyOnWriteArrayList<OnFileDownloadStatusListener> STATUS_LISTENERS =
            new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<OnDownloadFileChangeListener> CHANGE_LISTENERS =
            new CopyOnWriteArrayList<>();

    private static final ExecutorService DOWNLOAD_EXECUTOR =
            Executors.newFixedThreadPool(MAX_RUNNING, new NamedThreadFactory("FileDownloader-download"));
    private static final ExecutorService WORK_EXECUTOR =
            Executors.newCachedThreadPool(new NamedThreadFactory("FileDownloader-work"));

    private static OkHttpClient sClient;
    private static Handler sMainHandler;

    private FileDownloader() {
    }

    // ------------------------------------------------------------------ listeners

    /** Adds a status listener; adding the same one again has no effect. */
    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        if (listener != null) {
            STATUS_LISTENERS.addIfAbsent(listener);
        }
    }

    /** Adds a task-list listener; adding the same one again has no effect. */
    public static void registerDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
        if (listener != null) {
            CHANGE_LISTENERS.addIfAbsent(listener);
        }
    }

    public static void unregisterDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
        CHANGE_LISTENERS.remove(listener);
    }

    // ------------------------------------------------------------------ detect / create

    /**
     * Tells whether the url is already a task; if not, asks the server for the file's name and size
     * (HEAD, then GET headers if HEAD is refused).
     */
    public static void detect(final String url, final OnDetectBigUrlFileListener listener) {
        if (listener == null) {
            return;
        }
        if (url == null || HttpUrl.parse(url) == null) {
            final DetectBigUrlFileFailReason reason = new DetectBigUrlFileFailReason(url,
                    "illegal url: " + url, DetectBigUrlFileFailReason.TYPE_URL_ILLEGAL, null);
            postToMain(new Runnable() {
                @Override
                public void run() {
                    listener.onDetectUrlFileFailed(url, reason);
                }
            });
            return;
        }
        if (getTask(url) != null) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    listener.onDetectUrlFileExist(url);
                }
            });
            return;
        }
        WORK_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                detectOnWorker(url, listener);
            }
        });
    }

    private static void detectOnWorker(final String url, final OnDetectBigUrlFileListener listener) {
        Response response = null;
        try {
            response = client().newCall(new Request.Builder().url(url).head().build()).execute();
            if (!response.isSuccessful()) {
                response.close();
                // Some servers refuse HEAD; the headers of a GET answer the same question.
                response = client().newCall(new Request.Builder().url(url).get().build()).execute();
            }
            if (!response.isSuccessful()) {
                final DetectBigUrlFileFailReason reason = new DetectBigUrlFileFailReason(url,
                        "http response code " + response.code(),
                        DetectBigUrlFileFailReason.TYPE_BAD_HTTP_RESPONSE_CODE, null);
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDetectUrlFileFailed(url, reason);
                    }
                });
                return;
            }
            final long fileSize = parseLength(response.header("Content-Length"));
            final String fileName = fileNameOf(response);
            // The suggested save folder here is always a "file_downloader" folder under the JVM
            // temp folder, whereas the library's own detect suggests the download folder set in
            // its configuration.
            final String saveDir = new File(System.getProperty("java.io.tmpdir", "."), "file_downloader")
                    .getAbsolutePath();
            postToMain(new Runnable() {
                @Override
                public void run() {
                    if (getTask(url) != null) {
                        listener.onDetectUrlFileExist(url);
                    } else {
                        listener.onDetectNewDownloadFile(url, fileName, saveDir, fileSize);
                    }
                }
            });
        } catch (IOException e) {
            final DetectBigUrlFileFailReason reason = new DetectBigUrlFileFailReason(url,
                    String.valueOf(e.getMessage()), DetectBigUrlFileFailReason.TYPE_NETWORK_DENIED, e);
            postToMain(new Runnable() {
                @Override
                public void run() {
                    listener.onDetectUrlFileFailed(url, reason);
                }
            });
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Adds a task saving the url to saveDir/fileName and starts it; a url that is already a task is
     * only started.
     */
    public static void createAndStart(String url, String saveDir, String fileName) {
        if (url == null) {
            return;
        }
        Task task;
        boolean created = false;
        synchronized (TASKS) {
            task = TASKS.get(url);
            if (task == null) {
                task = new Task(new DownloadFileInfo(url, saveDir, fileName));
                TASKS.put(url, task);
                created = true;
            }
        }
        if (created) {
            final DownloadFileInfo snapshot = task.info.snapshot();
            postToMain(new Runnable() {
                @Override
                public void run() {
                    for (OnDownloadFileChangeListener l : CHANGE_LISTENERS) {
                        l.onDownloadFileCreated(snapshot);
                    }
                }
            });
        }
        start(url);
    }

    // ------------------------------------------------------------------ start / pause

    /** Starts or resumes the task of this url; an unknown url or a running task is left alone. */
    public static void start(String url) {
        Task task = getTask(url);
        if (task == null) {
            Log.w(TAG, "start: no download task for " + url);
            return;
        }
        startTask(task, false);
    }

    public static void start(List<String> urls) {
        if (urls != null) {
            for (String url : new ArrayList<>(urls)) {
                start(url);
            }
        }
    }

    /** Throws away what was downloaded for this url and downloads it again from the first byte. */
    public static void reStart(String url) {
        Task task = getTask(url);
        if (task == null) {
            Log.w(TAG, "reStart: no download task for " + url);
            return;
        }
        stopTask(task, false);
        startTask(task, true);
    }

    /** Pauses the task of this url, keeping its downloaded bytes; listeners get "paused". */
    public static void pause(String url) {
        Task task = getTask(url);
        if (task != null) {
            stopTask(task, true);
        }
    }

    public static void pause(List<String> urls) {
        if (urls != null) {
            for (String url : new ArrayList<>(urls)) {
                pause(url);
            }
        }
    }

    public static void pauseAll() {
        List<Task> tasks;
        synchronized (TASKS) {
            tasks = new ArrayList<>(TASKS.values());
        }
        for (Task task : tasks) {
            stopTask(task, true);
        }
    }

    // ------------------------------------------------------------------ delete

    /**
     * Removes the task of this url, stopping it first, and with deleteDownloadedFile also its
     * finished and partial files. The listener may be null.
     */
    public static void delete(final String url, final boolean deleteDownloadedFile,
                              final OnDeleteDownloadFileListener listener) {
        final Task task;
        synchronized (TASKS) {
            task = url == null ? null : TASKS.remove(url);
        }
        if (task == null) {
            if (listener != null) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDeleteDownloadFileFailed(url, new Exception("no download task for " + url));
                    }
                });
            }
            return;
        }
        task.deleted = true;
        stopTask(task, false);
        WORK_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Waits for a running transfer to let go of the files before removing them.
                synchronized (task.ioLock) {
                    if (deleteDownloadedFile) {
                        deleteQuietly(new File(task.info.getTempFilePath()));
                        deleteQuietly(new File(task.info.getFilePath()));
                    }
                }
                final DownloadFileInfo snapshot = task.info.snapshot();
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        for (OnDownloadFileChangeListener l : CHANGE_LISTENERS) {
                            l.onDownloadFileDeleted(snapshot);
                        }
                        if (listener != null) {
                            listener.onDeleteDownloadFileSuccess(snapshot);
                        }
                    }
                });
            }
        });
    }

    public static void delete(List<String> urls, boolean deleteDownloadedFile,
                              OnDeleteDownloadFileListener listener) {
        if (urls != null) {
            for (String url : new ArrayList<>(urls)) {
                delete(url, deleteDownloadedFile, listener);
            }
        }
    }

    // ------------------------------------------------------------------ task engine

    private static Task getTask(String url) {
        if (url == null) {
            return null;
        }
        synchronized (TASKS) {
            return TASKS.get(url);
        }
    }

    private static void startTask(final Task task, boolean fromScratch) {
        final Job job;
        synchronized (task) {
            if (task.job != null) {
                return;
            }
            File target = new File(task.info.getFilePath());
            if (!fromScratch && task.info.getStatus() == DownloadFileInfo.STATUS_COMPLETED && target.exists()) {
                notifyStatus(task, DownloadFileInfo.STATUS_COMPLETED, 0, 0, null, 0);
                return;
            }
            job = new Job(fromScratch);
            task.job = job;
            task.info.setStatus(DownloadFileInfo.STATUS_WAITING);
        }
        notifyStatus(task, DownloadFileInfo.STATUS_WAITING, 0, 0, null, 0);
        DOWNLOAD_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                runJob(task, job);
            }
        });
    }

    /** Cancels the task's current job; notifyPaused tells listeners when the job had not begun yet. */
    private static void stopTask(Task task, boolean notifyPaused) {
        Job job;
        boolean started;
        synchronized (task) {
            job = task.job;
            if (job == null) {
                return;
            }
            task.job = null;
            synchronized (job) {
                job.cancelled = true;
                job.notifyPaused = notifyPaused;
                started = job.started;
            }
        }
        Call call = job.call;
        if (call != null) {
            call.cancel();
        }
        if (!started) {
            // A queued job never reaches the network; report the pause here.
            synchronized (task) {
                if (task.job == null) {
                    task.info.setStatus(DownloadFileInfo.STATUS_PAUSED);
                }
            }
            if (notifyPaused && !task.deleted) {
                notifyStatus(task, DownloadFileInfo.STATUS_PAUSED, 0, 0, null, 0);
            }
        }
    }

    private static void runJob(Task task, Job job) {
        synchronized (job) {
            if (job.cancelled) {
                return;
            }
            job.started = true;
        }
        synchronized (task.ioLock) {
            int retryTimes = 0;
            while (true) {
                try {
                    download(task, job);
                    return;
                } catch (IOException e) {
                    if (job.cancelled) {
                        finishPaused(task, job);
                        return;
                    }
                    String type = failType(e);
                    boolean retryable = !FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(type)
                            && !FileDownloadStatusFailReason.TYPE_BAD_HTTP_RESPONSE_CODE.equals(type);
                    if (retryable && retryTimes < MAX_RETRY_TIMES) {
                        retryTimes++;
                        task.info.setStatus(DownloadFileInfo.STATUS_RETRYING);
                        notifyStatus(task, DownloadFileInfo.STATUS_RETRYING, 0, 0, null, retryTimes);
                        try {
                            Thread.sleep(1000L * retryTimes);
                        } catch (InterruptedException ie) {
                            Thread.currentThread().interrupt();
                        }
                        if (job.cancelled) {
                            finishPaused(task, job);
                            return;
                        }
                        continue;
                    }
                    finishFailed(task, job, new FileDownloadStatusFailReason(task.info.getUrl(),
                            String.valueOf(e.getMessage()), type, e));
                    return;
                }
            }
        }
    }

    private static void download(Task task, Job job) throws IOException {
        DownloadFileInfo info = task.info;
        File target = new File(info.getFilePath());
        File temp = new File(info.getTempFilePath());
        File dir = temp.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs() && !dir.exists()) {
            throw new IOException("cannot create folder " + dir);
        }
        if (job.fromScratch) {
            deleteQuietly(temp);
            deleteQuietly(target);
            info.setDownloadedSizeLong(0);
            info.setFileSizeLong(0);
            job.fromScratch = false;
        }

        info.setStatus(DownloadFileInfo.STATUS_PREPARING);
        notifyStatus(task, DownloadFileInfo.STATUS_PREPARING, 0, 0, null, 0);

        long existing = temp.exists() ? temp.length() : 0;
        Request.Builder builder = new Request.Builder().url(info.getUrl());
        if (existing > 0) {
            builder.header("Range", "bytes=" + existing + "-");
        }
        Call call = client().newCall(builder.build());
        job.call = call;
        if (job.cancelled) {
            call.cancel();
        }
        Response response = call.execute();
        try {
            int code = response.code();
            if (code == 416 && existing > 0 && existing == info.getFileSizeLong()) {
                // The partial file already holds every byte.
                complete(task, job, temp, target, existing);
                return;
            }
            if (!response.isSuccessful()) {
                throw new HttpCodeException(code);
            }
            boolean append = code == 206 && existing > 0;
            if (!append) {
                existing = 0;
            }
            ResponseBody body = response.body();
            long contentLength = body == null ? -1 : body.contentLength();
            long total = contentLength >= 0 ? existing + contentLength : 0;
            if (total > 0) {
                info.setFileSizeLong(total);
            }
            info.setDownloadedSizeLong(existing);
            info.setStatus(DownloadFileInfo.STATUS_PREPARED);
            notifyStatus(task, DownloadFileInfo.STATUS_PREPARED, 0, 0, null, 0);

            info.setStatus(DownloadFileInfo.STATUS_DOWNLOADING);
            notifyStatus(task, DownloadFileInfo.STATUS_DOWNLOADING, 0, -1, null, 0);
            long downloaded = existing;
            if (body != null) {
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(temp, append);
                try {
                    byte[] buffer = new byte[8192];
                    long lastTime = System.currentTimeMillis();
                    long lastBytes = downloaded;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (job.cancelled) {
                            throw new IOException("Canceled");
                        }
                        out.write(buffer, 0, n);
                        downloaded += n;
                        info.setDownloadedSizeLong(downloaded);
                        long now = System.currentTimeMillis();
                        if (now - lastTime >= PROGRESS_INTERVAL_MS) {
                            float speed = (downloaded - lastBytes) / 1024f / ((now - lastTime) / 1000f);
                            long remaining = speed > 0 && total > 0
                                    ? (long) ((total - downloaded) / 1024f / speed) : -1;
                            notifyStatus(task, DownloadFileInfo.STATUS_DOWNLOADING, speed, remaining, null, 0);
                            lastTime = now;
                            lastBytes = downloaded;
                        }
                    }
                    out.flush();
                } finally {
                    closeQuietly(out);
                    closeQuietly(in);
                }
            }
            if (job.cancelled) {
                throw new IOException("Canceled");
            }
            if (total > 0 && downloaded < total) {
                throw new IOException("connection closed after " + downloaded + " of " + total + " bytes");
            }
            complete(task, job, temp, target, downloaded);
        } finally {
            response.close();
        }
    }

    private static void complete(Task task, Job job, File temp, File target, long size) throws IOException {
        if (target.exists() && !target.delete()) {
            throw new IOException("cannot replace " + target);
        }
        if (!temp.renameTo(target)) {
            throw new IOException("cannot rename " + temp + " to " + target);
        }
        DownloadFileInfo info = task.info;
        info.setDownloadedSizeLong(size);
        if (info.getFileSizeLong() <= 0) {
            info.setFileSizeLong(size);
        }
        synchronized (task) {
            if (task.job == job) {
                task.job = null;
            }
            info.setStatus(DownloadFileInfo.STATUS_COMPLETED);
        }
        notifyStatus(task, DownloadFileInfo.STATUS_COMPLETED, 0, 0, null, 0);
    }

    private static void finishPaused(Task task, Job job) {
        File temp = new File(task.info.getTempFilePath());
        boolean current;
        synchronized (task) {
            // A newer job (a quick resume) owns the status from here on.
            current = task.job == null || task.job == job;
            if (current) {
                task.info.setDownloadedSizeLong(temp.exists() ? temp.length() : 0);
                task.info.setStatus(DownloadFileInfo.STATUS_PAUSED);
            }
        }
        if (current && job.notifyPaused && !task.deleted) {
            notifyStatus(task, DownloadFileInfo.STATUS_PAUSED, 0, 0, null, 0);
        }
    }

    private static void finishFailed(Task task, Job job, FileDownloadStatusFailReason reason) {
        synchronized (task) {
            if (task.job == job) {
                task.job = null;
            }
            task.info.setStatus(DownloadFileInfo.STATUS_ERROR);
        }
        if (!task.deleted) {
            notifyStatus(task, DownloadFileInfo.STATUS_ERROR, 0, 0, reason, 0);
        }
    }

    private static String failType(IOException e) {
        if (e instanceof HttpCodeException) {
            return FileDownloadStatusFailReason.TYPE_BAD_HTTP_RESPONSE_CODE;
        }
        if (e instanceof SocketTimeoutException) {
            return FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT;
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException
                || e instanceof NoRouteToHostException) {
            return FileDownloadStatusFailReason.TYPE_NETWORK_DENIED;
        }
        String message = e.getMessage();
        if (message != null && (message.contains("ENOSPC") || message.contains("No space left"))) {
            return FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL;
        }
        return FileDownloadStatusFailReason.TYPE_UNKNOWN;
    }

    // ------------------------------------------------------------------ notifications

    private static void notifyStatus(Task task, final int status, final float speed, final long remaining,
                                     final FileDownloadStatusFailReason reason, final int retryTimes) {
        final DownloadFileInfo snapshot = task.info.snapshot();
        postToMain(new Runnable() {
            @Override
            public void run() {
                for (OnFileDownloadStatusListener l : STATUS_LISTENERS) {
                    switch (status) {
                        case DownloadFileInfo.STATUS_WAITING:
                            l.onFileDownloadStatusWaiting(snapshot);
                            break;
                        case DownloadFileInfo.STATUS_RETRYING:
                            l.onFileDownloadStatusRetrying(snapshot, retryTimes);
                            break;
                        case DownloadFileInfo.STATUS_PREPARING:
                            l.onFileDownloadStatusPreparing(snapshot);
                            break;
                        case DownloadFileInfo.STATUS_PREPARED:
                            l.onFileDownloadStatusPrepared(snapshot);
                            break;
                        case DownloadFileInfo.STATUS_DOWNLOADING:
                            l.onFileDownloadStatusDownloading(snapshot, speed, remaining);
                            break;
                        case DownloadFileInfo.STATUS_PAUSED:
                            l.onFileDownloadStatusPaused(snapshot);
                            break;
                        case DownloadFileInfo.STATUS_COMPLETED:
                            l.onFileDownloadStatusCompleted(snapshot);
                            break;
                        case DownloadFileInfo.STATUS_ERROR:
                            l.onFileDownloadStatusFailed(snapshot.getUrl(), snapshot, reason);
                            break;
                        default:
                            break;
                    }
                }
                OnDownloadFileChangeListener.Type type = status == DownloadFileInfo.STATUS_DOWNLOADING
                        ? OnDownloadFileChangeListener.Type.DOWNLOADED_SIZE
                        : OnDownloadFileChangeListener.Type.DOWNLOAD_STATUS;
                for (OnDownloadFileChangeListener l : CHANGE_LISTENERS) {
                    l.onDownloadFileUpdated(snapshot, type);
                }
            }
        });
    }

    private static synchronized void postToMain(Runnable runnable) {
        if (sMainHandler == null) {
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper == null) {
                runnable.run();
                return;
            }
            sMainHandler = new Handler(mainLooper);
        }
        sMainHandler.post(runnable);
    }

    // ------------------------------------------------------------------ helpers

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    private static long parseLength(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Math.max(0, Long.parseLong(value.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String fileNameOf(Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            Matcher matcher = CONTENT_DISPOSITION_NAME.matcher(disposition);
            if (matcher.find()) {
                String name = matcher.group(1).trim();
                if (!name.isEmpty()) {
                    return name;
                }
            }
        }
        List<String> segments = response.request().url().pathSegments();
        for (int i = segments.size() - 1; i >= 0; i--) {
            if (!segments.get(i).isEmpty()) {
                return segments.get(i);
            }
        }
        return "download";
    }

    private static void deleteQuietly(File file) {
        if (file.exists() && !file.delete()) {
            Log.w(TAG, "cannot delete " + file);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing left to do with a stream that will not close
        }
    }

    /** One url's task: its info, the job now queued or running, and the lock its files are used under. */
    private static final class Task {
        final DownloadFileInfo info;
        final Object ioLock = new Object();
        Job job;
        volatile boolean deleted;

        Task(DownloadFileInfo info) {
            this.info = info;
        }
    }

    /** One run of a task, from queued to its end; cancelled by pause, reStart or delete. */
    private static final class Job {
        volatile boolean cancelled;
        volatile boolean notifyPaused = true;
        volatile boolean fromScratch;
        volatile Call call;
        boolean started;

        Job(boolean fromScratch) {
            this.fromScratch = fromScratch;
        }
    }

    private static final class HttpCodeException extends IOException {
        HttpCodeException(int code) {
            super("http response code " + code);
        }
    }

    private static final class NamedThreadFactory implements ThreadFactory {
        private final String prefix;
        private final AtomicInteger count = new AtomicInteger();

        NamedThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, prefix + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
