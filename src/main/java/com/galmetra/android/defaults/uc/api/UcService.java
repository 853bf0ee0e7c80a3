/*
 * Declares the Retrofit HTTP GET endpoints the client uses for account work: login and single
 * sign-on, password recovery and change, device registration, user profile, daily sign-in, cloud
 * and function settings, and notices. Each method's arguments become query-string entries on a
 * path relative to the Retrofit base URL. Most results come wrapped in ResponseModel; the session
 * login variants and the notice list return bare types instead. The models below get an
 * implementation from ServiceManager.getService, compose RxJavaUtil.applySchedulersAndHandleError,
 * and subscribe with an Observer typed on the inner payload. That transformer therefore turns a
 * ResponseModel<T> stream into a stream of T.
 */
package com.galmetra.android.defaults.uc.api;

import com.galmetra.android.defaults.app.business.domain.AppNotice;
import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.tam.domain.UserSignInfo;
import com.galmetra.android.defaults.uc.domain.AppBaseInfo;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.defaults.uc.domain.FunctionSetting;
import com.galmetra.android.defaults.uc.domain.LoginResult;
import com.galmetra.android.defaults.uc.domain.MobileAppRel;
import com.galmetra.android.defaults.uc.domain.NetInfo;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Implementations are obtained by passing this interface to ServiceManager.getService rather than
 * constructed directly. Every method returns an rx Observable, and the request is only made once
 * something subscribes to it. Object-typed parameters such as AppClientInfo, MobileAppRel and
 * UserInfo are not sent as a body. Instead they are turned into a single query string value by
 * Retrofit's string conversion, which is toString() unless a converter supplies another form.
 */
public interface UcService {

    /**
     * Hits user/loginV4.do and yields a LoginResult inside ResponseModel, so it goes through the
     * same unwrapping path as the other .do calls. It carries validateCode, which the loginV2 and
     * loginV3 variants lack. A null argument is simply left out of the query string by Retrofit,
     * so optional fields can be passed as null.
     */
    @GET("user/loginV4.do")
    Observable<ResponseModel<LoginResult>> login(
            @Query("loginName") String loginName,
            @Query("password") String password,
            @Query("corpCode") String corpCode,
            @Query("appCode") String appCode,
            @Query("validateCode") String validateCode,
            @Query("clientInfo") AppClientInfo clientInfo);

    /**
     * 外跳入口
     *
     * @param corpCode  企业编码
     * @param loginName 登录名
     * @param sign      签名
     * @param timestamp 时间戳
     */
    @GET("user/sso.do")
    Observable<ResponseModel<LoginResult>> sso(
            @Query("corpCode") String corpCode,
            @Query("loginName") String loginName,
            @Query("sign") String sign,
            @Query("timestamp") Long timestamp
    );

    /**
     * 检查自定义企业
     *
     * @param urlCode 企业编码
     */
    @GET("mobile/checkCustomCorp.do")
    Observable<ResponseModel<NetInfo>> checkCustomCorp(@Query("corpCode") String urlCode);

    /**
     * 获取服务器时间
     */
    @GET("mobile/getServerTime.do")
    Observable<ResponseModel<Long>> getServerTime();


    /**
     * 发送验证码
     */
    @GET("user/sendValidateCode.do")
    Observable<ResponseModel<String>> sendValidateCode(
            @Query("corpCode") String corpCode,
            @Query("email") String email,
            @Query("loginName") String loginName

    );

    /**
     * 验证用户名
     */
    @GET("user/checkLoginName.do")
    Observable<ResponseModel<String>> checkLoginName(
            @Query("corpCode") String corpCode,
            @Query("loginName") String loginName,
            @Query("email") String email
    );

    /**
     * 修改密码
     */
    @GET("user/modifyPassword.do")
    Observable<ResponseModel<String>> modifyPassword(
            @Query("corpCode") String corpCode,
            @Query("email") String email,
            @Query("loginName") String loginName,
            @Query("newPassword") String newPassword,
            @Query("validateCode") String validateCode);

    /**
     * 首次登录修改密码
     */
    @GET("user/modifyPasswordByLoginNameWhenFirstLogin.do")
    Observable<ResponseModel<Void>> modifyPasswordByLoginName(
            @Query("corpCode") String corpCode,
            @Query("loginName") String loginName,
            @Query("oldPassword") String oldPassword,
            @Query("newPassword") String newPassword
    );

    /**
     * 注册设备信息
     */
    @GET("mobile/registerMobileAppRel.do")
    Observable<ResponseModel<Boolean>> registerMobileAppRel(
            @Query("appRel") MobileAppRel appRel
    );

    /**
     * 删除当前设备信息
     */
    @GET("mobile/deregisterMobileAppRel.do")
    Observable<ResponseModel<Boolean>> deregisterMobileAppRel(
            @Query("appId") String appId,
            @Query("corpCode") String corpCode,
            @Query("userId") String userId
    );

    /**
     * 加载云端设置
     */
    @GET("tam/loadNewCloudSetting.do")
    Observable<ResponseModel<CloudSetting>> loadCloudSetting(
            @Query("version") String version,
            @Query("mobileType") String mobileType);

    /**
     * 获取当前用户信息
     */
    @GET("user/get.do")
    Observable<ResponseModel<UserInfo>> getUserInfo();

    /**
     * 获取当前用户信息V2
     */
    @GET("user/getUserWithStatistics.do")
    Observable<ResponseModel<UserInfo>> getUserWithStatistics(
            @Query("userId") String userId
    );

