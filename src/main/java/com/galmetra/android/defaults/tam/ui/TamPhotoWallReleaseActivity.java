/*
 * Edits and posts one photo wall entry: it takes the activityId and the three path lists from the
 * intent, shows the images in a grid with a trailing add cell, and counts down the remaining
 * characters of the text. Tapping an image opens a viewer that can delete images; its returned
 * list replaces the grid, and refreshList trims the camera and album lists to match. Posting
 * uploads every grid path through FileUploadUtil, stores the joined file IDs on a new PhotoWall,
 * saves it through TamService, then returns to TamPhotoWallActivity. The return button and the
 * back key ask for confirmation while images are present.
 */
package com.galmetra.android.defaults.tam.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.comp.TbcMenuDialog;
import com.galmetra.android.defaults.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.FileUploadUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.tam.adapter.TamPhotoWallReleaseAdapter;
import com.galmetra.android.defaults.tam.api.TamService;
import com.galmetra.android.defaults.tam.domain.PhotoWall;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class TamPhotoWallReleaseActivity extends BaseAppCompatActivity {

	private String activityId;
	/**
	 * Built fresh on each post tap, filled in initContentInfo and completed with the file IDs
	 * inside the upload chain.
	 */
	PhotoWall photoWall;

	private TamPhotoWallReleaseAdapter adapter;
	ArrayList<String> gridImgPathList = new ArrayList<String>();
	/**
	 * Filled by TamUtil.openCamera and read back when the camera result, request 100, arrives.
	 */
	List<String> cameraPicList = new ArrayList<String>();
	ArrayList<String> cameraImgPathList = new ArrayList<String>();
	ArrayList<String> photoImgPathList = new ArrayList<String>();

	private EditText contentEditText;

	/**
	 * Stays null until the first post tap with images; it is dismissed on success in jumpIntent or
	 * in onError.
	 */
	private TbcProgressBar mTbcProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		setContentView(R.layout.tam_photo_wall_release);
		initComponents();
	}

	private void initComponents() {
		initData();
		initReturnBtn();
		initContentEditor();
		initImgGridView();
		initPostBtn();
	}

	private void initData() {
		Intent intent=getIntent();
		activityId=intent.getStringExtra("activityId");
		photoImgPathList = intent.getStringArrayListExtra("photo_img_path_list");
		cameraImgPathList = intent.getStringArrayListExtra("camera_img_path_list");
				gridImgPathList = intent.getStringArrayListExtra("grid_img_path_list");
		// removeAll then addAll moves every album and camera path to the end, once each, album
		// paths first. For example, grid [a,b,c], album [b] and camera [c] become [a] and then
		// [a,b,c].
		gridImgPathList.removeAll(photoImgPathList);
		gridImgPathList.removeAll(cameraImgPathList);
		gridImgPathList.addAll(photoImgPathList);
		gridImgPathList.addAll(cameraImgPathList);
	}

	private void initReturnBtn() {
		ImageView returnBtn = (ImageView) findViewById(R.id.return_btn);
		returnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showReturnDiolog();
			}
		});
	}

	/**
	 * 检测输入内容
	 */
	private void initContentEditor() {
		contentEditText = (EditText) findViewById(R.id.tam_testimonials_et_content);


		contentEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The count is 500 minus the current length, so 120 typed characters show 380
				// remaining.
				int leftLength = 500 - s.length();//获取剩余字体
				TextView wordCount = (TextView) findViewById(R.id.tam_testimonials_tv_word_count);
				wordCount.setText("您还可以输入"+leftLength+"字");
			}
		});
	}

	/**
	 * 小图布局
	 */
	private void initImgGridView() {
		GridView smallImgGridView = (GridView) findViewById(R.id.tam_photo_wall_img_gridview);
		adapter = new TamPhotoWallReleaseAdapter(this, gridImgPathList);
		smallImgGridView.setAdapter(adapter);

		smallImgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				//增加照片按钮事件
				if(position == gridImgPathList.size()){
					initAddImageBtn();
				}else {
					//查看照片
					Intent intent = new Intent(TamPhotoWallReleaseActivity.this, CommonShowImageActivity.class);
					//拼接
					ArrayList<String> newPathList = new ArrayList<String>();
					String newUri = "";
					for(int i=0; i<gridImgPathList.size(); i++){
						newUri = "file://"+gridImgPathList.get(i);
						newPathList.add(newUri);
					}
					intent.putStringArrayListExtra("url", newPathList);
					intent.putExtra("position", position);
					// Deleting is enabled in the viewer, and request code 16 brings the edited
					// list back to onActivityResult.
					intent.putExtra("delete_image", true);
					startActivityForResult(intent, 16);
				}
			}
		});
	}

	/**
	 * 增加照片按钮事件
	 */
	private void initAddImageBtn() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is hidden first so it does not cover the picker menu.
		imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);

		//选项弹出层
		TbcMenuDialog menuDialog = new TbcMenuDialog.Builder().context(this)
				.title(null)
				.items(ResourcesUtils.getString(R.string.app_menu_select_from_camera),
						ResourcesUtils.getString(R.string.app_menu_select_from_alum))
				.itemSelectedListener(new TbcMenuDialog.ItemSelectedListener() {
					@Override
					public void itemSelected(String itemTitle, int position) {
						if (position == 0) {
							cameraPicList = TamUtil.openCamera(TamPhotoWallReleaseActivity.this);
						} else if (position == 1) {
							// Unlike the wall screen, no permission check is made here before the
							// album opens.
							TamUtil.openSystemAlbum(TamPhotoWallReleaseActivity.this, cameraImgPathList, photoImgPathList);
						}
					}
				})
				.build();
		menuDialog.show();
	}

	/**
	 * 发布
	 */
	private void initPostBtn() {
		TextView PostTx = (TextView) findViewById(R.id.right_btn);
		PostTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new PhotoWall on each tap means values from an earlier attempt are not carried
				// over.
				photoWall=new PhotoWall();
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
				// The progress bar appears only when there is at least one image; with none, a
				// hint toast is shown and nothing is uploaded.
				if(!ListUtil.isEmptyList(gridImgPathList)){
					mTbcProgressBar = new TbcProgressBar.Builder()
							.createOn(TamPhotoWallReleaseActivity.this)
							.build();
					mTbcProgressBar.show();

					//上传
					initContentInfo();
				}else{
					ActivityUtils.showShortToast(TamPhotoWallReleaseActivity.this, R.string.tam_photo_wall_add_image_hint);
				}
			}
		});
	}

	private void initContentInfo() {
		EditText contentEditor = (EditText) findViewById(R.id.tam_testimonials_et_content);
		String content = contentEditor.getText().toString();



		photoWall.setActivityId(activityId);
		if(StringUtils.isEmpty(content)) {
			// An empty text is replaced by the default idea string, so content is never sent
			// empty.
			content = getResources().getString(R.string.tam_default_idea);
		}
		photoWall.setContent(content);
		// Creation time is the current time in milliseconds since the epoch.
		photoWall.setCreateTime(new Date().getTime());
		photoWall.setCreateBy(MainApplication.getUserId_2());
		upLoadImage();
	}

	//上传科智图
	public void upLoadImage(){
		// All grid paths are uploaded together, and the flatMap below runs with the resulting list
		// of upload results.
		Observable<List<FileUploadResult>> observable = FileUploadUtil.upLoadPhotoWallGetFileResultList(gridImgPathList,false);
		final Observable<String> setObservable = observable.flatMap(new Func1<List<FileUploadResult>, Observable<String>>() {
			@Override
			public Observable<String> call(List<FileUploadResult> fileUploadResults) {
				StringBuffer sBuffer = new StringBuffer();
				// The stored file IDs are joined with a comma after each, so IDs x and y give
				// "x,y,", and that string is passed to cutLastSubContent with "," before it is
				// stored.
				for(int i=0;i<fileUploadResults.size();i++){
					sBuffer.append(fileUploadResults.get(i).getStoredFileId());
					sBuffer.append(",");
				}
				String imgFileId = StringUtils.cutLastSubContent(sBuffer.toString(),",");

				photoWall.setStoreFileId(imgFileId);
				TamService service = ServiceManager.getService(TamService.class);
				Observable<ResponseModel<String>> responseModelObservable = service.savePhotoWall(photoWall);
				// The save call gets its own scheduling and error handling inside the flatMap, and
				// the outer chain adds applySchedulers again before subscribing.
				return responseModelObservable.compose(RxJavaUtil.applySchedulersAndHandleError());
			}
		});
		//上传成功后，请求回调
		setObservable.compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<String>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				// The progress bar may still be null, so it is checked before being dismissed; the
				// error is shown as a toast and the user stays on this screen.
				if(mTbcProgressBar != null){
					mTbcProgressBar.dismiss();
				}
				AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
				ActivityUtils.showShortToast(TamPhotoWallReleaseActivity.this, appErrorInfo.getCause());
			}

			@Override
			public void onNext(String s) {
				// Each value from the save call leads back to the wall screen.
				jumpIntent();
			}
		});
	}


	private void jumpIntent() {
		if(mTbcProgressBar != null){
			this.mTbcProgressBar.dismiss();
		}
		//清除堆栈里的发布界面，保留跳转其下的科智图界面以便进行更新
		Intent  intent = new Intent(this, TamPhotoWallActivity.class);
		intent.putExtra("activityId", activityId);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// finish is called as well, so this screen is removed even though it was already started
		// with the clear-top flag.
		finish();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera and album branches only update the path lists; the grid is rebuilt for every
		// result at the end of this method.
		if (requestCode == 100) {
			//拍照后的结果
			TamUtil.exitCamera(cameraPicList, cameraImgPathList, gridImgPathList);
		} else if (requestCode == 200 && data != null) {
			//刚从系统相册回来
			TamUtil.exitLocalAlbum(data, photoImgPathList, cameraImgPathList, gridImgPathList);
		}
		else if(requestCode == 16 && data != null){
			//刚从查看大图界面回来
			gridImgPathList = data.getStringArrayListExtra("grid_img_path_list");
			refreshList();
		}
		//保证实时刷新
		initImgGridView();
	}

	/**
	 * 刷新上传图片集合
	 */
	private void refreshList() {
		// When every image was deleted, the camera and album lists are cleared instead of being
		// filtered.
		if(ListUtil.isEmptyList(gridImgPathList)) {
			clearList();
		}else{
			ArrayList<String> newCameraImgPathList = new ArrayList<String>();
			ArrayList<String> newPhotoImgPathList = new ArrayList<String>();
			// Only camera and album paths still in the grid are kept, in grid order. For example,
			// grid [a,c], camera [c,d] and album [a] give camera [c] and album [a].
			for(int i=0; i<gridImgPathList.size(); i++){
				for(String cameraImgPathUrl: cameraImgPathList){
					if(gridImgPathList.get(i).equals(cameraImgPathUrl)){
						newCameraImgPathList.add(cameraImgPathUrl);
					}
				}
				for(String photoImgPathListUrl: photoImgPathList){
					if(gridImgPathList.get(i).equals(photoImgPathListUrl)){
						newPhotoImgPathList.add(photoImgPathListUrl);
					}
				}
			}
			cameraImgPathList = newCameraImgPathList;
			photoImgPathList = newPhotoImgPathList;
		}
	}

	/**
	 * 清空集合
	 */
	private void clearList() {
		cameraImgPathList.clear();
		photoImgPathList.clear();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if((keyCode == event.KEYCODE_BACK)) {
			showReturnDiolog();
			// Returning true consumes the back key, so the activity is closed only through
			// showReturnDiolog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 检测返回弹框
	 */
	private void showReturnDiolog() {
		// Only the image list is checked, so text typed without images closes the screen without a
		// prompt.
		if(ListUtil.isEmptyList(gridImgPathList)){
			finish();
		}else{
			String title = "退出此次编辑？";
			TbcDialog dialog = new TbcDialog.Builder()
					.context(this)
					.setContent(title)
					.setBtnList(new String[]{"取消","退出"})
					.setBtnSelectListener(new TbcDialog.BtnSelectListener() {
						@Override
						public void itemSelected(String btnText, int position, Dialog dialog) {
							// Button 0 is 取消 and only closes the dialog; button 1 is 退出 and also
							// finishes the screen.
							if (position == 0) {
								dialog.dismiss();
							} else if (position == 1) {
								dialog.dismiss();
								finish();
							}
						}
					}).build();
			dialog.show();
		}
	}
}
