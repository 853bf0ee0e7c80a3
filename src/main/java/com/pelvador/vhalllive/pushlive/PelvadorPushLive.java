/*
 * Wraps a native live-push object for publishing a stream. The constructor fetches that object and
 * registers this instance as its event callback. Callers then set the config, camera, audio
 * capture and delegate, and call startPublish. Native events reach notifyEvent and are reposted to
 * a Handler: code 0 starts camera and audio capture, codes 1 and 8 tear everything down, and every
 * event is then passed to the delegate. isPublishing changes only on those events and in
 * stopPublish, so a successful startPublish alone does not make getPublishStatus true.
 */
package com.pelvador.vhalllive.pushlive;

import android.os.Handler;
import android.os.Message;

import com.pelvador.jni.PelvadorLiveApi;
import com.pelvador.jni.PelvadorLiveApiHelper;
import com.pelvador.vhalllive.common.LiveObs;
import com.pelvador.vhalllive.common.LiveParam;
import com.pelvador.vhalllive.common.LogManager;

public class PelvadorPushLive implements LiveObs.LiveCallback {
	private PelvadorLiveApi mNativeLive;	
	private final String TAG="PelvadorPushLive";
	private AudioCaptureAbstract mAudioCaptureAbstract=null;
	
	private LiveParam.PushParam mPushConfigParam=null;
	
	private PelvadorPushEventDelegate mPelvadorPushEventDelegate=null;
	private CameraInterface mCamera=null;
	
	public PelvadorPushLive(){
		mNativeLive = PelvadorLiveApiHelper.getNativeLivePush();
		// Registering before any publish lets native events reach notifyEvent; LiveObs receives
		// this instance as its LiveCallback.
		mNativeLive.AddPushObs(new LiveObs(this));

		// The mute flag is static in AudioRecordThread, so constructing any instance unmutes audio
		// for every instance that shares it.
		setOpenMute(false);
	}
	
	/**
	 * 设置音频采集
	 * @param mAudioCaptureAbstract
	 */	
	public void setAudioCaptureAbstract(AudioCaptureAbstract mAudioCaptureAbstract){
		this.mAudioCaptureAbstract=mAudioCaptureAbstract;
	}
	
	/**
	 * @brief 设置推流日志参数
	 * @param strlogUrl 日志参数
	 */
	public int setMonitorLogParam(String strlogUrl){
		return mNativeLive.SetMonitorLogParam(strlogUrl);
	}
	
	/**
	 * 设置推流配置参数
	 * @param mPushConfigParam
	 */
	public void setPushConfigParam(LiveParam.PushParam mPushConfigParam)
	{
		this.mPushConfigParam=mPushConfigParam;
	}
	
	public void setPelvadorPushEventDelegate(PelvadorPushEventDelegate	pelvadorPushEventDelegate)
	{
		this.mPelvadorPushEventDelegate=pelvadorPushEventDelegate;
	}
	
	public void  setCameraView(CameraInterface CameraView){
		this.mCamera=CameraView;
	}
	
	public void setOpenMute(boolean bopen){
		AudioRecordThread.setOpenMute(bopen);
	}
	
	public boolean  getOpenMute(){
		 return AudioRecordThread.getOpenMute();
	}
	/**
	 * 判断直播广播状态
	 */
	public boolean  getPublishStatus(){
	
		return isPublishing;
	}
	/**
	* 开启推流
	* @param pushUrl  直播推流地址
	* @return <0 失败
	*/
	static long oldTS = 0;
	/**
	 * oldTS is static, so the 1500 ms throttle is shared by all instances: calls at t=0 and t=1000
	 * ms give the second one -1 with no native call, while a call at t=1600 ms proceeds.
	 */
	public int  startPublish(String pushUrl){
		// A null URL returns before the throttle, so it does not update oldTS.
		if( null == pushUrl ){
			return -1;
		}
		int ret = -1;
		long  nowTS = System.currentTimeMillis();
		if(nowTS - oldTS < 1500)return ret;
		oldTS = nowTS;
		// mPushConfigParam must be set before this call. A negative SetParam result returns -1
		// after oldTS has already moved, so the next attempt still waits 1.5 s.
		if(mNativeLive.SetParam(mPushConfigParam.getParamStr(), PelvadorLiveApi.LiveCreateType.kLivePublish.getValue()) < 0) return ret;
		// The parameter state only chooses a log line (-2 unsupported, -1 adjusted, 0 normal);
		// publishing continues in every case.
		int stateResult=mPushConfigParam.getParamState();
		 switch (stateResult) 
		 {
		  case -2: 
			  LogManager.e(TAG, "设备不支持此参数！！");
			  break;		
		  case -1: 
			  LogManager.d(TAG, "参数设置被修改 frame_rate： "+mPushConfigParam.getFrame_rate()+" 宽："+LiveParam.getVideoWidth(mPushConfigParam.getPixel_type())+"高："	+LiveParam.getVideoHeight(mPushConfigParam.getPixel_type()));		
			  break;		
		  case 0: 
			  LogManager.d(TAG, "参数设置正常！");
			    break;		
		    default: 
			 break;		
		}
		// The native result is returned as is; camera and audio start only later, when event 0
		// arrives through the handler.
		ret=mNativeLive.StartPublish(pushUrl);
	    
	    return ret;
	}
	
