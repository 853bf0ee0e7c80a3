/*
 * Turns a request whose parameters sit in the query string into a signed form POST. getFullRequest
 * cuts the URL at its first question mark, moves each query pair into a FormBody, adds system
 * fields (app key, signature from getSign, timestamp, session, app name) and posts to the bare
 * path. It also returns a readable string of the decoded URL with the system fields appended,
 * which the logging interceptor prints. getUrlParams relies on getUrlParamStr to cut out the query
 * and on decodeParam for URL decoding.
 */
package com.galmetra.android.defaults.app.core.customNet.util;

import android.support.v4.util.Pair;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.core.engine.util.DecodeUtils;
import com.galmetra.android.defaults.app.utils.MD5GeneratorUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public class AppendPostParamUtil {

    public static Pair<Request,String> getFullRequest(Request originalRequest) {
        FormBody.Builder builder = new FormBody.Builder();
        HttpUrl httpUrl = originalRequest.url();
        // 获取请求的url
        String businessUrl = httpUrl.toString();
        try {
            businessUrl = URLDecoder.decode(businessUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //获得url中的请求参数 将参数添加到builder中
        Map<String, String> businessParams = getUrlParams(httpUrl.toString());
        // getUrlParams returns null when there is no query, hence the null check; fields are added
        // in HashMap order, not URL order.
        if (businessParams != null && !businessParams.isEmpty()) {
            for (Map.Entry<String, String> entry : businessParams.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }


        //获取表单密钥key
        String postUrl = businessUrl.split("[?]")[0];
        String sign_ = getSign(postUrl);

        // 系统参数
        builder.add("appKey_", AppEnvConstants.appKey);
        builder.add("sign_", sign_);
        builder.add("timestamp_", String.valueOf(new Date().getTime()));
        builder.add("session_", MainApplication.getSessionId());
        builder.add("_requestFrom", AppEnvConstants.appName);

        RequestBody requestBodyPost = builder.build();

        Request requestPost = new Request.Builder()
                .url(postUrl)
                .post(requestBodyPost)
                .build();


        StringBuffer sysParam = new StringBuffer();
        sysParam.append("appKey_=");
        sysParam.append(AppEnvConstants.appKey);
        sysParam.append("&");
        sysParam.append("sign_=");
        sysParam.append(sign_);
        sysParam.append("&");
        sysParam.append("timestamp_=");
        sysParam.append(String.valueOf(new Date().getTime()));
        sysParam.append("&");
        sysParam.append("session_=");
        sysParam.append(MainApplication.getSessionId());

        String totalParam = null;
        // The display string leaves out _requestFrom and joins with & or ? depending on whether a
        // query was already present.
        if(businessUrl.contains("?")){
            totalParam = businessUrl +"&"+sysParam;
        }else{
            totalParam = businessUrl +"?"+sysParam.toString();
        }
        Pair<Request,String> pair = new Pair<>(requestPost,totalParam);

        return pair;
    }

    private static String getSign(String url){

        String uriStr = null;
        String[] urlArr = url.split("open");
        if (urlArr.length >= 2) {//判断是否包含请求路径
            uriStr = urlArr[1];
        }
        String[] uriArr = uriStr.split("\\.");
        String uri = null;
        if(uriArr.length >= 2){
            uri = uriArr[0];
        }
        String signText =  AppEnvConstants.appSecret + "|" + uri + "|" +AppEnvConstants.appSecret;

        String md5 = MD5GeneratorUtil.getHexMD5(signText);
        // A null from the hash helper passes through as a null sign.
        return md5 != null ? md5.toUpperCase() : null;
    }

    private static Map<String, String> getUrlParams(String url) {
        Map<String, String> resultMap = null;
        String paramStr = getUrlParamStr(url);
        if (StringUtils.isNotBlank(paramStr)) {
            //将剩余部分根据&符拆分
            String[] keyValueArr = paramStr.split("[&]");
            if (keyValueArr.length > 0) {//判断是否有参数
                // Sizes the map so all pairs fit without a resize under the 0.75 load factor; 3
                // pairs give ceil(4.29) = 5.
                resultMap = new HashMap<>((int)Math.ceil(keyValueArr.length/0.7));
                for (String s : keyValueArr) {
                    // Everything after the first "=" is kept as the value.
                    String[] keyValueSplit = s.split("[=]", 2);
                    // "a=1" stores a with 1 run through decodeParam and then
                    // DecodeUtils.decodeMessages; "a=" and "a" both store a with ""; a blank key
                    // with no value is dropped; a repeated key keeps its last value.
                    if (keyValueSplit.length > 1 && !keyValueSplit[1].isEmpty()) {//存在参数
                        resultMap.put(decodeParam(keyValueSplit[0]), DecodeUtils.decodeMessages(decodeParam(keyValueSplit[1])));
                    } else if (StringUtils.isNotBlank(keyValueSplit[0])) {//只存在参数名，不存在值
                        resultMap.put(decodeParam(keyValueSplit[0]), "");
                    }
                }
            }
        }
        return resultMap;
    }

    private static String decodeParam(String s) {
        try {
            return URLDecoder.decode(s, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // On failure the raw text is kept rather than dropping the parameter.
            return s;
        }
    }

    /**
     * Returns everything after the first ?, never null: "p?x=1?y=2" splits into three parts and is
     * rebuilt as "x=1?y=2", while "p?" yields "" because split drops trailing empty strings.
     */
    private static String getUrlParamStr(String url) {
        String paramString = "";
        if (StringUtils.isNotBlank(url)) {
            //根据？符拆分
            String[] urlSplitArr = url.trim().split("[?]");
            if (urlSplitArr.length > 1) {//存在？符
                //将?符前的去掉
                for (int i = 1; i < urlSplitArr.length; i++) {
                    paramString += urlSplitArr[i];
                    if (i != urlSplitArr.length - 1) {//最后一位不加,若拆出来超过2个元素，重新拼装的时候把?加上
                        paramString += "?";
                    }
                }
            }
        }
        return paramString;
    }



}
