/*
 * Static helpers for the training-activity feature. They build H5 page links for micro-activities,
 * route a tapped activity to a detail, web, chat or review screen by its status, and register chat
 * input extensions by role. They also launch camera and gallery pickers and merge the returned
 * image paths, filter contact and group lists by name, and fetch activity data before opening its
 * group chat. Every link builder starts from the same base: protocol, host, the trainActivity
 * index page and the current session id, then a '#' route. Callers share path lists with the
 * camera and album helpers, which mutate those lists in place.
 */
package com.galmetra.android.defaults.tam.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.PinYinUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.ui.DisGalleryActivity;
import com.galmetra.android.defaults.eim.domain.EimGroup;
import com.galmetra.android.defaults.eim.util.PinyinComparator;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.tam.api.TamService;
import com.galmetra.android.defaults.tam.domain.ActInfo;
import com.galmetra.android.defaults.tam.domain.LaunchSignInfo;
import com.galmetra.android.defaults.tam.ui.RongIM.TamActReviewProvider;
import com.galmetra.android.defaults.tam.ui.RongIM.TamDesignProvider;
import com.galmetra.android.defaults.tam.ui.RongIM.TamNoticeProvider;
import com.galmetra.android.defaults.tam.ui.RongIM.TamOnWallProvider;
import com.galmetra.android.defaults.tam.ui.RongIM.TamSignProvider;
import com.galmetra.android.defaults.tam.ui.RongIM.TamVoteProvider;
import com.galmetra.android.defaults.tam.ui.TamActionReviewActivity;
import com.galmetra.android.defaults.tam.ui.TamActivityDetailActivity;
import com.galmetra.android.defaults.tam.ui.TamContactInfoDetailActivity;
import com.galmetra.android.defaults.tam.ui.TamLocalGalleryActivity;
import com.galmetra.android.defaults.tam.ui.TamScoreBoardActivity;
import com.galmetra.android.defaults.tam.ui.TamWebViewActivity;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;

/**
 * Holds no state; each method reads app-wide values such as the session id, user id and resources
 * at call time.
 */
public class TamUtil {
    private TamUtil() {

    }

    /**
     * 获取微活动 name map.
     *
     * @return the micro actions name & type
     */
    public static Map<String, String> getMicroActionsName() {
        // A new map is built on each call, so the labels follow the resource strings at that
        // moment. MICRO_SITE_SET is not among the keys, so a lookup for it returns null.
        Map<String, String> actionName = new HashMap<String, String>();
        actionName.put("SIGN_IN", ResourcesUtils.getString(R.string.sign_in));
        actionName.put("QUICK_VOTE", ResourcesUtils.getString(R.string.quick_vote));
        actionName.put("MICRO_COURSE", ResourcesUtils.getString(R.string.micro_course));
        actionName.put("QUESTIONNAIRE", ResourcesUtils.getString(R.string.questionnaire));
        actionName.put("MICRO_WEBSITE", ResourcesUtils.getString(R.string.micro_website));
        actionName.put("EVALUATION", ResourcesUtils.getString(R.string.evaluation));
        actionName.put("EXAM", ResourcesUtils.getString(R.string.exam));
        actionName.put("PUBLIC_NOTICE", ResourcesUtils.getString(R.string.public_notice));
        return actionName;
    }

    /**
     * 获取微活动 投票类型 map.
     *
     * @return the quick vote name &type
     */
    public static Map<String, String> getQuickVoteTypeName() {
        // Keys are the vote-type codes and values are localized labels, with a fresh map on every
        // call.
        Map<String, String> actionName = new HashMap<String, String>();
        actionName.put("TRUE_OR_FALSE", ResourcesUtils.getString(R.string.tam_vote_true_or_false));
        actionName.put("SINGLE_3_SELECT_1",
                ResourcesUtils.getString(R.string.tam_vote_single_3_select_1));
        actionName.put("SINGLE_4_SELECT_1",
                ResourcesUtils.getString(R.string.tam_vote_single_4_select_1));
        actionName.put("MULTIPLE_ITEMS_5",
                ResourcesUtils.getString(R.string.tam_vote_multiple_items_5));
        actionName.put("MULTIPLE_ITEMS_6",
                ResourcesUtils.getString(R.string.tam_vote_multiple_items_6));
        actionName.put("MULTIPLE_ITEMS_7",
                ResourcesUtils.getString(R.string.tam_vote_multiple_items_7));
        return actionName;
    }

