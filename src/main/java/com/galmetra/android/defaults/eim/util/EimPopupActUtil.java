package com.galmetra.android.defaults.eim.util;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.tam.api.TamService;
import com.galmetra.android.defaults.tam.domain.LaunchSignInfo;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * 活动群聊天中的微活动提醒。网页中完成的资料id和是否有待签到的签到，在各界面之间以静态字段共享；
 * 聊天界面回到前台时读取它们来提醒用户。
 */
public class EimPopupActUtil {

    /**
     * 刚在网页中完成的资料（作品、作业、自购课）的id；聊天界面读取后清空
     */
    public static String finishedMaterialId;

    /**
     * 当前活动是否有进行中且用户尚未签到的签到；签到成功后置为false
     */
    public static boolean hasValidSign;

    private EimPopupActUtil() {
    }

    /**
     * 取出并清空刚完成的资料id；没有时返回null
     */
    public static String takeFinishedMaterialId() {
        String id = finishedMaterialId;
        finishedMaterialId = null;
        return id;
    }

    /**
     * 查询活动当前进行中的签到，更新hasValidSign，并把结果（没有时为null）交给回调
     */
    public static Subscription checkValidSign(String activityId, final ValidSignCallback callback) {
        TamService tamService = ServiceManager.getService(TamService.class);
        Observable<ResponseModel<LaunchSignInfo>> observable = tamService.getCurrentValidSignInfo(activityId);
        return observable.compose(RxJavaUtil.<LaunchSignInfo>applySchedulersAndHandleError())
                .subscribe(new Observer<LaunchSignInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed check leaves the flag as it was.
                    }

                    @Override
                    public void onNext(LaunchSignInfo launchSignInfo) {
                        hasValidSign = launchSignInfo != null;
                        if (callback != null) {
                            callback.onValidSign(launchSignInfo);
                        }
                    }
                });
    }

    public interface ValidSignCallback {
        void onValidSign(LaunchSignInfo launchSignInfo);
    }
}
