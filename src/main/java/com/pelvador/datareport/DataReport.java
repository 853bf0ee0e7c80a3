/*
 * Sends analytics events to a configured host as HTTP GET requests. init stores the host, bu, app
 * id and user id, and takes a single snapshot of the device model, OS version, network type and
 * IMEI. Each onCollection overload adds that snapshot to the caller's JSON, Base64-encodes it, and
 * gives it to onReport. onReport builds the URL from hostFormat and queues the request on the
 * shared OkHttp client. Success and failure are both ignored. The device fields stay null until
 * init runs, so init should come before any onCollection call.
 */
package com.pelvador.datareport;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.pelvador.datareport.Utils.OkHttpUtils;
import com.pelvador.datareport.Utils.SystemTool;

import java.io.IOException;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class DataReport {

    public static final String TAG = DataReport.class.getName();
    private static DataReport mInstance = null;
    private Context context;
    //Saas = 0, PaaS = 1
    public final static String SAAS = "0";
    public final static String PAAS = "1";
    /**
     * The placeholders, in order, are the host, event, a per-call id, the session id, bu, and the
     * URL-encoded Base64 payload.
     */
    public final static String hostFormat = "%s?k=%s&id=%s&s=%s&bu=%s&token=%s";
    private boolean isShow = false;
    private String host;
    private String bu;
    private String mPhone, mVersion, os, cn, imei, session_id, appId, third_party_user_id;

    public final static String COLLECTION_EVENT_INIT = "*init";
    public final static String COLLECTION_EVENT_PUNLISH = "*publish";
    public final static String COLLECTION_EVENT_WATCHLIVE = "*watchlive";
    public final static String COLLECTION_EVENT_WATCHPLAYBACK = "*watchplayback";


    /**
     * Lazy singleton with no locking.
     */
    public static DataReport getInstance() {
        if (mInstance == null) {
            mInstance = new DataReport();
        }
        return mInstance;
    }

    public void init(Context context, String host, String version, String bu) {
        init(context, host, version, bu, "", "");
    }


    /**
     * Affects init logging only when called before init.
     */
    public void showLog(boolean show) {
        isShow = show;
    }

    public void init(Context context, String host, String version, String bu, String appId, String third_party_user_id) {
        this.context = context;
        this.host = host;
        this.bu = bu;
        this.appId = appId;
        this.third_party_user_id = third_party_user_id;
        // bu must be non-null here. A PaaS report without an appId is only logged, not rejected.
        if (bu.equals(PAAS) && TextUtils.isEmpty(appId)) {
            Log.e(TAG, " appid = null !!!!!!!");
        }

        // Falls back to the device IMEI as the user id when none is given.
        if (TextUtils.isEmpty(third_party_user_id)) {
            this.third_party_user_id = SystemTool.getIMEI(context);
        }

        // Captured once, so a later network change is not reflected in cn until init runs again.
        mPhone = Build.MANUFACTURER + Build.MODEL;
        mVersion = version;
        os = "android" + " " + SystemTool.getSystemVersion();
        cn = SystemTool.getNetworkType(context);
        imei = SystemTool.getIMEI(context);
        if (isShow) {
            Log.e(TAG, "version = " + version + " mPhone = " + mPhone + " host = " + host + " os = " + os + " cn = " + cn + " imei = " + imei);
        }
    }

    private void onReport(String event, String session_id, String createInnerDataJson) {
        Random random = new Random();
        // A missing session id, or the literal text "null", is replaced by a random number in 0 to
        // 9999998 followed by the current milliseconds. For example, 42 and 1700000000000 give
        // "421700000000000".
        if (TextUtils.isEmpty(session_id) || session_id.equals("null"))
            session_id = random.nextInt(9999999) + "" + System.currentTimeMillis();

        // The Base64 payload is passed through Uri.encode because it can contain '+', '/' and '='.
        String reportHost = String.format(hostFormat, host, event, "Android" + System.currentTimeMillis(), session_id, bu, Uri.encode(createInnerDataJson));

        if (isShow)
            Log.e(TAG, " host = " + reportHost);
        Request request = new Request.Builder()
                .url(reportHost)
                .get()
                .build();
        Call call = OkHttpUtils.getOkHttpClient().newCall(request);
        // Asynchronous and fire-and-forget: both callbacks are empty, so a failed report is lost
        // without any retry.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });
    }

    public void onCollection(String event, boolean isSucceed, JSONObject jsonObject) {
        try {
            // A null session id makes onReport generate a fresh one for each event.
            onReport(event, null, createInnerDataJson(isSucceed, jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Always reported as a success, so no "err" key is added.
     */
    public void onCollection(String event, JSONObject jsonObject) {
        try {
            onReport(event, null, createInnerDataJson(true, jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onCollection(String event, String session_id, boolean isSucceed, JSONObject jsonObject) {
        try {
            onReport(event, session_id, createInnerDataJson(isSucceed, jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the device info to the given data and returns it as Base64 text.
     */
    private String createInnerDataJson(boolean isSucceed, JSONObject jData) throws JSONException {
        //Self data reporting
        if (jData == null)
            jData = new JSONObject();
        // Writes into the caller's JSONObject in place, overwriting any existing keys with these
        // names.
        jData.put("cv", mVersion);
        jData.put("dt", mPhone);
        jData.put("os", os);
        jData.put("cn", cn);
        jData.put("imei", imei);
        // A failure is marked only by the added "err" key.
        if (!isSucceed)
            jData.put("err", "err");

        String jString = jData.toString();
        if (isShow)
            Log.e(TAG, "collectionStr = " + jString);
        // NO_WRAP keeps the output on one line. getBytes uses the platform's default charset.
        return new String(Base64.encode(jString.getBytes(), Base64.NO_WRAP));
    }


}
