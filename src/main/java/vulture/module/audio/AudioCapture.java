/*
 * Captures mono 16-bit PCM from an AudioRecord on its own thread and hands each 20 ms block to
 * NativeDataSourceManager under the current sourceId. setConfig must run before startCapture,
 * because it builds the recorder and the optional echo canceler. stopCapture joins the thread and
 * releases and nulls both, so each new start needs a fresh setConfig. sourceId and muted are
 * volatile because the recording thread reads them while other threads set them, and failures are
 * announced by a broadcast intent.
 */
package vulture.module.audio;

import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Process;
import android.os.SystemClock;
import android.utils.StringUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import vulture.module.call.nativemedia.NativeDataSourceManager;

public class AudioCapture {

    /**
     * Bytes per read, set by createAudioRecord to 20 ms of audio; the same size is passed to
     * putAudioData.
     */
    private int bufferSize;

    private Context context;

    private AudioRecord recorder;

    private Thread recordingThread;

    /**
     * This is the recording loop's condition. compareAndSet in startCapture lets only one thread
     * claim it until stopCapture clears it.
     */
    private AtomicBoolean capturing = new AtomicBoolean(false);

    private volatile boolean enabled = true;

    private volatile String sourceId;

    /**
     * Muting only takes effect when embedAec is true, in which case zeroed blocks are sent;
     * stopCapture clears it.
     */
    private volatile boolean muted = false;

    private boolean embedAec = false;

    private AcousticEchoCanceler echoCanceler;

    public AudioCapture(Context context) {
        this.context = context;
    }

    /**
     * 配置参数
     */
    public void setConfig(int audioSource, int sampleRate, boolean useEmbedAec) {
        embedAec = useEmbedAec;
        L.i("AudioCapture", "AudioCapture setConfig: audioSource=" + audioSource + ", sampleRate=" + sampleRate + ", usingEmbedAEC=" + embedAec);
        // Assigning the return value leaves recorder null on any failure, which startCapture later
        // reports by broadcast.
        recorder = createAudioRecord(audioSource, sampleRate);
        if (recorder == null) {
            L.i("AudioCapture", "AudioCapture getAudioRecord failed");
        } else if (embedAec) {
            // The canceler is bound to this recorder's audio session, so it must be created after
            // the recorder; its success flag is ignored here.
            int sessionId = recorder.getAudioSessionId();
            initAec(sessionId);
        }
    }

    public void setMute(boolean mute) {
        L.i("AudioCapture", "AudioCapture.setMute from " + muted + " to " + mute);
        muted = mute;
    }

