/*
 * Holds the settings of one HTTP request: its target as a URL string or URI, a name, a key,
 * headers and fixed timeouts. Each instance copies the static default headers when it is created,
 * so putDefaultHeader affects only requests built afterwards.
 */
package android.http.request;

import java.net.URI;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HttpRequest<T> implements RequestBody2<T> {
    private static final Map<String, String> defaultHeaders = new HashMap<String, String>();
    static {
        defaultHeaders.put("Accept", "application/json");
        defaultHeaders.put("Accept-Charset", "UTF-8");
        defaultHeaders.put("Accept-Encoding", "gzip");
        // A default locale such as en_US becomes en-US, the hyphenated form used in HTTP language
        // tags.
        defaultHeaders.put("Accept-Language", Locale.getDefault().toString()
                .replace("_", "-"));      
        defaultHeaders.put("Content-Type", "application/json;charset=UTF-8");
    }
    public static void putDefaultHeader(String name, String value){
        defaultHeaders.put(name, value);
    }

    private String url;
    private URI uri;
    private String name;
    private String key;

    public HttpRequest() {
    }

    public HttpRequest(URI uri) {
        this.uri = uri;
    }

    public String getKey() {
        return key;
    }
    public void setKey(String key) {
        this.key = key;
    }
    /**
     * This initializer runs before either constructor body, so both constructors start with their
     * own mutable copy of the defaults.
     */
    private Map<String, String> headers = new HashMap<String, String>(defaultHeaders);
    public URI getUri() {
        return uri;
    }
    public void setUri(URI uri) {
        this.uri = uri;
    }
   
    public Map<String, String> getHeaders() {
        return headers;
    }
    /**
     * Replaces the whole map, so the default headers are lost unless the new map contains them.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Both timeouts are 30000, and neither has a setter here.
     */
    private int connectTimeout = 30 * 1000;
    private int readTimeout = 30 * 1000;

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }


    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

}
