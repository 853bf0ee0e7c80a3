/*
 * Supports the discover screens. It maps activity status codes to localized stage labels, tags
 * operational activities and splits them by their topped flag, and merges image paths from the
 * camera and album pickers into caller lists. It also uploads a compressed local image after
 * fetching an upload URL from UcService, and starts MeCropImageActivity for camera or gallery
 * photos. The static helpers share no state; the two crop launchers are instance methods and both
 * use request code 500.
 */
package com.galmetra.android.defaults.dis.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.business.domain.FormFile;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.FileUploadUtil;
import com.galmetra.android.defaults.app.utils.ImageCompressUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.me.ui.MeCropImageActivity;
import com.galmetra.android.defaults.tam.domain.ActInfo;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.mc.file.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rx.Observable;
import rx.functions.Func1;

public class DiscoverUtil {

  public static final String FROM = "FROM";

  public static final int TEXT_MAX_LENGTH = 300;

  /**
   * convert activity status
   * 
   * @param activityStatus activity status
   */
  public static String getActStageText(String activityStatus) {
    // Each comparison calls equals on the literal, so a null status falls through like any unknown
    // code and the empty string is returned.
    String stageText = "";
    if ("IN_PROGRESS".equals(activityStatus)) {
      stageText = ResourcesUtils.getString(R.string.discover_act_stage_in_progress);
    } else if ("FINISHED".equals(activityStatus)) {
      stageText = ResourcesUtils.getString(R.string.discover_act_stage_finished);
    } else if ("CLOSE".equals(activityStatus)) {
      stageText = ResourcesUtils.getString(R.string.discover_act_stage_close);
    } else if ("STOP".equals(activityStatus)) {
      stageText = ResourcesUtils.getString(R.string.discover_act_stage_stop);
    } else if ("NOTPASS".equals(activityStatus)) {
      stageText = ResourcesUtils.getString(R.string.discover_act_stage_not_pass);
    } else if ("ENROLL_FINISHED".equals(activityStatus)) {
      stageText = ResourcesUtils.getString(R.string.discover_act_stage_enroll_finished);
    } else if ("ENROLL".equals(activityStatus)) {
      stageText = ResourcesUtils.getString(R.string.discover_act_stage_enroll);
    } else if ("APPROVAL".equals(activityStatus)) {
      stageText = ResourcesUtils.getString(R.string.discover_act_stage_approval);
    } else if ("NOT_START".equals(activityStatus)) {
      stageText = ResourcesUtils.getString(R.string.discover_act_stage_not_start);
    } else if ("COMING_ENDING".equals(activityStatus)) {
      stageText = ResourcesUtils.getString(R.string.discover_act_stage_coming_ending);
    }
    return stageText;
  }

  /**
   * Overwrites the act type of every element with "act_operational" in place; a list that ListUtil
   * reports empty is left untouched.
   */
  public static void setOperationalActType(List<ActInfo> operationalActList) {
    if (ListUtil.isNotEmptyList(operationalActList)) {
      for (int i = 0; i < operationalActList.size(); i++) {
        (operationalActList.get(i)).setActType("act_operational");
      }
    }

  }

  /**
   * Splits by isTopped into two new lists that keep input order, keyed "TOPPED_ACT" and
   * "UNTOPPED_ACT". Both keys are present even when one list ends up empty, and the map is null
   * when ListUtil reports the input empty. For example, [A topped, B, C topped] gives
   * TOPPED_ACT=[A, C] and UNTOPPED_ACT=[B].
   */
  public static Map<String, List<ActInfo>> separateTopAndNormalList(
      List<ActInfo> operationalActList) {
    Map<String, List<ActInfo>> result = null;

    if (ListUtil.isNotEmptyList(operationalActList)) {
      result = new HashMap<String, List<ActInfo>>();
      List<ActInfo> toppedList = new ArrayList<ActInfo>();
      List<ActInfo> untoppedList = new ArrayList<ActInfo>();

      for (int i = 0; i < operationalActList.size(); i++) {
        ActInfo actInfo = operationalActList.get(i);
        if (actInfo.isTopped()) {
          toppedList.add(actInfo);
        } else {
          untoppedList.add(actInfo);
        }
      }
      result.put("TOPPED_ACT", toppedList);
      result.put("UNTOPPED_ACT", untoppedList);
    }

    return result;
  }

  /**
   * Walks the camera picture paths and, for each file that still exists on disk, appends the path
   * to both target lists unless it is already there; paths whose files are gone are skipped.
   */
  public static void exitCamera(List<String> cameraPicList, List<String> cameraImgPathList,
      List<String> gridImgPathList) {
    for (int i = 0; i < cameraPicList.size(); i++) {
      File file = new File(cameraPicList.get(i));
      if (file.exists()) {
        if (ListUtil.isEmptyList(cameraImgPathList)) {
          cameraImgPathList = new ArrayList<String>();
        }
        if (!cameraImgPathList.contains(cameraPicList.get(i))) {
          cameraImgPathList.add(cameraPicList.get(i));
        }
        if (ListUtil.isEmptyList(gridImgPathList)) {
          gridImgPathList = new ArrayList<String>();
        }
        if (!gridImgPathList.contains(cameraPicList.get(i))) {
          gridImgPathList.add(cameraPicList.get(i));
        }
      }
    }
  }

