/*
 * Helpers for novice tasks. noviceTaskCompleted reports a finished task to
 * ElsService.updateCoinAmount. On a TRUE reply it marks the cached NoviceTask done through
 * NoviceLocalDataSource and shows a toast. getDoneTaskCount counts finished tasks in a list.
 * accomplishNoviceTask maps a task name to the screen or module where it can be done. The local
 * cache is checked first, so a task already marked done is not sent again. findActivity unwraps
 * ContextWrapper layers: launches from a non-activity context get FLAG_ACTIVITY_NEW_TASK, and
 * module launches, which take an Activity, fall back to a toast.
 */
package com.galmetra.android.defaults.me.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.NoviceTask;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleActivity;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.AddCoinAmount;
import com.galmetra.android.defaults.me.repository.NoviceLocalDataSource;
import com.galmetra.android.defaults.me.ui.MeDetailInfoActivity;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * 新手任务工具：完成任务后领取光币、统计已完成的任务数、从任务列表跳转到做任务的页面。
 * Task states come from the list cached by MeMyTaskModel (NoviceLocalDataSource).
 */
public class NoviceTaskUtil {

    private static final String TAG = "NoviceTaskUtil";

    /**
     * 新手任务完成：向服务端记一次该任务的光币规则（mc/updateCoinAmount.do），成功后把本地缓存的任务标记为
     * 已完成并提示获得的光币。已完成的任务不再提交。
     *
     * @param context  当前页面，用于提示
     * @param taskType 任务名称（如 TASK_UPLOAD_HEAD_PHONE），即光币规则类型
     * @param appCode  完成任务的模块编码（如 app_me、km_user）
     */
    public static void noviceTaskCompleted(final Context context, final String taskType, String appCode) {
        // Nothing is sent when the task name is null or getUserInfo() returns null.
        if (taskType == null || MainApplication.getUserInfo() == null) {
            return;
        }
        // A missing cache row still lets the request go out, but the success path then has no
        // record to update and no message to show.
        final NoviceTask cachedTask = getCachedTask(taskType);
        // Only an explicit TRUE status stops the call; null or false counts as not done.
        if (cachedTask != null && Boolean.TRUE.equals(cachedTask.getAccountTaskStatus())) {
            return;
        }
        AddCoinAmount addCoinAmount = new AddCoinAmount();
        addCoinAmount.setAccountId(MainApplication.getUserId_2());
        addCoinAmount.setAppCode(appCode);
        addCoinAmount.setRuleType(taskType);
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<Boolean>> observable = elsService.updateCoinAmount(addCoinAmount);
        // A failed request ends in onError, which only logs, so the cached status stays unchanged
        // and the task can be reported again later.
        observable.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.debug(TAG, "novice task " + taskType + " not recorded: " + e);
                    }

                    @Override
                    public void onNext(Boolean added) {
                        // Any reply other than TRUE, or having no cached row, leaves the cache
                        // untouched and shows nothing.
                        if (!Boolean.TRUE.equals(added) || cachedTask == null) {
                            return;
                        }
                        // Saving the row as done makes later calls for this task return at the
                        // status check above without a request.
                        cachedTask.setAccountTaskStatus(true);
                        NoviceLocalDataSource.updateTaskStatus(cachedTask);
                        if (context != null) {
                            // For example, description "上传头像" and coin 10 give
                            // "恭喜完成新手任务：上传头像，获得10光币"; either part is left out when it is null.
                            StringBuilder message = new StringBuilder("恭喜完成新手任务");
                            if (cachedTask.getTaskDescription() != null) {
                                message.append("：").append(cachedTask.getTaskDescription());
                            }
                            if (cachedTask.getTaskCoin() != null) {
                                message.append("，获得").append(cachedTask.getTaskCoin()).append("光币");
                            }
                            ActivityUtils.showShortToast(context, message.toString());
                        }
                    }
                });
    }

    /**
     * Looks the task up by name in the cached list. Any RuntimeException from the lookup is logged
     * and turned into null, so callers treat the task as uncached.
     */
    private static NoviceTask getCachedTask(String taskType) {
        try {
            return NoviceLocalDataSource.getTaskDetailByType(taskType);
        } catch (RuntimeException e) {
            // no task list cached yet, or more than one row for the name
            LogUtil.debug(TAG, "no cached novice task " + taskType + ": " + e);
            return null;
        }
    }

    /**
     * 已完成的任务数（状态为null的算未完成）
     */
    public static int getDoneTaskCount(List<NoviceTask> noviceTasks) {
        // A null list gives 0, and null entries or null/false statuses are skipped; for example,
        // statuses [TRUE, null, FALSE] count 1.
        int count = 0;
        if (noviceTasks != null) {
            for (NoviceTask task : noviceTasks) {
                if (task != null && Boolean.TRUE.equals(task.getAccountTaskStatus())) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 去完成任务：打开可以做该任务的页面
     */
    public static void accomplishNoviceTask(Context context, NoviceTask task) {
        if (context == null || task == null || task.getCoinTaskName() == null) {
            return;
        }
        // May be null; only openApp needs it, and startActivity checks again on its own.
        Activity activity = findActivity(context);
        String taskName = task.getCoinTaskName();
        // Names are matched exactly. Several tasks share a module, for example both KM tasks open
        // "km_user", and unknown names tell the user to finish the task on a computer.
        switch (taskName) {
            case "TASK_UPLOAD_HEAD_PHONE":
                startActivity(context, new Intent(context, MeDetailInfoActivity.class));
                break;
            case "TASK_SEND_COLLEAGUE_CIRCLE":
                startActivity(context, new Intent(context, DisWorkCircleActivity.class));
                break;
            case "TASK_IMALL_BUY": {
                Intent intent = new Intent(context, MeFunctionWebViewActivity.class);
                // The shopping task opens the "guang_hua_fulishe" function page, with its link
                // formatted under "NOVICE".
                intent.putExtra("url", LinkUtil.getFormatLink(MeUtil.getFunctionLink("guang_hua_fulishe"), "NOVICE"));
                intent.putExtra("title", MeUtil.getFunctionTitle("guang_hua_fulishe"));
                startActivity(context, intent);
                break;
            }
            case "TASK_COMPLETE_COURSE":
                openApp(context, activity, "up_my_course");
                break;
            case "TASK_KM_SHARE":
            case "TASK_KM_DOWNLOAD":
                openApp(context, activity, "km_user");
                break;
            case "TASK_QA_ANSWER_QUESTIONS":
            case "TASK_QA_ASK_QUESTIONS":
                openApp(context, activity, "qa_wenda");
                break;
            case "TASK_SHARE_SGQT":
                openApp(context, activity, "qtk");
                break;
            case "TASK_LOOK_XMALL_COURSE":
                openApp(context, activity, "els_study_mall");
                break;
            default:
                ActivityUtils.showShortToast(context, "请在电脑端完成该任务");
                break;
        }
    }

    private static void openApp(Context context, Activity activity, String appCode) {
        // Opening a module takes an Activity, so without one the user is asked to open the module
        // from the app instead.
        if (activity == null) {
            ActivityUtils.showShortToast(context, "请从应用中打开该模块完成任务");
            return;
        }
        MobileAppUtil.openDefaultApp(activity, appCode, MobileAppUtil.getAppName(appCode), "NOVICE");
    }

    private static void startActivity(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity
        // context; the flag is added only when no Activity is found.
        if (findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Activity findActivity(Context context) {
        Context current = context;
        // Follows getBaseContext through wrapper layers until an Activity appears. A context that
        // is not a ContextWrapper, including null, ends the walk with null.
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }
}
