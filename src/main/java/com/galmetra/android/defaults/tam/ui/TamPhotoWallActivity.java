/*
 * Shows the photo wall entries for the activityId taken from the launching intent and lets the
 * user start a new post by taking a photo or picking from the album. The launch button first
 * checks camera permission, and the album item also checks storage permission, before TamUtil
 * starts the camera or album. When that screen returns, onActivityResult lets TamUtil fill the
 * three path lists and, if the grid list is not empty, jumpIntent opens the release screen with
 * all three lists. onResume empties those lists so each pick starts from nothing.
 */
package com.galmetra.android.defaults.tam.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.comp.TbcMenuDialog;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.tam.adapter.TamPhotoWallAdapter;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.util.ArrayList;
import java.util.List;

public class TamPhotoWallActivity extends BaseAppCompatActivity {

	/**
	 * Paths picked in this round for the release screen's grid; TamUtil fills it on return from
	 * the camera or album, and it decides whether the release screen opens.
	 */
	ArrayList<String> gridImgPathList = new ArrayList<String>();
	/**
	 * Holds what TamUtil.openCamera returns so the camera branch of onActivityResult can hand it
	 * to exitCamera.
	 */
	List<String> cameraPicList = new ArrayList<String>();
	ArrayList<String> cameraImgPathList = new ArrayList<String>();//存放拍照路径集合
	ArrayList<String> photoImgPathList = new ArrayList<String>();//存放相册路径集合

	private TamPhotoWallAdapter adapter;
	private String activityId;

	private static final int MY_PERMISSIONS_REQUEST_CAMERA = 2;
	private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tam_photo_wall_activity);
		initComponents();
	}

	/**
	 * initData must run before initPhotoWallListView because the list adapter is built with
	 * activityId.
	 */
	private void initComponents() {
		initFinishBtn(R.id.return_btn);
		initData();
		initLaunchBtn();
		initPhotoWallListView();
	}

	private void initData() {
		activityId = this.getIntent().getStringExtra("activityId");
	}

	private void initLaunchBtn() {
		ImageView launchBtn = (ImageView) findViewById(R.id.tam_photo_wall_launch_btn);
		launchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTakePhotoDialog();
			}
		});
	}

	/**
	 *  发起拍照选照弹出层
	 */
	private void showTakePhotoDialog() {

		//先进行当前路径权限的检查和获取
		if(ContextCompat.checkSelfPermission(TamPhotoWallActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// Without camera permission only the system prompt is shown; the menu does not open on
			// this tap.
			ActivityCompat.requestPermissions(TamPhotoWallActivity.this,
					new String[]{Manifest.permission.CAMERA},
					MY_PERMISSIONS_REQUEST_CAMERA);
		}
		else {
			TbcMenuDialog menuDialog = new TbcMenuDialog.Builder().context(this)
					.title(null)
					.items(ResourcesUtils.getString(R.string.app_menu_select_from_camera),
							ResourcesUtils.getString(R.string.app_menu_select_from_alum))
					.itemSelectedListener(new TbcMenuDialog.ItemSelectedListener() {
						@Override
						public void itemSelected(String itemTitle, int position) {
							// Position 0 is the camera item and 1 the album item, matching the
							// order of the two strings given to items().
							if (position == 0) {
								cameraPicList = TamUtil.openCamera(TamPhotoWallActivity.this);
							} else if (position == 1) {

								//先进行当前路径权限的检查和获取
								if(ContextCompat.checkSelfPermission(TamPhotoWallActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
									// As with the camera, a missing storage permission only shows
									// the prompt and the album is not opened on this tap.
									ActivityCompat.requestPermissions(TamPhotoWallActivity.this,
											new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
											MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
								}
								else {
									// Both path lists go to the album helper, which works with the
									// camera and album lists together.
									TamUtil.openSystemAlbum(TamPhotoWallActivity.this, cameraImgPathList, photoImgPathList);
								}
							}
						}
					})
					.build();
			menuDialog.show();
		}
	}

	private void initPhotoWallListView() {
		TbcListView photoWallListView = (TbcListView) findViewById(R.id.tam_photo_wall_listview);
		adapter = new TamPhotoWallAdapter(photoWallListView, this, activityId);
		photoWallListView.setAdapter(adapter);
		adapter.updateData(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes are not checked here; whatever TamUtil leaves in gridImgPathList decides,
		// through jumpIntent, whether the release screen opens. The album branch also needs a
		// non-null data intent to read the selection from.
		if (requestCode == 100) {
			//拍照后的结果
			TamUtil.exitCamera(cameraPicList, cameraImgPathList, gridImgPathList);
			// 跳转到发布页
			jumpIntent();
		} else if (requestCode == 200 && data != null) {
			//刚从系统相册回来
			TamUtil.exitLocalAlbum(data, photoImgPathList, cameraImgPathList, gridImgPathList);
			// 跳转到发布页
			jumpIntent();
		}
	}

	/**
	 * 选完之后跳转到发布界面
	 */
	private void jumpIntent() {
		// If nothing ended up in the grid list, no screen opens and the user stays on the wall.
		if (!ListUtil.isEmptyList(gridImgPathList)) {
			Intent intent = new Intent(this, TamPhotoWallReleaseActivity.class);

			intent.putExtra("activityId", activityId);
			intent.putStringArrayListExtra("grid_img_path_list", gridImgPathList);
			// The camera and album lists go along with the grid so the release screen can tell
			// which grid paths came from which source.
			intent.putStringArrayListExtra("camera_img_path_list", cameraImgPathList);
			intent.putStringArrayListExtra("photo_img_path_list", photoImgPathList);

			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		// This also runs on first start; cameraPicList is not cleared here and is replaced on the
		// next openCamera call.
		super.onResume();
		//每次进来清空集合
		clearList();
	}

	/**
	 * 清空集合
	 */
	private void clearList() {
		cameraImgPathList.clear();
		photoImgPathList.clear();
		gridImgPathList.clear();
	}
}