    /**
     * params[0] must exist and is the activity id, params[1] is an optional material id and
     * params[1] and params[2] default to empty. Unlike the other builders, activityType is
     * compared with "X".equals, so null falls to the activity_detail route. Example:
     * ("QUICK_VOTE", "A1") gives base + "#/quick_vote/A1/", with a trailing slash because actMatId
     * is empty.
     */
    public static String getMircoActivityLink(String activityType, String... params) {
        String activityId = params[0];
        String materialId = "";
        String actMatId = "";
        if (params.length > 1) {
            materialId = params[1];
        }
        if (params.length > 2) {
            actMatId = params[2];
        }
        StringBuilder urlBuilder = new StringBuilder();
        // The session id is taken now and baked into the link; getLinkWithCurrentSession can later
        // swap it for a newer one.
        urlBuilder.append(GlobalH5UrlDefine.wxProtocol).append(AppEnvConstants.host)
                .append("/mobile/html/mobile/trainActivity" + ".index.do?eln_session_id=")
                .append(MainApplication.getSessionId()).append("#");
        if ("QUICK_VOTE".equals(activityType)) {
            urlBuilder.append("/quick_vote");
        } else if ("EVALUATION".equals(activityType)) {
            urlBuilder.append("/common").append("/tiny_evaluate");
        } else if ("EXAM".equals(activityType)) {
            urlBuilder.append("/common").append("/tiny_exam");
        } else if ("MICRO_COURSE".equals(activityType)) {
            urlBuilder.append("/tiny_course");
        } else if ("MICRO_WEBSITE".equals(activityType)) {
            urlBuilder.append("/website/micro_website");
        } else if ("QUESTIONNAIRE".equals(activityType)) {
            urlBuilder.append("/common").append("/tiny_survey");
        } else if ("MICRO_SITE_SET".equals(activityType)) {
            urlBuilder.append("/website/micro_site_set");
        } else if ("PUBLIC_NOTICE".equals(activityType)) {
            urlBuilder.append("/notice");
        } else {
            urlBuilder.append("/activity_detail");
        }
        // The material segment is only added when non-blank, so routes without a material keep the
        // shape /route/activityId/actMatId.
        if (!StringUtils.isBlank(materialId)) {
            urlBuilder.append("/" + materialId);
        }
        urlBuilder.append("/" + activityId);
        // This is always appended, even when empty, which leaves a trailing "/" when no third
        // param was passed.
        urlBuilder.append("/" + actMatId);

        LogUtil.debug("----url-->", urlBuilder.toString());
        return urlBuilder.toString();
    }