    /**
     * 开始采集数据
     */
    public void startCapture() {
        // With no recorder, the failure is broadcast, nothing starts and capturing stays false.
        if (recorder == null) {
            sendAudioBroadcast();
            L.w("AudioCapture", "AudioCapture.startCapture failed: recorder is null");
            return;
        }

        L.i("AudioCapture", "AudioCapture.startCapture: sourceId: " + sourceId + ", state: " + recorder.getState() + ", sampleRate: " + recorder.getSampleRate() + ", audioSource: " + recorder.getAudioSource());

        // A second call while capturing returns here, so at most one recording thread runs.
        if (!capturing.compareAndSet(false, true)) {
            L.w("AudioCapture", "AudioCapture.startCapture: isRecording value is not expected");
            return;
        }

        recordingThread = new Thread(new Runnable() {

            @Override
            public void run() {
                L.i("AudioCapture", "AudioCapture.startCapture: Recorder Thread Enter, id: " + recordingThread.getId());
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

                // If startRecording throws, the thread ends while capturing is still true, so
                // stopCapture must run before startCapture can start again.
                try {
                    recorder.startRecording();
                } catch (Exception e) {
                    L.w("AudioCapture", "AudioCapture.startCapture: startRecording failed, message is " + e.getMessage());
                    //标记不可用并发送广播
                    setEnabled(false);
                    sendAudioBroadcast();
                    return;
                }
                L.i("AudioCapture", "AudioCapture.startCapture: recoder is started");
                // Both buffers are allocated once per thread; the second is never written, so
                // sending it gives silence of the same length.
                byte data[] = new byte[bufferSize];
                byte data_zero[] = new byte[bufferSize];//静音数据
                while (capturing.get()) {
                    // read blocks until data arrives and returns the byte count or a negative
                    // error code.
                    int ret = recorder.read(data, 0, bufferSize);

                    //设置采集状态，读取失败时发送广播
                    handleReadResult(ret);

                    // On any failed read (0 or less) the thread sleeps 5 ms, which keeps the loop
                    // from spinning on a broken recorder.
                    if (ret <= 0) {//读取出错时短暂休眠
                        L.i("AudioCapture", "AudioCapture.startCapture: Recording Thread read data error, ret=" + ret);
                        SystemClock.sleep(5);
                        continue;
                    }

                    //静音且使用内置回音消除时推送静音数据
                    if (StringUtil.isNotEmpty(sourceId)) {
                        // Nothing is pushed while sourceId is empty, as after AudioHandler sets it
                        // to an empty string on connect, until onStreamRequested supplies a real
                        // id.
                        NativeDataSourceManager.putAudioData(sourceId, (muted && embedAec) ? data_zero : data, bufferSize, recorder.getSampleRate(), System.nanoTime() * 100, -1);
                    }
                }
                // This is reached once stopCapture clears capturing. Stop errors are only logged,
                // and release happens in stopCapture after the join.
                try {
                    recorder.stop();
                } catch (Exception e) {
                    L.w("AudioCapture", "AudioCapture.startCapture: stop recoder failed");
                }
                L.i("AudioCapture", "AudioCapture.startCapture: Recorder Thread Exit");
            }
        }, "Audio Recorder");
        recordingThread.start();
    }

    /**
     *
     * @param result
     * @return 是否读取成功
     */
    private boolean handleReadResult(int result) {
        // A positive count enables; zero or a negative count disables and broadcasts. A recorder
        // that keeps failing therefore broadcasts on every pass, about every 5 ms.
        boolean status = false;
        if (result > 0) {
            status = true;
        }
        setEnabled(status);
        if (!status) {
            sendAudioBroadcast();
        }
        return status;
    }

    /**
     * 发送音频采集异常广播
     */
    private void sendAudioBroadcast() {
        // The broadcast carries a fixed action and no extras, so receivers learn only that capture
        // failed.
        Intent intent = new Intent("com.dragoon.android.broadcast.audio");
        context.sendBroadcast(intent);
    }

    /**
     * 停止采集数据
     */
    public void stopCapture() {
        L.i("AudioCapture", "AudioCapture.stopCapture enter");

        muted = false;//停止采集时，清空静音标识
        // After a failed setConfig or a previous stopCapture there is nothing to stop, and
        // capturing is left untouched.
        if (recorder == null) {
            L.w("AudioCapture", "AudioCapture.stopCapture failed: recorder is null");
            return;
        }

        // Clearing first lets the loop exit after its current read. join then waits for
        // recorder.stop() in that thread, so release never overlaps a read.
        capturing.set(false);

        if (recordingThread != null) {
            try {
                recordingThread.join();
            } catch (InterruptedException e) {
                L.w("AudioCapture", "AudioCapture.stopCapture: recordingThread join failed, message is " + e.getMessage());
            } finally {
                // The thread reference is dropped even if the join was interrupted.
                recordingThread = null;
            }
        }

        if (recorder != null) {
            try {
                recorder.release();
            } catch (Exception e) {
                L.w("AudioCapture", "AudioCapture.startCapture: release recoder failed, message is " + e.getMessage());
            } finally {
                recorder = null;
            }
        }

        // The canceler is released with the recorder because it was bound to that recorder's
        // session.
        releaseAec();

        L.i("AudioCapture", "AudioCapture.stopCapture exit");
    }

