/*
 * Plays a live stream received by the native player: startPlay configures reception and starts it,
 * and the native side reports back through notifyEvent, notifyVideoData and notifyAudioData.
 * Events are re-posted to a Handler, which keeps the watching flag and stops reception on codes 3
 * and 7. On code 13 it also creates the audio sink from the decoded format, then forwards each
 * event to the delegate. Video frames go straight to the play view. Audio frames are written to
 * the AudioPlay instance under the object's lock, the same lock startAudioPlay and stopAudioPlay
 * take.
 */
package com.pelvador.vhalllive.playlive;

import android.media.AudioFormat;
import android.os.Handler;
import android.os.Message;

import com.pelvador.jni.PelvadorLiveApi;
import com.pelvador.jni.PelvadorLiveApiHelper;
import com.pelvador.vhalllive.common.LiveObs;
import com.pelvador.vhalllive.common.LiveParam;
import com.pelvador.vhalllive.common.LogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PelvadorPlayLive implements LiveObs.LiveCallback {
    private final String TAG = "PelvadorPlayLive";
    private AudioPlay mAudioPlay = null;
    private GLPlayInterface mPlayView = null;
    private PelvadorLiveApi mNativeLive = null;
    private PelvadorPlayEventDelegate mPelvadorPlayEventDelegate = null;
   
    private LiveParam.WatchParam mParam = null;
    /**
     * Set true only when the handler sees code 2; cleared by stopPlay, stopAudioPlay and codes 3
     * and 7.
     */
    private boolean isWatching = false;
    
    public PelvadorPlayLive() {
        // Registers this object for native callbacks, so events can arrive as soon as the
        // constructor returns.
        mNativeLive = PelvadorLiveApiHelper.getNativeLivePlayer();
        mNativeLive.AddPlayerObs(new LiveObs(this));
    }
    
    public void setPelvadorPlayEventDelegate(PelvadorPlayEventDelegate delegate) {
        this.mPelvadorPlayEventDelegate = delegate;
    }
    
    public void setPlayView(GLPlayInterface playView) {
        this.mPlayView = playView;
    }
    
    public int setMonitorLogParam(String pelvador_user_param) {
        return mNativeLive.SetMonitorLogParam(pelvador_user_param);
    }
    
    public void setWatchParam(LiveParam.WatchParam param) {
        this.mParam = param;
    }
    
    public boolean getIsWatching() {
        return this.isWatching;
    }
    
    /**
     * Returns 0 when there is no native player instead of querying it.
     */
    public int GetRealityBufferTime() {
        if (mNativeLive != null) {
            return mNativeLive.GetRealityBufferTime();
        } else {
            return 0;
        }
    }
    
    /**
     * setWatchParam must have been called first, because mParam is read unconditionally. Returns
     * -1 when SetParam reports a negative result or url is null, otherwise StartRecv's result.
     */
    public int startPlay(String url) {
        int ret = mNativeLive.SetParam(
                mParam.getParamStr(), 
                PelvadorLiveApi.LiveCreateType.kLivePlayer.getValue());
        if (ret >= 0 && url != null) {
            return mNativeLive.StartRecv(url);
        } else {
            return -1;
        }
    }
    
    public void stopPlay() {
        isWatching = false;
        mNativeLive.StopRecv();
        stopAudioPlay();
    }
    
    /**
     * Creates the audio sink once; later format events are ignored while an instance exists. The
     * lock keeps notifyAudioData from seeing a half-built instance.
     */
    private void startAudioPlay(int samplerate, int channel, int bits) {
        synchronized (this) {
            if (mAudioPlay == null) {
                mAudioPlay = new AudioPlay();
                mAudioPlay.init(samplerate, channel, bits);
            }
        }
    }
    
    /**
     * Nulls the field under the same lock notifyAudioData uses, so no frame is written to a
     * destroyed player.
     */
    private void stopAudioPlay() {
        isWatching = false;
        synchronized (this) {
            if (mAudioPlay != null) {
                mAudioPlay.destroy();
                mAudioPlay = null;
            }
        }
    }
    
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * this object and runs every event there rather than on the native callback thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
            case 2: // connection established
                isWatching = true;
                break;
            case 3: // connection stopped
                isWatching = false;
                mNativeLive.StopRecv();
                break;
            case 7: // connection failed
                isWatching = false;
                mNativeLive.StopRecv();
                break;
            case 13: // decoded audio format info
                String info = (String)msg.obj;
                LogManager.e(TAG, "INFO_Decoded_Audio------------>"+info);
                JSONObject obj;
                try {
                    obj = new JSONObject(info);
                    int bitspersample = obj.optInt("bitsPerSample");
                    int numOfChannels = obj.optInt("numOfChannels");
                    int samplesPerSecond = obj.optInt("samplesPerSecond");
                    
                    // Example: {"bitsPerSample":16,"numOfChannels":2,"samplesPerSecond":44100}
                    // gives 44100, CHANNEL_OUT_STEREO and ENCODING_PCM_16BIT. Any channel count
                    // other than 1 maps to stereo and any bit depth other than 16 to 8-bit,
                    // including the 0 optInt returns for a missing key.
                    int sampleRateInHz = samplesPerSecond;
                    int channelConfig = numOfChannels == 1 ? AudioFormat.CHANNEL_OUT_MONO:AudioFormat.CHANNEL_OUT_STEREO;
                    int audioFormat = bitspersample == 16 ? AudioFormat.ENCODING_PCM_16BIT: AudioFormat.ENCODING_PCM_8BIT;
                    
                    LogManager.e(TAG, "sampleRate:"+sampleRateInHz+
                                       "numOfChannels:"+channelConfig+
                                       "bitsPerSameple:"+audioFormat);
                    startAudioPlay(sampleRateInHz, channelConfig, audioFormat);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
            }
            // Runs after the switch, so the delegate sees every code, 13 included, only once local
            // handling is done.
            if (mPelvadorPlayEventDelegate != null) {
                mPelvadorPlayEventDelegate.onEvent(msg.what, msg.obj.toString());
            }
        };
    };

    @Override
    public void notifyEvent(int resultCode, String content) {
        if (handler != null) {
            try {
                // Wraps the code and text in a Message so they are handled on the handler's
                // thread.
                Message message = new Message();
                message.what = resultCode;
                message.obj = content;
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void notifyVideoData(byte[] data) {
        // Frames are dropped while no view is set or the view is not ready.
        if(mPlayView != null){
            if(mPlayView.isReady()) mPlayView.playView(data);
        }

    }

    @Override
    public void onH264Video(byte[] data, int dataLength, int nNalSize) {
    }

    @Override
    public int notifyAudioData(byte[] data, int dataLength) {
        synchronized (this) {
            if(mAudioPlay != null) {
                if (mAudioPlay.isInitOK()) {
                    mAudioPlay.play(data, dataLength);
                }
            }
        }
        // Returns 1 whether or not the frame was played.
        return 1;
    }
   
    public interface PelvadorPlayEventDelegate {
        public void onEvent(int resultcode, String message);
    }
}
