/*
 * Rewrites a request so its URL query parameters become a JSON object body, sent as POST to the
 * same URL with the query removed.
 */
package com.galmetra.android.defaults.app.core.net.ctrl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 格式化请求体
 *<p>1. 把请求参数转换为json格式</p>
 *
 */
public class TransRequestParamIntercepter {

	public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");


	/**
	 * 适用对原始请求体进行intercept转换为json格式
	 * 
	 * @param originalRequest
	 *            原始请求
	 * @return Request 转换后请求
	 * @throws IOException
	 *             IO异常
	 */
	public Request intercept(Request originalRequest) throws IOException {
		Request request = null;
		HttpUrl httpUrl = originalRequest.url();
		Request.Builder requestBuilder = originalRequest.newBuilder();
		Set<String> paramSet = httpUrl.queryParameterNames();

		// Gson only quotes names. Values are appended raw, so each must already be JSON text:
		// ?a=1&b="x" becomes {"a":1,"b":"x"}. A repeated name keeps its first value.
		Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
		StringBuilder bodyStringBuffer = new StringBuilder();
		bodyStringBuffer.append("{");
		for (String paramName : paramSet) {
			List<String> paramList = httpUrl.queryParameterValues(paramName);
			bodyStringBuffer.append(gson.toJson(paramName));
			bodyStringBuffer.append(":");
			bodyStringBuffer.append(paramList != null ? paramList.get(0) : null);
			bodyStringBuffer.append(",");
		}
		// Drops the trailing comma; with no parameters the body is "{}".
		if (paramSet.size() > 0) {
			bodyStringBuffer.deleteCharAt(bodyStringBuffer.length() - 1);
		}
		bodyStringBuffer.append("}");
		String url = getUrl(httpUrl);
		// post() replaces the original method, so even a GET leaves as POST.
		requestBuilder.url(url).post(RequestBody.create(MEDIA_TYPE, bodyStringBuffer.toString()));
		request = requestBuilder.build();
		return request;
	}

	private String getUrl(HttpUrl httpUrl){
		String urlStr = httpUrl.toString();
		// Keeps everything before the first "?", which strips the query now carried in the body.
		String[] strings = urlStr.split("[?]");
		String result = "";
		if(strings.length > 0){
			result = strings[0];
		}
		return result;
	}
}
