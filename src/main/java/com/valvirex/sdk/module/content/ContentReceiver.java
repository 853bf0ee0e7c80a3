/*
 * Polls a content server over HTTP for zipped frames while the content state is receiving and
 * hands decoded frames to a callback. State changes, request triggers, response bytes and failures
 * are each wrapped in a numbered message and dispatched by MessageHandler, so the HTTP callbacks
 * never act on state directly. A non-idle state builds the request URL and schedules the first
 * fetch; each response is unzipped into JPEG images plus JSON metadata and run through the slice
 * processor. On success the frame's sequence is carried in the next request; failures reset it to
 * -1 and retry, and an idle state ends the loop.
 */
package com.valvirex.sdk.module.content;

import android.graphics.Bitmap;
import android.http.HttpClient;
import android.http.request.HttpRequest;
import android.http.response.HttpResponse;
import android.log.L;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.f;

import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.util.JsonUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ContentReceiver {

    private final static Logger logger = Logger.getLogger("ContentRxProcessor");

    /**
     * Copied into the URL only when receiving starts, so setUserId must run before a non-idle
     * state arrives; later changes apply from the next start.
     */
    private long userId;

    /**
     * Appended to every request URL: -1 after a start or any failure, otherwise the seq of the
     * last frame delivered to the listener.
     */
    private volatile long originSeq = -1;
    /**
     * Time of the last request or scheduling, used by scheduleNextRequest to space requests.
     */
    private long lastRequestTime = SystemClock.elapsedRealtime();

    private f handler = f.a("ContentRxProcessor", 10, new MessageHandler());

    /**
     * Only the exact strings CONTENT_STATE_IDLE and CONTENT_STATE_RECEIVING matter: any non-idle
     * value starts fetching, but responses and retries are acted on only in
     * CONTENT_STATE_RECEIVING.
     */
    private volatile String state = "CONTENT_STATE_IDLE";

    private String requestKey = "";
    private String resId = "";
    private String serverUrl = "";

    /**
     * Holds the URL up to "origin_seq=", so each request only appends the current sequence;
     * emptied on stop.
     */
    private StringBuilder urlBuilder = new StringBuilder();

    private SliceProcessor sliceProcessor;

    private ContentCallback listener;

    /**
     * Scratch buffer reused for every zip entry read, shared across calls to unzipFrame.
     */
    private byte[] readBuffer;

    /**
     * Cleared by parseMetadata when the content type is not "frames", which makes
     * handleContentData stop and report unsupported content.
     */
    private boolean contentTypeValid;

    public interface ContentCallback {
        void onFrameDecoded(ContentFrame frame, Bitmap[][] slices);

        void onUnsupportedContent();
    }

    private class MessageHandler implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {

            try {
                // Codes: 1 state change, 2 send a request, 3 response bytes, 4 download failure;
                // any exception is printed and the message reported as not handled.
                switch (msg.what) {
                    case 1:
                        ContentStateInfo recvInfo = (ContentStateInfo) msg.obj;
                        handleContentState(recvInfo);
                        break;
                    case 2:
                        requestContent();
                        break;
                    case 3:
                        byte[] frame = (byte[]) msg.obj;
                        handleContentData(frame);
                        break;
                    case 4:
                        handleDownloadFailure();
                        break;
                    default:
                        return false;
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public ContentReceiver(ContentCallback listener) {
        sliceProcessor = new SliceProcessor();
        this.listener = listener;
        readBuffer = new byte[1024];
        contentTypeValid = true;
    }

    public void setUserId(long id){
        userId = id;
    }

    /**
     * Only enqueues the info; the change takes effect when handleContentState runs.
     */
    public void postContentState(ContentStateInfo recvInfo){
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = recvInfo;
        sendMessage(msg, 0);
    }

    private void handleContentState(ContentStateInfo recvInfo){
        L.i("handleCRXState " + recvInfo);
        if(recvInfo == null){
            L.w("ContentRecvInfo is null");
            return;
        }
        // A repeat of the current state is ignored, so resending the receiving state neither
        // restarts the download nor resets the sequence; an idle state at startup is likewise a
        // no-op.
        if(state.equals(recvInfo.getState())){
            L.i("ContentRecvInfo state is not changed!");
            return;
        }
        state = recvInfo.getState();
        if("CONTENT_STATE_IDLE".equals(recvInfo.getState())){
            stopReceiving();
        }else{
            startReceiving(recvInfo);
            // Reset after starting so a type error from an earlier session does not block this
            // one; the first request is still 300 ms away.
            contentTypeValid = true;
        }

    }

    private void stopReceiving(){
        L.i("stopCRX");
        urlBuilder.setLength(0);
        // Cancels only pending request messages; a request already sent may still answer, but its
        // data or failure is then dropped because the state is no longer receiving.
        removeMessages(2);
    }

    private void startReceiving(ContentStateInfo recvInfo){
        L.i("startCRX " + recvInfo);
        requestKey = recvInfo.getKey();
        resId = recvInfo.getResId();
        serverUrl = recvInfo.getServerUrl();
        // Example: serverUrl S, resId 42 and userId 7 give
        // S/content_server/v1/getcontent?res_id=42&user_id=7&platform=android&origin_seq=, to
        // which the first request appends -1.
        urlBuilder.setLength(0);
        urlBuilder.append(serverUrl);
        urlBuilder.append("/content_server/v1/getcontent");
        urlBuilder.append("?res_id=");
        urlBuilder.append(resId);
        urlBuilder.append("&user_id="+userId+"&platform=android");
        urlBuilder.append("&origin_seq=");
        originSeq = -1;

        // Drops any request already scheduled, so a restart leaves only one poll loop running.
        removeMessages(2);

        Message msg = Message.obtain();
        msg.what = 2;
        sendMessage(msg, 300L);
    }

    private void requestContent(){

        try {
            // Taken before sending, so request spacing is measured from when a request goes out,
            // not from its response.
            lastRequestTime = SystemClock.elapsedRealtime();
            // A serverUrl or resId with characters illegal in a URI makes this throw, which is
            // caught below and handled as a download failure.
            final URI uri = new URI(urlBuilder.toString() + originSeq);
            L.i(urlBuilder.toString() + originSeq);
            HttpRequest request = new HttpRequest(uri);
            request.setKey(requestKey);
            // Both callbacks only post messages, so responses are processed in the same message
            // flow as everything else.
            HttpClient.execute(request, new HttpClient.Callback() {
                @Override
                public void onError(Exception e) {
                    L.i("on down exception");
                    e.printStackTrace();
                    postDownloadFailure();
                }

                @Override
                public void onResponse(HttpResponse resp) {
                    if(resp.isSuccess()){
                        if (resp.getBody() instanceof  ByteBuffer) {
                            ByteBuffer body = (ByteBuffer) resp.getBody();
                            postFrameData(body);
                        }
                    }else{
                        L.i("on down failed, resp = "+resp.toString());
                        postDownloadFailure();
                    }
                }
            }, requestKey);

        } catch (Exception e) {
            e.printStackTrace();
            postDownloadFailure();
        }


    }

    /**
     * A zero delay posts at once, any other value after that many milliseconds; exceptions are
     * caught so a failed post only loses that one message.
     */
    private void sendMessage(Message msg, long timeDelay){
        try {
            if(handler != null){
                if(timeDelay == 0){
                    handler.sendMessage(msg);
                }else{
                    handler.sendMessageDelayed(msg, timeDelay);
                }
            }
        } catch (Exception err) {
            L.w("sendMessage2Handler fail " + err.toString());
        }
    }

    private void removeMessages(int what){
        try {
            if(handler != null){
                handler.removeMessages(what);
            }
        } catch (Exception err) {
            L.w("sendMessage2Handler fail " + err.toString());
        }
    }

    private void postFrameData(ByteBuffer data){
        Message msg = Message.obtain();
        msg.what = 3;
        // array() returns the whole backing array, so the body must be an array-backed buffer
        // holding exactly the response bytes.
        msg.obj = data.array();
        sendMessage(msg, 0);
    }

    private void postDownloadFailure(){
        Message msg = Message.obtain();
        msg.what = 4;
        sendMessage(msg, 0);
    }

    private void handleDownloadFailure(){
        L.i("down load failed");
        // Resets the sequence and retries after a fixed 300 ms while receiving; in any other state
        // the loop ends here.
        originSeq = -1;
        if(state.equals("CONTENT_STATE_RECEIVING")){
            Message msg = Message.obtain();
            msg.what = 2;
            sendMessage(msg, 300L);
        }else{
            L.i("handleDownloadFailure on idle state, ignore");
        }
    }

    private void handleContentData(byte[] frameData){

        // Drops data that arrives after a stop or in any state other than receiving.
        if(state.equals("CONTENT_STATE_RECEIVING") ==  false){
            L.i("handleContentData frame data is not valid");
            return;
        }
        ContentFrame frame = unzipFrame(frameData);
        // Checked after unzipping because parseMetadata clears the flag there; the state is
        // switched to idle locally, so no further request is scheduled until a new non-idle state
        // arrives.
        if(contentTypeValid == false){
            L.i("unsupport content Type");
            state = "CONTENT_STATE_IDLE";
            if (listener != null) {
                listener.onUnsupportedContent();
            }
            return;
        }
        // Missing metadata, an unzip error or an invalid frame restarts from sequence -1 instead
        // of stopping.
        if(frame == null || frame.isValid() == false){
            L.i("handleContentData frame info is not valid");
            originSeq = -1;
            scheduleNextRequest();
            return;
        }
        if(!processSlices(frame)){
            L.i("handleContentData fail to process content slices");
            originSeq = -1;
            scheduleNextRequest();
            return;
        }
        if (listener != null) {
            listener.onFrameDecoded(frame, sliceProcessor.getSlices());
        }

        // Advanced only after the listener has run, so the next request carries this frame's seq.
        originSeq = frame.getMetadata().getSeq();
        scheduleNextRequest();
    }


    /**
     * Returns a frame even without a metadata entry (its metadata is then null) and returns null
     * only on an exception. Entries other than metadata.txt and names ending in .jpg are skipped;
     * JPEG bytes are keyed by entry name, so a repeated name keeps the last one.
     */
    private ContentFrame unzipFrame(byte[] frameData) {
        ZipInputStream zipInputStream = null;
        try {
            ContentFrame frame = new ContentFrame();
            frame.setImages(new HashMap<String, byte[]>());
            ByteArrayInputStream inputStream = new ByteArrayInputStream(frameData);
            zipInputStream = new ZipInputStream(inputStream);
            while (true) {
                ZipEntry entry = zipInputStream.getNextEntry();
                if (entry == null) {
                    break;
                }
                String entryName = entry.getName();
                if (entryName.equals("metadata.txt")) {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    while (true) {
                        // read returns -1 at the end of the current entry, which ends the copy
                        // loop.
                        int length = zipInputStream.read(readBuffer, 0, readBuffer.length);
                        if (length > 0) {
                            buffer.write(readBuffer, 0, length);
                        } else {
                            break;
                        }

                    }
                    ContentFrameMetadata metadata = parseMetadata(buffer.toByteArray());
                    frame.setMetadata(metadata != null ? new FrameMetadataWrapper(metadata) : null);
                } else if (entryName.endsWith(".jpg")){
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    while (true) {
                        int length = zipInputStream.read(readBuffer, 0, readBuffer.length);
                        if (length > 0) {
                            buffer.write(readBuffer, 0, length);
                        } else {
                            break;
                        }

                    }
                    frame.getImages().put(entryName, buffer.toByteArray());
                }
            }
            return frame;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private ContentFrameMetadata parseMetadata(byte[] binMetadata) {

        try {
            ContentFrameMetadata jsonObj = null;
            // The outer JSON carries a type and a nested metadata field, which is parsed again
            // into ContentFrameMetadata; a missing type throws and is caught, giving null.
            ContentResponse meta = JsonUtil.toObject(ByteBuffer.wrap(binMetadata), ContentResponse.class);
            if(meta == null){
                return null;
            }
            if(meta.getType().equals("frames") == false){
                L.i("invalid content type "+meta.getType());
                contentTypeValid = false;
                return null;
            }
            if(meta.getMetadata() != null){
                jsonObj = JsonUtil.toObject(meta.getMetadata(), ContentFrameMetadata.class);
            }
            L.i("metadata " + jsonObj);
            return jsonObj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    private boolean processSlices(ContentFrame frame) {
        // Fails both when the slice processor rejects the frame and when its slices are not yet
        // complete; either way handleContentData restarts from sequence -1.
        if (!sliceProcessor.process(frame)) {
            return false;
        }
        if (!sliceProcessor.isComplete()) {
            return false;
        }
        return true;
    }

    // Keeps successive content requests at least 300 ms apart.
    private void scheduleNextRequest(){
        // Ends the poll loop once the state leaves receiving.
        if(state.equals("CONTENT_STATE_RECEIVING") == false){
            return;
        }
        long timeFromLast = SystemClock.elapsedRealtime();
        long timeDelay = 1;
        // Example: a last request 120 ms ago gives a 180 ms delay; 300 ms or more, or a clock
        // showing no progress, gives 1 ms.
        if(timeFromLast > lastRequestTime){
            timeDelay = timeFromLast - lastRequestTime;
            timeDelay = timeDelay < 300L ? 300L - timeDelay : 1;
        }
        // Set to now so a reschedule without a new request measures from here; requestContent
        // overwrites it when the request goes out.
        lastRequestTime = timeFromLast;
        Message msg = Message.obtain();
        msg.what = 2;
        sendMessage(msg, timeDelay);
    }
}
