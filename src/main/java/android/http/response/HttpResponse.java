/*
 * Base for a typed HTTP response holding a status code, message, headers and body. Subclasses
 * supply openStream and release.
 */
package android.http.response;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class HttpResponse<T> {
    private Map<String, String> headers = new HashMap<String, String>();
    protected T body;
    public T getBody() {
        return body;
    }
    public boolean isSuccess(){
        // Only 200 and 201 count as success, so 204, redirects and the initial code 0 before
        // setCode all return false.
        return code == 200 || code == 201;
    }
    private int code;
    private String message;
    public int getCode() {
        return code;
    }
    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }

    public String putHeader(String key, String value) {
        // Returns the value the key held before, or null if the key was new.
        return headers.put(key, value);
    }

    public abstract OutputStream openStream();
    public abstract void release();


    @Override
    public String toString() {
        return "HttpResponse [headers=" + headers + ", data=" + body
                + ", code=" + code + "]";
    }

}
