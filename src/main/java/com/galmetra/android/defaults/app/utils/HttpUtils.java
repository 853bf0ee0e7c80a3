/*
 * Sends a form-encoded POST with HttpURLConnection and wraps the response body in an OpenResult. A
 * non-2xx status is reported through OpenResult's error fields, while network and I/O failures are
 * thrown to the caller. readAll drains either the success or the error stream as UTF-8, and the
 * connection is always disconnected after use.
 */
package com.galmetra.android.defaults.app.utils;

import com.galmetra.android.defaults.app.business.domain.OpenResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * 简单的 HTTP 请求工具
 */
public class HttpUtils {

    /**
     * Milliseconds, used both for connecting and for each read, so a slow server can delay the
     * call by up to 15 s per blocking read.
     */
    private static final int TIMEOUT = 15000;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private HttpUtils() {
    }

    /**
     * 以表单方式（application/x-www-form-urlencoded）POST 参数
     *
     * @param url    地址
     * @param params 已拼好的参数，如 "a=1&b=2"
     * @return 响应文本；HTTP 状态不是 2xx 时 error 为 true，errorMsg 为状态码和响应文本
     * @throws IOException 连接或读写失败
     */
    public static OpenResult sendPost(String url, String params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // A null params string sends an empty body. The body is encoded as UTF-8 bytes first
            // because the fixed length must be a byte count, not a character count.
            byte[] body = (params == null ? "" : params).getBytes(UTF_8);
            // Fixed-length streaming sends Content-Length and avoids buffering the body inside the
            // connection; writing a different number of bytes fails.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                // The body stream is closed before getResponseCode, which then sends the request
                // and waits for the status.
                out.close();
            }
            int code = connection.getResponseCode();
            boolean success = code >= 200 && code < 300;
            // For a non-2xx status the body is on the error stream, which may be null; readAll
            // turns null into an empty string.
            String text = readAll(success ? connection.getInputStream() : connection.getErrorStream());
            OpenResult result = new OpenResult();
            result.setResult(text);
            if (!success) {
                result.setError(true);
                // For example a 500 with body "busy" gives "HTTP 500: busy", and an empty body
                // gives just "HTTP 500". The body is set as the result in both cases.
                result.setErrorMsg("HTTP " + code + (text.length() > 0 ? ": " + text : ""));
            }
            return result;
        } finally {
            // Runs on success, on a non-2xx status and on exceptions alike.
            connection.disconnect();
        }
    }

    /**
     * Reads the whole stream into memory in 4 KB chunks and decodes it as UTF-8 whatever charset
     * the server declares. It closes the stream even when a read fails.
     */
    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            return new String(buffer.toByteArray(), UTF_8);
        } finally {
            in.close();
        }
    }
}