    /**
     * 单声道16bit
     *
     * @param audioSource
     * @param sampleRateInHz
     */
    private AudioRecord createAudioRecord(int audioSource, int sampleRateInHz) {
        AudioRecord audioRecord = null;
        try {
            int channelConfig = AudioFormat.CHANNEL_IN_MONO;
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

            int minBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            if (minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
                L.w("AudioCapture", "AudioRecord.getAudioRecord: getMinBufferSize failed, audioSource=" + audioSource + ", sampleRate = " + sampleRateInHz);
                return null;
            }
            // 20 ms at 2 bytes per sample: at 16000 Hz, 2*16000*20/1000 = 640 bytes, and at 48000
            // Hz it is 1920.
            bufferSize = 2 * sampleRateInHz * 20 / 1000; //2: 16 bit ,20ms
            // The internal buffer is always larger than the minimum. For example, a minimum of
            // 1280 with bufferSize 640 gives 2560, and bufferSize 1920 over a minimum of 1280
            // gives 3200.
            int recorderBufferSize = (bufferSize > minBufferSize) ? (bufferSize + minBufferSize) : 2 * minBufferSize;
            recorder = new AudioRecord(audioSource, sampleRateInHz, channelConfig,
                    audioFormat, recorderBufferSize);
            // An AudioRecord that cannot open the device is left uninitialized rather than
            // throwing, so its state is checked and the object is released.
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                L.w("AudioCapture", "AudioRecord.getAudioRecord: try audioSource (" + audioSource
                        + "),  sampleRate (" + sampleRateInHz + ") failed.");
                recorder.release();
                recorder = null;
                return null;
            }
            audioRecord = recorder;
            L.i("AudioCapture", "AudioCapture.getAudioRecord successful, sampleRate = " + sampleRateInHz + ", audioSource = " + audioSource + ", bufferSize = " + recorderBufferSize);
        } catch (Exception e) {
            L.w("AudioCapture", "AudioCapture.getAudioRecord failed, sampleRate = " + sampleRateInHz + ", audioSource = " + audioSource + ", error: " + e.getMessage());
        }
        return audioRecord;
    }

    /**
     * 初始化回音消除
     *
     * @param audioSession
     */
    private boolean initAec(int audioSession) {
        boolean success = false;
        // do/while(false) lets each failed check break to the single return with success still
        // false.
        do {
            if (audioSession < 0) {
                L.w("AudioCapture", "AudioCapture.initAEC: bad audioSession " + audioSession);
                break;
            }

            if (!AcousticEchoCanceler.isAvailable()) {
                L.w("AudioCapture", "AudioCapture.initAEC: AcousticEchoCanceler.isAvailable() false");
                break;
            }

            try {
                echoCanceler = AcousticEchoCanceler.create(audioSession);
                if (null == echoCanceler) {
                    L.w("AudioCapture", "AudioCapture.initAEC: canceler create fail");
                    break;
                }
            } catch (Exception e) {
                L.w("AudioCapture", "AudioCapture.initAEC: create aec exception, " + e.getMessage());
                break;
            }

            echoCanceler.setEnabled(true); // AEC 回声消除启动
            L.i("AudioCapture", "AudioCapture.initAEC: canceler Enabled = " + echoCanceler.getEnabled());
            // The result is whether the effect reports itself enabled after setEnabled, not just
            // whether it was created.
            success = echoCanceler.getEnabled();
        } while (false);
        return success;
    }

    /**
     * Disabling before release and then nulling the field makes a second call return false and do
     * nothing.
     */
    private boolean releaseAec() {
        boolean success = false;
        if (echoCanceler != null) {
            L.i("AudioCapture", "AudioCapture.releaseAEC");
            echoCanceler.setEnabled(false);
            echoCanceler.release();
            echoCanceler = null;
            success = true;
        }
        return success;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
