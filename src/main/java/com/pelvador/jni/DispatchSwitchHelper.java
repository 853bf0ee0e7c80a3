/*
 * Lazily creates one shared DispatchSwitch, using double-checked locking on the DispatchSwitch
 * class.
 */
package com.pelvador.jni;

/**
 * 调度模块单例助手类
 */
public class DispatchSwitchHelper {
    private static DispatchSwitch mDispatchSwitch = null;

    private DispatchSwitchHelper() {
    }

    public static DispatchSwitch getDispatchSwitch() {
        if (mDispatchSwitch == null) {
            // The second null check inside the lock stops two racing threads from each creating a
            // native module.
            synchronized (DispatchSwitch.class) {
                if (mDispatchSwitch == null) {
                    mDispatchSwitch = new DispatchSwitch();
                }
            }
        }
        return mDispatchSwitch;
    }
}