    /**
     * 获取当前用户的签到信息
     */
    @GET("sign/userHaveSign.do")
    Observable<ResponseModel<Boolean>> getSignInState();

    /**
     * 获取签到接口
     */
    @GET("sign/sign.do")
    Observable<ResponseModel<UserSignInfo>> signIn();

    /**
     * 是否显示福利社
     */
    @GET("imall/canShowImall.do")
    Observable<ResponseModel<Boolean>> isShowFuLiShe();

    /**
     * 获取APP版本信息
     */
    @GET("mobile/getLatestAppVersion.do")
    Observable<ResponseModel<AppVersion>> getLatestAppVersion(@Query("appId") String appId,
                                                              @Query("terminal") String terminal,
                                                              @Query("clientVersion") String clientVersion);

    /**
     * 修改本地用户密码
     */
    @GET("user/modifyUserPassword.do")
    Observable<ResponseModel<Void>> modifyUserPassword(
            @Query("loginName") String loginName,
            @Query("psw") String psw,
            @Query("oldPsw") String oldPsw);


    /**
     * 登录加载信息
     *
     * @param fortifySecondValidate 附加查询参数
     */
    @GET("index/loadInfoAfterLogin.do")
    Observable<ResponseModel<AppBaseInfo>> loadInfoAfterLogin(
            @Query("platform") String platform,
            @Query("accountId") String accountId,
            @QueryMap Map<String, List<String>> fortifySecondValidate);

    /**
     * 按推广类型获取启用的推广信息
     */
    @GET("tam/listEnabledInfoByType.do")
    Observable<ResponseModel<List<PopularizeInfo>>> listEnabledInfoByType(@Query("promotionType") String promotionType);

    /**
     * 保存背景图片
     */
    @GET("user/saveBgImage.do")
    Observable<ResponseModel<Void>> saveBgImage(
            @Query("storedFileId") String storedFileId
    );

    /**
     * 修改用户图像保存
     */
    @GET("user/updateUserFace.do")
    Observable<ResponseModel<Void>> updateUserFace(
            @Query("storedFileId") String storedFileId
    );

    /**
     * 修改用户信息保存
     */
    @GET("user/updateUserDetail.do")
    Observable<ResponseModel<Void>> updateUserDetail(
            @Query("user") UserInfo user
    );

    /**
     * 获取客户端通知
     *
     * @param releaseTime   通知发布时间
     * @param appId         客户端id
     * @param clientVersion 客户端版本号
     * @param osFlag        终端类型
     */
    @GET("v1/mobile/appnotice/getLatestNoticesAfter.html")
    Observable<List<AppNotice>> getLatestNoticesAfter(@Query("releaseTime") Long releaseTime,
                                                      @Query("appId") String appId,
                                                      @Query("clientVersion") String clientVersion,
                                                      @Query("osFlag") String osFlag,
                                                      @Query("corpCode") String corpCode);

    /**
     * 是否首次进入应用并增加金币
     */
    @GET("mc/isAppFirstInAndAddCoin.do")
    Observable<ResponseModel<Boolean>> isAppFirstInAndAddCoin(
            @Query("accountId") String accountId);

    /**
     * 获取H5 上传图片的路径
     */
    @GET("sf/getImgUploadUrl.do")
    Observable<ResponseModel<String>> getImgUploadUrl(@Query("useSys") Boolean useSys);


    /**
     * Session-style login under v1/mobile/session with an .html suffix. Its result is a plain
     * String instead of a ResponseModel, so applySchedulersAndHandleError's ResponseModel<T>-to-T
     * conversion does not fit it. The caller receives the payload as text.
     */
    @GET("v1/mobile/session/loginV2.html")
    Observable<String> loginV2(@Query("loginName") String loginName,
                               @Query("password") String password,
                               @Query("corpCode") String corpCode,
                               @Query("appCode") String appCode,
                               @Query("clientInfo") AppClientInfo clientInfo);

    /**
     * Takes the same five parameters as loginV2 and also returns a plain String. The two differ
     * only in the path they request.
     */
    @GET("v1/mobile/session/loginV3.html")
    Observable<String> loginV3(@Query("loginName") String loginName,
                               @Query("password") String password,
                               @Query("corpCode") String corpCode,
                               @Query("appCode") String appCode,
                               @Query("clientInfo") AppClientInfo clientInfo);

    /**
     * Adds validateCode to the loginV2/loginV3 parameter set. Like them, it yields a plain String,
     * not the LoginResult that the ResponseModel-based login returns.
     */
    @GET("v1/mobile/session/loginV4.html")
    Observable<String> loginV4(@Query("loginName") String loginName,
                               @Query("password") String password,
                               @Query("corpCode") String corpCode,
                               @Query("appCode") String appCode,
                               @Query("validateCode") String validateCode,
                               @Query("clientInfo") AppClientInfo clientInfo);

    /**
     * 获取功能设置
     */
    @GET("cs/loadFunctionSetting.do")
    Observable<ResponseModel<FunctionSetting>> loadFunctionSetting();


    /**
     * 获取H5协议
     */
    @GET("tam/getH5Protocol.do")
    Observable<ResponseModel<String>> getH5Protocol();

    /**
     * 获取可见性配置
     */
    @GET("mobile/getVisibleMap.do")
    Observable<ResponseModel<Map<String, Boolean>>> getVisibleMap(@Query("corpCode") String corpCode);

    /**
     * 获取禁止截屏配置
     */
    @GET("mobile/getSnapshotForbidMap.do")
    Observable<ResponseModel<Map<String, Boolean>>> getSnapshotForbidMap();

}
