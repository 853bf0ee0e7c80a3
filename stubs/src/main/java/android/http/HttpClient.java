// Stand-in for the call SDK's android.http.HttpClient: written from this app's calls, not the SDK.
package android.http;

import android.http.request.HttpRequest;
import android.http.response.HttpResponse;
import android.log.L;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * Runs an {@link HttpRequest} on a background thread with HttpURLConnection: GET without a body,
 * POST when the request has data. The reply body is copied into the request's response object and
 * handed to the callback; connection errors go to {@link Callback#onError(Exception)}.
 */
public final class HttpClient {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private HttpClient() {
    }

    public interface Callback {
        void onError(Exception e);

        void onResponse(HttpResponse resp);
    }

    /**
     * @param request  what to send; its uri (or url) names the target
     * @param callback receives the response or the error, on a worker thread
     * @param tag      names the request in the log
     */
    public static void execute(final HttpRequest request, final Callback callback, final String tag) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    String target = request.getUri() != null ? request.getUri().toString() : request.getUrl();
                    L.i("HttpClient", "execute [" + tag + "] " + target);
                    connection = (HttpURLConnection) new URL(target).openConnection();
                    connection.setConnectTimeout(request.getConnectTimeout());
                    connection.setReadTimeout(request.getReadTimeout());
                    Map<String, String> headers = request.getHeaders();
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    if (request.hasData()) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        OutputStream out = connection.getOutputStream();
                        try {
                            request.writeTo(out);
                        } finally {
                            out.close();
                        }
                    } else {
                        connection.setRequestMethod("GET");
                    }

                    int code = connection.getResponseCode();
                    HttpResponse response = request.createResponse();
                    response.setCode(code);
                    response.setMessage(connection.getResponseMessage());
                    for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                        if (header.getKey() != null && header.getValue() != null && !header.getValue().isEmpty()) {
                            response.putHeader(header.getKey(), header.getValue().get(0));
                        }
                    }
                    InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    OutputStream body = response.openStream();
                    try {
                        if (in != null) {
                            if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                                in = new GZIPInputStream(in);
                            }
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) > 0) {
                                body.write(buffer, 0, n);
                            }
                            in.close();
                        }
                    } finally {
                        body.close();
                    }
                    callback.onResponse(response);
                } catch (Exception e) {
                    callback.onError(e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