  /**
   * Expects at least three lists. list[0] gains the album paths from the photo_img_path_list extra
   * and list[1] the camera paths from camera_img_path_list, both appended without a duplicate
   * check. list[2] is then rebuilt as camera paths followed by album paths. Missing extras count
   * as empty, and list[2] is cleared and refilled rather than replaced, so it must already exist.
   */
  public static void exitLocalAlbum(Intent data, List<String>... list) {
    // photo
    List<String> photoDataList = data.getStringArrayListExtra("photo_img_path_list");
    // camera
    List<String> cameraDataList = data.getStringArrayListExtra("camera_img_path_list");
    if (ListUtil.isEmptyList(photoDataList)) {
      photoDataList = new ArrayList<String>();
    }
    if (ListUtil.isEmptyList(cameraDataList)) {
      cameraDataList = new ArrayList<String>();
    }

    if (ListUtil.isEmptyList(list[0])) {
      list[0] = new ArrayList<String>();
    }
    if (ListUtil.isEmptyList(list[1])) {
      list[1] = new ArrayList<String>();
    }

    list[0].addAll(photoDataList);
    list[1].addAll(cameraDataList);

    list[2].clear();
    list[2].addAll(list[1]);
    list[2].addAll(list[0]);
  }

  /**
   * Requests an upload URL, then inside flatMap compresses the image at localPath, wraps it as a
   * form part named "file" and uploads it through FileUploadUtil, emitting one FileUploadResult.
   */
  public static Observable<FileUploadResult> upLoadGetFileResult(final String localPath) {

    UcService ucService = ServiceManager.getService(UcService.class);
    Observable<ResponseModel<String>> observable = ucService.getImgUploadUrl(true);

    Observable<FileUploadResult> listObservable =
        observable
            .flatMap(new Func1<ResponseModel<String>, Observable<FileUploadResult>>() {
              @Override
              public Observable<FileUploadResult> call(ResponseModel<String> responseModel) {
                String imgUploadUrl = "";
                // Only a non-null response with code 1001 supplies the URL; otherwise the empty
                // string is passed on to the upload.
                if (null != responseModel && 1001 == responseModel.getCode()) {
                  imgUploadUrl = responseModel.getResult();
                }
                // build the file part to upload
                FormFile formFile = new FormFile();
                InputStream inputStream = ImageCompressUtil.compressImage(localPath);
                formFile.setData(inputStream);
                File file = new File(localPath);
                // The uploaded name is a random UUID with its dashes removed plus the original
                // extension, so "IMG_01.jpg" becomes 32 hex characters followed by ".jpg", and
                // repeated uploads of one file get distinct names.
                formFile.setFileName(UUID.randomUUID().toString().replaceAll("-", "")
                    + "." + FileUtil.getExtensionName(file.getName()));
                formFile.setFormName("file");
                formFile.setContentType("application/octet-stream");

                FileUploadUtil uploadTask = new FileUploadUtil();
                FileUploadResult resultList = uploadTask.upLoadGetFileResult(imgUploadUrl,
                    formFile);
                return Observable.just(resultList);
              }
            });

    return listObservable;
  }

  /**
   * RETURN_TYPE "CAMERA" lets the result handler tell this launch apart from the album one, since
   * both use request code 500.
   */
  public void openCropActivity(Activity activity, String photoPath) {
    Intent intent = new Intent(activity, MeCropImageActivity.class);
    intent.putExtra("RETURN_TYPE", "CAMERA");
    intent.putExtra("PHOTO_PATH", photoPath);
    activity.startActivityForResult(intent, 500);
  }

  /**
   * Resolves the gallery Uri to a file path through the MediaStore DATA column, then opens the
   * crop screen with RETURN_TYPE "SYSTEM_ALBUM". It returns without launching when data is null,
   * the query gives no cursor or no row, the column is absent, or the path is null.
   */
  public void systemAlbumJumpToCropActivity(Activity activity, Intent data) {
    if (data != null) {
      Uri selectedImage = data.getData(); // 获取系统返回的照片的Uri
      String[] filePathColumn = { MediaStore.Images.Media.DATA }; // 系统底层存储的路径

      Cursor cursor = activity.getContentResolver().query(selectedImage, filePathColumn, null,
          null, null); // 从系统表中查询指定Uri对应的照片
      if (cursor == null) {
        return;
      }
      String picturePath = null;
      if (cursor.moveToFirst()) {
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        if (columnIndex >= 0) {
          picturePath = cursor.getString(columnIndex); // 获取照片路径
        }
      }
      // Closed before the null-path check, so the cursor is released on every path that got past
      // the null-cursor return.
      cursor.close();
      if (picturePath == null) {
        return;
      }
      Intent intent = new Intent(activity, MeCropImageActivity.class);
      intent.putExtra("RETURN_TYPE", "SYSTEM_ALBUM");
      intent.putExtra("PHOTO_PATH", picturePath);
      activity.startActivityForResult(intent, 500);
    }
  }
}
