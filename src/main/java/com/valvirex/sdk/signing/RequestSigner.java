/*
 * Produces an HMAC-SHA256 signature for a REST request. sign splits the query of a full URL into
 * parameters. buildSignString then joins, with newlines, the method, the path after baseUrl, the
 * sorted encoded parameters and a Base64 SHA-256 of at most the first 100 body bytes. hmacSha256
 * keys that text with the secret, and any failure makes sign return null.
 */
package com.valvirex.sdk.signing;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A helper service class for signing requests
 */
public class RequestSigner {
    private static final String TAG = RequestSigner.class.getSimpleName();

    /**
     * Read by each instance's initializer, so changing it affects only instances created
     * afterwards.
     */
    private static boolean useDevServer = true;
    private String baseUrl;

    {
        baseUrl = useDevServer ? "https://dev.videocloud.example/api/rest/external/v3/" : "https://cloud.videocloud.example/api/rest/external/v3/";
    }


    public static void setUseDevServer(boolean useDevServer) {
        RequestSigner.useDevServer = useDevServer;
    }

    /**
     * 构建签名的字符串
     *
     * @param url    请求链接
     * @param params 请求参数
     * @param body   请求的参数
     * @return 待签名的字符串
     */
    protected String buildSignString(final String url, final Map<String,
            String> params, final String body, final String method) throws Exception {
        final StringBuffer buffer = new StringBuffer(method);
        buffer.append("\n");
        // Cuts off as many leading characters as baseUrl has, so url must start with baseUrl: with
        // the dev base, .../v3/conference/list leaves conference/list.
        buffer.append(url.substring(baseUrl.length()));
        buffer.append("\n");

        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        for (String key : keys) {
            buffer.append(key).append("=");
            try {
                // Values are encoded again here even though sign stores them as they appear in the
                // URL.
                buffer.append(URLEncoder.encode(params.get(key), "UTF-8"));
            } catch (UnsupportedEncodingException e) {

            }
            buffer.append("&");
        }
        // Removes the trailing &; with no parameters, it would remove the preceding newline
        // instead.
        buffer.deleteCharAt(buffer.length() - 1);

        buffer.append("\n");
        byte[] bytes = body.getBytes("utf-8");
        // Both branches hash at most the first 100 body bytes: a 250-byte body hashes bytes 0 to
        // 99, and an empty body hashes zero bytes.
        if (bytes.length == 0) {
            buffer.append(Base64Util.encodeBase64(DigestUtil.sha256(bytes), ""));
        } else {
            final int len = 100;
            buffer.append(Base64Util.encodeBase64(DigestUtil
                    .sha256(bytes.length > len ? Arrays.copyOf(bytes, len) : bytes), ""));
        }
        return buffer.toString();
    }

    /**
     * HmacSHA256加密
     *
     * @param data    待加密的数据
     * @param sercert 密钥
     * @return 加密后的数据
     * @throws SignatureException 签名异常
     */
    private String hmacSha256(String data, String sercert) throws SignatureException {
        try {
            final SecretKeySpec signingKey = new SecretKeySpec(sercert.getBytes("UTF8"), "HmacSHA256");
            final Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);
            return Base64Util.encodeBase64(mac.doFinal(data.getBytes("UTF8")), "");
        } catch (final Exception e) {
            throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
        }
    }

    public String sign(String body, String method, String secret, String fullUrl) {
        String result = null;

        try {
            Map<String, String> params = new HashMap<>();

            // With no ?, indexOf gives -1: the whole URL is parsed as the query and substring(0,
            // -1) below throws, so sign returns null.
            int queryIndex = fullUrl.indexOf("?");
            String s = fullUrl.substring(queryIndex + 1);
            String[] split = s.split("&");

            for (String str : split) {
                // Limit -1 keeps empty values, so a= maps a to an empty string. A pair with no =
                // throws and yields null, and a repeated key keeps its last value.
                String[] split1 = str.split("=", -1);
                params.put(split1[0], split1[1]);
            }

            String signText = buildSignString(fullUrl.substring(0, queryIndex), params, body, method);
            result = hmacSha256(signText, secret);
            // Replacing spaces and then URL-encoding turns + into %2B, / into %2F and = into %3D.
            result = result.replace(" ", "+");
            result = URLEncoder.encode(result, "utf-8");
        } catch (Exception ignored) {
        }
        return result;
    }
}
