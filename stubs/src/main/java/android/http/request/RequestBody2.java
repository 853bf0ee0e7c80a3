// Stand-in for the call SDK's android.http request body contract: written from this app's calls, not the SDK.
package android.http.request;

import android.http.response.ByteBufferResponse;
import android.http.response.HttpResponse;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Body side of an HTTP request: the data it sends and the response object that receives the
 * reply. The defaults describe a request without a body whose reply is kept as raw bytes.
 */
public interface RequestBody2<T> {

    /**
     * Copies body bytes into buffer.
     *
     * @return the number of bytes copied
     */
    default int readInto(byte[] buffer) {
        return 0;
    }

    /** Writes the body to the connection. */
    default void writeTo(OutputStream out) throws IOException {
    }

    /** @return whether there is a body to send */
    default boolean hasData() {
        return false;
    }

    /** @return a fresh response object that the reply body is written into */
    @SuppressWarnings("unchecked")
    default HttpResponse<T> createResponse() {
        return (HttpResponse<T>) new ByteBufferResponse();
    }
}
