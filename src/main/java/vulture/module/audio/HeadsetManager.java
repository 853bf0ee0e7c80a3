/*
 * Tracks wired-headset, Bluetooth SCO and A2DP state and switches Bluetooth SCO audio on request.
 * registerReceiver starts a broadcast receiver that caches the wired-plug, SCO and A2DP flags and
 * reports changes to the one StateListener, with type 0 for wired and type 1 for Bluetooth.
 * setBluetoothOn records the requested SCO target and compares it with the cached SCO flag and the
 * AudioManager routing flag. The receiver reapplies that target on every SCO update.
 * isHeadsetConnected and isA2dpConnected query the Bluetooth adapter directly on each call instead
 * of using the cached flags.
 */
package vulture.module.audio;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.log.L;
import android.media.AudioManager;

/**
 * 耳机管理，负责管理耳机状态，检测耳机状态变化、以及切换耳机状态
 *
 */
public class HeadsetManager {

	/**
	 * Created lazily by getInstance and shared by all its callers.
	 */
	private static HeadsetManager instance;
	private Context context;
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * This flag and the next two are set only by headsetReceiver, so they stay false until
	 * registerReceiver has run and broadcasts have arrived.
	 */
	private boolean wiredPlugged = false;
	private boolean scoConnected = false;
	private boolean a2dpConnected = false;
	private AudioManager audioManager;
	private StateListener listener;
	/**
	 * Holds the last value passed to setBluetoothOn; it is written back as the SCO routing flag on
	 * every SCO state broadcast.
	 */
	private boolean targetBluetoothOn = false;

	private HeadsetManager(Context context) {
		this.context = context;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (bluetoothAdapter == null) {
			try {
				// If getDefaultAdapter throws, the adapter stays null, and isHeadsetConnected and
				// isA2dpConnected then return false.
				bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			} catch (RuntimeException e) {
				L.w("HeadsetManager", "BluetoothManager.getInstance: get default bluetooth adapter faild, message is " + e.getMessage());
			}
		}
	}

	/**
	 * The first call fixes the context; later calls return that same instance and ignore their
	 * argument.
	 */
	public static HeadsetManager getInstance(Context context) {
		if (instance == null) {
			instance = new HeadsetManager(context);
		}
		return instance;
	}

	public void setListener(StateListener listener) {
		this.listener = listener;
	}

	public void setBluetoothOn(boolean on) {
		L.i("HeadsetManager", "setBluetoothOn on: " + on + ", mIsBluetoothConnected: " + scoConnected + ", isBluetoothScoOn = " + audioManager.isBluetoothScoOn());
		targetBluetoothOn = on;
		// The cached link state differs from the target, so SCO is started, or routing is cleared
		// and SCO stopped. Example: with on true and scoConnected false, only startBluetoothSco
		// runs; routing is set later by the receiver when the SCO update arrives.
		if (on != scoConnected) {
			if (on) {
				audioManager.startBluetoothSco();
			} else {
				audioManager.setBluetoothScoOn(false);
				audioManager.stopBluetoothSco();
			}
		} else {
			// The link already matches the target, so only the routing flag can be out of step.
			// Example: on true, scoConnected true and isBluetoothScoOn false starts SCO and then
			// sets routing on; on false with routing on only clears routing.
			if (on != audioManager.isBluetoothScoOn()) {
				if (!audioManager.isBluetoothScoOn()) {
					audioManager.startBluetoothSco();
				}
				audioManager.setBluetoothScoOn(on);
			}
		}
	}

	public void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
		intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
		// ACTION_HEADSET_PLUG is a sticky broadcast, so registering also delivers the current plug
		// state at once.
		context.registerReceiver(headsetReceiver, intentFilter);
	}

	public void unregisterReceiver() {
		// Unregistering a receiver that is not registered throws; the error is logged and ignored,
		// so this can be called more than once.
		try {
			context.unregisterReceiver(headsetReceiver);
		} catch (Exception e) {
			L.w("HeadsetManager", "BluetoothManager.unregister: unregister receiver faild, message is " + e.getMessage());
		}
	}

	private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			L.i("HeadsetManager", "Headset action:" + action);
			if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
				int state = intent.getIntExtra("state", 0);
				L.i("HeadsetManager", "wired headset state:" + state + ", name:" + intent.getStringExtra("name"));
				// Only state 1 counts as plugged; any other value, including a missing extra read
				// as 0, clears the flag.
				if (state == 1) {
					wiredPlugged = true;
				} else {
					wiredPlugged = false;
				}
				if (listener != null) {
					listener.onStateChanged(0, state);
				}
			} else if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
				int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
				L.i("HeadsetManager", "bluetooth state: " + state + ", mTargetBluetoothOn: " + targetBluetoothOn);
				// This runs on every SCO update, before the state is checked, so routing follows
				// the last requested target whatever the new state is.
				audioManager.setBluetoothScoOn(targetBluetoothOn);
				if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
					scoConnected = true;
				} else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
					scoConnected = false;
				}
				// The listener hears only CONNECTED and DISCONNECTED, and nothing while A2DP is
				// connected; intermediate states such as connecting are dropped.
				if (listener != null && !a2dpConnected && (state == AudioManager.SCO_AUDIO_STATE_CONNECTED || state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED)) {
					listener.onStateChanged(1, state);
				}
			} else if (action.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
				int state = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, -1);
				L.i("HeadsetManager", "bluetooth a2dp state: " + state);
				if (state == BluetoothA2dp.STATE_CONNECTED) {
					a2dpConnected = true;
				} else if (state == BluetoothA2dp.STATE_DISCONNECTED) {
					a2dpConnected = false;
				}
				// This mirrors the SCO case: A2DP changes are not reported while SCO is connected.
				if (listener != null && !scoConnected && (state == BluetoothA2dp.STATE_CONNECTED || state == BluetoothA2dp.STATE_DISCONNECTED)) {
					listener.onStateChanged(1, state);
				}
			}
		}
	};

	public interface StateListener {
		/**
		 * 蓝牙状态或耳机状态发生变化
		 * 
		 * @param type
		 * type为1是蓝牙，state为SCO状态（1-连接 0-断开）或A2DP状态（2-连接 0-断开）
		 * type为0是有线耳机，state为：0-拔出 1-插入
		 */
		void onStateChanged(int type, int state);
	}

	/**
	 * 是否插入有线耳机
	 */
	public boolean isWiredHeadsetPlugged() {
		return wiredPlugged;
	}

	/**
	 * 手机是否与蓝牙耳机连接
	 */
	public boolean isHeadsetConnected() {
		// This asks the adapter for the live headset profile state rather than reading a cached
		// flag.
		if (bluetoothAdapter != null) {
			return bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_CONNECTED;
		}
		return false;
	}

	/**
	 * 是否已经与A2DP连接
	 */
	public boolean isA2dpConnected() {
		if (bluetoothAdapter != null) {
			return bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED;
		}
		return false;
	}
}
