/*
 * Java front for a native live-dispatch module. At class load it loads the vhffmpeg and
 * PelvadorLiveApi libraries, and the constructor asks native code for a handle index that each
 * public method passes to its matching private native overload. A negative result from creation is
 * only logged, leaving index at -1. DeleteDispatchSwitch frees the native side and sets index back
 * to -1, and finalize also calls it.
 */
package com.pelvador.jni;

import com.pelvador.vhalllive.common.LogManager;

/**
 * 直播分发调度
 */
public class DispatchSwitch {
    /**
     * 分发模型
     */
    public enum PelvaDorDispatchSwitchModel {
        /**
         * Native code receives only the int from getValue, via Init(int).
         */
        kPelvaDorAutoSwitchOriginalResolutionModel(0),      // 自动切换,优先原画
        kPelvaDorNoSwitchOriginalResolutionModel(1);        // 不切换, 优先原画
        private int _value;

        PelvaDorDispatchSwitchModel(int Value) {
            this._value = Value;
        }

        public int getValue() {
            return _value;
        }
    }

    /**
     * -1 means no native instance is held.
     */
    private int index = -1;

    static {
        // ffmpeg is loaded first, apparently because PelvadorLiveApi depends on it.
        System.loadLibrary("vhffmpeg");
        System.loadLibrary("PelvadorLiveApi");
    }

    public DispatchSwitch() {
        // Any non-negative return is accepted as a handle.
        int ret = this.NewDispatchSwitch();
        if (ret >= 0) {
            this.index = ret;
            LogManager.d("NewDispatchSwitch() index:" + this.index);
        } else {
            LogManager.e("NewDispatchSwitch() Error Code:" + ret);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        this.DeleteDispatchSwitch();
        super.finalize();
    }

    /**
     * 初始化
     *
     * @param mode PelvadorDispatchSwitchModel
     */
    public void Init(int mode) {
        // mode is expected to be a PelvaDorDispatchSwitchModel value obtained from getValue.
        this.Init(mode, this.index);
    }

    /**
     * 设置代理
     *
     * @param delegate DispatchSwitchDelegate
     */
    public void SetDelegate(Object delegate) {
        // Typed as Object for JNI. The class comment says it should be a DispatchSwitchDelegate.
        this.SetDelegate(delegate, this.index);
    }

    /**
     * 删除分发调度模块
     */
    public void DeleteDispatchSwitch() {
        this.DeleteDispatchSwitch(this.index);
        // Resetting the index means later calls pass -1 instead of the freed handle.
        this.index = -1;
    }

    /**
     *  启动播放
     * @param dispatch_resolution 指定分辨率
     */
    public int Start(String dispatch_resolution, String protocol) {
        // Returns the native result unchanged.
        return this.Start(dispatch_resolution,protocol,this.index);
    }

    /**
     *  结束播放
     */
    public void Stop() {
        this.Stop(this.index);
    }

    /**
     *  推送消息
     */
    public void PushMsgInfo() {
        this.PushMsgInfo(this.index);
    }

    public void SetPlayEvent(int event_type,String event_sub_type) {
        // event_type is passed to the native parameter named has_any_data_render.
        this.SetPlayEvent(event_type,event_sub_type,this.index);
    }

    public int SetDispatchData(String json_str) {
        return this.SetDispatchData(json_str,this.index);
    }

    public void Reset() {
        this.Reset(this.index);
    }

    /*************************************** JNI ***************************************/
    // 创建直播分发调度模块
    private native int NewDispatchSwitch();
    // 初始化
    private native void Init(int dispatch_switch_model,int index);
    // 设置代理
    private native void SetDelegate(Object delegate,int index);
    // 删除直播分发调度模块
    private native void DeleteDispatchSwitch(int index);
    // 启动播放
    private native int Start(String dispatch_resolution,String protocol, int index);
    // 停止播放
    private native void Stop(int index);
    // 推送消息
    private native void PushMsgInfo(int index);
    // 设置播放事件结果
    private native void SetPlayEvent(int has_any_data_render,String event_msg, int index);
    /**
     * The int result is passed straight back by the public SetDispatchData.
     */
    private native int SetDispatchData(String json_str, int index);
    private native void Reset( int index);

    // Delegate
    public interface DispatchSwitchDelegate {
        String GetDispatchUrl();
        void OnDispatchWithUrl(String dispatch_url);
        void OnSupportResolutions(String resolutions);
        void OnStartWithUrl(String real_url,String ips);
        void OnStopPlay();
        int GetBufferTimeSec();
        String GetDefaultPlayUrls();
        void OnPlayEvent(int pelvador_play_event_type, String pelvador_play_event_msg);
    }
}
