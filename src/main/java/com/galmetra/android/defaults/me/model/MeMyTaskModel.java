/*
 * Fetches newbie tasks from the server, then fetches the mobile app list. It drops tasks whose
 * feature is turned off or whose app is absent, puts unfinished tasks first, caches the statuses
 * and hands the list to the presenter. The two requests run in sequence: the app request starts
 * only from the task request's onNext, and the task list is carried through to filterAndSort,
 * which changes it in place. Every subscription is added to one lazily created
 * CompositeSubscription that detachModel cancels. Any error or empty result along the way ends in
 * loadMyTaskInfoFailed.
 */
package com.galmetra.android.defaults.me.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.mapper.NoviceTask;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.me.api.MeService;
import com.galmetra.android.defaults.me.presenter.MeMyTaskPresenter;
import com.galmetra.android.defaults.me.repository.NoviceLocalDataSource;
import com.galmetra.android.defaults.square.api.SquareService;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * ------------------------------------
 * <p>
 * 我的-我的任务Model
 * <p>
 * ------------------------------------
 */

public class MeMyTaskModel extends BaseMVPModel {
    /**
     * Created on the first addSubscription; once it is unsubscribed, RxJava's
     * CompositeSubscription unsubscribes anything added later straight away, so requests started
     * after detach are cancelled at once.
     */
    private CompositeSubscription mCompositeSubscription;

    private MeMyTaskPresenter mPresenter;

