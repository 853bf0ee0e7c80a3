/*
 * Shows the device's album images in a grid, lets the user pick up to nine, and returns the chosen
 * paths. The list passed in under "grid_img_path_list" seeds the selection. initGridView fills
 * gridImgPathList, selectedCount and the path-to-flag map, and every tap then updates the list,
 * the count and the flags together. Preview opens CommonShowImageActivity with the picked paths
 * turned into file URIs. Confirm sends the list back with result code 200 and finishes.
 */
package com.galmetra.android.defaults.dis.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.tam.adapter.CommonLocalGalleryAdapter;
import com.galmetra.android.defaults.tam.domain.ImageAlbum;
import com.galmetra.android.defaults.tam.ui.CommonShowImageActivity;
import com.galmetra.android.defaults.tam.util.ImageAlbumUtil;
import com.galmetra.android.mc.comp.textview.TbcTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DisGalleryActivity extends BaseAppCompatActivity{

	/**
	 * Paths of the picked images in pick order; initGridView replaces it with the list from the
	 * intent or with a new empty list.
	 */
	ArrayList<String> gridImgPathList = new ArrayList<String>();
	/**
	 * Maps each image path to its selected flag; LinkedHashMap keeps album order, and a path that
	 * appears twice keeps a single entry.
	 */
	Map<String, Boolean> map = new LinkedHashMap<>();
	// 选择了多少张图片
	int selectedCount = 0;
	private Context mContext = this;
	private String mPageName = getClass().getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_local_gallery);
		initComponents();
	}

	private void initComponents() {
		//预览按钮
		initPreviewBtn();
		// 初始化本地相册显示列表
		initGridView();
		//确认按钮
		initConfirmBtn();

		// 返回按钮
		returnBtn();

		initCancelBtn();
	}

	private void initPreviewBtn(){
		TextView previewBtn = (TextView) findViewById(R.id.loadpic_preview_btn);
		previewBtn.setVisibility(View.VISIBLE);
		previewBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DisGalleryActivity.this, CommonShowImageActivity.class);
				ArrayList<String> newPathList = new ArrayList<>();
				// selectedCount, not the list, decides whether there is anything to preview.
				if(selectedCount == 0){
					ActivityUtils.showLongToast(DisGalleryActivity.this, R.string.tam_photo_wall_not_Preview_image_hint);
				} else {
					if(!ListUtil.isEmptyList(gridImgPathList)) {
						for (int i = 0; i < gridImgPathList.size(); i++) {
							String newUri = "file://" + gridImgPathList.get(i);
							newPathList.add(newUri);
						}
					}
					intent.putStringArrayListExtra("url", newPathList);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 使右上角的cancel按键不可见
	 */
	private void initCancelBtn() {
		TextView cancelText = (TextView)findViewById(R.id.right_btn);
		cancelText.setVisibility(View.GONE);
	}

	/**
	 * 返回键
	 */
	private void returnBtn() {
		initFinishBtn(R.id.return_btn);
	}

	private void initConfirmBtn(){
		TbcTextView confirmButton = (TbcTextView) findViewById(R.id.loadpic_confirm_btn);
	 confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// With nothing picked, a toast is shown and the screen stays open.
					if (selectedCount <= 0) {
						ActivityUtils.showShortToast(DisGalleryActivity.this, "亲，至少的选择一张图片吧");
					}else {
						Intent intent = new Intent();
						intent.putStringArrayListExtra("grid_img_path_list", gridImgPathList);
						// 200 is the result code the caller receives together with the path list.
						setResult(200,intent);
						finish();
					}
				}
			});
	}

	/**
	 * 初始化gridview，动态关联数据
	 */
	private void initGridView() {
		TextView selectedPicCountTv = (TextView) findViewById(R.id.loadpic_selected_pic_count);
		final List<ImageAlbum> list =  ImageAlbumUtil.getAlbumList(this);
		// If ListUtil reports this list as empty, a new list is used instead, so later add and
		// remove calls have a list to work on.
		gridImgPathList = getIntent().getStringArrayListExtra("grid_img_path_list");
		if(ListUtil.isEmptyList(gridImgPathList)){
			gridImgPathList = new ArrayList<>();
		}
		// The count starts at the number of paths passed in, e.g. three preselected paths show "3"
		// before any tap.
		selectedCount = gridImgPathList.size();
		selectedPicCountTv.setText(""+selectedCount);

		if (list != null){
			for (int i = 0; i < list.size(); i++) {
				ImageAlbum album = list.get(i);
				map.put(album.getImagePath(), album.isSelected());
			}
		}

		// Paths passed in are forced to selected when present in the album. Paths missing from the
		// album are added as selected too, matching gridImgPathList and the count.
		for (int j = 0; j < gridImgPathList.size(); j++) {
			String imgPath = gridImgPathList.get(j);
			if(map.containsKey(imgPath)){
				map.put(imgPath, true);
			}else{
				map.put(imgPath, true);
			}
		}

		// Each selected entry is inserted at index 0, so selected images come first but in reverse
		// map order; e.g. selected A then B, followed by unselected C, gives B, A, C.
		final List<ImageAlbum> data = new ArrayList<ImageAlbum>();
		for (Map.Entry<String,Boolean> entry : map.entrySet()){
			ImageAlbum imageAlbum = new ImageAlbum();
			imageAlbum.setImagePath(entry.getKey());
			imageAlbum.setSelected(entry.getValue());
			if(imageAlbum.isSelected()){
				data.add(0,imageAlbum);
			}else{
				data.add(imageAlbum);
			}
		}

		final GridView gridView = (GridView) findViewById(R.id.load_all_pic);
		CommonLocalGalleryAdapter commonLocalGalleryAdapter = new CommonLocalGalleryAdapter(data, this);
		gridView.setAdapter(commonLocalGalleryAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				ImageAlbum album = data.get(position);
				// Upper limit on picked images; a tenth pick only shows a toast.
				int maxPictures = 9;
				if (album.isSelected()){
					// Deselecting clears the flag, removes the path and sets the unselected icon
					// on the tapped cell.
					if (selectedCount > 0){
						selectedCount--;
						album.setSelected(false);
						gridImgPathList.remove(album.getImagePath());
						// getChildAt counts only visible rows, so the adapter position is offset
						// by the first visible position; tapping position 12 with 10 first visible
						// uses child 2.
						int firstVisiblePosition = gridView.getFirstVisiblePosition();
						View itemView = gridView.getChildAt(position - firstVisiblePosition);
						ImageView shownImgView = (ImageView) itemView
								.findViewById(R.id.comm_album_item_select_logo);
						shownImgView.setImageResource(R.drawable.pic_isselected_not);
					}
				} else {
					if (selectedCount < maxPictures){
						album.setSelected(true);
						selectedCount++;
						String path = album.getImagePath();
						gridImgPathList.add(path);

						int firstVisiblePosition = gridView.getFirstVisiblePosition();
						View itemView = gridView.getChildAt(position - firstVisiblePosition);
						ImageView shownImgView = (ImageView) itemView
								.findViewById(R.id.comm_album_item_select_logo);
						shownImgView.setImageResource(R.drawable.pic_isselected);
					} else {
						ActivityUtils.showShortToast(DisGalleryActivity.this,"最多只能上传9张图片");
					}
				}
				// The count label is refreshed after every tap, including taps that only showed
				// the limit toast.
				selectedPicCountTv.setText(""+selectedCount);
			}
		});
	}


}
