/*
 * Builds behaviour-tracking events and uploads each one as a separate request. Every public method
 * starts from setBaseInfo, then sets its own event id, channel and parameters and hands the object
 * to collectEvent. collectEvent sends it through CkService on the schedulers that RxJavaUtil
 * applies, and does not wait for or report the outcome. The entrance, AR, module-enter and
 * my-cards events carry no user or session id; every method from pushWorkCircleData onward adds
 * both from MainApplication.
 */
package com.galmetra.android.defaults.ck.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.ck.api.CkService;
import com.galmetra.android.defaults.ck.constants.EventId;
import com.galmetra.android.defaults.ck.domain.EventCollection;
import com.galmetra.android.mc.util.AppInfoUtil;

import rx.Observable;
import rx.Observer;

/**
 * 埋点事件采集工具类
 */
public class CkEventColectionUtil {


    /**
     * 收集用户行为数据
     */
    private void collectEvent(EventCollection eventCollection) {

        // The service is fetched from ServiceManager on every call, and each event becomes one
        // request.
        CkService ckService = ServiceManager.getService(CkService.class);
        Observable<ResponseModel<String>> responseModelObservable = ckService
                .ck(eventCollection);

        // The transformer turns the ResponseModel stream into its String payload, as the
        // Observer<String> type shows. Completion and errors are ignored here, and the returned
        // subscription is discarded. onNext only logs the payload through LogUtil.debug, which
        // uses tags "-------------0" and upward.
        responseModelObservable.compose(RxJavaUtil.applySchedulersAndHandleError()).
                subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(String s) {
                        LogUtil.debug("-------------", "--------------------------->>>>>>" + s);
                    }
                });
    }



    /**
     * 封装eventCollection,保存基本信息
     */
    private EventCollection setBaseInfo() {
        // Each event gets a fresh object, so no state is shared between events. Only app, company,
        // OS and device fields are set; callers add user and session ids when they need them. The
        // version name is read from the application context.
        EventCollection eventCollection = new EventCollection();
        eventCollection.setAppId("YOUR_APP_ID");
        eventCollection.setCorpCode(MainApplication.getCorpCode());
        String appVersionName = AppInfoUtil.getVersionName(MainApplication.getInstance());
        eventCollection.setVersion(appVersionName);
        eventCollection.setOsVersion(DeviceInfoUtil.getPhoneOsVersion());
        eventCollection.setTerminal(DeviceInfoUtil.getClientType(MainApplication.getInstance()));
        eventCollection.setDeviceInfo(DeviceInfoUtil.getDeviceInfo());

        return eventCollection;
    }

    /**
     * The entrance events below share one pattern: base info, an EventId entrance constant, then
     * the caller's values in param1 and, for scan and shake, param2. None of them sets a channel,
     * user or session.
     */
    public void pushEntrancePushData(String pushMessageId) {
        //封装基础信息
        EventCollection eventCollection = setBaseInfo();

        eventCollection.setEventId(EventId.ENTRANCE_PUSH);
        eventCollection.setParam1(pushMessageId);

        //收集数据
        collectEvent(eventCollection);
    }

    public void pushEntranceBannerData(String bannerId) {
        //封装基础信息
        EventCollection eventCollection = setBaseInfo();


        eventCollection.setEventId(EventId.ENTRANCE_BANNER);
        eventCollection.setParam1(bannerId);

        //收集数据
        collectEvent(eventCollection);
    }

    public void pushEntranceStartData(String defaultModuleCode) {
        //封装基础信息
        EventCollection eventCollection = setBaseInfo();

        eventCollection.setEventId(EventId.ENTRANCE_START);
        eventCollection.setParam1(defaultModuleCode);
        //收集数据


        collectEvent(eventCollection);
    }

    public void pushEntranceScanData(String scanUrl, String codeType) {
        //封装基础信息
        EventCollection eventCollection = setBaseInfo();

        eventCollection.setEventId(EventId.ENTRANCE_SCAN);
        eventCollection.setParam1(scanUrl);
        eventCollection.setParam2(codeType);
        //收集数据
        collectEvent(eventCollection);
    }

    /**
     * shakeFrom goes to param1 and pushMessageId to param2, the reverse of pushEntrancePushData,
     * which puts the message id in param1.
     */
    public void pushEntranceShakeData(String shakeFrom, String pushMessageId) {
        //封装基础信息
        EventCollection eventCollection = setBaseInfo();

        eventCollection.setEventId(EventId.ENTRANCE_SHAKE);
        eventCollection.setParam1(shakeFrom);
        eventCollection.setParam2(pushMessageId);
        //收集数据
        collectEvent(eventCollection);
    }

    /**
     * Both AR methods use the same event id. The entrance event sends only the channel, while the
     * result event also carries the target id in param1 and the target type in param2.
     */
    public void pushEntranceSeeData(String channel) {
        //封装基础信息
        EventCollection eventCollection = setBaseInfo();

        eventCollection.setEventId(EventId.ENTRANCE_SEE);
        eventCollection.setChannel(channel);
        //收集数据
        collectEvent(eventCollection);
    }

    public void pushSeeResultData(String targetId, String targetType, String channel) {
        //封装基础信息
        EventCollection eventCollection = setBaseInfo();

        eventCollection.setEventId(EventId.ENTRANCE_SEE);
        eventCollection.setParam1(targetId);
        eventCollection.setParam2(targetType);
        eventCollection.setChannel(channel);
        //收集数据
        collectEvent(eventCollection);
    }


    /**
     * Generic module entry in which the caller supplies both parameters and no channel is set.
     * pushWorkCircleData, by contrast, uses the same event id with channel FIND and param1
     * "collegue".
     */
    public void pushModuleEnterData(String param1, String param2) {
        //封装基础信息
        EventCollection eventCollection = setBaseInfo();

        eventCollection.setEventId(EventId.MODULE_ENTER);
        eventCollection.setParam1(param1);
        eventCollection.setParam2(param2);
        //收集数据
        collectEvent(eventCollection);
    }


    /**
     * Carries only the base info and the event id.
     */
    public void pushMyCardsEnterData() {
        //封装基础信息
        EventCollection eventCollection = setBaseInfo();

        eventCollection.setEventId(EventId.MY_CARDS);
        //收集数据
        collectEvent(eventCollection);
    }

    //工作圈的埋点
    public void pushWorkCircleData() {
        // Work-circle entry, sent as a module-enter event on the FIND channel; the user id comes
        // from MainApplication.getUserId_2.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId(EventId.MODULE_ENTER);
        eventCollection.setChannel(EventId.CHANNEL);
        eventCollection.setParam1("collegue");
        collectEvent(eventCollection);
    }

    /**
     * 点击结课学习证明
     */
    public void pushFinishPeriod() {
        // This method and the five after it send the same event id and ME channel and differ only
        // in the param1 label, for example "finish_period" here and "credit" in pushScoreDetail.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("me_top_label_account");
        eventCollection.setChannel(EventId.ME_CHANNEL);
        eventCollection.setParam1("finish_period");
        collectEvent(eventCollection);
    }

    /**
     * 点击学分
     */
    public void pushScoreDetail() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("me_top_label_account");
        eventCollection.setChannel(EventId.ME_CHANNEL);
        eventCollection.setParam1("credit");
        collectEvent(eventCollection);
    }

    /**
     * 可用学时
     */
    public void pushAvailablePoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("me_top_label_account");
        eventCollection.setChannel(EventId.ME_CHANNEL);
        eventCollection.setParam1("available_point");
        collectEvent(eventCollection);
    }

    /**
     * 我的学币
     */
    public void pushCoin() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("me_top_label_account");
        eventCollection.setChannel(EventId.ME_CHANNEL);
        eventCollection.setParam1("coins");
        collectEvent(eventCollection);
    }

    /**
     * 总学时
     */
    public void pushTotalPoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("me_top_label_account");
        eventCollection.setChannel(EventId.ME_CHANNEL);
        eventCollection.setParam1("total_point");
        collectEvent(eventCollection);
    }

    /**
     * 累计学习时间
     */
    public void pushLearningPeriod() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("me_top_label_account");
        eventCollection.setChannel(EventId.ME_CHANNEL);
        eventCollection.setParam1("learning_period");
        collectEvent(eventCollection);
    }

    /**
     * 打赏
     */
    public void pushReward(String messageId, Float param, String colleagueId) {
        // The three reward events share one layout on the COLLEAGUE_LIST channel: param1 is the
        // message id, param2 the fixed value "COLLEAGUE", paramFloat the amount and param3 the
        // colleague id. Only the event id differs among pushReward, pushAnotherCoinReward and
        // pushRewardConfirm.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("reward");
        eventCollection.setChannel(EventId.COLLEAGUE_LIST);
        eventCollection.setParam1(messageId);
        eventCollection.setParam2("COLLEAGUE");
        eventCollection.setParamFloat(param);
        eventCollection.setParam3(colleagueId);
        collectEvent(eventCollection);
    }

    /**
     * 打赏--点击到其他数量
     */
    public void pushAnotherCoinReward(String messageId, Float param, String colleagueId) {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("reward_other_amount");
        eventCollection.setChannel(EventId.COLLEAGUE_LIST);
        eventCollection.setParam1(messageId);
        eventCollection.setParam2("COLLEAGUE");
        eventCollection.setParamFloat(param);
        eventCollection.setParam3(colleagueId);
        collectEvent(eventCollection);
    }

    /**
     * 打赏确定
     */
    public void pushRewardConfirm(String messageId, Float param, String colleagueId) {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("reward_confirm");
        eventCollection.setChannel(EventId.COLLEAGUE_LIST);
        eventCollection.setParam1(messageId);
        eventCollection.setParam2("COLLEAGUE");
        eventCollection.setParamFloat(param);
        eventCollection.setParam3(colleagueId);
        collectEvent(eventCollection);
    }

    /**
     * 我的界面PV
     */

    public void pushMyFragmentTab() {
        // Page view of the Me tab, which uses ME_CHANNEL as the event id and "APP" as the channel.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId(EventId.ME_CHANNEL);
        eventCollection.setChannel("APP");
        collectEvent(eventCollection);
    }

    /**
     * 学币规则
     */
    public void pushCoinRule() {
        // Coin-rule click, sent with event id coins_rules on channel me_coin_detail and no
        // parameters.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("coins_rules");
        eventCollection.setChannel("me_coin_detail");
        collectEvent(eventCollection);
    }

    /**
     * 输入关键词
     */
    public void qtkSearchKeyWordData(String ParamStr, String keyWord, long ParamInt) {
        // Search keyword event: ParamStr goes to param1, the keyword to param2 and the long value
        // to paramInt.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setCorpCode(MainApplication.getCorpCode());
        eventCollection.setParam1(ParamStr);
        eventCollection.setParam2(keyWord);
        eventCollection.setParamInt(ParamInt);
        collectEvent(eventCollection);
    }

    /**
     * 点击分类
     */
    public void qtkSelectCategoryData(String category) {
        // Category selection on the selection_sort_page channel, with the category name in param1.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setCorpCode(MainApplication.getCorpCode());
        eventCollection.setEventId("selection_sort");
        eventCollection.setChannel("selection_sort_page");
        eventCollection.setParam1(category);
        collectEvent(eventCollection);
    }

    /**
     * 从模块进入
     */
    public void qtkModuleEnterData() {
        // Uses the literals "module_enter" and "FIND", which equal EventId.MODULE_ENTER and
        // EventId.CHANNEL, so changing those constants does not change this event.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setCorpCode(MainApplication.getCorpCode());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("FIND");
        eventCollection.setParam1("time_light_listen");
        collectEvent(eventCollection);
    }


}
