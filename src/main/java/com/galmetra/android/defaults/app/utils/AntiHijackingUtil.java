/*
 * Shows a toast saying the app is running in the background when an activity stays paused for two
 * seconds without a matching resume. onPause queues a delayed task on one shared Timer and records
 * it in a list, and onResume disarms and drops the most recently queued task, so calls are
 * expected to arrive in pause and resume pairs.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;

import com.galmetra.android.defaults.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 防止流量劫持工具 (原理是当应用进入后台n秒，会弹出一个toast提示用户)
 */
public class AntiHijackingUtil {
    /**
     * Lazily created singleton, so every activity shares the one Timer thread and task list.
     */
    private static AntiHijackingUtil anti_hijackingUtils;
    private Timer timer = null;
    private List<MyTimerTask> tasks = null;

    private AntiHijackingUtil() {
        tasks = new ArrayList<>();
        timer = new Timer();
    }

    /**
     * 获取AntiHijackingUtils的对象
     *
     * @return
     */
    public static AntiHijackingUtil getInstance() {
        if (anti_hijackingUtils == null) {
            anti_hijackingUtils = new AntiHijackingUtil();

        }
        return anti_hijackingUtils;
    }

    /**
     * 当activity停止时调用此方法，进入后台计时，若到时间就提示
     */
    public void onPause(Activity activity) {
        MyTimerTask m = new MyTimerTask(activity);
        tasks.add(m);
        // The delay is 2000 ms.
        timer.schedule(m, 2000);
    }

    /**
     * * 当activity过来时，取消提示
     */
    public void onResume() {
        if (tasks.size() > 0) {
            // The newest task is taken as the one paired with this resume; a resume with nothing
            // pending does nothing.
            MyTimerTask task = tasks.get(tasks.size() - 1);
            // The TimerTask itself is not cancelled; it still fires, but the flag checked on the
            // UI thread stops the toast.
            task.setCanRun(false);
            tasks.remove(tasks.size() - 1);
        }
    }

    /**
     * 这个Timer用于判断是否应该提示
     */
    class MyTimerTask extends TimerTask {
        private boolean canRun = true;
        private Activity activity;

        public MyTimerTask(Activity activity) {
            this.activity = activity;
        }

        public void setCanRun(boolean canRun) {
            this.canRun = canRun;
        }

        @Override
        public void run() {
            // The Timer thread hands off to the UI thread because toasts must be shown there, and
            // canRun is read at that moment.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (canRun) {
                        ActivityUtils.showShortToast(activity,
                                ResourcesUtils.getString(R.string.app_name) + ResourcesUtils.getString(R.string.run_in_background));
                        tasks.remove(MyTimerTask.this);
                    }
                }
            });
        }

    }
}
