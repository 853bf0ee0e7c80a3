/*
 * Routes the text decoded from a scanned QR code to the screen that should handle it.
 * dispenseResult logs the scan, then branches on the scheme that QrcDecodeUrlUtil reports. A "tbc"
 * link is parsed into a parameter map and dispatched on its "type" value to a sign-in screen, a
 * built web page or the onwall flow. An http or https link is opened in one of three web view
 * activities, sometimes with the session id added. Any other text is shown in a dialog.
 * checkCanScan and the public executeHttpProtocol(String) run a separate check for links tagged
 * with a tbc urlType.
 */
package com.galmetra.android.defaults.qrc.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.OpenResult;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.HttpUtils;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.eim.ui.EimChatActivity;
import com.galmetra.android.defaults.erm.ui.ErmWebViewActivity;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.tam.ui.TamActivitySignActivity;
import com.galmetra.android.defaults.tam.ui.TamWebViewActivity;
import com.galmetra.android.defaults.tam.ui.TamWebViewNewActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.Map;

/**
 * Holds no state of its own; every method is static and reads shared values from MainApplication,
 * AppEnvConstants and GlobalH5UrlDefine.
 */
public class QrcResultDispenseCenter {

    /**
     * str[0] is the decoded text and is read unconditionally, so at least one string must be
     * passed. str[1] and str[2] are optional extras that only the tbc branch uses.
     */
    public static void dispenseResult(String entranceCodeTag, final Activity activity, String... str) {
        // 扫码打点日志
        CkEventColectionUtil ckEventColectionUtil = new CkEventColectionUtil();
        // Logging comes before any parsing, so every scan is recorded, including ones that are not
        // recognised.
        ckEventColectionUtil.pushEntranceScanData(entranceCodeTag, str[0]);

        String dealUrl = str[0];
        // 判断协议
        String urlProtocol = QrcDecodeUrlUtil.getUrlProtocol(dealUrl);
        if ("tbc".equals(urlProtocol)) {
            // When the parameter map is null, nothing is dispatched and the activity stays open.
            Map<String, String> params = QrcDecodeUrlUtil.getUrlParams(dealUrl);
            // 协议化解析
            if (params != null) {
                // 处理tam的ontword的协议
                if (1 < str.length) {
                    // For example, dispenseResult(tag, act, link, "R", "Y") stores extra_param=R
                    // and tms_extra_param=Y. The onwall branch of executeTbcProtocol reads both,
                    // and a non-blank tms_extra_param sends it to connectOnWallUrl.
                    params.put("extra_param", str[1]);
                    if (2 < str.length) {
                        params.put("tms_extra_param", str[2]);
                    }
                }
                // Most branches of executeTbcProtocol finish the activity themselves. The call
                // below also closes the screen for types that start nothing, such as MICRO_WEBSITE
                // or an unknown type after its toast.
                executeTbcProtocol(activity, params);
                if (activity != null) {
                    // 处理完毕关闭当前界面
                    activity.finish();
                }
            }
        } else {
            // 解析http或https等协议。
            if ("http".equals(urlProtocol)
                    || "https".equals(urlProtocol)) {
                // The two-argument call resolves to the private overload, which starts a web view
                // activity, unlike the public one-argument version that only rewrites the URL.
                executeHttpProtocol(activity, dealUrl);
                if (activity != null) {
                    activity.finish();
                }
            } else {
                // 参数为数字时，提示友好
                if (dealUrl.matches("[0-9]+")) {
                    // Text made only of digits, such as "12345", is replaced by a retry message
                    // instead of being shown raw; "12a" is shown as scanned.
                    dealUrl = "哎呀！失败了，再扫一次吧";
                }

                // 都不识别就显示默认弹框
                TbcDialog dailog = new TbcDialog.Builder().context(activity).setBtnList(new int[] {R.string.ok})
                    .setContent(dealUrl).setTitle("扫描结果").setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                        // The listener is anonymous, which is why activity is declared final in
                        // the signature.
                        @Override
                        public void itemSelected(String txt, int index, Dialog dialog) {
                            // The dialog has only the R.string.ok button, so index 0 is the only
                            // choice; pressing it closes both the dialog and the scanning screen.
                            if (index == 0) {
                                dialog.dismiss();
                                // 弹出框dismiss也同时关闭当前界面
                                activity.finish();
                            }

                        }
                    }).build();
                // In this branch the activity stays open until the user presses the button.
                dailog.show();
            }
        }
    }

    /**
     * Only http and https links are tested; any other scheme returns true. An http(s) link passes
     * only when executeHttpProtocol(String) returns non-blank text, which requires isWxTbcInnerUrl
     * to accept it.
     */
    public static boolean checkCanScan(String dealUrl) {
        boolean isCanScan = true;
        // 判断协议
        String urlProtocol = QrcDecodeUrlUtil.getUrlProtocol(dealUrl);
        if ("http".equals(urlProtocol)
                || "https".equals(urlProtocol)) {
            String handledUrl = executeHttpProtocol(dealUrl);
            if (!StringUtils.isNotBlank(handledUrl)) {
                isCanScan = false;
            }
        }

        return isCanScan;
    }

    public static String executeHttpProtocol(String dealUrl) {
        boolean isTbcInnerUrl = isWxTbcInnerUrl(dealUrl);
        if (isTbcInnerUrl) {
            StringBuilder cuPrefix = new StringBuilder();
            // The "[?]" character class splits on a literal '?'. Only the first two pieces are
            // copied back, so a second '?' and the text after it are not kept.
            String[] cutList = dealUrl.split("[?]");
            if (cutList != null && cutList.length > 1) {
                cuPrefix.append(cutList[0]);
                cuPrefix.append("?");
                cuPrefix.append("eln_session_id=");
                cuPrefix.append(MainApplication.getSessionId());
                cuPrefix.append("&");
                cuPrefix.append(cutList[1]);
                dealUrl = cuPrefix.toString();
            }
        } else {
            dealUrl = "";
        }

        return dealUrl;
    }

    /**
     * Requires a urlType key and some value equal to "tbc", but that value does not have to be the
     * urlType value. "?urlType=x&a=tbc" passes this check, whereas isTbcInnerUrl tests the urlType
     * value itself for the substring "tbc".
     */
    public static boolean isWxTbcInnerUrl(String dealUrl) {
        Map<String, String> params = QrcDecodeUrlUtil.getUrlParams(dealUrl);
        return params != null && params.containsKey("urlType")
                && params.containsValue("tbc");
    }

    /**
     * 执行Http协议，按url类型打开对应界面
     * @param activity
     * @param dealUrl
     */
    private static void executeHttpProtocol(Activity activity, String dealUrl) {
        // 判断url是否是本平台的H5地址
        boolean isTbcInnerUrl = isTbcInnerUrl(dealUrl) && isPlatformHost(dealUrl);
        // The session id is added only when both checks hold: urlType contains "tbc" and the host
        // is the platform host. Any other link keeps its original query.
        if (isTbcInnerUrl) {
            // 拆分url
            StringBuilder cuPrefix = new StringBuilder();
            String[] cutList = dealUrl.split("[?]");
            if (cutList != null && cutList.length > 1) {
                cuPrefix.append(cutList[0]);
                cuPrefix.append("?");
                cuPrefix.append("eln_session_id=");
                cuPrefix.append(MainApplication.getSessionId());
                cuPrefix.append("&");
                cuPrefix.append(cutList[1]);
                dealUrl = cuPrefix.toString();
            }
        }

        //ERM二维码扫描单独跳转逻辑
        if (dealUrl.contains("#/myErmDetail") && isPlatformHost(dealUrl)) {
            int index = dealUrl.indexOf("#");
            String tempUrl = dealUrl.substring(0, index);
            StringBuilder newUrl = new StringBuilder(tempUrl);
            newUrl.append("?eln_session_id=")
                    .append(MainApplication.getSessionId());
            newUrl.append("&mobileType=android");
            newUrl.append("&corp_code=" + MainApplication.getCorpCode());
            newUrl.append("&cloud_version=" + AppInfoUtil.getVersionName(MainApplication.getContext()))
                    .append(dealUrl.substring(index, dealUrl.length()));

            Intent intent = new Intent();
            intent.setClass(activity, ErmWebViewActivity.class);
            intent.putExtra("url", newUrl.toString());
            activity.startActivity(intent);
            activity.finish();
        }else if (dealUrl.contains("functionName") && dealUrl.contains("raceId")
                    && StringUtils.isNotBlank(getRaceIdFromWeRaceUrl(dealUrl))) { //race class大赛二维码跳转逻辑处理
            // The scanned host is not used here. The URL is rebuilt from the platform constants,
            // for example wxProtocol + host + raceDetailUrl +
            // "?eln_session_id=S&mobileType=android&cloud_version=V&raceId=42", followed by the
            // language cookie text.
            String raceId = getRaceIdFromWeRaceUrl(dealUrl);
            String wxProtocol = GlobalH5UrlDefine.wxProtocol;
            String host = AppEnvConstants.host;
            String raceDetailUrl = GlobalH5UrlDefine.raceDetailUrl;
            StringBuilder sessionStrBuilder = new StringBuilder();
            sessionStrBuilder.append("?eln_session_id=")
                    .append(MainApplication.getSessionId());
            sessionStrBuilder.append("&mobileType=android");
            sessionStrBuilder.append("&cloud_version=" + AppInfoUtil.getVersionName(MainApplication.getContext()));
            sessionStrBuilder.append("&raceId=" + raceId);
            // Whatever appendLanguageCookie returns is appended after the query unchanged.
            String languageCookie = MeUtil.appendLanguageCookie();
            String sessionStr = sessionStrBuilder.toString();
            
            Intent intent = new Intent();
            intent.setClass(activity, RaceWebViewActivity.class);
            dealUrl = wxProtocol + host + raceDetailUrl + sessionStr + languageCookie;
            intent.putExtra("url", dealUrl);
            activity.startActivity(intent);
            activity.finish();
        } else {
            // 打开新界面，加载url
            Intent intent = new Intent();
            // This is the fallback for any other http(s) link, whether or not it was rewritten
            // above. This activity reads the key "web_url", while the ERM and race screens are
            // given "url".
            intent.setClass(activity, TamWebViewNewActivity.class);
            intent.putExtra("web_url", dealUrl);
            activity.startActivity(intent);
            activity.finish();

        }

    }

    // 获取raceclass的raceId
    private static String getRaceIdFromWeRaceUrl(String dealUrl) {
        // Returns "" unless functionName is exactly "raceInfo" and raceId is non-blank.
        // "?functionName=raceInfo&raceId=42" yields "42", while "functionName=raceList&raceId=42"
        // yields "".
        String raceId = "";
        Map<String, String> params = QrcDecodeUrlUtil.getUrlParams(dealUrl);
        if (params != null && !params.isEmpty()) {
            String functionName = params.get("functionName");
            raceId = params.get("raceId");
            if (StringUtils.isBlank(functionName) || StringUtils.isBlank(raceId)
                    || !"raceInfo".equals(functionName)) {
                raceId = "";
            }
        }
        return raceId;
    }

    /** The session id to append to a link: the user's own for a link on the platform's host, else empty. */
    public static String sessionIdFor(String url) {
        // Uses isPlatformHost, so a link with no parseable host, or with a port that does not
        // match, gets "".
        return isPlatformHost(url) ? MainApplication.getSessionId() : "";
    }

    // 判断url的主机是否是本平台主机
    private static boolean isPlatformHost(String url) {
        // Uri.parse does not validate the link; a string without an authority simply yields a null
        // host below.
        Uri uri = Uri.parse(url);
        String urlHost = uri.getHost();
        if (urlHost == null) {
            return false;
        }
        if (uri.getPort() != -1) {
            urlHost = urlHost + ":" + uri.getPort();
        }
        // The comparison ignores case, so "h" and "H" count as the same host.
        return urlHost.equalsIgnoreCase(AppEnvConstants.host);
    }

    /**
     * True when the urlType value contains "tbc" anywhere; for example, "tbc_h5" passes.
     */
    private static boolean isTbcInnerUrl(String url) {
        boolean flag = false;
        Map<String, String> params = QrcDecodeUrlUtil.getUrlParams(url);
        if (params != null && !params.isEmpty()) {
            String typeStr = params.get("urlType");
            if (!StringUtils.isBlank(typeStr) && typeStr.contains("tbc")) {
                flag = true;
            }
        }
        return flag;
    }

    /*
     * 执行tbc协议
     */
    private static void executeTbcProtocol(final Activity activity, Map<String, String> params) {
        // These three values come straight from the scanned link. The onwall branch reads further
        // keys from the same map.
        final String type = params.get("type");
        final String materialId = params.get("materialId");
        final String activityId = params.get("activityId");
        
        // equals is called on the constant, so a missing type falls through every branch to the
        // final toast.
        if ("SIGN_IN".equals(type)) {
            // 企业活动签到
            Intent intent = new Intent();
            intent.putExtra("activityId", activityId);
            intent.setClass(activity, TamActivitySignActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else if ("QUICK_VOTE".equals(type)) {
            // 活动投票
            String wxProtocol = GlobalH5UrlDefine.wxProtocol;
            String host = AppEnvConstants.host;
            String sessionStr = MainApplication.getSessionId();
            
            Intent intent = new Intent();
            intent.setClass(activity, TamWebViewActivity.class);
            // For example, with activityId A and materialId M the fragment is "#/quick_vote/A/M".
            // Note the activity-then-material order, which the survey, evaluation and exam
            // branches reverse.
            String url = wxProtocol + host
                    + "/mobile/html/mobile/trainActivity.index.do?eln_session_id="
                    + sessionStr + "#/quick_vote/" + activityId + "/" + materialId;
            intent.putExtra("web_url", url);
            activity.startActivity(intent);
            activity.finish();
        } else if ("QUESTIONNAIRE".equals(type)) {
            // 问卷调查
            String wxProtocol = GlobalH5UrlDefine.wxProtocol;
            String host = AppEnvConstants.host;
            String sessionStr = MainApplication.getSessionId();
            
            Intent intent = new Intent();
            intent.setClass(activity, TamWebViewActivity.class);
            // Here the material id comes first: "#/common/tiny_survey/M/A".
            String url = wxProtocol + host
                    + "/mobile/html/mobile/trainActivity.index.do?eln_session_id="
                    + sessionStr + "#/common/tiny_survey/" + materialId + "/" + activityId;
            intent.putExtra("web_url", url);
            activity.startActivity(intent);
            activity.finish();
        } else if ("EVALUATION".equals(type)) {
            // 评估调查
            String wxProtocol = GlobalH5UrlDefine.wxProtocol;
            String host = AppEnvConstants.host;
            String sessionStr = MainApplication.getSessionId();
            
            Intent intent = new Intent();
            intent.setClass(activity, TamWebViewActivity.class);
            String url = wxProtocol + host
                    + "/mobile/html/mobile/trainActivity.index.do?eln_session_id="
                    + sessionStr + "#/common/tiny_evaluate/" + materialId + "/" + activityId;
            intent.putExtra("web_url", url);
            activity.startActivity(intent);
            activity.finish();
        } else if ("EXAM".equals(type)) {
            // 考试
            String wxProtocol = GlobalH5UrlDefine.wxProtocol;
            String host = AppEnvConstants.host;
            String sessionStr = MainApplication.getSessionId();
            
            Intent intent = new Intent();
            intent.setClass(activity, TamWebViewActivity.class);
            String url = wxProtocol + host
                    + "/mobile/html/mobile/trainActivity.index.do?eln_session_id="
                    + sessionStr + "#/common/tiny_exam/" + materialId + "/" + activityId;
            intent.putExtra("web_url", url);
            activity.startActivity(intent);
            activity.finish();
        } else if ("MICRO_COURSE".equals(type)) {
            // 微视频
            String wxProtocol = GlobalH5UrlDefine.wxProtocol;
            String host = AppEnvConstants.host;
            String sessionStr = MainApplication.getSessionId();
            
            Intent intent = new Intent();
            intent.setClass(activity, TamWebViewActivity.class);
            // Only the material id is used; the activity id is ignored for micro courses.
            String url = wxProtocol + host
                    + "/mobile/html/mobile/trainActivity.index.do?eln_session_id="
                    + sessionStr + "#/tiny_course/" + materialId;
            intent.putExtra("web_url", url);
            activity.startActivity(intent);
            activity.finish();
        } else if ("MICRO_WEBSITE".equals(type)) {
            // 微网站
        } else if ("ACTIVITY".equals(type)) {
            // 活动跳转到指定页面
            String wxProtocol = GlobalH5UrlDefine.wxProtocol;
            String host = AppEnvConstants.host;
            String sessionStr = MainApplication.getSessionId();
            
            Intent intent = new Intent();
            intent.setClass(activity, TamWebViewActivity.class);
            // ACTIVITY and SIGN_UP build the same activity_detail URL.
            String url = wxProtocol + host
                    + "/mobile/html/mobile/trainActivity.index.do?eln_session_id="
                    + sessionStr + "#/activity_detail/" + activityId;
            intent.putExtra("web_url", url);
            activity.startActivity(intent);
            activity.finish();
        } else if ("SIGN_UP".equals(type)) {
            // 活动报名，跳转到指定活动页面
            String wxProtocol = GlobalH5UrlDefine.wxProtocol;
            String host = AppEnvConstants.host;
            String sessionStr = MainApplication.getSessionId();
            
            Intent intent = new Intent();
            intent.setClass(activity, TamWebViewActivity.class);
            String url = wxProtocol + host
                    + "/mobile/html/mobile/trainActivity.index.do?eln_session_id="
                    + sessionStr + "#/activity_detail/" + activityId;
            intent.putExtra("web_url", url);
            activity.startActivity(intent);
            activity.finish();
        } else if ("onwall".equals(type)) {
            // extra_param becomes resourceId, while tms_extra_param is only tested for being
            // non-blank. sessionId is taken from the scanned link, not from MainApplication. For
            // example, the body is "sessionId=X&corpCode=C&resourceId=R&userId=U".
            String resultObject = params.get("extra_param");
            String isTam = params.get("tms_extra_param");
            StringBuilder paramsBuilder = new StringBuilder();
            paramsBuilder.append("sessionId=" + params.get("sessionId"));
            paramsBuilder.append("&");
            paramsBuilder.append("corpCode=" + MainApplication.getCorpCode());
            paramsBuilder.append("&");
            paramsBuilder.append("resourceId=" + resultObject);
            paramsBuilder.append("&");
            paramsBuilder.append("userId=" + MainApplication.getUserId_2());
            
            // When the tms flag is set, the body is POSTed to the link's redirectUrl. Otherwise
            // the data goes back to the calling screen.
            if (StringUtils.isNotBlank(isTam)) {
                String url = params.get("redirectUrl");
                connectOnWallUrl(activity,url,paramsBuilder.toString());
            } else { // 扫我的圈子二维码
                if (StringUtils.isNotEmpty(resultObject)) { // 扫二维码返回码的extra_param不为空
                    // The intent is used as a result, not started. The screen that opened the
                    // scanner only receives redirectUrl and onwall_params if it launched it for a
                    // result.
                    Intent intent = new Intent(activity, EimChatActivity.class);
                    String onwallUrl = params.get("redirectUrl");
                    intent.putExtra("redirectUrl", onwallUrl);
                    intent.putExtra("onwall_params", paramsBuilder.toString());
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else { // 扫二维码返回码的extra_param为空
                    // This toast appears, and dispenseResult then finishes the activity anyway.
                    ActivityUtils.showShortToast(activity, R.string.to_scan_tam_on_wall);
                }
            }
        } else {
            // 未识别的type
            ActivityUtils.showShortToast(activity, "type can not be null");
        }
    }
    
    /**
     * 提取出onwall接口复用，将参数POST到指定地址并提示结果
     * @param activity
     * @param Url
     * @param onWallParams
     */
    public static void connectOnWallUrl(final Activity activity, final String Url, final String onWallParams) {
        // The POST runs on a background thread and the toast on the UI thread. Any exception is
        // turned into an OpenResult marked as an error, carrying the exception message.
        AsyncTask<String, Void, OpenResult> task = new AsyncTask<String, Void, OpenResult>() {
            @Override
            protected OpenResult doInBackground(String... params) {
                OpenResult result = null;
                try {
                    result = HttpUtils.sendPost(Url, onWallParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = new OpenResult();
                    result.setError(true);
                    result.setErrorMsg(e.getMessage());
                }
                return result;
            }
            
            @Override
            protected void onPostExecute(OpenResult result) {
                super.onPostExecute(result);
                // Success is decided only by an empty error message; the error flag set in
                // doInBackground is not consulted.
                if (StringUtils.isEmpty(result.getErrorMsg())) {
                    ActivityUtils.showMiddleShortToast(activity, R.string.tam_on_wall_success);
                } else {
                    AppErrorInfo errorInfo = new AppErrorInfo();
                    errorInfo.setCause(result.getErrorMsg());
                    ActivityUtils.showMiddleShortToast(activity, errorInfo.getCause());
                }
            }
        };
        // execute() is called with no arguments. The URL and body reach doInBackground through the
        // captured final parameters, not its varargs.
        task.execute();
    }
}