    public MeMyTaskModel(MeMyTaskPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected void detachModel() {
        // The null check covers a detach that comes before any request was made.
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    public void addSubscription(Subscription subscription) {
        if (this.mCompositeSubscription == null) {
            this.mCompositeSubscription = new CompositeSubscription();
        }
        this.mCompositeSubscription.add(subscription);
    }

    /**
     * 加载所有任务信息
     */
    public void loadMyTaskInfo() {
        //请求显示在端内的 类型为app的新手任务

        MeService meService = ServiceManager.getService(MeService.class);
        Subscription subscription = meService.listMcCoinTaskByUserId(
                "NEWBIE_TASK",
                "APP"
        ).compose(RxJavaUtil.<List<NoviceTask>>applySchedulersAndHandleError())
                .subscribe(new Subscriber<List<NoviceTask>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo error = ThrowableUtil.throwableToAppErrorInfo(e);
                        loadMyTaskInfoFailed(error);
                    }

                    @Override
                    public void onNext(List<NoviceTask> tasks) {
                        // An empty task list is handled like a network failure: passing null makes
                        // loadMyTaskInfoFailed supply the network error message.
                        if (ListUtil.isEmptyList(tasks)) {
                            loadMyTaskInfoFailed(null);
                        } else {
                            // The app list is always fetched from the server on this path, even
                            // when a cached copy exists.
                            filterAndSortByRemote(tasks);
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Uses the cached app list when it has entries and falls back to the server request only when
     * it is empty.
     */
    private void filterAndSortByLocal(final List<NoviceTask> tasks) {
        //先从本地获取app列表,没有的话从远程获取..
        List<MobileApp> appList = MobileAppLocalDataSource.getMobileAppList();
        if (ListUtil.isEmptyList(appList)) {
            filterAndSortByRemote(tasks);
        } else {
            filterAndSort(tasks, appList);
        }
    }

    private void filterAndSortByRemote(final List<NoviceTask> tasks) {
        //从远程获取app列表并缓存到本地
        SquareService service = ServiceManager.getService(SquareService.class);
        Subscription mSubscription = service
                .listMobileAppByConditionNew("ALL",
                        "android",
                        AppInfoUtil.getVersionName(MainApplication.getInstance()))
                .compose(
                        RxJavaUtil.<List<MobileApp>>applySchedulersAndHandleError()
                ).subscribe(new Subscriber<List<MobileApp>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo error = ThrowableUtil.throwableToAppErrorInfo(e);
                        loadMyTaskInfoFailed(error);
                    }

                    @Override
                    public void onNext(List<MobileApp> mobileApps) {
                        if (ListUtil.isEmptyList(mobileApps)) {
                            loadMyTaskInfoFailed(null);
                        } else {
                            // The fresh list overwrites the local cache before filtering, so a
                            // later filterAndSortByLocal call would find it.
                            MobileAppLocalDataSource.saveMobileAppList(mobileApps);
                            filterAndSort(tasks, mobileApps);
                        }
                    }
                });
        addSubscription(mSubscription);
    }

    /**
     * Removes tasks in place from the list received from the server, so the cache and the
     * presenter both get the same filtered, reordered list.
     */
    private void filterAndSort(List<NoviceTask> tasks, List<MobileApp> apps) {
        boolean isContainKm = false;
        boolean isContainQa = false;
        boolean isContainEls = false;

        //所有模块只要没有用的都要把任务过滤掉
        //同事圈
        filterWithConditions(tasks, !WelcomeLocalDataSource.getEnabledColleague(), "TASK_SEND_COLLEAGUE_CIRCLE");
        //微课听
        filterWithConditions(tasks, !WelcomeLocalDataSource.getEnableMicroListen(), "TASK_SHARE_SGQT");
        //福利社
        filterWithConditions(tasks, !MainApplication.isshowFuLiShe(), "TASK_IMALL_BUY");

        // Each flag becomes true when any app carries the matching code, and continue skips the
        // remaining comparisons once one code has matched.
        for (int i = 0; i < apps.size(); i++) {
            String appCode = apps.get(i).getAppCode();
            if ("km_user".equals(appCode)) {
                isContainKm = true;
                continue;
            }

            if ("qa_wenda".equals(appCode)) {
                isContainQa = true;
                continue;
            }

            if ("up_my_course".equals(appCode)) {
                isContainEls = true;
                continue;
            }
        }

        // Example: if no app has code km_user, both TASK_KM_SHARE and TASK_KM_DOWNLOAD are
        // dropped; if such an app is present, both stay.
        filterWithConditions(tasks, !isContainKm, "TASK_KM_SHARE", "TASK_KM_DOWNLOAD");

        filterWithConditions(tasks, !isContainQa, "TASK_QA_ANSWER_QUESTIONS", "TASK_QA_ASK_QUESTIONS");

        filterWithConditions(tasks, !isContainEls, "TASK_COMPLETE_COURSE");

        // Passing true removes this task type in every case, whatever the app list holds.
        filterWithConditions(tasks, true, "TASK_LOOK_XMALL_COURSE");
        // Puts unfinished tasks before finished ones; tasks with the same status keep their
        // relative order.
        Collections.sort(tasks, new Comparator<NoviceTask>() {
            @Override
            public int compare(NoviceTask lhs, NoviceTask rhs) {
                if (lhs.getAccountTaskStatus() == false && rhs.getAccountTaskStatus() == true) {
                    return -1;
                } else if (lhs.getAccountTaskStatus() == true && rhs.getAccountTaskStatus() == false) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        //存入缓存
        NoviceLocalDataSource.saveAllTaskStatus(tasks);
        // Reached only with a non-empty app list, but the task list may be empty after filtering.
        mPresenter.loadMyTaskInfoSuccess(tasks);
    }

    /**
     * Removes the tasks named in types only when conditions is true, using one probe whose name is
     * set for each type in turn; List.remove deletes at most one element equal to the probe per
     * call, so matching rests on NoviceTask.equals.
     */
    private void filterWithConditions(List<NoviceTask> details, boolean conditions, String... types) {
        if (conditions) {
            NoviceTask nt = new NoviceTask();
            for (String type : types) {
                nt.setCoinTaskName(type);
                details.remove(nt);
            }
        }
    }

    /**
     * Null means the failure carried no throwable, so a generic network-exception message is
     * supplied; an error that is given is passed on unchanged.
     */
    private void loadMyTaskInfoFailed(AppErrorInfo appErrorInfo) {
        if (appErrorInfo == null) {
            appErrorInfo = new AppErrorInfo();
            appErrorInfo.setCause(ResourcesUtils.getString(R.string.network_exception));
        }
        mPresenter.loadMyTaskInfoFailed(appErrorInfo);

    }
}
