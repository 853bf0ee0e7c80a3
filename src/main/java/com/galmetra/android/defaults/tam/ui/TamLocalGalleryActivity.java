package com.galmetra.android.defaults.tam.ui;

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
import com.galmetra.android.defaults.tam.util.ImageAlbumUtil;
import com.galmetra.android.mc.comp.textview.TbcTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TamLocalGalleryActivity extends BaseAppCompatActivity {

    ArrayList<String> cameraImgPathList = new ArrayList<String>();//储存所选的拍摄照片路径 临时存储
    /**
     * Snapshot of the camera paths as they arrived, filled once in initGridView and never changed
     * afterwards; when a path is reselected it decides which list the path goes back to, since
     * cameraImgPathList itself loses the path on deselect.
     */
    ArrayList<String> cameraImgPathListTag = new ArrayList<String>();//储存所选的拍摄照片路径 临时存储 且不改变
    ArrayList<String> photoImgPathList = new ArrayList<String>();//储存所选的相册照片路径 临时存储
    /**
     * Path to selected flag; LinkedHashMap keeps album order followed by any passed-in paths the
     * album lacks, and a path that appears in both is keyed only once.
     */
    Map<String, Boolean> map = new LinkedHashMap<String, Boolean>();
    /**
     * Meant to equal photoImgPathList.size() + cameraImgPathList.size(); the grid click handler
     * only raises it while it is below 9.
     */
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
        initPreviewBtn();
        initGridView();
        initConfirmBtn();
        returnBtn();
        initCancelBtn();
    }

    private void initPreviewBtn() {
        TextView previewBtn = (TextView) findViewById(R.id.loadpic_preview_btn);
        previewBtn.setVisibility(View.VISIBLE);
        previewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TamLocalGalleryActivity.this, CommonShowImageActivity.class);
                ArrayList<String> newPathList = new ArrayList<String>();
                // With nothing selected, only a toast is shown and the preview screen is not
                // started.
                if (selectedCount == 0) {
                    ActivityUtils.showLongToast(TamLocalGalleryActivity.this,
                            R.string.tam_photo_wall_not_Preview_image_hint);
                } else {
                    // Gallery paths go first and camera paths after them, so the viewer shows them
                    // in that order.
                    if (!ListUtil.isEmptyList(photoImgPathList)) {
                        for (int i = 0; i < photoImgPathList.size(); i++) {
                            String newUri = "file://" + photoImgPathList.get(i);
                            newPathList.add(newUri);
                        }
                    }

                    if (!ListUtil.isEmptyList(cameraImgPathList)) {
                        for (int i = 0; i < cameraImgPathList.size(); i++) {
                            String newUri = "file://" + cameraImgPathList.get(i);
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
     * 取消按钮不可见
     */
    private void initCancelBtn() {
        TextView cancelBtn = (TextView) findViewById(R.id.right_btn);
        cancelBtn.setVisibility(View.GONE);
    }

    private void returnBtn() {
        initFinishBtn(R.id.return_btn);
    }

    /**
     * 确定按钮监听事件
     */
    private void initConfirmBtn() {

        TbcTextView confirmButton = (TbcTextView) findViewById(R.id.loadpic_confirm_btn);// “确定”按钮
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (selectedCount <= 0) {
                    ActivityUtils.showShortToast(TamLocalGalleryActivity.this, "亲，至少的选择一张图片吧");
                } else {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("photo_img_path_list", photoImgPathList);
                    intent.putStringArrayListExtra("camera_img_path_list", cameraImgPathList);
                    // The result code is the literal 200 rather than RESULT_OK (-1), so the caller
                    // has to match on 200.
                    setResult(200, intent);
                    finish();
                }

            }
        });
    }

    private void initGridView() {

        final TextView selectedPicCountTv = (TextView) findViewById(R.id.loadpic_selected_pic_count);
        List<ImageAlbum> list = ImageAlbumUtil.getAlbumList(this);
        Intent intent = getIntent();
        // getStringArrayListExtra gives null when the extra is absent; the checks below replace
        // null or empty lists with fresh ones so the later size() and add() calls work.
        photoImgPathList = intent.getStringArrayListExtra("photo_img_path_list");
        cameraImgPathList = intent.getStringArrayListExtra("camera_img_path_list");
        if (ListUtil.isEmptyList(photoImgPathList)) {
            photoImgPathList = new ArrayList<String>();
        }

        if (ListUtil.isEmptyList(cameraImgPathList)) {
            cameraImgPathList = new ArrayList<String>();
        }

        // The counter starts from what was passed in, e.g. 2 gallery paths plus 1 camera path
        // gives 3.
        selectedCount = photoImgPathList.size() + cameraImgPathList.size();
        selectedPicCountTv.setText(selectedCount + "");

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ImageAlbum album = list.get(i);
                // Album entries keep their own selected flag; the loops below then force every
                // passed-in path to true.
                map.put(album.getImagePath(), album.isSelected());
            }
        }

        // Gallery paths passed in are marked selected whether or not the album has them; ones it
        // lacks are still added, selected, so they enter the grid while staying in
        // photoImgPathList.
        for (int j = 0; j < photoImgPathList.size(); j++) {
            String imgPath = photoImgPathList.get(j);
            map.put(imgPath, true);
        }

        for (int m = 0; m < cameraImgPathList.size(); m++) {
            String imgPath = cameraImgPathList.get(m);
            map.put(imgPath, true);

        }
        // Taken after the camera list has been normalised, so the snapshot is never null.
        cameraImgPathListTag.clear();
        cameraImgPathListTag.addAll(cameraImgPathList);
        final List<ImageAlbum> data = new ArrayList<ImageAlbum>();

        // New ImageAlbum objects are built from the map; data is also the adapter's list, so flags
        // changed on click are what the adapter holds.
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {

            ImageAlbum imageAlbum = new ImageAlbum();
            imageAlbum.setImagePath(entry.getKey());
            imageAlbum.setSelected(entry.getValue());

            if (imageAlbum.isSelected()) {
                // Inserting at index 0 puts selected entries first but in reverse map order:
                // selected A then B yields [B, A, unselected entries in map order].
                data.add(0,imageAlbum);
            } else {
                data.add(imageAlbum);
            }


        }

        final GridView gridView = (GridView) findViewById(R.id.load_all_pic);
        CommonLocalGalleryAdapter commonLocalGalleryAdapter = new CommonLocalGalleryAdapter(data, TamLocalGalleryActivity.this);
        gridView.setAdapter(commonLocalGalleryAdapter);

        // 点击
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                ImageAlbum album = data.get(position);

                if (album.isSelected()) {
                    if (selectedCount > 0) {
                        selectedCount -= 1;
                        album.setSelected(false);
                        // The path may sit in either list, so removal is tried on both;
                        // remove(Object) drops only the first match and does nothing when the path
                        // is absent.
                        photoImgPathList.remove(album.getImagePath());
                        cameraImgPathList.remove(album.getImagePath());
                        int firstVisiblePosition = gridView.getFirstVisiblePosition();
                        // getChildAt counts from the first visible row, so the adapter position is
                        // offset by getFirstVisiblePosition() to reach the tapped cell and swap
                        // its tick icon directly.
                        View itemView = gridView.getChildAt(position - firstVisiblePosition);
                        ImageView iv = (ImageView) itemView.findViewById(R.id.comm_album_item_select_logo);
                        iv.setImageResource(R.drawable.pic_isselected_not);
                    }
                } else {

                    // Cap of nine: at selectedCount 9 a new pick only shows a toast, while
                    // deselecting still works.
                    if (selectedCount < 9) {
                        album.setSelected(true);
                        selectedCount += 1;
                        String  path = album.getImagePath();
                        // A path that came in as a camera path returns to the camera list; any
                        // other path, including ones that started unselected in the album, goes to
                        // the gallery list.
                        if(cameraImgPathListTag.contains(path)){
                            cameraImgPathList.add(path);
                        }else{
                            photoImgPathList.add(path);
                        }


                        int firstVisiblePosition = gridView.getFirstVisiblePosition();
                        View itemView = gridView.getChildAt(position - firstVisiblePosition);
                        ImageView iv = (ImageView) itemView.findViewById(R.id.comm_album_item_select_logo);
                        iv.setImageResource(R.drawable.pic_isselected);
                    } else {
                        ActivityUtils.showShortToast(TamLocalGalleryActivity.this, "最多只能上传9张图片");
                    }
                }
                // Runs after either branch so the counter label always shows the current
                // selectedCount.
                selectedPicCountTv.setText(selectedCount + "");


            }
        });
    }
}
