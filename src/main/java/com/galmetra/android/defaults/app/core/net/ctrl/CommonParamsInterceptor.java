/*
 * Adds shared headers to a request: language (default zh_CN), session id, current millisecond
 * time, app version, user agent, and an HMAC-SHA1 signature. The signature covers module, method
 * and time and is keyed by the session secret. RewritingRequestInterceptor calls it before the
 * body conversion.
 */
package com.galmetra.android.defaults.app.core.net.ctrl;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.ximalaya.ting.android.opensdk.httputil.util.BASE64Encoder;

import java.util.Date;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class CommonParamsInterceptor  {
    public Request intercept(Request originalRequest) {
        HttpUrl httpUrl = originalRequest.url();
        Request.Builder requestBuilder = originalRequest.newBuilder();
        // Any exception is only logged, and the headers added before it stay. The request is still
        // built and sent, possibly unsigned.
        try {
            // 添加公共参数
            String cookieLanguage = TbcSharedpreferences.get("languageCookie","zh_CN");
            requestBuilder.addHeader("_local", cookieLanguage);

            requestBuilder.addHeader("_SID", MainApplication.getSessionId());
            String time = String.valueOf(new Date().getTime());
            requestBuilder.addHeader("_TIME", time);
            // The same time string goes into the header and the signed text, so the server can
            // recompute the signature.
            String signText = HmacSHA1Encrypt(getSignText(httpUrl, time), MainApplication.getSecretKey());
            requestBuilder.addHeader("_SIGN", signText);
            requestBuilder.addHeader("_version", AppInfoUtil.getVersionName(MainApplication.getInstance()));
            requestBuilder.addHeader("User-Agent", AppInfoUtil.getUserAgent(MainApplication.getInstance()));
        } catch (Exception e) {
            LogUtil.error("CommonParamsInterceptor",e);
        }
        return requestBuilder.build();


    }



    /**
     * An empty key yields an empty signature instead of an exception.
     */
    public static String HmacSHA1Encrypt(String encryptText, String encryptKey) throws Exception
    {
        if(StringUtils.isEmpty(encryptKey)){
            return "";
        }
        String MAC_NAME = "HmacSHA1";
        String ENCODING = "UTF-8";

        byte[] data=encryptKey.getBytes(ENCODING);
        //根据给定的字节数组构造一个密钥,第二参数指定一个密钥算法的名称
        SecretKey secretKey = new SecretKeySpec(data, MAC_NAME);
        //生成一个指定 Mac 算法 的 Mac 对象
        Mac mac = Mac.getInstance(MAC_NAME);
        //用给定密钥初始化 Mac 对象
        mac.init(secretKey);

        byte[] text = encryptText.getBytes(ENCODING);
        //完成 Mac 操作
        BASE64Encoder base64Encoder = new BASE64Encoder();
        // The HmacSHA1 digest is 20 bytes, which Base64 turns into 28 characters ending in one
        // "=".
        String newbase64Str = BASE64Encoder.encode(mac.doFinal(text));
        return newbase64Str;
    }

    /**
     * Takes the last two path segments as module and method: path segments user/login with time
     * 123 give "module=user&method=login&time=123". With fewer than two segments, both stay empty,
     * and a trailing slash makes method the empty last segment.
     */
    private String getSignText(HttpUrl httpUrl, String time) {
        String action = "";
        String method = "";
        StringBuilder sb = new StringBuilder();
        List<String> urlPartList = httpUrl.pathSegments();
        if ((urlPartList != null) && (urlPartList.size() > 1)) {
            method = urlPartList.get(urlPartList.size() - 1);
            action = urlPartList.get(urlPartList.size() - 2);
        }
        sb.append("module=");
        sb.append(action);
        sb.append("&");
        sb.append("method=");
        sb.append(method);
        sb.append("&");
        sb.append("time=");
        sb.append(time);
        return sb.toString();
    }


}
