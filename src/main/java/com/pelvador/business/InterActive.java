/*
 * Wraps the VHILSS base class for an interactive live room, adding a MessageServer and the
 * WebinarInfo that supplies the enter token, join id and webinar id. The Builder collects the
 * context and two callbacks, and the constructor passes the room callback to the base class and
 * the message callback to a new MessageServer. setWebinarInfo must run before enterRoom, publish,
 * unpublish or switchDevice, since each of them reads webinarInfo. unpublish and switchDevice send
 * requests through the shared InteractiveRepository and pass its result back to the caller's
 * callback. onDestory tears down the base room first and then disconnects the message server.
 */
package com.pelvador.business;

import android.content.Context;
import android.text.TextUtils;

import com.pelvador.business.data.RequestCallback;
import com.pelvador.business.data.WebinarInfo;
import com.pelvador.business.data.source.InteractiveRepository;
import com.pelvador.business.data.source.remote.InteractiveRemoteDataSource;
import com.pelvador.vhallrtc.client.Room;
import com.pelvador.vhallrtc.client.Stream;
import com.pelvador.vhallrtc.client.VHRenderView;

/**
 * 互动直播类 继承 VHILSS 处理直播 mic 请求
 * 通过 {@link Builder} 创建, 调用 {@link InterActive#enterRoom()} 进入房间 <br/>
 * 调用 {@link InterActive#publish()} <br/>
 * 调用 {@link InterActive#unpublish(RequestCallback)} <br/>
 * 调用 {@link InterActive#leaveRoom()}<br/>
 */
public class InterActive extends VHILSS {
    private MessageServer messageServer;
    private WebinarInfo webinarInfo;

    /**
     * Hands the same WebinarInfo instance to the message server, so this class and the
     * MessageServer work from one shared object.
     */
    protected void setWebinarInfo(WebinarInfo webinarInfo) {
        this.webinarInfo = webinarInfo;
        messageServer.setWebinarInfo(this.webinarInfo);
    }

    public InterActive(Builder builder) {
        super(builder.context, builder.roomCallback);
        this.messageServer = new MessageServer();
        messageServer.setCallback(builder.messageCallback);
    }

    public void enterRoom() {
        // Does nothing and reports nothing when no WebinarInfo is set or its enterToken is empty.
        if (webinarInfo != null && !TextUtils.isEmpty(webinarInfo.enterToken)) {
            super.enterRoom(webinarInfo.enterToken);
        }
    }

    public void publish() {
        // Passes the join id as both arguments of the base publish.
        super.publish(webinarInfo.join_id, webinarInfo.join_id);
    }

    /**
     * unpublish 主动下麦
     *
     * @param callback
     */
    public void unpublish(final RequestCallback callback) {
        // Stops the local stream before telling the server. The caller's callback reports only the
        // outcome of the server request.
        super.unpublish();
        InteractiveRepository interactiveRepository = InteractiveRepository.getInstance(InteractiveRemoteDataSource.getInstance());
        // The join id is sent twice, around the webinar id, matching how switchDevice builds its
        // request.
        interactiveRepository.onDownMic(webinarInfo.join_id, webinarInfo.webinar_id, webinarInfo.join_id, new RequestCallback() {
            @Override
            public void onSuccess() {
                // callback must be non-null, because both branches call it without a check.
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }


    @Override
    public void leaveRoom() {
        super.leaveRoom();
    }

    public void switchCamera() {
        // Does nothing when there is no local stream yet.
        if (mLocalStream != null)
            mLocalStream.switchCamera();
    }

    /**
     * 切换设备状态
     *
     * @param device
     * @param setType
     * @param callback
     */
    public void switchDevice(int device, int setType, final RequestCallback callback) {
        InteractiveRepository interactiveRepository = InteractiveRepository.getInstance(InteractiveRemoteDataSource.getInstance());
        // device and setType are sent unchanged. Nothing local changes here, and the callback only
        // reflects the server response.
        interactiveRepository.onSwitchDevice(webinarInfo.join_id, webinarInfo.webinar_id, device, setType, webinarInfo.join_id, new RequestCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    public void onDestory() {
        // Releases the base room before the message connection is dropped.
        super.destory();
        messageServer.disconnect();

    }

    /**
     * Passed to the VHILSS base through the constructor.
     */
    public interface RoomCallback {

        void onDidConnect();

        void onDidError();

        public void onDidPublishStream();

        public void onDidUnPublishStream();

        public void onDidSubscribeStream(Stream mStream, VHRenderView renderView);

        public void onDidRemoveStream(Room room, Stream mStream);

        public void onDidRoomStatus(Room room, Room.VHRoomStatus status);
    }


    public static class Builder {
        private RoomCallback roomCallback;
        private MessageServer.Callback messageCallback;
        private Context context;


        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder messageCallback(MessageServer.Callback messageCallback) {
            this.messageCallback = messageCallback;
            return this;
        }


        public Builder roomCallback(RoomCallback roomCallback) {
            this.roomCallback = roomCallback;
            return this;
        }


        public InterActive build() {
            // Returns null only when both context and roomCallback are missing. With a context but
            // no roomCallback, an InterActive is still built and receives a null room callback.
            if (context == null && roomCallback == null) {
                return null;
            }
            return new InterActive(this);
        }
    }
}
