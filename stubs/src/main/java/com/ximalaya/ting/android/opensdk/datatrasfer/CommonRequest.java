// Stand-in for the Ximalaya open SDK's CommonRequest: written from this app's calls, not the SDK.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ximalaya.ting.android.opensdk.httputil.util.BASE64Encoder;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.customized.CustomizedAlbumColumnDetail;
import com.ximalaya.ting.android.opensdk.model.customized.CustomizedSearchList;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The audio catalogue client. Each request is an HTTP GET to {@link #baseUrl} + a path, with the
 * caller's parameters plus {@code app_key} and {@code pack_id} as query parameters; the answer is
 * a JSON object read with Gson into the model class (JSON keys are the models' field names).
 * When an app secret was given to {@link #init}, a {@code sig} parameter is added: the Base64 of
 * the HMAC-SHA1, keyed with the secret, of all other parameters sorted by name and joined as
 * {@code k=v&k=v} (values not URL-encoded).
 * Answers are delivered on the main thread through {@link IDataCallBack}.
 * <p>
 * Paths: {@code tracks/list} (TrackList), {@code albums/get_batch} (BatchAlbumList),
 * {@code tracks/get_batch} (BatchTrackList), {@code customized/album_column_detail}
 * (CustomizedAlbumColumnDetail), {@code customized/search} (CustomizedSearchList).
 * A non-2xx answer is an error with the HTTP status as code and the body's "error_desc" (or the
 * HTTP reason) as message.
 */
public class CommonRequest {

    /** The catalogue's base URL, ending with '/'; a setting (null until set). */
    public static volatile String baseUrl;

    /** Code passed to onError when no answer could be read (network failure, no base URL). */
    public static final int ERROR_NO_ANSWER = -1;
    /** Code passed to onError when the answer was not the expected JSON. */
    public static final int ERROR_BAD_ANSWER = -2;

    private static final CommonRequest INSTANCE = new CommonRequest();
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private String appSecret;
    private String appKey;
    private String packId;

    private CommonRequest() {
    }

    public static CommonRequest getInstanse() {
        return INSTANCE;
    }

    public void init(Context context, String appSecret) {
        this.appSecret = appSecret;
    }

    public void setAppkey(String appKey) {
        this.appKey = appKey;
    }

    public void setPackid(String packId) {
        this.packId = packId;
    }

    /** An album's tracks, a page at a time (album_id, count, sort, page). */
    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callback) {
        INSTANCE.get("tracks/list", params, TrackList.class, callback);
    }

    /** Albums by id ("ids": comma-separated). */
    public static void getBatch(Map<String, String> params, IDataCallBack<BatchAlbumList> callback) {
        INSTANCE.get("albums/get_batch", params, BatchAlbumList.class, callback);
    }

    /** Tracks by id ("ids": comma-separated). */
    public static void getBatchTracks(Map<String, String> params, IDataCallBack<BatchTrackList> callback) {
        INSTANCE.get("tracks/get_batch", params, BatchTrackList.class, callback);
    }

    /** The albums of a customised column (id, count, dimensions). */
    public static void getCustomizedAlbumColumDetail(Map<String, String> params,
                                                     IDataCallBack<CustomizedAlbumColumnDetail> callback) {
        INSTANCE.get("customized/album_column_detail", params, CustomizedAlbumColumnDetail.class, callback);
    }

    /** Searches the customised catalogue (q, result_content_type, count). */
    public static void searchCustomizedTrackOrAlbum(Map<String, String> params,
                                                    IDataCallBack<CustomizedSearchList> callback) {
        INSTANCE.get("customized/search", params, CustomizedSearchList.class, callback);
    }

    private <T> void get(String path, Map<String, String> params, final Class<T> type,
                         final IDataCallBack<T> callback) {
        String base = baseUrl;
        HttpUrl url = base != null ? HttpUrl.parse(base) : null;
        if (url == null) {
            fail(callback, ERROR_NO_ANSWER, "audio catalogue base URL is not set");
            return;
        }
        TreeMap<String, String> query = new TreeMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    query.put(entry.getKey(), entry.getValue());
                }
            }
        }
        if (appKey != null) {
            query.put("app_key", appKey);
        }
        if (packId != null) {
            query.put("pack_id", packId);
        }
        HttpUrl.Builder builder = url.newBuilder().addPathSegments(path);
        for (Map.Entry<String, String> entry : query.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        String sig = sign(query);
        if (sig != null) {
            builder.addQueryParameter("sig", sig);
        }
        Request request = new Request.Builder().url(builder.build()).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, ERROR_NO_ANSWER, e.getMessage() != null ? e.getMessage() : e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                String text;
                try {
                    text = body != null ? body.string() : "";
                } catch (IOException e) {
                    fail(callback, ERROR_NO_ANSWER, e.getMessage());
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    fail(callback, response.code(), errorMessage(text, response.message()));
                    return;
                }
                final T result;
                try {
                    result = GSON.fromJson(text, type);
                } catch (JsonParseException e) {
                    fail(callback, ERROR_BAD_ANSWER, "bad catalogue answer: " + e.getMessage());
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        });
    }

    /** Base64(HMAC-SHA1(appSecret, "k=v&k=v" over the sorted parameters)); null without a secret. */
    private String sign(TreeMap<String, String> query) {
        if (appSecret == null || appSecret.length() == 0) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(appSecret.getBytes("UTF-8"), "HmacSHA1"));
            return BASE64Encoder.encode(mac.doFinal(text.toString().getBytes("UTF-8")));
        } catch (GeneralSecurityException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    private static String errorMessage(String body, String reason) {
        try {
            ErrorAnswer answer = GSON.fromJson(body, ErrorAnswer.class);
            if (answer != null && answer.error_desc != null) {
                return answer.error_desc;
            }
        } catch (JsonParseException ignored) {
            // not JSON: fall back to the HTTP reason
        }
        return reason;
    }

    private static void fail(final IDataCallBack<?> callback, final int code, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, message);
            }
        });
    }

    /** The JSON of an error answer. */
    private static class ErrorAnswer {
        String error_desc;
    }
}
