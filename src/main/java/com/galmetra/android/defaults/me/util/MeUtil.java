/*
 * Builds the intents and links behind the "me" screens. The camera and album helpers start system
 * activities with request codes 200 (camera) and 300 (album). The crop helpers then start
 * MeCropImageActivity with request code 500, passing the photo path and a source tag. The three
 * upload methods first fetch an upload URL from UcService, then compress the local image and post
 * it through FileUploadUtil, each returning a different shape of result. The static helpers turn
 * item codes and Chinese filter labels into H5 links, titles and request parameters.
 */
package com.galmetra.android.defaults.me.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.business.domain.FormFile;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.app.utils.FileUploadUtil;
import com.galmetra.android.defaults.app.utils.ImageCompressUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.me.ui.MeCropImageActivity;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.mc.file.FileUtil;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.functions.Func1;

public class MeUtil {
    /**
     * Passes mPath as EXTRA_OUTPUT so the camera writes the full picture to that file. The caller
     * later hands the same path to openCropActivity. Failures to start, for example when no camera
     * app handles the action, are logged rather than thrown.
     */
    public void openCamera(Activity activity, String mPath) {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPath)));
            activity.startActivityForResult(intent, 200);
        } catch (Exception e) {
            LogUtil.error("打开系统照相机异常", e);
        }
    }

    /**
     * Fragment variant of the camera launcher. Starting from the fragment sends the result to the
     * fragment's onActivityResult with request code 200.
     */
    public void openCamera(Fragment fragment, String mPath) {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPath)));
            fragment.startActivityForResult(intent, 200);
        } catch (Exception e) {
            LogUtil.error("打开系统照相机异常", e);
        }
    }

    /**
     * Opens a picker over external image media. The chosen item's content URI comes back in the
     * result Intent under request code 300, ready for systemAlbumJumpToCropActivity.
     */
    public void openSystemAlbum(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, 300);
        } catch (Exception e) {
            LogUtil.error("打开系统相册失败", e);
        }
    }

    /**
     * Fragment variant of the album picker, also using request code 300; exceptions are logged and
     * swallowed.
     */
    public void openSystemAlbum(Fragment fragment) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            fragment.startActivityForResult(intent, 300);
        } catch (Exception e) {
            LogUtil.error("打开系统相册失败", e);
        }
    }

    /**
     * Unlike the launchers above, this call is not wrapped in try/catch, so a failure to start
     * propagates to the caller.
     */
    public void openCropActivity(Activity activity, String path) {
        Intent intent = new Intent(activity, MeCropImageActivity.class);
        // "CAMERA" tags the photo as coming from the camera path, as opposed to the "SYSTEM_ALBUM"
        // value used after picking from the album.
        intent.putExtra("RETURN_TYPE", "CAMERA");
        intent.putExtra("PHOTO_PATH", path);
        activity.startActivityForResult(intent, 500);
    }

    /**
     * Builds the intent from fragment.getActivity() but starts it from the fragment, so request
     * code 500 returns to the fragment.
     */
    public void openCropActivity(Fragment fragment, String path) {
        Intent intent = new Intent(fragment.getActivity(), MeCropImageActivity.class);
        intent.putExtra("RETURN_TYPE", "CAMERA");
        intent.putExtra("PHOTO_PATH", path);
        fragment.startActivityForResult(intent, 500);
    }

    /**
     * Expects the Intent returned by the album picker; a null Intent, for example on cancel, means
     * nothing is started.
     */
    public void systemAlbumJumpToCropActivity(Activity activity, Intent data) {
        if (data != null) {
            // Turns the picked content URI into a file path because the crop screen receives a
            // path in PHOTO_PATH, not a URI.
            String path = pickedImagePath(activity.getContentResolver(), data.getData());
            // No readable path means the crop screen is simply not opened; the caller gets no
            // callback or error.
            if (path == null) {
                return;
            }
            Intent intent = new Intent(activity, MeCropImageActivity.class);
            intent.putExtra("RETURN_TYPE", "SYSTEM_ALBUM");
            intent.putExtra("PHOTO_PATH", path);
            activity.startActivityForResult(intent, 500);
        }
    }

    /**
     * The file path of a picked image: its DATA column, read through the content resolver. Null
     * when no cursor, no row or no path is returned.
     */
    private static String pickedImagePath(ContentResolver resolver, Uri uri) {
        String [] pojo = {MediaStore.Images.Media.DATA};
        Cursor cursor = resolver.query(uri, pojo, null, null, null);
        String path = null;
        if (cursor != null) {
            // getColumnIndex returns -1 when the provider lacks the DATA column. The check,
            // together with moveToFirst on an empty result, keeps path null instead of throwing.
            int columnIndex = cursor.getColumnIndex(pojo[0]);
            if (columnIndex >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(columnIndex);
            }
            // The cursor is closed on every branch once it is non-null, before the path is
            // returned.
            cursor.close();
        }
        return path;
    }

    /**
     * Same flow as the Activity version, resolving the URI through the fragment's host activity.
     */
    public void systemAlbumJumpToCropActivity(Fragment fragment, Intent data) {
        if (data != null) {
            String path = pickedImagePath(fragment.getActivity().getContentResolver(), data.getData());
            if (path == null) {
                return;
            }
            Intent intent = new Intent(fragment.getActivity(), MeCropImageActivity.class);
            intent.putExtra("RETURN_TYPE", "SYSTEM_ALBUM");
            intent.putExtra("PHOTO_PATH", path);
            fragment.startActivityForResult(intent, 500);
        }
    }

    /**
     * Asks the server for an upload URL, then uploads the compressed image. Emits the list of file
     * ids parsed by FileUploadUtil.upLoadGetFileId. Nothing runs until the returned Observable is
     * subscribed.
     */
    public Observable<List<String>> getFileServerId(final String localPath) {
        // 上传到FileServer
        final UcService service = ServiceManager.getService(UcService.class);
        Observable<ResponseModel<String>> fileServerUrl = service.getImgUploadUrl(true);
        // flatMap chains the upload onto the URL response. The compression and upload run
        // synchronously inside call(), on whatever thread delivers that response.
        Observable<List<String>> fileResult = fileServerUrl.flatMap(new Func1<ResponseModel<String>, Observable<List<String>>>() {
            @Override
            public Observable<List<String>> call(ResponseModel<String> stringResponseModel) {
                // 根据fileServer的地址以及图片地址上传图片，获取返回的fileId
                // 获取图片的文件服务器地址
                String fileServerUrl = "";
                // Only a non-null response with code 1001 supplies a URL; any other response
                // leaves fileServerUrl as "" and the upload still proceeds with it.
                if (stringResponseModel != null && 1001 == stringResponseModel.getCode()) {
                    fileServerUrl = stringResponseModel.getResult();
                }
                List<FormFile> formFileList = new ArrayList<>();
                FormFile formFile = new FormFile();
                // The upload sends the compressed stream, not the original file's bytes; the
                // original file is used only for its extension.
                InputStream inputStream = ImageCompressUtil.compressImage(localPath);
                formFile.setData(inputStream);
                File file = new File(localPath);
                // Gives the upload a random name with the hyphens of the UUID removed, keeping the
                // local extension. For example, "IMG_1.jpg" becomes a 32-character hex name plus
                // ".jpg".
                formFile.setFileName(UUID.randomUUID().toString().replaceAll("-", "") + "." + FileUtil.getExtensionName(file.getName()));
                // The multipart part is named "file" and sent as generic octet-stream. The list
                // always holds exactly this one part.
                formFile.setFormName("file");
                formFile.setContentType("application/octet-stream");
                formFileList.add(formFile);
                FileUploadUtil fileUploadUtil = new FileUploadUtil();
                List<String> result = fileUploadUtil.upLoadGetFileId(fileServerUrl, formFileList);
                return Observable.just(result);
            }
        });
        return fileResult;
    }

    /**
     * Identical to getFileServerId except that the upload goes through upLoadGetFileUrl, so the
     * emitted list holds file URLs rather than ids.
     */
    public Observable<List<String>> getFileServerPath(final String localPath) {
        // 上传到FileServer
        final UcService service = ServiceManager.getService(UcService.class);
        Observable<ResponseModel<String>> fileServerUrl = service.getImgUploadUrl(true);
        Observable<List<String>> fileResult = fileServerUrl.flatMap(new Func1<ResponseModel<String>, Observable<List<String>>>() {
            @Override
            public Observable<List<String>> call(ResponseModel<String> stringResponseModel) {
                // 根据fileServer的地址以及图片地址上传图片，获取返回的文件地址
                // 获取图片的文件服务器地址
                String fileServerUrl = "";
                if (stringResponseModel != null && 1001 == stringResponseModel.getCode()) {
                    fileServerUrl = stringResponseModel.getResult();
                }
                List<FormFile> formFileList = new ArrayList<>();
                FormFile formFile = new FormFile();
                InputStream inputStream = ImageCompressUtil.compressImage(localPath);
                formFile.setData(inputStream);
                File file = new File(localPath);
                formFile.setFileName(UUID.randomUUID().toString().replaceAll("-", "") + "." + FileUtil.getExtensionName(file.getName()));
                formFile.setFormName("file");
                formFile.setContentType("application/octet-stream");
                formFileList.add(formFile);
                FileUploadUtil fileUploadUtil = new FileUploadUtil();
                List<String> result = fileUploadUtil.upLoadGetFileUrl(fileServerUrl, formFileList);
                return Observable.just(result);
            }
        });
        return fileResult;
    }

    /**
     * Same pipeline again, but upLoadGetFileResult returns structured FileUploadResult objects
     * instead of plain strings.
     */
    public Observable<List<FileUploadResult>> getFileResult(final String localPath) {
        // 上传到FileServer
        final UcService service = ServiceManager.getService(UcService.class);
        Observable<ResponseModel<String>> fileServerUrl = service.getImgUploadUrl(true);
        Observable<List<FileUploadResult>> fileResult = fileServerUrl.flatMap(new Func1<ResponseModel<String>, Observable<List<FileUploadResult>>>() {
            @Override
            public Observable<List<FileUploadResult>> call(ResponseModel<String> stringResponseModel) {
                // 根据fileServer的地址以及图片地址上传图片，获取返回的上传结果
                // 获取图片的文件服务器地址
                String fileServerUrl = "";
                if (stringResponseModel != null && 1001 == stringResponseModel.getCode()) {
                    fileServerUrl = stringResponseModel.getResult();
                }
                List<FormFile> formFileList = new ArrayList<>();
                FormFile formFile = new FormFile();
                InputStream inputStream = ImageCompressUtil.compressImage(localPath);
                formFile.setData(inputStream);
                File file = new File(localPath);
                formFile.setFileName(UUID.randomUUID().toString().replaceAll("-", "") + "." + FileUtil.getExtensionName(file.getName()));
                formFile.setFormName("file");
                formFile.setContentType("application/octet-stream");
                formFileList.add(formFile);
                FileUploadUtil fileUploadUtil = new FileUploadUtil();
                List<FileUploadResult> result = fileUploadUtil.upLoadGetFileResult(fileServerUrl, formFileList);
                return Observable.just(result);
            }
        });
        return fileResult;
    }

    /**
     * 根据功能编码拼接成链接
     */
    public static String getFunctionLink(String itemCode){
        // Stays empty for guang_hua_fulishe, mobileCards and any unknown code, so the final append
        // adds nothing for them.
        String functionCode = "";
        StringBuilder urlBuilder = new StringBuilder();
        // Every link starts with the configured protocol and host. An unknown itemCode therefore
        // yields just that base, still passed through getWeiXinLink.
        urlBuilder.append(GlobalH5UrlDefine.protocol);
        urlBuilder.append(AppEnvConstants.host);
        if ("sign_center".equals(itemCode)) {
            // The "wx" branches share one pattern: index.do, a query holding only the language
            // parameter, then a "#/" fragment naming the page. sign_center gives
            // protocol+host+"/wx/html/front/index.do?&local_=zh_CN#/mySign" when the default
            // language is in effect.
            urlBuilder.append("/wx/html/front/index.do?");
            urlBuilder.append(appendLanguageCookie());
            urlBuilder.append("#/");
            functionCode = "mySign";
        } else if ("my_card".equals(itemCode)) {
            urlBuilder.append("/imall/html/user/mobile/");
            // The imall branches put the page and its trailing "?" in functionCode, so
            // "myCard.do?" ends the URL with an empty query and no language parameter.
            functionCode = "myCard.do?";
        } else if ("my_level".equals(itemCode)) {
            urlBuilder.append("/wx/html/front/index.do?");
            urlBuilder.append(appendLanguageCookie());
            urlBuilder.append("#/");
            functionCode = "myLevel";
        } else if ("my_collection".equals(itemCode)) {
            urlBuilder.append("/wx/html/front/index.do?");
            urlBuilder.append(appendLanguageCookie());
            urlBuilder.append("#/");
            functionCode = "myCollection";
        } else if ("my_cos".equals(itemCode)) {
            urlBuilder.append("/wx/html/front/index.do?");
            urlBuilder.append(appendLanguageCookie());
            urlBuilder.append("#/");
            functionCode = "myCos";
        } else if ("imall_exchange_record".equals(itemCode)) {
            urlBuilder.append("/imall/html/user/mobile/");
            functionCode = "exchangeRecord.do?";
        } else if ("my_publish".equals(itemCode)){
            urlBuilder.append("/wx/html/front/index.do?");
            urlBuilder.append(appendLanguageCookie());
            urlBuilder.append("#/");
            functionCode = "myPublish";
        } else if ("my_comment".equals(itemCode)) {
            urlBuilder.append("/wx/html/front/index.do?");
            urlBuilder.append(appendLanguageCookie());
            urlBuilder.append("#/");
            functionCode = "myComment";
        } else if ("guang_hua_fulishe".equals(itemCode)) {
            urlBuilder.append("/imall/html/user/mobile/");
            // This branch builds its own query directly: a channel of ME plus device info and OS
            // version, appended unencoded as returned by DeviceInfoUtil.
            String channelParam = "channel=ME";
            urlBuilder.append("mobileIndex.do?");
            urlBuilder.append(channelParam);
            urlBuilder.append("&device_info=" + DeviceInfoUtil.getDeviceInfo());
            urlBuilder.append("&os_version=" + DeviceInfoUtil.getPhoneOsVersion());
        } else if ("my_learning_file".equals(itemCode)) {
            urlBuilder.append("/wx/html/front/index.do?");
            urlBuilder.append(appendLanguageCookie());
            urlBuilder.append("#/");
            functionCode = "myPortfolio";
        } else if ("mobileCards".equals(itemCode)) {
            urlBuilder.append("/imall/html/user/mobile/");
            // Ends with "mobileIndex.do?" and no parameters, since functionCode stays empty.
            urlBuilder.append("mobileIndex.do?");
        }
        urlBuilder.append(functionCode);
        return getWeiXinLink(urlBuilder.toString());
    }
    /**
     * 实现微信跳转链接转换协议
     */
    public static String getWeiXinLink(String url){
        // Any "/wx/html/" link is rewritten. An "/imall/html/" link is rewritten only if it also
        // contains GlobalH5UrlDefine.http.
        if (url.contains("/wx/html/") || (url.contains("/imall/html/") && url.contains(GlobalH5UrlDefine.http)) ) {
            // replaceFirst treats GlobalH5UrlDefine.http as a regular expression and swaps only
            // its first match for wxProtocol. Later occurrences, such as inside query parameters,
            // stay unchanged.
            url = url.replaceFirst(GlobalH5UrlDefine.http, GlobalH5UrlDefine.wxProtocol);
        }
        return url;
    }

    public static String appendLanguageCookie(){
        // Reads the saved language preference, falling back to "zh_CN" when none is stored.
        String currentLanguage = TbcSharedpreferences.get("languageCookie", "zh_CN");
        // Starts with "&", so after "index.do?" the query reads "?&local_=zh_CN"; callers append
        // it directly after the "?".
        String result = "&local_=" + currentLanguage;
        return  result;
    }

    /**
     * Maps each item code to a localized string resource. Codes without a branch, including
     * "mobileCards", yield an empty title.
     */
    public static String getFunctionTitle(String itemCode) {
        String funtionTitle = "";
        if ("sign_center".equals(itemCode)) {
            funtionTitle = ResourcesUtils.getString(R.string.me_main_function_sign);
        } else if ("my_card".equals(itemCode)) {
            funtionTitle = ResourcesUtils.getString(R.string.me_main_function_card);
        } else if ("my_level".equals(itemCode)) {
            funtionTitle = ResourcesUtils.getString(R.string.me_main_function_level);
        } else if ("imall_exchange_record".equals(itemCode)){
            funtionTitle = ResourcesUtils.getString(R.string.me_main_function_exchange_record);
        } else if ("my_cos".equals(itemCode)) {
            funtionTitle = ResourcesUtils.getString(R.string.me_main_function_service);
        } else if ("my_collection".equals(itemCode)) {
            funtionTitle = ResourcesUtils.getString(R.string.me_main_function_my_collection);
        } else if ("my_publish".equals(itemCode)) {
            funtionTitle = ResourcesUtils.getString(R.string.me_main_function_my_publish);
        } else if ("my_comment".equals(itemCode)) {
            funtionTitle = ResourcesUtils.getString(R.string.me_main_function_my_comment);
        } else if ("guang_hua_fulishe".equals(itemCode)) {
            funtionTitle = ResourcesUtils.getString(R.string.me_main_function_fulishe);
        } else if ("my_learning_file".equals(itemCode)) {
            funtionTitle = ResourcesUtils.getString(R.string.me_main_function_learning_file);
        }
        return funtionTitle;
    }

    public static String getStudyType(String type) {
        String orderBy = "";
        // Matches exact Chinese sort labels to server sort keys; any other label gives "". The
        // call is made on type, so a null argument throws NullPointerException.
        if(type.equals("最近学习")){
            orderBy = "STUDYTIME";
        }else if(type.equals("最近分配")){
            orderBy = "TASKTIME";
        }else if(type.equals("最近到期")){
            orderBy = "LIMITTIME";
        }
        return orderBy;
    }

    public static String getStudySchedule(String schedule) {
        String reqSchedule = "";
        // Two different labels both map to the full comma-separated status list, so either one
        // requests every status. Unmatched labels give an empty string.
        if(schedule.equals("全部")||
                schedule.equals("学习进度")){
            reqSchedule = "STUDY,NOT_STARTED,HAS_EXPIRED,HAS_ENDED";
        }else if(schedule.equals("已完成")){
            reqSchedule = "HAS_ENDED";
        }else if(schedule.equals("未学习")){
            reqSchedule = "NOT_STARTED";
        }else if(schedule.equals("进行中")){
            // The in-progress filter sends two statuses, STUDY and HAS_EXPIRED, as one
            // comma-joined value.
            reqSchedule = "STUDY,HAS_EXPIRED";
        }
        return reqSchedule;
    }
}