	/**
	 * 停止推流
	 */
	public void stopPublish(){
		
		// Every step is null-guarded, so this can run before setup or twice in a row.
		if(mNativeLive != null){
			mNativeLive.StopPublish();
		}
		
		isPublishing=false;
		if(mCamera!=null)
		 mCamera.stopPublish();
		if(mAudioCaptureAbstract!=null)
			mAudioCaptureAbstract.stopAudioCapture();
	}
	
	/**
	* 外部接口传递音频
	* @param data 数据地址
	* @param length 数据长度
	*/
	 public void pushAudioData(byte[] data,int length){
		 
		 if(mNativeLive != null){
			// The native result is discarded here, unlike the AAC and H264 push methods, which
			// return it.
			mNativeLive.PushAudioData(data,length);
		  }
	  }
	
	 
	 /**
	 *  接口传递AAC数据
	 * @param  data   aac格式数据
	 * @param  size   aac裸流长度
	 * @param  number 数据类型
	 * @param  tsSend 时间戳
	 * @return <0 失败
	 */
	 public int pushAACDataTs(byte[] data, int size,int number,long tsSend)
	 {	
		 if(mNativeLive != null)
		  return mNativeLive.PushAACDataTs(data, size,number,tsSend);	
		 return -1;
	 }		 
	
	 /**
	 *   传递H264数据
	 * @param  buf       H264数据
	 * @param  size      数据长度
	 * @param  key_frame 数据类型
	 * @param  tsSend    时间戳
	 * @return <0 失败
	 */
	 public int pushH264DataTs(byte[] buf, int size,int key_frame,long tsSend){
		 
		if(mNativeLive != null){
			 return mNativeLive.PushH264DataTs(buf, size, key_frame, tsSend);	
			}
			return -1;
	 }
	 
	 /**
	  *  麦克风音源增强放大倍数
	  */
	 public int setVolumeAmplificateSize(float nSize){
		 if(mNativeLive != null)
		 {
			return  mNativeLive.SetVolumeAmplificateSize(nSize);	
		 }
		
		 return -1;
	 }
	  /**
		 * 开启降噪功能
		 * @param  enable 是否启用降噪
		 */
	public int openNoiseCancelling(boolean enable)
	{
		if(mNativeLive != null)
		{
			return mNativeLive.OpenNoiseCancelling(enable);
		}
	    return -1;
	}
	/**
	* SDK通知接口
	*/
	@Override
	public void notifyEvent(int resultcode, String msg) {
		
		// Reposting makes every event run on the handler's Looper thread in arrival order. what
		// carries the result code and obj carries the text, which handleMessage later calls
		// toString on, so msg must be non-null.
		if(handler != null){
		    try {
		    	Message msgObj=new Message();
		    	msgObj.what = resultcode;
		    	msgObj.obj=msg;
				handler.sendMessage(msgObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The remaining callback methods do nothing; notifyAudioData reports 0 without reading the
	 * buffer.
	 */
	@Override
	public void notifyVideoData(byte[] yuv) {
		
	}

	@Override
	public int notifyAudioData(byte[] data, int len) {
		return 0;
	}

	@Override
	public void onH264Video(byte[] data, int codec_id, int stream_type) {
		
	}
	
	
	/**
	 * This handler is built with the no-argument Handler constructor during field initialization.
	 * It binds to the Looper of the thread that constructs PelvadorPushLive, so that thread must
	 * have one.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				// Code 0 is the only place capture starts. If audio capture fails, code 101 is
				// queued and the same teardown as code 1 runs, leaving isPublishing false.
				case 0: {
					isPublishing = true;
					if (mCamera != null) {
						mCamera.startPublish();
					}
					if (mAudioCaptureAbstract != null) {
						boolean ret  = mAudioCaptureAbstract.startAudioCapture();
						if (!ret){
							try {
								Message mm = new Message();
								mm.what = 101;
								mm.obj = "audio record init error!!!";
								// Queuing rather than handling inline means the delegate sees
								// event 0 first and event 101 on a later pass.
								handler.sendMessage(mm );
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							if (mCamera != null) {
								mCamera.stopPublish();
							}
							if (mNativeLive != null) {
								mNativeLive.StopPublish();
							}
							if (mAudioCaptureAbstract != null) {
								mAudioCaptureAbstract.stopAudioCapture();
							}
							isPublishing = false;
						}
					}
					break;
				}
				// Codes 1 and 8 both tear down. Code 1 stops native before audio, and code 8 stops
				// audio before native.
				case 1:{

					isPublishing=false;
					if(mCamera!=null)
						mCamera.stopPublish();			
					if(mNativeLive != null){
						mNativeLive.StopPublish();						
					}
					if(mAudioCaptureAbstract!=null)
						mAudioCaptureAbstract.stopAudioCapture();
				}
				
				break;
				case 8:{

					isPublishing=false;
					if(mCamera!=null)
						mCamera.stopPublish();
					if(mAudioCaptureAbstract!=null)
						mAudioCaptureAbstract.stopAudioCapture();
					if(mNativeLive != null){
						mNativeLive.StopPublish();
					}
				}

				break;
			}
			// Every code reaches the delegate, including codes with no case above, such as 101.
			if(mPelvadorPushEventDelegate!=null)	
				mPelvadorPushEventDelegate.onEvent(msg.what, msg.obj.toString());
		}
		
	};
	
	/**
	* 直播推流回调
	*/
	public interface PelvadorPushEventDelegate{
		public void onEvent(int resultcode,String msg);
	}
	
	/**
	 * This flag is read by getPublishStatus and written only by stopPublish and the handler.
	 */
	private boolean isPublishing=false;
}