    /**
     * activityType must be non-null, since equals is called on it. Example: ("EXAM", "A1") gives
     * base + "#/tiny_material_list/tiny_exam/A1".
     */
    public static String getActionManageLink(String activityType, String activityId) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(GlobalH5UrlDefine.wxProtocol).append(AppEnvConstants.host)
                .append("/mobile/html/mobile/trainActivity" + ".index.do?eln_session_id=")
                .append(MainApplication.getSessionId()).append("#");
        if (activityType.equals("QUICK_VOTE")) {
            urlBuilder.append("/quick_vote_list");
        } else if (activityType.equals("EVALUATION")) {
            urlBuilder.append("/tiny_material_list").append("/tiny_evaluate");
        } else if (activityType.equals("EXAM")) {
            urlBuilder.append("/tiny_material_list").append("/tiny_exam");
        } else if (activityType.equals("MICRO_COURSE")) {
            // MICRO_COURSE and MICRO_WEBSITE add no route, so the id follows '#' directly, as in
            // "#/A1".
            urlBuilder.append("");
        } else if (activityType.equals("MICRO_WEBSITE")) {
            urlBuilder.append("");
        } else if (activityType.equals("QUESTIONNAIRE")) {
            urlBuilder.append("/tiny_material_list").append("/tiny_survey");
        } else {
            urlBuilder.append("/activity_detail");
        }
        urlBuilder.append("/" + activityId);
        LogUtil.debug("----url-->", urlBuilder.toString());
        return urlBuilder.toString();
    }

    /**
     * activityType must be non-null. Material, activity and actMatId segments are always appended
     * in that order, even if null or empty, so null values appear as the text "null".
     */
    public static String getActionResultLink(String activityType, String activityId, String materialId,
            String actMatId, String materialName) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(GlobalH5UrlDefine.wxProtocol).append(AppEnvConstants.host)
                .append("/mobile/html/mobile/trainActivity" + ".index.do?eln_session_id=")
                .append(MainApplication.getSessionId()).append("#");
        if (activityType.equals("QUICK_VOTE")) {
            urlBuilder.append("/tiny_material_result").append("/quick_vote");
        } else if (activityType.equals("EVALUATION")) {
            urlBuilder.append("/tiny_material_result").append("/tiny_evaluate");
        } else if (activityType.equals("EXAM")) {
            urlBuilder.append("/tiny_material_result").append("/tiny_exam");
        } else if (activityType.equals("MICRO_COURSE")) {
            urlBuilder.append("/tiny_course");
        } else if (activityType.equals("MICRO_WEBSITE")) {
            urlBuilder.append("website/micro_website");
        } else if (activityType.equals("QUESTIONNAIRE")) {
            urlBuilder.append("/tiny_material_result").append("/tiny_survey");
        } else {
            urlBuilder.append("/activity_detail");
        }
        urlBuilder.append("/" + materialId);
        urlBuilder.append("/" + activityId);
        urlBuilder.append("/" + actMatId);
        // Only these three types take materialName as a last segment. Example: QUESTIONNAIRE with
        // M1, A1, X1 and "Quiz" ends in "#/tiny_material_result/tiny_survey/M1/A1/X1/Quiz".
        if (activityType.equals("QUESTIONNAIRE")
                || activityType.equals("EXAM") || activityType
                .equals("EVALUATION")) {
            urlBuilder.append("/" + materialName);
        }

        LogUtil.debug("----url-->", urlBuilder.toString());
        return urlBuilder.toString();
    }

    /**
     * Blank URLs and URLs without the session key come back unchanged.
     */
    public static String getLinkWithCurrentSession(String url) {
        String sessionKey = "eln_session_id=";
        if (!StringUtils.isBlank(url) && url.contains(sessionKey)) {
            // The old session is the text from just after "eln_session_id=" up to the first '#'.
            // The code relies on a '#' following the key, as every builder above produces.
            int startIndex = url.indexOf(sessionKey) + sessionKey.length();
            int endIndex = url.indexOf("#");
            String session = url.substring(startIndex, endIndex);
            // String.replace swaps every occurrence of the old session text in the URL for the
            // current session id.
            url = url.replace(session, MainApplication.getSessionId());
        }
        return url;
    }

    /**
     * Returns false when either argument is blank.
     */
    public static boolean isManager(String managerIds, String userId) {
        boolean result = false;
        if (StringUtils.isBlank(managerIds) || StringUtils.isBlank(userId)) {
            return result;
        }
        // Matching is exact per comma-split item, with no trimming. "a,b" with "b" is true, but
        // "a, b" with "b" is false because the item is " b".
        String[] managerIdList = managerIds.split(",");
        for (int i = 0; i < managerIdList.length; i++) {
            if (userId.equals(managerIdList[i])) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean isCurrentUserManager(String managerIds) {
        // Checks against MainApplication.getUserId_2(), not a caller-supplied id.
        return TamUtil.isManager(managerIds, MainApplication.getUserId_2());
    }

    /**
     * 获取有效时间，单位分钟
     */
    public static int getSignEffectiveTime(LaunchSignInfo signInfo) {
        // The difference is treated as milliseconds and truncated to whole minutes, and abs makes
        // the order of start and end irrelevant. Example: a span of 5,430,000 ms is 5,430 s, which
        // becomes 90 minutes after integer division drops the half minute.
        long endTime = signInfo.getEndTime();
        long startTime = signInfo.getStartTime();
        return (int) (Math.abs(endTime - startTime) / 1000 / 60);
    }

    public static String getUseTime(Date d_start, Date d_end) {
        String s = "";
        // If either date is null, or the end is before the start, the result is "00:00:00".
        if (d_start != null && d_end != null) {
            long l_start = d_start.getTime();
            long l_end = d_end.getTime();
            long time = l_end - l_start;
            if (time < 0) {
                s = "00:00:00";
            } else if (time >= 0 && time < 1000 * 60 * 60) {
                s = "00:" + getTime(time);
            } else {
                // Whole hours come from integer division by 3,600,000 and are zero-padded below
                // 10. The minutes and seconds come from getTime. Example: 3,725,000 ms gives hh 1,
                // so "01:" plus "02:05".
                Long hh = time / (1000 * 60 * 60);
                String hour;
                if (hh < 10) {
                    hour = "0" + hh;
                } else {
                    hour = "" + hh;
                }
                s = hour + ":" + getTime(time);
            }
            return s;
        } else {
            return "00:00:00";
        }
    }

    /**
     * Same formatting as the Date overload, but on raw epoch milliseconds, and with no null case.
     */
    public static String getUseTime(long l_start, long l_end) {
        String s = "";
        long time = l_end - l_start;
        if (time < 0) {
            s = "00:00:00";
        } else if (time >= 0 && time < 1000 * 60 * 60) {
            s = "00:" + getTime(time);
        } else {
            Long hh = time / (1000 * 60 * 60);
            String hour;
            if (hh < 10) {
                hour = "0" + hh;
            } else {
                hour = "" + hh;
            }
            s = hour + ":" + getTime(time);
        }
        return s;
    }

    /**
     * Formats only the minute and second fields of a Date built from the span. Hours are left to
     * the callers, which prefix them.
     */
    private static String getTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * 设置微活动图标
     */
    public static void setActionIconByType(String sourceType, ImageView icon) {
        // Types with no branch here leave the ImageView's current image unchanged. MICRO_SITE_SET
        // reuses the website icon.
        if ("SIGN_IN".equals(sourceType)) {
            icon.setImageResource(R.drawable.tam_action_sign);
        } else if ("QUICK_VOTE".equals(sourceType)) {
            icon.setImageResource(R.drawable.tam_action_vote);
        } else if ("MICRO_COURSE".equals(sourceType)) {
            icon.setImageResource(R.drawable.tam_action_tiny_course);
        } else if ("QUESTIONNAIRE".equals(sourceType)) {
            icon.setImageResource(R.drawable.tam_action_survey);
        } else if ("MICRO_WEBSITE".equals(sourceType)) {
            icon.setImageResource(R.drawable.tam_action_website);
        } else if ("EVALUATION".equals(sourceType)) {
            icon.setImageResource(R.drawable.tam_action_evaluate);
        } else if ("EXAM".equals(sourceType)) {
            icon.setImageResource(R.drawable.tam_action_exam);
        } else if ("MICRO_SITE_SET".equals(sourceType)) {
            icon.setImageResource(R.drawable.tam_action_website);
        } else if ("PUBLIC_NOTICE".equals(sourceType)) {
            icon.setImageResource(R.drawable.tam_action_public_notice);
        }
    }

    /**
     * The status decides the screen. Enrollment-phase statuses open the detail page. NOT_START and
     * STOP open the micro-site web page if the micro-site flag is set, and the detail page
     * otherwise. IN_PROGRESS and FINISHED open the group chat, and CLOSE opens the review screen.
     * Any other status, including null, starts nothing.
     */
    public static void openActivityByState(ActInfo activityInfo, Activity activity) {
        String activityStatus = activityInfo.getStatus();
        //报名阶段 进入活动详情
        if ("ENROLL".equals(activityStatus) || "APPROVAL"
                .equals(activityStatus) || "NOTPASS".equals(activityStatus)
                || "ENROLL_FINISHED".equals(activityStatus)) {
            Intent intent = new Intent(activity, TamActivityDetailActivity.class);
            intent.putExtra("activityId", activityInfo.getActivityId());
            activity.startActivity(intent);
        } else if ("NOT_START".equals(activityStatus)
                || "STOP".equals(activityStatus)) {
            // A null micro-site flag counts as false here, so the detail screen opens.
            if (activityInfo.getMircoSet() != null && activityInfo.getMircoSet()) {
                String url = TamUtil.getMircoActivityLink("MICRO_SITE_SET",
                        activityInfo.getActivityId(), activityInfo.getMaterialId(),
                        activityInfo.getActMatId());
                Intent intent = new Intent(activity, TamWebViewActivity.class);
                intent.putExtra("web_url", url);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, TamActivityDetailActivity.class);
                intent.putExtra("activityId", activityInfo.getActivityId());
                activity.startActivity(intent);
            }
        } else if ("IN_PROGRESS".equals(activityStatus)
                || "FINISHED".equals(activityStatus)) {
            // The null micro-site flag is turned into false before calling navigateToChatActivity,
            // which takes a primitive boolean.
            String activityId = activityInfo.getActivityId();
            String activityName = activityInfo.getActivityName();
            String managerIds = activityInfo.getChargePersonid();
            String groupId = activityInfo.getGroupId();
            boolean hasMicroSet = false;
            if (activityInfo.getMircoSet() != null) {
                hasMicroSet = activityInfo.getMircoSet();
            }
            TamUtil.navigateToChatActivity(activity, groupId, activityId, activityName, managerIds, activityStatus,
                    hasMicroSet);
        } else if ("CLOSE".equals(activityStatus)) {
            // The review screen gets the raw micro-site flag, which may be null, plus
            // normalChatEnable set to true.
            Intent intent = new Intent(activity, TamActionReviewActivity.class);
            intent.putExtra("activityId", activityInfo.getActivityId());
            intent.putExtra("activity_charge_preson_id", activityInfo.getChargePersonid());
            intent.putExtra("activityState", activityInfo.getStatus());
            intent.putExtra("activityName", activityInfo.getActivityName());
            intent.putExtra("mircoSet", activityInfo.getMircoSet());
            intent.putExtra("normalChatEnable", true);
            activity.startActivity(intent);
        }
    }

    public static void navigateToChatActivity(Context context, String groupId, String activityId, String activityName,
            String managerIds, String activityState, boolean hasMicroSet) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase())
                .appendQueryParameter("targetId", groupId).appendQueryParameter("title", activityName).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // These extras carry the activity context that the chat screen reads under these exact
        // keys.
        intent.putExtra("activityId", activityId);
        intent.putExtra("activity_charge_preson_id", managerIds);
        intent.putExtra("activityState", activityState);
        intent.putExtra("mircoSet", hasMicroSet);
        context.startActivity(intent);
    }

    /**
     * 设置tam管理员正常状态下的扩展功能
     */
    public static void setTamChatManagerNormalExtendProvider(TamExtendFuncListener.ManagerNormalFunction extendFunctionItemClick) {
        // Registers the design provider for group conversations. The same listener object is
        // passed to every provider so one callback handles their clicks.
        InputProvider.ExtendProvider[] provider =
                {new TamDesignProvider(RongContext.getInstance(), extendFunctionItemClick)};
        RongIM.addInputExtensionProvider(Conversation.ConversationType.GROUP, provider);
        // The on-wall provider is added only when the stored flag enabled-on-wall is true.
        Boolean enabledOnWall =  WelcomeLocalDataSource.getEnabledOnWall();
        if (enabledOnWall) {
            InputProvider.ExtendProvider[] onWallProvider =
                {new TamOnWallProvider(RongContext.getInstance(), extendFunctionItemClick)};
            RongIM.addInputExtensionProvider(Conversation.ConversationType.GROUP, onWallProvider);
        }
    }

    /**
     * 设置tam管理员进行中 扩展功能.集成签到 投票 公告模块
     */
    public static void setTamChatManagerInProgressExtendProvider(TamExtendFuncListener.ManagerInProgressFunction extendFunctionItemClick) {
        // Sign-in, vote and notice providers are registered together as one array for group
        // conversations, all sharing one listener.
        InputProvider.ExtendProvider[] provider =
                {new TamSignProvider(RongContext.getInstance(), extendFunctionItemClick),
                        new TamVoteProvider(RongContext.getInstance(), extendFunctionItemClick),
                        new TamNoticeProvider(RongContext.getInstance(), extendFunctionItemClick)};
        RongIM.addInputExtensionProvider(Conversation.ConversationType.GROUP, provider);
    }

    /**
     * 设置tam 学员 扩展功能
     */
    public static void setTamChatStudentExtendProvider(TamExtendFuncListener.StudentFunction extendFunctionItemClick) {
        // Students get only the activity-review provider.
        InputProvider.ExtendProvider[] provider =
                {new TamActReviewProvider(RongContext.getInstance(), extendFunctionItemClick)};

        RongIM.addInputExtensionProvider(Conversation.ConversationType.GROUP, provider);
    }

    /**
     * 拍照
     */
    public static List<String> openCamera(Activity activity) {
        // Returns a new one-element list holding the path the camera is told to write to. The
        // caller keeps it and later passes it to exitCamera, which only keeps paths whose file
        // exists.
        List<String> cameraPicList = new ArrayList<>();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = QaAndWbCommunal.generateFile();
        cameraPicList.clear();
        cameraPicList.add(file.getPath());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // Request code 100 is the one the caller's onActivityResult must match. disOpenCamera uses
        // the same code.
        activity.startActivityForResult(intent, 100);
        return cameraPicList;
    }

    /**
     * Same as openCamera, but returns the target path alone and uses request code 111.
     */
    public static String openBackCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = QaAndWbCommunal.generateFile();
        String cameraPic = file.getPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, 111);
        return cameraPic;
    }

    /**
     * Opens the system picker over external images with request code 222. A failure to start is
     * logged and not rethrown.
     */
    public static void openBackSystemAlbum(Activity activity) {
        try {
            //从文件夹等其他来源获取图库选择图片
            Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(picture, 222);
        } catch (Exception e) {
            LogUtil.error("打开系统相册失败", e);
        }
    }

    /**
     * Used for the discussion area. It returns the output path and shares request code 100 with
     * openCamera.
     */
    public static String disOpenCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = QaAndWbCommunal.generateFile();
        String cameraPic = file.getPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, 100);
        return cameraPic;
    }

    /*****拍照退出*****/
    public static void exitCamera(List<String> cameraPicList, ArrayList<String> cameraImgPathList,
                                  ArrayList<String> gridImgPathList) {
        // Adds each captured path whose file now exists to both lists, skipping paths already
        // present, so repeated calls do not create duplicates.
        for (int i = 0; i < cameraPicList.size(); i++) {
            File file = new File(cameraPicList.get(i));
            if (file.exists()) {
                //保存拍照图片路径
                if (!cameraImgPathList.contains(cameraPicList.get(i))) {
                    cameraImgPathList.add(cameraPicList.get(i));
                }
                if (!gridImgPathList.contains(cameraPicList.get(i))) {
                    gridImgPathList.add(cameraPicList.get(i));
                }
            }
        }
    }

    /***打开系统相册进入本地相册*****/
    public static void openSystemAlbum(Activity activity, ArrayList<String> cameraImgPathList,
                                       ArrayList<String> photoImgPathList) {
        // Both lists are sent under fixed keys to the local gallery, which is expected to return
        // them under the same keys for exitLocalAlbum. Request code is 200.
        Intent intent = new Intent();
        //将拍照和相册的集合传递
        intent.putStringArrayListExtra("camera_img_path_list", cameraImgPathList);
        intent.putStringArrayListExtra("photo_img_path_list", photoImgPathList);
        intent.setClass(activity, TamLocalGalleryActivity.class);
        activity.startActivityForResult(intent, 200);
    }

    /***讨论区中打开系统相册进入本地相册***/
    public static void disOpenSystemAlbum(Activity activity, ArrayList<String> gridImgPathList) {
        // Opens the discussion gallery with the current grid paths and request code 200, the same
        // code as openSystemAlbum.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("grid_img_path_list", gridImgPathList);
        intent.setClass(activity, DisGalleryActivity.class);
        activity.startActivityForResult(intent, 200);
    }

    /**
     * 退出本地相册
     */
    public static void exitLocalAlbum(Intent data, ArrayList<String>... list) {
        // Missing or empty extras are replaced with empty lists so the addAll calls below always
        // have a list.
        ArrayList<String> photoDataList = data.getStringArrayListExtra("photo_img_path_list");
        ArrayList<String> cameraDataList = data.getStringArrayListExtra("camera_img_path_list");
        if (ListUtil.isEmptyList(photoDataList)) {
            photoDataList = new ArrayList<String>();
        }
        if (ListUtil.isEmptyList(cameraDataList)) {
            cameraDataList = new ArrayList<String>();
        }
        // list must hold at least three entries: index 0 is photo paths, index 1 is camera paths
        // and index 2 is the combined grid. Only slots 0 and 1 are replaced when null or empty;
        // slot 2 must be non-null.
        if (ListUtil.isEmptyList(list[0])) {
            list[0] = new ArrayList<String>();
        }
        if (ListUtil.isEmptyList(list[1])) {
            list[1] = new ArrayList<String>();
        }
        // Returned paths are appended without removing duplicates already in the lists.
        list[1].addAll(cameraDataList);
        list[0].addAll(photoDataList);
        // The grid is rebuilt from scratch, with camera paths first and then photo paths.
        list[2].clear();
        list[2].addAll(list[1]);
        list[2].addAll(list[0]);
    }

    public static void openContactsInfoActivity(Context context, String userId, String userName, String managerIds,
            String groupId) {
        // Opens the contact detail screen with the user and the activity's manager ids and group
        // id under fixed extra keys.
        Intent intent = new Intent(context, TamContactInfoDetailActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("activity_charge_preson_id", managerIds);
        intent.putExtra("activity_group_id", groupId);
        context.startActivity(intent);
    }

    public static List<EimContacts> filterContactsData(String filterStr, List<EimContacts> contactsList) {
        List<EimContacts> filterDateList = new ArrayList<>();

        // With an empty filter the input list itself is returned, so the sort below reorders the
        // caller's list in place. With a filter, a new list is built.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = contactsList;
        } else {
            filterDateList.clear();
            for (EimContacts contacts : contactsList) {
                String name = contacts.getUserName();
                // Matching is a case-insensitive substring test against the name or against
                // PinYinUtil.getFirstSpell of the name, so "zs" can match a name whose first-spell
                // form contains "ZS".
                if (name.toUpperCase().contains(filterStr.toUpperCase()) || PinYinUtil.getFirstSpell(name)
                        .toUpperCase().contains(filterStr.toUpperCase())) {
                    filterDateList.add(contacts);
                }
            }
        }
        // Results are ordered with PinyinComparator.
        Collections.sort(filterDateList, new PinyinComparator());
        return filterDateList;
    }

    public static List<EimGroup> filterGroupData(String filterStr, List<EimGroup> groupList) {
        List<EimGroup> filterDateList = new ArrayList<>();

        // With an empty filter the same list object is returned. Unlike contacts, groups are not
        // sorted.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = groupList;
        } else {
            filterDateList.clear();
            for (EimGroup group : groupList) {
                String name = group.getGroupName();
                // This uses the same case-insensitive test on the group name and its first-spell
                // form as the contact filter.
                if (name.toUpperCase().contains(filterStr.toUpperCase()) || PinYinUtil.getFirstSpell(name)
                        .toUpperCase().contains(filterStr.toUpperCase())) {
                    filterDateList.add(group);
                }
            }
        }

        return filterDateList;
    }

    public static void navigateToScoreBoard(String activityId, Context context) {
        // Opens the score board for one activity id.
        Intent intent = new Intent(context, TamScoreBoardActivity.class);
        intent.putExtra("activityId", activityId);
        context.startActivity(intent);
    }

    /**
     * Fetches the activity by id on the network, then opens the group chat with its name,
     * managers, status and micro-site flag. The method returns before the request finishes.
     */
    public static void getActInfoAndNavigateToChat(String activityId, String groupId, final Context context) {
        TamService tamService = ServiceManager.getService(TamService.class);
        Observable<ResponseModel<ActInfo>> observable = tamService.findActivityInfoForSendMessage(activityId);
        // Schedulers and error handling come from RxJavaUtil. The observer's onError is empty, so
        // a failed request opens nothing.
        observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<ActInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ActInfo actInfo) {
                        // A null result opens nothing. A null micro-site flag is passed as false.
                        if (actInfo != null) {
                            navigateToChatActivity(context, groupId, activityId, actInfo.getActivityName(),
                                    actInfo.getChargePersonid(), actInfo.getStatus(),
                                    actInfo.getMircoSet() != null && actInfo.getMircoSet());
                        }
                    }
                });
    }
}
