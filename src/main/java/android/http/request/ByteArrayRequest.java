/*
 * Wraps a byte array as an HTTP request body and pairs it with a ByteBufferResponse. readInto,
 * writeTo and hasData all treat a null array as having no body.
 */
package android.http.request;

import android.http.response.ByteBufferResponse;
import android.http.response.HttpResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ByteArrayRequest extends HttpRequest<ByteBuffer> {

    private byte[] data;
    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public int readInto(byte[] buffer) {
        int nread = 0;
        if(data != null){
            // Only the leading bytes that fit are copied: 10 bytes of data into a 4-byte buffer
            // returns 4. Repeated calls copy the same prefix again, since no read position is
            // kept.
            nread = Math.min(data.length, buffer.length);
            System.arraycopy(data, 0, buffer, 0, nread);
        }
        return nread;
    }


    @Override
    public void writeTo(OutputStream out) throws IOException {
        if(data != null){
            out.write(data);
            out.flush();
        }
    }

    @Override
    public boolean hasData() {
        return data != null && data.length > 0;
    }

    @Override
    public HttpResponse<ByteBuffer> createResponse() {
        return new ByteBufferResponse();
    }
}
