// Stand-in for the call SDK's android.http ByteBufferResponse: written from this app's calls, not the SDK.
package android.http.response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Keeps the reply body in memory; the body becomes a heap ByteBuffer when the stream from
 * {@link #openStream()} is closed.
 */
public class ByteBufferResponse extends HttpResponse<ByteBuffer> {

    private ByteArrayOutputStream stream;

    @Override
    public OutputStream openStream() {
        stream = new ByteArrayOutputStream() {
            @Override
            public void close() throws IOException {
                super.close();
                body = ByteBuffer.wrap(toByteArray());
            }
        };
        return stream;
    }

    @Override
    public void release() {
        stream = null;
        body = null;
    }
}
